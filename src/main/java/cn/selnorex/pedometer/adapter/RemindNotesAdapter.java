/*
 * Binds a list of reminder records to remind_notes_item_view rows, each showing an icon for the
 * reminder type, a 12-hour time, the weekdays it repeats on and an on/off toggle. The list, the
 * two click listeners and the delete-mode flag come from the constructor. setRemindNotesDataList
 * and setRemindNotesAdapterDelButton replace the list and the flag, and the caller must then call
 * notifyDataSetChanged before shown rows change. Each bound row tags its delete button and its
 * toggle with its RemindNotesData, so the shared listeners can read the clicked record from the
 * view's tag.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.utils.PublicData;

import cn.selnorex.pedometer.model.RemindNotesData;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemindNotesAdapter extends BaseAdapter {
	private static final String TAG = "RemindNotesAdapter";
	private List<RemindNotesData> mRemindNotesDataList = new ArrayList<RemindNotesData>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the views of whichever row was bound last; every getView call reassigns it, so it only
	 * means something within one call.
	 */
	private Holder holder = null;
	/**
	 * When true, rows show the delete image button and a next arrow in place of the toggle.
	 */
	private boolean showDelButton = false;
	private View.OnClickListener delItemClicked;
	private View.OnClickListener itemToggleButtonClicked;

	public RemindNotesAdapter(Context context, List<RemindNotesData> mRemindNotesDataList, View.OnClickListener delItemClicked, View.OnClickListener itemToggleButtonClicked, boolean showDelButton) {
		this.context = context;
		// The list is kept by reference, so later changes to it appear once notifyDataSetChanged
		// is called.
		this.mRemindNotesDataList = mRemindNotesDataList;
		inflater = LayoutInflater.from(context);
		this.showDelButton = showDelButton;
		this.delItemClicked = delItemClicked;
		this.itemToggleButtonClicked = itemToggleButtonClicked;
	}

	public void setRemindNotesAdapterDelButton(boolean showDelButton) {
		this.showDelButton = showDelButton;
	}

	public void setRemindNotesDataList(List<RemindNotesData> mRemindNotesDataList) {
		this.mRemindNotesDataList = mRemindNotesDataList;
	}

	@Override
	public int getCount() {
		if (mRemindNotesDataList != null) {
			return mRemindNotesDataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null for any position; a non-empty list passes the position
		// to List.get, which throws for an index out of range.
		if (mRemindNotesDataList != null && mRemindNotesDataList.size() > 0) {
			return mRemindNotesDataList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		Logger.i("test-remin", " getItemId" + position);
		if (mRemindNotesDataList == null || mRemindNotesDataList.size() == 0) {
			return 0;
		} else {
			// The reminder's own remind_id serves as the row id; an empty list gives 0.
			return mRemindNotesDataList.get(position).remind_id;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Delegates to BaseAdapter, which reports one view type, so every row shares the same
		// layout.
		return super.getViewTypeCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logger.i("test-remin", " delItemClicke" + position);
		// Records the last position bound, which getPosition returns; this is the row drawn most
		// recently, not the row that was clicked.
		setPosition(position);
		RemindNotesData data = (RemindNotesData) getItem(position);
		// A new row is inflated and its child views are looked up once, then cached in a Holder on
		// the view's tag; a recycled convertView reads its Holder back instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remind_notes_item_view, null);
			holder = new Holder();
			holder.imagebutton_del = (ImageButton) convertView.findViewById(R.id.imagebutton_del);
			holder.imageview_pic = (ImageView) convertView.findViewById(R.id.imageview_pic);
			holder.togglebutton = (ToggleButton) convertView.findViewById(R.id.togglebutton);
			holder.imageview_next = (ImageView) convertView.findViewById(R.id.imageview_next);
			holder.textview_remind_time = (TextView) convertView.findViewById(R.id.textview_remind_time);
			holder.textview_remind_week = (TextView) convertView.findViewById(R.id.textview_remind_week);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each bind stores this row's measured height in the shared static PublicData.Remin_size.
		PublicData.Remin_size = convertView.getMeasuredHeight();
		// Both branches set all four visibilities because a recycled row may still show the other
		// mode; btn_del is hidden in both.
		if (!showDelButton) {
			holder.btn_del.setVisibility(View.GONE);
			holder.imagebutton_del.setVisibility(View.GONE);
			holder.togglebutton.setVisibility(View.VISIBLE);
			holder.imageview_next.setVisibility(View.GONE);
		} else {
			holder.btn_del.setVisibility(View.GONE);
			holder.imagebutton_del.setImageResource(R.drawable.btn_del_on);
			holder.imagebutton_del.setVisibility(View.VISIBLE);
			holder.togglebutton.setVisibility(View.GONE);
			holder.imageview_next.setVisibility(View.VISIBLE);
		}

		if (data != null) {
			// Tags and listeners are set on every bind so that a recycled row's buttons point at
			// this position's record, not at the one shown before.
			holder.imagebutton_del.setTag(data);
			holder.imagebutton_del.setOnClickListener(delItemClicked);
			holder.togglebutton.setTag(data);
			holder.togglebutton.setOnClickListener(itemToggleButtonClicked);
			// remind_type 1 to 5 choose the activity, sleep, eat, medicine and wake-up icons; any
			// other value gets the custom icon.
			if (data.remind_type == 1) {
				holder.imageview_pic.setImageResource(R.drawable.activity1);
			} else if (data.remind_type == 2) {
				holder.imageview_pic.setImageResource(R.drawable.sleep1);
			} else if (data.remind_type == 3) {
				holder.imageview_pic.setImageResource(R.drawable.eat1);
			} else if (data.remind_type == 4) {
				holder.imageview_pic.setImageResource(R.drawable.medicine1);
			} else if (data.remind_type == 5) {
				holder.imageview_pic.setImageResource(R.drawable.wake_up1);
			} else {
				holder.imageview_pic.setImageResource(R.drawable.custom1);
			}

			int hour_new = 0;
			String dayorNight = " am";
			// Hour 0 (midnight) is counted as 24 here, so that it shows as 12 am; the model keeps
			// its 0.
			int hours = data.remind_time_hours == 0 ? 24 : data.remind_time_hours;
			// 13 gives 1 pm. 24 gives 24 - 12 = 12, which is non-zero, so it shows as 12 am.
			if (hours > 11) {
				hour_new = ((hours - 12) == 0) ? hours : (hours - 12);

				if (hour_new > 12) {
					hour_new = hour_new - 12;
				}

				dayorNight = hours == 24 ? " am" : " pm";
			} else {
				hour_new = hours;
				dayorNight = " am";
			}
			// Hours below 9 are padded to two digits, so 7 gives "07"; 9 to 11 are written as they
			// are; 12 to 24 use hour_new, so 13 gives "1" and 12 gives "12".
			String str_hour = "";
			if (hours >= 0 && hours < 9) {
				str_hour = "0" + hours;
			} else {
				if (hours > 11) {
					str_hour = String.valueOf(hour_new);
				} else {
					str_hour += hours;
				}
			}

			String str_min = "";
			// Minutes below 10 are zero-padded, so hour 7 and minute 5 read "07:05 am".
			if (data.remind_time_minutes >= 0 && data.remind_time_minutes < 10) {
				str_min = ":0" + data.remind_time_minutes;
			} else {

				str_min = ":" + data.remind_time_minutes;
			}
			String str_time = str_hour + str_min + dayorNight;
			holder.textview_remind_time.setText(str_time);
			StringBuffer str_week = new StringBuffer();
			// remind_week is a seven-character mask read from the right: index 6 is Monday and
			// index 0 is Sunday, and "1111111" shows as every day. A null or shorter mask leaves
			// the week text as it was on a reused row.
			if (data.remind_week != null && data.remind_week.trim().length() >= 7) {
				if (data.remind_week.trim().equals("1111111")) {
					str_week.append(context.getString(R.string.every_day));
				} else {
					// For example, "0000011" sets Monday and Tuesday and shows "Monday Tuesday" in
					// the resource strings.
					if (data.remind_week.trim().substring(6, 7).equals("1")) {
						str_week.append(context.getString(R.string.monday));
					}
					if (data.remind_week.trim().substring(5, 6).equals("1")) {
						str_week.append(" " + context.getString(R.string.tuesday));
					}
					if (data.remind_week.trim().substring(4, 5).equals("1")) {
						str_week.append(" " + context.getString(R.string.wednesday));
					}
					if (data.remind_week.trim().substring(3, 4).equals("1")) {
						str_week.append(" " + context.getString(R.string.thursday));
					}
					if (data.remind_week.trim().substring(2, 3).equals("1")) {
						str_week.append(" " + context.getString(R.string.friday));
					}
					if (data.remind_week.trim().substring(1, 2).equals("1")) {
						str_week.append(" " + context.getString(R.string.saturday));
					}
					if (data.remind_week.trim().substring(0, 1).equals("1")) {
						str_week.append(" " + context.getString(R.string.sunday));
					}
				}

				// Trimming drops the leading space left when Monday is not set, since every later
				// day is appended with a space in front.
				holder.textview_remind_week.setText(str_week.toString().trim());
			}
			// A remind_set_ok of 1 turns the toggle on; any other value turns it off.
			if (data.remind_set_ok == 1) {
				holder.togglebutton.setChecked(true);
			} else {
				holder.togglebutton.setChecked(false);
			}
		}
		return convertView;
	}

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	static class Holder {
		Button btn_del;
		ImageButton imagebutton_del;
		ImageView imageview_pic;
		ToggleButton togglebutton;
		ImageView imageview_next;
		TextView textview_remind_time;
		TextView textview_remind_week;
	}
}
