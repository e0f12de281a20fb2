/*
 * A settings screen for a paired wearable. init binds the setting rows, checkboxes and labels and
 * routes their clicks to onClick. initData then restores the access token, reconnects Bluetooth,
 * shows or hides rows by the stored device type, and fills the version, auto-sync and unit views
 * from stored preferences. Most rows switch to another settings UI through changeUI. The
 * raise-to-wake checkbox instead sends a Bluetooth switch command and shows a progress dialog;
 * onBluetoothResult then closes the dialog and either stores the new state or flips the checkbox
 * back.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.common.BuildVersionVal
import cn.selnorex.common.camera.CameraActivity
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.PermissionUtils
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommAboutUsUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommInactivityNewUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommNotificationUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommPreSleepNewUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommReSetUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommUnitUI
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.server.ServerVal
import cn.threeplus.selnorex.pedometer.R

class L38And42SettingUI(context: Context) : BaseUI(context) {
    companion object{
        var TAG = "38I42A设置界面"
    }
    override fun getLayoutId() = R.layout.l38and42_setting_ui

    override fun getID() = ID.L38AND42AUI

    /**
     * Shows MainUI first, then discards this screen.
     */
    override fun goBack() {
        changeUI(MainUI::class.java, false)
        deleteUI(L38And42SettingUI::class.java)
    }
    var rl_quick_view:       RelativeLayout? = null
    var camera:              RelativeLayout? = null
    var heart_rate:          RelativeLayout? = null
    var inactivity_alert:    RelativeLayout? = null
    var notification:        RelativeLayout? = null
    var pre_sleep:           RelativeLayout? = null
    var reset:               RelativeLayout? = null
    var units:               RelativeLayout? = null
    var layout_wach_face:    RelativeLayout? = null
    var layout_timeformat:   RelativeLayout? = null
    var vibration:           RelativeLayout? = null
    var about_us:            RelativeLayout? = null
    var cb_auto_sync:      CheckBox?    = null
    var cb_quick_view:     CheckBox?    = null
    var tv_version:          TextView? = null
    var tv_unit:             TextView? = null

    /**
     * initData and onClick read these fields through safe calls, so a view missing from the layout
     * is skipped there instead of being dereferenced.
     */
    override fun init() {
        rl_quick_view               = findViewById(R.id.rl_quick_view)
        camera                      = findViewById(R.id.layout_camera)
        heart_rate                  = findViewById(R.id.layout_heartrate)
        inactivity_alert            = findViewById(R.id.rl_inactivity)
        notification                = findViewById(R.id.layout_notification)
        pre_sleep                   = findViewById(R.id.rl_preset_sleep)
        reset                       = findViewById(R.id.layout_reset)
        units                       = findViewById(R.id.layout_lengthunits)
        layout_wach_face            = findViewById(R.id.layout_wach_face)
        layout_timeformat           = findViewById(R.id.layout_timeformat)
        vibration                   = findViewById(R.id.layout_vibration)
        about_us                    = findViewById(R.id.layout_about_app)

        cb_auto_sync                = findViewById(R.id.cb_auto_sync)
        cb_quick_view               = findViewById(R.id.cb_quick_view)
        tv_version                  = findViewById(R.id.tv_version)
        tv_unit                     = findViewById(R.id.tv_unit)

        // rl_quick_view, tv_version and tv_unit get no listener, so tapping the quick view row
        // itself does nothing; only its checkbox reacts.
        setOnClickListener(camera, heart_rate, inactivity_alert, notification, pre_sleep, reset,
                units, layout_wach_face, layout_timeformat, vibration, about_us,
                cb_auto_sync, cb_quick_view)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        PermissionUtils.INSTANCE.showRequestPermission(this.context)
        // The token is taken from stored preferences only when the server value is empty, so an
        // existing token is never overwritten here.
        if (TextUtils.isEmpty(ServerVal.getAccessToken()))
            ServerVal.setAccessToken(pvSpCall.getToken())

        // When the link is down, a reconnect is started to the stored MAC.
        if (!pvBluetoothCall.isConnect())
            pvBluetoothCall.connect(pvSpCall?.getMAC())

        // "HR" shows the quick view, time format and vibration rows and hides the watch face row,
        // and "VIBE" does the reverse; any other type, or null, leaves the visibility the layout
        // declares.
        when(pvSpCall?.getDeviceType()) {
            "HR" -> {
                rl_quick_view?.visibility = View.VISIBLE
                layout_timeformat?.visibility = View.VISIBLE
                vibration?.visibility = View.VISIBLE
                layout_wach_face?.visibility = View.GONE
                // The checkbox is set only when the stored switch is true, so a stored false
                // leaves the checkbox in its layout default state.
                var status = pvSpCall?.getRaiseWakeSwitch()
                if (status!!)
                    cb_quick_view?.let { it.isChecked = status }
            }
            "VIBE" -> {
                rl_quick_view?.visibility = View.GONE
                layout_timeformat?.visibility = View.GONE
                vibration?.visibility = View.GONE
                layout_wach_face?.visibility = View.VISIBLE
            }
        }

        var version: String?
        version = context?.packageManager?.getPackageInfo(context?.packageName, 0)?.versionName
        // Non-release builds get a suffix, so a versionName of "2.1" is shown as "2.1 build".
        if (!BuildVersionVal.isRelease())
            version += " build"
        tv_version?.let { it.text = "$version" }

        val autoSyncSwitch = pvSpCall?.getAutoSyncSwitch()!!
        cb_auto_sync?.let { it.isChecked = autoSyncSwitch }

        // A stored unit of 0 shows the km label; every other value shows the US label.
        if (pvSpCall?.getUnit()!! == 0)
            tv_unit?.let { it.text = context.getString(R.string.unit_text_km) }
        else
            tv_unit?.let { it.text = context.getString(R.string.unit_text_us) }

    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already holds the
     * state the user just chose.
     */
    override fun onClick(v: View) {
        when(v.id) {
            // Auto-sync is only a local preference, so it is saved at once with no device round
            // trip.
            R.id.cb_auto_sync -> pvSpCall?.setAutoSyncSwitch(cb_auto_sync?.isChecked!!)
            R.id.cb_quick_view -> {
                // With no connection, the toggle is undone and a failure toast is shown, so the
                // checkbox keeps matching the device and nothing is sent.
                if (!pvBluetoothCall?.isConnect()!!) {
                    cb_quick_view?.let { it.isChecked = !it.isChecked }
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                    return
                }
                // 14: raise-to-wake switch
                if (cb_quick_view?.isChecked == true)
                    // The reply comes back through onBluetoothResult, which decides whether this
                    // new state is kept.
                    pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, 14, true, pvSpCall.getMAC())
                else
                    pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, 14, false, pvSpCall.getMAC())
                // The progress dialog stays open until onBluetoothResult closes it.
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
            }
            R.id.layout_camera -> {
                //打开相机界面
                var intent: Intent
                // The camera is launched as a separate activity rather than swapped in with
                // changeUI like the other rows.
                intent = Intent(context, CameraActivity::class.java)
                context.startActivity(intent)
            }
            R.id.layout_heartrate -> changeUI(HeartRateSettingNewUI::class.java, false)
            R.id.rl_inactivity -> changeUI(SettingCommInactivityNewUI::class.java, false)
            R.id.layout_notification -> changeUI(SettingCommNotificationUI::class.java, false)
            R.id.rl_preset_sleep -> changeUI(SettingCommPreSleepNewUI::class.java, false)
            R.id.layout_reset -> changeUI(SettingCommReSetUI::class.java, false)
            R.id.layout_vibration -> changeUI(L38IVirbrationUI::class.java, false)
            R.id.layout_lengthunits -> changeUI(SettingCommUnitUI::class.java, false)
            R.id.layout_wach_face -> changeUI(L42ADeviceFaceUI::class.java, false)
            R.id.layout_timeformat -> changeUI(L38ITimeFormatUI::class.java, false)
            R.id.layout_about_app -> changeUI(SettingCommAboutUsUI::class.java, false)
        }
    }

    /**
     * The dialog is closed for every command result, but only SET_SWITCH is acted on; other
     * command types are ignored.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        DialogUtil.closeDialog()
        when(bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SWITCH -> {
                LogUtil.e(TAG, "蓝牙回调成功！")
                // On success the checkbox state is stored so initData restores it next time. On
                // failure the checkbox is flipped back to the state it had before the tap.
                if (isSuccess) {
                    pvSpCall?.setRaiseWakeSwitch(cb_quick_view?.isChecked!!)
                    LogUtil.e(TAG, "设置抬手亮屏成功！")
                    ToastUtil.showToast(context as Activity, R.string.s_successful)
                } else {
                    cb_quick_view?.let { it.isChecked = !it.isChecked }
                    LogUtil.e(TAG, "设置抬手亮屏失败！")
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                }
            }
            else -> {}
        }
    }
}
