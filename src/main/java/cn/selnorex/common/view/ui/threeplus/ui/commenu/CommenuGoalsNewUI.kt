/*
 * Edits five goal values (steps, calories, distance, activity minutes, sleep), using the five
 * value TextViews as the only in-screen copy of those values. Tapping a row records the goal type
 * in CURRENT_TYPE and asks the presenter to open a picker seeded with the row's current number.
 * onSelect then writes the chosen item's name into the TextView that CURRENT_TYPE points to.
 * goSave sends all five values to the device, and sendDataToDeviceResult stores them locally only
 * when that send succeeds. init must run first because it binds the views and creates the
 * presenter, and goBack destroys the presenter and sets it to null.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter.CommenuGoalPresenter
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.GoalSettingView
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

class CommenuGoalsNewUI : BaseUI, GoalSettingView, OnSelectListener {

    companion object {
        /**
         * Tag used in the log lines written by showGoalValues and onSelect.
         */
        var TAG = "运动目标设置"
    }

    var rl_step: RelativeLayout? = null
    var rl_minute: RelativeLayout? = null
    var rl_distance: RelativeLayout? = null
    var rl_cal: RelativeLayout? = null
    var rl_sleep: RelativeLayout? = null

    var goal_bar_step_val: TextView? = null
    var goal_bar_cal: TextView? = null
    var goal_bar_distance_val: TextView? = null
    var goal_bar_act: TextView? = null
    var goal_bar_sleep_val: TextView? = null
    var line_act: TextView? = null

    var main: RelativeLayout? = null

    var presenter: CommenuGoalPresenter? = null

    /**
     * These codes only need to be distinct, because CURRENT_TYPE is compared against them in
     * onSelect to pick which TextView receives the selection.
     */
    val CURRENT_TYPE_STEP = 0x01//步数
    val CURRENT_TYPE_CAL = 0x02//卡路里
    val CURRENT_TYPE_DIS = 0x03//距离
    val CURRENT_TYPE_ACT = 0x04//活动
    val CURRENT_TYPE_SLEEP = 0x05//睡眠

    /**
     * Starts as the step type, so a selection arriving before any row is tapped would fill the
     * step value.
     */
    var CURRENT_TYPE = CURRENT_TYPE_STEP

    constructor(context: Context) : super(context) {

    }

    override fun init() {
        rl_step = findViewById<RelativeLayout>(R.id.rl_step)
        main = findViewById<RelativeLayout>(R.id.main)
        rl_minute = findViewById<RelativeLayout>(R.id.rl_minute)
        rl_distance = findViewById<RelativeLayout>(R.id.rl_distance)
        rl_cal = findViewById<RelativeLayout>(R.id.rl_cal)
        rl_sleep = findViewById<RelativeLayout>(R.id.rl_sleep)

        goal_bar_step_val = findViewById<TextView>(R.id.goal_bar_step_val)
        goal_bar_cal = findViewById<TextView>(R.id.goal_bar_cal)
        goal_bar_distance_val = findViewById<TextView>(R.id.goal_bar_distance_val)
        goal_bar_act = findViewById<TextView>(R.id.goal_bar_act)
        goal_bar_sleep_val = findViewById<TextView>(R.id.goal_bar_sleep_val)
        line_act = findViewById<TextView>(R.id.line_act)

        // The five row containers are the click targets that onClick dispatches on by view id.
        setOnClickListener(rl_step, rl_minute, rl_distance, rl_cal, rl_sleep)

        // The presenter is created only after every view is bound, because it calls back into this
        // view.
        presenter = CommenuGoalPresenter(this@CommenuGoalsNewUI)
    }

    override fun onClick(v: View) {
        // After goBack nulls the presenter, taps are ignored instead of opening a picker.
        if (presenter == null) return
        when (v.id) {
        R.id.rl_step -> {
            // CURRENT_TYPE is set before the picker opens so the later onSelect fills this row.
            // The current text is parsed as a number to seed the picker, so "8000" becomes 8000,
            // and non-numeric text would make toInt throw.
            CURRENT_TYPE = CURRENT_TYPE_STEP
            presenter?.showGoalStepSelectView(
                    context, main, this, getText(goal_bar_step_val, "0").toInt())
        }

        R.id.rl_minute -> {
            // The row with the rl_minute id maps to the activity type and the goal_bar_act value.
            CURRENT_TYPE = CURRENT_TYPE_ACT
            presenter?.showGoalActivitySelectView(context,
                    main,
                    this,
                    getText(goal_bar_act, "0").toInt())
        }
            R.id.rl_distance -> {
                CURRENT_TYPE = CURRENT_TYPE_DIS
                presenter?.showGoalDistanceSelectView(context,
                        main,
                        this,
                        getText(goal_bar_distance_val, "0").toInt())
            }
            R.id.rl_cal -> {
                CURRENT_TYPE = CURRENT_TYPE_CAL
                presenter?.showGoalCalSelectView(context,
                        main,
                        this,
                        getText(goal_bar_cal, "0").toInt())
            }
            R.id.rl_sleep -> {
                CURRENT_TYPE = CURRENT_TYPE_SLEEP
                presenter?.showGoalSleepView(context,
                        main,
                        this,
                        getText(goal_bar_sleep_val, "0").toInt())
            }
        }
    }

    override fun getID(): String? {
        return ID.COMMENUGOALSUI
    }

    override fun getLayoutId(): Int {
        return R.layout.commenu_goals_new_ui
    }

    /**
     * All five values are read from the TextViews in the order step, calorie, distance, activity,
     * sleep, which is the same order showGoalValues and saveGoalValues use.
     */
    override fun goSave() {
        presenter?.setGoalValuesToDevice(
                pvBluetoothCall,
                getText(goal_bar_step_val,"0").toInt(),
                getText(goal_bar_cal,"0").toInt(),
                getText(goal_bar_distance_val,"0").toInt(),
                getText(goal_bar_act,"0").toInt(),
                getText(goal_bar_sleep_val,"0").toInt()
        )
    }

    override fun initData() {
        // the activity goal row only applies to some device types
        when (pvSpCall.getDeviceType()!!) {
            "LITE" -> {
                rl_minute?.visibility = View.GONE
            }
            "HR", "VIBE" -> {
                rl_minute?.visibility = View.VISIBLE
                line_act?.visibility = View.VISIBLE
            }
        }



        // Stored values are shown first. On devices where isEliteOldL28T is false, a device query
        // follows and can overwrite them through showGoalValues.
        presenter?.getGoalValues(pvSpCall)

        if (!ChannelManager.getInstance().isEliteOldL28T())
            presenter?.queryGoalSettingValue(pvBluetoothCall)

    }

    override fun deviceDisconnect() {
        // The cast requires this UI's context to be an Activity.
        ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
    }

    override fun cancelDialog() {
        // Closes both the progress dialog and any open picker, so it is safe to call whichever of
        // them is showing.
        DialogUtil.closeDialog()

        CommSelectView.getInstance(context).dismiss()
    }

    override fun showDialog() {
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
    }

    /**
     * Overwrites all five TextViews at once. The presenter uses this both for stored values and
     * for the device query reply.
     */
    override fun showGoalValues(stepGoal: Int, calGoal: Int, distanceGoal: Int, activityGoal: Int, sleepGoal: Int) {
        LogUtil.i(CommenuGoalsNewUI.TAG, "查询返回的数据 stepGoal = " + stepGoal + ",calGoal = " + calGoal + ",distanceGoal = " + distanceGoal + ",activityGoal = " + activityGoal + ",sleepGoal = " + sleepGoal)
        goal_bar_step_val?.text = "" + stepGoal

        goal_bar_cal?.text = "" + calGoal

        goal_bar_distance_val?.text = "" + distanceGoal

        goal_bar_act?.text = "" + activityGoal

        goal_bar_sleep_val?.text = "" + sleepGoal

    }

    override fun bluetoothClose() {
        ToastUtil.showToast(context as Activity,R.string.s_enable_bluetooth_tip_1)

        // The user gets a toast first, and the system enable request starts only if the adapter is
        // still off when checked.
        val mBluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        if (!mBluetoothAdapter.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(enableBtIntent)
        }
    }

    override fun onCancel() {
        CommSelectView.getInstance(context).dismiss()
    }

    /**
     * Only leftData is used, and the middle and right columns are ignored. The picker is dismissed
     * before the value is written. Because every later read parses the text with toInt, the item
     * name must be an integer string.
     */
    override fun onSelect(leftData: Item?, leftPosition: Int, middleData: Item?, middlePosition: Int, rightData: Item?, rightPosition: Int) {
        LogUtil.e(TAG, "leftData = " + leftData + ",leftPosition = " + leftPosition + ",middleData = " + middleData + ",middlePosition = " + middlePosition + ",rightData = " + rightData + ",rightPosition = " + rightPosition)
        CommSelectView.getInstance(context).dismiss()
        if (CURRENT_TYPE == CURRENT_TYPE_STEP) {
            goal_bar_step_val?.text = leftData?.name.toString()
        } else if (CURRENT_TYPE == CURRENT_TYPE_CAL) {
            goal_bar_cal?.text = leftData?.name.toString()
        } else if (CURRENT_TYPE == CURRENT_TYPE_DIS) {
            goal_bar_distance_val?.text = leftData?.name.toString()
        } else if (CURRENT_TYPE == CURRENT_TYPE_ACT) {
            goal_bar_act?.text = leftData?.name.toString()
        } else if (CURRENT_TYPE == CURRENT_TYPE_SLEEP) {
            goal_bar_sleep_val?.text = leftData?.name.toString()
        }
    }

    /**
     * Dialogs close whatever the result. On failure nothing is persisted, but the TextViews keep
     * the edited values until initData or showGoalValues replaces them.
     */
    override fun sendDataToDeviceResult(state: Boolean) {
        CommSelectView.getInstance(context).dismiss()
        DialogUtil.closeDialog()
        if (state) {
            ToastUtil.showToast(context as Activity, R.string.s_successful)
            // Local storage is written from the same TextViews that goSave just sent, so device
            // and storage hold matching values.
            presenter?.saveGoalValues(pvSpCall,
                    getText(goal_bar_step_val, "0").toInt(),
                    getText(goal_bar_cal, "0").toInt(),
                    getText(goal_bar_distance_val, "0").toInt(),
                    getText(goal_bar_act, "0").toInt(),
                    getText(goal_bar_sleep_val, "0").toInt())
        }
    }

    override fun goBack() {
        // The picker is dismissed before switching screens so it does not stay over MainUI.
        CommSelectView.getInstance(context).dismiss()

        changeUI(MainUI::class.java, false)
        deleteUI(CommenuGoalsNewUI::class.java)

        if (presenter != null) {
            // After the presenter is nulled, every remaining presenter?. call in this class does
            // nothing.
            presenter?.onDestory()
            presenter = null

        }
    }

}
