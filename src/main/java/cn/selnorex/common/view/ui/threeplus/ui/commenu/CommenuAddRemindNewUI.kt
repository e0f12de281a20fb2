/*
 * Runs the screen for creating a new reminder or editing a stored one, then sends the result to
 * the connected watch over Bluetooth. initData picks add or edit mode from the incoming bundle,
 * turns the starting time into wheel positions, opens the matching category section and restores
 * its weekday toggles. The hour, minute and AM/PM wheels write only to cache positions. The ok
 * button copies those into the committed positions, which setTimeView displays and goSave reads.
 * goSave checks the category, days, name and time clashes, builds a ReminderBT or ReminderExBT and
 * calls addReminder or changeReminder. onBluetoothResult closes the progress dialog and returns to
 * the reminder list on success.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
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

/** 新增与编辑提醒
 */

class CommenuAddRemindNewUI : BaseUI {

    //选中那个小 TextView 的索引
    var mCurrentViewSate = -1

    //当前闹钟的类型,默认为-1代表，重来没有进行过选择
    var CURRENT_TYPE = -1

    //底部时间选择框是否显示
    var mCurrentBottomSelectView: Boolean = false

    /**
     * The stored reminder being edited. initData sets it from the bundle; in add mode it stays
     * null, which initData and checkReminder test, while goSave tests isAddFlag instead.
     */
    var reminderEdit: ReminderDB? = null

    //自定义名称输入框的选中位置
    var editStart: Int = 0
    /**
     * Together with editStart, read from the name field on every change in textWatch to decide
     * which characters to remove once the name reaches 15 characters.
     */
    var editEnd: Int = 0

    /**
     * In add mode this is the hour of day, 0 to 23, taken from Calendar. In edit mode with a
     * 12-hour format, initData overwrites it with the hour wheel index rather than the clock hour.
     */
    var mCurrentHour: Int = 0

    /**
     * Minute 0 to 59; the minute wheel position is set to the same value, because the minute list
     * is indexed by minute.
     */
    var mCurrentMinute: Int = 0


    /**
     * True when no bundle arrived; goSave then calls addReminder instead of changeReminder.
     */
    var isAddFlag: Boolean = false

    //当前选中类型的星期按钮
    var mSelectToggleButtonList = ArrayList<ToggleButton>()

    /**
     * Committed wheel indexes. setTimeView and goSave index leftDataList, rightDataList and
     * ampmList with these, so they must stay inside those lists.
     */
    var mCurrentHourPosition: Int = 0

    var mCurrentMinutePosition: Int = 0

    var mCurrentAmPmPosition: Int = 0

    /**
     * Pending wheel indexes written by the wheel listeners while the picker is open. Only the ok
     * button copies them into the committed positions, so cancel leaves the displayed time
     * unchanged.
     */
    var mCurrentHourPositionCache: Int = 0

    var mCurrentMinutePositionCache: Int = 0

    var mCurrentAmPmPositionCache: Int = 0

    /**
     * 0 for AM and 1 for PM. In edit mode with the 24-hour format it keeps its default 0.
     */
    var mCurrentAmPm: Int = 0

    //左边小时的滚动
    var leftDataList = ArrayList<Item>()

    //右边分钟
    var rightDataList = ArrayList<Item>()

    //上下午或者24不显示
    var ampmList = ArrayList<Item>()

    /**
     * Main-thread handler carrying the 30-second send timeout; onDestroy and goBack remove
     * timeOutRunable from it.
     */
    var mHander: Handler? = null

    /**
     * Set only in add mode, to read the current time.
     */
    var mCalendar: Calendar? = null

    /**
     * Header rows of the six categories; onClick toggles the matching content section when one is
     * tapped.
     */
    var rl_break: RelativeLayout? = null

    var rl_sleep: RelativeLayout? = null

    var rl_eat: RelativeLayout? = null

    var rl_med: RelativeLayout? = null

    var rl_alert: RelativeLayout? = null

    var rl_custom: RelativeLayout? = null

    /**
     * Time rows inside each section; tapping any of them toggles the bottom wheel picker.
     */
    var item_break_rl_time: LinearLayout? = null

    var item_sleep_rl_time: LinearLayout? = null

    var item_eat_rl_time: LinearLayout? = null

    var item_med_rl_time: LinearLayout? = null

    var item_alert_rl_time: LinearLayout? = null

    var item_custom_rl_time: LinearLayout? = null

    /**
     * Collapsible content of each category. setViewState keeps at most one of them visible, and
     * the open one decides CURRENT_TYPE.
     */
    var item_break_ll_content: LinearLayout? = null

    var item_sleep_ll_content: LinearLayout? = null

    var item_eat_ll_content: LinearLayout? = null

    var item_med_ll_content: LinearLayout? = null

    var item_alert_ll_content: LinearLayout? = null

    var item_custom_ll_content: LinearLayout? = null

    /**
     * Every category shows the same committed time, because setTimeView writes one string to all
     * six rows.
     */
    var item_break_tv_time: TextView? = null

    var item_sleep_tv_time: TextView? = null

    var item_eat_tv_time: TextView? = null

    var item_med_tv_time: TextView? = null

    var item_alert_tv_time: TextView? = null

    var item_custom_tv_time: TextView? = null

    /**
     * AM/PM labels; they are blanked in the 24-hour format.
     */
    var item_break_tv_am_pm: TextView? = null

    var item_sleep_tv_am_pm: TextView? = null

    var item_eat_tv_am_pm: TextView? = null

    var item_med_tv_am_pm: TextView? = null

    var item_alert_tv_am_pm: TextView? = null

    var item_custom_tv_am_pm: TextView? = null

    /**
     * Weekday toggles for each category. goSave collects the active category's seven in the order
     * Sun, Sat, Fri, Thu, Wed, Tue, Mon, and setWeekToggleBittonState reads the stored cycle back
     * in that same order.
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
     * Custom reminder name, limited by the 15-character InputFilter set in init and then trimmed
     * further by textWatch.
     */
    var item_custom_ed_name: EditText? = null

    //选择框
    var select_view_content: RelativeLayout? = null

    //选择的两个view 左边是 24个小时 ，右边是60分钟数目

    var select_left_view: ProfileWheelView? = null

    var select_right_view: ProfileWheelView? = null

    //该view 上下午24小时
    var select_other_view: ProfileWheelView? = null

    /**
     * Picker buttons: cancel only hides the picker, while ok also commits the cached wheel
     * positions.
     */
    var cancel: TextView? = null

    var ok: TextView? = null

    constructor(context: Context) : super(context) {}


    override fun getLayoutId(): Int {

        return R.layout.commenu_add_remind_ui
    }


    /**
     * Binds every view from the layout and registers this screen as click listener for the
     * headers, time rows, picker buttons and name field. It also creates the timeout handler and
     * sets the name length limit. initData uses all of these references.
     */
    override fun init() {


        // The casts are nullable, so an id missing from the layout leaves its field null. Later ?.
        // calls then skip it, but the !! uses in onClick and goSave throw.
        rl_break = findViewById<View>(R.id.rl_break) as RelativeLayout?

        rl_sleep = findViewById<View>(R.id.rl_sleep) as RelativeLayout?

        rl_eat = findViewById<View>(R.id.rl_eat) as RelativeLayout?

        rl_med = findViewById<View>(R.id.rl_med) as RelativeLayout?

        rl_alert = findViewById<View>(R.id.rl_alert) as RelativeLayout?

        rl_custom = findViewById<View>(R.id.rl_custom) as RelativeLayout?


        item_break_ll_content = findViewById<View>(R.id.item_break_ll_content) as LinearLayout?

        item_sleep_ll_content = findViewById<View>(R.id.item_sleep_ll_content) as LinearLayout?

        item_eat_ll_content = findViewById<View>(R.id.item_eat_ll_content) as LinearLayout?

        item_med_ll_content = findViewById<View>(R.id.item_med_ll_content) as LinearLayout?

        item_alert_ll_content = findViewById<View>(R.id.item_alert_ll_content) as LinearLayout?

        item_custom_ll_content = findViewById<View>(R.id.item_custom_ll_content) as LinearLayout?


        item_break_sun = findViewById<View>(R.id.item_break_sun) as ToggleButton?

        item_break_mon = findViewById<View>(R.id.item_break_mon) as ToggleButton?

        item_break_tue = findViewById<View>(R.id.item_break_tue) as ToggleButton?

        item_break_wed = findViewById<View>(R.id.item_break_wed) as ToggleButton?

        item_break_thu = findViewById<View>(R.id.item_break_thu) as ToggleButton?

        item_break_fri = findViewById<View>(R.id.item_break_fri) as ToggleButton?

        item_break_sat = findViewById<View>(R.id.item_break_sat) as ToggleButton?


        item_sleep_sun = findViewById<View>(R.id.item_sleep_sun) as ToggleButton?

        item_sleep_mon = findViewById<View>(R.id.item_sleep_mon) as ToggleButton?

        item_sleep_tue = findViewById<View>(R.id.item_sleep_tue) as ToggleButton?

        item_sleep_wed = findViewById<View>(R.id.item_sleep_wed) as ToggleButton?

        item_sleep_thu = findViewById<View>(R.id.item_sleep_thu) as ToggleButton?

        item_sleep_fri = findViewById<View>(R.id.item_sleep_fri) as ToggleButton?

        item_sleep_sat = findViewById<View>(R.id.item_sleep_sat) as ToggleButton?


        item_eat_sun = findViewById<View>(R.id.item_eat_sun) as ToggleButton?

        item_eat_mon = findViewById<View>(R.id.item_eat_mon) as ToggleButton?

        item_eat_tue = findViewById<View>(R.id.item_eat_tue) as ToggleButton?

        item_eat_wed = findViewById<View>(R.id.item_eat_wed) as ToggleButton?

        item_eat_thu = findViewById<View>(R.id.item_eat_thu) as ToggleButton?

        item_eat_fri = findViewById<View>(R.id.item_eat_fri) as ToggleButton?

        item_eat_sat = findViewById<View>(R.id.item_eat_sat) as ToggleButton?


        item_med_sun = findViewById<View>(R.id.item_med_sun) as ToggleButton?

        item_med_mon = findViewById<View>(R.id.item_med_mon) as ToggleButton?

        item_med_tue = findViewById<View>(R.id.item_med_tue) as ToggleButton?

        item_med_wed = findViewById<View>(R.id.item_med_wed) as ToggleButton?

        item_med_thu = findViewById<View>(R.id.item_med_thu) as ToggleButton?

        item_med_fri = findViewById<View>(R.id.item_med_fri) as ToggleButton?

        item_med_sat = findViewById<View>(R.id.item_med_sat) as ToggleButton?


        item_alert_sun = findViewById<View>(R.id.item_alert_sun) as ToggleButton?

        item_alert_mon = findViewById<View>(R.id.item_alert_mon) as ToggleButton?

        item_alert_tue = findViewById<View>(R.id.item_alert_tue) as ToggleButton?

        item_alert_wed = findViewById<View>(R.id.item_alert_wed) as ToggleButton?

        item_alert_thu = findViewById<View>(R.id.item_alert_thu) as ToggleButton?

        item_alert_fri = findViewById<View>(R.id.item_alert_fri) as ToggleButton?

        item_alert_sat = findViewById<View>(R.id.item_alert_sat) as ToggleButton?


        item_custom_sun = findViewById<View>(R.id.item_custom_sun) as ToggleButton?

        item_custom_mon = findViewById<View>(R.id.item_custom_mon) as ToggleButton?

        item_custom_tue = findViewById<View>(R.id.item_custom_tue) as ToggleButton?

        item_custom_wed = findViewById<View>(R.id.item_custom_wed) as ToggleButton?

        item_custom_thu = findViewById<View>(R.id.item_custom_thu) as ToggleButton?

        item_custom_fri = findViewById<View>(R.id.item_custom_fri) as ToggleButton?

        item_custom_sat = findViewById<View>(R.id.item_custom_sat) as ToggleButton?

        item_custom_ed_name = findViewById<View>(R.id.add_remind_et_custom) as EditText?


        item_break_rl_time = findViewById<View>(R.id.item_break_rl_time) as LinearLayout?

        item_break_tv_time = findViewById<View>(R.id.item_break_tv_time) as TextView?

        item_break_tv_am_pm = findViewById<View>(R.id.item_break_tv_am_pm) as TextView?


        item_sleep_rl_time = findViewById<View>(R.id.item_sleep_rl_time) as LinearLayout?

        item_sleep_tv_time = findViewById<View>(R.id.item_sleep_tv_time) as TextView?

        item_sleep_tv_am_pm = findViewById<View>(R.id.item_sleep_tv_am_pm) as TextView?


        item_eat_rl_time = findViewById<View>(R.id.item_eat_rl_time) as LinearLayout?

        item_eat_tv_time = findViewById<View>(R.id.item_eat_tv_time) as TextView?

        item_eat_tv_am_pm = findViewById<View>(R.id.item_eat_tv_am_pm) as TextView?


        item_med_rl_time = findViewById<View>(R.id.item_med_rl_time) as LinearLayout?

        item_med_tv_time = findViewById<View>(R.id.item_med_tv_time) as TextView?

        item_med_tv_am_pm = findViewById<View>(R.id.item_med_tv_am_pm) as TextView?


        item_alert_rl_time = findViewById<View>(R.id.item_alert_rl_time) as LinearLayout?

        item_alert_tv_time = findViewById<View>(R.id.item_alert_tv_time) as TextView?

        item_alert_tv_am_pm = findViewById<View>(R.id.item_alert_tv_am_pm) as TextView?


        item_custom_rl_time = findViewById<View>(R.id.item_custom_rl_time) as LinearLayout?

        item_custom_tv_time = findViewById<View>(R.id.item_custom_tv_time) as TextView?

        item_custom_tv_am_pm = findViewById<View>(R.id.item_custom_tv_am_pm) as TextView?


        select_view_content = findViewById<View>(R.id.select_view_content) as RelativeLayout?

        select_left_view = findViewById<View>(R.id.select_left_view) as ProfileWheelView?

        select_right_view = findViewById<View>(R.id.select_right_view) as ProfileWheelView?

        select_other_view = findViewById<View>(R.id.select_other_view) as ProfileWheelView?

        cancel = findViewById<View>(R.id.cancel) as TextView?

        ok = findViewById<View>(R.id.ok) as TextView?


        setOnClickListener(rl_break, rl_sleep, rl_eat, rl_med, rl_alert, rl_custom, item_break_rl_time, item_sleep_rl_time,
                item_eat_rl_time, item_med_rl_time, item_alert_rl_time, item_custom_rl_time,
                ok, cancel, item_custom_ed_name)


        // Bound to the main looper, so timeOutRunable runs on the UI thread, where the dialog can
        // be closed.
        mHander = Handler(Looper.getMainLooper())

        // Caps input at 15 characters; textWatch then trims further once the text reaches that
        // length.
        item_custom_ed_name?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))

    }


    /**
     * Registers the wheel and text listeners, then sets up add or edit state before filling the
     * wheels and rows. Order matters here. Positions must be known before setWheelViewDatas and
     * setTimeView use them. Every section is collapsed before the edited type is toggled open, so
     * that toggle opens it rather than closing it.
     */
    override fun initData() {

        select_left_view?.setOnItemSelectedListener(leftListener)

        select_right_view?.setOnItemSelectedListener(rightListener)

        select_other_view?.setOnItemSelectedListener(otherListener)

        item_custom_ed_name?.addTextChangedListener(textWatch)

        // A non-null bundle means edit mode, with the reminder stored under the "data" key.
        val extra = getBundle()

        if (null != extra) {

            LogUtil.e(TAG, "传递过来需要修改的数据")

            var isElite: Boolean = false

            // This flag affects only how stored types 2 and 5 map to a category below.
            if (ChannelManager.getInstance().isEliteOldL28T) {
                isElite = true
            } else {
                isElite = false
            }

            isAddFlag = false

            // The bundle must hold a ReminderDB under "data"; the non-null cast throws otherwise.
            reminderEdit = bundle?.get("data") as ReminderDB

            // Maps the stored device type to a category: 0 is meal, 1 medicine, 3 sleep, 4 wake
            // and 7 custom. Type 2 is break on the old elite L28T channel and sleep elsewhere;
            // type 5 is wake there and break elsewhere. goSave writes break as 2 or 5 by the same
            // channel check, sleep as 3, meal 0, medicine 1, wake 4 and custom 7.
            if (reminderEdit?.type == 0) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_EAT
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_EAT
                }


            } else if (reminderEdit?.type == 1) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_MED
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_MED
                }

            } else if (reminderEdit?.type == 2) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_BREAK
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_SLEEP
                }

            } else if (reminderEdit?.type == 3) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_SLEEP
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_SLEEP
                }

            } else if (reminderEdit?.type == 4) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_WAKE
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_WAKE
                }

            } else if (reminderEdit?.type == 5) {

                if (isElite) {

                    CURRENT_TYPE = CURRENT_TYPE_WAKE
                } else {

                    CURRENT_TYPE = CURRENT_TYPE_BREAK
                }

            } else if (reminderEdit?.type == 6) {

                //类型 6 不改变当前类型

            } else if (reminderEdit?.type == 7) {

                // The custom name is restored only for type 7; any other unknown type opens the
                // custom section without restoring the name.
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM

                item_custom_ed_name?.setText(reminderEdit?.content)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM

            }

            LogUtil.e(TAG, "reminderEdit.content: " + reminderEdit?.content)

            // Edit mode requires a stored hour and minute; the !! throws if either is null.
            val hour = reminderEdit?.hour!!

            val minute = reminderEdit?.min

            mCurrentHour = hour
            mCurrentMinute = minute!!
            LogUtil.e(TAG, "hour = " + hour)
            LogUtil.e(TAG, "minute = " + minute)
            // Formats 0 and 2 are treated as 12-hour here and in the add branch; setTimeView and
            // goSave treat format 1 as 24-hour.
            if (pvSpCall!!.getTimeFormat() == 0 || pvSpCall?.getTimeFormat() == 2) {

                LogUtil.e(TAG, "12小时制？")

                // PM flag from the 24-hour hour: for example, 15 gives 1 and 9 gives 0.
                mCurrentAmPm = if (hour >= 12) 1 else 0

                // Turns the clock hour into the hour wheel index, one less than the 12-hour value.
                // 0 and 12 both become 11, 9 becomes 8, and 15 becomes 2. goSave reads the label
                // at that index and adds 12 for PM, so 15 returns as index 2 with PM.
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
                // In the 24-hour format the hour is used unchanged as the index, so 15 is index
                // 15.
                LogUtil.e(TAG, "24小时制？")

            }

            // Live and cached positions start equal, so pressing ok without scrolling keeps the
            // stored time.
            mCurrentHourPosition = mCurrentHour
            mCurrentHourPositionCache = mCurrentHourPosition

            mCurrentMinutePosition = mCurrentMinute
            mCurrentMinutePositionCache = mCurrentMinutePosition

            mCurrentAmPmPosition = mCurrentAmPm
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        } else {

            LogUtil.e(TAG, "新增的数据")

            // In add mode the name field starts unfocusable, so it cannot take focus until the
            // custom section or the field itself is tapped.
            item_custom_ed_name?.isFocusable = false

            isAddFlag = true

            mCalendar = Calendar.getInstance()

            // Live hour, minute and AM/PM come from the device clock at the moment the screen
            // opens.
            mCurrentHour = mCalendar?.get(Calendar.HOUR_OF_DAY)!!

            mCurrentMinute = mCalendar?.get(Calendar.MINUTE)!!

            mCurrentAmPm = mCalendar?.get(Calendar.AM_PM)!!


            //position 是在转转盘的时候用到的index
            mCurrentHourPosition = mCalendar?.get(Calendar.HOUR_OF_DAY)!!

            mCurrentMinutePosition = mCalendar?.get(Calendar.MINUTE)!!

            mCurrentAmPmPosition = mCalendar?.get(Calendar.AM_PM)!!

            if (mCurrentAmPm == 1) {

                mCurrentAmPmPosition = 1
            }


            /**
             * 12小时制时把小时转换为滚轮的索引
             */

            if (pvSpCall!!.getTimeFormat() == 0 || pvSpCall?.getTimeFormat() == 2) {

                // For the 12-hour formats DataHelp converts the hour of day into the wheel index;
                // in the 24-hour format the hour of day is already the index.
                mCurrentHourPosition = DataHelp.getHourIndexFromReminder(mCurrentHourPosition)


                mCurrentHourPositionCache = mCurrentHourPosition
            } else {

                mCurrentHourPositionCache = mCurrentHourPosition
            }

            mCurrentMinutePositionCache = mCurrentMinutePosition


            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        }


        // On L28T devices the name cannot be typed and shows the fixed custom label.
        if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

            item_custom_ed_name?.setFocusable(false)

            item_custom_ed_name?.setFocusableInTouchMode(false)

            item_custom_ed_name?.setText(context.getText(R.string.custom))
        }



        // The hour list depends on the time format, so the positions computed above must fall
        // inside the list returned here.
        leftDataList = DataHelp.getHoursList(pvSpCall!!.getTimeFormat())

        rightDataList = DataHelp.getMinuteList()

        ampmList = DataHelp.getAMPMList(context)

        // Runs after the lists and positions are ready, because each wheel is given its list and
        // starting index together.
        setWheelViewDatas()

        //setViewState参数 传入-1 为了把所有的体型全部都置为false
        setViewState(-1, false)

        // Fills all six time rows from the committed positions computed above.
        setTimeView()


        // CURRENT_TYPE is passed as a view state; the two constant sets share the values 1 to 6.
        // Every section was just collapsed, so the toggle opens the edited category. For stored
        // type 6, CURRENT_TYPE is still -1 and this call repeats the collapse.
        if (null != reminderEdit) {

            setViewState(CURRENT_TYPE, false)

            // The weekdays are restored after the section opens. The method switches on
            // CURRENT_TYPE, so with -1 no toggle changes.
            setWeekToggleBittonState()
        }
    }

    /**
     * 设置那些按钮所有属于自己提醒周期
     */
    fun setWeekToggleBittonState() {

        // Requires reminderEdit with a non-null cycle. DataHelp turns the cycle into a binary
        // string and then into a boolean array. Index 0 is Sunday, followed by Saturday down to
        // Monday at index 6, the same order goSave uses to build the cycle.
        val cycle = reminderEdit?.cycle

        val binaryStr = DataHelp.getWeekString(cycle!!)

        val isCheckedArray = DataHelp.getValueFromWeekString(binaryStr)

        when (CURRENT_TYPE) {

            CURRENT_TYPE_BREAK -> {
                item_break_sun?.isChecked = isCheckedArray[0]

                item_break_sat?.isChecked = isCheckedArray[1]

                item_break_fri?.isChecked = isCheckedArray[2]

                item_break_thu?.isChecked = isCheckedArray[3]

                item_break_wed?.isChecked = isCheckedArray[4]

                item_break_tue?.isChecked = isCheckedArray[5]

                item_break_mon?.isChecked = isCheckedArray[6]

            }

            CURRENT_TYPE_SLEEP -> {
                item_sleep_sun?.isChecked = isCheckedArray[0]

                item_sleep_sat?.isChecked = isCheckedArray[1]

                item_sleep_fri?.isChecked = isCheckedArray[2]

                item_sleep_thu?.isChecked = isCheckedArray[3]

                item_sleep_wed?.isChecked = isCheckedArray[4]

                item_sleep_tue?.isChecked = isCheckedArray[5]

                item_sleep_mon?.isChecked = isCheckedArray[6]
            }

            CURRENT_TYPE_EAT -> {
                item_eat_sun?.isChecked = isCheckedArray[0]

                item_eat_sat?.isChecked = isCheckedArray[1]

                item_eat_fri?.isChecked = isCheckedArray[2]

                item_eat_thu?.isChecked = isCheckedArray[3]

                item_eat_wed?.isChecked = isCheckedArray[4]

                item_eat_tue?.isChecked = isCheckedArray[5]

                item_eat_mon?.isChecked = isCheckedArray[6]
            }

            CURRENT_TYPE_MED -> {
                item_med_sun?.isChecked = isCheckedArray[0]

                item_med_sat?.isChecked = isCheckedArray[1]

                item_med_fri?.isChecked = isCheckedArray[2]

                item_med_thu?.isChecked = isCheckedArray[3]

                item_med_wed?.isChecked = isCheckedArray[4]

                item_med_tue?.isChecked = isCheckedArray[5]

                item_med_mon?.isChecked = isCheckedArray[6]
            }

            CURRENT_TYPE_WAKE -> {
                item_alert_sun?.isChecked = isCheckedArray[0]

                item_alert_sat?.isChecked = isCheckedArray[1]

                item_alert_fri?.isChecked = isCheckedArray[2]

                item_alert_thu?.isChecked = isCheckedArray[3]

                item_alert_wed?.isChecked = isCheckedArray[4]

                item_alert_tue?.isChecked = isCheckedArray[5]

                item_alert_mon?.isChecked = isCheckedArray[6]
            }

            CURRENT_TYPE_CUSTOM -> {
                item_custom_sun?.isChecked = isCheckedArray[0]

                item_custom_sat?.isChecked = isCheckedArray[1]

                item_custom_fri?.isChecked = isCheckedArray[2]

                item_custom_thu?.isChecked = isCheckedArray[3]

                item_custom_wed?.isChecked = isCheckedArray[4]

                item_custom_tue?.isChecked = isCheckedArray[5]

                item_custom_mon?.isChecked = isCheckedArray[6]
            }
        }

    }


    //存储左边被选择的小时位置
    var leftListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        // Only the cache changes while scrolling; the displayed and saved times change when ok is
        // pressed.
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {

            mCurrentHourPositionCache = position

        }
    }

    //存储右边被选择的分钟位置

    var rightListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {

            // Minute index for the pending selection, committed by ok like the hour.
            mCurrentMinutePositionCache = position

        }
    }

    //存储上下午被选择的位置

    var otherListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {

            // Index into ampmList; goSave treats 1 as PM.
            mCurrentAmPmPositionCache = position

        }
    }


    /**
     * Renders the committed positions into every category's time row as the hour label, a colon
     * and the minute label, plus the AM/PM label. Negative hour or minute positions are clamped to
     * 0 first. The AM/PM position is not clamped and must index ampmList. For example, labels "7"
     * and "05" give "7:05".
     */
    private fun setTimeView() {

        if (mCurrentHourPosition < 0)
            mCurrentHourPosition = 0

        if (mCurrentMinutePosition < 0)
            mCurrentMinutePosition = 0

        //日当前时间点时间

        val resultTv = StringBuilder().append(leftDataList[mCurrentHourPosition].name).append(":").append(rightDataList[mCurrentMinutePosition].name).toString()

        val appName = ampmList[mCurrentAmPmPosition]

        item_break_tv_time?.text = resultTv

        item_sleep_tv_time?.text = resultTv

        item_eat_tv_time?.text = resultTv

        item_med_tv_time?.text = resultTv

        item_alert_tv_time?.text = resultTv

        item_custom_tv_time?.text = resultTv


        item_break_tv_am_pm?.text = appName.name

        item_sleep_tv_am_pm?.text = appName.name

        item_eat_tv_am_pm?.text = appName.name

        item_med_tv_am_pm?.text = appName.name

        item_alert_tv_am_pm?.text = appName.name

        item_custom_tv_am_pm?.text = appName.name

        // Format 1 is 24-hour: the AM/PM wheel is hidden and the labels set just above are
        // blanked.
        if (pvSpCall?.getTimeFormat() == 1) {

            select_other_view?.setVisibility(View.GONE)

            item_break_tv_am_pm?.text = ""

            item_sleep_tv_am_pm?.text = ""

            item_eat_tv_am_pm?.text = ""

            item_med_tv_am_pm?.text = ""

            item_alert_tv_am_pm?.text = ""

            item_custom_tv_am_pm?.text = ""
        }

    }


    //左边要显示的内容，右边要显示的内容，和上下午或者24小时制的内容
    fun setWheelViewDatas() {

        // Each wheel receives its list and its committed index as the starting selection; the
        // AM/PM wheel is given different flags and a count of 2.
        select_left_view?.setData(leftDataList, mCurrentHourPosition, true, true, 6)

        select_right_view?.setData(rightDataList, mCurrentMinutePosition, true, true, 6)

        select_other_view?.setData(ampmList, mCurrentAmPmPosition, false, false, 2)


    }

    /**
     * Headers switch the open category, time rows and cancel toggle the picker, ok commits the
     * picker, and the name field opens the custom section.
     */
    override fun onClick(v: View) {

        when (v.id) {

            R.id.rl_break -> {

                // The headers other than custom hide the keyboard and caret before switching,
                // because the name field lives in the custom section. The !! throws if the name
                // field is missing.
                AppUtil.closeInputMethod(context, item_custom_ed_name!!)

                item_custom_ed_name?.isCursorVisible = false

                mCurrentViewSate = VIEW_STATE_BREAK

                /**
                 * 设置那些文字的显隐
                 */
                setViewState(mCurrentViewSate, false)
            }

            R.id.rl_sleep -> {

                AppUtil.closeInputMethod(context, item_custom_ed_name!!)

                item_custom_ed_name?.isCursorVisible = false

                mCurrentViewSate = VIEW_STATE_SLEEP

                setViewState(mCurrentViewSate, false)
            }

            R.id.rl_eat -> {

                AppUtil.closeInputMethod(context, item_custom_ed_name!!)

                item_custom_ed_name?.isCursorVisible = false

                mCurrentViewSate = VIEW_STATE_MEAL

                setViewState(mCurrentViewSate, false)
            }

            R.id.rl_med -> {

                AppUtil.closeInputMethod(context, item_custom_ed_name!!)

                item_custom_ed_name?.isCursorVisible = false

                mCurrentViewSate = VIEW_STATE_MED

                setViewState(mCurrentViewSate, false)
            }

            R.id.rl_alert -> {

                AppUtil.closeInputMethod(context, item_custom_ed_name!!)

                item_custom_ed_name?.isCursorVisible = false

                mCurrentViewSate = VIEW_STATE_WAKE

                setViewState(mCurrentViewSate, false)
            }

            R.id.rl_custom -> {

                // No keyboard handling happens here; setViewState shows or hides the keyboard for
                // the custom section.
                mCurrentViewSate = VIEW_STATE_CUSTOM

                setViewState(mCurrentViewSate, false)
            }

            R.id.item_break_rl_time -> setTimeViewState()

            R.id.item_sleep_rl_time -> setTimeViewState()

            R.id.item_eat_rl_time -> setTimeViewState()

            R.id.item_med_rl_time -> setTimeViewState()

            R.id.item_alert_rl_time -> setTimeViewState()

            R.id.item_custom_rl_time -> setTimeViewState()

            // Cancel only hides the picker. The cached positions are not copied, so the rows keep
            // the last committed time.
            R.id.cancel -> setTimeViewState()

            R.id.ok -> {

                // Hides the picker, which is open when ok can be tapped, then commits the cached
                // indexes and redraws every time row.
                setTimeViewState()

                mCurrentHourPosition = mCurrentHourPositionCache

                mCurrentMinutePosition = mCurrentMinutePositionCache

                mCurrentAmPmPosition = mCurrentAmPmPositionCache


                setTimeView()
            }

            // Tapping the name makes it editable and toggles the custom section with isClickEdit
            // true, so the delayed step keeps the caret where the user tapped instead of moving it
            // to the end. If the section is already open, this toggle collapses it.
            R.id.add_remind_et_custom -> {

                item_custom_ed_name?.requestFocus()

                item_custom_ed_name?.isFocusable = true

                item_custom_ed_name?.isFocusableInTouchMode = true

                item_custom_ed_name?.isCursorVisible = true

                mCurrentViewSate = VIEW_STATE_CUSTOM

                setViewState(mCurrentViewSate, true)
            }
        }
    }


    //设置不同的UI 从底向上滑出的时间滑轮UI
    fun setTimeViewState() {

        // Toggles the bottom picker and keeps mCurrentBottomSelectView equal to its visibility,
        // which goBack and goSave read.
        if (select_view_content?.visibility != View.VISIBLE) {

            mCurrentBottomSelectView = true

            select_view_content?.visibility = View.VISIBLE
        } else {

            mCurrentBottomSelectView = false

            select_view_content?.visibility = View.GONE
        }
    }


    /**
     * 点下不同的类型后切换对应内容的显隐
     *
     * @param type
     */
    fun setViewState(type: Int, isClickEdit: Boolean) {

        // Accordion behaviour: the chosen section toggles and every other section is hidden.
        // CURRENT_TYPE becomes that category when the section opens and -1 when it closes, so
        // goSave sees a type only while a section is open. Type -1 collapses everything, and every
        // call also closes the picker.
        if (type == VIEW_STATE_BREAK) {

            // Tapping a section that is already open closes it and clears the selection; the !!
            // throws if the section view is missing.
            if (item_break_ll_content?.visibility!! == View.VISIBLE) {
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

            if (item_sleep_ll_content?.visibility!! == View.VISIBLE) {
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

            if (item_eat_ll_content?.visibility!! == View.VISIBLE) {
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

            if (item_med_ll_content?.visibility!! == View.VISIBLE) {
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

            if (item_alert_ll_content?.visibility!! == View.VISIBLE) {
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

            // Closing the custom section leaves the field focusable but hides the caret and the
            // keyboard.
            if (item_custom_ll_content?.visibility!! == View.VISIBLE) {
                CURRENT_TYPE = -1

                item_custom_ll_content?.visibility = View.GONE

                item_custom_ed_name?.isFocusable = true

                item_custom_ed_name?.isFocusableInTouchMode = true

                item_custom_ed_name?.isCursorVisible = false

                AppUtil.closeInputMethod(context, item_custom_ed_name!!)
            } else {
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM

                item_custom_ll_content?.visibility = View.VISIBLE

                // Opening takes two steps: the section becomes visible now, and the field gets
                // focus, caret and keyboard 500 ms later on the current thread's looper.
                Handler().postDelayed(object : Runnable {
                    override fun run() {

                        item_custom_ed_name?.isCursorVisible = true

                        item_custom_ed_name?.isFocusable = true

                        item_custom_ed_name?.isFocusableInTouchMode = true

                        // After a header tap the caret moves to the end of the name; after a tap
                        // on the field itself, isClickEdit keeps the tapped position.
                        if (!isClickEdit) {

                            item_custom_ed_name?.setSelection(item_custom_ed_name!!.text.length)
                        }

                        item_custom_ed_name?.requestFocus()

                        if (!PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                            item_custom_ed_name?.setFocusable(true)

                            item_custom_ed_name?.setFocusableInTouchMode(true)
                        }

                        AppUtil.showInputMethod(context, item_custom_ed_name!!)

                    }
                }, 500)


            }
        } else if (type == -1) {

            // initData and goBack use this branch to start from a state with no section open.
            item_break_ll_content?.visibility = View.GONE

            item_sleep_ll_content?.visibility = View.GONE

            item_eat_ll_content?.visibility = View.GONE

            item_med_ll_content?.visibility = View.GONE

            item_alert_ll_content?.visibility = View.GONE

            item_custom_ll_content?.visibility = View.GONE

            // On L28T devices the field is made focusable again and given the literal text
            // "Custom", which replaces the label set earlier in initData.
            if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                item_custom_ed_name?.setFocusable(true)

                item_custom_ed_name?.setFocusableInTouchMode(true)

                item_custom_ed_name?.setText("Custom")
            }

        }

        // Whatever the type, switching sections closes the picker and clears its flag.
        select_view_content?.visibility = View.GONE
        mCurrentBottomSelectView = false


    }


    override fun getID(): String? {

        return ID.COMMENUADDREMINDUI
    }


    /**
     * Checks the selection and sends it to the watch, returning early with a toast on any failure.
     * It closes the picker and requires Bluetooth on, a connection and a chosen category. It then
     * maps the category to a type, collects its weekday toggles and builds the cycle. It rejects
     * no days, an empty custom name, a clashing time, empty content or emoji. Finally it converts
     * the hour and sends an add or change request.
     */
    override fun goSave() {

        // The picker is always closed first, whether or not the flag matched its visibility.
        if (mCurrentBottomSelectView) {

            select_view_content?.visibility = View.GONE
            mCurrentBottomSelectView = false
        } else {
            if (select_view_content?.visibility == View.VISIBLE) {
                select_view_content?.visibility = View.GONE
            }
        }

        // Bluetooth must be switched on and the watch connected before any other check runs or
        // anything is sent.
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_open_bluetooth_tip)

            return
        }

        if (!pvBluetoothCall.isConnect) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)

            return
        }

        // CURRENT_TYPE is -1 whenever no section is open, as setViewState maintains.
        if (CURRENT_TYPE == -1) {

            ToastUtil.showToast(context as Activity, R.string.car_select_type)

            return
        }

        if (select_view_content?.visibility == View.VISIBLE) {

            select_view_content?.visibility = View.GONE

            return
        }

        // bt collects the new values; in edit mode it also receives the stored index and watch id.
        var bt = ReminderBT()

        var info: String = ""

        // Each branch sets the device type code and the reminder text, then appends the category's
        // toggles Sunday first and then Saturday back to Monday, matching
        // setWeekToggleBittonState.
        when (CURRENT_TYPE) {
            CURRENT_TYPE_BREAK -> {

                info = "Break Time"

                // Break uses 2 on the old elite L28T channel and 5 otherwise; initData maps these
                // two codes back to break the same way.
                if (ChannelManager.getInstance().isEliteOldL28T) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 2
                } else {
                    bt.type = 5
                }

                mSelectToggleButtonList.add(item_break_sun!!)

                mSelectToggleButtonList.add(item_break_sat!!)

                mSelectToggleButtonList.add(item_break_fri!!)

                mSelectToggleButtonList.add(item_break_thu!!)

                mSelectToggleButtonList.add(item_break_wed!!)

                mSelectToggleButtonList.add(item_break_tue!!)

                mSelectToggleButtonList.add(item_break_mon!!)
            }

            CURRENT_TYPE_SLEEP -> {

                info = "Sleep"

                bt.type = 3

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 3
                }

                mSelectToggleButtonList.add(item_sleep_sun!!)

                mSelectToggleButtonList.add(item_sleep_sat!!)

                mSelectToggleButtonList.add(item_sleep_fri!!)

                mSelectToggleButtonList.add(item_sleep_thu!!)

                mSelectToggleButtonList.add(item_sleep_wed!!)

                mSelectToggleButtonList.add(item_sleep_tue!!)

                mSelectToggleButtonList.add(item_sleep_mon!!)
            }

            CURRENT_TYPE_EAT -> {

                info = "Meal Time"

                bt.type = 0

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 0
                }

                mSelectToggleButtonList.add(item_eat_sun!!)

                mSelectToggleButtonList.add(item_eat_sat!!)

                mSelectToggleButtonList.add(item_eat_fri!!)

                mSelectToggleButtonList.add(item_eat_thu!!)

                mSelectToggleButtonList.add(item_eat_wed!!)

                mSelectToggleButtonList.add(item_eat_tue!!)

                mSelectToggleButtonList.add(item_eat_mon!!)
            }

            CURRENT_TYPE_MED -> {

                info = "Medicine"

                bt.type = 1

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 1
                }

                mSelectToggleButtonList.add(item_med_sun!!)
                mSelectToggleButtonList.add(item_med_sat!!)
                mSelectToggleButtonList.add(item_med_fri!!)
                mSelectToggleButtonList.add(item_med_thu!!)
                mSelectToggleButtonList.add(item_med_wed!!)
                mSelectToggleButtonList.add(item_med_tue!!)
                mSelectToggleButtonList.add(item_med_mon!!)
            }

            CURRENT_TYPE_WAKE -> {

                info = "Wake up"

                bt.type = 4

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 4
                }

                mSelectToggleButtonList.add(item_alert_sun!!)
                mSelectToggleButtonList.add(item_alert_sat!!)
                mSelectToggleButtonList.add(item_alert_fri!!)
                mSelectToggleButtonList.add(item_alert_thu!!)
                mSelectToggleButtonList.add(item_alert_wed!!)
                mSelectToggleButtonList.add(item_alert_tue!!)
                mSelectToggleButtonList.add(item_alert_mon!!)
            }

            CURRENT_TYPE_CUSTOM -> {

                bt.type = 7

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    LogUtil.e(TAG, "类型")

                    bt.type = 7
                }

                // Custom reminders use the typed name as content; the other categories send fixed
                // English text.
                info = getText(item_custom_ed_name)

                mSelectToggleButtonList.add(item_custom_sun!!)
                mSelectToggleButtonList.add(item_custom_sat!!)
                mSelectToggleButtonList.add(item_custom_fri!!)
                mSelectToggleButtonList.add(item_custom_thu!!)
                mSelectToggleButtonList.add(item_custom_wed!!)
                mSelectToggleButtonList.add(item_custom_tue!!)
                mSelectToggleButtonList.add(item_custom_mon!!)
            }
        }


        // mSelectToggleButtonList is a field, so every return from here on clears it. Otherwise
        // the next save would append seven more buttons and build its string from fourteen.
        val binaryString = DataHelp.getWeekDataString(mSelectToggleButtonList)

        LogUtil.e(TAG, "周期格式 = $binaryString")




        // Seven zeros means no weekday is selected.
        if (binaryString == "0000000") {

            ToastUtil.showToast(context as Activity, R.string.s_inactivity_alert_no_select_cycle_tip)


            mSelectToggleButtonList.clear()

            return
        }

        // For custom, info is the typed name and must not be empty; the other categories always
        // have fixed text.
        if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM && TextUtils.isEmpty(info)) {
            ToastUtil.showToast(context as Activity, R.string.car_input_custom_name)

            mSelectToggleButtonList.clear()

            return
        }


        LogUtil.i(TAG, "提醒类型:" + bt.type)

        // The first byte of the converted binary string holds the week bits.
        val weekBin = DataHelp.binaryStr2Bytes(binaryString)[0]




        bt.content = info

        bt.enable = true

        bt.hour = 0

        // Format 1 stores the hour label as it is. Otherwise the label is a 12-hour value: PM adds
        // 12 except to 12, and AM turns 12 into 0. So "7" PM gives 19, "12" PM stays 12, "12" AM
        // gives 0, and "9" AM stays 9.
        if (pvSpCall?.getTimeFormat() == 1) {

            bt.hour = leftDataList[mCurrentHourPosition].name.toInt()

        } else {

            bt.hour = leftDataList[mCurrentHourPosition].name.toInt()

            Log.e("提醒详细内容", "整理前的时 = " + bt.hour)


            if (mCurrentAmPmPosition == 1) {

                if (bt.hour == 12) {

                    bt.hour = 12
                } else {

                    bt.hour += 12
                }
            } else {

                if (bt.hour == 12) {
                    bt.hour = 0
                }
            }
        }

        Log.e("BluetoothManager", bt.hour.toString() + " 小时")

        // Minute label at the committed position, parsed as a number; a label "05" would become 5.
        bt.min = rightDataList[mCurrentMinutePosition].name.toInt()

        // Masking with 0xFF reads the byte as unsigned, so a byte of -128 becomes 128 instead of a
        // negative cycle.
        bt.cycle = weekBin.toInt() and 0xFF

        val isBT = bt.hour.toInt()

        val isBM = bt.min.toInt()

        val isBC = bt.cycle.toInt()


        // A nonzero result from checkReminder means another stored reminder at the same hour and
        // minute clashes in its days.
        if (checkReminder(isBT, isBM, isBC) != 0) {

            ToastUtil.showToast(context as Activity, R.string.s_reminder_time_repeated)

            mSelectToggleButtonList.clear()

            return
        }


        // Checked on bt.content, which covers the fixed texts as well as the custom name.
        val isContentEmpty = ViewUtil.judgeTextIsEmpty(bt.content)

        if (isContentEmpty) {

            ToastUtil.showToast(context as Activity, R.string.car_not_empty)

            mSelectToggleButtonList.clear()

            return
        }

        // Emoji detection compares the text with a copy that has every emoji removed; any
        // difference means the content held at least one.
        val noContainEmojiStr = EmojiParser.removeAllEmojis(bt.content)

        val isContainEmoji = noContainEmojiStr != bt.content

        if (isContainEmoji) {


            ToastUtil.showToast(context as Activity, R.string.s_can_not_contain_emoji)

            mSelectToggleButtonList.clear()

            return

        }



        // shock is set to 1 for every new or changed reminder sent from here.
        bt.shock = 1

        LogUtil.e(TAG, "提醒详细内容 = " + bt.toString())

        if (isAddFlag) {

            LogUtil.e(TAG, "新增操作")

            // The progress dialog and a 30 000 ms timeout start together; onBluetoothResult or
            // timeOutRunable closes the dialog, whichever runs first.
            DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.s_loading), false)

            mHander?.postDelayed(timeOutRunable, 1000 * 30)

            // There are three send paths by channel. New elite L28T uses ReminderExBT with the
            // content as custom type for every category. New elite L42A uses ReminderExBT with a
            // custom type only for type 7 and shockRingType 3. All other channels send the plain
            // ReminderBT.
            if (ChannelManager.getInstance().isEliteNewL28T) {

                var reminderExBT = ReminderExBT.Builder()
                        .customType(bt.content)
                        .cycle(bt.cycle)
                        .enable(bt.enable)
                        .type(bt.type)
                        .timeList(arrayListOf(ReminderExBT.Time(bt.hour, bt.min)))
                        .build()

                pvBluetoothCall.addReminder(pvBluetoothCallback, reminderExBT, pvSpCall!!.mac)

            } else if (ChannelManager.getInstance().isEliteNewL42A()) {

                val reminderExBT =
                        ReminderExBT.Builder()
                                .customType(if (bt.type == 7) bt.content else null)
                                .cycle(bt.cycle)
                                .enable(bt.enable)
                                .shockRingType(3)
                                .type(bt.type)
                                .timeList(arrayListOf(ReminderExBT.Time(bt.hour, bt.min)))
                                .build()

                pvBluetoothCall.addReminder(pvBluetoothCallback, reminderExBT, pvSpCall!!.mac)
            } else {

                pvBluetoothCall.addReminder(pvBluetoothCallback, bt, pvSpCall!!.mac)
            }

        } else {

            LogUtil.e(TAG, "修改操作")

            // In edit mode bt takes the stored index, and the watch id when present, so the change
            // refers to the stored reminder.
            bt.index = reminderEdit?.remindId!!

            if (null != reminderEdit?.watchRemindId) {

                bt.watchRemindId = reminderEdit?.watchRemindId!!
            }

            // reminderDB is a ReminderBT rebuilt from the stored values, with shock 0 and enable
            // false. Only the legacy change path receives it, together with the new bt. The !!
            // throws if any stored field is null.
            val reminderDB = ReminderBT()

            reminderDB.index = reminderEdit!!.remindId!!

            reminderDB.type = reminderEdit!!.type!!

            reminderDB.hour = reminderEdit!!.hour!!

            reminderDB.min = reminderEdit!!.min!!

            reminderDB.shock = 0

            reminderDB.enable = false

            reminderDB.cycle = reminderEdit!!.cycle!!

            if (null != reminderEdit?.content) {

                reminderDB.content = reminderEdit?.content!!
            }


            DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.s_loading), false)

            mHander?.postDelayed(timeOutRunable, 1000 * 30)

            // Same channel split as in add mode, with the stored id and index added to the
            // builders.
            if (ChannelManager.getInstance().isEliteNewL28T) {

                var reminderExBT = ReminderExBT.Builder()
                        .id(bt.watchRemindId)
                        .index(bt.index)
                        .customType(bt.content)
                        .cycle(bt.cycle)
                        .enable(bt.enable)
                        .type(bt.type)
                        .timeList(arrayListOf(ReminderExBT.Time(bt.hour, bt.min)))
                        .build()

                pvBluetoothCall.changeReminder(pvBluetoothCallback, reminderExBT, pvSpCall!!.mac)

            } else if (ChannelManager.getInstance().isEliteNewL42A()) {
                val reminderExBT = ReminderExBT.Builder()
                        .id(bt.watchRemindId)
                        .index(bt.index)
                        .customType(if (bt.type == 7) bt.content else null)
                        .cycle(bt.cycle)
                        .enable(bt.enable)
                        .shockRingType(3)
                        .type(bt.type)
                        .timeList(arrayListOf(ReminderExBT.Time(bt.hour, bt.min)))
                        .build()

                pvBluetoothCall.changeReminder(pvBluetoothCallback, reminderExBT, pvSpCall!!.mac)
            } else {
                // The legacy change call takes the old values and the new ones as two ReminderBT
                // objects.
                pvBluetoothCall.changeReminder(pvBluetoothCallback, reminderDB, bt)
            }
        }

        mSelectToggleButtonList.clear()
    }

    /**
     * Handles the device replies for new and changed reminders; other command types only close the
     * dialog. On success it shows a toast and switches to CommenuRemindsNewUI. It then removes the
     * add screen class that matches the device: L28TCommenuAddRemindUI on L28T devices and this
     * class otherwise.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean, errorCode: Int) {

        DialogUtil.closeDialog()

        when (bluetoothCommandType) {

            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER -> if (isSuccess) {

                LogUtil.e(TAG, "新增成功")

                ToastUtil.showToast(context as Activity, R.string.s_successful)

                changeUI(CommenuRemindsNewUI::class.java, false)

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    deleteUI(L28TCommenuAddRemindUI::class.java)
                } else {

                    deleteUI(CommenuAddRemindNewUI::class.java)
                }
            } else {

                LogUtil.e(TAG, "新增失败")

                // Error code 51 gets the repeated-reminder message instead of the generic failure.
                if (errorCode == 51) {

                    ToastUtil.showToast(context as Activity, R.string.s_get_reminder_repeated)

                    return
                }
                ToastUtil.showToast(context as Activity, R.string.s_failed)


            }

            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> if (isSuccess) {

                LogUtil.e(TAG, "修改提醒成功")

                ToastUtil.showToast(context as Activity, R.string.s_successful)

                changeUI(CommenuRemindsNewUI::class.java, false)

                if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

                    deleteUI(L28TCommenuAddRemindUI::class.java)
                } else {
                    deleteUI(CommenuAddRemindNewUI::class.java)
                }
            } else {

                if (errorCode == 51) {

                    ToastUtil.showToast(context as Activity, R.string.s_get_reminder_repeated)

                    return
                }

                ToastUtil.showToast(context as Activity, R.string.s_failed)

                LogUtil.e(TAG, "修改提醒失败！")
            }

            else -> {
            }
        }
    }


    /**
     * Compares the new time and cycle with every stored reminder except the one being edited,
     * matched by remindId, or -1 in add mode. Reminders with the same hour and minute are
     * collected first. ToolUtil.checkCycle then runs for each of them against the new cycle, and
     * the first nonzero result is returned. The category type is not compared, so a different
     * category at the same time counts too.
     */
    private fun checkReminder(hour: Int, min: Int, cycle: Int): Int {

        val reminderDBList = pvDbCall.reminderList

        LogUtil.i(TAG, "reminderDBList.SIZE = " + reminderDBList.size)

        val targetList = ArrayList<ReminderDB>()


        val index = if (reminderEdit != null) reminderEdit?.remindId!! else -1

        if (reminderDBList.size > 0) {
            for (reminderDB in reminderDBList) {

                LogUtil.i(TAG, "reminderDB.getId() = " + reminderDB.remindId)


                // Skipping the edited reminder's own id stops an unchanged time from clashing with
                // itself.
                if (index != reminderDB.remindId) {
                    if (reminderDB.hour == hour && reminderDB.min == min) {
                        targetList.add(reminderDB)
                    }
                }


            }
        }
        LogUtil.i(TAG, "targetList.SIZE = " + targetList.size)
        if (targetList.size > 0) {
            for (reminderDB in targetList) {

                // checkCycle compares the stored cycle with the new one; its nonzero value goes
                // straight back to goSave.
                var checkReturn = ToolUtil.checkCycle(reminderDB.cycle, cycle)

                if (checkReturn != 0) {
                    return checkReturn
                }
            }
        }

        // 0 when the list is empty, no reminder shares the time, or every cycle check returned 0.
        return 0
    }


    /**
     * Drops a pending timeout so it cannot run after the screen is gone.
     */
    override fun onDestroy() {

        mHander?.removeCallbacks(timeOutRunable)

        super.onDestroy()
    }

    //如果当前属于滚轮中间的UI状态 则收回即可，否则为退出Activity

    override fun goBack() {

        // The pending timeout is always removed first. Back then closes an open picker and stays
        // on the screen. Otherwise it resets the selection, collapses every section and returns to
        // the reminder list, removing the add screen class chosen by device type as in
        // onBluetoothResult.
        mHander?.removeCallbacks(timeOutRunable)

        if (mCurrentBottomSelectView) {

            select_view_content?.visibility = View.GONE

            mCurrentBottomSelectView = false

            return
        }

        mCurrentViewSate = -1
        setViewState(-1, false)

        CURRENT_TYPE = -1

        changeUI(CommenuRemindsNewUI::class.java, false)

        if (PublicConstant.isL28T(pvSpCall!!.getDeviceType())) {

            deleteUI(L28TCommenuAddRemindUI::class.java)
        } else {

            deleteUI(CommenuAddRemindNewUI::class.java)
        }
    }


    /**
     * Trims the custom name once it reaches 15 characters. It deletes the character before the
     * caret, plus any selection, and puts the text back with the caret clamped to the new length.
     * For example, typing a 15th character at the end gives start and end 15; delete(14, 15)
     * leaves 14 characters and the caret at 14.
     */
    val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            editStart = item_custom_ed_name?.selectionStart!!
            editEnd = item_custom_ed_name?.selectionEnd!!
            if (getText(item_custom_ed_name).length >= 15) {
                // With the caret at 0 there is no character before it, so the end of the text is
                // used instead; length 15 gives delete(14, 15).
                if (editStart < 1) {
                    editStart = editable?.length ?: 0
                    editEnd = editStart
                }
                editable?.delete(editStart - 1, editEnd)
                val tempSelection = minOf(editStart, editable?.length ?: 0)
                // setText fires this watcher again, but at 14 characters nothing happens, which
                // ends the cycle. tempSelection never exceeds the new length, so setSelection
                // stays in range.
                item_custom_ed_name?.setText(editable)
                item_custom_ed_name?.setSelection(tempSelection)
            }
        }
    }

    //发送超时后关闭加载框
    private var timeOutRunable = object : Runnable {
        // Runs 30 seconds after a send unless removed first; it only closes the dialog and shows
        // no failure message.
        override fun run() {
            DialogUtil.closeDialog()
        }
    }

    companion object {

        val TAG = "CommenuAddRemindNewUI"
    }


    /**
     * 提醒界面类型
     */
    val CURRENT_TYPE_BREAK = 1
    val CURRENT_TYPE_SLEEP = 2
    val CURRENT_TYPE_EAT = 3
    val CURRENT_TYPE_MED = 4
    val CURRENT_TYPE_WAKE = 5
    val CURRENT_TYPE_CUSTOM = 6

    /**
     * 设置当前view的状态
     */
    val VIEW_STATE_BREAK = 1
    /**
     * The view-state values equal the matching CURRENT_TYPE values one for one (MEAL and EAT are
     * both 3), which setViewState relies on when initData passes CURRENT_TYPE in.
     */
    val VIEW_STATE_SLEEP = 2
    val VIEW_STATE_MEAL = 3
    val VIEW_STATE_MED = 4
    val VIEW_STATE_WAKE = 5
    val VIEW_STATE_CUSTOM = 6


}
