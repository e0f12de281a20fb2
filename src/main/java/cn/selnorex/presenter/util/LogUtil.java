/*
 * Gates android.util.Log behind two static flags set by init: v and d follow the debug flag, while
 * i, w and e follow the log flag.
 */
package cn.selnorex.presenter.util;

import android.util.Log;

/**
 * 日志工具：init 决定是否打印
 */
public class LogUtil {

    /**
     * Both flags start true, so messages print before init is called.
     */
    private static boolean isShowLog = true;
    private static boolean isShowDebug = true;

    /**
     * @param showLog   是否打印 i/w/e 日志
     * @param showDebug 是否打印 v/d 调试日志
     */
    public static void init(boolean showLog, boolean showDebug) {
        isShowLog = showLog;
        isShowDebug = showDebug;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        if (isShowDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isShowDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isShowLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isShowLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isShowLog) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        // Uses the fixed tag "LogUtil".
        e("LogUtil", msg);
    }
}
