/*
 * List adapter that shows friends as a ranked step board: each row gets an avatar, a rank taken
 * from its list position, the name, the step count and how long ago the data was updated. Rows
 * belonging to the signed-in user, found by comparing ddid with AppConfig's current one, are drawn
 * in green and all others in white. Row views are reused through a ButterKnife-bound ViewHolder
 * kept as the view's tag; update swaps the whole list and removeData deletes one entry.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.utils.AppConfig;
import apps.utils.MyImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.bean.MyFriends;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;

/**
 * 功能描述：自定义好友列表的适配器
 */
public class MyFriendsAdapter extends BaseAdapter {

    private List<MyFriends> list;
    private Context context;

    public MyFriendsAdapter(List<MyFriends> data, Context context) {
        this.list = data;
        this.context = context;
        // Sets up the shared MyImageLoader, passing the account icon for both drawable arguments,
        // before any row loads an avatar.
        MyImageLoader.INSTANCE.init(context,
                R.drawable.account_icon, R.drawable.account_icon);
    }

    public void update(List<MyFriends> data) {

        this.list = data;
        notifyDataSetInvalidated();
    }

    public void removeData(int position) {
        // The index is into the current list; the list must be modifiable and the index in range,
        // or List.remove throws.
        list.remove(position);
        notifyDataSetChanged();
    }

    public MyFriends getData(int position) {

        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated only when there is none to reuse; the holder rides on the view's
        // tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_friend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyFriends myFriend = list.get(position);

        // A failing avatar load is logged and swallowed so the rest of the row still fills in.
        try {
            MyImageLoader.INSTANCE.loadImageViewPic(myFriend.getIconUrl(), viewHolder.ciPic);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "图片加载出现异常");
        }
        int currentDDID = AppConfig.getCurrentDDID();
        // Rank is position plus one, so the list must already be in ranking order.
        viewHolder.tvRanking.setText((position + 1) + "");
        viewHolder.tvName.setText(myFriend.getUserName() + "");
        viewHolder.tvStep.setText(myFriend.getSportSteps() + "");

        // Both branches set all five colors because a reused view still carries the colors of the
        // row it showed before.
        if (myFriend.getDdid() == currentDDID) {

            viewHolder.tvStep.setTextColor(Color.GREEN);
            viewHolder.tvName.setTextColor(Color.GREEN);
            viewHolder.tvRanking.setTextColor(Color.GREEN);
            viewHolder.tvTime.setTextColor(Color.GREEN);
            viewHolder.steps_txt.setTextColor(Color.GREEN);
        } else  {
            viewHolder.tvName.setTextColor(Color.WHITE);
            viewHolder.tvRanking.setTextColor(Color.WHITE);
            viewHolder.tvStep.setTextColor(Color.WHITE);
            viewHolder.tvTime.setTextColor(Color.WHITE);
            viewHolder.steps_txt.setTextColor(Color.WHITE);
        }
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        //获取的是秒单位
        long lastTimeStamp = myFriend.getUpdateTime() / 1000;
        //与当前时间相隔的秒数
        int isTime = (int) (currentTimeStamp - lastTimeStamp);
        // Seconds become whole minutes; an update time in the future gives a negative value, which
        // falls into the just-now case.
        isTime = isTime / 60;

        //刚刚
        String timeTxt = "";
        // Under 15 minutes shows just-now, 15 to 59 shows minutes, and an hour or more shows hours
        // and minutes: 135 minutes gives "2 h 15 min".
        if (isTime < 15) {
            timeTxt = context.getResources().getString(R.string.just_now);

        } else if (isTime < 60) {
            timeTxt = isTime + " " + context.getResources().getString(R.string.minute);

        } else if (isTime >= 60) {
            int h = isTime / 60;
            int m = isTime % 60;
            String str = h + " " + context.getResources().getString(R.string.h)
                    + " " + m + " " + context.getResources().getString(R.string.minute);

            // More than 24 whole hours leaves the time blank: 1500 minutes is 25 h and shows
            // nothing, while 1440 minutes still shows 24 h 0 min.
            if (h > 24) {
                str = "";
            }

            timeTxt = str;

        }
        viewHolder.tvTime.setText(timeTxt);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ci_pic)
        CircularImage ciPic;
        @BindView(R.id.iv_account_icon)
        ImageView ivAccountIcon;
        @BindView(R.id.tv_step)
        TextView tvStep;
        @BindView(R.id.ll_flag)
        LinearLayout llFlag;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_step1)
        TextView tvStep1;
        @BindView(R.id.steps_txt)
        TextView steps_txt;
        @BindView(R.id.tv_ranking)
        TextView tvRanking;
        ViewHolder(View view) {
            // Fills the annotated fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
