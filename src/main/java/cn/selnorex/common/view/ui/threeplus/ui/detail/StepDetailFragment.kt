/*
 * Shows a step-count detail page: a chart view plots per-period step values against averages, and
 * a disabled seek bar and number mirror the value the user touches on the chart. onCreate binds
 * presenter singletons, onCreateView inflates the layout and looks up the views, registering this
 * fragment as the chart's touch listener, and onActivityCreated sets the page dots and the step
 * goal. Week or month data then go in through setWeekData or setMonthData, which reset the readout
 * and size the chart's y-axis from the step goal and the period's padded peak.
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
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

class StepDetailFragment : Fragment(), SportDataTouchListener {
    /**
     * Chart view; it stays null until findViewByID runs from onCreateView, so every use goes
     * through a null-safe call.
     */
    var step_view: MySportView? = null
    var fragment_ll_sleep_day: LinearLayout? = null
    var fragment_ll_cycle: LinearLayout? = null
    var fragment_tv_week_or_mon: TextView? = null
    var fragment_tv_sport_type: TextView? = null
    var fragment_tv_sport_value: TextView? = null
    var fragment_tv_unit_value: TextView? = null
    var fragment_tv_describeTextView: TextView? = null
    var fragment_tv_goal_value: TextView? = null

    var fragment_sb_seekBar: SeekBar? = null
    var pvsp: PVSPCall? = null
    var pvdb: PVDBCall? = null
    var pvserver: PVServerCall? = null
    var lastTime: Long = 0
    var dot_1: ImageView? = null
    var dot_2: ImageView? = null
    var dot_3: ImageView? = null
    var dot_4: ImageView? = null
    var dot_5: ImageView? = null
    companion object {
        val TAG: String = StepDetailFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w(TAG, "onCreate()")
        pvsp = PSP
        pvdb = PDB
        pvserver = PServer
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.detail_fragment_ui_step,container, false)
        findViewByID(view)
        return view
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This page lights the first of the indicator dots and leaves the others off.
        dot_1?.setImageResource(R.drawable.dot_on)
        dot_2?.setImageResource(R.drawable.dot_off)
        dot_3?.setImageResource(R.drawable.dot_off)
        dot_4?.setImageResource(R.drawable.dot_off)
        dot_5?.setImageResource(R.drawable.dot_off)
        // On this channel the fifth dot is hidden, which leaves four page indicators.
        if (ChannelManager.getInstance()!!.isEliteL28T) {
            dot_5?.visibility=View.GONE
        }
        // The seek bar's range equals the step goal, so the touched value fills it in proportion
        // to the goal. SeekBar clamps any value above the goal to full.
        fragment_sb_seekBar?.max = MSP.INSTANCE.getStepGoal()
        fragment_tv_goal_value?.setText(MSP.INSTANCE.getStepGoal().toString())
    }

    /**
     * Called through SportDataTouchListener by the chart this fragment registers with. The float
     * is truncated toward zero, so 2349.7 shows as 2349 and sets the bar to 2349.
     */
    override fun getSelectValue(value: Float) {
        fragment_sb_seekBar?.progress = value.toInt()
        fragment_tv_sport_value?.setText(value.toInt().toString())
    }
    fun findViewByID(view: View?) {
        step_view = view?.findViewById(R.id.step_view)

        fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
        fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
        fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)
        fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
        fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
        fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
        fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
        fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)

        fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar) as SeekBar?
        fragment_sb_seekBar?.setEnabled(false)//不可点击

        dot_1 =view?.findViewById(R.id.dot_1) as ImageView?
        dot_2=view?.findViewById(R.id.dot_2) as ImageView?
        dot_3 =view?.findViewById(R.id.dot_3) as ImageView?
        dot_4=view?.findViewById(R.id.dot_4) as ImageView?
        dot_5=view?.findViewById(R.id.dot_5) as ImageView?
        step_view?.setSportDataTouchListener(this)
    }

    fun setDate(startDay: String, endDay: String) {
        val data1 =  floatArrayOf(1000f, 2000f, 3000f, 4000f, 999f, 6000f, 3000f)
        val data2 = floatArrayOf(600f, 1000f, 2000f, 2300f, 500f, 4000f, 2000f)
        step_view?.setDatas(type = 3,index = 1,monS = data1, averages = data2, yMax = 7000f, currentIndex = 1,count =  7000f)
    }

    fun setMonthData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        // Clearing the bar and the number stops a value touched in the previous period from
        // showing beside the new data.
        fragment_tv_week_or_mon?.text=context?.getString(R.string.sdd_month)
        fragment_sb_seekBar?.progress = 0
        fragment_tv_sport_value?.text = 0.toString()
        val datas =    getMaxValue(nowWeekData)
        val max: Float = MSP.INSTANCE.getStepGoal().toFloat()
        // The step goal and the padded peak of this month's values go to DataHelp.getMaxValue, and
        // its result becomes the chart's top.
        val yMax: Float = DataHelp.getMaxValue(max.toInt(), datas, datas).toFloat()
        // Index 2 marks the month layout, where setWeekData passes 1. The averages are built from
        // the history array, not from the current values.
        step_view?.setDatas(
            type = 3,
            index = 2,
            monS = nowWeekData,
            averages = DetailManager.buildDataAvager(weekHistory),
            yMax = yMax,
            currentIndex = currentIndex,
            count = max
        )
    }

    fun setWeekData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.text=context?.getString(R.string.sdd_week)
        fragment_sb_seekBar?.progress = 0
        fragment_tv_sport_value?.text = 0.toString()
        val yMax: Float
        val datas = getMaxValue(nowWeekData)
        val averages: FloatArray = DetailManager.buildDataAvager(weekHistory)
        val max: Float = MSP.INSTANCE.getStepGoal().toFloat()
        yMax = DataHelp.getMaxValue(max.toInt(), datas, datas).toFloat()
        step_view?.setDatas(
            type = 3,
            index = 1,
            monS = nowWeekData,
            averages = averages,
            yMax = yMax,
            currentIndex = currentIndex,
            count = max
        )
    }

    /**
     * Returns the largest value plus 1000 of headroom. For [1000, 4500, 3000] the peak is 4500 and
     * the result is 5500. The running maximum starts at 0, so negative values are ignored.
     */
    fun getMaxValue(nowWeekData: FloatArray): Float {
        var datas = 0f
        for (data in nowWeekData) {
            if (data > datas) {
                datas = data
            }
        }
        // Leave headroom above the highest value
        if (datas > 0) {
            datas += 1000
        }
        return datas
    }

    /**
     * Before the chart view is bound this call does nothing, so the day count is lost rather than
     * kept for later.
     */
    fun setCurrentMonthMaxDays(days: Int) {
        if (step_view != null) step_view!!.setCurrentMonthMaxDays(days)
    }
}
