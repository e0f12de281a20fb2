/*
 * Shows the calorie detail page, a chart plus a read-only seek bar and value readout measured
 * against the saved calories goal. onCreateView inflates the layout and findViewByID binds every
 * view and registers this fragment as the chart's touch listener, so onActivityCreated, which sets
 * the page dots and goal, must run after it. Callers push week or month data through setWeekData
 * or setMonthData, which reset the readout and rescale the chart. Touches on the chart come back
 * through getSelectValue, which moves the bar and text. All view access is null-safe, so calls
 * made before the view exists do nothing.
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

class CalDetailFragment : Fragment(), SportDataTouchListener {
    var cal_view: MySportView? = null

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
        val TAG = CalDetailFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w(TAG, "onCreate()")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The second of the five dots is lit to mark this page's position among the pager's pages.
        dot_1?.setImageResource(R.drawable.dot_off)
        dot_2?.setImageResource(R.drawable.dot_on)
        dot_3?.setImageResource(R.drawable.dot_off)
        dot_4?.setImageResource(R.drawable.dot_off)
        dot_5?.setImageResource(R.drawable.dot_off)
        // GONE rather than INVISIBLE, so the hidden fifth dot takes no space in the row.
        if (ChannelManager.getInstance().isEliteL28T()) {
            dot_5?.setVisibility(View.GONE)
        }

        val caloriesGoal = MSP.INSTANCE.getCaloriesGoal();
        // The bar's maximum is the goal, so the progress set in getSelectValue shows the selected
        // value as a share of the goal; SeekBar clamps anything above the maximum.
        fragment_sb_seekBar?.setMax(caloriesGoal)
        fragment_tv_goal_value?.setText("${caloriesGoal}")
    }

    /**
     * Called by cal_view after findViewByID registers this fragment; toInt truncates, so 349.9
     * shows as 349 on both the bar and the text.
     */
    override fun getSelectValue(value: Float) {
        fragment_sb_seekBar?.setProgress(value.toInt())
        fragment_tv_sport_value?.setText(value.toInt().toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.detail_fragment_ui_cal, container, false)
        findViewByID(view)
        return view
    }

    fun findViewByID(view: View?) {
        cal_view = view?.findViewById(R.id.cal_view)
        cal_view?.setSportDataTouchListener(this)
        fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
        fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
        fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)

        fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
        fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
        fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
        fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
        fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)
        fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar)
        // Disabled so only getSelectValue moves it; the user cannot drag it.
        fragment_sb_seekBar?.setEnabled(false)

        dot_1 = view?.findViewById(R.id.dot_1)
        dot_2 = view?.findViewById(R.id.dot_2)
        dot_3 = view?.findViewById(R.id.dot_3)
        dot_4 = view?.findViewById(R.id.dot_4)
        dot_5 = view?.findViewById(R.id.dot_5)
    }

    // Shows a fixed sample data set
    fun setDate(startDay: String, endDay: String) {
        val points = floatArrayOf(1000f, 200f, 300f, 300f, 990f, 6000f, 300f)
        val datas = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        cal_view?.setDatas(4, 1, points, datas, 6000f, 1, 350f)
    }

    fun setDate(month: String) {

    }

    fun setMonthData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_month))
        // The readout starts at zero until the user touches a point on the chart.
        fragment_sb_seekBar?.setProgress(0)
        fragment_tv_sport_value?.setText("0")

        val maxValue = getMaxValue(nowWeekData)
        val goal = MSP.INSTANCE.getCaloriesGoal()
        // The chart scale is derived from the goal and the padded maximum; for example, a week
        // peaking at 450 passes 550 here as both value arguments.
        val maxKM = DataHelp.getMaxValue(goal, maxValue, maxValue)
        // Differs from setWeekData only in the second argument, 2 here and 1 there; the history is
        // reduced by buildDataAvager before reaching the chart.
        cal_view?.setDatas(4, 2, nowWeekData, DetailManager.buildDataAvager(weekHistory), maxKM, currentIndex, goal.toFloat())
    }

    fun setWeekData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_week))
        fragment_sb_seekBar?.setProgress(0)
        fragment_tv_sport_value?.setText("0")

        val maxValue = getMaxValue(nowWeekData)
        val goal = MSP.INSTANCE.getCaloriesGoal()
        val maxKM = DataHelp.getMaxValue(goal, maxValue, maxValue)
        cal_view?.setDatas(4, 1, nowWeekData, DetailManager.buildDataAvager(weekHistory), maxKM, currentIndex, goal.toFloat())
    }


    // Largest value, plus 100 of headroom when it is positive
    private fun getMaxValue(nowWeekData: FloatArray): Float {
        // Starting at 0 means negative entries never become the maximum, and an empty or all-zero
        // array returns 0 with no headroom. For [200, 450, 0] the loop finds 450 and returns 550.
        var max = 0f
        nowWeekData.forEach {
            if (it > max) {
                max = it
            }
        }
        return if (max > 0) max + 100 else max
    }

    fun setCurrentMonthMaxDays(days: Int) {
        // Forwarded to the chart unchanged, which supplies the month length used for month data.
        cal_view?.setCurrentMonthMaxDays(days)
    }
}
