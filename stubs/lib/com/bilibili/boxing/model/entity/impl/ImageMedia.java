// Stand-in for bilibili Boxing's ImageMedia: a picked image with its thumbnail file, if any.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.text.TextUtils;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;

/**
 * Keeps and parcels only the id, the path and the thumbnail path. Boxing's own ImageMedia also
 * keeps details such as the size, mime type, width and height.
 */
public class ImageMedia extends BaseMedia {
    private String mThumbnailPath;

    public ImageMedia(String id, String imagePath, String thumbnailPath) {
        super(id, imagePath);
        mThumbnailPath = thumbnailPath;
    }

    protected ImageMedia(Parcel in) {
        super(in);
        mThumbnailPath = in.readString();
    }

    /** The thumbnail file when it exists, else the image itself. */
    public String getThumbnailPath() {
        if (!TextUtils.isEmpty(mThumbnailPath) && new File(mThumbnailPath).isFile()) {
            return mThumbnailPath;
        }
        return mPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mThumbnailPath);
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel in) {
            return new ImageMedia(in);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
