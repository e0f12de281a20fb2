/*
 * Builds and saves one reminder for a connected watch, either a new one or an edit of a ReminderDB
 * passed in the bundle under "data". init binds six collapsible reminder sections (break, sleep,
 * meal, medicine, wake-up, custom), each with seven weekday toggles and a time row, plus one
 * shared three-wheel time picker. initData then fills the wheel lists and positions from the
 * current time or from the edited record, and opens the matching section. Section taps go through
 * setViewState, which keeps at most one section open and records its kind in CURRENT_TYPE, while
 * wheel scrolls land in cache fields that only ok commits. goSave validates the input, builds a
 * ReminderBT (or a ReminderExBT on new-L28T channels) and sends an add or change command, and
 * onBluetoothResult closes the progress dialog and returns to the reminder list on success.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.bluetooth.mode.ReminderExBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.vdurmont.emoji.EmojiParser

import java.util.Calendar

/**
 * Screen driven through BaseUI callbacks: init must bind the views before initData reads them. The
 * hour, minute and AM/PM state below is shared by initData, the wheel listeners, onClick,
 * setTimeView and goSave.
 */
class L28TCommenuAddRemindUI(context: Context) : BaseUI(context) {
    companion object {
        /**
         * Log tag passed to every LogUtil call in this class.
         */
        val TAG = "提醒相关操作"
    }

    // 休息时间
    var rl_break: RelativeLayout? = null
    // 睡觉时间
    var rl_sleep: RelativeLayout? = null
    // 饭时间
    var rl_eat: RelativeLayout? = null
    // 服药时间
    var rl_med: RelativeLayout? = null
    // 起床
    var rl_alert: RelativeLayout? = null
    // 自定义提醒
    var rl_custom: RelativeLayout? = null
    // 下面
    var item_break_ll_content: LinearLayout? = null
    var item_sleep_ll_content: LinearLayout? = null
    var item_eat_ll_content: LinearLayout? = null
    var item_med_ll_content: LinearLayout? = null
    var item_alert_ll_content: LinearLayout? = null
    var item_custom_ll_content: LinearLayout? = null
    // 休息
    var item_break_sun: ToggleButton? = null
    var item_break_mon: ToggleButton? = null
    var item_break_tue: ToggleButton? = null
    var item_break_wed: ToggleButton? = null
    var item_break_thu: ToggleButton? = null
    var item_break_fri: ToggleButton? = null
    var item_break_sat: ToggleButton? = null
    // 睡觉
    var item_sleep_sun: ToggleButton? = null
    var item_sleep_mon: ToggleButton? = null
    var item_sleep_tue: ToggleButton? = null
    var item_sleep_wed: ToggleButton? = null
    var item_sleep_thu: ToggleButton? = null
    var item_sleep_fri: ToggleButton? = null
    var item_sleep_sat: ToggleButton? = null
    // 饭
    var item_eat_sun: ToggleButton? = null
    var item_eat_mon: ToggleButton? = null
    var item_eat_tue: ToggleButton? = null
    var item_eat_wed: ToggleButton? = null
    var item_eat_thu: ToggleButton? = null
    var item_eat_fri: ToggleButton? = null
    var item_eat_sat: ToggleButton? = null
    // 药
    var item_med_sun: ToggleButton? = null
    var item_med_mon: ToggleButton? = null
    var item_med_tue: ToggleButton? = null
    var item_med_wed: ToggleButton? = null
    var item_med_thu: ToggleButton? = null
    var item_med_fri: ToggleButton? = null
    var item_med_sat: ToggleButton? = null
    // 起床
    var item_alert_sun: ToggleButton? = null
    var item_alert_mon: ToggleButton? = null
    var item_alert_tue: ToggleButton? = null
    var item_alert_wed: ToggleButton? = null
    var item_alert_thu: ToggleButton? = null
    var item_alert_fri: ToggleButton? = null
    var item_alert_sat: ToggleButton? = null
    // 自定义
    var item_custom_sun: ToggleButton? = null
    var item_custom_mon: ToggleButton? = null
    var item_custom_tue: ToggleButton? = null
    var item_custom_wed: ToggleButton? = null
    var item_custom_thu: ToggleButton? = null
    var item_custom_fri: ToggleButton? = null
    var item_custom_sat: ToggleButton? = null
    // 自定义名称
    var item_custom_ed_name: TextView? = null
    // 下面时间选择
    var item_break_rl_time: LinearLayout? = null
    var item_break_tv_time: TextView? = null
    var item_break_tv_am_pm: TextView? = null
    var item_sleep_rl_time: LinearLayout? = null
    var item_sleep_tv_time: TextView? = null
    var item_sleep_tv_am_pm: TextView? = null
    var item_eat_rl_time: LinearLayout? = null
    var item_eat_tv_time: TextView? = null
    var item_eat_tv_am_pm: TextView? = null
    var item_med_rl_time: LinearLayout? = null
    var item_med_tv_time: TextView? = null
    var item_med_tv_am_pm: TextView? = null
    var item_alert_rl_time: LinearLayout? = null
    var item_alert_tv_time: TextView? = null
    var item_alert_tv_am_pm: TextView? = null
    var item_custom_rl_time: LinearLayout? = null
    var item_custom_tv_time: TextView? = null
    var item_custom_tv_am_pm: TextView? = null
    // 底部选项时间
    var select_view_content: RelativeLayout? = null
    var select_left_view: ProfileWheelView? = null
    var select_right_view: ProfileWheelView? = null
    var select_other_view: ProfileWheelView? = null
    var cancel: TextView? = null
    var ok: TextView? = null
    /**
     * Reminder kind of the open section: -1 while none is open, otherwise one of the
     * CURRENT_TYPE_* values 1–6. setViewState and initData write it and goBack resets it. goSave
     * refuses to build anything while it is -1, and otherwise picks bt.type, the content text and
     * the weekday buttons from it. The VIEW_STATE_* values below carry the same numbers, so
     * initData can pass CURRENT_TYPE straight to setViewState.
     */
    var CURRENT_TYPE = -1
    // 休息
    val CURRENT_TYPE_BREAK = 1
    // 睡觉
    val CURRENT_TYPE_SLEEP = 2
    // 饭
    val CURRENT_TYPE_EAT = 3
    // 药
    val CURRENT_TYPE_MED = 4
    // 起床
    val CURRENT_TYPE_WAKE = 5
    // 自定义
    val CURRENT_TYPE_CUSTOM = 6
    // 点击选中
    var mCurrentViewSate = -1
    // 休息
    val VIEW_STATE_BREAK = 1
    // 睡觉
    val VIEW_STATE_SLEEP = 2
    // 饭
    val VIEW_STATE_MEAL = 3
    // 药
    val VIEW_STATE_MED = 4
    // 起床
    val VIEW_STATE_WAKE = 5
    // 自定义
    val VIEW_STATE_CUSTOM = 6
    // 是否底部选择时间状态
    var mCurrentBottomSelectView: Boolean = false
    // 是否添加新的数据
    var isAddFlag: Boolean = false
    // 选中的时间
    var mCalendar: Calendar? = null
    /**
     * The shown time is kept as wheel positions rather than clock values. Each *Position field is
     * the committed index into leftDataList, rightDataList or ampmList, and each *PositionCache
     * field is the index its wheel last reported. A cache value only becomes the position when ok
     * is pressed. mCurrentHour, mCurrentMinute and mCurrentAmPm are the values initData derives
     * the positions from.
     */
    var mCurrentHour: Int = 0
    var mCurrentHourPosition = 0
    var mCurrentHourPositionCache = 0
    var mCurrentMinute: Int = 0
    var mCurrentMinutePosition = 0
    var mCurrentMinutePositionCache = 0
    /**
     * 0 means AM and 1 means PM, as with Calendar.AM_PM; goSave likewise treats ampmList position
     * 1 as PM.
     */
    var mCurrentAmPm: Int = 0
    var mCurrentAmPmPosition = 0
    var mCurrentAmPmPositionCache = 0
    // 数据 --转换成对应格式
    var leftDataList: ArrayList<Item> = arrayListOf()
    /**
     * Wheel contents. The hour list depends on the time format, so the same position means
     * different hours in 12-hour and 24-hour modes. Every Item is read through getName(), and
     * goSave parses the hour and minute names with Integer.parseInt, so those names must be plain
     * digits.
     */
    var rightDataList: ArrayList<Item> = arrayListOf()
    var ampmList: ArrayList<Item> = arrayListOf()
    // 传递过来修改的数据
    var reminderEdit: ReminderDB? = null
    // 选中的星期按钮
    var mSelectToggleButtonList: ArrayList<ToggleButton> = arrayListOf()

    override fun getID(): String? = ID.COMMENUADDREMINDUI

    /**
     * Layout inflated for this screen. Every R.id looked up in init is expected in it, because
     * later code dereferences several of those views with !!.
     */
    override fun getLayoutId(): Int = R.layout.commenu_l28t_add_remind_ui

    /**
     * Binds every view once; the fields stay null until this runs. Only the six section rows, the
     * six time rows, ok and cancel get click listeners, all routed to onClick. The weekday toggles
     * get no listener here, so they just flip their own checked state until goSave reads them.
     */
    override fun init() {
        rl_break = findViewById<RelativeLayout>(R.id.rl_break)
        rl_sleep = findViewById<RelativeLayout>(R.id.rl_sleep)
        rl_eat = findViewById<RelativeLayout>(R.id.rl_eat)
        rl_med = findViewById<RelativeLayout>(R.id.rl_med)
        rl_alert = findViewById<RelativeLayout>(R.id.rl_alert)
        rl_custom = findViewById<RelativeLayout>(R.id.rl_custom)
        item_break_ll_content = findViewById<LinearLayout>(R.id.item_break_ll_content)
        item_sleep_ll_content = findViewById<LinearLayout>(R.id.item_sleep_ll_content)
        item_eat_ll_content = findViewById<LinearLayout>(R.id.item_eat_ll_content)
        item_med_ll_content = findViewById<LinearLayout>(R.id.item_med_ll_content)
        item_alert_ll_content = findViewById<LinearLayout>(R.id.item_alert_ll_content)
        item_custom_ll_content = findViewById<LinearLayout>(R.id.item_custom_ll_content)
        // 休息
        item_break_sun = findViewById<ToggleButton>(R.id.item_break_sun)
        item_break_mon = findViewById<ToggleButton>(R.id.item_break_mon)
        item_break_tue = findViewById<ToggleButton>(R.id.item_break_tue)
        item_break_wed = findViewById<ToggleButton>(R.id.item_break_wed)
        item_break_thu = findViewById<ToggleButton>(R.id.item_break_thu)
        item_break_fri = findViewById<ToggleButton>(R.id.item_break_fri)
        item_break_sat = findViewById<ToggleButton>(R.id.item_break_sat)
        // 睡觉
        item_sleep_sun = findViewById<ToggleButton>(R.id.item_sleep_sun)
        item_sleep_mon = findViewById<ToggleButton>(R.id.item_sleep_mon)
        item_sleep_tue = findViewById<ToggleButton>(R.id.item_sleep_tue)
        item_sleep_wed = findViewById<ToggleButton>(R.id.item_sleep_wed)
        item_sleep_thu = findViewById<ToggleButton>(R.id.item_sleep_thu)
        item_sleep_fri = findViewById<ToggleButton>(R.id.item_sleep_fri)
        item_sleep_sat = findViewById<ToggleButton>(R.id.item_sleep_sat)
        // 饭
        item_eat_sun = findViewById<ToggleButton>(R.id.item_eat_sun)
        item_eat_mon = findViewById<ToggleButton>(R.id.item_eat_mon)
        item_eat_tue = findViewById<ToggleButton>(R.id.item_eat_tue)
        item_eat_wed = findViewById<ToggleButton>(R.id.item_eat_wed)
        item_eat_thu = findViewById<ToggleButton>(R.id.item_eat_thu)
        item_eat_fri = findViewById<ToggleButton>(R.id.item_eat_fri)
        item_eat_sat = findViewById<ToggleButton>(R.id.item_eat_sat)
        // 药
        item_med_sun = findViewById<ToggleButton>(R.id.item_med_sun)
        item_med_mon = findViewById<ToggleButton>(R.id.item_med_mon)
        item_med_tue = findViewById<ToggleButton>(R.id.item_med_tue)
        item_med_wed = findViewById<ToggleButton>(R.id.item_med_wed)
        item_med_thu = findViewById<ToggleButton>(R.id.item_med_thu)
        item_med_fri = findViewById<ToggleButton>(R.id.item_med_fri)
        item_med_sat = findViewById<ToggleButton>(R.id.item_med_sat)
        // 起床
        item_alert_sun = findViewById<ToggleButton>(R.id.item_alert_sun)
        item_alert_mon = findViewById<ToggleButton>(R.id.item_alert_mon)
        item_alert_tue = findViewById<ToggleButton>(R.id.item_alert_tue)
        item_alert_wed = findViewById<ToggleButton>(R.id.item_alert_wed)
        item_alert_thu = findViewById<ToggleButton>(R.id.item_alert_thu)
        item_alert_fri = findViewById<ToggleButton>(R.id.item_alert_fri)
        item_alert_sat = findViewById<ToggleButton>(R.id.item_alert_sat)
        // 自定义
        item_custom_sun = findViewById<ToggleButton>(R.id.item_custom_sun)
        item_custom_mon = findViewById<ToggleButton>(R.id.item_custom_mon)
        item_custom_tue = findViewById<ToggleButton>(R.id.item_custom_tue)
        item_custom_wed = findViewById<ToggleButton>(R.id.item_custom_wed)
        item_custom_thu = findViewById<ToggleButton>(R.id.item_custom_thu)
        item_custom_fri = findViewById<ToggleButton>(R.id.item_custom_fri)
        item_custom_sat = findViewById<ToggleButton>(R.id.item_custom_sat)
        // 自定义名称
        item_custom_ed_name = findViewById<TextView>(R.id.add_remind_et_custom)
        // 休息
        item_break_rl_time = findViewById<LinearLayout>(R.id.item_break_rl_time)
        item_break_tv_time = findViewById<TextView>(R.id.item_break_tv_time)
        item_break_tv_am_pm = findViewById<TextView>(R.id.item_break_tv_am_pm)
        // 睡觉
        item_sleep_rl_time = findViewById<LinearLayout>(R.id.item_sleep_rl_time)
        item_sleep_tv_time = findViewById<TextView>(R.id.item_sleep_tv_time)
        item_sleep_tv_am_pm = findViewById<TextView>(R.id.item_sleep_tv_am_pm)
        // 饭
        item_eat_rl_time = findViewById<LinearLayout>(R.id.item_eat_rl_time)
        item_eat_tv_time = findViewById<TextView>(R.id.item_eat_tv_time)
        item_eat_tv_am_pm = findViewById<TextView>(R.id.item_eat_tv_am_pm)
        // 药
        item_med_rl_time = findViewById<LinearLayout>(R.id.item_med_rl_time)
        item_med_tv_time = findViewById<TextView>(R.id.item_med_tv_time)
        item_med_tv_am_pm = findViewById<TextView>(R.id.item_med_tv_am_pm)
        // 起床
        item_alert_rl_time = findViewById<LinearLayout>(R.id.item_alert_rl_time)
        item_alert_tv_time = findViewById<TextView>(R.id.item_alert_tv_time)
        item_alert_tv_am_pm = findViewById<TextView>(R.id.item_alert_tv_am_pm)
        // 自定义
        item_custom_rl_time = findViewById<LinearLayout>(R.id.item_custom_rl_time)
        item_custom_tv_time = findViewById<TextView>(R.id.item_custom_tv_time)
        item_custom_tv_am_pm = findViewById<TextView>(R.id.item_custom_tv_am_pm)
        // 底部选项
        select_view_content = findViewById<RelativeLayout>(R.id.select_view_content)
        select_left_view = findViewById<ProfileWheelView>(R.id.select_left_view)
        select_right_view = findViewById<ProfileWheelView>(R.id.select_right_view)
        select_other_view = findViewById<ProfileWheelView>(R.id.select_other_view)
        cancel = findViewById<TextView>(R.id.cancel)
        ok = findViewById<TextView>(R.id.ok)
        // listener
        setOnClickListener(
            rl_break, rl_sleep, rl_eat, rl_med, rl_alert, rl_custom,
            item_break_rl_time, item_sleep_rl_time, item_eat_rl_time,
            item_med_rl_time, item_alert_rl_time, item_custom_rl_time,
            ok, cancel)
    }

    override fun initData() {
        // The listeners are attached before any data is set, so every later scroll reaches the
        // cache fields.
        select_left_view?.setOnItemSelectedListener(leftListener)
        select_right_view?.setOnItemSelectedListener(rightListener)
        select_other_view?.setOnItemSelectedListener(otherListener)

        // A non-null bundle means edit mode: the ReminderDB under "data" is loaded, and the screen
        // opens on its section with its time and weekdays. Without a bundle the screen starts in
        // add mode, with the current clock time and no section open.
        val bundle = getBundle()
        var hour: Int? = null
        var minute: Int? = null
        if (bundle != null) {
            LogUtil.e(TAG, "传递过来需要修改的数据")
            // Whether this is an old-L28T channel decides how stored types 2 and 5 are mapped in
            // the when below.
            val eliteOldL28T = ChannelManager.getInstance().isEliteOldL28T()
            isAddFlag = false
            val bundle1 = getBundle()
            // The cast throws if "data" is missing or is not a ReminderDB, so any caller passing a
            // bundle must include one.
            reminderEdit = bundle1?.get("data") as ReminderDB
            // Maps the stored device type code to a section, the reverse of the bt.type codes
            // goSave writes: 0 is meal, 1 medicine, 3 sleep, 4 wake-up, and 7 custom, which also
            // restores its name. On old-L28T channels 2 is break and 5 is wake-up; otherwise 2 is
            // sleep and 5 is break. Codes below 0 or above 7 fall back to custom.
            when (reminderEdit?.getType()) {
                0 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_EAT else CURRENT_TYPE_EAT
                1 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_MED else CURRENT_TYPE_MED
                2 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_BREAK else CURRENT_TYPE_SLEEP
                3 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_SLEEP else CURRENT_TYPE_SLEEP
                4 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_WAKE else CURRENT_TYPE_WAKE
                5 -> CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_WAKE else CURRENT_TYPE_BREAK
                6 -> {
                }
                7 -> {
                    CURRENT_TYPE = if (eliteOldL28T) CURRENT_TYPE_CUSTOM else CURRENT_TYPE_CUSTOM
                    item_custom_ed_name?.text = reminderEdit?.getContent()
                }
                else -> CURRENT_TYPE = CURRENT_TYPE_CUSTOM
            }
            LogUtil.e(TAG, "reminderEdit.content: " + reminderEdit?.getContent())
            // Hour and minute are both forced non-null, so a record missing either one throws
            // here.
            hour = reminderEdit?.getHour()!!
            minute = reminderEdit?.getMin()
            mCurrentHour = hour
            mCurrentMinute = minute!!
            LogUtil.e(TAG, "hour = " + hour)
            LogUtil.e(TAG, "minute = " + minute)
            // Time formats 0 and 2 use the 12-hour wheels. Any other format keeps the stored 0–23
            // hour unchanged as the hour position.
            if (getPvSpCall()!!.getTimeFormat() == 0 ||
                (getPvSpCall() != null && getPvSpCall()!!.getTimeFormat() == 2)) {
                // Converts the stored 0–23 hour into an hour-wheel index and sets AM/PM. 0 and 12
                // map to 11, 1–11 map to hour − 1, and 13–23 map to hour − 13. For example, 15:30
                // gives AM/PM 1 and index 2, and 00:10 gives AM/PM 0 and index 11.
                if (hour >= 12) {
                    LogUtil.e(TAG, "12小时制？")
                    mCurrentAmPm = 1
                    if (mCurrentHour == 0) {
                        mCurrentHour = 11
                    } else if (mCurrentHour == 12) {
                        mCurrentHour = 11
                    } else if (mCurrentHour <= 11) {
                        mCurrentHour = mCurrentHour - 1
                    } else if (mCurrentHour > 12) {
                        mCurrentHour = mCurrentHour - 13
                    }
                } else {
                    LogUtil.e(TAG, "12小时制？")
                    mCurrentAmPm = 0
                    if (mCurrentHour == 0) {
                        mCurrentHour = 11
                    } else if (mCurrentHour == 12) {
                        mCurrentHour = 11
                    } else if (mCurrentHour <= 11) {
                        mCurrentHour = mCurrentHour - 1
                    } else if (mCurrentHour > 12) {
                        mCurrentHour = mCurrentHour - 13
                    }
                }
            } else {
                LogUtil.e(TAG, "24小时制？")
            }
            // 选中时间位置
            mCurrentHourPosition = mCurrentHour
            mCurrentHourPositionCache = mCurrentHourPosition
            mCurrentMinutePosition = mCurrentMinute
            mCurrentMinutePositionCache = mCurrentMinutePosition
            mCurrentAmPmPosition = mCurrentAmPm
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        } else {
            LogUtil.e(TAG, "新增的数据")
            // 自定义 禁用输入
            item_custom_ed_name?.isFocusable = false
            isAddFlag = true
            // 时间
            mCalendar = Calendar.getInstance()
            mCurrentHour = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinute = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPm = mCalendar!!.get(Calendar.AM_PM)
            mCurrentHourPosition = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinutePosition = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPmPosition = mCalendar!!.get(Calendar.AM_PM)
            // PM
            if (mCurrentAmPm == 1) {
                mCurrentAmPmPosition = 1
            }
            // In formats 0 and 2, DataHelp.getHourIndexFromReminder turns the 0–23 hour into a
            // wheel index. In 24-hour mode the hour itself is used as the index.
            if (getPvSpCall()!!.getTimeFormat() == 0 ||
                (getPvSpCall() != null && getPvSpCall()!!.getTimeFormat() == 2)) {
                mCurrentHourPosition = DataHelp.getHourIndexFromReminder(mCurrentHourPosition)
                mCurrentHourPositionCache = mCurrentHourPosition
            } else {
                mCurrentHourPositionCache = mCurrentHourPosition
            }
            mCurrentMinutePositionCache = mCurrentMinutePosition
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        }
        // The device type is forced non-null here. On L28T devices the custom name field cannot be
        // edited and is preset to the R.string.reminder text, which replaces a name restored from
        // the edited record just above. A custom reminder saved on those devices therefore carries
        // that text.
        val deviceType = getPvSpCall()?.getDeviceType()
        if (PublicConstant.isL28T(deviceType!!)) {
            item_custom_ed_name?.isFocusable = false
            item_custom_ed_name?.isFocusableInTouchMode = false
            item_custom_ed_name?.text = getContext()!!.getText(R.string.reminder)
        }
        // 根据手机支持的时间进行展示
        leftDataList = DataHelp.getHoursList(getPvSpCall()!!.getTimeFormat())
        rightDataList = DataHelp.getMinuteList()
        ampmList = DataHelp.getAMPMList(getContext())
        setWheelViewDatas()
        // Collapses every section first, so the setViewState(CURRENT_TYPE) toggle below opens the
        // edited section instead of closing it. In add mode nothing is opened, and CURRENT_TYPE
        // stays -1 until the user picks a section.
        setViewState(-1)
        // 设置默认当前的时间
        setTimeView()
        // Weekday buttons are restored only in edit mode, and only after the section is open, so
        // that CURRENT_TYPE names the section to fill.
        if (reminderEdit != null) {
            setViewState(CURRENT_TYPE)
            setWeekToggleBittonState()
        }
    }

    /**
     * 根据数据库结果设置toggle的状态
     */
    fun setWeekToggleBittonState() {
        // Turns the stored cycle into seven booleans through DataHelp and writes them into the
        // toggles in the order Sun, Sat, Fri, Thu, Wed, Tue, Mon. goSave uses the same order when
        // it builds the list it encodes, so a saved cycle reads back onto the same buttons. Only
        // the section matching CURRENT_TYPE is touched, and a null cycle throws at the unwrap.
        var dbWeek: Int? = reminderEdit?.getCycle()
        val weekStr = DataHelp.getWeekString(dbWeek!!)
        val valueFromWeekString = DataHelp.getValueFromWeekString(weekStr)
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK) {
            item_break_sun?.isChecked = valueFromWeekString[0]
            item_break_sat?.isChecked = valueFromWeekString[1]
            item_break_fri?.isChecked = valueFromWeekString[2]
            item_break_thu?.isChecked = valueFromWeekString[3]
            item_break_wed?.isChecked = valueFromWeekString[4]
            item_break_tue?.isChecked = valueFromWeekString[5]
            item_break_mon?.isChecked = valueFromWeekString[6]
        } else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP) {
            item_sleep_sun?.isChecked = valueFromWeekString[0]
            item_sleep_sat?.isChecked = valueFromWeekString[1]
            item_sleep_fri?.isChecked = valueFromWeekString[2]
            item_sleep_thu?.isChecked = valueFromWeekString[3]
            item_sleep_wed?.isChecked = valueFromWeekString[4]
            item_sleep_tue?.isChecked = valueFromWeekString[5]
            item_sleep_mon?.isChecked = valueFromWeekString[6]
        } else if (CURRENT_TYPE == CURRENT_TYPE_EAT) {
            item_eat_sun?.isChecked = valueFromWeekString[0]
            item_eat_sat?.isChecked = valueFromWeekString[1]
            item_eat_fri?.isChecked = valueFromWeekString[2]
            item_eat_thu?.isChecked = valueFromWeekString[3]
            item_eat_wed?.isChecked = valueFromWeekString[4]
            item_eat_tue?.isChecked = valueFromWeekString[5]
            item_eat_mon?.isChecked = valueFromWeekString[6]
        } else if (CURRENT_TYPE == CURRENT_TYPE_MED) {
            item_med_sun?.isChecked = valueFromWeekString[0]
            item_med_sat?.isChecked = valueFromWeekString[1]
            item_med_fri?.isChecked = valueFromWeekString[2]
            item_med_thu?.isChecked = valueFromWeekString[3]
            item_med_wed?.isChecked = valueFromWeekString[4]
            item_med_tue?.isChecked = valueFromWeekString[5]
            item_med_mon?.isChecked = valueFromWeekString[6]
        } else if (CURRENT_TYPE == CURRENT_TYPE_WAKE) {
            item_alert_sun?.isChecked = valueFromWeekString[0]
            item_alert_sat?.isChecked = valueFromWeekString[1]
            item_alert_fri?.isChecked = valueFromWeekString[2]
            item_alert_thu?.isChecked = valueFromWeekString[3]
            item_alert_wed?.isChecked = valueFromWeekString[4]
            item_alert_tue?.isChecked = valueFromWeekString[5]
            item_alert_mon?.isChecked = valueFromWeekString[6]
        } else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM) {
            item_custom_sun?.isChecked = valueFromWeekString[0]
            item_custom_sat?.isChecked = valueFromWeekString[1]
            item_custom_fri?.isChecked = valueFromWeekString[2]
            item_custom_thu?.isChecked = valueFromWeekString[3]
            item_custom_wed?.isChecked = valueFromWeekString[4]
            item_custom_tue?.isChecked = valueFromWeekString[5]
            item_custom_mon?.isChecked = valueFromWeekString[6]
        }
    }

    /**
     * 设置界面时间
     */
    private fun setTimeView() {
        // Negative positions are clamped to 0 before the lists are indexed.
        if (mCurrentHourPosition < 0) mCurrentHourPosition = 0
        if (mCurrentMinutePosition < 0) mCurrentMinutePosition = 0
        // The label is the hour and minute Item names joined with a colon; names "7" and "05"
        // would give "7:05".
        val time =
            leftDataList[mCurrentHourPosition].getName() + ":" + rightDataList[mCurrentMinutePosition].getName()
        val ap = ampmList[mCurrentAmPmPosition].getName()
        // All six sections get the same time, so whichever section is opened already shows the
        // committed pick.
        item_break_tv_time?.text = time
        item_sleep_tv_time?.text = time
        item_eat_tv_time?.text = time
        item_med_tv_time?.text = time
        item_alert_tv_time?.text = time
        item_custom_tv_time?.text = time
        item_break_tv_am_pm?.text = ap
        item_sleep_tv_am_pm?.text = ap
        item_eat_tv_am_pm?.text = ap
        item_med_tv_am_pm?.text = ap
        item_alert_tv_am_pm?.text = ap
        item_custom_tv_am_pm?.text = ap
        // 24小时制不显示 AM/PM
        if (getPvSpCall() != null && getPvSpCall()!!.getTimeFormat() == 1) {
            select_other_view?.visibility = View.GONE
            item_break_tv_am_pm?.text = ""
            item_sleep_tv_am_pm?.text = ""
            item_eat_tv_am_pm?.text = ""
            item_med_tv_am_pm?.text = ""
            item_alert_tv_am_pm?.text = ""
            item_custom_tv_am_pm?.text = ""
        }
    }

    /**
     * 设置底部选择时间
     */
    fun setWheelViewDatas() {
        // Seeds each wheel with its list and its committed position; the other arguments are
        // passed unchanged to ProfileWheelView. initData calls this once, after the lists are
        // built.
        select_left_view?.setData(leftDataList, mCurrentHourPosition, true, true, 6)
        select_right_view?.setData(rightDataList, mCurrentMinutePosition, true, true, 6)
        select_other_view?.setData(ampmList, mCurrentAmPmPosition, false, false, 2)
    }

    // 滚轮选择监听
    var leftListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        // Records only the scrolled-to hour index. Nothing on screen changes until ok copies it
        // into mCurrentHourPosition.
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentHourPositionCache = position
        }
    }
    var rightListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            // Minute counterpart of leftListener; the value waits here until ok commits it.
            mCurrentMinutePositionCache = position
        }
    }
    var otherListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            // AM/PM counterpart; whichever position is committed from here, goSave reads position
            // 1 as PM.
            mCurrentAmPmPositionCache = position
        }
    }

    /**
     * Routes taps. Section rows toggle their section through setViewState, and time rows and
     * cancel toggle the picker panel. ok closes the panel and commits the cached wheel positions.
     */
    override fun onClick(v: View) {
        when (v.id) {
        // 休息
            R.id.rl_break -> {
                // Switching to a preset section closes the keyboard and hides the custom name
                // cursor.
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_BREAK
                setViewState(mCurrentViewSate)
            }
        // 睡觉
            R.id.rl_sleep -> {
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_SLEEP
                setViewState(mCurrentViewSate)
            }
        // 饭
            R.id.rl_eat -> {
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_MEAL
                setViewState(mCurrentViewSate)
            }
        // 药
            R.id.rl_med -> {
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_MED
                setViewState(mCurrentViewSate)
            }
        // 醒来
            R.id.rl_alert -> {
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_WAKE
                setViewState(mCurrentViewSate)
            }
        // 自定义
            R.id.rl_custom -> {
                // The custom row skips the keyboard handling, so the name field keeps whatever
                // focus it has.
                mCurrentViewSate = VIEW_STATE_CUSTOM
                setViewState(mCurrentViewSate)
            }
        // 时间选择
            R.id.item_break_rl_time, R.id.item_sleep_rl_time, R.id.item_eat_rl_time, R.id.item_med_rl_time, R.id.item_alert_rl_time, R.id.item_custom_rl_time -> setTimeViewState()
            R.id.ok -> {
                // setTimeViewState hides the panel when it is open. Then the cached indices become
                // the committed ones, and setTimeView redraws every time label.
                setTimeViewState()
                mCurrentHourPosition = mCurrentHourPositionCache
                mCurrentMinutePosition = mCurrentMinutePositionCache
                mCurrentAmPmPosition = mCurrentAmPmPositionCache
                setTimeView()
            }
            // Cancel only hides the panel; the cache fields keep whatever the wheels last
            // reported.
            R.id.cancel -> setTimeViewState()
            else -> {
            }
        }
    }

    fun setTimeViewState() {
        // Flips the picker panel and sets mCurrentBottomSelectView to match the new state; goBack
        // and goSave both read that flag. A missing panel is treated as hidden.
        val visibility = select_view_content?.visibility
        if (visibility == null || visibility != View.VISIBLE) {
            mCurrentBottomSelectView = true
            select_view_content?.visibility = View.VISIBLE
        } else {
            mCurrentBottomSelectView = false
            select_view_content?.visibility = View.GONE
        }
    }

    /**
     * 设置状态
     *
     * @param type 主项目状态
     */
    fun setViewState(type: Int) {
        // Works as an accordion for the six sections. The tapped section flips between shown and
        // gone, and every other section is hidden. CURRENT_TYPE becomes that section's type when
        // it opens, or -1 when it closes; for example, tapping rl_med while medicine is open hides
        // it and sets CURRENT_TYPE to -1. Type -1 hides all sections without touching
        // CURRENT_TYPE, which is why goBack resets it separately.
        if (type == VIEW_STATE_BREAK) {
            var visibility: Int? = null
            if (item_break_ll_content != null) {
                visibility = item_break_ll_content?.visibility
            }
            // visibility stays null when the content view was not bound, and the forced unwrap
            // then throws; the same holds in each branch below.
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_break_ll_content?.visibility = View.GONE
            } else {
                item_break_ll_content?.visibility = View.VISIBLE
                CURRENT_TYPE = CURRENT_TYPE_BREAK
            }
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        } else if (type == VIEW_STATE_SLEEP) {
            item_break_ll_content?.visibility = View.GONE
            var visibility: Int? = null
            if (item_sleep_ll_content != null) {
                visibility = item_sleep_ll_content?.visibility
            }
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_sleep_ll_content?.visibility = View.GONE
            } else {
                CURRENT_TYPE = CURRENT_TYPE_SLEEP
                item_sleep_ll_content?.visibility = View.VISIBLE
            }
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        } else if (type == VIEW_STATE_MEAL) {
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            var visibility: Int? = null
            if (item_eat_ll_content != null) {
                visibility = item_eat_ll_content?.visibility
            }
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_eat_ll_content?.visibility = View.GONE
            } else {
                CURRENT_TYPE = CURRENT_TYPE_EAT
                item_eat_ll_content?.visibility = View.VISIBLE
            }

            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        } else if (type == VIEW_STATE_MED) {
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            var visibility: Int? = null
            if (item_med_ll_content != null) {
                visibility = item_med_ll_content?.visibility
            }
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_med_ll_content?.visibility = View.GONE
            } else {
                CURRENT_TYPE = CURRENT_TYPE_MED
                item_med_ll_content?.visibility = View.VISIBLE
            }
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        } else if (type == VIEW_STATE_WAKE) {
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            var visibility: Int? = null
            if (item_alert_ll_content != null) {
                visibility = item_alert_ll_content?.visibility
            }
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_alert_ll_content?.visibility = View.GONE
            } else {
                CURRENT_TYPE = CURRENT_TYPE_WAKE
                item_alert_ll_content?.visibility = View.VISIBLE
            }
            item_custom_ll_content?.visibility = View.GONE
        } else if (type == VIEW_STATE_CUSTOM) {
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            var visibility: Int? = null
            if (item_custom_ll_content != null) {
                visibility = item_custom_ll_content?.visibility
            }
            // Closing the custom section makes the name field focusable again and closes the
            // keyboard; opening it leaves the field as it is.
            if (visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1
                item_custom_ll_content?.visibility = View.GONE
                item_custom_ed_name?.isFocusable = true
                item_custom_ed_name?.isFocusableInTouchMode = true
                item_custom_ed_name?.isCursorVisible = false
                AppUtil.closeInputMethod(getContext(), item_custom_ed_name!!)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM
                item_custom_ll_content?.visibility = View.VISIBLE
            }
        } else if (type == -1) {
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
            var deviceType: String? = null
            if (getPvSpCall() != null) {
                deviceType = getPvSpCall()!!.getDeviceType()
            }
            // On L28T devices resetting to -1 keeps the name locked and preset to the
            // R.string.reminder text, matching the lock applied in initData.
            if (PublicConstant.isL28T(deviceType!!)) {
                item_custom_ed_name?.isFocusable = false
                item_custom_ed_name?.isFocusableInTouchMode = false
                item_custom_ed_name?.text = getContext()!!.getText(R.string.reminder)
            }
        }
        // Every call also hides the picker panel, whatever the type.
        select_view_content?.visibility = View.GONE
    }

    /**
     * 返回
     */
    override fun goBack() {
        // Back first closes an open picker and stops there, so one press dismisses the picker and
        // a second press leaves the screen. Leaving collapses all sections, clears CURRENT_TYPE,
        // shows CommenuRemindsNewUI and removes this screen.
        if (mCurrentBottomSelectView) {
            select_view_content?.visibility = View.GONE
            mCurrentBottomSelectView = false
            return
        } else {
            // 清除选择
            mCurrentViewSate = -1
            setViewState(mCurrentViewSate)
            CURRENT_TYPE = -1
        }
        changeUI(CommenuRemindsNewUI::class.java, false)
        deleteUI(L28TCommenuAddRemindUI::class.java)
    }

    /**
     * 保存
     */
    override fun goSave() {
        // The picker is closed first in every case. The checks then run in order: Bluetooth on,
        // device connected, a section chosen, at least one weekday, a non-empty custom name, no
        // time clash, non-empty content, and no emoji. A failed check shows a toast and returns
        // before anything is sent.
        if (mCurrentBottomSelectView) {
            if (select_view_content != null) {
                select_view_content?.visibility = View.GONE
            }
            mCurrentBottomSelectView = false
        } else {
            if (select_view_content != null && select_view_content?.visibility == View.VISIBLE) {
                select_view_content?.visibility = View.GONE
            }
        }

        if (!ToolUtil.checkBluetoothState(getContext())) {
            ToastUtil.showToast((getContext() as Activity?)!!, R.string.s_open_bluetooth_tip)
            return
        }

        if (!getPvBluetoothCall().isConnect()) {
            ToastUtil.showToast((getContext() as Activity?)!!, R.string.cdd_devices_disconnect)
            return
        }
        // 没有选中类容
        if (CURRENT_TYPE == -1) {
            // CURRENT_TYPE is also -1 after the user collapses the section they had chosen.
            ToastUtil.showToast((getContext() as Activity?)!!, R.string.car_select_type)
            return
        }
        // 点击保存时 需要隐藏时间選擇
        if (select_view_content != null && select_view_content?.visibility == View.VISIBLE) {
            select_view_content?.visibility = View.GONE
            return
        }
        // Each branch sets the content text, the device type code and the weekday toggles of the
        // chosen section. The type codes are break 5 (2 on old-L28T channels), sleep 3, meal 0,
        // medicine 1, wake-up 4 and custom 7, which matches the reverse mapping in initData.
        val bt = ReminderBT()
        var deviceType: String? = getPvSpCall()?.getDeviceType()
        var remindContent = ""
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK) {
            remindContent = "Break Time"
            bt.type = 5
            if (ChannelManager.getInstance().isEliteOldL28T()) {
                LogUtil.e(TAG, "类型")
                bt.type = 2
            }
            // Toggles are added Sun, Sat, Fri, Thu, Wed, Tue, Mon, the order
            // setWeekToggleBittonState reads back. The list is a field, so every return after this
            // point clears it; otherwise the next save would append a second set.
            mSelectToggleButtonList.add(this!!.item_break_sun!!)
            mSelectToggleButtonList.add(this!!.item_break_sat!!)
            mSelectToggleButtonList.add(this!!.item_break_fri!!)
            mSelectToggleButtonList.add(this!!.item_break_thu!!)
            mSelectToggleButtonList.add(this!!.item_break_wed!!)
            mSelectToggleButtonList.add(this!!.item_break_tue!!)
            mSelectToggleButtonList.add(this!!.item_break_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP) {
            remindContent = "Sleep"
            bt.type = 3
            if (PublicConstant.isL28T(deviceType!!)) {
                LogUtil.e(TAG, "类型")
                bt.type = 3
            }
            mSelectToggleButtonList.add(this!!.item_sleep_sun!!)
            mSelectToggleButtonList.add(this!!.item_sleep_sat!!)
            mSelectToggleButtonList.add(this!!.item_sleep_fri!!)
            mSelectToggleButtonList.add(this!!.item_sleep_thu!!)
            mSelectToggleButtonList.add(this!!.item_sleep_wed!!)
            mSelectToggleButtonList.add(this!!.item_sleep_tue!!)
            mSelectToggleButtonList.add(this!!.item_sleep_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_EAT) {
            remindContent = "Meal Time"
            bt.type = 0
            if (PublicConstant.isL28T(deviceType!!)) {
                LogUtil.e(TAG, "类型")
                bt.type = 0
            }
            mSelectToggleButtonList.add(this!!.item_eat_sun!!)
            mSelectToggleButtonList.add(this!!.item_eat_sat!!)
            mSelectToggleButtonList.add(this!!.item_eat_fri!!)
            mSelectToggleButtonList.add(this!!.item_eat_thu!!)
            mSelectToggleButtonList.add(this!!.item_eat_wed!!)
            mSelectToggleButtonList.add(this!!.item_eat_tue!!)
            mSelectToggleButtonList.add(this!!.item_eat_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_MED) {
            remindContent = "Medicine"
            bt.type = 1
            if (PublicConstant.isL28T(deviceType!!)) {
                LogUtil.e(TAG, "类型")
                bt.type = 1
            }
            mSelectToggleButtonList.add(this!!.item_med_sun!!)
            mSelectToggleButtonList.add(this!!.item_med_sat!!)
            mSelectToggleButtonList.add(this!!.item_med_fri!!)
            mSelectToggleButtonList.add(this!!.item_med_thu!!)
            mSelectToggleButtonList.add(this!!.item_med_wed!!)
            mSelectToggleButtonList.add(this!!.item_med_tue!!)
            mSelectToggleButtonList.add(this!!.item_med_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_WAKE) {
            remindContent = "Wake up"
            bt.type = 4
            if (PublicConstant.isL28T(deviceType!!)) {
                LogUtil.e(TAG, "类型")
                bt.type = 4
            }
            mSelectToggleButtonList.add(this!!.item_alert_sun!!)
            mSelectToggleButtonList.add(this!!.item_alert_sat!!)
            mSelectToggleButtonList.add(this!!.item_alert_fri!!)
            mSelectToggleButtonList.add(this!!.item_alert_thu!!)
            mSelectToggleButtonList.add(this!!.item_alert_wed!!)
            mSelectToggleButtonList.add(this!!.item_alert_tue!!)
            mSelectToggleButtonList.add(this!!.item_alert_mon!!)
        } else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM) {
            bt.type = 7
            if (PublicConstant.isL28T(deviceType!!)) {
                LogUtil.e(TAG, "类型")
                bt.type = 7
            }
            // Custom reminders use the name field's text as content; on L28T devices this is the
            // preset R.string.reminder text.
            remindContent = getText(item_custom_ed_name)
            mSelectToggleButtonList.add(this.item_custom_sun!!)
            mSelectToggleButtonList.add(this.item_custom_sat!!)
            mSelectToggleButtonList.add(this.item_custom_fri!!)
            mSelectToggleButtonList.add(this.item_custom_thu!!)
            mSelectToggleButtonList.add(this.item_custom_wed!!)
            mSelectToggleButtonList.add(this.item_custom_tue!!)
            mSelectToggleButtonList.add(this.item_custom_mon!!)
        }
        val weekDataString = DataHelp.getWeekDataString(mSelectToggleButtonList)
        LogUtil.e(TAG, "周期格式 = " + weekDataString)
        // An all-zero string means no weekday toggle is checked.
        if (weekDataString == "0000000") {
            ToastUtil.showToast(
                (getContext() as Activity?)!!,
                R.string.s_inactivity_alert_no_select_cycle_tip
            )
            mSelectToggleButtonList.clear()
            return
        }
        // Only the custom kind can have empty content here, since the other kinds use fixed
        // English text.
        if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM) {
            if (TextUtils.isEmpty(remindContent)) {
                ToastUtil.showToast((getContext() as Activity?)!!, R.string.car_input_custom_name)
                mSelectToggleButtonList.clear()
                return
            }
        }
        // Only the first byte of the encoded weekday string is kept as the cycle.
        val weekByte = DataHelp.binaryStr2Bytes(weekDataString)[0]
        bt.content = remindContent
        bt.enable = true
        bt.hour = 0
        // 时间格式修改
        if (getPvSpCall() != null && getPvSpCall()!!.getTimeFormat() == 1) {
            val remindHour = leftDataList[mCurrentHourPosition].getName()
            bt.hour = Integer.parseInt(remindHour)
        } else {
            val remindHour = leftDataList[mCurrentHourPosition].getName()
            bt.hour = Integer.parseInt(remindHour)
            Log.e("提醒详细内容", "整理前的时 = " + bt.hour)
            if (mCurrentAmPmPosition == 1) {
                // PM
                if (bt.hour == 12) {
                    bt.hour = 12
                } else {
                    bt.hour += 12
                }
            } else {
                // AM
                if (bt.hour == 12) {
                    bt.hour = 0
                }
            }
        }
        Log.e("BluetoothManager", bt.hour.toString() + " 小时")
        // The minute is parsed from the minute Item name with no AM/PM adjustment.
        val remind_min = rightDataList[mCurrentMinutePosition].getName()
        bt.min = Integer.parseInt(remind_min)
        bt.cycle = weekByte.toInt()
        // A non-zero result means another stored reminder has the same hour and minute and a cycle
        // that ToolUtil.checkCycle reports as clashing, so the save is refused.
        val result = checkReminder(bt.hour, bt.min, bt.cycle)
        if (result != 0) {
            ToastUtil.showToast(
                (getContext() as Activity?)!!,
                R.string.s_reminder_time_repeated
            )
            mSelectToggleButtonList.clear()
            return
        }
        //这里判断是否有空的提醒内容，然后跳出弹窗提示内容
        if (ViewUtil.judgeTextIsEmpty(bt.content)) {
            ToastUtil.showToast((getContext() as Activity?)!!, R.string.car_not_empty)
            mSelectToggleButtonList.clear()
            return

        }
        //这里判断是否有emoj表情
        if (EmojiParser.removeAllEmojis(bt.content) != bt.content) {
            ToastUtil.showToast(
                (getContext() as Activity?)!!,
                R.string.s_can_not_contain_emoji
            )
            mSelectToggleButtonList.clear()
            return
        }
        //振动开关默认打开
        bt.shock = 1
        LogUtil.e(TAG, "提醒详细内容 = $bt")
        // isAddFlag, set in initData, chooses between adding and changing. Both paths show a
        // progress dialog, which onBluetoothResult closes.
        if (isAddFlag) {
            // 新增
            LogUtil.e(TAG, "新增操作")
            val loading = getContext()!!.resources.getString(R.string.s_loading)
            DialogUtil.showProgressDialog(getContext(), loading, false)
            // New-L28T channels get a ReminderExBT holding one time entry; other channels get the
            // ReminderBT itself. Both commands are addressed with the MAC from getPvSpCall().
            if (ChannelManager.getInstance().isEliteNewL28T()) {
                val reminderExBT = ReminderExBT.Builder()
                    .customType(bt.content)
                    .cycle(bt.cycle)
                    .enable(bt.enable)
                    .type(bt.type)
                    .timeList(arrayListOf<ReminderExBT.Time>(ReminderExBT.Time(bt.hour, bt.min)))
                    .build()
                getPvBluetoothCall().addReminder(getPvBluetoothCallback(), reminderExBT, getPvSpCall()!!.getMAC())
            } else {
                getPvBluetoothCall()!!.addReminder(getPvBluetoothCallback(), bt, getPvSpCall()!!.getMAC())
            }
        } else {
            // 修改
            LogUtil.e(TAG, "修改操作")
            // The edited record's index and, when present, its watch-side id are copied, so the
            // command targets that reminder. A null remind id throws.
            bt.index = reminderEdit?.getRemindId()!!
            if (reminderEdit?.getWatchRemindId() != null) {
                var watchRemindId = reminderEdit?.getWatchRemindId()
                bt.watchRemindId = watchRemindId!!
            }
            // oldBt rebuilds the stored reminder for the change command that takes both old and
            // new values. Its shock and enable are set to 0 and false rather than read from the
            // record.
            val oldBt = ReminderBT()
            oldBt.index = reminderEdit?.getRemindId()!!
            oldBt.type = reminderEdit?.getType()!!
            oldBt.hour = reminderEdit?.getHour()!!
            oldBt.min = reminderEdit?.getMin()!!
            oldBt.shock = 0
            oldBt.enable = false
            oldBt.cycle = reminderEdit?.getCycle()!!
            if (reminderEdit?.getContent() != null) {
                oldBt.content = reminderEdit?.getContent()!!
            }
            val loading = getContext()!!.resources.getString(R.string.s_loading)
            DialogUtil.showProgressDialog(getContext(), loading, false)
            // New-L28T channels identify the reminder by watch id and index inside a single
            // ReminderExBT instead.
            if (ChannelManager.getInstance().isEliteNewL28T()) {
                var reminderExBT = ReminderExBT.Builder()
                    .id(bt.watchRemindId)
                    .index(bt.index)
                    .customType(bt.content)
                    .cycle(bt.cycle)
                    .enable(bt.enable)
                    .type(bt.type)
                    .timeList(arrayListOf<ReminderExBT.Time>(ReminderExBT.Time(bt.hour, bt.min)))
                    .build()
                getPvBluetoothCall().changeReminder(getPvBluetoothCallback(), reminderExBT, getPvSpCall()!!.getMAC())
            } else {
                getPvBluetoothCall().changeReminder(getPvBluetoothCallback(), oldBt, bt)
            }
        }
        // Reached after a command is sent; clearing keeps the next save from reusing these
        // toggles.
        mSelectToggleButtonList.clear()
    }

    /**
     * 蓝牙命令返回
     *
     * @param bluetoothCommandType 蓝牙指令类型
     * @param isSuccess 是否成功 true：成功，false：失败
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // The progress dialog is closed for every command type, including ones this screen did not
        // send.
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            // Success on either add or change shows a toast, returns to CommenuRemindsNewUI and
            // removes this screen. Failure only shows a toast and keeps the screen and its
            // selections, so the user can save again.
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER -> if (isSuccess) {
                LogUtil.e(TAG, "新增成功")
                ToastUtil.showToast((getContext() as Activity?)!!, R.string.s_successful)
                changeUI(CommenuRemindsNewUI::class.java, false)
                deleteUI(L28TCommenuAddRemindUI::class.java)
            } else {
                LogUtil.e(TAG, "新增失败")
                ToastUtil.showToast((getContext() as Activity?)!!, R.string.s_failed)
            }
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> if (isSuccess) {
                LogUtil.e(TAG, "修改提醒成功")
                ToastUtil.showToast((getContext() as Activity?)!!, R.string.s_successful)
                changeUI(CommenuRemindsNewUI::class.java, false)
                deleteUI(L28TCommenuAddRemindUI::class.java)
            } else {
                ToastUtil.showToast((getContext() as Activity?)!!, R.string.s_failed)
                LogUtil.e(TAG, "修改提醒失败！")
            }
            else -> {
            }
        }
    }

    /**
     * 检查提醒时间是否与已有提醒重复
     *
     * @param hour   小时
     * @param minute 分钟
     * @param cycle  周期
     * @return 0：未冲突，其他：冲突
     */
    private fun checkReminder(hour: Int, minute: Int, cycle: Int): Int {
        // Collects stored reminders with exactly the same hour and minute, skipping the one being
        // edited, then returns the first non-zero ToolUtil.checkCycle result comparing their cycle
        // with the new one. For example, a new 7:30 reminder is compared only with stored 7:30
        // ones, and with none stored the result is 0.
        val reminderDBList = getPvDbCall()!!.getReminderList()
        LogUtil.i(TAG, "reminderDBList.SIZE = " + reminderDBList.size)
        val targetList = ArrayList<ReminderDB>()
        // In add mode currentId is -1, so no stored reminder is skipped unless its id is -1.
        val currentId = if (reminderEdit != null) reminderEdit?.getRemindId()!! else -1
        if (reminderDBList.size > 0) {
            for (reminderDB in reminderDBList) {
                LogUtil.i(TAG, "reminderDB.getId() = " + reminderDB.getRemindId())
                // 修改提醒需去掉当前提醒
                if (currentId != reminderDB.getRemindId()) {
                    when {
                        reminderDB.getHour() == hour && reminderDB.getMin() == minute -> {
                            targetList.add(reminderDB)
                        }
                    }
                }
            }
        }
        LogUtil.i(TAG, "targetList.SIZE = " + targetList.size)
        if (targetList.size > 0) {
            for (reminderDB in targetList) {
                // Stops at the first clash and returns ToolUtil.checkCycle's value unchanged.
                val rt = ToolUtil.checkCycle(reminderDB.getCycle(), cycle)
                if (rt != 0) {
                    return rt
                }
            }
        }
        return 0
    }
}
