/*
 * A settings screen built on BaseUI. init binds the views and registers the clickable rows.
 * initData asks for permissions, connects Bluetooth if it is not connected, and fills the version,
 * sync switch and unit label from package info and pvSpCall. It also restores the server access
 * token when none is held. onClick either saves the sync switch or opens another screen through
 * changeUI. goBack returns to MainUI and deletes this screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l28setting

import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.PermissionUtils
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommAboutUsUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommNotificationUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommPreSleepNewUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommReSetUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommUnitUI
import cn.selnorex.server.ServerVal
import cn.threeplus.selnorex.pedometer.R

class L28TSettingUI(context: Context) : BaseUI(context){

    var tv_unit: TextView? = null
    var units: RelativeLayout? = null
    var auto_sync: CheckBox? = null
    var notification: RelativeLayout? = null
    var pre_sleep: RelativeLayout? = null
    var reset: RelativeLayout? = null
    var time_format: RelativeLayout? = null
    var about_us: RelativeLayout? = null
    var set_tv_version: TextView? = null

    override fun init() {
        units  = findViewById<RelativeLayout >(R.id.set_rl_unit)
        auto_sync  = findViewById<CheckBox>(R.id.set_cb_sync)
        notification  = findViewById<RelativeLayout >(R.id.set_rl_notification)
        pre_sleep  = findViewById<RelativeLayout >(R.id.set_rl_sleep)
        reset  = findViewById<RelativeLayout >(R.id.set_rl_reset)
        time_format  = findViewById<RelativeLayout >(R.id.set_rl_time_format)
        about_us  = findViewById<RelativeLayout >(R.id.set_rl_about_us)
        tv_unit = findViewById(R.id.tv_unit)
        set_tv_version  = findViewById<TextView >(R.id.set_tv_version)
        // tv_unit and set_tv_version are not passed here, so they only display values and never
        // reach onClick.
        setOnClickListener(units, auto_sync, notification, pre_sleep, reset, time_format, about_us)
    }

    override fun initData() {
        PermissionUtils.INSTANCE.showRequestPermission(context)
        if (!pvBluetoothCall.isConnect()) {
            // Connects with the saved mac only when isConnect reports no connection, so opening
            // the screen while connected does not reconnect.
            pvBluetoothCall.connect(pvSpCall?.mac)
        }
        var packageInfo: PackageInfo? = null
        var version: String? = null
        // The safe-call chain leaves version null if context or the package info is null.
        packageInfo = context?.packageManager?.getPackageInfo(context?.packageName, 0)
        version = packageInfo?.versionName

        // "true".toBoolean() is true, so the trimming block below always runs.
        val isTest = "true".toBoolean()
        if (isTest) {
            // keep only the part before "(" in the version name
            val verName = version
            var temp: List<String>? = null
            if (null != verName) {
                // For a versionName of "1.2.3(45)", split gives ["1.2.3", "45"] and get(0) keeps
                // "1.2.3". A name without "(" comes back whole.
                temp = verName.split("(")
            }
            val versionName = temp?.get(0)
            version= versionName
        }
        // String concatenation with a null version shows the text "null".
        set_tv_version?.text = ""+version
        // The !! throws if pvSpCall is null, both here and in the two uses that follow.
        auto_sync?.isChecked = pvSpCall!!.getAutoSyncSwitch()
        val unit = pvSpCall!!.getUnit()
        // Only 0 selects the metric label. Any other stored value shows the imperial label.
        if (unit == 0) {
            tv_unit?.setText("Kolograms & kilometers")
        } else {
            tv_unit?.setText("Pounds & miles")
        }
        // TextUtils.isEmpty is true for both null and a zero-length token, and either case reloads
        // the token saved in pvSpCall.
        if (TextUtils.isEmpty(ServerVal.getAccessToken())) {
            ServerVal.setAccessToken(pvSpCall!!.getToken())
        }
    }

    /**
     * Dispatches on the clicked view id. Only the checkbox branch stores state, and every other
     * branch opens a screen with the same false argument.
     */
    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.set_cb_sync){
            //自动同步功能
            pvSpCall?.setAutoSyncSwitch(auto_sync?.isChecked!!)
        }else if (i == R.id.set_rl_about_us){
            //关于我们
            changeUI(SettingCommAboutUsUI::class.java, false)
        }else if (i == R.id.set_rl_notification){
            //消息通知
            changeUI(SettingCommNotificationUI::class.java, false)
        }else if (i == R.id.set_rl_reset){
            //还原设置
            changeUI(SettingCommReSetUI::class.java, false)
        }else if (i == R.id.set_rl_sleep){
            //睡眠参数
            changeUI(SettingCommPreSleepNewUI::class.java, false)
        }else if (i == R.id.set_rl_time_format){
            //日期格式
            changeUI(L28TimeFormatUI::class.java, false)
        }else if (i == R.id.set_rl_unit){
            //测量单位
            changeUI(SettingCommUnitUI::class.java, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.l28t_settingui
    }

    override fun getID(): String? {
        return ID.L28TSETTINGUI
    }

    /**
     * Switches to MainUI first and then removes this screen through deleteUI.
     */
    override fun goBack() {
        changeUI(MainUI::class.java, false)
        deleteUI(L28TSettingUI::class.java)
    }
}
