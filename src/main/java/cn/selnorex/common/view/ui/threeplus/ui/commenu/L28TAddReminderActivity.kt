/*
 * Lets the user add a new reminder or edit an existing one, then sends it to a connected Bluetooth
 * device. The screen has six category sections (break, sleep, meal, medicine, wake-up, custom).
 * setViewState keeps at most one of them open and records it in CURRENT_TYPE, and each section has
 * seven weekday toggles and a time row that opens one shared hour/minute/AM-PM wheel picker.
 * onCreate binds the views, then initData picks add or edit mode from the intent extras, fills the
 * wheel lists and shows the starting time. Wheel scrolls only reach cache fields, and tapping ok
 * commits them. goSave validates the input, builds a ReminderBT, checks the local database for a
 * clashing reminder and calls PBluetooth, whose callback closes the progress dialog and finishes
 * with a result code.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.vdurmont.emoji.EmojiParser

import java.util.ArrayList
import java.util.Calendar

/**
 * @Description : 添加or修改ReminderActivity
 */
class L28TAddReminderActivity : BaseActivity(), View.OnClickListener {

    //变量
    var activity: Activity? = null
    /**
     * Set only in edit mode, from the "data" extra. Its remindId is skipped by checkReminder and
     * becomes the index of the changed reminder; null means a new reminder is being added.
     */
    var reminderEdit: ReminderDB? = null //需要修改的对象
    var bundle: Bundle? = null
    /**
     * True when the intent had no extras. goSave reads it to choose between PBluetooth.addReminder
     * and PBluetooth.changeReminder.
     */
    var isAddFlag: Boolean = false

    //控件
    var rl_break: RelativeLayout? = null
    var rl_sleep: RelativeLayout? = null
    var rl_eat: RelativeLayout? = null
    var rl_med: RelativeLayout? = null
    var rl_alert: RelativeLayout? = null
    var rl_custom: RelativeLayout? = null
    var go_save: TextView? = null
    var iv_title_left: ImageView? = null

    /**
     * Expandable bodies of the six sections. setViewState hides all but the one being opened.
     */
    var item_break_ll_content: LinearLayout? = null
    var item_sleep_ll_content: LinearLayout? = null
    var item_eat_ll_content: LinearLayout? = null
    var item_med_ll_content: LinearLayout? = null
    var item_alert_ll_content: LinearLayout? = null
    var item_custom_ll_content: LinearLayout? = null

    /**
     * For each category, goSave reads the seven weekday toggles in the order Sun, Sat, Fri, Thu,
     * Wed, Tue, Mon, and setWeekToggleBittonState writes them in that same order.
     */
    var item_break_sun: ToggleButton? = null
    var item_break_mon: ToggleButton? = null
    var item_break_tue: ToggleButton? = null
    var item_break_wed: ToggleButton? = null
    var item_break_thu: ToggleButton? = null
    var item_break_fri: ToggleButton? = null
    var item_break_sat: ToggleButton? = null

    var item_sleep_sun: ToggleButton? = null
    var item_sleep_mon: ToggleButton? = null
    var item_sleep_tue: ToggleButton? = null
    var item_sleep_wed: ToggleButton? = null
    var item_sleep_thu: ToggleButton? = null
    var item_sleep_fri: ToggleButton? = null
    var item_sleep_sat: ToggleButton? = null

    var item_eat_sun: ToggleButton? = null
    var item_eat_mon: ToggleButton? = null
    var item_eat_tue: ToggleButton? = null
    var item_eat_wed: ToggleButton? = null
    var item_eat_thu: ToggleButton? = null
    var item_eat_fri: ToggleButton? = null
    var item_eat_sat: ToggleButton? = null

    var item_med_sun: ToggleButton? = null
    var item_med_mon: ToggleButton? = null
    var item_med_tue: ToggleButton? = null
    var item_med_wed: ToggleButton? = null
    var item_med_thu: ToggleButton? = null
    var item_med_fri: ToggleButton? = null
    var item_med_sat: ToggleButton? = null

    var item_alert_sun: ToggleButton? = null
    var item_alert_mon: ToggleButton? = null
    var item_alert_tue: ToggleButton? = null
    var item_alert_wed: ToggleButton? = null
    var item_alert_thu: ToggleButton? = null
    var item_alert_fri: ToggleButton? = null
    var item_alert_sat: ToggleButton? = null

    var item_custom_sun: ToggleButton? = null
    var item_custom_mon: ToggleButton? = null
    var item_custom_tue: ToggleButton? = null
    var item_custom_wed: ToggleButton? = null
    var item_custom_thu: ToggleButton? = null
    var item_custom_fri: ToggleButton? = null
    var item_custom_sat: ToggleButton? = null

    /**
     * Bound to add_remind_et_custom. Its text becomes the content of a custom reminder. initData
     * and setViewState change whether it can take focus.
     */
    var item_custom_ed_name: TextView? = null
    var item_break_rl_time: LinearLayout? = null
    var item_break_tv_time: TextView? = null
    var item_break_tv_am_pm: TextView? = null
    var item_sleep_rl_time: LinearLayout? = null
    var item_sleep_tv_time: TextView? = null
    var item_sleep_tv_am_pm: TextView? = null
    var item_eat_rl_time: LinearLayout? = null
    var item_alert_tv_time: TextView? = null
    var item_alert_tv_am_pm: TextView? = null
    var item_eat_tv_time: TextView? = null
    var item_eat_tv_am_pm: TextView? = null
    var item_med_rl_time: LinearLayout? = null
    var item_med_tv_time: TextView? = null
    var item_med_tv_am_pm: TextView? = null
    var item_alert_rl_time: LinearLayout? = null
    var item_custom_rl_time: LinearLayout? = null
    var item_custom_tv_time: TextView? = null
    var item_custom_tv_am_pm: TextView? = null

    /**
     * Container of the bottom picker that all six time rows share. Its visibility is toggled by
     * setTimeViewState and forced to GONE by setViewState and goSave.
     */
    var select_view_content: RelativeLayout? = null
    var select_left_view: ProfileWheelView? = null
    var select_right_view: ProfileWheelView? = null
    var select_other_view: ProfileWheelView? = null
    var cancel: TextView? = null
    var ok: TextView? = null

    /**
     * Mirrors whether the picker is shown. Only setTimeViewState writes it.
     */
    var mCurrentBottomSelectView: Boolean = false //当前选择view默认是否可见

    //时间选择
    var mCurrentHour: Int = 0//当前小时 默认
    /**
     * mCurrentHour, mCurrentMinute and mCurrentAmPm are working values inside initData only. After
     * that, the position fields below drive both the display and the save.
     */
    var mCurrentMinute: Int = 0//当前分钟 默认
    var mCurrentAmPm: Int = 0//当前AM PM 默认
    /**
     * Committed indexes into leftDataList, rightDataList and ampmList. setTimeView shows them and
     * goSave converts them into the reminder's hour and minute.
     */
    var mCurrentHourPosition: Int = 0//当前小时 当前数据
    var mCurrentMinutePosition: Int = 0//当前分钟 当前数据
    var mCurrentAmPmPosition: Int = 0//当前AM PM 当前数据
    /**
     * Latest wheel positions, written by the wheel listeners. The ok click copies them into the
     * committed positions; cancel leaves the committed ones unchanged.
     */
    var mCurrentHourPositionCache: Int = 0
    var mCurrentMinutePositionCache: Int = 0
    var mCurrentAmPmPositionCache: Int = 0
    /**
     * Used only in add mode, to take the current time as the starting value.
     */
    var mCalendar: Calendar? = null
    private var tempTime: Long = 0

    /**
     * Log tag shared by the LogUtil calls in this class.
     */
    companion object {
        var TAG = "提醒相关操作"
            private set
    }

    //定义 类型 常量
    val CURRENT_TYPE_BREAK = 1 //休息
    val CURRENT_TYPE_SLEEP = 2 //睡眠
    val CURRENT_TYPE_EAT = 3 //饮食
    val CURRENT_TYPE_MED = 4 //服药
    val CURRENT_TYPE_WAKE = 5 //起床
    val CURRENT_TYPE_CUSTOM = 6 //自定义
    /**
     * Chosen category, one of the CURRENT_TYPE_* values, or -1 for none. initData and setViewState
     * set it, and goSave refuses to save while it is -1.
     */
    var CURRENT_TYPE = -1 //默认没选择

    //定义 展示view
    val VIEW_STATE_BREAK = 1 //休息
    val VIEW_STATE_SLEEP = 2 //睡眠
    val VIEW_STATE_MEAL = 3 //饮食
    val VIEW_STATE_MED = 4 //服药
    val VIEW_STATE_WAKE = 5 //起床
    val VIEW_STATE_CUSTOM = 6 //自定义
    /**
     * Last header tapped. The VIEW_STATE_* numbers equal the CURRENT_TYPE_* numbers, which lets
     * initData pass CURRENT_TYPE straight to setViewState.
     */
    var mCurrentViewSate = -1

    /**
     * Filled in initData from DataHelp. The hour list depends on the time format, so hour
     * positions only make sense against the list built for the current format.
     */
    var leftDataList: ArrayList<Item> = ArrayList()
    var rightDataList: ArrayList<Item> = ArrayList()
    var ampmList: ArrayList<Item> = ArrayList()

    /**
     * Kept as a field and filled anew on each goSave call. Every exit after filling clears it, so
     * the next save does not append a second set of seven buttons.
     */
    var mSelectToggleButtonList: ArrayList<ToggleButton> = ArrayList()//记录当前周期的选择按钮
    /**
     * Preference access, read for the time format, the device type and the MAC address used when
     * adding.
     */
    val pvSpCall = PSP//shared

    /**
     * Inflates the layout, then findVIewByIds binds the views and runs initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_l28t_add_reminder)
        //当bundle不为空时，就代表这个Activity已经被系统销毁过了，现在重开
        if (savedInstanceState != null) {
            // The main screen is started, but this activity is not finished, so the setup below
            // still runs.
            val intent = Intent(this, ThreePlusMainActivity::class.java)
            startActivity(intent)
        }
        // Stored so the callbacks and helpers can reach this activity as a context. onDestroy
        // clears it.
        activity = this
        findVIewByIds()
    }

    /**
     * Receives the outcome of the add or change command sent from goSave. Only NEW_REMINDER and
     * CHANGE_REMINDER are handled; other command types are ignored.
     */
    val pvBluetoothCallback: PVBluetoothCallback? = object : PVBluetoothCallback {
        override fun onSuccess(objects: Array<Any?>?, len: Int, dataType: Int, mac: String?, bluetoothCommandType: BluetoothCommandType?) {
            when (bluetoothCommandType) {
                BluetoothCommandType.NEW_REMINDER -> {
                    // Result code 200 tells the caller a reminder was added, and 202 below marks a
                    // change. Either way the progress dialog from goSave is closed first and the
                    // screen finishes.
                    LogUtil.e(TAG, "新增成功")
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(activity!!, R.string.s_successful)
                    //数据更新成功
                    setResult(200)
                    finish()
                }
                BluetoothCommandType.CHANGE_REMINDER -> {
                    LogUtil.e(TAG, "修改提醒成功")
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(activity!!, R.string.s_successful)
                    //数据更新成功
                    setResult(202)
                    finish()
                }
                else -> {
                }
            }
        }

        // On failure the dialog is closed and a toast is shown. The activity stays open with the
        // user's input, so saving can be tried again.
        override fun onFail(mac: String?, bluetoothCommandType: BluetoothCommandType?) {
            when (bluetoothCommandType) {
                BluetoothCommandType.NEW_REMINDER -> {
                    // On failure the dialog is closed and a toast is shown. The screen stays open so
                    // the user can try again.
                    LogUtil.e(TAG, "新增失败")
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(activity!!, R.string.s_failed)
                }
                BluetoothCommandType.CHANGE_REMINDER -> {
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(activity!!, R.string.s_failed)
                    LogUtil.e(TAG, "修改提醒失败！")
                }
                else -> {
                }
            }
        }

        override fun onFail(mac: String?, errorCode: Int, bluetoothCommandType: BluetoothCommandType?) {

        }
    }

    /**
     * Drops the stored activity reference when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }


    /**
     * Binds every view, registers this activity as click listener for the headers, time rows,
     * save, back, ok, cancel and the name field, and then calls initData.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun findVIewByIds() {
        rl_break = findViewById(R.id.rl_break)
        go_save = findViewById(R.id.go_save)
        iv_title_left = findViewById(R.id.iv_title_left)
        rl_sleep = findViewById(R.id.rl_sleep)
        rl_eat = findViewById(R.id.rl_eat)
        rl_med = findViewById(R.id.rl_med)
        rl_alert = findViewById(R.id.rl_alert)
        rl_custom = findViewById(R.id.rl_custom)

        item_break_ll_content = findViewById(R.id.item_break_ll_content)
        item_sleep_ll_content = findViewById(R.id.item_sleep_ll_content)
        item_eat_ll_content = findViewById(R.id.item_eat_ll_content)
        item_med_ll_content = findViewById(R.id.item_med_ll_content)
        item_alert_ll_content = findViewById(R.id.item_alert_ll_content)
        item_custom_ll_content = findViewById(R.id.item_custom_ll_content)

        item_break_sun = findViewById(R.id.item_break_sun)
        item_break_mon = findViewById(R.id.item_break_mon)
        item_break_tue = findViewById(R.id.item_break_tue)
        item_break_wed = findViewById(R.id.item_break_wed)
        item_break_thu = findViewById(R.id.item_break_thu)
        item_break_fri = findViewById(R.id.item_break_fri)
        item_break_sat = findViewById(R.id.item_break_sat)

        item_sleep_sun = findViewById(R.id.item_sleep_sun)
        item_sleep_mon = findViewById(R.id.item_sleep_mon)
        item_sleep_tue = findViewById(R.id.item_sleep_tue)
        item_sleep_wed = findViewById(R.id.item_sleep_wed)
        item_sleep_thu = findViewById(R.id.item_sleep_thu)
        item_sleep_fri = findViewById(R.id.item_sleep_fri)
        item_sleep_sat = findViewById(R.id.item_sleep_sat)

        item_eat_sun = findViewById(R.id.item_eat_sun)
        item_eat_mon = findViewById(R.id.item_eat_mon)
        item_eat_tue = findViewById(R.id.item_eat_tue)
        item_eat_wed = findViewById(R.id.item_eat_wed)
        item_eat_thu = findViewById(R.id.item_eat_thu)
        item_eat_fri = findViewById(R.id.item_eat_fri)
        item_eat_sat = findViewById(R.id.item_eat_sat)

        item_med_sun = findViewById(R.id.item_med_sun)
        item_med_mon = findViewById(R.id.item_med_mon)
        item_med_tue = findViewById(R.id.item_med_tue)
        item_med_wed = findViewById(R.id.item_med_wed)
        item_med_thu = findViewById(R.id.item_med_thu)
        item_med_fri = findViewById(R.id.item_med_fri)
        item_med_sat = findViewById(R.id.item_med_sat)

        item_alert_sun = findViewById(R.id.item_alert_sun)
        item_alert_mon = findViewById(R.id.item_alert_mon)
        item_alert_tue = findViewById(R.id.item_alert_tue)
        item_alert_wed = findViewById(R.id.item_alert_wed)
        item_alert_thu = findViewById(R.id.item_alert_thu)
        item_alert_fri = findViewById(R.id.item_alert_fri)
        item_alert_sat = findViewById(R.id.item_alert_sat)

        item_custom_sun = findViewById(R.id.item_custom_sun)
        item_custom_mon = findViewById(R.id.item_custom_mon)
        item_custom_tue = findViewById(R.id.item_custom_tue)
        item_custom_wed = findViewById(R.id.item_custom_wed)
        item_custom_thu = findViewById(R.id.item_custom_thu)
        item_custom_fri = findViewById(R.id.item_custom_fri)
        item_custom_sat = findViewById(R.id.item_custom_sat)

        item_custom_ed_name = findViewById(R.id.add_remind_et_custom)
        item_break_rl_time = findViewById(R.id.item_break_rl_time)
        item_break_tv_time = findViewById(R.id.item_break_tv_time)
        item_break_tv_am_pm = findViewById(R.id.item_break_tv_am_pm)
        item_sleep_rl_time = findViewById(R.id.item_sleep_rl_time)
        item_sleep_tv_time = findViewById(R.id.item_sleep_tv_time)
        item_sleep_tv_am_pm = findViewById(R.id.item_sleep_tv_am_pm)
        item_eat_rl_time = findViewById(R.id.item_eat_rl_time)
        item_alert_tv_time = findViewById(R.id.item_alert_tv_time)
        item_alert_tv_am_pm = findViewById(R.id.item_alert_tv_am_pm)
        item_eat_tv_time = findViewById(R.id.item_eat_tv_time)
        item_eat_tv_am_pm = findViewById(R.id.item_eat_tv_am_pm)
        item_med_rl_time = findViewById(R.id.item_med_rl_time)
        item_med_tv_time = findViewById(R.id.item_med_tv_time)
        item_med_tv_am_pm = findViewById(R.id.item_med_tv_am_pm)
        item_alert_rl_time = findViewById(R.id.item_alert_rl_time)
        item_custom_rl_time = findViewById(R.id.item_custom_rl_time)
        item_custom_tv_time = findViewById(R.id.item_custom_tv_time)
        item_custom_tv_am_pm = findViewById(R.id.item_custom_tv_am_pm)
        select_view_content = findViewById(R.id.select_view_content)
        select_left_view = findViewById(R.id.select_left_view)
        select_right_view = findViewById(R.id.select_right_view)
        select_other_view = findViewById(R.id.select_other_view)
        cancel = findViewById(R.id.cancel)
        ok = findViewById(R.id.ok)
        rl_break?.setOnClickListener(this)
        iv_title_left?.setOnClickListener(this)
        go_save?.setOnClickListener(this)
        rl_sleep?.setOnClickListener(this)
        rl_eat?.setOnClickListener(this)
        rl_med?.setOnClickListener(this)
        rl_alert?.setOnClickListener(this)
        rl_custom?.setOnClickListener(this)
        item_break_rl_time?.setOnClickListener(this)
        item_sleep_rl_time?.setOnClickListener(this)
        item_eat_rl_time?.setOnClickListener(this)
        item_med_rl_time?.setOnClickListener(this)
        item_custom_rl_time?.setOnClickListener(this)
        item_alert_rl_time?.setOnClickListener(this)
        ok?.setOnClickListener(this)
        cancel?.setOnClickListener(this)
        item_custom_ed_name?.setOnClickListener(this)
        // initData runs last because it sets listeners, text and focus on the views bound above.
        initData()
    }

    /**
     * 初始化参数
     */
    fun initData() {
        // Works out the starting category and time, loads the wheel lists, and brings the sections
        // and labels into their first state.
        val intent = intent
        bundle = intent.extras

        //初始化时间 监听事件
        select_left_view?.setOnItemSelectedListener(leftListener)
        select_right_view?.setOnItemSelectedListener(rightListener)
        select_other_view?.setOnItemSelectedListener(otherListener)

        // Any extras at all put the screen in edit mode, so a caller that opens it to add a
        // reminder must pass no extras.
        if (bundle != null) {
            LogUtil.e(TAG, "传递过来需要修改的数据")
            // This channel flag changes how device types 2 and 5 map to categories, mirroring the
            // type codes goSave writes for a break reminder.
            val isEliteEdition: Boolean = ChannelManager.getInstance().isEliteOldL28T()
            isAddFlag = false
            // The extras must hold a ReminderDB under "data". A missing or different value makes
            // this cast throw.
            reminderEdit = bundle?.get("data") as ReminderDB
            //分类显示
            when (reminderEdit?.type) {
                // Device type codes map to categories: 0 meal, 1 medicine, 3 sleep, 4 wake-up, 7
                // custom, any unlisted code custom. For 2 and 5 the elite flag decides: 2 is break
                // when the flag is set and sleep otherwise, 5 is wake-up when set and break
                // otherwise.
                0 -> CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_EAT else CURRENT_TYPE_EAT //饮食
                1 -> CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_MED else CURRENT_TYPE_MED //服药
                2 -> {
                    //精英版为休息，否则为睡眠
                    CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_BREAK else CURRENT_TYPE_SLEEP
                }
                3 -> CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_SLEEP else CURRENT_TYPE_SLEEP //睡眠
                4 -> CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_WAKE else CURRENT_TYPE_WAKE //起床
                5 -> CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_WAKE else CURRENT_TYPE_BREAK //休息
                // Type 6 leaves CURRENT_TYPE at its initial -1, so no section is opened and goSave
                // will ask for a category.
                6 -> {
                }
                7 -> {
                    CURRENT_TYPE = if (isEliteEdition) CURRENT_TYPE_CUSTOM else CURRENT_TYPE_CUSTOM
                    item_custom_ed_name?.setText(reminderEdit?.content)//显示自定义提醒的内容
                }
                else -> CURRENT_TYPE = CURRENT_TYPE_CUSTOM
            }
            // The stored hour and minute must not be null, because the !! operators here and below
            // throw on null.
            var hour: Int = reminderEdit?.hour!! //具体小时


            val minute: Int? = reminderEdit?.min //具体分钟
            LogUtil.e(TAG, "hour = $hour")
            LogUtil.e(TAG, "minute = $minute")

            mCurrentHour = hour//具体时
            mCurrentMinute = minute!!//具体分钟
            // Formats 0 and 2 count as 12-hour here. setTimeView and goSave test only for 1
            // (24-hour), so they treat every other value as 12-hour.
            if (pvSpCall.getTimeFormat() == 0 || pvSpCall.getTimeFormat() == 2) {
                LogUtil.e(TAG, "12小时制？")
                // Hours 0 to 11 are AM (index 0), and 12 to 23 are PM (index 1).
                mCurrentAmPm = if (hour < 12) 0 else 1 //具体AM、PM
                //后续转化为12小时制 数据观察
                if (mCurrentHour == 0) {
                    // Turns a 0 to 23 hour into a wheel index. 0 gives 11 (AM), 12 gives 11 (PM),
                    // 9 gives 8, 15 gives 2 (PM). The 0 and 12 cases must be tested before the
                    // <=11 and >12 cases, or 0 would become -1.
                    mCurrentHour = 11
                } else if (mCurrentHour == 12) {
                    mCurrentHour = 11
                } else if (mCurrentHour <= 11) {
                    mCurrentHour -= 1
                } else if (mCurrentHour > 12) {
                    mCurrentHour -= 13
                }
            } else {
                LogUtil.e(TAG, "24小时制？")
            }
            // Committed and cached positions start equal, so opening the picker and pressing ok
            // without scrolling keeps the stored time.
            mCurrentHourPosition = mCurrentHour
            mCurrentHourPositionCache = mCurrentHourPosition
            mCurrentMinutePosition = mCurrentMinute
            mCurrentMinutePositionCache = mCurrentMinutePosition
            mCurrentAmPmPosition = mCurrentAmPm
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        } else {
            LogUtil.e(TAG, "新增的数据")
            // In add mode the name field starts without focus. setViewState turns focus on again
            // when the custom section is closed.
            item_custom_ed_name?.setFocusable(false)
            isAddFlag = true
            mCalendar = Calendar.getInstance()
            // A new reminder starts at the current time. In 24-hour mode the hour position is
            // HOUR_OF_DAY itself.
            mCurrentHour = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinute = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPm = mCalendar!!.get(Calendar.AM_PM)
            mCurrentHourPosition = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinutePosition = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPmPosition = mCalendar!!.get(Calendar.AM_PM)
            if (mCurrentAmPm == 1) {
                mCurrentAmPmPosition = 1
            }
            if (pvSpCall.getTimeFormat() == 0 || pvSpCall.getTimeFormat() == 2) {
                //开启12小时制 替换
                mCurrentHourPosition = DataHelp.getHourIndexFromReminder(mCurrentHourPosition)
                mCurrentHourPositionCache = mCurrentHourPosition
            } else {
                mCurrentHourPositionCache = mCurrentHourPosition
            }
            mCurrentMinutePositionCache = mCurrentMinutePosition
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        }
        // On L28T devices the name field is locked and shows the default reminder string, even in
        // edit mode, which replaces the custom content loaded above.
        if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
            item_custom_ed_name?.setFocusable(false)
            item_custom_ed_name?.setFocusableInTouchMode(false)
            item_custom_ed_name?.setText(resources.getString(R.string.reminder))//将上面的内容改成默认名字
        }
        //分别是 小时list  分钟list 上下午list
        leftDataList = DataHelp.getHoursList(pvSpCall.getTimeFormat())
        rightDataList = DataHelp.getMinuteList()
        ampmList = DataHelp.getAMPMList(activity!!)
        // setWheelViewDatas and setTimeView index the lists loaded just above, so they must run
        // after them.
        setWheelViewDatas()
        // Closes every section first, so that the call below, which toggles, opens the stored
        // category instead of closing it.
        setViewState(-1)
        setTimeView()
        if (reminderEdit != null) {
            // Opens the section of the edited reminder and ticks its weekdays. If CURRENT_TYPE is
            // still -1, this call only repeats the close-all.
            setViewState(CURRENT_TYPE)
            setWeekToggleBittonState()
        }
    }

    /**
     * 周期显示
     */
    fun setWeekToggleBittonState() {
        // Requires reminderEdit with a non-null cycle, so it is called only in edit mode. The
        // cycle int is turned into a week string by DataHelp and then into seven booleans.
        val cycle: Int = reminderEdit?.cycle!!   //周期
        val cycleString = DataHelp.getWeekString(cycle) //周期string

        val valueFromWeekString = DataHelp.getValueFromWeekString(cycleString)
        // Index 0 is Sunday, then Saturday down to Monday at index 6. goSave adds the toggles in
        // this same order, so the two must change together.
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK) {
            //休息
            item_break_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_break_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_break_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_break_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_break_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_break_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_break_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        } else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP) {
            //睡眠
            item_sleep_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_sleep_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_sleep_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_sleep_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_sleep_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_sleep_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_sleep_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        } else if (CURRENT_TYPE == CURRENT_TYPE_EAT) {
            //饮食
            item_eat_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_eat_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_eat_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_eat_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_eat_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_eat_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_eat_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        } else if (CURRENT_TYPE == CURRENT_TYPE_MED) {
            //服药
            item_med_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_med_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_med_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_med_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_med_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_med_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_med_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        } else if (CURRENT_TYPE == CURRENT_TYPE_WAKE) {
            //起床
            item_alert_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_alert_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_alert_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_alert_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_alert_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_alert_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_alert_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        } else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM) {
            //自定义
            item_custom_sun?.isChecked = valueFromWeekString.get(0)// 是否选中星期日
            item_custom_sat?.isChecked = valueFromWeekString.get(1)// 是否选中星期六
            item_custom_fri?.isChecked = valueFromWeekString.get(2) // 是否选中星期五
            item_custom_thu?.isChecked = valueFromWeekString.get(3) // 是否选中星期四
            item_custom_wed?.isChecked = valueFromWeekString.get(4) // 是否选中星期三
            item_custom_tue?.isChecked = valueFromWeekString.get(5) // 是否选中星期二
            item_custom_mon?.isChecked = valueFromWeekString.get(6) // 是否选中星期一
        }
    }

    /**
     * 展示时间view
     */
    private fun setTimeView() {
        // Negative positions are raised to 0 before the lists are indexed. Positions past a list's
        // end are not checked.
        if (mCurrentHourPosition < 0) {
            mCurrentHourPosition = 0
        }
        if (mCurrentMinutePosition < 0) {
            mCurrentMinutePosition = 0
        }

        // The labels are taken from the wheel items themselves, so the row text matches what the
        // picker shows, joined as hour:minute.
        val hourStr = leftDataList[mCurrentHourPosition].name
        val minuteStr = rightDataList[mCurrentMinutePosition].name

        val time = "$hourStr:$minuteStr"

        val ampm = ampmList[mCurrentAmPmPosition]


        // There is only one time state, so all six rows show the same time and switching sections
        // keeps the chosen time.
        item_break_tv_time?.setText(time)
        item_sleep_tv_time?.setText(time)
        item_eat_tv_time?.setText(time)
        item_med_tv_time?.setText(time)
        item_alert_tv_time?.setText(time)
        item_custom_tv_time?.setText(time)

        item_break_tv_am_pm?.setText(ampm.name)
        item_sleep_tv_am_pm?.setText(ampm.name)
        item_eat_tv_am_pm?.setText(ampm.name)
        item_med_tv_am_pm?.setText(ampm.name)
        item_alert_tv_am_pm?.setText(ampm.name)
        item_custom_tv_am_pm?.setText(ampm.name)

        //如果设置24小时制
        if (pvSpCall.getTimeFormat() == 1) {
            // For format 1 the AM/PM wheel is hidden and the labels set just above are blanked
            // again.
            select_other_view?.setVisibility(View.GONE)

            item_break_tv_am_pm?.setText("")
            item_sleep_tv_am_pm?.setText("")
            item_eat_tv_am_pm?.setText("")
            item_med_tv_am_pm?.setText("")
            item_alert_tv_am_pm?.setText("")
            item_custom_tv_am_pm?.setText("")
        }
    }

    /**
     * 设置数据
     */
    fun setWheelViewDatas() {
        // Gives each wheel its list and the committed position to start from. The remaining
        // arguments belong to ProfileWheelView's own setData contract.
        select_left_view?.setData(leftDataList, mCurrentHourPosition, true, true, 6)
        select_right_view?.setData(rightDataList, mCurrentMinutePosition, true, true, 6)
        select_other_view?.setData(ampmList, mCurrentAmPmPosition, false, false, 2)
    }

    /**
     * 设置view
     */
    fun setViewState(type: Int) {
        // Works like an accordion. The section for type is opened, or closed again if it was
        // already open, in which case CURRENT_TYPE goes back to -1. All other sections are hidden.
        // Type -1 closes everything.
        var integer: Int? = -1
        if (type == VIEW_STATE_BREAK) {
            integer = item_break_ll_content?.getVisibility()
            // The visibility of the tapped section decides the toggle. For example, tapping meal
            // twice goes from CURRENT_TYPE 3 to -1.
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_break_ll_content?.setVisibility(View.GONE)
            } else {
                item_break_ll_content?.setVisibility(View.VISIBLE)
                CURRENT_TYPE = CURRENT_TYPE_BREAK
            }

            item_sleep_ll_content?.setVisibility(View.GONE)
            item_eat_ll_content?.setVisibility(View.GONE)
            item_med_ll_content?.setVisibility(View.GONE)
            item_alert_ll_content?.setVisibility(View.GONE)
            item_custom_ll_content?.setVisibility(View.GONE)
        } else if (type == VIEW_STATE_SLEEP) {
            item_break_ll_content?.setVisibility(View.GONE)
            integer = item_sleep_ll_content?.getVisibility()
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_sleep_ll_content?.setVisibility(View.GONE)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_SLEEP
                item_sleep_ll_content?.setVisibility(View.VISIBLE)
            }
            item_eat_ll_content?.setVisibility(View.GONE)
            item_med_ll_content?.setVisibility(View.GONE)
            item_alert_ll_content?.setVisibility(View.GONE)
            item_custom_ll_content?.setVisibility(View.GONE)
        } else if (type == VIEW_STATE_MEAL) {
            item_break_ll_content?.setVisibility(View.GONE)
            item_sleep_ll_content?.setVisibility(View.GONE)
            integer = item_eat_ll_content?.getVisibility()
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_eat_ll_content?.setVisibility(View.GONE)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_EAT
                item_eat_ll_content?.setVisibility(View.VISIBLE)
            }
            item_med_ll_content?.setVisibility(View.GONE)
            item_alert_ll_content?.setVisibility(View.GONE)
            item_custom_ll_content?.setVisibility(View.GONE)
        } else if (type == VIEW_STATE_MED) {
            item_break_ll_content?.setVisibility(View.GONE)
            item_sleep_ll_content?.setVisibility(View.GONE)
            item_eat_ll_content?.setVisibility(View.GONE)
            integer = item_med_ll_content?.getVisibility()
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_med_ll_content?.setVisibility(View.GONE)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_MED
                item_med_ll_content?.setVisibility(View.VISIBLE)
            }
            item_alert_ll_content?.setVisibility(View.GONE)
            item_custom_ll_content?.setVisibility(View.GONE)
        } else if (type == VIEW_STATE_WAKE) {
            item_break_ll_content?.setVisibility(View.GONE)
            item_sleep_ll_content?.setVisibility(View.GONE)
            item_eat_ll_content?.setVisibility(View.GONE)
            item_med_ll_content?.setVisibility(View.GONE)
            integer = item_alert_ll_content?.getVisibility()
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_alert_ll_content?.setVisibility(View.GONE)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_WAKE
                item_alert_ll_content?.setVisibility(View.VISIBLE)
            }
            item_custom_ll_content?.setVisibility(View.GONE)
        } else if (type == VIEW_STATE_CUSTOM) {
            item_break_ll_content?.setVisibility(View.GONE)
            item_sleep_ll_content?.setVisibility(View.GONE)
            item_eat_ll_content?.setVisibility(View.GONE)
            item_med_ll_content?.setVisibility(View.GONE)
            item_alert_ll_content?.setVisibility(View.GONE)
            integer = item_custom_ll_content?.getVisibility()
            if (integer!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_custom_ll_content?.setVisibility(View.GONE)
                // Closing the custom section lets the name field take focus again, hides its
                // cursor and closes the keyboard.
                item_custom_ed_name?.setFocusable(true)
                item_custom_ed_name?.setFocusableInTouchMode(true)
                item_custom_ed_name?.setCursorVisible(false)
                AppUtil.closeInputMethod(this, item_custom_ed_name!!)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM
                item_custom_ll_content?.setVisibility(View.VISIBLE)
            }
        } else if (type == -1) {
            // Closes every section. On L28T devices it also resets the name field to the locked
            // default text.
            item_break_ll_content?.setVisibility(View.GONE)
            item_sleep_ll_content?.setVisibility(View.GONE)
            item_eat_ll_content?.setVisibility(View.GONE)
            item_med_ll_content?.setVisibility(View.GONE)
            item_alert_ll_content?.setVisibility(View.GONE)
            item_custom_ll_content?.setVisibility(View.GONE)
            // On L28T the name field stays locked and shows the default reminder string, as set
            // in initData.
            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                item_custom_ed_name?.setFocusable(false)
                item_custom_ed_name?.setFocusableInTouchMode(false)
                item_custom_ed_name?.setText(resources.getString(R.string.reminder))//将上面的内容改成默认名字
            }
        }
        // Every call hides the picker, so switching sections drops an open picker without
        // committing its scroll positions.
        select_view_content?.setVisibility(View.GONE)
    }

    /**
     * 时间监听事件
     */
    var leftListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        // The wheel listeners write only the caches. The display and the saved time change only
        // when ok copies the caches over.
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentHourPositionCache = position
        }
    }

    var rightListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentMinutePositionCache = position
        }
    }

    var otherListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentAmPmPositionCache = position
        }
    }

    /**
     * 判断当前提醒是否重复添加
     */
    private fun checkReminder(hour: Int, minute: Int, cycle: Int): Int {
        // Returns 0 when no stored reminder clashes. Otherwise it returns the first nonzero
        // ToolUtil.checkCycle result among reminders with the same hour and minute, and goSave
        // treats any nonzero value as a repeat.
        val reminderDBList = PDB.getReminderList()
        LogUtil.i(TAG, "reminderDBList.SIZE = " + reminderDBList.size)
        val targetList: MutableList<ReminderDB> = ArrayList()
        // In edit mode the reminder being changed is skipped, so saving it at its old time does
        // not count as clashing with itself. In add mode -1 is used.
        val dataOP = if (reminderEdit != null) reminderEdit!!.remindId else -1
        if (reminderDBList.size > 0) {
            for (reminderDB in reminderDBList) {
                LogUtil.i(TAG, "reminderDB.getId() = " + reminderDB.remindId)
                if (dataOP == reminderDB.remindId) continue
                if (reminderDB.hour == hour && reminderDB.min == minute) {
                    targetList.add(reminderDB)
                }
            }
        }
        LogUtil.i(TAG, "targetList.SIZE = " + targetList.size)
        if (targetList.size > 0) {
            for (db in targetList) {
                // Hour and minute match here, so only the weekday cycles decide whether the two
                // reminders clash.
                val value = ToolUtil.checkCycle(db.cycle, cycle)
                if (value != 0) {
                    return value
                }
            }
        }
        return 0
    }

    /**
     * 点击保存之后
     */
    fun goSave() {
        // Checks run in this order: Bluetooth on, device connected, category chosen, picker
        // closed. Each failure shows a toast and returns before the toggle list is filled, so
        // nothing needs clearing.
        if (!ToolUtil.checkBluetoothState(activity!!)) {
            ToastUtil.showToast(activity!!, R.string.s_open_bluetooth_tip)
            return
        }

        if (!PBluetooth.isConnect()) {
            ToastUtil.showToast(activity!!, R.string.cdd_devices_disconnect)
            return
        }


        if (CURRENT_TYPE == -1) {
            ToastUtil.showToast(activity!!, R.string.car_select_type)
            return
        }

        //选择时间界面是打开状态，进行隐藏操作
        if (select_view_content?.getVisibility() == View.VISIBLE) {
            // With the picker open, the save tap only hides it. Scrolls not confirmed with ok stay
            // uncommitted, and the user must tap save again.
            select_view_content?.setVisibility(View.GONE)
            return
        }

        // The type codes written below are the reverse of the mapping in initData. Break uses 5,
        // or 2 when the elite flag is set; sleep uses 3, meal 0, medicine 1, wake-up 4 and custom
        // 7.
        val reminderBT = ReminderBT()
        var typeString: String? = ""
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK) {
            typeString = "Break Time" //休息
            reminderBT.type = 5

            if (ChannelManager.getInstance().isEliteOldL28T()) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 2
            }

            // The same Sunday-first, Monday-last order used by setWeekToggleBittonState, so a
            // stored cycle reads back onto the same buttons.
            mSelectToggleButtonList.add(item_break_sun!!)
            mSelectToggleButtonList.add(item_break_sat!!)
            mSelectToggleButtonList.add(item_break_fri!!)
            mSelectToggleButtonList.add(item_break_thu!!)
            mSelectToggleButtonList.add(item_break_wed!!)
            mSelectToggleButtonList.add(item_break_tue!!)
            mSelectToggleButtonList.add(item_break_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP) {
            typeString = "Sleep"
            reminderBT.type = 3
            // The L28T checks in these branches assign the same code that is already set.
            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 3
            }

            mSelectToggleButtonList.add(item_sleep_sun!!)
            mSelectToggleButtonList.add(item_sleep_sat!!)
            mSelectToggleButtonList.add(item_sleep_fri!!)
            mSelectToggleButtonList.add(item_sleep_thu!!)
            mSelectToggleButtonList.add(item_sleep_wed!!)
            mSelectToggleButtonList.add(item_sleep_tue!!)
            mSelectToggleButtonList.add(item_sleep_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_EAT) {
            typeString = "Meal Time"
            reminderBT.type = 0
            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 0
            }

            mSelectToggleButtonList.add(item_eat_sun!!)
            mSelectToggleButtonList.add(item_eat_sat!!)
            mSelectToggleButtonList.add(item_eat_fri!!)
            mSelectToggleButtonList.add(item_eat_thu!!)
            mSelectToggleButtonList.add(item_eat_wed!!)
            mSelectToggleButtonList.add(item_eat_tue!!)
            mSelectToggleButtonList.add(item_eat_mon!!)

        } else if (CURRENT_TYPE == CURRENT_TYPE_MED) {
            typeString = "Medicine"
            reminderBT.type = 1

            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 1

            }
            mSelectToggleButtonList.add(item_med_sun!!)
            mSelectToggleButtonList.add(item_med_sat!!)
            mSelectToggleButtonList.add(item_med_fri!!)
            mSelectToggleButtonList.add(item_med_thu!!)
            mSelectToggleButtonList.add(item_med_wed!!)
            mSelectToggleButtonList.add(item_med_tue!!)
            mSelectToggleButtonList.add(item_med_mon!!)

        } else if (CURRENT_TYPE == CURRENT_TYPE_WAKE) {
            typeString = "Wake up"
            reminderBT.type = 4

            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 4

            }
            mSelectToggleButtonList.add(item_alert_sun!!)
            mSelectToggleButtonList.add(item_alert_sat!!)
            mSelectToggleButtonList.add(item_alert_fri!!)
            mSelectToggleButtonList.add(item_alert_thu!!)
            mSelectToggleButtonList.add(item_alert_wed!!)
            mSelectToggleButtonList.add(item_alert_tue!!)
            mSelectToggleButtonList.add(item_alert_mon!!)

        } else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM) {
            reminderBT.type = 7


            if (PublicConstant.isL28T(pvSpCall.getDeviceType())) {
                LogUtil.e(TAG, "类型")
                reminderBT.type = 7

            }

            // For custom reminders the content is the text of the name field. The other categories
            // send a fixed English label as content.
            typeString = getText(item_custom_ed_name)
            mSelectToggleButtonList.add(item_custom_sun!!)
            mSelectToggleButtonList.add(item_custom_sat!!)
            mSelectToggleButtonList.add(item_custom_fri!!)
            mSelectToggleButtonList.add(item_custom_thu!!)
            mSelectToggleButtonList.add(item_custom_wed!!)
            mSelectToggleButtonList.add(item_custom_tue!!)
            mSelectToggleButtonList.add(item_custom_mon!!)
        }

        // Built from the seven toggles. A string of seven zeros is treated as no weekday chosen.
        val weekValueString = DataHelp.getWeekDataString(mSelectToggleButtonList)
        LogUtil.e(TAG, "周期格式 = " + weekValueString)
        if (weekValueString == "0000000") {
            ToastUtil.showToast(activity!!, R.string.s_inactivity_alert_no_select_cycle_tip)//NO_selected_cycle
            mSelectToggleButtonList.clear()
            return
        }

        // A custom reminder needs a name. TextUtils.isEmpty is true for null and for "".
        if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM && TextUtils.isEmpty(typeString)) {
            ToastUtil.showToast(activity!!, R.string.car_input_custom_name)
            mSelectToggleButtonList.clear()
            return
        }

        // Only the first byte of the converted week string is kept, and it is stored as the
        // reminder's cycle.
        val byte = DataHelp.binaryStr2Bytes(weekValueString)[0]

        // The !! throws if getText returned null for the custom name.
        reminderBT.content = typeString!!
        reminderBT.enable = true


        /**
         * 根据时间制式计算小时
         */
        reminderBT.hour = 0
        // In 24-hour mode the hour wheel label is parsed as the hour directly.
        if (pvSpCall.getTimeFormat() == 1) {
            val dataHP = leftDataList[mCurrentHourPosition]
            val hStr = dataHP.name
            reminderBT.hour = hStr.toInt()
        } else {
            val dataHP = leftDataList[mCurrentHourPosition]
            val hStr = dataHP.name
            reminderBT.hour = hStr.toInt()
            Log.e("提醒详细内容", "整理前的时 = " + reminderBT.hour)
            // A 12-hour label becomes 0 to 23. "7" with PM (position 1) gives 19, "12" with PM
            // stays 12, "12" with AM gives 0, and "7" with AM stays 7.
            if (mCurrentAmPmPosition == 1) {
                if (reminderBT.hour == 12) {
                    reminderBT.hour = 12
                } else {
                    reminderBT.hour += 12
                }
            } else {
                if (reminderBT.hour == 12) {
                    reminderBT.hour = 0
                }
            }
        }
        Log.e("BluetoothManager", reminderBT.hour.toString() + " 小时")
        // The minute is parsed from the minute wheel label in both formats.
        val dataMP = rightDataList[mCurrentMinutePosition]
        val mStr = dataMP.name
        reminderBT.min = mStr.toInt()
        reminderBT.cycle = byte.toInt()

        /**
         * 校验重复的闹钟数据
         */
        val isRepeat = checkReminder(reminderBT.hour, reminderBT.min, reminderBT.cycle) != 0
        // The clash check runs on the converted 24-hour values, before the content checks below.
        if (isRepeat) {
            ToastUtil.showToast(activity!!, R.string.s_reminder_time_repeated)
            mSelectToggleButtonList.clear()
            return
        }

        val reminderContent = reminderBT.content

        // A second empty-content check, this time through ViewUtil, on the content that will be
        // sent.
        if (ViewUtil.judgeTextIsEmpty(reminderContent)) {
            ToastUtil.showToast(activity!!, R.string.car_not_empty)
            mSelectToggleButtonList.clear()
            return
        }

        //提醒内容 不能为emoji表情
        val filterContent = EmojiParser.removeAllEmojis(reminderBT.content)
        // Removing emojis changes the text only if it had any, so a mismatch rejects the content.
        if (!filterContent.equals(reminderBT.content)) {
            ToastUtil.showToast(activity!!, R.string.s_can_not_contain_emoji)//can not contain emoji
            mSelectToggleButtonList.clear()
            return
        }

        // Every saved reminder is sent with shock 1 and enabled.
        reminderBT.shock = 1

        LogUtil.e(TAG, "提醒详细内容 = $reminderBT")

        if (isAddFlag) {
            /**
             * 新增
             */
            LogUtil.e(TAG, "新增操作")
            // New reminders are sent with index 0 to the MAC from preferences, and a progress
            // dialog stays up until the callback closes it.
            reminderBT.index = 0
            DialogUtil.showProgressDialog(activity!!, resources.getString(R.string.s_loading), false)
            PBluetooth.addReminder(pvBluetoothCallback, reminderBT, pvSpCall.getMAC())
        } else {
            LogUtil.e(TAG, "修改操作")

            /**
             * 修改提醒
             */
            reminderBT.index = reminderEdit!!.remindId
            // The device gets both versions. The old one is rebuilt from reminderEdit with shock 0
            // and disabled, and the new one keeps the same index, the stored remindId.
            val reminderBTOld = ReminderBT()
            reminderBTOld.index = reminderEdit!!.remindId
            reminderBTOld.type = reminderEdit!!.type
            reminderBTOld.hour = reminderEdit!!.hour
            reminderBTOld.min = reminderEdit!!.min
            reminderBTOld.shock = 0
            reminderBTOld.enable = false
            reminderBTOld.cycle = reminderEdit!!.cycle
            reminderBTOld.content = reminderEdit!!.content!!

            DialogUtil.showProgressDialog(activity!!, resources.getString(R.string.s_loading), false)
            // The CHANGE_REMINDER branches of pvBluetoothCallback handle the outcome. This call is
            // not passed a MAC, unlike addReminder.
            PBluetooth.changeReminder(pvBluetoothCallback, reminderBTOld, reminderBT)
        }
        // Cleared after sending too, since the list is reused on the next save.
        mSelectToggleButtonList.clear()
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // Dispatches on view id. The name field is registered as listener target, but no branch
        // here matches its id.
        when (v?.getId()) {
            R.id.rl_break -> {
                // The category headers other than custom close the keyboard and hide the name
                // field's cursor before toggling their section.
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                item_custom_ed_name?.setCursorVisible(false)
                mCurrentViewSate = VIEW_STATE_BREAK
                setViewState(mCurrentViewSate)
            }
            R.id.go_save -> {
                //保存之前 关闭软键盘
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                goSave()
            }
            R.id.iv_title_left -> {
                //关闭软键盘
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                finish()
            }
            R.id.rl_sleep -> {
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                item_custom_ed_name?.setCursorVisible(false)
                mCurrentViewSate = VIEW_STATE_SLEEP
                setViewState(mCurrentViewSate)
            }
            R.id.rl_eat -> {

                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                item_custom_ed_name?.setCursorVisible(false)
                mCurrentViewSate = VIEW_STATE_MEAL
                setViewState(mCurrentViewSate)
            }

            R.id.rl_med -> {
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                item_custom_ed_name?.setCursorVisible(false)
                mCurrentViewSate = VIEW_STATE_MED
                setViewState(mCurrentViewSate)
            }
            R.id.rl_alert -> {
                AppUtil.closeInputMethod(activity!!, item_custom_ed_name!!)
                item_custom_ed_name?.setCursorVisible(false)
                mCurrentViewSate = VIEW_STATE_WAKE
                setViewState(mCurrentViewSate)
            }
            // The custom header toggles its section without closing the keyboard, so the name
            // field can stay in use.
            R.id.rl_custom -> {
                mCurrentViewSate = VIEW_STATE_CUSTOM
                setViewState(mCurrentViewSate)
            }
            // Any time row opens or closes the same picker, since all sections share one time
            // state.
            R.id.item_break_rl_time, R.id.item_sleep_rl_time, R.id.item_eat_rl_time,
            R.id.item_med_rl_time, R.id.item_alert_rl_time, R.id.item_custom_rl_time -> {
                setTimeViewState()
            }
            // The picker is open when ok can be tapped, so this toggle hides it. The cached wheel
            // positions then become committed and the labels refresh.
            R.id.ok -> {
                setTimeViewState()//设置时间layout显示状态
                //赋新值
                mCurrentHourPosition = mCurrentHourPositionCache
                mCurrentMinutePosition = mCurrentMinutePositionCache
                mCurrentAmPmPosition = mCurrentAmPmPositionCache

                setTimeView()

            }
            // Cancel only toggles the picker. Committed positions and labels stay as they were.
            R.id.cancel -> setTimeViewState()
        }
    }

    /**
     * 设置时间显示隐藏
     */
    fun setTimeViewState() {
        // Flips the picker between visible and gone and keeps mCurrentBottomSelectView in step
        // with it.
        if (select_view_content?.getVisibility() != View.VISIBLE) {
            mCurrentBottomSelectView = true
            select_view_content?.setVisibility(View.VISIBLE)
        } else {
            mCurrentBottomSelectView = false
            select_view_content?.setVisibility(View.GONE)
        }
    }

}
