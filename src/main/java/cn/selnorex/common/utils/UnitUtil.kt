/*
 * Converts between dp, sp and px using the display metrics, and converts metres into miles or
 * kilometres.
 */
package cn.selnorex.common.utils

import android.content.Context

/**
 * 尺寸和距离单位换算
 */
object UnitUtil {

    fun dp2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        return (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    /** 旧版本的图表：按系统的字体缩放 */
    @JvmStatic
    fun sp2px(spValue: Int): Int {
        // Reads the system resources rather than a context, so it needs no context and follows the
        // system font scale.
        return (spValue * android.content.res.Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
    }

    fun px2sp(context: Context, pxValue: Float): Float {
        return pxValue / context.resources.displayMetrics.scaledDensity
    }

    /** 米 -> 英里 */
    fun meterToMileN(meter: Int): Float {
        // 1609.344 metres make one international mile, e.g. 5000 m gives about 3.107.
        return meter / 1609.344f
    }

    /** 米 -> 公里 */
    fun meterToKMN(meter: Int): Float {
        return meter / 1000f
    }
}
