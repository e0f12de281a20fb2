/*
 * Attaches device and login details to Bugly crash reports as keyed user data, reading the device
 * fields through PSP.
 */
package cn.selnorex.common.utils

import android.content.Context
import android.text.TextUtils
import cn.selnorex.common.GlobalApplication
import cn.selnorex.presenter.implement.PSP
import com.tencent.bugly.crashreport.CrashReport

object BuglyUtil {

    private val pvspCall = PSP

    fun recordDeviceInfo() {
        val watchId = pvspCall.watchID
        val deviceName = pvspCall.deviceName
        val deviceVersion = pvspCall.deviceVersion
        // Empty or null fields are written as the text null, so all three labels always appear in
        // the one DeviceInfo string.
        val content = "DeviceName : ${if (TextUtils.isEmpty(deviceName)) "null" else deviceName} & " +
                "WatchID : ${if (TextUtils.isEmpty(watchId)) "null" else watchId} & " +
                "DeviceVersion : ${if (TextUtils.isEmpty(deviceVersion)) "null" else deviceVersion}"

        CrashReport.putUserData(GlobalApplication.context, "DeviceInfo", content)
    }

    fun recordLoginInfo(context: Context, email: String, password: String){
        // Only the email is attached, under the UserInfo key.
        CrashReport.putUserData(context, "UserInfo", "After Login : $email")
    }
}
