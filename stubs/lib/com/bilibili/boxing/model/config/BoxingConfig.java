// Stand-in for bilibili Boxing's BoxingConfig: what the picker shows (mode, placeholder image);
// Boxing passes it to the picker activity in the intent.
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds and parcels only the mode and the placeholder resource. Boxing's own BoxingConfig also
 * carries picker options such as the maximum count, the camera and cropping, which this stub
 * lacks.
 */
public class BoxingConfig implements Parcelable {
    public enum Mode { SINGLE_IMG, MULTI_IMG, VIDEO }

    private final Mode mMode;
    private int mMediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        mMediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getMediaPlaceHolderRes() {
        return mMediaPlaceHolderRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode.ordinal());
        dest.writeInt(mMediaPlaceHolderRes);
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel in) {
            return new BoxingConfig(Mode.values()[in.readInt()])
                    .withMediaPlaceHolderRes(in.readInt());
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}
