/*
 * Sends every message to Logger under the single tag LogUtils.
 */
package com.example.administrator.kib_3plus.Utils;

/**
 * 不带标签的日志
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Logger.i(TAG, msg);
    }
}
