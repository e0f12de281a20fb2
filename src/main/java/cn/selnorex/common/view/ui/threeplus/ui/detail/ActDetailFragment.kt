/*
 * Shows a detail chart of activity time for a week or a month, measured against the stored
 * sport-time goal, with a read-only seek bar and a text value for the point the user touches.
 * onCreateView inflates the layout and binds the views, registering this fragment as the chart's
 * touch listener. onActivityCreated then sets the page dots and the goal. setWeekData and
 * setMonthData clear the current selection, compute a chart ceiling from the data peak and the
 * goal, and pass the current data plus averaged history to the chart. Touches on the chart come
 * back through getSelectValue.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

/**
 * Implementing SportDataTouchListener lets the chart view call getSelectValue when the user
 * touches a point.
 */
class ActDetailFragment : Fragment(), SportDataTouchListener {


    /**
     * Null until findViewByID runs; every use goes through a safe call, so setter calls made
     * before the view exists change nothing.
     */
    var act_view: MySportView? = null
    var fragment_ll_sleep_day: LinearLayout? = null
    var fragment_ll_cycle: LinearLayout? = null
    var fragment_tv_week_or_mon: TextView? = null
    var fragment_tv_sport_type: TextView? = null
    var fragment_tv_goal_value: TextView? = null
    var fragment_tv_unit_value: TextView? = null
    var fragment_tv_sport_value: TextView? = null
    var fragment_tv_describeTextView: TextView? = null
    var fragment_sb_seekBar: SeekBar? = null
    var dot_1: ImageView? = null
    var dot_2: ImageView? = null
    var dot_3: ImageView? = null
    var dot_4: ImageView? = null
    var dot_5: ImageView? = null


    companion object {
        val TAG: String = ActDetailFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w(TAG, "onCreate()")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.detail_fragment_ui_act, container, false)
        findViewByID(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lighting only the fourth dot marks this page as the fourth in the pager indicator; on
        // the isEliteL28T channel the fifth dot is hidden, leaving four.
        dot_1?.setImageResource(R.drawable.dot_off)
        dot_2?.setImageResource(R.drawable.dot_off)
        dot_3?.setImageResource(R.drawable.dot_off)
        dot_4?.setImageResource(R.drawable.dot_on)
        dot_5?.setImageResource(R.drawable.dot_off)
        val is_fif = ChannelManager.getInstance().isEliteL28T
        if (is_fif) dot_5?.visibility = View.GONE

        // The goal is read once here, so a goal changed later is not reflected until the view is
        // recreated. SeekBar clamps progress to this max, so a selection above the goal shows a
        // full bar.
        val stepGoal = MSP.INSTANCE.getSportTimeGoal()
        fragment_sb_seekBar?.max = stepGoal
        fragment_tv_goal_value?.text = stepGoal.toString()
    }

    override fun getSelectValue(value: Float) {
        // Truncates toward zero: a touch value of 37.8 moves the bar to 37 and shows "37".
        fragment_sb_seekBar?.progress = value.toInt()
        fragment_tv_sport_value?.text = value.toInt().toString()
    }

    fun findViewByID(view: View?) {
        act_view = view?.findViewById(R.id.act_view)
        act_view?.setSportDataTouchListener(this)
        fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
        fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
        fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)
        fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
        fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
        fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
        fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
        fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)
        fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar)
        // Disabled so the user cannot drag it; it only mirrors the chart selection.
        fragment_sb_seekBar?.isEnabled = false
        dot_1 = view?.findViewById(R.id.dot_1)
        dot_2 = view?.findViewById(R.id.dot_2)
        dot_3 = view?.findViewById(R.id.dot_3)
        dot_4 = view?.findViewById(R.id.dot_4)
        dot_5 = view?.findViewById(R.id.dot_5)
    }


    // Fills the chart with fixed sample values; the dates are not used
    fun setDate(startDay: String, endDay: String) {

        val xValues = floatArrayOf(60f, 200f, 30f, 40f, 50f, 120f, 60f)
        val yValues = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        act_view?.setDatas(7, 1, xValues, yValues, 200f, 1, 60f)
    }

    fun setDate(month: String) {

    }

    /**
     * Same steps as setWeekData, except for the month label and 2 instead of 1 as the second chart
     * argument.
     */
    fun setMonthData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.text = context?.getString(R.string.sdd_month)
        // The old selection refers to the previous data set, so the bar and the readout are reset
        // before new data arrives.
        fragment_sb_seekBar?.progress = 0
        fragment_tv_sport_value?.text = "0"

        val maxValue = getMaxValue(nowWeekData)
        // 1f* turns the Int goal into a Float for the chart and for the goal line.
        val goal = 1f*MSP.INSTANCE.getSportTimeGoal()
        // The result becomes the chart's upper bound and is derived from both the goal and the
        // padded data peak.
        val dataMaxValue = DataHelp.getMaxValue(goal.toInt(),maxValue,maxValue)

        act_view?.setDatas(
            7,
            2,
            nowWeekData,
            DetailManager.buildDataAvager(weekHistory),
            dataMaxValue,
            currentIndex,
            goal
        )
    }

    fun setWeekData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.text = context?.getString(R.string.sdd_week)
        fragment_sb_seekBar?.progress = 0
        fragment_tv_sport_value?.text = "0"

        // For example, data [10, 42, 7] gives 47, and all-zero data gives 0.
        val maxValue = getMaxValue(nowWeekData)
        val goal = 1f*MSP.INSTANCE.getSportTimeGoal()
        val dataMaxValue = DataHelp.getMaxValue(goal.toInt(),maxValue,maxValue)

        act_view?.setDatas(
            7,
            1,
            nowWeekData,
            DetailManager.buildDataAvager(weekHistory),
            dataMaxValue,
            currentIndex,
            goal
        )
    }

    // Largest value plus a margin of 5 when positive
    fun getMaxValue(nowWeekData: FloatArray): Float {
        var maxValue = 0f
        nowWeekData.forEach {
            if (it > maxValue) maxValue = it
        }
        // Empty, all-zero or all-negative input returns 0, because the running max starts at 0 and
        // the margin is skipped.
        return if (maxValue > 0) maxValue + 5 else maxValue
    }

    fun setCurrentMonthMaxDays(days: Int) {
        // The value is forwarded to the chart unchanged; if the view is not bound yet, the call
        // does nothing.
        act_view?.setCurrentMonthMaxDays(days)
    }

}
