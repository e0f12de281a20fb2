/*
 * Backs a list view of friends ranked by step count. The constructor sorts the given list in place
 * by descending steps. getView binds each row through a reused Holder, showing the name, the
 * steps, a 1-based rank, how long ago the last update was, and an avatar. The avatar is decoded
 * from a file in the app folder on external storage, named after the last path segment of icUrl. A
 * bundled icon is the default, and Glide loads the URL when the cached file fails to decode. The
 * holder field is overwritten on every getView call.
 */
package cn.selnorex.pedometer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.utils.FileUtils;

import cn.threeplus.selnorex.pedometer.R;

import com.bumptech.glide.Glide;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

@Instrumented
public class FrendsAdpter extends BaseAdapter {
    private static final String TAG = "ContentValues";
    private LinkedList<FriendsModel> friendsList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Root of external storage with a trailing separator. It is joined with APP_DIR and the file
     * name to build the path of a cached avatar.
     */
    private static final String sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private static final String APP_DIR = "3PLUS_FILES" + File.separator;
    /**
     * Holder for the row currently being bound. It is reassigned on each getView call, so it is
     * only meaningful during that call.
     */
    private Holder holder;

    public FrendsAdpter(LinkedList<FriendsModel> list, Context context) {
        Logger.i(TAG, "friendsModel=====");
        // Sorts the caller's list in place, so the caller sees the new order too, and the list
        // must not be null. Entries with equal steps keep their relative order because
        // Collections.sort is stable.
        Collections.sort(list, new Comparator<FriendsModel>() {
            @Override
            public int compare(FriendsModel o1, FriendsModel o2) {
                // Sorts in descending order of steps: when o2 has more steps the result is 1,
                // which puts o1 after it. For example, steps 300 and 500 come out as 500 then 300.
                return o2.step > o1.step ? 1 : (o2.step < o1.step ? -1 : 0);
            }
        });
        friendsList = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (friendsList != null && friendsList.size() > 0) {
            return friendsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (friendsList != null && friendsList.size() > 0) {
            return friendsList.get(position);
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
        // A new row is inflated and its child views are cached in a Holder stored as the view's
        // tag. A recycled row reads that tag instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend, null);
            holder = new Holder();
            holder.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.ic_view = (ImageView) convertView.findViewById(R.id.ci_pic);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Any exception skips the rest of the bind. The row then shows the default icon, and
        // fields not yet set keep whatever the recycled view showed before.
        try {
            FriendsModel friendsModel = friendsList.get(position);
            holder.name_tv.setText(friendsModel.name);
            holder.tv_step.setText(friendsModel.step + "");
            // The rank is the 1-based position, which follows the step order set in the
            // constructor.
            holder.tv_ranking.setText((position + 1) + "");
            // time is in milliseconds and is cut to seconds so it matches the current-time
            // subtraction below.
            long updateTime = friendsModel.time / 1000;

            // Elapsed seconds become minutes by integer division. For example, 5400 s gives 90
            // minutes, which takes the hour branch and shows 1 h 30 min.
            int minute = (int) (System.currentTimeMillis() / 1000 - updateTime);
            minute = minute / 60;
            String str_time = "";
            // Anything under 15 minutes shows "just now", including negative values from a time in
            // the future.
            if (minute < 15) {
                str_time = mContext.getResources().getString(R.string.just_now);
            } else if (minute < 60) {
                str_time = minute + " " + mContext.getResources().getString(R.string.minute);
            } else if (minute >= 60) {
                int hour = minute / 60;
                int leftMinute = minute % 60;
                str_time = hour + " " + mContext.getResources().getString(R.string.h) + " " + leftMinute + " " + mContext.getResources().getString(R.string.minute);
            }
            Logger.i(TAG, "updateTime=====" + minute);
            Logger.i(TAG, "updateTime=====" + str_time);
            Logger.i(TAG, "updateTime=====" + friendsModel.icUrl);
            // A friend with zero or negative steps shows no time text at all.
            if (friendsModel.step <= 0) {
                str_time = "";
            }
            holder.tv_time.setText(str_time);
            // The file name is the text after the last slash, or the whole icUrl when it has no
            // slash. A null icUrl throws here and falls through to the catch.
            int start = friendsModel.icUrl.lastIndexOf("/");
            String fileName = friendsModel.icUrl.substring(start + 1);
            friendsModel.isCache = FileUtils.isFileExits(sdCardDirPath + APP_DIR + fileName);
            String pic_url = friendsModel.icUrl;
            Logger.d("图片的网络路径", "pic_url == " + pic_url);
            Bitmap icbmp = null;
            // Starts from the bundled icon, so a row without a decodable cached file shows it.
            icbmp = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.account_icon);
            if (friendsModel.isCache) {
                icbmp = BitmapFactoryInstrumentation.decodeFile(sdCardDirPath + APP_DIR + fileName);
                // When the cached file exists but decodes to null, Glide loads the image from the
                // network URL into the view.
                if (icbmp == null) {
                    Glide.with(mContext).load(pic_url).into(holder.ic_view);
                }
            }
            // The literal string "null" marks the entry as cached, whatever the file check
            // returned.
            if (friendsModel.icUrl.equals("null")) {
                friendsModel.isCache = true;
            }
            holder.ic_view.setImageBitmap(icbmp);
            // A memberId of -1 gets green step text and every other row gets white. Both branches
            // set a color because row views are recycled.
            if (friendsModel.memberId == -1) {
                holder.tv_step.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                holder.tv_step.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            Logger.i(TAG, "fileName: " + friendsModel.isCache);
            Logger.i(TAG, "fileName: " + fileName);
            Logger.i(TAG, "position: " + position);
            Logger.i(TAG, "friendsList.size(): " + friendsList.size());

        } catch (Exception e) {
            e.printStackTrace();
            holder.ic_view.setImageResource(R.drawable.account_icon);
        }
        return convertView;
    }

    /**
     * Keeps one row's child views in the view's tag, so findViewById runs only when a row is
     * inflated.
     */
    static class Holder {
        ImageView ic_view;
        TextView name_tv;
        TextView tv_step;
        TextView tv_ranking;
        TextView tv_time;
    }
}
