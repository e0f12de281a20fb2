/*
 * Lets the user pick step, active-time, distance, calorie and sleep goals on a wheel picker and
 * writes them to the connected device over Bluetooth. initData reads the stored goals and turns
 * them into wheel indexes. It fills the row labels and loads the option lists. Tapping a row sets
 * CURRENT_GOAL_TYPE and opens the wheel at that goal's confirmed index, and wheel scrolls update a
 * pending index. ok copies pending indexes into the confirmed caches and cancel copies them back.
 * goSave sends every confirmed goal, and onBluetoothResult stores each goal locally as its command
 * succeeds, with the sleep result ending the save.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

/**
 * 运动目标设置界面（设置步数、活动时长、距离、热量、睡眠目标）
 */
@Deprecated(message = "")
class CommenuGoalsUI(context: Context) : BaseUI(context) {
    var goal_view: ProfileWheelView? = null
    var rl_step: RelativeLayout? = null
    var rl_distance: RelativeLayout? = null
    var rl_calories: RelativeLayout? = null
    var rl_minutes: RelativeLayout? = null
    var rl_sleep: RelativeLayout? = null
    var goal_bar_step_val: TextView? = null
    var goal_bar_calories_val: TextView? = null
    var goal_bar_distance_val: TextView? = null
    var goal_bar_active_minutes_val: TextView? = null
    var goal_bar_sleep_val: TextView? = null
    var select_view_content: RelativeLayout? = null


    var line_act: TextView? = null

    /**
     * Confirmed indexes into the goal lists. They open the wheel, feed goSave and
     * onBluetoothResult, and change only when ok is tapped or initData runs.
     */
    var stepGoalPositionCache: Int = 0
    var activityGoalPositionCache: Int = 0
    var distanceGoalPositionCache: Int = 0
    var calGoalPositionCache: Int = 0
    var sleepGoalPositionCache: Int = 0

    /**
     * Pending indexes written by goalsListener while the wheel scrolls. They reach the confirmed
     * caches only when ok is tapped.
     */
    var stepGoalPosition: Int = 0
    var activityGoalPosition: Int = 0
    var distanceGoalPosition: Int = 0
    var calGoalPosition: Int = 0
    var sleepGoalPosition: Int = 0

    /**
     * Codes for the row whose wheel is open. CURRENT_GOAL_TYPE stays -1 until a row is tapped, so
     * wheel selections are ignored and ok refreshes no label.
     */
    val CURRENT_GOAL_STEP = 1
    val CURRENT_GOAL_ACTIVITY = 2
    val CURRENT_GOAL_DIATANCE = 3
    val CURRENT_GOAL_CAL = 4
    val CURRENT_GOAL_SLEEP = 5
    var CURRENT_GOAL_TYPE = -1

    /**
     * Cleared when goSave starts and set by any failed command result. The sleep result reads it
     * to decide whether to report success.
     */
    private var goalWriteFailed = false

    var cancel: TextView? = null
    var ok: TextView? = null

    /**
     * Filled in initData, and each wheel index is a position in one of these lists. Each item's
     * name is parsed as an Int when goals are sent or stored.
     */
    var stepGoalList = ArrayList<Item>()
    var activityGoalList = ArrayList<Item>()
    var distanceGoalList = ArrayList<Item>()
    var calGoalList = ArrayList<Item>()
    var sleepGoalList = ArrayList<Item>()

    /**
     * Binds the views from the layout and registers the row, ok and cancel views as click targets
     * routed to onClick.
     */
    public override fun init() {
        rl_step = findViewById(R.id.rl_step) as RelativeLayout
        rl_minutes = findViewById(R.id.rl_minutes) as RelativeLayout
        rl_distance = findViewById(R.id.rl_distance) as RelativeLayout
        rl_calories = findViewById(R.id.rl_calories) as RelativeLayout
        rl_sleep = findViewById(R.id.rl_sleep) as RelativeLayout

        goal_bar_step_val = findViewById(R.id.goal_bar_step_val) as TextView
        goal_bar_active_minutes_val = findViewById(R.id.goal_bar_active_minutes_val) as TextView
        goal_bar_distance_val = findViewById(R.id.goal_bar_distance_val) as TextView
        goal_bar_calories_val = findViewById(R.id.goal_bar_calories_val) as TextView
        goal_bar_sleep_val = findViewById(R.id.goal_bar_sleep_val) as TextView

        line_act = findViewById(R.id.line_act) as TextView

        select_view_content = findViewById(R.id.select_view_content) as RelativeLayout
        this.cancel = findViewById(R.id.cancel) as TextView
        this.ok = findViewById(R.id.ok) as TextView
        goal_view = findViewById(R.id.goal_view) as ProfileWheelView
        setOnClickListener(rl_step, rl_minutes, rl_distance, rl_calories, rl_sleep, ok, cancel)
    }

    public override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_step -> {
                CURRENT_GOAL_TYPE = CURRENT_GOAL_STEP
                // The wheel opens at the confirmed index, so the picker shows the last committed
                // goal rather than the pending one.
                setGoalListValue(stepGoalList, stepGoalPositionCache)
            }
            R.id.rl_minutes -> {
                CURRENT_GOAL_TYPE = CURRENT_GOAL_ACTIVITY
                setGoalListValue(activityGoalList, activityGoalPositionCache)
            }
            R.id.rl_distance -> {
                CURRENT_GOAL_TYPE = CURRENT_GOAL_DIATANCE
                setGoalListValue(distanceGoalList, distanceGoalPositionCache)
            }
            R.id.rl_calories -> {
                CURRENT_GOAL_TYPE = CURRENT_GOAL_CAL
                setGoalListValue(calGoalList, calGoalPositionCache)
            }
            R.id.rl_sleep -> {
                CURRENT_GOAL_TYPE = CURRENT_GOAL_SLEEP
                setGoalListValue(sleepGoalList, sleepGoalPositionCache)
            }
            R.id.cancel -> {
                select_view_content?.setVisibility(View.GONE)
                // Cancel resets all five pending indexes, not only the open one, so every
                // uncommitted scroll is dropped.
                stepGoalPosition = stepGoalPositionCache
                activityGoalPosition = activityGoalPositionCache
                distanceGoalPosition = distanceGoalPositionCache
                calGoalPosition = calGoalPositionCache
                sleepGoalPosition = sleepGoalPositionCache
            }
            R.id.ok -> {
                select_view_content?.setVisibility(View.GONE)

                // ok commits all five pending indexes at once. A pending change left on another
                // goal is committed here too.
                stepGoalPositionCache = stepGoalPosition
                activityGoalPositionCache = activityGoalPosition
                distanceGoalPositionCache = distanceGoalPosition
                calGoalPositionCache = calGoalPosition
                sleepGoalPositionCache = sleepGoalPosition

                // Only the open goal's label is refreshed, and it shows the item name at the newly
                // confirmed index.
                if (CURRENT_GOAL_TYPE == CURRENT_GOAL_STEP) {
                    goal_bar_step_val?.text = stepGoalList[stepGoalPositionCache].name
                } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_ACTIVITY) {
                    goal_bar_active_minutes_val?.text = activityGoalList[activityGoalPositionCache].name
                } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_DIATANCE) {
                    goal_bar_distance_val?.text = distanceGoalList[distanceGoalPositionCache].name
                } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_CAL) {
                    goal_bar_calories_val?.text = calGoalList[calGoalPositionCache].name
                } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_SLEEP) {
                    goal_bar_sleep_val?.text = sleepGoalList[sleepGoalPositionCache].name
                }
            }
        }
    }

    /**
     * Loads the list into the wheel at the given index, then toggles the picker. It shows the
     * picker when hidden and hides it otherwise, so tapping a second row while the picker is open
     * closes it.
     */
    fun setGoalListValue(list: ArrayList<Item>, position: Int) {
        goal_view?.setData(list, position, true, true, View.GONE)
        when (select_view_content?.getVisibility()) {
            View.GONE ->
                select_view_content?.setVisibility(View.VISIBLE)
            else -> select_view_content?.setVisibility(View.GONE)
        }
    }

    public override fun getID(): String? {
        return ID.COMMENUGOALSUI
    }

    override fun getLayoutId(): Int {
        return R.layout.commenu_goals_ui

    }

    /**
     * Back first closes an open picker without touching the indexes. Only a second back leaves for
     * MainUI, resets the goal type and removes this screen.
     */
    override fun goBack() {
        when (select_view_content?.getVisibility()) {
            View.VISIBLE ->
                select_view_content?.setVisibility(View.GONE)
            else -> {
                changeUI(MainUI::class.java, false)
                CURRENT_GOAL_TYPE=-1
                deleteUI(CommenuGoalsUI::class.java)
            }
        }
    }

    /**
     * Closes an open picker without committing its pending index, so only the confirmed caches are
     * sent.
     */
    public override fun goSave() {
        when (select_view_content?.getVisibility()) {
            View.VISIBLE ->
                select_view_content?.setVisibility(View.GONE)
        }

        // Bluetooth must be enabled and the device connected. Either check failing shows a toast
        // and returns before anything is sent or the failure flag is reset.
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
            return
        }
        if (!pvBluetoothCall.isConnect) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }
        // The flag is reset before the first command so that a failure left from an earlier save
        // cannot block this save's success message.
        goalWriteFailed = false
        // Commands go out in the order step, active time, distance, calories and sleep. Sleep is
        // last because its result ends the save.
        val stepGoal = stepGoalList[stepGoalPositionCache].name.toInt();
        pvBluetoothCall?.setStepGoal(pvBluetoothCallback, stepGoal, pvSpCall.getMAC())
        // The active-time command is skipped when the stored device type satisfies isL28T. In that
        // case no SET_SPORT_TIME_GOAL result is handled for this save.
        if (!PublicConstant.isL28T(pvSpCall.getDeviceType())) {
            val activityGoal = activityGoalList[activityGoalPositionCache].name.toInt()
            pvBluetoothCall?.setSportTimeGoal(pvBluetoothCallback, activityGoal, pvSpCall.getMAC())

        }
        val distanceGoal = distanceGoalList[distanceGoalPositionCache].name.toInt();
        pvBluetoothCall?.setDistanceGoal(pvBluetoothCallback, distanceGoal, pvSpCall.getMAC())
        val calGoal = calGoalList[calGoalPositionCache].name.toInt();
        pvBluetoothCall.setCaloriesGoal(pvBluetoothCallback, calGoal, pvSpCall.getMAC())
        val sleepGoal = sleepGoalList[sleepGoalPositionCache].name.toInt()
        pvBluetoothCall?.setSleepGoal(pvBluetoothCallback, sleepGoal, pvSpCall.getMAC())
        // The progress dialog stays open until the sleep result, success or failure, closes it.
        DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.s_data_sync), false, false);


    }

    /**
     * Each goal is stored locally only after the device reports success on its command. The value is
     * re-read from the confirmed cache at that moment.
     */
    public override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // A failed command does not store its goal locally. Goals whose commands succeeded are
        // kept, so a partly failed save leaves some goals stored.
        if (!isSuccess) {
            goalWriteFailed = true
            if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SLEEP_GOAL) {
                DialogUtil.closeDialog()
            }
            return
        }

        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_STEP_GOAL -> {
                // The stored value is read from the confirmed cache when the result arrives, not
                // captured when the command was sent.
                pvSpCall?.setStepGoal(stepGoalList[stepGoalPositionCache].name.toInt())
            }

            PVBluetoothCallback.BluetoothCommandType.SET_SPORT_TIME_GOAL -> {
                pvSpCall?.setSportTimeGoal(activityGoalList[activityGoalPositionCache].name.toInt())

            }
            PVBluetoothCallback.BluetoothCommandType.SET_DISTANCE_GOAL -> {
                pvSpCall?.setDistanceGoal(distanceGoalList[distanceGoalPositionCache].name.toInt())

            }
            PVBluetoothCallback.BluetoothCommandType.SET_CALORIES_GOAL -> {

                pvSpCall?.setCaloriesGoal(calGoalList[calGoalPositionCache].name.toInt())

            }
            // Because the sleep goal is sent last, its result ends the save. It closes the dialog and,
            // when every command succeeded, records the new goals and shows success.
            PVBluetoothCallback.BluetoothCommandType.SET_SLEEP_GOAL -> {
                pvSpCall?.setSleepGoal(sleepGoalList[sleepGoalPositionCache].name.toInt())
                DialogUtil.closeDialog()
                // The success toast and saveNewGoals run only if no command in this save reported
                // failure before or at the sleep result.
                if (!goalWriteFailed) {
                    ApptentiveManager.saveNewGoals(context)
                    ToastUtil.showToast(context as Activity, R.string.s_successful)
                }
            }
            else -> {
            }
        }


    }

    /**
     * Reconnects to the saved device address if needed, then restores both index sets from the
     * stored goals so the pending and confirmed indexes start out equal.
     */
    public override fun initData() {


        if (!pvBluetoothCall.isConnect) {
            pvBluetoothCall?.connect(pvSpCall.getMAC())
        }

        val stepGoal = pvSpCall!!.stepGoal
        val activityGoal = pvSpCall!!.sportTimeGoal
        val distanceGoal = pvSpCall!!.distanceGoal
        val calGoal = (pvSpCall!!.caloriesGoal)
        val sleepGoal = (pvSpCall!!.getSleepGoal())
        LogUtil.e(TAG, "stepGoal = " + stepGoal + ",activityGoal = " + activityGoal + ",distanceGoal = " + distanceGoal + ",calGoal = " + calGoal + ",sleepGoal =" + sleepGoal)
        // Each formula assumes its list rises in even steps from the first item. For example, 8000
        // steps gives 8000/1000-1 = 7, 30 minutes gives 30/15-1 = 1, 5 distance gives 4, 300
        // calories gives 300/50-1 = 5 and 8 sleep gives 7.
        stepGoalPosition = stepGoal / 1000 - 1
        stepGoalPositionCache = stepGoalPosition
        activityGoalPosition = activityGoal / 15 - 1
        activityGoalPositionCache = activityGoalPosition
        distanceGoalPosition = distanceGoal - 1
        distanceGoalPositionCache = distanceGoalPosition
        calGoalPosition = calGoal / 50 - 1
        calGoalPositionCache = calGoalPosition
        sleepGoalPosition = sleepGoal - 1
        sleepGoalPositionCache = sleepGoalPosition

        // Labels show the stored raw numbers directly rather than the list item names that ok
        // would later write.
        goal_bar_step_val?.text = stepGoal.toString()
        goal_bar_active_minutes_val?.text = activityGoal.toString()
        goal_bar_distance_val?.text = distanceGoal.toString()
        goal_bar_calories_val?.text = calGoal.toString()
        goal_bar_sleep_val?.text = sleepGoal.toString()

        stepGoalList = DataHelp.getStepGoalsString()
        distanceGoalList = DataHelp.getDistanceGoalsString()
        calGoalList = DataHelp.getCalGoalsString()
        sleepGoalList = DataHelp.getSleepGoalsString()
        activityGoalList = DataHelp.getActivityGoalsString()

        // The device type must not be null here, because !! throws on null. LITE hides the
        // active-time row and its divider, HR and VIBE show them, and any other type leaves them
        // as the layout sets them.
        when (pvSpCall!!.getDeviceType()!!) {

            "LITE" -> {
                rl_minutes?.visibility = View.GONE
                line_act?.visibility = View.GONE
            }
            "HR", "VIBE" -> {
                rl_minutes?.visibility = View.VISIBLE
                line_act?.visibility = View.VISIBLE
            }
        }

        // Registers goalsListener so that scrolling the wheel updates the pending index of the
        // open goal.
        goal_view?.setOnItemSelectedListener(goalsListener)

    }

    /**
     * Writes the wheel index into the pending field chosen by CURRENT_GOAL_TYPE. While no row has
     * been opened the index is dropped.
     */
    var goalsListener: ProfileWheelView.OnItemSelectedListener = object : ProfileWheelView.OnItemSelectedListener {
        override fun onItemSelected(view: ProfileWheelView, data: Any, position: Int) {
            if (CURRENT_GOAL_TYPE == CURRENT_GOAL_STEP) {
                stepGoalPosition = position
            } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_ACTIVITY) {
                activityGoalPosition = position
            } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_DIATANCE) {
                distanceGoalPosition = position
            } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_CAL) {
                calGoalPosition = position
            } else if (CURRENT_GOAL_TYPE == CURRENT_GOAL_SLEEP) {
                sleepGoalPosition = position
            }


        }
    }


    companion object {
        /**
         * Log tag used when initData logs the stored goal values.
         */
        var TAG = "运动目标设置"
    }

}
