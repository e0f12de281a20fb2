/*
 * Builds and drives the pedometer home screen: the constructor inflates the main_ui layout into
 * the inherited middle container and caches its child views, so every other method can assume
 * those lookups have already run. Callers then set up the screen with initOnClickListener,
 * initView and initMenu, and later push data through the refresh and setter methods.
 * refreshGoalView sets the seek bar maxima and refreshActivityDataView sets their progress, and
 * both use the same scaling, so a bar shows the fraction of its goal reached. The "HR", "VIBE" and
 * "LITE" device type strings choose which device panel is shown and which state and battery labels
 * are written.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home.holder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.threeplus.base.BaseUIHolder
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUIManager
import cn.selnorex.presenter.implement.PSP
import cn.threeplus.selnorex.pedometer.R

class MainUIHolder(context: Context) : BaseUIHolder(context) {

    //banner
    var main_new_drawer: DrawerLayout? = null
    var main_new_ibn_menu: ImageButton? = null
    var main_new_ibn_sync: ImageButton? = null
    var main_new_pb_sync_progress: ProgressBar? = null
    var main_new_tv_update: TextView? = null
    var main_new_ll_right_content_heart_rate: LinearLayout? = null
    var main_new_tv_heart_value: TextView? = null

    //device
    var main_new_ll_right_content_l28t_device: LinearLayout? = null
    var main_new_ll_l38i: LinearLayout? = null
    var main_new_tv_l38i_state: TextView? = null
    var main_new_tv_l38i_battery: TextView? = null
    var main_new_ll_l28t: LinearLayout? = null
    var main_new_tv_l28t_state: TextView? = null
    var main_new_tv_l28t_battery: TextView? = null
    var main_new_ll_l42a: LinearLayout? = null
    var main_new_tv_l42a_state: TextView? = null
    var main_new_tv_l42a_battery: TextView? = null

    //goal
    var main_new_tv_goal_step: TextView? = null
    var main_new_sb_stepSeekBar: SeekBar? = null
    var main_new_tv_stepValue: TextView? = null
    var main_new_ll_content_step: LinearLayout? = null
    var main_new_tv_goal_cal: TextView? = null
    var main_new_sb_caloriesSeekBar: SeekBar? = null
    var main_new_tv_calValue: TextView? = null
    var main_new_ll_content_cal: LinearLayout? = null
    var main_new_tv_goal_dis: TextView? = null
    var main_new_sb_distanceSeekBar: SeekBar? = null
    var main_new_distanceValue: TextView? = null
    var main_new_ll_content_dis: LinearLayout? = null
    var main_new_tv_goal_act: TextView? = null
    var main_new_sb_activitySeekBar: SeekBar? = null
    var main_new_tv_actValue: TextView? = null
    var main_new_ll_content_activity: LinearLayout? = null
    var main_new_tv_goal_sleep: TextView? = null
    var main_new_sb_sleepSeekBar: SeekBar? = null
    var main_new_tv_sleepValue: TextView? = null
    var main_new_ll_content_sleep: LinearLayout? = null

    //left menu
    var main_new_ll_leader_board: LinearLayout? = null
    var main_new_ll_addFriend: LinearLayout? = null
    var menu_list: RecyclerView? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The fields above are
     * therefore first set to null and only then filled by init(context). Declaring a view field
     * below this block would let its `= null` overwrite the looked-up view.
     */
    init {
        init(context)
    }

    /**
     * Stores the listener in the inherited mOnClickListener and hands the tappable views to the
     * base class's setOnClickListener. This has to be called after init, or every field passed
     * here is still null. The l28t device container and the seek bars are not in this list, so
     * they get no click handling from this holder.
     */
    fun initOnClickListener(mOnClickListener: View.OnClickListener) {
        this.mOnClickListener = mOnClickListener
        setOnClickListener(
            main_new_ibn_menu,
            main_new_ibn_sync,
            main_new_tv_update,
            main_new_ll_right_content_heart_rate,
            main_new_ll_l28t,
            main_new_ll_l38i,
            main_new_ll_l42a,
            main_new_ll_content_step,
            main_new_ll_content_cal,
            main_new_ll_content_activity,
            main_new_ll_content_dis,
            main_new_ll_content_sleep,
            main_new_ll_leader_board,
            main_new_ll_addFriend
        )
    }

    /**
     * View.inflate with a null root returns the layout's own root view. The cast below throws
     * ClassCastException if that root is not a ViewGroup.
     */
    fun init(context: Context) {
        val v = View.inflate(context, R.layout.main_ui, null)
        // middle must be set before the lookups, because every findViewById below goes through
        // it.
        middle = v as ViewGroup

        main_new_drawer = middle?.findViewById(R.id.main_new_drawer);
        main_new_ibn_menu = middle?.findViewById(R.id.main_new_ibn_menu);
        main_new_ibn_sync = middle?.findViewById(R.id.main_new_ibn_sync);
        main_new_pb_sync_progress = middle?.findViewById(R.id.main_new_pb_sync_progress);
        main_new_tv_update = middle?.findViewById(R.id.main_new_tv_update);
        main_new_ll_right_content_heart_rate =
            middle?.findViewById(R.id.main_new_ll_right_content_heart_rate);
        main_new_tv_heart_value = middle?.findViewById(R.id.main_new_tv_heart_value);
        main_new_ll_right_content_l28t_device =
            middle?.findViewById(R.id.main_new_ll_right_content_l28t_device);
        main_new_ll_l38i = middle?.findViewById(R.id.main_new_ll_l38i);
        main_new_tv_l38i_state = middle?.findViewById(R.id.main_new_tv_l38i_state);
        main_new_tv_l38i_battery = middle?.findViewById(R.id.main_new_tv_l38i_battery);
        main_new_ll_l28t = middle?.findViewById(R.id.main_new_ll_l28t);
        main_new_tv_l28t_state = middle?.findViewById(R.id.main_new_tv_l28t_state);
        main_new_tv_l28t_battery = middle?.findViewById(R.id.main_new_tv_l28t_battery);
        main_new_ll_l42a = middle?.findViewById(R.id.main_new_ll_l42a);
        main_new_tv_l42a_state = middle?.findViewById(R.id.main_new_tv_l42a_state);
        main_new_tv_l42a_battery = middle?.findViewById(R.id.main_new_tv_l42a_battery);
        main_new_tv_goal_step = middle?.findViewById(R.id.main_new_tv_goal_step);
        main_new_tv_l42a_state = middle?.findViewById(R.id.main_new_tv_l42a_state);
        main_new_tv_l42a_battery = middle?.findViewById(R.id.main_new_tv_l42a_battery);
        main_new_tv_goal_cal = middle?.findViewById(R.id.main_new_tv_goal_cal);
        main_new_sb_caloriesSeekBar = middle?.findViewById(R.id.main_new_sb_caloriesSeekBar);
        main_new_tv_calValue = middle?.findViewById(R.id.main_new_tv_calValue);
        main_new_sb_stepSeekBar = middle?.findViewById(R.id.main_new_sb_stepSeekBar);
        main_new_tv_stepValue = middle?.findViewById(R.id.main_new_tv_stepValue);
        main_new_tv_goal_dis = middle?.findViewById(R.id.main_new_tv_goal_dis);
        main_new_sb_distanceSeekBar = middle?.findViewById(R.id.main_new_sb_distanceSeekBar);
        main_new_distanceValue = middle?.findViewById(R.id.main_new_distanceValue);
        main_new_tv_goal_act = middle?.findViewById(R.id.main_new_tv_goal_act);
        main_new_sb_activitySeekBar = middle?.findViewById(R.id.main_new_sb_activitySeekBar);
        main_new_tv_actValue = middle?.findViewById(R.id.main_new_tv_actValue);
        main_new_tv_goal_sleep = middle?.findViewById(R.id.main_new_tv_goal_sleep);
        main_new_sb_sleepSeekBar = middle?.findViewById(R.id.main_new_sb_sleepSeekBar);
        main_new_tv_sleepValue = middle?.findViewById(R.id.main_new_tv_sleepValue);
        main_new_ll_leader_board = middle?.findViewById(R.id.main_new_ll_leader_board);
        main_new_ll_addFriend = middle?.findViewById(R.id.main_new_ll_addFriend);
        menu_list = middle?.findViewById(R.id.menu_list)


        //step
        main_new_ll_content_step = middle?.findViewById(R.id.main_new_ll_content_step);
        //cal
        main_new_ll_content_cal = middle?.findViewById(R.id.main_new_ll_content_cal);
        //activity
        main_new_ll_content_activity = middle?.findViewById(R.id.main_new_ll_content_activity);
        //distance
        main_new_ll_content_dis = middle?.findViewById(R.id.main_new_ll_content_dis);
        //sleep
        main_new_ll_content_sleep = middle?.findViewById(R.id.main_new_ll_content_sleep);

        //seekBar
        main_new_sb_stepSeekBar?.setEnabled(false)
        // The seek bars are disabled so the user cannot drag them; they only show progress set by
        // refreshActivityDataView against maxima set by refreshGoalView.
        main_new_sb_caloriesSeekBar?.setEnabled(false)
        main_new_sb_distanceSeekBar?.setEnabled(false)
        main_new_sb_activitySeekBar?.setEnabled(false)
        main_new_sb_sleepSeekBar?.setEnabled(false)
    }


    /**
     * Each known type writes the visibility of the same six views, so switching from one type to
     * another leaves no panel from the previous type showing. For example, "LITE" hides the heart
     * rate and activity blocks and shows the l28t container. Any other string matches no branch
     * and leaves every view as it was.
     */
    fun initView(deviceType: String) {
        when (deviceType) {
            "HR" -> {
                main_new_ll_content_activity?.setVisibility(View.VISIBLE)
                main_new_ll_right_content_heart_rate?.setVisibility(View.VISIBLE)
                main_new_ll_right_content_l28t_device?.setVisibility(View.GONE)
                main_new_ll_l38i?.setVisibility(View.VISIBLE)
                main_new_ll_l42a?.setVisibility(View.GONE)
                main_new_ll_l28t?.setVisibility(View.GONE)
            }
            "VIBE" -> {
                main_new_ll_content_activity?.setVisibility(View.VISIBLE)
                main_new_ll_right_content_heart_rate?.setVisibility(View.VISIBLE)
                main_new_ll_right_content_l28t_device?.setVisibility(View.GONE)
                main_new_ll_l38i?.setVisibility(View.GONE)
                main_new_ll_l42a?.setVisibility(View.VISIBLE)
                main_new_ll_l28t?.setVisibility(View.GONE)
            }
            "LITE" -> {
                main_new_ll_right_content_heart_rate?.setVisibility(View.GONE)
                main_new_ll_content_activity?.setVisibility(View.GONE)
                main_new_ll_right_content_l28t_device?.setVisibility(View.VISIBLE)
                main_new_ll_l38i?.setVisibility(View.GONE)
                main_new_ll_l42a?.setVisibility(View.GONE)
                main_new_ll_l28t?.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Reads the device type from PSP.deviceType rather than taking it as a parameter. The !!
     * operators throw NullPointerException if init did not find menu_list or the drawer in the
     * layout.
     */
    fun initMenu() {
        MainUIManager.setAdapter(
            PSP.deviceType,
            menu_list!!,
            context,
            main_new_drawer!!
        )
    }

    /**
     * Negative goals are clamped to 0 before use, so neither the labels nor the seek bar maxima
     * are ever negative.
     */
    fun refreshGoalView(
        stepGoal: Int, calGoal: Int, distanceGoal: Int, sleepGoal: Int,
        activityGoal: Int
    ) {
        var stepGoal = stepGoal
        var calGoal = calGoal
        var distanceGoal = distanceGoal
        var sleepGoal = sleepGoal
        var activityGoal = activityGoal
        if (stepGoal < 0)
            stepGoal = 0
        if (calGoal < 0)
            calGoal = 0
        if (distanceGoal < 0)
            distanceGoal = 0
        if (sleepGoal < 0)
            sleepGoal = 0
        if (activityGoal < 0)
            activityGoal = 0
        main_new_tv_goal_step?.setText(stepGoal.toString());
        main_new_tv_goal_cal?.setText(calGoal.toString());
        main_new_tv_goal_dis?.setText(distanceGoal.toString());
        main_new_tv_goal_sleep?.setText(sleepGoal.toString());
        main_new_tv_goal_act?.setText(activityGoal.toString());
        main_new_sb_stepSeekBar?.setMax(stepGoal)
        main_new_sb_caloriesSeekBar?.setMax(calGoal)
        // Distance is scaled to hundredths so the bar matches the progress refreshActivityDataView
        // sets from disValue * 100. For example, a goal of 5 gives a max of 500.
        main_new_sb_distanceSeekBar?.setMax(distanceGoal * 100)
        // Sleep is scaled by 60 to match the progress computed from totalSleep * 60. For example,
        // a goal of 8 gives a max of 480.
        main_new_sb_sleepSeekBar?.setMax(sleepGoal * 60)
        main_new_sb_activitySeekBar?.setMax(activityGoal)
    }

    /**
     * Returns false when the layout has no drawer instead of throwing. Only the left drawer is
     * checked.
     */
    fun isDrawerOpen(): Boolean {
        if (main_new_drawer == null) {
            return false;
        } else {
            return main_new_drawer!!.isDrawerOpen(Gravity.LEFT);
        }
    }

    fun openDrawer() {
        main_new_drawer?.openDrawer(Gravity.LEFT)
    }

    /**
     * closeDrawers closes every open drawer, while openDrawer above opens only the left one.
     */
    fun closeDrawer() {
        main_new_drawer?.closeDrawers()
    }

    fun setHeart(heartValue: String) {
        main_new_tv_heart_value?.setText(heartValue.toString())
    }

    /**
     * Routes the connection state and battery to the label pair of the panel that initView shows
     * for the same type. The text itself is built by MainUIManager.showState. An unrecognised type
     * matches no branch and updates nothing.
     */
    fun setBatteryAndConnectState(deviceType: String, battery: Int, cState: String) {
        when (deviceType) {
            "HR" -> {
                MainUIManager.showState(
                    main_new_tv_l38i_state,
                    cState,
                    main_new_tv_l38i_battery,
                    battery,
                    context
                )
            }
            "VIBE" -> {
                MainUIManager.showState(
                    main_new_tv_l42a_state,
                    cState,
                    main_new_tv_l42a_battery,
                    battery,
                    context
                )
            }
            "LITE" -> {
                MainUIManager.showState(
                    main_new_tv_l28t_state,
                    cState,
                    main_new_tv_l28t_battery,
                    battery,
                    context
                )
            }
        }
    }

    /**
     * Clearing any running animation first makes the sync icon restart its rotation from the
     * beginning. animTime is passed unchanged to ViewUtil.rotateAnim3Plus.
     */
    fun startAnim(animTime: Int)  {
        main_new_ibn_sync?.clearAnimation()
        main_new_ibn_sync?.startAnimation(ViewUtil.rotateAnim3Plus(animTime))
    }

    fun clearAnimation() {
        main_new_ibn_sync?.clearAnimation()
    }

    /**
     * visible is passed straight to setVisibility, so it must be one of the View constants
     * VISIBLE, INVISIBLE or GONE.
     */
    fun setNewVersionViewSate(visible: Int) {
        main_new_tv_update?.setVisibility(visible)
    }


    /**
     * Writes today's values to the labels and the matching seek bar progress. The scaling here has
     * to stay in step with refreshGoalView, or the bars will no longer show the share of each goal
     * reached.
     */
    fun refreshActivityDataView(
        stepValue: Int, calValue: Int, disValue: Double, timeValue: Int, sleepValue: String,
        totalSleep: String, unit: Int
    ) {
        main_new_tv_stepValue?.setText(stepValue.toString())
        main_new_sb_stepSeekBar?.setProgress(stepValue)
        // Integer division truncates, so calValue 2500 shows as 2, and the bar uses the same
        // truncated value.
        main_new_tv_calValue?.setText(calValue.div(1000).toString())
        main_new_sb_caloriesSeekBar?.setProgress((calValue.div(1000)))
        // When unit is 0, disValue is shown as given. Any other unit converts it with KM2Mile
        // first. In both cases the progress is in hundredths and truncated by toInt, so 3.456
        // becomes 345.
        if (unit == 0) {
            val formatOneData = MainUIManager.getFormatOneData(disValue.toString())
            main_new_distanceValue?.setText(formatOneData)
            main_new_sb_distanceSeekBar?.setProgress((disValue * 100).toInt())
        } else {
            val mile = MainUIManager.KM2Mile(disValue)
            val formatOneData = MainUIManager.getFormatOneData(mile.toString())
            main_new_distanceValue?.setText(formatOneData)
            main_new_sb_distanceSeekBar?.setProgress((mile * 100).toInt())
        }
        main_new_tv_actValue?.setText(timeValue.toString())
        main_new_sb_activitySeekBar?.setProgress(timeValue)
        main_new_tv_sleepValue?.setText(MainUIManager.getFormatTwoData(sleepValue.toString()))
        main_new_sb_sleepSeekBar?.setProgress((totalSleep.toDouble() * 60).toInt())
    }

}
