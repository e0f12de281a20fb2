/*
 * Adapts the Boxing picker's media-loader interface to Glide: thumbnails load from an absolute
 * local path, center-cropped to the requested size with a placeholder, while raw display does
 * nothing and never calls its callback.
 */
package cn.selnorex.common.view.ui.custom;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.threeplus.selnorex.pedometer.R;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height) {
        String file = "file://" + absPath;
        try {
            Glide.with(img.getContext())
                    .load(file)
                    .placeholder(R.drawable.ic_boxing_default_image)
                    .centerCrop()
                    .override(width, height)
                    .into(img);
        } catch (IllegalArgumentException e) {
            // a failed thumbnail load is ignored
        }
    }

    @Override
    public void displayRaw(@NonNull ImageView img, @NonNull String absPath, int width, int height, IBoxingCallback callback) {
        //don't implement
    }
}
