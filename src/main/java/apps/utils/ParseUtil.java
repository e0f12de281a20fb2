/*
 * Adds one conversion to the bluetooth module's ParseUtil: pixels to dp using the system display
 * density, rounded to the nearest whole number.
 */
package apps.utils;

import android.content.res.Resources;

/**
 * 旧版本的协议字节转换，与蓝牙模块的 ParseUtil 相同（低字节在前）
 */
public class ParseUtil extends cn.selnorex.bluetooth.util.ParseUtil {

    /** 像素换成 dp */
    public static int px2dip(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
