/*
 * Adds a one-argument i that forwards to the inherited two-argument i with "bluetooth" as its
 * first argument.
 */
package cn.selnorex.bluetooth.util;

/**
 * 本模块的日志，与 cn.selnorex.presenter.util.LogUtil 相同
 */
public class LogUtil extends cn.selnorex.presenter.util.LogUtil {

    public static void i(String msg) {
        i("bluetooth", msg);
    }
}
