/*
 * Shows and edits a wearable's heart-rate settings: an auto-measure switch with its sampling
 * period, and an alarm switch with low and high thresholds. initData reads stored values from
 * pvSpCall, clamps them, and turns them into indexes into the three option lists from DataHelp. On
 * the first load of a visit while connected, it also asks the device for its current values
 * through pvBluetoothCall. Tapping a period or threshold label opens a shared ProfileWheelView;
 * its listener writes a working index, and the ok button copies that index into the matching cache
 * index. The cache indexes drive both the labels and what goSave sends, and device replies arrive
 * in onBluetoothResult, which stores confirmed values or reloads the screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

@Deprecated(message = "")
class HeartRateSettingUI(context: Context) : BaseUI(context) {

    var sv_hint: ScrollView? = null
    var heart_rate_content_view: LinearLayout? = null
    //自动上报
    var heart_rate_cb_auto: CheckBox? = null//自动上报开关
    var heart_rate_tv_frequency: TextView? = null//采样周期
    //确定，取消按钮
    var cancel: TextView? = null//取消
    var ok: TextView? = null//确定
    //选项框
    var select_view_content: RelativeLayout? = null
    var data_wheel_view: ProfileWheelView? = null
    //高低报警
    var heart_rate_cb_alert: CheckBox? = null//高低报警阈值开关
    var heart_rate_tv_low_limit: TextView? = null//低
    var heart_rate_tv_high_limit: TextView? = null//高
    var layout_frequency: RelativeLayout? = null//自动上报布局
    var layout_limit: LinearLayout? = null//高低值报警布局
    var bt_hint_ok: Button? = null//第一次进入时了解按钮
    /**
     * Tells the wheel listener, setDataViewSelectType and the ok button which of the three values
     * the open wheel is editing; it stays -1 until the first label tap, so the listener and ok
     * change nothing before then.
     */
    var CURRENT_TYPE = -1//选项框状态
    val CURRENT_FREQUENCY = 1
    val CURRENT_LOW = 2
    val CURRENT_HEIGH = 3
    /**
     * Makes the device query in initData run once per visit: initData is entered again from
     * onBluetoothResult after each query reply, and goBack clears the flag for the next visit.
     */
    var firstEnter: Boolean = false
    /**
     * Working indexes, updated on every wheel scroll; they only take effect when ok copies them
     * into the cache fields below.
     */
    var heartReateFPosition: Int = 0
    var heartRateLowPosition = 0
    var heartRateHeighPosition = 0
    /**
     * Confirmed indexes into the three lists; setTextViewValue, goSave and the success branches of
     * onBluetoothResult read these, not the working ones.
     */
    var heartReateFPositionCache: Int = 0
    var heartRateLowPositionCache = 0
    var heartRateHeighPositionCache = 0
    /**
     * Filled in initData and kept across repeated initData calls, since each list is replaced only
     * while it is empty.
     */
    var heartRateFrequencyList = arrayListOf<Item>()   //采样周期的选项
    var heartRateLowList = arrayListOf<Item>() //低的选项
    var heartRateHeighList = arrayListOf<Item>()   //高的选项
    /**
     * Routes the wheel's selection to the working index named by CURRENT_TYPE; any other type,
     * including the initial -1, is ignored.
     */
    val listener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            when (CURRENT_TYPE) {
                CURRENT_FREQUENCY -> heartReateFPosition = position
                CURRENT_LOW -> heartRateLowPosition = position
                CURRENT_HEIGH -> heartRateHeighPosition = position
            }
        }
    }

    companion object {
        var TAG = "心率设置"
    }

    /**
     * Binds every view by id and sends clicks from the two switches, the three value labels, the
     * wheel buttons and the hint button to onClick.
     */
    override fun init() {
        sv_hint = findViewById(R.id.sv_hint)
        heart_rate_content_view = findViewById(R.id.heart_rate_content_view)
        heart_rate_cb_auto = findViewById(R.id.heart_rate_cb_auto)
        heart_rate_tv_frequency = findViewById(R.id.heart_rate_tv_frequency)
        cancel = findViewById(R.id.cancel)
        ok = findViewById(R.id.ok)
        select_view_content = findViewById(R.id.select_view_content)
        data_wheel_view = findViewById(R.id.data_wheel_view)
        heart_rate_cb_alert = findViewById(R.id.heart_rate_cb_alert)
        heart_rate_tv_low_limit = findViewById(R.id.heart_rate_tv_low_limit)
        heart_rate_tv_high_limit = findViewById(R.id.heart_rate_tv_high_limit)
        layout_frequency = findViewById(R.id.layout_frequency)
        layout_limit = findViewById(R.id.layout_limit)
        bt_hint_ok = findViewById(R.id.bt_hint_ok)
        setOnClickListener(heart_rate_cb_auto, heart_rate_cb_alert, heart_rate_tv_frequency, heart_rate_tv_low_limit, heart_rate_tv_high_limit, ok, cancel, bt_hint_ok)
    }

    /**
     * Can run several times per visit: once on entry and again after each device query reply, so
     * every step here must be safe to repeat.
     */
    override fun initData() {
        // The stored first-come state decides the layout: false shows the hint scroll view and
        // hides the save button and content until bt_hint_ok stores true.
        val isFirstEnter = pvSpCall?.getHeartFirstComeState()!!
        if (!isFirstEnter) {
            sv_hint?.visibility = View.VISIBLE
            titleManager?.getSaveView(true)?.visibility = View.GONE
            heart_rate_content_view?.visibility = View.GONE
        } else {
            titleManager?.getSaveView(true)?.visibility = View.VISIBLE
            sv_hint?.visibility = View.GONE
            heart_rate_content_view?.visibility = View.VISIBLE
        }
        data_wheel_view?.setOnItemSelectedListener(listener)
        // Each section's layout is shown only while its stored switch is on, matching what onClick
        // does when the user toggles that checkbox.
        val heartAuto = pvSpCall?.getHeartRateAutoTrackSwitch()!!
        if (heartAuto) {
            layout_frequency?.visibility = View.VISIBLE
        } else {
            layout_frequency?.visibility = View.GONE
        }
        val heartAutoAlert = pvSpCall?.getHeartRateRangeAlertSwitch()!!
        if (heartAutoAlert) {
            layout_limit?.visibility = View.VISIBLE
        } else {
            layout_limit?.visibility = View.GONE
        }
        heart_rate_cb_auto?.isChecked = heartAuto
        heart_rate_cb_alert?.isChecked = heartAutoAlert
        //显示心率值
        var frequencyValue = pvSpCall?.getHeartRateFrequency()!!//自动心率周期
        // Out-of-range stored values fall back to the lower bound, so 70 becomes 5 here, 20
        // becomes 30 for the low limit and 250 becomes 90 for the high limit.
        if (frequencyValue > 60 || frequencyValue < 5) { // 5 <= value <= 60
            frequencyValue = 5
        }
        var lowValue = pvSpCall?.getHeartRateMin()!!//心率报警阈值
        if (lowValue > 80 || lowValue < 30) { // 30 <= value <= 80
            lowValue = 30
        }
        var heighValue = pvSpCall?.getHeartRateMax()!!//心率报警阈值
        if (heighValue > 230 || heighValue < 90) { // 90 <= value <= 230
            heighValue = 90
        }

        LogUtil.e(TAG, "auto = $heartAuto" + ",alert = $heartAutoAlert," + "frequencyValue = $frequencyValue," + "lowValue = $lowValue" + ",heighValue = $heighValue")
        //对心率周期的值做处理  上限60 下限5
        heartReateFPosition = if (frequencyValue == 5) 0 else frequencyValue / 15
        heartReateFPositionCache = if (frequencyValue == 5) 0 else frequencyValue / 15
        //对心率低值做处理  上限80 下限30 间隔10
        heartRateLowPosition = lowValue / 10 - 3
        heartRateLowPositionCache = heartRateLowPosition
        //对心率高值做处理    上限230 下限90 间隔10
        heartRateHeighPosition = heighValue / 10 - 9
        heartRateHeighPositionCache = heartRateHeighPosition
        if (heartRateFrequencyList.size <= 0) {
            heartRateFrequencyList = DataHelp.getHeartFrequencyData()
        }
        if (heartRateLowList.size <= 0) {
            heartRateLowList = DataHelp.getHeartLowData()
        }
        if (heartRateHeighList.size <= 0) {
            heartRateHeighList = DataHelp.getHeartHeighData()
        }
        // Labels are read through the cache indexes, so each list must be longer than the largest
        // index computed above, or the lookup throws.
        setTextViewValue()
        // Only the first initData of a visit while connected sends the two queries. The progress
        // dialog stays up until a reply reaches onBluetoothResult, and each reply runs initData
        // again, which rereads pvSpCall.
        if (pvBluetoothCall?.isConnect()!! && !firstEnter) {
            firstEnter = true
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
            pvBluetoothCall?.getAutoHeartRateFrequency(pvBluetoothCallback)
            pvBluetoothCall?.getHeartRateAlarmThreshold(pvBluetoothCallback)
        }
    }

    /**
     * Looks up each list with its cache position and appends the unit: min for the period and bpm
     * for both limits.
     */
    fun setTextViewValue() {
        heart_rate_tv_frequency?.text = "${heartRateFrequencyList[heartReateFPositionCache].name} min"
        heart_rate_tv_low_limit?.text = "${heartRateLowList[heartRateLowPositionCache].name} bpm"
        heart_rate_tv_high_limit?.text = "${heartRateHeighList[heartRateHeighPositionCache].name} bpm"
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The checkbox has already toggled when the click arrives, so isChecked is the new
            // state; only visibility changes here, and nothing is sent until goSave.
            R.id.heart_rate_cb_auto -> {
                if (heart_rate_cb_auto?.isChecked == true) { //自动上报点击事件
                    layout_frequency?.visibility = View.VISIBLE
                } else {
                    layout_frequency?.visibility = View.GONE
                }
            }
            R.id.heart_rate_cb_alert -> {
                if (heart_rate_cb_alert?.isChecked == true) { //自动高低报警点击事件
                    layout_limit?.visibility = View.VISIBLE
                } else {
                    layout_limit?.visibility = View.GONE
                }
            }
            // Each label tap records which value is being edited and opens the wheel at that
            // value's confirmed index.
            R.id.heart_rate_tv_frequency -> {
                CURRENT_TYPE = CURRENT_FREQUENCY
                setDataViewSelectType(CURRENT_TYPE, heartReateFPositionCache)
            }
            R.id.heart_rate_tv_low_limit -> {
                CURRENT_TYPE = CURRENT_LOW
                setDataViewSelectType(CURRENT_TYPE, heartRateLowPositionCache)
            }
            R.id.heart_rate_tv_high_limit -> {
                CURRENT_TYPE = CURRENT_HEIGH
                setDataViewSelectType(CURRENT_TYPE, heartRateHeighPositionCache)
            }
            // Confirming copies the edited value's working index into its cache and refreshes the
            // labels; cancel only hides the wheel, so the cache and labels keep their previous
            // values.
            R.id.ok -> {//选项框确定
                select_view_content?.visibility = View.GONE
                when (CURRENT_TYPE) {
                    CURRENT_FREQUENCY -> heartReateFPositionCache = heartReateFPosition
                    CURRENT_LOW -> heartRateLowPositionCache = heartRateLowPosition
                    CURRENT_HEIGH -> heartRateHeighPositionCache = heartRateHeighPosition
                }
                setTextViewValue()
            }
            R.id.cancel -> {//选项框取消
                select_view_content?.visibility = View.GONE
            }
            // Stores that the hint was read, so later initData calls skip it, and reveals the
            // content and the save button.
            R.id.bt_hint_ok -> {
                pvSpCall?.setHeartFirstComeState(true)
                sv_hint?.visibility = View.GONE
                heart_rate_content_view?.visibility = View.VISIBLE
                titleManager?.getSaveView(true)?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Closes an open wheel without applying its selection, then sends nothing unless Bluetooth is
     * on and the device is connected, showing a different toast for each case.
     */
    override fun goSave() {
        if (select_view_content?.visibility == View.VISIBLE) {
            select_view_content?.visibility = View.GONE
        }
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
            return
        }
        if (!pvBluetoothCall.isConnect()) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }
        // The switch command is sent in both cases. Turning it off also sends a frequency of 0.
        if (heart_rate_cb_auto?.isChecked == true) {
            LogUtil.e(TAG, "开启自动心率")
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 18, heart_rate_cb_auto!!.isChecked)
            // The period is sent as the selected item's name parsed to an int, so item names must
            // be numeric or toInt throws NumberFormatException.
            val value: String = heartRateFrequencyList[heartReateFPositionCache].name
            val frequency = value.toInt()
            LogUtil.e(TAG, "开启自动心率->测量周期：$frequency 分钟")
            pvBluetoothCall?.setAutoHeartRateFrequency(pvBluetoothCallback, frequency, pvSpCall.getMAC())
        } else {
            LogUtil.e(TAG, "关闭自动心率")
            pvBluetoothCall?.setSwitchSetting(pvBluetoothCallback, 18, false)
            pvBluetoothCall?.setAutoHeartRateFrequency(pvBluetoothCallback, 0, pvSpCall.getMAC())
        }
        // Low and high are read from the cached items in both branches, so thresholds are sent
        // even with the alarm off; only the on flag, 1 or 0, differs.
        val isAlert = heart_rate_cb_alert?.isChecked
        val min: String = heartRateLowList[heartRateLowPositionCache].name
        val low = min.toInt()
        val heigh = heartRateHeighList[heartRateHeighPositionCache].name.toInt()

        // Equal limits stop the save with a toast and no progress dialog; by this point the switch
        // and period commands have already been sent.
        if (low == heigh) {
            ToastUtil.showToast(context as Activity, R.string.setting_heart_limit)
            return
        }
        if (isAlert == true) { // 心率开启阈值报警
            LogUtil.e(TAG, "心率自动报警打开,最小值 = $low,最大值 = $heigh")
            pvBluetoothCall?.setHeartRateAlarmThreshold(pvBluetoothCallback, 1, low, heigh, pvSpCall.getMAC())
        } else {//心率不开启阈值报警
            LogUtil.e(TAG, "心率自动报警关闭,最小值 = $low,最大值 = $heigh")
            pvBluetoothCall?.setHeartRateAlarmThreshold(pvBluetoothCallback, 0, low, heigh, pvSpCall.getMAC())
        }
        // The dialog opens after the commands are issued and is closed by the first
        // onBluetoothResult call of any type.
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
    }

    /**
     * Every reply first closes the progress dialog, then stores the value the device has just
     * confirmed.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SWITCH -> {
                // On success the checkbox state is stored; on failure its opposite is stored.
                if (isSuccess) {
                    LogUtil.e(TAG, "自动心率开关设置成功！")
                    pvSpCall?.setHeartRateAutoTrackSwitch(heart_rate_cb_auto!!.isChecked)
                } else {
                    LogUtil.e(TAG, "自动心率开关设置失败！")
                    pvSpCall?.setHeartRateAutoTrackSwitch(!heart_rate_cb_auto!!.isChecked)
                }
            }
            PVBluetoothCallback.BluetoothCommandType.SET_HEART_RATE_FREQUENCY -> {
                if (isSuccess) {
                    // The stored period is read again from the cache index and parsed the same way
                    // goSave did.
                    val value: String = heartRateFrequencyList[heartReateFPositionCache].name
                    val frequency = value.toInt()
                    LogUtil.e(TAG, "自动心率周期设置成功！value =" + frequency)
                    pvSpCall?.setHeartRateFrequency(frequency)
                } else {
                    LogUtil.e(TAG, "自动心率周期设置失败！")
                }
            }
            PVBluetoothCallback.BluetoothCommandType.SET_HEART_RATE_ALARM_THRESHOLD -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "自动心率阈值设置成功！")
                    val min: String = heartRateLowList[heartRateLowPositionCache].name
                    pvSpCall?.setHeartRateMin(min.toInt())
                    val heigh: String = heartRateHeighList[heartRateHeighPositionCache].name
                    pvSpCall?.setHeartRateMax(heigh.toInt())
                    // Only the threshold reply shows the success toast.
                    ToastUtil.showToast(context as Activity, R.string.s_successful)
                } else {
                    LogUtil.e(TAG, "自动心率阈值设置失败！")
                }
            }
            // Query replies reload the screen; firstEnter is already true, so this initData call
            // does not query again.
            PVBluetoothCallback.BluetoothCommandType.GET_HEART_RATE_FREQUENCY -> {
                LogUtil.e(TAG, "1查询成功！")
                initData()
            }
            PVBluetoothCallback.BluetoothCommandType.GET_HEART_RATE_ALARM_THRESHOLD -> {
                LogUtil.e(TAG, "2查询成功！")
                DialogUtil.closeDialog()
                initData()
            }
            else -> {
            }
        }
    }

    /**
     * 显示选项框
     *
     */
    fun setDataViewSelectType(type: Int, position: Int) {
        // Toggles the wheel panel rather than always opening it, so tapping a label while the
        // panel is open closes it. The list comes from CURRENT_TYPE, which onClick sets just
        // before the call, and position becomes the wheel's starting selection.
        if (select_view_content?.visibility == View.GONE) {
            select_view_content?.visibility = View.VISIBLE
        } else {
            select_view_content?.visibility = View.GONE
        }
        when (CURRENT_TYPE) {
            CURRENT_FREQUENCY -> data_wheel_view?.setData(heartRateFrequencyList, position, true, true, 6)
            CURRENT_LOW -> data_wheel_view?.setData(heartRateLowList, position, true, true, 6)
            CURRENT_HEIGH -> data_wheel_view?.setData(heartRateHeighList, position, true, true, 6)
        }
    }

    override fun getLayoutId(): Int = R.layout.heart_rate_setting_ui

    override fun getID(): String? = ID.HEARTRATESETTINGUI

    /**
     * Back first closes an open wheel; otherwise it clears firstEnter so the next visit queries
     * the device again, switches to L38And42SettingUI and removes this screen.
     */
    override fun goBack() {
        if (select_view_content?.visibility == View.VISIBLE) {
            select_view_content?.visibility = View.GONE
        } else {
            firstEnter = false
            changeUI(L38And42SettingUI::class.java, false)
            deleteUI(HeartRateSettingUI::class.java)
        }
    }

}
