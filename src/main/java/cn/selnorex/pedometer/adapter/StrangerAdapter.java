/*
 * Binds stranger records to item_stranger rows, each showing an avatar or a default icon, a name,
 * an account id and two add-friend controls. The button and the text control both carry the row's
 * StrangerData as their tag and share the single addFriendClick listener from the constructor,
 * which can read the record from the clicked view. For records already marked as friends the
 * listener is removed and both controls show an added state.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.model.StrangerData;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;

public class StrangerAdapter extends BaseAdapter {

	private static final String TAG = "StrangerAdapter";

	private List<StrangerData> mStrangerDataList;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Reassigned on every getView call to the Holder of the row being bound.
	 */
	private Holder holder = null;

	private View.OnClickListener addFriendClick;

	public StrangerAdapter(Context context, List<StrangerData> mStrangerDataList, View.OnClickListener addFriendClick) {
		this.context = context;
		this.mStrangerDataList = mStrangerDataList;
		this.addFriendClick = addFriendClick;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates to BaseAdapter, which tells the list to query mStrangerDataList again.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mStrangerDataList != null) {
			return mStrangerDataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null; otherwise List.get throws for a position out of range.
		if (mStrangerDataList != null && mStrangerDataList.size() > 0) {
			return mStrangerDataList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StrangerData data = (StrangerData) getItem(position);
		// New rows are inflated and their views cached in a Holder on the tag; recycled rows reuse
		// that Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stranger, null);
			holder = new Holder();
			holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
			holder.iv_account_icon = (ImageView) convertView.findViewById(R.id.iv_account_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_mail = (TextView) convertView.findViewById(R.id.tv_mail);
			holder.btn_addFriend = (Button) convertView.findViewById(R.id.btn_addFriend);
			holder.tv_addFriend = (TextView) convertView.findViewById(R.id.tv_addFriend);
			holder.iv_added = (ImageView) convertView.findViewById(R.id.iv_added);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (data != null) {
			// Without a bitmap the CircularImage is hidden and the default account icon is shown;
			// both visibilities are set each time because the row may be recycled.
			if (data.bitmap != null) {
				holder.ci_pic.setImageBitmap(data.bitmap);
				holder.ci_pic.setVisibility(View.VISIBLE);
				holder.iv_account_icon.setVisibility(View.GONE);
			} else {
				holder.ci_pic.setVisibility(View.GONE);
				holder.iv_account_icon.setVisibility(View.VISIBLE);
			}
			holder.tv_name.setText(data.userName);
			holder.tv_mail.setText(data.accountId);

			holder.btn_addFriend.setTag(data);
			// Friends get the success background, the text "added" and no listener, so a tap on
			// the button does nothing. Other records get the listener back, which a recycled row
			// that showed a friend would otherwise lack.
			if (data.isFriendFlag) {
				holder.btn_addFriend.setBackgroundResource(R.drawable.btn_add_friend_success);
				holder.btn_addFriend.setText("added");
				holder.btn_addFriend.setOnClickListener(null);
			} else {
				holder.btn_addFriend.setBackgroundResource(R.drawable.btn_add_friend_bg);
				holder.btn_addFriend.setText("add friend");
				holder.btn_addFriend.setOnClickListener(addFriendClick);
			}

			holder.tv_addFriend.setTag(data);
			if (data.isFriendFlag) {
				holder.iv_added.setVisibility(View.VISIBLE);
				holder.tv_addFriend.setText("Added");
				// Colours are ARGB ints: 0xff00ff00 is opaque green for an added friend, and
				// 0xffffffff is opaque white otherwise.
				holder.tv_addFriend.setTextColor(0xff00ff00);
				holder.tv_addFriend.setOnClickListener(null);
			} else {
				holder.iv_added.setVisibility(View.INVISIBLE);
				holder.tv_addFriend.setText("ADD Friend");
				holder.tv_addFriend.setOnClickListener(addFriendClick);
				holder.tv_addFriend.setTextColor(0xffffffff);
			}

		}
		return convertView;
	}

	public void setIVAddedView() {
	}

	static class Holder {
		CircularImage ci_pic;
		ImageView iv_account_icon;
		TextView tv_name;
		TextView tv_mail;
		Button btn_addFriend;
		TextView tv_addFriend;
		ImageView iv_added;
	}
}
