/*
 * Sends info-level Android log messages only while the static debug flag is on, using a fixed tag
 * when none is passed.
 */
package cn.selnorex.common.camera.util;

import android.util.Log;

public class LogUtil {
    private static boolean isDebug = true;
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
