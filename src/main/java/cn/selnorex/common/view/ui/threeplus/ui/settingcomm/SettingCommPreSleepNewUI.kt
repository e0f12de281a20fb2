/*
 * Screen for presetting automatic sleep detection: an on/off switch, a bed time and an awake time.
 * init binds the views and creates a PreSleepSettingPresenter. initData reads saved values through
 * pvSpCall and, if the device can report its settings, asks the device through pvBluetoothCall.
 * The presenter answers through the PreSleepSettingView callbacks. The TextViews hold the times
 * being edited: onSelect writes picker results into them, goSave parses them and sends them to the
 * device, and setAutoSleepState stores them through pvSpCall only after the device reports
 * success.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter.PreSleepSettingPresenter
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.PreSleepSettingView
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener
import cn.selnorex.presenter.implement.PSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.device.DeviceManager

class SettingCommPreSleepNewUI : BaseUI, PreSleepSettingView, OnSelectListener {
    var sleep_cb_auto_sleep: CheckBox? = null
    var sleep_tv_bed_time_new: TextView? = null
    var sleep_tv_bed_ampm: TextView? = null
    var sleep_tv_awake_time_new: TextView? = null
    var sleep_tv_awake_ampm: TextView? = null
    var select_view_content: RelativeLayout? = null
    var main: RelativeLayout? = null
    var presenter: PreSleepSettingPresenter? = null
    /**
     * Tells onSelect which time row opened the picker: 0 is bed time, 1 is awake time. onClick
     * sets it, and onSelect ignores any other value.
     */
    var mCurrentSetView = 0

    var sv_hint:ScrollView? = null
    var ll_setting_content:LinearLayout? = null

    constructor(context: Context) : super(context) {}

    override fun init() {
        sleep_cb_auto_sleep = findViewById(R.id.sleep_cb_auto_sleep)
        sleep_tv_bed_time_new = findViewById(R.id.sleep_tv_bed_time_new)
        sleep_tv_bed_ampm = findViewById(R.id.sleep_tv_bed_ampm)
        sleep_tv_awake_time_new = findViewById(R.id.sleep_tv_awake_time_new)
        sleep_tv_awake_ampm = findViewById(R.id.sleep_tv_awake_ampm)
        select_view_content = findViewById(R.id.select_view_content)
        sv_hint = findViewById(R.id.sv_hint)
        ll_setting_content = findViewById(R.id.ll_setting_content)
        main = findViewById(R.id.main)

        presenter = PreSleepSettingPresenter(this)

        // onClick has branches only for bt_hint_ok and the two time views. The checkbox keeps its
        // own checked state, and goSave and setAutoSleepState read it back.
        setOnClickListener(  sleep_cb_auto_sleep, sleep_tv_bed_time_new, sleep_tv_bed_ampm, sleep_tv_awake_time_new,
            sleep_tv_awake_ampm,  findViewById(R.id.bt_hint_ok))
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        val isFirstEnter = PSP.isFirstPreSetSleep
        // Chooses between the first-use hint and the settings content before any value is loaded.
        firstEnter(isFirstEnter)

        //先从本地读取；设备支持读取设置协议时再从设备读取
        if (presenter != null) {
            presenter?.getBedTime(pvSpCall)
            presenter?.getAwakeTime(pvSpCall)
            presenter?.getAutoState(pvSpCall)
            val device = DeviceManager.getInstance().customDevice
            // Device values come back through queryDeviceSwitchSetting and
            // queryDeviceAutoSleepSetting. Those methods then reload the fields from the
            // presenter.
            if (device.isSupportReadSetProtocol) {
                presenter?.getSwitchSettingAndAutoSleepSetting(pvBluetoothCall)
            }
        }
    }

    override fun bedTimeView(hour: Int, minute: Int, ampm: Int) {
        var sh = hour.toString()
        var sm = minute.toString()
        LogUtil.e(TAG,"bedTimeView : hour = "+hour+",minute = "+minute+",ampm = "+ampm)
        // Pads hour and minute to two digits, so hour 7 and minute 5 show as "07:05".
        if (hour < 10) {
            sh = "0$hour"
        }
        if (minute < 10) {
            sm = "0$minute"
        }
        sleep_tv_bed_time_new?.setText(sh + ":" + sm)
        // The AM/PM label is filled only when timeFormat is 0 or 2; any other format clears it. An
        // ampm of 1 gives AM, and any other value gives PM. The !! throws if pvSpCall or its
        // timeFormat is null.
        if ((pvSpCall?.timeFormat!! != 0
                && pvSpCall?.timeFormat != 2)
        ) {
            sleep_tv_bed_ampm?.setText("")
        } else {
            sleep_tv_bed_ampm?.setText(if (ampm == 1) context.getString(R.string.s_am) else context.getString(
                R.string.s_pm
            ))
        }
    }

    /**
     * Same formatting and AM/PM rule as bedTimeView, applied to the awake-time views.
     */
    override fun awakeTimeView(hour: Int, minute: Int, ampm: Int) {

        var sh = hour.toString()
        var sm = minute.toString()
        LogUtil.e(TAG,"awakeTimeView : hour = "+hour+",minute = "+minute+",ampm = "+ampm)
        if (hour < 10) {
            sh = "0$hour"
        }
        if (minute < 10) {
            sm = "0$minute"
        }
        sleep_tv_awake_time_new?.setText(sh + ":" + sm)
        if ((pvSpCall?.timeFormat!! != 0
                && pvSpCall?.timeFormat != 2)
        ) {
            sleep_tv_awake_ampm?.setText("")
        } else {
            sleep_tv_awake_ampm?.setText(if (ampm == 1) context.getString(R.string.s_am) else context.getString(
                R.string.s_pm
            ))
        }
    }

    override fun isAutoSleep(state: Boolean) {
        LogUtil.e(TAG,"isAutoSleep state = "+state)
        sleep_cb_auto_sleep?.isChecked = state
    }

    /**
     * Only closes the progress dialog; the state is logged and not shown.
     */
    override fun setSwitchState(state: Boolean) {
        DialogUtil.closeDialog()
        LogUtil.e(TAG,"setSwitchState state = "+state)
    }

    /**
     * Result of the device write started by goSave. On success, the times are read back from the
     * TextViews, not from presenter state, so the stored values match what the user saw. Storage
     * is left unchanged on failure.
     */
    override fun setAutoSleepState(state: Boolean) {
        LogUtil.e(TAG,"setAutoSleepState state = "+state)
        if (state) {
            ToastUtil.showToast(context as Activity, R.string.s_successful)
            // getTimeValue turns the displayed text and its AM/PM label into hour at index 0 and
            // minute at index 1.
            val bedTime = DataHelp.getTimeValue(sleep_tv_bed_time_new!!, sleep_tv_bed_ampm!!, context)
            LogUtil.w(TAG, "保存入睡时间 = " + bedTime[0] + ":" + bedTime[1])
            val wakeTime = DataHelp.getTimeValue(sleep_tv_awake_time_new!!, sleep_tv_awake_ampm!!, context)
            LogUtil.w(TAG, "保存清醒时间 = " + wakeTime[0] + ":" + wakeTime[1])
            val preSleepSwitch = sleep_cb_auto_sleep?.isChecked
            LogUtil.w(TAG, "保存开关 ："+ preSleepSwitch)
            pvSpCall?.setBedtimeHour(bedTime[0])
            pvSpCall?.setBedTimeMin(bedTime[1])
            pvSpCall?.setAwakeTimeHour(wakeTime[0])
            pvSpCall?.setAwakeTimeMin(wakeTime[1])
            pvSpCall?.setAutoSleepSwitch(preSleepSwitch!!)
        } else {
            ToastUtil.showToast(context as Activity, R.string.s_failed)
        }
    }

    override fun timeError() {

        ToastUtil.showToast(context as Activity, R.string.scps_time)
    }


    override fun deviceDisconnect() {

        ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
    }

    override fun cancelDialog() {

        DialogUtil.closeDialog()
    }

    override fun showDialog() {

        // The dialog cannot be cancelled by the user. addDialogTimeOut from the base class limits
        // how long it stays open.
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
        addDialogTimeOut()
    }

    override fun bluetoothClose() {

        ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // Asks the system to turn Bluetooth on only when the adapter is off; the toast is shown
        // either way.
        if (!bluetoothAdapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(intent)
        }
    }

    override fun queryDeviceSwitchSetting(state: Boolean) {
        // A successful device read of the switch is followed by reloading the auto-sleep state
        // from the presenter, so the checkbox follows the new value.
        if (state) {
            //获取自动睡眠监测开关
            presenter?.getAutoState(pvSpCall)
        }
    }

    override fun queryDeviceAutoSleepSetting(state: Boolean) {
        if (state) {
            //获取入睡时间
            presenter?.getBedTime(pvSpCall)
            //获取清醒时间
            presenter?.getAwakeTime(pvSpCall)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_hint_ok -> {
                // Saving the flag keeps the hint from appearing on later visits to this screen.
                PSP.isFirstPreSetSleep = false
                firstEnter(false)
            }
            R.id.sleep_tv_bed_time_new -> if (presenter != null) {
                mCurrentSetView = 0
                // getTimeIndex converts the shown time into three picker positions, which become
                // the picker's initial selection.
                val time = DataHelp.getTimeIndex(sleep_tv_bed_time_new!!, sleep_tv_bed_ampm!!, pvSpCall.timeFormat, context)
                presenter?.showSelectView(pvSpCall, main, context, this, time[0], time[1], time[2])
            }
            R.id.sleep_tv_awake_time_new -> if (presenter != null) {
                mCurrentSetView = 1
                val time = DataHelp.getTimeIndex(sleep_tv_awake_time_new!!, sleep_tv_awake_ampm!!, pvSpCall.timeFormat, context)
                presenter?.showSelectView(pvSpCall, main, context, this, time[0], time[1], time[2])
            }
        }
    }

    /**
     * Picker callback. Left and middle items become "hour:minute" text for the row chosen by
     * mCurrentSetView. When no right-hand item is supplied, the method returns early and the row's
     * AM/PM label keeps its previous text.
     */
    override fun onSelect(
        leftData: Item?, leftPosition: Int, middleData: Item?, middlePosition: Int,
        rightData: Item?, rightPosition: Int
    ) {
        LogUtil.e(TAG,"leftData = "+leftData+",leftPosition = "+leftPosition+",middleData = "+middleData+",middlePosition = "+middlePosition+",rightData = "+rightData+",rightPosition = "+rightPosition)
        CommSelectView.getInstance(context).dismiss()
        when (mCurrentSetView) {
            0 -> {
                sleep_tv_bed_time_new?.text = leftData?.name.toString() + ':' + middleData?.name.toString()
                if (rightData == null) {
                    return
                }
                sleep_tv_bed_ampm?.text = rightData.name.toString()
            }
            1 -> {
                sleep_tv_awake_time_new?.text = leftData?.name.toString() + ':' + middleData?.name.toString()
                if (rightData == null) {
                    return
                }
                sleep_tv_awake_ampm?.text = rightData.name.toString()
            }
        }
    }


    override fun onCancel() { //取消
        CommSelectView.getInstance(context).dismiss()
    }

    /**
     * Returns to the settings screen that matches deviceType; any other type causes no screen
     * change. The presenter is released and set to null, so onClick and goSave do nothing if they
     * are called afterwards.
     */
    override fun goBack() {
        onCancel()
        when (pvSpCall?.deviceType) {
            "HR" -> changeUI(L38And42SettingUI::class.java, false)
            "VIBE" -> changeUI(L38And42SettingUI::class.java, false)
            "LITE" -> changeUI(L28TSettingUI::class.java, false)
        }
        if (presenter != null) {
            presenter!!.onDestory()
            presenter = null
        }
        deleteUI(SettingCommPreSleepNewUI::class.java)
    }

    /**
     * Sends the displayed values to the device without saving them locally. Local storage happens
     * in setAutoSleepState once the device replies.
     */
    override fun goSave() {
        if (presenter == null) {
            return
        }
        onCancel()
        val preBedTime = DataHelp.getTimeValue(sleep_tv_bed_time_new!!, sleep_tv_bed_ampm!!, context)
        LogUtil.w(TAG, "入睡时间 = " + preBedTime[0] + ":" + preBedTime[1])
        val preWakeTime = DataHelp.getTimeValue(sleep_tv_awake_time_new!!, sleep_tv_awake_ampm!!, context)
        LogUtil.w(TAG, "清醒时间 = " + preWakeTime[0] + ":" + preWakeTime[1])
        val preSleepSwitch: Boolean? = sleep_cb_auto_sleep?.isChecked
        LogUtil.w(TAG, "开关是否打开："+preSleepSwitch)
        // The !! throws if the checkbox was never bound.
        presenter?.sendDeviceData(context, pvBluetoothCall,
                preSleepSwitch!!, preBedTime[0], preBedTime[1], preWakeTime[0], preWakeTime[1])
    }


    override fun getID(): String? {
        return ID.SETTINGPRESLEEPUI
    }

    override fun getLayoutId(): Int {
        return R.layout.comm_settting_pre_sleep_ui
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * true shows the hint and hides the save button and the settings; false does the reverse.
     * false also removes sv_hint from main, so a later call with true only changes the visibility
     * of a detached view.
     */
    fun firstEnter(state: Boolean) {
        if (state) {
            sv_hint?.visibility = View.VISIBLE
            titleManager?.getSaveView(true)?.visibility = View.GONE
            ll_setting_content?.visibility = View.GONE
           }else{
            titleManager?.getSaveView(true)?.visibility = View.VISIBLE
            sv_hint?.visibility = View.GONE
            main?.removeView(sv_hint)
            ll_setting_content?.visibility = View.VISIBLE
        }
    }

    companion object {
        val TAG = "预设睡眠"

    }
}
