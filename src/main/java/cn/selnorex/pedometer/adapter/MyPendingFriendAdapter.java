/*
 * List adapter for incoming friend requests: each row shows the requester's avatar and name with
 * accept and refuse buttons. A tap first tells the optional WhichSelect callback the row position
 * and whether it was an accept, then hands the request to MyFriendsManager with code 1 for accept
 * or 2 for refuse. Rows reuse their views through a ButterKnife-bound ViewHolder kept in the
 * view's tag.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.utils.MyImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.activity.MyFriendsManager;
import cn.selnorex.pedometer.bean.MyPendingFriends;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;

public class MyPendingFriendAdapter extends BaseAdapter {
    private Context context;
    private List<MyPendingFriends> list;

    public MyPendingFriendAdapter(Context context, List<MyPendingFriends> list2) {
        this.context = context;
        this.list = list2;
        // Both drawable arguments of the shared image loader are set to the account icon before
        // rows load avatars.
        MyImageLoader.INSTANCE.init(context, R.drawable.account_icon, R.drawable.account_icon);
    }

    public void update(List<MyPendingFriends> data) {

        this.list = data;
        notifyDataSetInvalidated();
    }

    public void removeData(int position) {
        // Position must be in range of the current list; the change notice rebinds the rows, so
        // the remaining ones get listeners with their new positions.
        list.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Optional; when null, taps still reach MyFriendsManager but no position is reported.
     */
    private WhichSelect whichSelect;//接口


    public void setWhichSelect(WhichSelect whichSelect) {
        this.whichSelect = whichSelect;

    }

    public interface WhichSelect {
        /**
         * isSelect is true for accept and false for refuse.
         */
        void select(int position, boolean isSelect);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pending_friend_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position and friends are final so the listeners below capture this row's values; the
        // listeners are replaced on every bind, so a reused view never acts on an older item.
        final MyPendingFriends friends = list.get(position);
        try {
            MyImageLoader.INSTANCE.loadImageViewPic(friends.getIconUrl(), viewHolder.pendingIc);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "加载图片出现异常");
        }
        viewHolder.tvName.setText(friends.getUserName() + "");

        //接受
        viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "接受好友请求");

                if (whichSelect != null) {
                    whichSelect.select(position, true);
                }
                // Runs whether or not a WhichSelect is set; 1 marks acceptance here, and the
                // refuse handler passes 2.
                MyFriendsManager.INSTANCE.hanlderPendingFriends(1, friends);

            }
        });

        //拒绝
        viewHolder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "拒绝好友请求");
                if (whichSelect != null) {
                    whichSelect.select(position, false);
                }
               MyFriendsManager.INSTANCE.hanlderPendingFriends(2, friends);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.pending_ic)
        CircularImage pendingIc;
        @BindView(R.id.btn_accept)
        Button btnAccept;
        @BindView(R.id.btn_refuse)
        Button btnRefuse;

        @BindView(R.id.pending_ll)
        LinearLayout pendingLl;
        @BindView(R.id.tv_name)
        TextView tvName;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
