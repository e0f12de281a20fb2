/*
 * Shows seven notification-category switches and an "all" box, loads them from the stored settings
 * in pvSpCall and saves them to a connected device over Bluetooth. initData fills the boxes from
 * storage and, when the device can report its settings, asks it for them; that reply arrives in
 * onBluetoothResult as GET_SWITCH and reloads the boxes. goSave checks the Bluetooth state and
 * connection, then syncData sends one write per box and sets sendState. onBluetoothResult counts
 * the write replies in total and stores the box states in pvSpCall when the count reaches seven.
 * onBluetoothFail and the Bluetooth-off event clear total and sendState.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.CheckBox

import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.DeviceUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.device.DeviceManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *通知开关设置界面
 */
class SettingCommNotificationUI(context: Context) : BaseUI(context) {

    override fun getLayoutId(): Int {
        return R.layout.comm_notifaction_ui
    }

    override fun goBack() {
        // EventBus is unregistered before the screen is left, so a later Bluetooth-off event does
        // not reach onCallBackHandle on a removed screen.
        setEventBus(false)
        val deviceType = pvSpCall?.deviceType
        // "HR" and "VIBE" both return to L38And42SettingUI and "LITE" returns to L28TSettingUI.
        // For any other value, or null, no screen is changed to, but this screen is still deleted.
        when (deviceType) {
            "HR" -> changeUI(L38And42SettingUI::class.java, false)
            "VIBE" -> changeUI(L38And42SettingUI::class.java, false)
            "LITE" -> changeUI(L28TSettingUI::class.java, false)
        }
        deleteUI(SettingCommNotificationUI::class.java)
    }

    /**
     * These fields stay null until init binds them, so every later read uses safe calls.
     */
    var notification_all: CheckBox? = null
    var notification_income_call: CheckBox? = null
    var notification_miss_call: CheckBox? = null
    var notification_sms: CheckBox? = null
    var notification_email: CheckBox? = null
    var notification_social: CheckBox? = null
    var notification_calendar: CheckBox? = null
    var notification_loss: CheckBox? = null

    /**
     * Counts write replies during a save; it is reset to 0 on success, on failure and when
     * Bluetooth turns off during a save.
     */
    var total: Int = 0

    /**
     * True from syncData until the seventh write reply, a failure or Bluetooth turning off.
     * onBluetoothResult uses it to count only write replies, and onBluetoothFail and
     * onCallBackHandle use it to decide whether to show a failure toast.
     */
    private var sendState: Boolean = false

    override fun init() {
        // Registration is needed for onCallBackHandle to receive events; goBack undoes it.
        setEventBus(true)
        notification_all = findViewById(R.id.notification_all)
        notification_income_call = findViewById(R.id.notification_income_call)
        notification_miss_call = findViewById(R.id.notification_miss_call)
        notification_sms = findViewById(R.id.notification_sms)
        notification_email = findViewById(R.id.notification_email)
        notification_social = findViewById(R.id.notification_social)
        notification_calendar = findViewById(R.id.notification_calendar)
        notification_loss = findViewById(R.id.notification_loss)

        // Every box shares one listener, so all clicks go through onClick.
        setOnClickListener(notification_all,notification_miss_call,notification_income_call,notification_sms
                ,notification_email,notification_social,notification_calendar,notification_loss)

        // Any exception from the lookup or from starting the activity is only printed, so the
        // screen still opens.
        try {
            //获取打开系统通知权限的意图
            var intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            // MATCH_DEFAULT_ONLY lists only activities that can take an implicit intent, so an
            // empty list means the settings page cannot be started this way.
            val list = context.packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY)
            // The listener settings page opens on each init while this package is not listed, and
            // only if some activity handles the action.
            if (list.isNotEmpty() && !isNotificationEnabled()) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNotificationEnabled(): Boolean {
        // Does a plain substring match on the package name; if the setting is absent the safe call
        // yields null and the result is false.
        return Settings.Secure.getString(context.contentResolver,
                "enabled_notification_listeners")?.contains(context.packageName) ?: false
    }


    override fun initData() {
        // The context is cast to Activity here and in every toast, so this screen needs an
        // Activity context.
        DeviceUtil.checkNotificationPermission(context as Activity)
        // The boxes are first filled from stored values, so they show a state even when no device
        // reply comes.
        var call = pvSpCall.callSwitch
        notification_income_call?.isChecked = call
        var miss = pvSpCall?.missCallSwitch!!
        notification_miss_call?.isChecked = miss
        var sms = pvSpCall.smsSwitch
        notification_sms?.isChecked = sms
        var email = pvSpCall.emailSwitch
        notification_email?.isChecked = email
        var social = pvSpCall.socialSwitch
        notification_social?.isChecked = social
        var calendar = pvSpCall.calendarSwitch
        notification_calendar?.isChecked = calendar
        var loss = pvSpCall.antiSwitch
        notification_loss?.isChecked = loss

        // "all" is checked only if all seven stored values are true; for example six true and loss
        // false leaves it unchecked.
        var switch = call && miss && sms && email && social && calendar && loss
        notification_all?.isChecked = switch

        // Only a connected device that supports the read protocol is asked for its settings; the
        // loading dialog and its timeout stay until the GET_SWITCH reply closes them.
        if (pvBluetoothCall?.isConnect == true) {
            val customDevice = DeviceManager.getInstance().customDevice
            if (customDevice.isSupportReadSetProtocol) {
                DialogUtil.showLoadingDialog(context, true)
                addDialogTimeOut()
                pvBluetoothCall?.getSwitchSetting(pvBluetoothCallback, pvSpCall?.mac)
            }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clicking "all" copies its new state to all seven boxes; if the box were unbound,
            // isSelect is null and the else branch clears all seven.
            R.id.notification_all -> {
                var isSelect = notification_all?.isChecked
                if (isSelect == true) {
                    notification_income_call?.isChecked = true
                    notification_miss_call?.isChecked = true
                    notification_sms?.isChecked = true
                    notification_email?.isChecked = true
                    notification_social?.isChecked = true
                    notification_calendar?.isChecked = true
                    notification_loss?.isChecked = true
                } else {
                    notification_income_call?.isChecked = false
                    notification_miss_call?.isChecked = false
                    notification_sms?.isChecked = false
                    notification_email?.isChecked = false
                    notification_social?.isChecked = false
                    notification_calendar?.isChecked = false
                    notification_loss?.isChecked = false
                }
            }
            // A single-box click keeps the state the click gave it; the shared work is
            // checkAllState below.
            R.id.notification_income_call -> {
                val checked = notification_income_call?.isChecked
                if (checked != null) notification_income_call?.isChecked = checked
            }
            R.id.notification_miss_call -> {
                val checked = notification_miss_call?.isChecked
                if (checked != null) notification_miss_call?.isChecked = checked
            }
            R.id.notification_sms -> {
                val checked = notification_sms?.isChecked
                if (checked != null) notification_sms?.isChecked = checked
            }
            R.id.notification_email -> {
                val checked = notification_email?.isChecked
                if (checked != null) notification_email?.isChecked = checked
            }
            R.id.notification_social -> {
                val checked = notification_social?.isChecked
                if (checked != null) notification_social?.isChecked = checked
            }
            R.id.notification_calendar -> {
                val checked = notification_calendar?.isChecked
                if (checked != null) notification_calendar?.isChecked = checked
            }
            R.id.notification_loss -> {
                val checked = notification_loss?.isChecked
                if (checked != null) notification_loss?.isChecked = checked
            }
        }
        // Runs after every click, so unchecking one box, such as sms, also unchecks "all", and
        // checking the last unchecked one checks it.
        checkAllState()
    }

    fun checkAllState() {
        var income = notification_income_call?.isChecked
        var missc = notification_miss_call?.isChecked
        var sms = notification_sms?.isChecked
        var email = notification_email?.isChecked
        var social = notification_social?.isChecked
        var calendar = notification_calendar?.isChecked
        var loss = notification_loss?.isChecked
        // If any of the seven boxes is unbound, "all" is left as it was.
        if (income!=null&&missc!=null&&sms!=null&&email!=null&&social!=null&&calendar!=null&&loss!=null){
            var switch = income && missc && sms && email && social && calendar && loss
            notification_all?.isChecked = switch
        }
    }

    fun syncData() {
        // Set before any command goes out, so that every reply to these writes is counted.
        sendState = true
        // The dialog and timeout stay until success, a failure or Bluetooth turning off closes
        // them.
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
        addDialogTimeOut()
        var income = notification_income_call?.isChecked
        if (income != null)
            // Each box is paired with its own numeric code, and the codes do not follow box order
            // (email 8, social 7), so keep each pair together when editing. Only bound boxes send
            // a write.
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 4, income)
        var missc = notification_miss_call?.isChecked
        if (missc != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 5, missc)
        var sms = notification_sms?.isChecked
        if (sms != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 6, sms)
        var email = notification_email?.isChecked
        if (email != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 8, email)
        var social = notification_social?.isChecked
        if (social != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 7, social)
        var calendar = notification_calendar?.isChecked
        if (calendar != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 9, calendar)
        var loss = notification_loss?.isChecked
        if (loss != null)
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 0, loss)
    }

    /**
     * getSendState and setSendState change only the flag, not total.
     */
    fun getSendState(): Boolean {
        return sendState
    }

    fun setSendState(sendState: Boolean) {
        this.sendState = sendState
    }

    /**
     * Counts each switch reply while a save is in progress. syncData sends seven switch commands, so the seventh
     * reply ends a save: the box states are written to pvSpCall and the counter and sendState are
     * reset. If any box were null, fewer commands go out and this point is not reached.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // A GET_SWITCH reply never advances the count, so a device read during a save cannot end
        // the save early.
        if (sendState && bluetoothCommandType != PVBluetoothCallback.BluetoothCommandType.GET_SWITCH) total++
        if (total >= 7) {
            DialogUtil.closeDialog()
            ToastUtil.showToast(context as Activity, R.string.s_successful)
            // Storage is written only after the device has answered every write, so pvSpCall holds
            // what was sent.
            pvSpCall?.callSwitch = notification_income_call?.isChecked!!
            pvSpCall?.missCallSwitch = notification_miss_call?.isChecked!!
            pvSpCall?.smsSwitch = notification_sms?.isChecked!!
            pvSpCall?.emailSwitch = notification_email?.isChecked!!
            pvSpCall?.socialSwitch = notification_social?.isChecked!!
            pvSpCall?.calendarSwitch = notification_calendar?.isChecked!!
            pvSpCall?.antiSwitch = notification_loss?.isChecked!!
            total = 0
            sendState = false
        }

        // This is the reply to the request made in initData. It closes the loading dialog, reloads
        // the boxes from pvSpCall and then sets "all" from them.
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_SWITCH) {
            Log.e("TAG","蓝牙 = $isSuccess")
            DialogUtil.closeDialog()
            var call = pvSpCall.callSwitch
            notification_income_call?.isChecked = call
            var miss = pvSpCall?.missCallSwitch!!
            notification_miss_call?.isChecked = miss
            var sms = pvSpCall.smsSwitch
            notification_sms?.isChecked = sms
            var email = pvSpCall.emailSwitch
            notification_email?.isChecked = email
            var social = pvSpCall.socialSwitch
            notification_social?.isChecked = social
            var calendar = pvSpCall.calendarSwitch
            notification_calendar?.isChecked = calendar
            var loss = pvSpCall.antiSwitch
            notification_loss?.isChecked = loss
            checkAllState()
        }
    }

    /**
     * A failure while a save is in progress means the save failed, so only then is a failure shown. Any failure
     * clears the counter, so the next save starts again from zero.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (sendState) {
            ToastUtil.showToast(context as Activity, R.string.s_failed)
        }
        total = 0
        sendState = false
        DialogUtil.closeDialog()
    }

    /**
     * Delivered on the main thread, so views, dialogs and toasts can be used directly; events
     * arrive only between init and goBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo?) {
        when (event?.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                // Bluetooth turning off matters only during a save. initData returns the boxes to
                // the stored values, dropping edits that were not saved.
                if (sendState) {
                    initData()
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                    total = 0
                    sendState = false
                }
            }
        }
    }

    override fun goSave() {
        // The adapter state is checked before the connection, so a disabled adapter gets its own
        // message.
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
            return
        }
        if (pvBluetoothCall.isConnect) {
            syncData()
        } else if (!pvBluetoothCall.isConnect) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }
    }

    /**
     * Returns the ID constant for this screen.
     */
    override fun getID(): String? {
        return ID.COMMSETTINGNOTIFICATIONUI
    }
}
