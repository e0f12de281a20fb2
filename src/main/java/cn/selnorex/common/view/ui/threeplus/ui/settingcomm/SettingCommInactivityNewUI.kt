/*
 * Presents and edits inactivity alert settings: an on/off switch, a reminder interval, start and
 * end times with AM/PM labels, a step threshold and seven weekday toggles. In initData the screen
 * asks InactivityPresenter for stored values and for a device query, and the presenter answers
 * through InactivityView callbacks such as setInActivityDatas and showCycleDate. Tapping a row
 * records which field is being edited in CURRENT_TYP and opens a picker, and onSelect writes the
 * chosen item back into that field. goSave validates the values and sends them through the
 * presenter. They are written to local storage via getPvSpCall only when sendDataToDeviceResult
 * reports success.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter.InactivityPresenter
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.InactivityView
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener
import cn.threeplus.selnorex.pedometer.R

/**
 * Screen that implements both the presenter's view callbacks and the picker's selection listener,
 * so the presenter drives what it shows and CommSelectView reports choices back to it.
 */
class SettingCommInactivityNewUI(context: Context) : BaseUI(context), InactivityView,
    OnSelectListener
{
    // Anchor layout passed to the presenter each time a picker is shown.
    var main: RelativeLayout? = null
    // Created in init and released and set to null in goBack; every presenter call here is
    // guarded, so nothing reaches it after that.
    var preSenter: InactivityPresenter? = null

    var activity_switch: CheckBox? = null

    var ll_alert_interval: LinearLayout? = null
    var activity_tv_interval: TextView? = null

    var ll_alert_start: LinearLayout? = null
    var activity_tv_start: TextView? = null

    var ll_alert_end: LinearLayout? = null
    var activity_tv_end: TextView? = null

    var ll_alert_steps: LinearLayout? = null
    var activity_tv_step: TextView? = null

    var ok: TextView? = null
    var cancel: TextView? = null

    var select_view_content: RelativeLayout? = null

    var activity_start_tv_am_pm: TextView? = null

    var activity_end_tv_am_pm: TextView? = null

    var activity_tb_sun: ToggleButton? = null

    var activity_tb_mon: ToggleButton? = null

    var activity_tb_tue: ToggleButton? = null

    var activity_tb_wed: ToggleButton? = null

    var activity_tb_thu: ToggleButton? = null

    var activity_tb_fri: ToggleButton? = null

    var activity_tb_sat: ToggleButton? = null

    // Reminder interval in minutes, as formatted by getIntervalStr. It is set from stored data or
    // from the interval picker, and used both for the time-window check in goSave and as the value
    // sent.
    var currentInterval: Int = 0

    // Holds the detail rows; it is visible only while the switch is checked.
    var content_view: LinearLayout? = null

    // Tags for which picker is open, so onSelect knows which field the chosen item belongs to.
    val CURRENT_TYPE_INTERVAL = 1
    val CURRENT_TYPE_START = 2
    val CURRENT_TYPE_END = 3
    val CURRENT_TYPE_STEP = 4

    // Set in onClick just before a picker opens and read in onSelect.
    var CURRENT_TYP = CURRENT_TYPE_INTERVAL

    // Weekday toggles in the order initData fills them: Sunday, then Saturday down to Monday.
    // Index i matches entry i of the boolean list in showCycleDate, and this is also the order
    // passed to DataHelp.getWeekDataString.
    var tgList = ArrayList<ToggleButton>()


    override fun getLayoutId(): Int
    {
        return R.layout.setting_comm_inactivity_new_ui
    }

    override fun init()
    {
        content_view = findViewById(R.id.content_view)
        main = findViewById(R.id.main)
        activity_start_tv_am_pm = findViewById(R.id.activity_start_tv_am_pm)
        activity_end_tv_am_pm = findViewById(R.id.activity_end_tv_am_pm)

        activity_tb_sun = findViewById(R.id.activity_tb_sun)
        activity_tb_mon = findViewById(R.id.activity_tb_mon)
        activity_tb_tue = findViewById(R.id.activity_tb_tue)
        activity_tb_wed = findViewById(R.id.activity_tb_wed)
        activity_tb_thu = findViewById(R.id.activity_tb_thu)
        activity_tb_fri = findViewById(R.id.activity_tb_fri)
        activity_tb_sat = findViewById(R.id.activity_tb_sat)

        activity_switch = findViewById(R.id.activity_switch)

        ll_alert_interval = findViewById(R.id.ll_alert_interval)
        activity_tv_interval = findViewById(R.id.activity_interval)

        ll_alert_start = findViewById(R.id.ll_alert_start)
        activity_tv_start = findViewById(R.id.activity_start)

        ll_alert_end = findViewById(R.id.ll_alert_end)
        activity_tv_end = findViewById(R.id.activity_end)

        ll_alert_steps = findViewById(R.id.ll_alert_steps)
        activity_tv_step = findViewById(R.id.activity_step)

        // Registers these views for clicks; onClick below dispatches on their ids.
        setOnClickListener(
            activity_switch,
            ll_alert_interval,
            ll_alert_start,
            ll_alert_end,
            ll_alert_steps,
            ok,
            cancel,
            activity_tb_sun,
            activity_tb_mon,
            activity_tb_tue,
            activity_tb_wed,
            activity_tb_thu,
            activity_tb_fri,
            activity_tb_sat
        )

        preSenter = InactivityPresenter(this)
    }

    override fun initData()
    {

        // Cleared first so a repeated initData still leaves exactly seven entries. The list must
        // be filled before the presenter is asked for data, because showCycleDate indexes it from
        // 0 to 6.
        tgList.clear()
        tgList.add(activity_tb_sun!!)
        tgList.add(activity_tb_sat!!)
        tgList.add(activity_tb_fri!!)
        tgList.add(activity_tb_thu!!)
        tgList.add(activity_tb_wed!!)
        tgList.add(activity_tb_tue!!)
        tgList.add(activity_tb_mon!!)

        if (preSenter != null)
        {
            // Loads stored values first and then queries the device; a successful query triggers
            // another load through queryDeviceDataState.
            preSenter?.getInactivityDatas(getPvSpCall(), getContext())
            preSenter?.queryDeviceData(getPvBluetoothCall())
        }
    }

    /**
     * 重复日显示
     */
    override fun showCycleDate(cycleString: String?)
    {
        LogUtil.e(TAG, "cycleString = $cycleString")
        // The toggles are set from the stored cycle value, not from cycleString, which is only
        // logged.
        val data = getPvSpCall().getInactivityAlertCycle()
        val weekString = DataHelp.getWeekString(data)
        val valueFromWeekString = DataHelp.getValueFromWeekString(weekString)
        // Entry i of the decoded list checks tgList[i], so index 0 is Sunday and index 6 is
        // Monday.
        for (i in 0..6)
        {
            tgList[i].isChecked = valueFromWeekString[i]

        }
    }

    fun getString(id: Int): String
    {
        return getContext().getString(id)
    }

    /**
     * 设备同步状态
     */
    override fun queryDeviceDataState(state: Boolean)
    {
        if (state)
        {
            //设备同步成功
            if (preSenter != null)
            {
                // Reloads the data after the device reports success, so the fields are refreshed.
                preSenter?.getInactivityDatas(getPvSpCall(), getContext())
            }
        }
    }

    /**
     * 设置结果回调
     */
    override fun sendDataToDeviceResult(state: Boolean)
    {
        //关闭加载框
        DialogUtil.closeDialog()
        // Local storage is updated only on success. A failed send leaves the stored settings
        // unchanged while the screen still shows the edited values.
        if (state)
        {
            ToastUtil.showToast(getContext() as Activity, R.string.s_successful)

            getPvSpCall().setInactivityAlertSwitch(activity_switch?.isChecked()!!)
            getPvSpCall().setInactivityAlertInterval(currentInterval)

            // Reads the hour and minute back from the displayed text and its AM/PM label; index 0
            // is the hour and index 1 the minute.
            val array = DataHelp.getTimeValue(
                activity_tv_start!!,
                activity_start_tv_am_pm!!,
                getContext()
            )
            val startHour = array.get(0)
            val startMinute = array.get(1)

            getPvSpCall().setInactivityAlertStartHour(startHour)
            getPvSpCall().setInactivityAlertStartMin(startMinute)

            val array1 = DataHelp.getTimeValue(
                activity_tv_end!!,
                activity_end_tv_am_pm!!,
                getContext()
            )
            val endHour = array1.get(0)
            val endMinute = array1.get(1)

            getPvSpCall().setInactivityAlertEndHour(endHour)
            getPvSpCall().setInactivityAlertEndMin(endMinute)

            val stetpValue = DataHelp.getValueFromTextView(activity_tv_step!!);
            getPvSpCall().setInactivitySteps(stetpValue)

            val weekString = DataHelp.getWeekDataString(tgList)
            // The week string is packed into bytes and only the first byte is stored. Masking with
            // 0xFF turns the signed byte into 0..255, so a byte of -128 is stored as 128.
            val cycleData = DataHelp.binaryStr2Bytes(weekString)
            val data = cycleData.get(0)
            getPvSpCall().setInactivityAlertCycle(data.toInt() and 0xFF)

        } else
        {
            ToastUtil.showToast(getContext() as Activity, R.string.s_failed)
        }
    }

    // Closes both the progress dialog and any open picker.
    override fun cancelDialog()
    {
        DialogUtil.closeDialog()

        CommSelectView.getInstance(getContext()).dismiss()
    }

    override fun bluetoothClose()
    {
        ToastUtil.showToast(getContext() as Activity, R.string.s_enable_bluetooth_tip_1)
        // If Bluetooth is already on, only the toast appears; otherwise the system request to
        // enable it is started.
        val bluetoothManager = getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled)
        {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            getContext().startActivity(intent)
        }

    }

    /**
     * 设备断开连接
     */
    override fun deviceDisconnect()
    {
        ToastUtil.showToast(getContext() as Activity, R.string.cdd_devices_disconnect)
    }

    override fun showDialog()
    {
        // Arms the dialog timeout before opening the progress dialog, which sendDataToDeviceResult
        // or cancelDialog later close.
        addDialogTimeOut()
        DialogUtil.showProgressDialog(getContext(), getContext().getString(R.string.s_data_sync), false, false)
    }

    override fun showAmpmString(startAmPm: String?, endAmPm: String?)
    {
        if (activity_start_tv_am_pm != null) activity_start_tv_am_pm?.text = startAmPm
        if (activity_end_tv_am_pm != null) activity_end_tv_am_pm?.text = endAmPm
    }

    /**
     * 把分钟数转换成可读的间隔文字
     */
    fun getIntervalStr(value: Int): String?
    {
        // Examples: 45 gives "45 mins", 60 gives "1 Hour", 90 gives "1 Hour 30 mins", 120 gives "2
        // hours" and 150 gives "2 hours 30 mins".
        if (value < 60)
        {
            return "$value mins"
        }
        val minutes = value % 60
        val hours = value / 60
        if (minutes == 0)
        {
            return if (hours == 1) "$hours Hour" else "$hours hours"
        }
        return if (hours == 1) "$hours Hour $minutes mins" else "$hours hours $minutes mins"
    }

    override fun setInActivityDatas(
        state: Boolean,
        often: Int,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        steps: Int,
        cycle: List<Boolean>?
    )
    {
        LogUtil.e(
            TAG,
            "开关状态=$state,频率=$often,startHour=$startHour,startMinute=$startMinute,endHour=$endHour,endMinute=$endMinute,cycle=${cycle}"
        )
        // The interval label is rebuilt from the minute count through getIntervalStr.
        currentInterval = often
        if (activity_tv_interval != null) activity_tv_interval?.text =
            getIntervalStr(currentInterval).toString()

        // Each part of both time labels is zero-padded to two digits, so 9 and 5 become 09:05 and
        // 14 and 30 become 14:30. Hours are shown as given, and the AM/PM labels are set
        // separately by showAmpmString.
        if (startHour < 10)
        {
            if (startMinute < 10)
            {
                if (activity_tv_start != null)
                    activity_tv_start?.text = "0" + startHour + ":" + "0" + startMinute
            } else
            {
                if (activity_tv_start != null) activity_tv_start?.text =
                    "0" + startHour + ":" + startMinute
            }
        } else
        {
            if (startMinute < 10)
            {
                if (activity_tv_start != null) activity_tv_start?.text =
                    startHour.toString() + ":" + "0" + startMinute
            } else
            {
                if (activity_tv_start != null) activity_tv_start?.text =
                    startHour.toString() + ":" + startMinute
            }
        }

        if (endHour < 10)
        {
            if (endMinute < 10)
            {
                if (activity_tv_end != null) activity_tv_end?.text =
                    "0" + endHour + ":" + "0" + endMinute
            } else
            {
                if (activity_tv_end != null) activity_tv_end?.text =
                    "0" + endHour + ":" + endMinute
            }
        } else
        {
            if (endMinute < 10)
            {
                if (activity_tv_end != null) activity_tv_end?.text =
                    endHour.toString() + ":" + "0" + endMinute
            } else
            {
                if (activity_tv_end != null) activity_tv_end?.text =
                    endHour.toString() + ":" + endMinute
            }
        }
        if (activity_tv_step != null) activity_tv_step?.text = steps.toString()

        // The switch and the visibility of the detail rows follow the received state; cycle is
        // only logged, and the toggles are set by showCycleDate.
        if (activity_switch != null) activity_switch?.isChecked = state
        if (state)
        {
            content_view?.visibility = View.VISIBLE
        } else
        {
            content_view?.visibility = View.GONE
        }
    }

    override fun getID(): String?
    {
        return ID.SETTINGCOMMINACTIVITYUI
    }

    override fun goBack()
    {

        // Closes any open picker and releases the presenter, then switches back to
        // L38And42SettingUI before removing this screen.
        CommSelectView.getInstance(getContext()).dismiss()
        if (preSenter != null)
        {
            preSenter?.onDestory()
            preSenter = null
        }
        changeUI(L38And42SettingUI::class.java, false)
        deleteUI(SettingCommInactivityNewUI::class.java)
    }

    override fun onCancel()
    {
        CommSelectView.getInstance(getContext()).dismiss()
    }

    fun getIntervalStr(value: String): String? = ""

    override fun onSelect(
        leftData: Item?,
        leftPosition: Int,
        middleData: Item?,
        middlePosition: Int,
        rightData: Item?,
        rightPosition: Int
    )
    {
        LogUtil.e(
            TAG,
            "leftData = $leftData,leftPosition = $leftPosition,middleData = $middleData,middlePosition = $middlePosition,rightData = $rightData,rightPosition = $rightPosition"
        );
        CommSelectView.getInstance(getContext()).dismiss()

        if (CURRENT_TYP == CURRENT_TYPE_INTERVAL)
        {
            // leftData must be present here, since !! throws on null. The stored interval comes
            // from the item's value, while the label shows its name.
            currentInterval = leftData?.getValue()!!
            if (activity_tv_interval != null)
                activity_tv_interval?.text = leftData?.getName()
        } else if (CURRENT_TYP == CURRENT_TYPE_START)
        {
            if (activity_tv_start != null) activity_tv_start?.text =
                leftData?.getName() + ":" + middleData?.getName()

            // Without a third column, the AM/PM label keeps its previous text.
            if (rightData == null) return

            if (activity_start_tv_am_pm != null) activity_start_tv_am_pm?.text =
                rightData?.getName().toString()

        } else if (CURRENT_TYP == CURRENT_TYPE_END)
        {
            if (activity_tv_end != null) activity_tv_end?.text =
                leftData?.getName() + ":" + middleData?.getName()

            if (rightData == null) return

            if (activity_end_tv_am_pm != null) activity_end_tv_am_pm?.text =
                rightData?.getName().toString()

        } else if (CURRENT_TYP == CURRENT_TYPE_STEP)
        {
            // The step label shows the item's value, which is what getValueFromTextView reads back
            // in goSave and onClick.
            if (activity_tv_step != null) activity_tv_step?.text = leftData?.getValue().toString()
        }
    }

    override fun onClick(v: View)
    {
        when (v.id)
        {
            R.id.activity_switch ->
            {
                // Only toggles visibility; the switch state reaches storage and the device through
                // goSave.
                if (activity_switch?.isChecked == true)
                {
                    content_view?.visibility = View.VISIBLE
                } else
                {
                    content_view?.visibility = View.GONE
                }
            }

            R.id.ll_alert_interval ->
            {
                CURRENT_TYP = CURRENT_TYPE_INTERVAL
                if (preSenter != null)
                {
                    // The interval picker opens on the current interval.
                    val currentInterval = this.currentInterval
                    preSenter?.showIntervalSelectView(main, getContext(), this, currentInterval)
                }
            }
            R.id.ll_alert_start ->
            {
                CURRENT_TYP = CURRENT_TYPE_START

                if (preSenter != null)
                {
                    // Converts the displayed start time into picker positions under the current
                    // time format, so the picker opens on the shown value.
                    val timeIndex = DataHelp.getTimeIndex(
                        activity_tv_start!!,
                        activity_start_tv_am_pm!!,
                        getPvSpCall().getTimeFormat(),
                        getContext()
                    )
                    val timeAmOmIndex =
                        DataHelp.getTimeAmOmIndex(getContext(), activity_start_tv_am_pm!!);

                    preSenter?.showTimeSelectView(
                        main,
                        getContext(),
                        getPvSpCall().getTimeFormat(),
                        this,
                        timeIndex[0],
                        timeIndex[1],
                        timeAmOmIndex
                    )

                }
            }
            R.id.ll_alert_end ->
            {

                CURRENT_TYP = CURRENT_TYPE_END
                if (preSenter != null)
                {
                    // Same conversion for the end time and its AM/PM label.
                    val timeIndex = DataHelp.getTimeIndex(
                        activity_tv_end!!,
                        activity_end_tv_am_pm!!,
                        getPvSpCall().getTimeFormat(),
                        getContext()
                    )
                    val timeAmOmIndex =
                        DataHelp.getTimeAmOmIndex(getContext(), activity_end_tv_am_pm!!);
                    preSenter?.showTimeSelectView(
                        main,
                        getContext(),
                        getPvSpCall().getTimeFormat(),
                        this,
                        timeIndex[0],
                        timeIndex[1],
                        timeAmOmIndex
                    )
                }
            }
            R.id.ll_alert_steps ->
            {
                CURRENT_TYP = CURRENT_TYPE_STEP
                if (preSenter != null)
                {
                    // The position is value / 50 - 1 in integer division: 50 gives 0, 500 gives 9,
                    // and 520 also gives 9.
                    val position = DataHelp.getValueFromTextView(activity_tv_step!!) / 50 - 1
                    preSenter?.showStepSelectView(main, getContext(), this, position)
                }
            }
        }
    }

    // Callbacks that only show a toast for a time error or a repeat-day error.
    override fun timeError()
    {
        ToastUtil.showToast(getContext() as Activity, R.string.inactivity_time)
    }

    override fun repeatError()
    {
        ToastUtil.showToast(getContext() as Activity, R.string.inactivity_repeat)
    }

    override fun goSave()
    {
        val activity_switch = this.activity_switch!!.isChecked()
        // The switch is sent as 1 for on and 0 for off.
        val integer = if (activity_switch) 1 else 0
        val weekString = DataHelp.getWeekDataString(tgList)
        val interval = currentInterval;

        val timeArray = DataHelp.getTimeValue(
            activity_tv_start!!,
            activity_start_tv_am_pm!!,
            getContext()
        )
        val startHour = timeArray.get(0)
        val startMinute = timeArray.get(1)

        val timeArray1 = DataHelp.getTimeValue(
            activity_tv_end!!,
            activity_end_tv_am_pm!!,
            getContext()
        )
        val endHour = timeArray1.get(0)
        val endMinute = timeArray1.get(1)

        val stetpValue = DataHelp.getValueFromTextView(activity_tv_step!!);


        LogUtil.e(
            TAG,
            "weekString=$weekString,interval=$interval,startHour=$startHour,startMinute=$startMinute,endHour=$endHour,endMinute=$endMinute,stetpValue=$stetpValue"
        )
        // Times are compared as minutes since midnight. With a start of 09:00 (540), an end of
        // 09:30 (570) and an interval of 60, the 30-minute gap is too short, so the save stops
        // with a toast. When the end is earlier than the start, for example 22:00 to 06:00, the
        // check is skipped.
        val endTime = endHour * 60 + endMinute;
        val startTime = startHour * 60 + startMinute;
        if (endTime >= startTime && (endTime - startTime) < interval)
        {//结束时间减去开始时间 要>=最小间隔
            ToastUtil.showToast(
                getContext() as Activity,
                "End time and start time interval must be greater than or equal to " + interval + " min"
            )
            return
        }

        // The presenter reports the outcome through sendDataToDeviceResult, which is where the
        // values get stored.
        if (preSenter != null)
        {
            preSenter?.sendDataToDevice(
                getContext(),
                getPvBluetoothCall(),
                integer,
                weekString,
                interval,
                startHour,
                startMinute,
                endHour,
                endMinute,
                stetpValue
            )
        }
    }

    companion object
    {
        // Log tag used by every LogUtil call in this class.
        val TAG = "久坐提醒"
    }

}
