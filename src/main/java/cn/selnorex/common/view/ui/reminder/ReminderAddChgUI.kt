/*
 * Runs the screen for adding a new watch reminder or editing a stored one, then sends the result
 * to the watch over Bluetooth. initData reads the bundle to choose add or edit mode and fills the
 * shared state fields: hour, minute, shock mode, type index and weekday toggles. The time and
 * shock wheel dialogs work on private copies and write them back only when confirmed, after which
 * updateTimeView or updateShockView redraws the labels. goSave runs its checks in a fixed order
 * and then sends an add or change command. The Bluetooth callbacks close the progress dialog and
 * return to ReminderUI on success.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.pedometer.UI.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.vdurmont.emoji.EmojiParser

import java.util.ArrayList
import java.util.Calendar

/**
 * One instance serves both add and edit; isAddFlag, read from the bundle in initData, decides
 * which command goSave sends.
 */
class ReminderAddChgUI(context: Context): BaseUI(context) {

    companion object {
        private var TAG = "ReminderAddChgUI"
    }

    private var ll_reminder_add_chg: LinearLayout? = null
    private var et_personal_reminder: EditTextMost? = null
    private var tv_reminder_add_chg_time: TextView? = null
    private var tv_reminder_add_chg_apm: TextView? = null
    private var tv_reminder_add_chg_shock: TextView? = null
    private var tv_reminder_add_chg_shock_desc: TextView? = null
    private var tv_reminder_add_chg_type: TextView? = null
    /**
     * True when adding; when false, reminderEdit holds the stored record being changed.
     */
    private var isAddFlag = false
    /**
     * Kept in 24-hour form (0..23) in both display formats; the 12-hour view derives hourHalf12
     * and isAm from it.
     */
    private var reminderHour = 0
    private var reminderMin = 0
    /**
     * A mode code rather than a list position; shockCenterPos is its position in selectModeArray,
     * and so in selectList.
     */
    private var shockMode = 0
    private var shockCenterPos = 0
    /**
     * Reminder type converted by updateReminderType2Index; compared with TYPE_WAKE_UP and
     * TYPE_PERSONAL_REMINDER to pick the shock list and whether the text row is shown.
     */
    private var index = 0
    /**
     * Displayed hour: equals reminderHour in 24h mode, otherwise 1..12; showTimeDialog uses
     * hourHalf12 - 1 as the wheel start position.
     */
    private var hourHalf12 = 0
    private var reminderTypeFromBundle = 0
    private var toggleButtons: MutableList<ToggleButton>? = null
    private var is24h = false
    /**
     * Only set by updateTimeView, and always false in 24h mode.
     */
    private var isAm = false
    private var reminderEdit: ReminderDB? = null
    /**
     * Parallel to selectList: entry i is the mode code for label i, so both must be built with the
     * same wake-up flag.
     */
    private var selectModeArray: IntArray? = null
    private var selectList: MutableList<String> = ArrayList()
    private var reminderContent = ""
    private var hourList: MutableList<String>? = mutableListOf()
    private var minList = mutableListOf<String>()
    private var apmList: MutableList<String>? = mutableListOf()
    /**
     * Applied to the personal reminder input in initData.
     */
    private val maxLen = 16

    override fun getLayoutId() = R.layout.ui_reminder_add_chg

    override fun init() {
        tv_reminder_add_chg_time = findViewById(R.id.tv_reminder_add_chg_time)
        tv_reminder_add_chg_apm = findViewById(R.id.tv_reminder_add_chg_apm)
        tv_reminder_add_chg_shock = findViewById(R.id.tv_reminder_add_chg_shock)
        tv_reminder_add_chg_shock_desc = findViewById(R.id.tv_reminder_add_chg_shock_desc)
        et_personal_reminder = findViewById(R.id.et_personal_reminder)
        tv_reminder_add_chg_type = findViewById(R.id.tv_reminder_add_chg_type)
        ll_reminder_add_chg = findViewById(R.id.ll_reminder_add_chg)
        // A new list is created only when there is none or it is empty; the seven toggles are then
        // appended in Monday-to-Sunday order.
        if (toggleButtons == null || toggleButtons!!.size == 0)
            toggleButtons = ArrayList()
        // Each lookup uses !!, so a missing toggle id in the layout throws here.
        val togglers = arrayOf(R.id.tb_reminder_add_chg_monday, R.id.tb_reminder_add_chg_tuesday,
                R.id.tb_reminder_add_chg_wednesday, R.id.tb_reminder_add_chg_thursday,
                R.id.tb_reminder_add_chg_friday, R.id.tb_reminder_add_chg_saturday,
                R.id.tb_reminder_add_chg_sunday)
                .map { findViewById<ToggleButton>(it)!! }
                .toTypedArray()
        toggleButtons?.addAll(togglers)
        DiffUIFromCustomTypeUtil.updateReminderToggleBG(*togglers)

        /** 标题颜色 */
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_reminder_add_chg_type, tv_reminder_add_chg_shock)
        val secondaryTitleTVs = arrayOf(findViewById<TextView>(R.id.tv_reminder_add_chg_shock_desc)!!,
                findViewById<TextView>(R.id.tv_custom_repeat)!!, findViewById<TextView>(R.id.tv_time)!!,
                findViewById<TextView>(R.id.tv_reminder_content)!!)
        DiffUIFromCustomTypeUtil.updateReminderSecondaryTitleTextColor(context, *secondaryTitleTVs)

        DiffUIFromCustomTypeUtil.updateReminderTimeContent(context, et_personal_reminder, tv_reminder_add_chg_time!!, tv_reminder_add_chg_apm!!)
        setOnClickListener(tv_reminder_add_chg_time, tv_reminder_add_chg_apm, tv_reminder_add_chg_shock)
    }

    override fun initData() {
        // Without a bundle, the screen keeps its field defaults: no time, shock or type is loaded
        // and the labels are not updated.
        bundle ?: return
        et_personal_reminder?.setMaxLen(maxLen)

        /** 检查24h更改 */
        is24h = pvSpCall.timeFormat == 1
        /** 判断震动是否隐藏 */
        DiffUIFromDeviceTypeUtil.updateReminderShockGoneOrVisibility(tv_reminder_add_chg_shock, tv_reminder_add_chg_shock_desc)
        // Must run after is24h is set, because the hour list is built for the current time format.
        initList()
        // Clears all weekdays first, so add mode starts with none checked; edit mode then checks
        // the stored cycle below.
        initToggleButton()
        isAddFlag = bundle!!.getBoolean(PublicConstant.REMINDER_IS_ADD_FLAG)

        /** 获取当前时间 */
        reminderHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Both values default to the current time and are overwritten by the stored values in edit
        // mode.
        reminderMin = Calendar.getInstance().get(Calendar.MINUTE)
        shockMode = DiffUIFromDeviceTypeUtil.getDefaultReminderShockType()
        // Add mode takes the type from the bundle. A wake-up reminder replaces the device default
        // shock with its own default.
        if (isAddFlag) {
            reminderTypeFromBundle = bundle!!.getInt(PublicConstant.REMINDER_TYPE)
            et_personal_reminder?.setText("")
            et_personal_reminder?.setHint(R.string.s_description)
            index = DiffUIFromDeviceTypeUtil.updateReminderType2Index(reminderTypeFromBundle)
            if (index == PublicConstant.TYPE_WAKE_UP) {
                shockMode = DiffUIFromDeviceTypeUtil.updateWakeUpShock()
            }
        } else {
            /** 传入数据表模式数据 */
            reminderEdit = bundle?.getSerializable(PublicConstant.REMINDER_EDIT) as ReminderDB

            // Edit mode copies content, time, shock and weekday cycle from the stored record into
            // the screen state.
            if (reminderEdit != null) {
                index = DiffUIFromDeviceTypeUtil.updateReminderType2Index(reminderEdit!!.type)
                LogUtil.i(TAG, "----------contentId : " + reminderEdit?.content + " type : " + reminderEdit?.type)

                et_personal_reminder?.setText(reminderEdit?.content)
                reminderHour = reminderEdit!!.hour
                reminderMin = reminderEdit!!.min
                shockMode = reminderEdit!!.shock

                /** 获取当前设定的是星期几 */
                ToolUtil.setToggleButtons(reminderEdit!!.cycle, toggleButtons!!)
                LogUtil.i(TAG, "160---reminderEdit.getContent():" + reminderEdit?.content)
            }
        }

        /** 根据index，初始化震动类型选择列表 */
        selectList = DiffUIFromDeviceTypeUtil.updateReminderShockType(context, selectList, index == PublicConstant.TYPE_WAKE_UP)
        // Built with the same wake-up flag as selectList on the line above, so positions in the
        // two lists line up.
        selectModeArray = DiffUIFromDeviceTypeUtil.updateReminderShockTypeArray(index == PublicConstant.TYPE_WAKE_UP)
        // If shockMode is not in selectModeArray, shockCenterPos keeps its previous value, 0 on
        // first use.
        resetShockPos()

        LogUtil.i(TAG, "205-shockMode : $shockMode,index:$index,reminderHour: $reminderHour" + "shockCenterPos: $shockCenterPos")

        /** 根据项目类型更改个性化提醒输入框的隐藏与显示 */
        ll_reminder_add_chg?.visibility = if (index != PublicConstant.TYPE_PERSONAL_REMINDER || ToolUtil.deviceTypeIsL28T()) View.GONE else View.VISIBLE
        DiffUIFromDeviceTypeUtil.updateReminderAddShockTopDesc(tv_reminder_add_chg_type!!, index)
        updateTimeView()
        updateShockView()
    }

    /** 初始化星期ToggleButton */
    private fun initToggleButton() {
        // Unchecks every toggle so that no weekday carries over before a stored cycle is applied.
        if (toggleButtons != null) {
            if (toggleButtons!!.size > 0) {
                for (tb in toggleButtons!!) {
                    tb.isChecked = false
                }
            }
        }
    }

    private fun initList() {
        // The hour list is rebuilt on every call because it depends on is24h. The AM/PM list is
        // built only once, with AM at position 0, which endSelect relies on.
        if (hourList != null && hourList!!.size > 0) {
            hourList!!.clear()
        }
        hourList = ToolUtil.returnHourList(is24h).toMutableList()
        minList = ToolUtil.returnMinuteList().toMutableList()
        if (apmList == null || apmList!!.size == 0) {
            apmList = arrayListOf()
            apmList!!.add(context.getString(R.string.s_am))
            apmList!!.add(context.getString(R.string.s_pm))
        }
    }

    /**
     * Linear search for the first position whose code equals shockMode.
     */
    private fun resetShockPos() {
        for (i in selectModeArray!!.indices) {
            if (selectModeArray!![i] == shockMode) {
                shockCenterPos = i
                break
            }
        }
    }

    override fun onClick(v: View) {
        if (bundle == null)
            bundle = Bundle()
        when (v.id) {
            R.id.tv_reminder_add_chg_time,
            R.id.tv_reminder_add_chg_apm -> showTimeDialog()
            R.id.tv_reminder_add_chg_shock -> showShockDialog()
        }
    }

    private fun showTimeDialog() {
        // The hour wheel starts at reminderHour in 24h mode, or at hourHalf12 - 1 in 12h mode (12
        // → position 11, 1 → 0). The middle wheel gets the AM/PM list only in 12h mode and starts
        // at 0 for AM or 1 for PM.
        DialogUtil.showWheelCustomDialog(context as Activity, hourList, if (is24h) reminderHour else hourHalf12 - 1,
                if (!is24h) apmList else null, if (!isAm) 1 else 0, minList, reminderMin,
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    // Wheel moves change only these copies, so closing the dialog without OK
                    // leaves the screen state unchanged.
                    private var tempReminderHour = this@ReminderAddChgUI.reminderHour
                    private var tempReminderMin = this@ReminderAddChgUI.reminderMin
                    private var tempIsAm = this@ReminderAddChgUI.isAm


                    override fun onOkWheelStatusClick() {
                        this@ReminderAddChgUI.reminderHour = tempReminderHour
                        this@ReminderAddChgUI.reminderMin = tempReminderMin
                        this@ReminderAddChgUI.isAm = tempIsAm

                        // isAm is recomputed here from the committed hour, so the copied tempIsAm
                        // is also made consistent with it.
                        updateTimeView()
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        val tag = v.tag as Int
                        when (tag) {
                            WheelLinearLayout.LEFT_TAG -> {
                                // In 12h mode the wheel text is turned back into 0..23 using the
                                // current AM/PM choice. For example, "12" with AM gives 0, "12"
                                // with PM gives 12, and "3" with PM gives 15.
                                tempReminderHour = if (is24h) text.toInt() else text.toInt() % 12 + if (tempIsAm) 0 else 12
                            }
                            WheelLinearLayout.CENTER_TAG -> {
                                LogUtil.i(TAG, "164-text:$text,id: $text")
                                // AM is detected by matching the first AM/PM label. Switching
                                // moves the hour by 12 so it stays in 0..23; for example, 15
                                // becomes 3 when AM is picked.
                                tempIsAm = text == apmList!![0]
                                if (tempIsAm && tempReminderHour >= 12) {
                                    tempReminderHour -= 12
                                } else if (!tempIsAm && tempReminderHour < 12) {
                                    tempReminderHour += 12
                                }
                            }
                            WheelLinearLayout.RIGHT_TAG -> {
                                tempReminderMin = text.toInt()
                            }
                        }
                    }
                })
    }

    private fun showShockDialog() {
        // Only the middle wheel is filled, with the shock labels, starting at the current
        // shockCenterPos.
        DialogUtil.showWheelCustomDialog(context as Activity, null, 0, selectList, shockCenterPos, null, 0,
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    private var mTmpShockMode = shockMode
                    private var mTmpCenterPos = shockCenterPos
                    override fun onOkWheelStatusClick() {
                        shockMode = mTmpShockMode
                        shockCenterPos = mTmpCenterPos
                        updateShockView()
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        // The selection is found by matching label text, so if two labels are
                        // equal the first one wins.
                        for (i in selectList.indices) {
                            if (text == selectList[i]) {
                                mTmpShockMode = selectModeArray!![i]
                                mTmpCenterPos = i
                                LogUtil.i(TAG, "202-text:$text,i: $i,shockMode: $mTmpShockMode")
                                break
                            }
                        }
                    }
                })
    }


    /**
     * In 12h mode, 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM; in 24h mode the hour is shown
     * unchanged.
     */
    private fun updateTimeView() {
        hourHalf12 = if (is24h) {
            reminderHour
        } else {
            if (reminderHour == 0) 12 else if (reminderHour > 12) reminderHour - 12 else reminderHour
        }
        isAm = !is24h && reminderHour in 0..11
        tv_reminder_add_chg_time?.text = FormatUtil.addZero(hourHalf12) + ":" + FormatUtil.addZero(reminderMin)
        tv_reminder_add_chg_apm?.text = if (is24h) "" else if (isAm) context.getString(R.string.s_am) else context.getString(R.string.s_pm)
        LogUtil.i(TAG, "reminderHour: $reminderHour,hourHalf12: $hourHalf12,is24h: $is24h,isAm: $isAm")
    }

    private fun updateShockView() {
        when (shockMode) {
            // Codes not listed here leave the label's previous text in place.
            2, 6, 7 -> tv_reminder_add_chg_shock?.setText(R.string.s_vibration)
            4 -> tv_reminder_add_chg_shock?.setText(R.string.s_vibration_x2)
            9, 11 -> tv_reminder_add_chg_shock?.setText(R.string.s_sound)
            10 -> tv_reminder_add_chg_shock?.setText(R.string.s_sound_x2)
            12, 13 -> tv_reminder_add_chg_shock?.setText(R.string.s_sound_vibration)
        }
    }

    override fun goBack() {
        // The keyboard is closed before leaving the screen; nothing is saved.
        AppUtil.closeInputMethod(context, et_personal_reminder!!)
        changeUI(ReminderUI::class.java)
    }

    /**
     * Checks run in this order: watch state, reminder count (add only), at least one weekday, time
     * clash, personal text, emoji. The first one that fails shows a toast, where it has one, and
     * stops.
     */
    override fun goSave() {
        LogUtil.i(TAG, "goSave - isAddFlag: $isAddFlag,reminderHour: $reminderHour" +
                ",reminderMin: $reminderMin,shockMode: $shockMode")
        AppUtil.closeInputMethod(context, et_personal_reminder!!)
        if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) return

        // A cycle value of 0 is rejected below with a toast.
        val reminderCycle = ToolUtil.getToggleButtons(toggleButtons!!)
        /** 检查当前闹钟个数 */
        if (isAddFlag && pvDbCall.reminderCount >= PublicConstant.REMINDER_MAX_COUNT) {
            ViewUtil.showToast(context, R.string.s_reminder_toast_max_count)
            return
        }
        LogUtil.i(TAG, " reminderCycle : $reminderCycle")

        if (reminderCycle == 0) {
            ViewUtil.showToast(context, R.string.s_time_must_be_set)
            return
        } else {
            LogUtil.i(TAG, "*******星期检查重复")
            /** 检查星期重复 */
            val sameWeek = checkReminder(reminderHour, reminderMin, reminderCycle)
            // A non-zero result means another reminder shares this hour and minute. On L28T only a
            // generic message is shown; otherwise the result is turned into the clashing weekday
            // names.
            if (sameWeek != 0) {
                // 只能设置一个时间点提醒
                if (ChannelManager.getInstance().isEliteL28T) {
                    ViewUtil.showToast(context, context.getString(R.string.s_reminder_time_repeated))
                } else {
                    val week = ToolUtil.getWeekString(context, sameWeek, ToolUtil.weeks)
                    try {
                        val sameReminderText = String.format(context.getString(R.string.s_same_reminder), week)
                        LogUtil.i(TAG, "sameWeek: $week")
                        ViewUtil.showToast(context, sameReminderText)
                    } catch (ignore: Exception) {
                    }
                }
                return
            }
        }

        // 检查个性化提醒
        if (index == PublicConstant.TYPE_PERSONAL_REMINDER && !ToolUtil.deviceTypeIsL28T()) {
            reminderContent = getText(et_personal_reminder)
            if (ViewUtil.judgeTextIsEmpty(reminderContent)) {
                ViewUtil.showToast(context, R.string.s_personal_reminder_content_empty)
                return
            }
            LogUtil.i(TAG, "reminderContent: $reminderContent")
        }

        // Removing emojis changes the string only if it contains one, so any difference rejects
        // the save.
        if (EmojiParser.removeAllEmojis(reminderContent) != reminderContent) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return
        }

        val reminder: ReminderBT

        // The progress dialog is closed in onBluetoothSuccess or onBluetoothFail.
        DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.s_loading), false, false, false)

        // Add sends id 0 and the bundle type. Edit keeps the stored id and type and sends the old
        // record, converted, together with the new one.
        if (isAddFlag) {
            reminder = ReminderBT(0, reminderTypeFromBundle, 0, 0, 0, reminderHour,
                    reminderMin, shockMode, reminderCycle.toByte(), true, reminderContent)
            pvBluetoothCall.addReminder(pvBluetoothCallback, reminder)
        } else {
            reminder = ReminderBT(reminderEdit!!.remindId, reminderEdit!!.type, 0, 0, 0,
                    reminderHour, reminderMin, shockMode, reminderCycle.toByte(), true, reminderContent)
            pvBluetoothCall.changeReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderEdit), reminder)
        }

        LogUtil.i(TAG, "reminderSave: $reminder")
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()

        // Only the add and change commands leave the screen; other command types keep it open.
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER,
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> changeUI(ReminderUI::class.java)
            else -> {
            }//do nothing
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()

        // A failed count query is reported like a failed add or change, with the generic failure
        // toast.
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER,
            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER_COUNT,
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> ViewUtil.showToastFailed(context)
            else -> {
            }//do nothing
        }
    }

    override fun getID() = ID.REMINDER_ADD_CHG

    /** 获取时间重复的闹钟 */
    private fun checkReminder(hour: Int, minute: Int, cycle: Int): Int {
        /** 从数据表中获取闹钟列表 */
        val dbList = pvDbCall.reminderList
        /** 分选用的闹钟列表 */
        val targetList = ArrayList<ReminderDB>()

        // -1 in add mode; in edit mode the reminder being edited is skipped, so it cannot clash
        // with itself.
        val reminderId = if (reminderEdit != null) reminderEdit!!.remindId else -1
        if (dbList.size > 0) {
            for (reminderDB in dbList) {
                LogUtil.i(TAG, "reminderDB.getId() = " + reminderDB.remindId)
                if (reminderId != reminderDB.remindId && reminderDB.hour == hour && reminderDB.min == minute) {
                    // On L28T any other reminder at the same hour and minute is a clash, whatever
                    // its weekdays, and 1 is returned at once.
                    if (ChannelManager.getInstance().isEliteL28T)
                        return 1
                    else
                        targetList.add(reminderDB)
                }
            }
        }

        LogUtil.i(TAG, "targetList.SIZE = " + targetList.size)

        if (targetList.size > 0) {
            for (reminderDB in targetList) {
                // Returns the first non-zero overlap between a same-time reminder's cycle and the
                // new one; goSave passes that value to getWeekString to name the days.
                val cycleTest = ToolUtil.checkCycle(reminderDB.cycle, cycle)
                if (cycleTest != 0)
                    return cycleTest
            }
        }
        return 0
    }
}
