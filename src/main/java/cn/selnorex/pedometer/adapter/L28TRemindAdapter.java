/*
 * Binds each reminder record to a list row. It picks a type icon, formats the stored hour and
 * minute as a 12-hour time with am/pm, turns a seven-character week mask into day names and sets
 * the enabled toggle. The three tappable views in a row all report to one L28TaskListener through
 * currentPosition, passing the row position, the tapped view and the holder, so the listener tells
 * the actions apart by the view it gets. The listener is read at click time, so setListener can be
 * called after rows are already drawn.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.widget.SwipeMenuLayout;
import cn.selnorex.pedometer.interfaces.L28TaskListener;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.threeplus.selnorex.pedometer.R;

import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class L28TRemindAdapter extends CommonAdapter<RemindNotesData> {

    /**
     * Kept only to resolve the day-name strings in convert.
     */
    private Context mContext;
    /**
     * Null until setListener is called; while it is null, taps on a row are ignored.
     */
    private L28TaskListener listener;

    public L28TRemindAdapter(Context context, List<RemindNotesData> datas, int resId) {
        super(context, datas, resId);
        this.mContext = context;

    }

    public void setListener(L28TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final ViewHolder holder, RemindNotesData data, final int position) {

        int typeImgId;
        // Types 1 to 5 each have their own icon; 6 and any unknown value fall back to the custom
        // icon.
        switch (data.remind_type) {
            case 1: //运动
                typeImgId = R.drawable.activity1;
                break;
            case 2://睡眠
                typeImgId = R.drawable.sleep1;
                break;
            case 3://吃饭
                typeImgId = R.drawable.eat1;
                break;
            case 4://喝药
                typeImgId = R.drawable.medicine1;
                break;
            case 5://起床
                typeImgId = R.drawable.wake_up1;
                break;
            case 6://自定义
            default:
                typeImgId = R.drawable.custom1;
                break;
        }


        /* 得到提醒类型图片ID　*/
        holder.setImageResource(R.id.item_iv_type, typeImgId);

        // Hour 0 (midnight) is counted as 24 here, so that it shows as 12 am; the model keeps its 0.
        int hours = data.remind_time_hours == 0 ? 24 : data.remind_time_hours;
        // " am" is the default suffix for hours 1 to 11 and is only replaced below when the hour
        // is above 11.
        String str = " am";
        int h = hours;
        // This gives the 12-hour value for hours above 11, with " pm" for 12 to 23: 12 stays 12, 13
        // becomes 1, 24 becomes 12.
        if (h > 11) {
            h = ((h - 12) == 0) ? h : (h - 12);
            if (h > 12) {
                h = h - 12;
            }
            // Hour 24 (stored midnight) keeps " am", so a stored 0:30 reads "12:30 am", while
            // 12:30 reads "12:30 pm".
            str = hours == 24 ? " am" : " pm";
        }

        String remind_time_hours;
        // Hours 1 to 8 get a leading zero ("07"). Hours 9 to 11 print as they are ("9", "10").
        // Hours above 11 use the unpadded 12-hour value from above ("1").
        if (hours >= 0 && hours < 9) {
            remind_time_hours = "0" + hours;
        } else if (hours > 11) {
            remind_time_hours = String.valueOf(h);
        } else {
            remind_time_hours = "" + hours;
        }

        String remind_time_minutes;
        // Minutes 0 to 9 get a leading zero, so 9 h 5 min shows as "9:05 am" rather than "9:5 am".
        if (data.remind_time_minutes >= 0 && data.remind_time_minutes < 10) {
            remind_time_minutes = "0" + data.remind_time_minutes;
        } else {
            remind_time_minutes = data.remind_time_minutes + "";
        }

        /* 得到时间 eg: 9:05*/
        holder.setText(R.id.item_tv_remind_name, remind_time_hours + ":" + remind_time_minutes + str);

        StringBuffer temp = new StringBuffer();

        // A missing or short week mask ends the method here, so that row gets no cycle text, no
        // click listeners, no toggle state and no swipe-menu call from this pass.
        if (data.remind_week == null || data.remind_week.trim().length() < 7) {
            return;
        }

        // All seven positions set shows the single every-day string instead of seven names.
        if (data.remind_week.trim().equals("1111111")) {
            temp.append(mContext.getString(R.string.every_day));
        } else {
            // The mask is read right to left: the last character is Monday and the first is
            // Sunday. For "0000011" only indexes 5 and 6 are '1', giving Monday then Tuesday. A
            // longer trimmed mask is checked only in its first seven characters.
            if (data.remind_week.trim().substring(6, 7).equals("1")) {
                temp.append(mContext.getString(R.string.monday));
            }
            if (data.remind_week.trim().substring(5, 6).equals("1")) {
                // Each later day is prefixed with a space; the trim when the text is set removes
                // the leading space left when Monday is absent.
                temp.append(" " + mContext.getString(R.string.tuesday));
            }
            if (data.remind_week.trim().substring(4, 5).equals("1")) {
                temp.append(" " + mContext.getString(R.string.wednesday));
            }
            if (data.remind_week.trim().substring(3, 4).equals("1")) {
                temp.append(" " + mContext.getString(R.string.thursday));
            }
            if (data.remind_week.trim().substring(2, 3).equals("1")) {
                temp.append(" " + mContext.getString(R.string.friday));
            }
            if (data.remind_week.trim().substring(1, 2).equals("1")) {
                temp.append(" " + mContext.getString(R.string.saturday));
            }
            if (data.remind_week.trim().substring(0, 1).equals("1")) {
                temp.append(" " + mContext.getString(R.string.sunday));
            }
        }
        /*得到提醒周期  eg: 每一天...*/
        holder.setText(R.id.item_tv_remind_cycle, temp.toString().trim() + "");

        //如果设置了监听器，则调用接口
        holder.setOnClickListener(R.id.item_content3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same callback serves the row body, the delete button and the toggle;
                // position and holder are the ones captured when this row was bound, and each
                // convert call attaches fresh listeners.
                if (listener != null)
                    listener.currentPosition(position, holder.getView(R.id.item_content3), holder);
            }
        });
        holder.setOnClickListener(R.id.btnDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.currentPosition(position, holder.getView(R.id.btnDelete), holder);
            }
        });

        // 设置提醒状态，是否启用
        if (data.remind_set_ok == 1) {
            // Only remind_set_ok == 1 counts as enabled; the else branch is needed so a reused row
            // does not keep the previous item's checked state.
            holder.setChecked(R.id.item_tb_select_state, true);
        } else {
            holder.setChecked(R.id.item_tb_select_state, false);
        }
        /*监听*/
        holder.setOnClickListener(R.id.item_tb_select_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.currentPosition(position, holder.getView(R.id.item_tb_select_state), holder);
            }
        });


        // If SwipeMenuLayout holds a cached view, quickClose is called on it each time a row is
        // bound.
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.quickClose();
        }
    }
}
