/*
 * Shows watch faces as square thumbnails loaded from their local file paths, with a checkmark on
 * the selected one. A parallel Boolean list holds one selection flag per face. Each item view is
 * tagged with its position and shares this adapter as its click listener, so a click uses the tag
 * to pick the face. It then makes that face the only selected one, redraws every row and forwards
 * the click to the listener.
 */
package cn.selnorex.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.selnorex.common.listener.OnRecyclerItemClickListener;
import cn.selnorex.common.utils.AppUtil;
import cn.selnorex.common.utils.UnitUtil;
import cn.selnorex.db.mode.WatchFaceDB;
import cn.threeplus.selnorex.pedometer.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WatchFaceOnlineAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;

    private List<WatchFaceDB> mWatchFaceDBS;

    private OnRecyclerItemClickListener mItemClickListener;

    /**
     * One flag per face, in the same order; after any click exactly one is true.
     */
    private List<Boolean> mSelectStates;

    public WatchFaceOnlineAdapter(Context context, List<WatchFaceDB> watchFaceDBS, OnRecyclerItemClickListener itemClickListener) {
        this.mContext = context;
        this.mWatchFaceDBS = watchFaceDBS;
        mItemClickListener = itemClickListener;

        // A fixed-size array-backed list sized to the face list at construction: set works, while
        // add or remove would throw.
        mSelectStates = Arrays.asList(new Boolean[watchFaceDBS.size()]);

        Collections.fill(mSelectStates, false); // 默认全选为否
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_watch_face_online, parent, false);

        SimpleDraweeView simpleDraweeView = view.findViewById(R.id.iv_watch_face);

        int screenWight = AppUtil.INSTANCE.getScreenWidthAndHeight(mContext)[0];

        bastInt:
        {
            // Half the screen width minus 50dp, e.g. a 1080 px screen at density 3 gives 540 - 150
            // = 390 px per side.
            int imageSize = screenWight / 2 - UnitUtil.INSTANCE.dp2px(mContext, 50f);

            // A non-positive size leaves the layout's own dimensions in place.
            if (imageSize <= 0) {
                break bastInt;
            }

            ViewGroup.LayoutParams imageViewLayoutParams = simpleDraweeView.getLayoutParams();
            imageViewLayoutParams.width = AppUtil.INSTANCE.getScreenWidthAndHeight(mContext)[0] / 2 - UnitUtil.INSTANCE.dp2px(mContext, 50f);
            // Height copies width to keep the thumbnail square.
            imageViewLayoutParams.height = imageViewLayoutParams.width;
            simpleDraweeView.setLayoutParams(imageViewLayoutParams);
        }


        return new WatchFaceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position tag is how the shared onClick knows which row was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        SimpleDraweeView imageView = holder.itemView.findViewById(R.id.iv_watch_face);
        ImageView ivCheck = holder.itemView.findViewById(R.id.iv_watch_faces_enabled);
        ivCheck.setImageResource(mSelectStates.get(position) ? R.mipmap.setting_watch_faces_select : R.mipmap.setting_watch_faces_no_select);

        // The thumbnail is loaded through Fresco from a file URI built from the stored local path.
        File file = new File(mWatchFaceDBS.get(position).getLocalPath());

        Uri uri = Uri.fromFile(file);

        imageView.setImageURI(uri);

    }

    @Override
    public int getItemCount() {
        return mWatchFaceDBS.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Clearing every flag before setting one keeps the selection single.
        Collections.fill(mSelectStates, false);
        mSelectStates.set(position, true);
        // The whole list is redrawn because the previously checked row also changes.
        notifyDataSetChanged();

        if (null != mItemClickListener) {
            mItemClickListener.onItemClick(v, position);
        }
    }

    class WatchFaceHolder extends RecyclerView.ViewHolder {

        public WatchFaceHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
        }
    }

}
