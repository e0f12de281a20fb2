/*
 * Stand-in for the app's sign-in module (cn.selnorex.thirdpartyloginshare), which wraps the
 * Facebook, Twitter, Google and WeChat sign-in SDKs; those services can't be reached here.
 */
package cn.selnorex.thirdpartyloginshare.util

import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareAppContext

object ScreenShot {

    fun dp2px(dp: Float): Int {
        val density = ThirdPartLoginShareAppContext.context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
