/*
 * Process-wide mutable state for the UI layer, plus helpers that finish every tracked activity and
 * record the third-party login flag through PSP.
 */
package cn.selnorex.common

import android.app.Activity
import androidx.drawerlayout.widget.DrawerLayout
import cn.selnorex.common.model.UserInfo
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.implement.PSP
import java.util.Locale

/**
 * 界面层的全局变量
 */
object PublicVar {
    /** 打开的所有Activity（ActivityLifecycle 维护） */
    val allActivities: MutableList<Activity> = ArrayList()
    /** FileProvider 的 authority */
    var authority: String? = null
    /** 前台时才弹出 Toast */
    var isShowToast = true
    /** 主界面的侧滑菜单 */
    var drawer: DrawerLayout? = null
    var userInfo: UserInfo? = null
    /** 服务器上有新固件 */
    var existNewVersion = false
    var serverVersion: String? = null
    var otaPathVersion: OTAPathVersion? = null
    var locationEditStatus = false
    /**
     * Read fresh on each access, so it follows any change of the default locale.
     */
    val language: String
        get() = Locale.getDefault().language

    fun clearAllActivities() {
        // Iterates a copy, so the list may change while finish runs, then clears it.
        for (activity in ArrayList(allActivities)) {
            activity.finish()
        }
        allActivities.clear()
    }

    /** 记录本次登录是否为第三方登录 */
    fun setThirdPartyLogin(isThirdParty: Boolean) {
        PSP.setThirdPartLogin(isThirdParty)
    }
}
