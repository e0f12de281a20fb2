// Stand-in for bilibili Boxing (com.bilibili.boxing:boxing, not served by any registry): the
// entry point that starts a picker activity with a BoxingConfig and reads the picked media back.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {
    /** The picker activity reads its BoxingConfig from this extra. */
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    /** The picker activity puts the picked items (ArrayList of BaseMedia) under this extra. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final Intent mIntent = new Intent();

    private Boxing(BoxingConfig config) {
        mIntent.putExtra(EXTRA_CONFIG, config);
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        mIntent.setClass(context, cls);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_RESULT);
    }
}
