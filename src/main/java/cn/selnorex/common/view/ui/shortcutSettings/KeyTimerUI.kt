/*
 * Shows a stored timer duration as an hh:mm:ss label and lets the user pick a new one on three
 * wheels. refreshView splits the stored seconds into hour, minute and second positions. Those
 * positions also serve as indices into the label lists from initList, and update turns them into
 * text. Tapping the row opens the wheel dialog, whose picks reach the positions only on confirm,
 * and goSave writes the recombined seconds back before leaving.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

class KeyTimerUI(context: Context) : BaseUI(context) {

    private var showSeconds: String = ""
    /**
     * Duration in seconds. It is loaded from pvSpCall.timerDuration in refreshView, recomputed
     * when the dialog is confirmed, and written back by goSave.
     */
    private var curSeconds: Int = 0
    private var tv_item_value: TextView? = null

    private var hourList: MutableList<String>? = null
    private var minuteList: MutableList<String>? = null
    private var secondList: MutableList<String>? = null
    private var hourPosition: Int = 0
    private var minutePosition: Int = 0
    private var secondPosition: Int = 0

    override fun init() {
        initList()
        tv_item_value = findViewById(R.id.tv_item_value_c)
        // Clicks on this row reach onClick, which opens the wheel dialog.
        setOnClickListener(findViewById(R.id.ll_parent))
    }

    private fun initList() {
        if (hourList == null || hourList?.size == 0) {
            hourList = mutableListOf()
            // Labels "00" to "12" (13 entries), so each hour label's index equals its value.
            for (hour in 0..12) {
                hourList?.add(if (hour < 10) "0$hour" else hour.toString())
            }
        }
        if (minuteList == null || minuteList?.size == 0) {
            minuteList = mutableListOf()
            // Labels "00" to "59" (60 entries), with the index equal to the number shown.
            for (minute in 0..59) {
                minuteList?.add(if (minute < 10) "0$minute" else minute.toString())
            }
        }
        if (secondList == null || secondList?.size == 0) {
            secondList = mutableListOf()
            // Relies on minuteList being filled just above, so the seconds wheel gets the same 60
            // labels.
            secondList?.addAll(minuteList!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_timer
    }

    override fun onClick(v: View) {
        showHeartFrequency()
    }

    override fun getID(): String? {
        return ID.KEY_TIMER
    }

    override fun initData() {
        refreshView()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }

    override fun goSave() {
        // Writes only when the value changed, but the toast and the return happen either way.
        if (pvSpCall.timerDuration != curSeconds) {
            pvSpCall.timerDuration = curSeconds
        }
        ViewUtil.showToastSuccess(context)
        goBack()
    }

    private fun refreshView() {
        curSeconds = pvSpCall.timerDuration
        if (curSeconds < 0) {
            curSeconds = 0
        }
        // Example: 3725 seconds gives hour 3725 / 3600 = 1, minute (3725 - 3600) / 60 = 2 and
        // second 3725 - 3600 - 120 = 5, shown as 01:02:05.
        hourPosition = curSeconds / 60 / 60
        minutePosition = (curSeconds - hourPosition * 60 * 60) / 60
        secondPosition = curSeconds - hourPosition * 60 * 60 - minutePosition * 60
        LogUtil.i(TAG, "hourPosition: $hourPosition,minutePosition:$minutePosition,secondPosition:$secondPosition")
        update()
    }

    private fun showHeartFrequency() {
        LogUtil.i(TAG, "curSeconds: $curSeconds")
        DialogUtil.showWheelCustomDialog(context as Activity, hourList, hourPosition, minuteList, minutePosition, secondList, secondPosition, object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            // Seeded from the current positions, so a wheel the user never moves keeps its old
            // value.
            private var tempCurHour: Int = hourPosition
            private var tempCurMinute: Int = minutePosition
            private var tempCurSecond: Int = secondPosition
            override fun endSelect(v: View, id: Int, text: String) {
                // The parsed number is used as a position because each label's index equals its
                // value. The view tag tells which wheel sent it.
                val num = returnSplit0Num(text)
                when (v.tag) {
                    WheelLinearLayout.LEFT_TAG -> tempCurHour = num
                    WheelLinearLayout.CENTER_TAG -> tempCurMinute = num
                    WheelLinearLayout.RIGHT_TAG -> tempCurSecond = num
                }
            }

            // Only this callback copies the picks back, so the shown and saved duration change
            // only on confirm.
            override fun onOkWheelStatusClick() {
                hourPosition = tempCurHour
                minutePosition = tempCurMinute
                secondPosition = tempCurSecond
                curSeconds = hourPosition * 60 * 60 + minutePosition * 60 + secondPosition
                update()
            }

        })
    }

    // Parses a two-digit wheel label, dropping a leading zero
    private fun returnSplit0Num(text: String): Int {
        return if (TextUtils.isEmpty(text)) {
            0
        } else {
            // The length check keeps a lone "0" whole, since stripping it would leave an empty
            // string that toInt rejects.
            if (text.startsWith("0") && text.length > 1) {
                text.substring(1).toInt()
            } else {
                text.toInt()
            }
        }
    }

    fun update() {
        showSeconds = hourList?.get(hourPosition) + ":" + minuteList?.get(minutePosition) + ":" + secondList?.get(secondPosition)
        tv_item_value?.text = showSeconds
    }

    companion object {
        private var TAG = "SettingAdvancedSnoozeUI"
    }
}
