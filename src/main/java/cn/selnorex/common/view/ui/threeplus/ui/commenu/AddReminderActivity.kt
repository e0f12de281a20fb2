/*
 * Lets the user create a new reminder or edit an existing one, then sends it to the connected
 * Bluetooth device. Six category panels behave as an accordion, and each panel has seven weekday
 * toggles and a time row. One shared wheel picker holds a single hour, minute and AM/PM choice for
 * whichever panel is open. onCreate resolves the views, then initData seeds the time from the
 * passed ReminderDB or from the clock, fills the wheels and opens the matching panel. Wheel
 * scrolls only land in cache fields until OK commits them; goSave then validates, builds a
 * ReminderBT and hands it to PBluetooth, whose callback closes the screen with a result code.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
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

import java.util.Calendar

/**
 * The activity is its own View.OnClickListener, so every view registered in findVIewByIds goes
 * through the single onClick dispatcher at the bottom.
 */
class AddReminderActivity : BaseActivity(),View.OnClickListener {

    companion object {
        /**
         * Log tag shared by the LogUtil calls in this class.
         */
        val TAG = "提醒相关操作"
    }
    /**
     * Self-reference set in onCreate and cleared in onDestroy. The many activity!! uses assume
     * they run between those two calls.
     */
    var activity : Activity? = null
    //初始化值
    var go_save : TextView? = null
    var iv_title_left : ImageView? = null

    /**
     * Header rows of the six categories. Tapping one toggles its panel through setViewState.
     */
    var rl_break:RelativeLayout? = null
    var rl_sleep:RelativeLayout? = null
    var rl_eat:RelativeLayout? = null
    var rl_med:RelativeLayout? = null
    var rl_alert: RelativeLayout? = null
    var rl_custom:RelativeLayout? = null

    /**
     * Expandable bodies of the six categories. After any setViewState call at most one of them is
     * VISIBLE, and that visibility decides whether the next tap on its header opens or closes it.
     */
    var item_break_ll_content:LinearLayout? = null
    var item_sleep_ll_content:LinearLayout? = null
    var item_eat_ll_content:LinearLayout? = null
    var item_med_ll_content:LinearLayout? = null
    var item_alert_ll_content:LinearLayout? = null
    var item_custom_ll_content:LinearLayout? = null

    /**
     * Weekday toggles of the break panel. Like the other five groups, they are read in the order
     * Sun, Sat, Fri, Thu, Wed, Tue, Mon, both to build the cycle string in goSave and to restore
     * it in setWeekToggleBittonState.
     */
    var item_break_sun:ToggleButton? = null
    var item_break_mon:ToggleButton? = null
    var item_break_tue:ToggleButton? = null
    var item_break_wed:ToggleButton? = null
    var item_break_thu:ToggleButton? = null
    var item_break_fri:ToggleButton? = null
    var item_break_sat:ToggleButton? = null

    var item_sleep_sun:ToggleButton? = null
    var item_sleep_mon:ToggleButton? = null
    var item_sleep_tue:ToggleButton? = null
    var item_sleep_wed:ToggleButton? = null
    var item_sleep_thu:ToggleButton? = null
    var item_sleep_fri:ToggleButton? = null
    var item_sleep_sat:ToggleButton? = null

    var item_eat_sun:ToggleButton? = null
    var item_eat_mon:ToggleButton? = null
    var item_eat_tue:ToggleButton? = null
    var item_eat_wed:ToggleButton? = null
    var item_eat_thu:ToggleButton? = null
    var item_eat_fri:ToggleButton? = null
    var item_eat_sat:ToggleButton? = null

    var item_med_sun:ToggleButton? = null
    var item_med_mon:ToggleButton? = null
    var item_med_tue:ToggleButton? = null
    var item_med_wed:ToggleButton? = null
    var item_med_thu:ToggleButton? = null
    var item_med_fri:ToggleButton? = null
    var item_med_sat:ToggleButton? = null

    var item_alert_sun:ToggleButton? = null
    var item_alert_mon:ToggleButton? = null
    var item_alert_tue:ToggleButton? = null
    var item_alert_wed:ToggleButton? = null
    var item_alert_thu:ToggleButton? = null
    var item_alert_fri:ToggleButton? = null
    var item_alert_sat:ToggleButton? = null

    var item_custom_sun:ToggleButton? = null
    var item_custom_mon:ToggleButton? = null
    var item_custom_tue:ToggleButton? = null
    var item_custom_wed:ToggleButton? = null
    var item_custom_thu:ToggleButton? = null
    var item_custom_fri:ToggleButton? = null
    var item_custom_sat:ToggleButton? = null
    /**
     * Name field of the custom category. Its text becomes the content sent for custom reminders,
     * and textWatch caps its length.
     */
    var item_custom_ed_name:EditText? = null

    /**
     * Each panel's time row opens or closes the picker when tapped. tv_time shows "hour:minute"
     * and tv_am_pm shows the AM/PM label, both written by setTimeView. All six rows always show
     * the same committed time.
     */
    var item_break_rl_time:LinearLayout? = null
    var item_break_tv_time:TextView? = null
    var item_break_tv_am_pm:TextView? = null

    var item_sleep_rl_time:LinearLayout? = null
    var item_sleep_tv_time:TextView? = null
    var item_sleep_tv_am_pm:TextView? = null

    var item_eat_rl_time:LinearLayout? = null
    var item_eat_tv_time:TextView? = null
    var item_eat_tv_am_pm:TextView? = null

    var item_med_rl_time:LinearLayout? = null
    var item_med_tv_time:TextView? = null
    var item_med_tv_am_pm:TextView? = null

    var item_alert_rl_time:LinearLayout? = null
    var item_alert_tv_time:TextView? = null
    var item_alert_tv_am_pm:TextView? = null

    var item_custom_rl_time:LinearLayout? = null
    var item_custom_tv_time:TextView? = null
    var item_custom_tv_am_pm:TextView? = null

    /**
     * Bottom picker container. Every setViewState call hides it, and the time rows, cancel and OK
     * toggle it. A save tap while it is open only closes it.
     */
    var select_view_content:RelativeLayout? = null
    var cancel:TextView? = null
    var ok:TextView? = null
    /**
     * Hour, minute and AM/PM wheels. Their selections reach only the *Cache fields, through the
     * listeners further down.
     */
    var select_left_view:ProfileWheelView? = null
    var select_right_view:ProfileWheelView? = null
    var select_other_view:ProfileWheelView? = null

    /**
     * Raw hour, minute and AM/PM values, used only inside initData to derive the starting wheel
     * positions.
     */
    var mCurrentHour: Int = 0
    var mCurrentMinute:Int = 0
    var mCurrentAmPm:Int = 0

    /**
     * Committed indexes into leftDataList, rightDataList and ampmList. setTimeView and goSave read
     * these, never the cache.
     */
    var mCurrentHourPosition:Int = 0//选中视图的标识
    var mCurrentMinutePosition:Int = 0//选中视图的标识
    var mCurrentAmPmPosition:Int = 0//选中视图的标识
    //缓存
    var mCurrentHourPositionCache:Int = 0//选中视图的标识
    var mCurrentMinutePositionCache:Int = 0//选中视图的标识
    var mCurrentAmPmPositionCache:Int = 0//选中视图的标识

    /**
     * Clock snapshot, taken only in add mode.
     */
    var mCalendar: Calendar? = null
    private var tempTime: Long = 0

    /**
     * Chosen category, or -1 when none is open; goSave refuses to save while it is -1. The values
     * 1 to 6 equal the VIEW_STATE numbers, which lets initData pass CURRENT_TYPE straight to
     * setViewState.
     */
    var CURRENT_TYPE:Int = -1
    val CURRENT_TYPE_BREAK:Int = 1
    val CURRENT_TYPE_SLEEP:Int = 2
    val CURRENT_TYPE_EAT:Int = 3
    val CURRENT_TYPE_MED:Int = 4
    val CURRENT_TYPE_WAKE:Int = 5
    val CURRENT_TYPE_CUSTOM:Int = 6

    /**
     * Last category header tapped; its constants carry the same numbers as CURRENT_TYPE_*.
     */
    var mCurrentViewSate:Int = -1
    val VIEW_STATE_BREAK:Int = 1
    val VIEW_STATE_SLEEP:Int = 2
    val VIEW_STATE_MEAL:Int = 3
    val VIEW_STATE_MED:Int = 4
    val VIEW_STATE_WAKE:Int = 5
    val VIEW_STATE_CUSTOM:Int = 6

    /**
     * Wheel contents built by DataHelp. Each item's name label is what setTimeView displays and
     * what goSave parses with toInt, so the hour and minute labels must be numeric.
     */
    var leftDataList:ArrayList<Item> = ArrayList()
    var rightDataList:ArrayList<Item> = ArrayList()
    var ampmList:ArrayList<Item> = ArrayList()

    /**
     * Scratch list refilled by every goSave with the open category's seven toggles. Each exit
     * after the fill clears it; anything left over would be prepended to the next save's seven
     * toggles and lengthen the cycle string.
     */
    var mSelectToggleButtonList:ArrayList<ToggleButton> = ArrayList()

    /**
     * True when no extras arrived. It makes goSave choose addReminder rather than changeReminder.
     */
    var isAddFlag:Boolean = false
    /**
     * Record being edited, taken from extras key "data". It is null in add mode, and checkReminder
     * skips it by remindId.
     */
    var reminderEdit:ReminderDB? = null
    var bundle:Bundle? = null

    /**
     * Settings read here: timeFormat (1 is handled as 24-hour, 0 and 2 as 12-hour), deviceType and
     * mac.
     */
    val pvSpCall = PSP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_reminder)
        // When the system recreates this screen from saved state, it also starts
        // ThreePlusMainActivity. Nothing returns or finishes here, so this screen still sets
        // itself up below.
        if (savedInstanceState != null){
            val intent = Intent(this, ThreePlusMainActivity::class.java)
            startActivity(intent)
        }
        activity = this@AddReminderActivity
        // Must run after setContentView because it looks up views in that layout; it ends by
        // calling initData.
        findVIewByIds()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun findVIewByIds(){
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

        // The name field is registered too, but onClick has no branch for its id, so taps on it
        // fall into the empty else.
        item_custom_ed_name?.setOnClickListener(this)
        initData()
    }

    /**
     * Chooses edit or add mode from the intent extras and derives the starting wheel positions. It
     * then builds the lists, wheels and labels. Those trailing calls index the lists with the
     * positions, so they must come after the positions are set.
     */
    fun initData(){
        bundle = intent.extras
        select_left_view?.setOnItemSelectedListener(leftListener)
        select_right_view?.setOnItemSelectedListener(rightListener)
        select_other_view?.setOnItemSelectedListener(otherListener)
        // textWatch is attached before any setText below, so programmatic name changes also pass
        // through the length cap.
        item_custom_ed_name?.addTextChangedListener(textWatch)
        if (bundle != null){
            LogUtil.e(TAG,"传递过来需要修改的数据")
            val isElite28T = ChannelManager.getInstance().isEliteOldL28T
            isAddFlag = false
            // The cast to the non-null ReminderDB type throws when the extras lack a "data" entry
            // or hold a different type.
            reminderEdit = bundle?.get("data") as ReminderDB
            var hour = 0
            var minute = 0
            // Maps the stored type code to a category. 0 is meal, 1 medicine, 3 sleep, 4 wake, 7
            // custom (with its saved name restored), and any other code is custom. Codes 2 and 5
            // depend on isEliteOldL28T: 2 is break there and sleep elsewhere, 5 is wake there and
            // break elsewhere. Code 6 leaves CURRENT_TYPE at -1, so no panel opens and no toggles
            // are restored.
            when(reminderEdit?.type){
                0->{
                    CURRENT_TYPE = CURRENT_TYPE_EAT
                }
                1->{
                    CURRENT_TYPE = CURRENT_TYPE_MED
                }
                2->{
                    CURRENT_TYPE = if (isElite28T) CURRENT_TYPE_BREAK else CURRENT_TYPE_SLEEP
                }
                3->{
                    CURRENT_TYPE = CURRENT_TYPE_SLEEP
                }
                4->{
                    CURRENT_TYPE = if (isElite28T) CURRENT_TYPE_WAKE else CURRENT_TYPE_WAKE
                }
                5->{
                    CURRENT_TYPE = if (isElite28T) CURRENT_TYPE_WAKE else CURRENT_TYPE_BREAK
                }
                6->{
                }
                7->{
                    CURRENT_TYPE = if (isElite28T) CURRENT_TYPE_CUSTOM else CURRENT_TYPE_CUSTOM
                    item_custom_ed_name?.setText(reminderEdit?.content)
                }
                else ->{
                    CURRENT_TYPE = CURRENT_TYPE_CUSTOM
                }
            }
            hour = reminderEdit!!.hour
            minute = reminderEdit!!.min
            LogUtil.e(TAG,"hour = $hour")
            LogUtil.e(TAG,"minute = $minute")
            mCurrentHour = hour
            mCurrentMinute = minute
            // In 12-hour formats the stored 0–23 hour becomes an hour-wheel index plus an AM/PM
            // flag. 0 and 12 give index 11, 1 to 11 give the hour minus 1, and 13 to 23 give the
            // hour minus 13. For example, 15 gives index 2 with PM and 9 gives index 8 with AM. In
            // 24-hour mode the hour itself is the index.
            if (pvSpCall.timeFormat == 0||pvSpCall.timeFormat == 2){
                LogUtil.e(TAG,"12小时制？")
                mCurrentAmPm = if (hour>=12) 1 else 0
                if (mCurrentHour == 0){
                    mCurrentHour = 11
                }else if (mCurrentHour == 12){
                    mCurrentHour = 11
                }else if (mCurrentHour<=11){
                    mCurrentHour--
                }else if (mCurrentHour>12){
                    mCurrentHour -= 13
                }
            } else {
                LogUtil.e(TAG,"24小时制？")
            }
            // Edit mode starts with the committed and pending indexes equal, so pressing OK
            // without scrolling keeps the stored time.
            mCurrentHourPosition = mCurrentHour
            mCurrentHourPositionCache = mCurrentHourPosition

            mCurrentMinutePosition = mCurrentMinute
            mCurrentMinutePositionCache = mCurrentMinutePosition

            mCurrentAmPmPosition = mCurrentAmPm
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        }else{
            LogUtil.e(TAG,"新增的数据")
            item_custom_ed_name?.setFocusable(false)
            isAddFlag = true
            // Add mode starts from the current time. HOUR_OF_DAY runs 0 to 23, and AM_PM is 0 for
            // AM and 1 for PM.
            mCalendar = Calendar.getInstance()
            mCurrentHour = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinute = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPm = mCalendar!!.get(Calendar.AM_PM)
            mCurrentHourPosition = mCalendar!!.get(Calendar.HOUR_OF_DAY)
            mCurrentMinutePosition = mCalendar!!.get(Calendar.MINUTE)
            mCurrentAmPmPosition = mCalendar!!.get(Calendar.AM_PM)
            if (mCurrentAmPm == 1){
                mCurrentAmPmPosition = 1
            }
            // The 12-hour formats 0 and 2 turn the 0–23 hour into an hour-wheel index with
            // DataHelp.getHourIndexFromReminder. Any other format uses the hour as the index.
            when (pvSpCall.timeFormat) {
                0->{//12小时制
                    mCurrentHourPosition = DataHelp.getHourIndexFromReminder(mCurrentHourPosition)
                    mCurrentHourPositionCache = mCurrentHourPosition
                }
                2->{
                    mCurrentHourPosition = DataHelp.getHourIndexFromReminder(mCurrentHourPosition)
                    mCurrentHourPositionCache = mCurrentHourPosition
                }
                else -> {
                    mCurrentHourPositionCache = mCurrentHourPosition
                }
            }
            mCurrentMinutePositionCache = mCurrentMinutePosition
            mCurrentAmPmPositionCache = mCurrentAmPmPosition
        }
        //Custom item 文字初始设置
        val mDeviceType = pvSpCall.deviceType
        val name = mDeviceType
        // On L28T devices the custom name cannot be edited; it is made unfocusable and set to the
        // custom string resource. The setViewState(-1) call below later overwrites it with
        // "Custom" and makes it focusable again on these devices.
        if (PublicConstant.isL28T(name)){
            item_custom_ed_name?.setFocusable(false)
            item_custom_ed_name?.setFocusableInTouchMode(false)
            item_custom_ed_name?.setText(resources.getString(R.string.custom))
        }

        // The hour list depends on timeFormat. All three lists must be filled before
        // setWheelViewDatas and setTimeView index them.
        leftDataList = DataHelp.getHoursList(pvSpCall.timeFormat)
        rightDataList = DataHelp.getMinuteList()
        ampmList = DataHelp.getAMPMList(activity!!)

        setWheelViewDatas()
        // Collapses every panel first. setViewState toggles, so the later call with CURRENT_TYPE
        // only opens the panel because it starts closed.
        setViewState(-1)
        setTimeView()
        if (reminderEdit !=null){
            setViewState(CURRENT_TYPE)
            // The restored cycle is written only to the toggle group of the restored category.
            setWeekToggleBittonState()
        }
    }

    /**
     * Restores the edited record's cycle onto the current category's toggles. DataHelp turns the
     * cycle int into a week string and then into seven booleans. Only the group matching
     * CURRENT_TYPE changes, and nothing changes when it is -1. It needs reminderEdit to be set, or
     * the !! throws.
     */
    fun setWeekToggleBittonState(){
        val weekString = DataHelp.getWeekString(reminderEdit!!.cycle)
        val weekList = DataHelp.getValueFromWeekString(weekString)//依次为周日、周六……周一是否选中
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK){
            item_break_sun?.isChecked = weekList[0]
            item_break_sat?.isChecked = weekList[1]
            item_break_fri?.isChecked = weekList[2]
            item_break_thu?.isChecked = weekList[3]
            item_break_wed?.isChecked = weekList[4]
            item_break_tue?.isChecked = weekList[5]
            item_break_mon?.isChecked = weekList[6]
        }else if(CURRENT_TYPE == CURRENT_TYPE_SLEEP){
            item_sleep_sun?.isChecked = weekList[0]
            item_sleep_sat?.isChecked = weekList[1]
            item_sleep_fri?.isChecked = weekList[2]
            item_sleep_thu?.isChecked = weekList[3]
            item_sleep_wed?.isChecked = weekList[4]
            item_sleep_tue?.isChecked = weekList[5]
            item_sleep_mon?.isChecked = weekList[6]
        }else if(CURRENT_TYPE == CURRENT_TYPE_EAT){
            item_eat_sun?.isChecked = weekList[0]
            item_eat_sat?.isChecked = weekList[1]
            item_eat_fri?.isChecked = weekList[2]
            item_eat_thu?.isChecked = weekList[3]
            item_eat_wed?.isChecked = weekList[4]
            item_eat_tue?.isChecked = weekList[5]
            item_eat_mon?.isChecked = weekList[6]
        }else if(CURRENT_TYPE == CURRENT_TYPE_MED){
            item_med_sun?.isChecked = weekList[0]
            item_med_sat?.isChecked = weekList[1]
            item_med_fri?.isChecked = weekList[2]
            item_med_thu?.isChecked = weekList[3]
            item_med_wed?.isChecked = weekList[4]
            item_med_tue?.isChecked = weekList[5]
            item_med_mon?.isChecked = weekList[6]
        }else if(CURRENT_TYPE == CURRENT_TYPE_WAKE){
            item_alert_sun?.isChecked = weekList[0]
            item_alert_sat?.isChecked = weekList[1]
            item_alert_fri?.isChecked = weekList[2]
            item_alert_thu?.isChecked = weekList[3]
            item_alert_wed?.isChecked = weekList[4]
            item_alert_tue?.isChecked = weekList[5]
            item_alert_mon?.isChecked = weekList[6]
        }else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM){
            item_custom_sun?.isChecked = weekList[0]
            item_custom_sat?.isChecked = weekList[1]
            item_custom_fri?.isChecked = weekList[2]
            item_custom_thu?.isChecked = weekList[3]
            item_custom_wed?.isChecked = weekList[4]
            item_custom_tue?.isChecked = weekList[5]
            item_custom_mon?.isChecked = weekList[6]
        }
    }

    /**
     * Writes the committed time into all six time rows. Negative positions are clamped to 0;
     * positions must still be below the list sizes or the indexing throws. For example, labels "7"
     * and "30" give "7:30".
     */
    private fun setTimeView(){
        if (mCurrentHourPosition<0)
            mCurrentHourPosition = 0
        if (mCurrentMinutePosition<0)
            mCurrentMinutePosition = 0
        val item = leftDataList[mCurrentHourPosition].name + ":" + rightDataList[mCurrentMinutePosition].name
        // The AM/PM position is used without clamping.
        val s_am_pm = ampmList[mCurrentAmPmPosition].name

        item_break_tv_time?.text = item
        item_sleep_tv_time?.text = item
        item_eat_tv_time?.text = item
        item_med_tv_time?.text = item
        item_alert_tv_time?.text = item
        item_custom_tv_time?.text = item

        item_break_tv_am_pm?.text = s_am_pm
        item_sleep_tv_am_pm?.text = s_am_pm
        item_eat_tv_am_pm?.text = s_am_pm
        item_med_tv_am_pm?.text = s_am_pm
        item_alert_tv_am_pm?.text = s_am_pm
        item_custom_tv_am_pm?.text = s_am_pm

        //24小时制不显示上午/下午
        if (pvSpCall.timeFormat == 1){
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
     * Hands each wheel its list and the matching committed position. The hour and minute wheels
     * get the same extra arguments, while the AM/PM wheel gets different ones.
     */
    fun setWheelViewDatas(){
        select_left_view?.setData(leftDataList,mCurrentHourPosition,true,true,6)
        select_right_view?.setData(rightDataList,mCurrentMinutePosition,true,true,6)
        select_other_view?.setData(ampmList,mCurrentAmPmPosition,false,false,2)
    }

    /**
     * Accordion logic. For types 1 to 6 the matching panel flips between VISIBLE and GONE, and all
     * others go GONE. CURRENT_TYPE follows: it takes the type when the panel opens and -1 when it
     * closes. Type -1 closes every panel without touching CURRENT_TYPE. Any other value changes no
     * panel. Every call, whatever the type, hides the picker at the end.
     */
    fun setViewState(type:Int){
        if (type == VIEW_STATE_BREAK){
            // The !! requires the layout to contain this panel; the same holds for each panel
            // tested below.
            if (item_break_ll_content!!.visibility == View.VISIBLE){
                item_break_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
            }else{
                item_break_ll_content?.visibility = View.VISIBLE
                CURRENT_TYPE = CURRENT_TYPE_BREAK
            }
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        }else if(type == VIEW_STATE_SLEEP){
            item_break_ll_content?.visibility = View.GONE

            if (item_sleep_ll_content!!.visibility == View.VISIBLE) {
                item_sleep_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
            }else {
                CURRENT_TYPE = CURRENT_TYPE_SLEEP
                item_sleep_ll_content?.visibility = View.VISIBLE
            }
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        }else if(type == VIEW_STATE_MEAL){
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            if (item_eat_ll_content!!.visibility == View.VISIBLE) {
                item_eat_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
            }else {
                CURRENT_TYPE = CURRENT_TYPE_EAT
                item_eat_ll_content?.visibility = View.VISIBLE
            }
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        }else if(type == VIEW_STATE_MED){
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            if (item_med_ll_content!!.visibility == View.VISIBLE) {
                item_med_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
            }else {
                CURRENT_TYPE = CURRENT_TYPE_MED
                item_med_ll_content?.visibility = View.VISIBLE
            }
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
        }else if(type == VIEW_STATE_WAKE){
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            if (item_alert_ll_content!!.visibility == View.VISIBLE) {
                item_alert_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
            }else {
                CURRENT_TYPE = CURRENT_TYPE_WAKE
                item_alert_ll_content?.visibility = View.VISIBLE
            }
            item_custom_ll_content?.visibility = View.GONE
        }else if(type == VIEW_STATE_CUSTOM){
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            // Closing the custom panel hides the caret and the keyboard but leaves the field
            // focusable.
            if (item_custom_ll_content!!.visibility == View.VISIBLE) {
                item_custom_ll_content?.visibility = View.GONE
                CURRENT_TYPE = -1
                //关闭光标
                item_custom_ed_name?.isFocusable = true
                item_custom_ed_name?.isFocusableInTouchMode = true
                item_custom_ed_name?.isCursorVisible = false
                AppUtil.closeInputMethod(this,item_custom_ed_name!!)
            }else {
                CURRENT_TYPE = CURRENT_TYPE_CUSTOM
                item_custom_ll_content?.visibility = View.VISIBLE
                // Opening the custom panel defers the focus work by 500 ms on a Handler created on
                // the main thread. It then shows the caret, moves it to the end of the name,
                // requests focus and shows the keyboard. The posted block is not cancelled, so it
                // runs even if the panel was closed again during the delay.
                Handler().postDelayed(object : Runnable{
                    override fun run() {
                        //打开光标
                        item_custom_ed_name?.isCursorVisible = true
                        item_custom_ed_name?.isFocusable = true
                        item_custom_ed_name?.isFocusableInTouchMode = true
                        item_custom_ed_name?.setSelection(item_custom_ed_name!!.text.length)
                        item_custom_ed_name?.requestFocus()
                        val mDeviceType = pvSpCall.deviceType
                        if (!PublicConstant.isL28T(mDeviceType)){
                            item_custom_ed_name?.isFocusable = true
                            item_custom_ed_name?.isFocusableInTouchMode = true
                        }
                        AppUtil.showInputMethod(this@AddReminderActivity,item_custom_ed_name!!)
                    }
                },500)
            }
        }else if (type == -1){
            item_break_ll_content?.visibility = View.GONE
            item_sleep_ll_content?.visibility = View.GONE
            item_eat_ll_content?.visibility = View.GONE
            item_med_ll_content?.visibility = View.GONE
            item_alert_ll_content?.visibility = View.GONE
            item_custom_ll_content?.visibility = View.GONE
            // For L28T devices the all-closed state resets the custom name to the literal "Custom"
            // and makes the field focusable.
            if (PublicConstant.isL28T(pvSpCall.deviceType)){
                item_custom_ed_name?.isFocusable = true
                item_custom_ed_name?.isFocusableInTouchMode = true
                item_custom_ed_name?.setText("Custom")
            }
        }
        select_view_content?.visibility = View.GONE
    }

    var mCurrentBottomSelectView:Boolean = false
    /**
     * Toggles the picker and mirrors its state in mCurrentBottomSelectView. No time position
     * changes here.
     */
    fun setTimeViewState(){
        if (select_view_content?.visibility != View.VISIBLE){
            mCurrentBottomSelectView = true
            select_view_content?.visibility = View.VISIBLE
        }else{
            mCurrentBottomSelectView = false
            select_view_content?.visibility = View.GONE
        }
    }

    /**
     * The wheel listeners only record the pending index; nothing on screen changes until OK.
     */
    var leftListener: ProfileWheelView.OnItemSelectedListener = object :ProfileWheelView.OnItemSelectedListener{
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentHourPositionCache = position
        }
    }
    var rightListener: ProfileWheelView.OnItemSelectedListener = object :ProfileWheelView.OnItemSelectedListener{
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentMinutePositionCache = position
        }
    }
    var otherListener: ProfileWheelView.OnItemSelectedListener = object :ProfileWheelView.OnItemSelectedListener{
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            mCurrentAmPmPositionCache = position
        }
    }

    /**
     * Caret range captured on each text change and used by textWatch to decide what to delete.
     */
    var editStart:Int = 0
    var editEnd:Int = 0
    /**
     * When the name reaches 15 characters, the watcher deletes the character just before the caret
     * (editStart-1 up to editEnd). It writes the text back and puts the caret at the old start.
     * setText fires this watcher again, but with 14 characters left the check fails and that pass
     * does nothing.
     */
    val textWatch: TextWatcher = object : TextWatcher{
        override fun afterTextChanged(editable: Editable?) {
            editStart = item_custom_ed_name!!.selectionStart
            editEnd = item_custom_ed_name!!.selectionEnd
            //自定义名称最多14个字符
            if(getText(item_custom_ed_name).length >= 15){
                editable?.delete(editStart-1, editEnd)
                val start = editStart
                item_custom_ed_name?.setText(editable)
                item_custom_ed_name?.setSelection(start)
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Looks for a clash with stored reminders. It skips the record being edited (add mode compares
     * against -1) and keeps only those at the same hour and minute. It returns the first non-zero
     * ToolUtil.checkCycle result for their cycle against the new one. 0 means no clash, which is
     * also the result for an empty store.
     */
    private fun checkReminder(mHour: Int,mMinute:Int,mCycle:Int):Int{
        val reminderDBList = PDB.getReminderList()
        LogUtil.i(TAG, "reminderDBList.SIZE = " + reminderDBList.size)
        val targetList = ArrayList<ReminderDB>()
        val id = if (reminderEdit != null)  reminderEdit!!.remindId else -1
        if (reminderDBList.size > 0) {
            for (reminderDB in reminderDBList) {
                LogUtil.i(TAG, "reminderDB.getId() = " + reminderDB.remindId)
                if (id != reminderDB.remindId) {
                    if (reminderDB.hour == mHour && reminderDB.min == mMinute) {
                        targetList.add(reminderDB)
                    }
                }
            }
        }
        LogUtil.i(TAG, "targetList.SIZE = " + targetList.size)
        if (targetList.size > 0) {
            for (reminderDB in targetList) {
                val checkCycleCode = ToolUtil.checkCycle(reminderDB.cycle ,mCycle)
                if (checkCycleCode != 0 )
                    return checkCycleCode
            }
        }
        return 0
    }

    /**
     * Guards run in order: Bluetooth on, device connected, a category chosen, picker closed. An
     * open picker is only closed, and the pending scroll stays uncommitted. The method then builds
     * a ReminderBT from the open category and validates the cycle, custom name, time clash, empty
     * content and emoji. Finally it sends an add or a change; the outcome arrives in
     * pvBluetoothCallback.
     */
    fun goSave(){
        if (!ToolUtil.checkBluetoothState(activity!!)){
            ToastUtil.showToast(activity!!, R.string.s_open_bluetooth_tip)
            return
        }
        if (!PBluetooth.isConnect()) {
            ToastUtil.showToast(activity!!, R.string.cdd_devices_disconnect)
            return
        }
        if (CURRENT_TYPE == -1){
            //提示需要选择提醒类型
           ToastUtil.showToast(activity!!,R.string.car_select_type)
            return
        }
        if (select_view_content?.visibility == View.VISIBLE){
            select_view_content?.visibility = View.GONE
            return
        }

        val reminderBT = ReminderBT()
        var ddf_content = ""
        val mDeviceType = pvSpCall.deviceType
        // Type codes sent per category: break 5 (2 when isEliteOldL28T), sleep 3, meal 0, medicine
        // 1, wake 4, custom 7. The isL28T branches assign the value already set. The content is a
        // fixed English label, except for custom, which uses the typed name.
        if (CURRENT_TYPE == CURRENT_TYPE_BREAK){
            ddf_content = "Break Time"

            reminderBT.type = 5

            if (ChannelManager.getInstance().isEliteOldL28T){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 2
            }

            mSelectToggleButtonList.add(item_break_sun!!)
            mSelectToggleButtonList.add(item_break_sat!!)
            mSelectToggleButtonList.add(item_break_fri!!)
            mSelectToggleButtonList.add(item_break_thu!!)
            mSelectToggleButtonList.add(item_break_wed!!)
            mSelectToggleButtonList.add(item_break_tue!!)
            mSelectToggleButtonList.add(item_break_mon!!)
        }else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP){
            ddf_content = "Sleep"

            reminderBT.type = 3

            if (PublicConstant.isL28T(mDeviceType)){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 3
            }

            mSelectToggleButtonList.add(item_sleep_sun!!)
            mSelectToggleButtonList.add(item_sleep_sat!!)
            mSelectToggleButtonList.add(item_sleep_fri!!)
            mSelectToggleButtonList.add(item_sleep_thu!!)
            mSelectToggleButtonList.add(item_sleep_wed!!)
            mSelectToggleButtonList.add(item_sleep_tue!!)
            mSelectToggleButtonList.add(item_sleep_mon!!)
        }else if (CURRENT_TYPE == CURRENT_TYPE_EAT){
            ddf_content = "Meal Time"

            reminderBT.type = 0

            if (PublicConstant.isL28T(mDeviceType)){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 0
            }

            mSelectToggleButtonList.add(item_eat_sun!!)
            mSelectToggleButtonList.add(item_eat_sat!!)
            mSelectToggleButtonList.add(item_eat_fri!!)
            mSelectToggleButtonList.add(item_eat_thu!!)
            mSelectToggleButtonList.add(item_eat_wed!!)
            mSelectToggleButtonList.add(item_eat_tue!!)
            mSelectToggleButtonList.add(item_eat_mon!!)
        }else if (CURRENT_TYPE == CURRENT_TYPE_MED){
            ddf_content = "Medicine"

            reminderBT.type = 1

            if (PublicConstant.isL28T(mDeviceType)){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 1
            }

            mSelectToggleButtonList.add(item_med_sun!!)
            mSelectToggleButtonList.add(item_med_sat!!)
            mSelectToggleButtonList.add(item_med_fri!!)
            mSelectToggleButtonList.add(item_med_thu!!)
            mSelectToggleButtonList.add(item_med_wed!!)
            mSelectToggleButtonList.add(item_med_tue!!)
            mSelectToggleButtonList.add(item_med_mon!!)
        }else if (CURRENT_TYPE == CURRENT_TYPE_WAKE){
            ddf_content = "Wake up"

            reminderBT.type = 4

            if (PublicConstant.isL28T(mDeviceType)){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 4
            }

            mSelectToggleButtonList.add(item_alert_sun!!)
            mSelectToggleButtonList.add(item_alert_sat!!)
            mSelectToggleButtonList.add(item_alert_fri!!)
            mSelectToggleButtonList.add(item_alert_thu!!)
            mSelectToggleButtonList.add(item_alert_wed!!)
            mSelectToggleButtonList.add(item_alert_tue!!)
            mSelectToggleButtonList.add(item_alert_mon!!)
        }else if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM){
            reminderBT.type = 7

            if (PublicConstant.isL28T(mDeviceType)){
                LogUtil.e(TAG,"类型")
                reminderBT.type = 7
            }

            ddf_content = getText(item_custom_ed_name)

            mSelectToggleButtonList.add(item_custom_sun!!)
            mSelectToggleButtonList.add(item_custom_sat!!)
            mSelectToggleButtonList.add(item_custom_fri!!)
            mSelectToggleButtonList.add(item_custom_thu!!)
            mSelectToggleButtonList.add(item_custom_wed!!)
            mSelectToggleButtonList.add(item_custom_tue!!)
            mSelectToggleButtonList.add(item_custom_mon!!)
        }
        // The seven toggles, in the order added, yield a seven-character 0/1 string. "0000000"
        // means no weekday was picked.
        val cycle = DataHelp.getWeekDataString(mSelectToggleButtonList)
        LogUtil.e(TAG,"周期格式 = $cycle")

        if (cycle == "0000000") {
            ToastUtil.showToast(activity!!, R.string.s_inactivity_alert_no_select_cycle_tip)
            mSelectToggleButtonList.clear()
            return
        }
        if (CURRENT_TYPE == CURRENT_TYPE_CUSTOM){
            if (TextUtils.isEmpty(ddf_content)){
                //提示需要填写自定义名称
                ToastUtil.showToast(activity!!,R.string.car_input_custom_name)
                mSelectToggleButtonList.clear()
                return
            }
        }

        // The binary string is packed into bytes. The first byte as an int is what gets sent as
        // the cycle and compared in checkReminder.
        val cycleBytes = DataHelp.binaryStr2Bytes(cycle)
        val cycleInt = cycleBytes[0].toInt()

        //ddf
        reminderBT.content = ddf_content
        reminderBT.enable = true
        //设备
        reminderBT.hour = 0
        // The device gets a 0–23 hour parsed from the wheel label. In 24-hour mode the label is
        // used as is. Otherwise PM adds 12 except to 12, and AM turns 12 into 0. So "7" PM becomes
        // 19, "7" AM stays 7, "12" PM stays 12 and "12" AM becomes 0.
        if (pvSpCall.timeFormat == 1) {//24小时制直接取小时
            reminderBT.hour = leftDataList[mCurrentHourPosition].name.toInt()
        } else {
            reminderBT.hour = leftDataList[mCurrentHourPosition].name.toInt()
            Log.e("提醒详细内容", "整理前的时 = " + reminderBT.hour)
            if (mCurrentAmPmPosition == 1) {//下午
                if (reminderBT.hour == 12)
                    reminderBT.hour = 12
                else
                    reminderBT.hour = reminderBT.hour + 12
            } else {//上午
                if (reminderBT.hour == 12)
                    reminderBT.hour = 0
            }
        }
        Log.e("BluetoothManager", "${reminderBT.hour} 小时")
        reminderBT.min = rightDataList[mCurrentMinutePosition].name.toInt()
        reminderBT.cycle = cycleInt

        // The clash check uses the converted 24-hour hour, the same form checkReminder compares
        // against stored records.
        val result = checkReminder(reminderBT.hour, reminderBT.min, reminderBT.cycle)
        if (result != 0){
            ToastUtil.showToast(activity!!,R.string.s_reminder_time_repeated)
            mSelectToggleButtonList.clear()
            return
        }

        // This empty-content check applies to every category; custom names were already checked
        // above.
        if (ViewUtil.judgeTextIsEmpty(reminderBT.content)) {
            ToastUtil.showToast(activity!!, R.string.car_not_empty)
            mSelectToggleButtonList.clear()
            return
        }
        //表情
        if (EmojiParser.removeAllEmojis(reminderBT.content) != reminderBT.content ) {
            ToastUtil.showToast(activity!!, R.string.s_can_not_contain_emoji)
            mSelectToggleButtonList.clear()
            return
        }

        reminderBT.shock = 1
        LogUtil.e(TAG,"提醒详细内容 = $reminderBT")
        // New reminders are sent with index 0 to the device address saved in settings, behind a
        // progress dialog that the callback closes.
        if (isAddFlag){
            LogUtil.e(TAG,"新增操作")
            //添加，默认0
            reminderBT.index = 0
            val msg = resources.getString(R.string.s_loading)
            DialogUtil.showProgressDialog(activity!!,msg,false)
            val mac = pvSpCall.mac
            PBluetooth.addReminder(pvBluetoothCallback, reminderBT, mac)
        }else{
            LogUtil.e(TAG,"修改操作")
            //修改
            reminderBT.index = reminderEdit!!.remindId
            //修改之前的数据
            val reminderBTBefore = ReminderBT()
            reminderBTBefore.index = reminderEdit!!.remindId
            reminderBTBefore.type = reminderEdit!!.type
            reminderBTBefore.hour = reminderEdit!!.hour
            reminderBTBefore.min = reminderEdit!!.min
            reminderBTBefore.shock = 0
            reminderBTBefore.enable = false
            reminderBTBefore.cycle = reminderEdit!!.cycle
            reminderBTBefore.content = reminderEdit?.content!!

            val msg = resources.getString(R.string.s_loading)
            DialogUtil.showProgressDialog(activity!!,msg,false)
            PBluetooth.changeReminder(pvBluetoothCallback, reminderBTBefore, reminderBT)
        }
        // Cleared on the sending path as well, so the next save starts from an empty list.
        mSelectToggleButtonList.clear()
    }

   /**
    * On success, an add sets result 200 and a change sets 202, then the screen finishes. Other
    * command types are ignored and leave the dialog open. Both failure overloads close the dialog;
    * only the one without an error code shows a failure toast, and only for add or change.
    */
   val pvBluetoothCallback: PVBluetoothCallback? = object : PVBluetoothCallback{
       override fun onSuccess(objects: Array<out Any>?, len: Int, dataType: Int, mac: String?, bluetoothCommandType: BluetoothCommandType?) {
           when (bluetoothCommandType){
               PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER->{
                   LogUtil.e(TAG,"新增成功")
                   DialogUtil.closeDialog()
                   ToastUtil.showToast(activity!!, R.string.s_successful)
                   setResult(200)
                   finish()
               }
               PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER->{
                   LogUtil.e(TAG,"修改提醒成功")
                   DialogUtil.closeDialog()
                   ToastUtil.showToast(activity!!, R.string.s_successful)
                   setResult(202)
                   finish()
               }
               else -> {}
           }
       }

       override fun onFail(mac: String?, bluetoothCommandType: BluetoothCommandType?) {
           DialogUtil.closeDialog()
           when (bluetoothCommandType){
               PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER->{
                   LogUtil.e(TAG,"新增失败")
                   ToastUtil.showToast(activity!!, R.string.s_failed)
               }
               PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER->{
                   ToastUtil.showToast(activity!!, R.string.s_failed)
                   LogUtil.e(TAG,"修改提醒失败！")
               }
               else -> {}
           }
       }

       override fun onFail(mac: String?, errorCode: Int, bluetoothCommandType: BluetoothCommandType?) {
           DialogUtil.closeDialog()

       }

   }

    /**
     * The category headers hide the keyboard and caret before toggling their panel. The custom
     * header skips this because setViewState opens the keyboard for it. The time rows and cancel
     * only toggle the picker.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_break->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_BREAK
                setViewState(mCurrentViewSate)
            }
            R.id.iv_title_left->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                finish()
            }
            R.id.go_save->{
                //保存
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)
                goSave()
            }
            R.id.rl_sleep->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_SLEEP
                setViewState(mCurrentViewSate)
            }
            R.id.rl_eat->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_MEAL
                setViewState(mCurrentViewSate)
            }
            R.id.rl_med->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_MED
                setViewState(mCurrentViewSate)
            }
            R.id.rl_alert->{
                AppUtil.closeInputMethod(activity!!,item_custom_ed_name!!)//收去弹窗
                item_custom_ed_name?.isCursorVisible = false
                mCurrentViewSate = VIEW_STATE_WAKE
                setViewState(mCurrentViewSate)
            }
            R.id.rl_custom->{
                mCurrentViewSate = VIEW_STATE_CUSTOM
                setViewState(mCurrentViewSate)
            }
            // A time row tapped while the picker is open closes it without committing, just like
            // cancel.
            R.id.item_break_rl_time,R.id.item_sleep_rl_time, R.id.item_eat_rl_time,
            R.id.item_med_rl_time, R.id.item_custom_rl_time,
            R.id.item_alert_rl_time,R.id.cancel->{
                //取消
                setTimeViewState()
            }
            // OK closes the open picker, commits the pending indexes and redraws the time labels.
            // The wheels are not given new data here.
            R.id.ok->{
                //确定
                setTimeViewState()
                //赋值
                mCurrentHourPosition = mCurrentHourPositionCache
                mCurrentMinutePosition = mCurrentMinutePositionCache
                mCurrentAmPmPosition = mCurrentAmPmPositionCache

                //设值
                setTimeView()
            }
            else->{

            }
        }
    }

    /**
     * Clears the self-reference; from here on, every activity!! in this class would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }
}
