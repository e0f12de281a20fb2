/*
 * Fills a list with pending friend requests, one row per StrangerData showing an avatar, the user
 * name and accept and refuse buttons. Rows reuse inflated views through a Holder stored as the
 * view tag. Both buttons share the click listener given by the caller, and each carries its row's
 * item as tag, so the listener can tell which request was acted on.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.model.StrangerData;
import cn.threeplus.selnorex.pedometer.R;

import com.bumptech.glide.Glide;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public class PendingFriendAdapter extends BaseAdapter {

    private static final String TAG = "PendingFriendAdapter";
    private Context context;
    private List<StrangerData> mStrangerDataList;
    private LayoutInflater inflater;
    private PendingFriendAdapter.Holder holder = null;
    private View.OnClickListener handlerFriendClick;

    public PendingFriendAdapter(Context context, List<StrangerData> mStrangerDataList, View.OnClickListener listener) {
        this.context = context;
        this.mStrangerDataList = mStrangerDataList;
        this.handlerFriendClick = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (mStrangerDataList != null) {
            return mStrangerDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to the list.
        if (mStrangerDataList != null && mStrangerDataList.size() > 0) {
            return mStrangerDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StrangerData item = (StrangerData) getItem(position);
        // A new row is inflated only when no recycled view is offered. The holder field is
        // overwritten on each call and points to the row last bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pending_friend, null);
            holder = new PendingFriendAdapter.Holder();

            holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_agree = (Button) convertView.findViewById(R.id.btn_accept);
            holder.btn_disagree = (Button) convertView.findViewById(R.id.btn_refuse);

            convertView.setTag(holder);
        } else {
            holder = (PendingFriendAdapter.Holder) convertView.getTag();
        }

        if (item != null) {
            // An iconUrl containing "null" anywhere means no picture, and the bundled account icon
            // is shown. A row that already has a bitmap shows that bitmap.
            if (item.bitmap == null) {
                if (!item.iconUrl.contains("null")) {
                    // The image is loaded into ci_pic asynchronously, keyed to that view.
                    Glide.with(context)
                            .load(item.iconUrl)
                            .into(holder.ci_pic);
                } else {
                    // The bundled icon is decoded again on each bind of such a row.
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(),
                            R.drawable.account_icon);
                    holder.ci_pic.setImageBitmap(bitmap);
                }

            } else {
                holder.ci_pic.setImageBitmap(item.bitmap);
            }

            holder.tv_name.setText(item.userName);
            // Tags and listeners are reset on every bind because a recycled row may still hold a
            // previous item.
            holder.btn_agree.setTag(item);
            holder.btn_agree.setOnClickListener(handlerFriendClick);
            holder.btn_disagree.setTag(item);
            holder.btn_disagree.setOnClickListener(handlerFriendClick);


            return convertView;
        }
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    static class Holder {
        CircularImage ci_pic;
        TextView tv_name;
        Button btn_agree;
        Button btn_disagree;
    }
}
