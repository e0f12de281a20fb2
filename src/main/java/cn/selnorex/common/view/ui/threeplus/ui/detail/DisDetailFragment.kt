/*
 * Shows a distance detail chart for a week or month, with a read-only seek bar and a text readout
 * that follow whatever value the user touches on the chart. onCreateView inflates the layout,
 * binds every view and registers the fragment as the chart's touch listener. onActivityCreated
 * then reads the distance goal and unit from MSP to size the seek bar and label the unit texts.
 * Callers push data through setWeekData or setMonthData, which reset the readout, work out a
 * padded chart ceiling and hand the current and averaged history arrays to the chart. View fields
 * stay null until onCreateView runs, so calls made earlier do nothing through the null-safe
 * operators.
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
 * Acts as the chart's SportDataTouchListener, so a touch on the chart reaches getSelectValue here.
 */
class DisDetailFragment : Fragment(),SportDataTouchListener {
    companion object {
        val TAG: String = DisDetailFragment::class.java.simpleName
    }
    /**View*/
    var fragment_tv_describeTextView: TextView? = null
    /**
     * Its max is the goal times 100 and its progress is the selected value times 100, which gives
     * two decimal places of resolution.
     */
    var fragment_sb_seekBar: SeekBar? = null

    var fragment_tv_sport_value: TextView? = null
    var fragment_tv_unit_value: TextView? = null
    var fragment_tv_goal_value: TextView? = null
    var fragment_tv_sport_type: TextView? = null
    var fragment_tv_week_or_mon: TextView? = null
    var fragment_ll_sleep_day: LinearLayout? = null
    var fragment_ll_cycle: LinearLayout? = null

    var dis_view: MySportView? = null
    var dot_1: ImageView? = null
    var dot_2: ImageView? = null
    var dot_3: ImageView? = null
    var dot_4: ImageView? = null
    var dot_5: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w(TAG, "onCreate()")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dot_1?.setImageResource(R.drawable.dot_off)
        dot_2?.setImageResource(R.drawable.dot_off)
        // Only dot_3 is set to the on image, so this page is marked as the third of the dots.
        dot_3?.setImageResource(R.drawable.dot_on)
        dot_4?.setImageResource(R.drawable.dot_off)
        dot_5?.setImageResource(R.drawable.dot_off)

        val instance = ChannelManager.getInstance()
        // When isEliteL28T is true, dot_5 is hidden and four dots remain.
        if(instance.isEliteL28T){
            dot_5?.visibility =View.GONE
        }


        val goal = MSP.INSTANCE.getDistanceGoal()
        // For example, a goal of 5 gives a max of 500, so a selection of 3.25 later fills 325 of
        // it.
        fragment_sb_seekBar?.max = goal * 100
        fragment_tv_goal_value?.text = goal.toString() + ""
        val unit: Int = MSP.INSTANCE.getUnit()
        var unitStr: String?
        if (unit == 1) { //英里
            unitStr = context?.getString(R.string.sdd_step_miles)
        } else { //公里
            unitStr = context?.getString(R.string.sdd_step_km)
        }
        fragment_tv_unit_value?.text = unitStr
        fragment_tv_describeTextView?.text = unitStr
    }
    /**
     * The chart calls this with the touched value. toInt truncates rather than rounds, so 2.567
     * becomes progress 256, while the text is formatted separately by PublicData.getFormatOneData.
     */
    override fun getSelectValue(value: Float) {
        fragment_sb_seekBar?.setProgress((value * 100).toInt())
        fragment_tv_sport_value?.setText(PublicData.getFormatOneData(value.toString()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var view = inflater.inflate(R.layout.detail_fragment_ui_dis, container, false)
        findViewByID(view)
        return view
    }

    fun findViewByID(view: View?) {
        fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
        fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
        fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)
        fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
        fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
        fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
        fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
        fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)
        fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar)
        // Disabled so the user cannot drag it; only getSelectValue moves it.
        fragment_sb_seekBar?.isEnabled = false
        dot_1 = view?.findViewById(R.id.dot_1)
        dot_2 = view?.findViewById(R.id.dot_2)
        dot_3 = view?.findViewById(R.id.dot_3)
        dot_4 = view?.findViewById(R.id.dot_4)
        dot_5 = view?.findViewById(R.id.dot_5)

        //自定义里View
        dis_view = view?.findViewById(R.id.dis_view)
        dis_view?.setSportDataTouchListener(this)
    }

    fun setDate(month: String) {

    }

    public fun setDate(startDay: String, endDay: String) {
        var nowWeekData: FloatArray =
            floatArrayOf(1000F, 2000F, 3000F, 4000F, 999F, 6000F, 3000F)
        var lastWeekDta: FloatArray =
            floatArrayOf(600F, 1000F, 2000F, 2300F, 500F, 4000F, 2000F)


        dis_view?.setDatas(5, 1, nowWeekData, lastWeekDta, 6f, 1, 5f)
    }



    public fun setWeekData(
        nowWeekData: FloatArray,
        weekHistory: FloatArray,
        currentIndex: Int
    ) {
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_week)) //周
        // The readout is cleared before new data arrives so a selection from the previous period
        // does not linger.
        fragment_sb_seekBar?.setProgress(0)
        fragment_tv_sport_value?.setText("0.00")

        val max = getMaxValue(nowWeekData)
        val goal = MSP.INSTANCE.getDistanceGoal().toFloat()
        LogUtil.i(TAG, "距离值 = " + nowWeekData.size)
        for (f in nowWeekData) {
            LogUtil.i(TAG, "距离值 = " + f)
        }


        LogUtil.e(TAG, "距离最大值 = " + max)
        LogUtil.e(TAG, "距离目标 = " + goal)
        // The chart ceiling comes from DataHelp, combining the goal with the padded largest entry
        // from getMaxValue.
        val maxValue = DataHelp.getMaxValue(goal.toInt(), max, max)
        // The history is averaged by DetailManager.buildDataAvager before drawing; the month
        // variant passes 2 where this passes 1.
        dis_view?.setDatas(5, 1, nowWeekData, DetailManager.buildDataAvager(weekHistory), maxValue, currentIndex, goal)
    }
    public fun setMonthData(
        nowWeekData: FloatArray,
        weekHistory: FloatArray,
        currentIndex: Int
    ) {
        // Same reset and ceiling steps as setWeekData, without the logging.
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_month))   //月

        fragment_sb_seekBar?.setProgress(0)
        fragment_tv_sport_value?.setText("0.00")
        val max = getMaxValue(nowWeekData)
        val goal = MSP.INSTANCE.getDistanceGoal().toFloat()
        val maxValue = DataHelp.getMaxValue(goal.toInt(), max, max)
        dis_view?.setDatas(
            5,
            2,
            nowWeekData,
            DetailManager.buildDataAvager(weekHistory),
            maxValue,
            currentIndex,
            goal
        )

    }

    /**
     * The scan starts at 0, so an empty array or one with only negative entries leaves m at 0, and
     * the km branch then returns 0.5.
     */
    fun getMaxValue(nowWeekData: FloatArray): Float {
        var m = 0f
        for (f in nowWeekData) {
            if (f > m) {
                m = f
            }
        }

        var maxDataTemp = 0f
        // With km, the largest entry is divided by 1000 and padded by 0.5, e.g. 3000 gives 3.5. Any unit other
        // than 0 takes the mile branch: the entry is divided by 1000, converted, then padded by
        // 0.5.
        if(MSP.INSTANCE.getUnit()==0){ //km
            maxDataTemp = m / 1000 + 0.5f
        }else{//mile
            maxDataTemp =
            DetailManager.KM2Mile(m.toDouble() / 1000).toFloat()+0.5f
        }
        return maxDataTemp
    }

    /**
     * Forwards the day count straight to the chart; it does nothing if the view is not yet bound.
     */
    fun setCurrentMonthMaxDays(days: Int) {
        dis_view?.setCurrentMonthMaxDays(days)
    }

}
