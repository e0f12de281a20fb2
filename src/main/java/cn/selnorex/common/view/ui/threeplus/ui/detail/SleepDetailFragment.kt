/*
 * Shows one person's sleep either as a single-day chart of sleep segments (sleep_view_day) or as a
 * week or month bar chart (sleep_view_week_or_month), switching which views and containers are
 * visible for each mode. Callers choose the mode by calling setDayData, setWeekData or
 * setMonthData. Day data is read from local storage through TZDataHelper, using the presenters
 * assigned in onCreate, so onCreate must run before that call. A disabled SeekBar and a text view
 * show a sleep amount in hours, scaled against the goal from MSP. The week/month chart reports
 * touched values back through getSelectValue, while every server callback only writes a log line.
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

import cn.selnorex.bluetooth.mode.SleepBT
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.util.ArrayList
import java.util.Calendar

/**
 * function:sleep 详情页
 */
class SleepDetailFragment : Fragment(), SportDataTouchListener, PVServerCallback {

    /**
     * These server callbacks only log and change no state, so requests started through pvserver
     * have no visible effect here.
     */
    override fun onSuccess(requestType: PVServerCallback.RequestType?) {
        LogUtil.e(TAG, "onSuccess->requestType")
    }

    override fun onSuccess(baseResponse: BaseResponse?, requestType: PVServerCallback.RequestType?) {
        LogUtil.e(TAG, "onSuccess->baseResponse,requestType,requestType")
    }

    override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {
        LogUtil.e(TAG, "onSuccess->obj,requestType")
    }

    override fun onFail(requestType: PVServerCallback.RequestType?, responseCode: Int, message: String?) {
        LogUtil.e(TAG, "onFail->requestType,responseCode,message")
    }

    override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
        LogUtil.e(TAG, "onFail->requestType,message")
    }

    //the fragment_ll_cycle
    var sleep_view_week_or_month: MySportView? = null
    // fragment_ll_sleep_day
    var sleep_view_day: DataViewChart? = null

    /**
     * Day mode shows only fragment_ll_sleep_day, and week and month modes show only
     * fragment_ll_cycle; each setter toggles both.
     */
    var fragment_ll_sleep_day: LinearLayout? = null
    var fragment_ll_cycle: LinearLayout? = null
    var fragment_tv_week_or_mon: TextView? = null
    var fragment_tv_sport_type: TextView? = null
    var fragment_tv_goal_value: TextView? = null
    var fragment_tv_unit_value: TextView? = null
    var fragment_tv_sport_value: TextView? = null
    var fragment_tv_describeTextView: TextView? = null
    var fragment_sb_seekBar: SeekBar? = null
    /**
     * Page indicator dots; onActivityCreated decides which one is lit and whether the fifth is
     * shown.
     */
    var dot_1: ImageView? = null
    var dot_2: ImageView? = null
    var dot_3: ImageView? = null
    var dot_4: ImageView? = null
    var dot_5: ImageView? = null


    companion object {

        private val TAG = SleepDetailFragment::class.java.simpleName

        fun getTAG(): String {
            return TAG
        }
    }

    /**
     * Assigned in onCreate; setDayData passes pvdb and pvsp to TZDataHelper, so they are null if
     * it runs earlier.
     */
    var pvsp: PVSPCall? = null
    var pvdb: PVDBCall? = null
    var pvserver: PVServerCall? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.w(TAG, "onCreate()")
        pvsp = PSP
        pvdb = PDB
        pvserver = PServer
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Wednesday gives 4 - 1 = 3, and DAY_OF_MONTH
        // 15 gives index 14.
        var calendar = Calendar.getInstance()
        //当前星期索引从0-6，代表星期天到星期六
        mCurrentWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
        //月--当前日期索引，0-30,相应到31天
        mCurrentMonthIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself; the child views are cached right away.
        val view = inflater.inflate(R.layout.detail_fragment_ui_sleep, container, false);
        findViewByID(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All dots are reset with the fifth lit; on isEliteL28T the fourth becomes the lit last
        // dot and the fifth is removed from layout.
        dot_1?.setImageResource(R.drawable.dot_off)
        dot_2?.setImageResource(R.drawable.dot_off)
        dot_3?.setImageResource(R.drawable.dot_off)
        dot_4?.setImageResource(R.drawable.dot_off)
        dot_5?.setImageResource(R.drawable.dot_on)

        var channelManager = ChannelManager.getInstance()
        if (channelManager.isEliteL28T) {
            dot_4?.setImageResource(R.drawable.dot_on)
            dot_5?.visibility = View.GONE
        }

        // The max is the goal times 10 so progress counts tenths of an hour, e.g. goal 8 gives max
        // 80, and progress 75 means 7.5 hours.
        val goal = MSP.INSTANCE.getSleepGoal()
        fragment_sb_seekBar?.max = goal * 10
        fragment_tv_goal_value?.text = "" + goal
    }

    //chart的选中的值传出来 并设置给sb
    override fun getSelectValue(value: Float) {
        // The value is in minutes and is turned into hours before formatting; 450 minutes gives
        // 7.5, and if the formatted text reads 7.5 the progress is (7.5 * 10).toInt() = 75.
        var tlSleep = PublicData.getFormatTwoData("" + value / 60)
        var progerss = ((tlSleep.toFloat()) * 10).toInt()
        fragment_sb_seekBar?.progress = progerss
        fragment_tv_sport_value?.text = tlSleep
    }

    fun dateChange() {
        // Clears the displayed amount so a newly chosen date does not show the previous selection.
        fragment_sb_seekBar?.progress = 0
        fragment_tv_sport_value?.text = "0"
    }

    fun findViewByID(view: View?) {
        sleep_view_week_or_month = view?.findViewById(R.id.sleep_view_week_or_month)
        sleep_view_day = view?.findViewById(R.id.sleep_view_day)
        // Touches on the week/month chart are reported to getSelectValue on this fragment.
        sleep_view_week_or_month?.setSportDataTouchListener(this)
        fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
        fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
        fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)
        fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
        fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
        fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
        fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
        fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)
        fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar)
        // Display only: progress is set from code and the user cannot drag it.
        fragment_sb_seekBar?.isEnabled = false


        dot_1 = view?.findViewById(R.id.dot_1)
        dot_2 = view?.findViewById(R.id.dot_2)
        dot_3 = view?.findViewById(R.id.dot_3)
        dot_4 = view?.findViewById(R.id.dot_4)
        dot_5 = view?.findViewById(R.id.dot_5)

    }

    //显示某一天的睡眠数据
    fun setDayData(timeStame: String, calendar: Calendar) {
        //按天
        sleep_view_day?.visibility = View.VISIBLE
        sleep_view_week_or_month?.visibility = View.GONE
        fragment_ll_cycle?.visibility = View.GONE
        fragment_ll_sleep_day?.visibility = View.VISIBLE
        // With no local records for the day, the amount resets to zero and the day chart is
        // cleared with null.
        var dbDatas  =TZDataHelper.INSTANCE.getDaySleepDataEx(calendar, pvdb, pvsp)
        if (dbDatas==null||dbDatas.size<=0){
            LogUtil.e(TAG, "本地不存在该天的睡眠数据，开始联网获取")
            fragment_sb_seekBar?.progress = 0
            fragment_tv_sport_value?.text = "0"
            sleep_view_day?.setSleepDetailData(null)
        }else{
            var totleTime=0f
            var sleepBTs  =ArrayList<SleepBT>()
            // Sums each record's total (which must be non-null) and expands each record's detail
            // into SleepBT segments, merging all records of the day into one list.
            for (sleepDB:SleepDB in (dbDatas as ArrayList<SleepDB>).iterator()){
                var total   =sleepDB.getTotal()
                totleTime+=total!!.toFloat()

                LogUtil.i(TAG,sleepDB.toString())
                var detail=sleepDB.getDetail()
                var sleepDBList = DetailManager.getSleepDBList(detail)
                sleepBTs.addAll(sleepDBList!!)
            }

            // On isEliteNewL42A the summed totals are replaced by ToolUtil.getSleepTotalTime over
            // all of the day's records.
            if(ChannelManager.getInstance().isEliteNewL42A){
                //该机型改用 ToolUtil 计算总睡眠时间
                totleTime=ToolUtil.getSleepTotalTime(dbDatas).toFloat()
            }
            // The total is treated as minutes, so it updates the bar and the text the same way a
            // chart touch would.
            getSelectValue(totleTime)
            // The merged segments are grouped into the map form that the other setDayData overload
            // passes to the day chart.
            var oneDaySleepTimeList =DetailManager.getOneDaySleepTimeList(sleepBTs)
            setDayData(oneDaySleepTimeList)
        }
    }

    /**
     * Only switches to day mode and hands the map to the chart; a null map is passed through
     * unchanged.
     */
    fun setDayData(mapSleepData:Map<String,List<SleepTime>>?){

        //按天
        sleep_view_day?.visibility = View.VISIBLE
        sleep_view_week_or_month?.visibility = View.GONE
        fragment_ll_cycle?.visibility = View.GONE
        fragment_ll_sleep_day?.visibility = View.VISIBLE
        sleep_view_day?.setSleepDetailData(mapSleepData)
    }

    /**
     * 显示月视图信息
     */
    fun setMonthData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_month))
        sleep_view_day?.visibility = View.GONE
        sleep_view_week_or_month?.visibility = View.VISIBLE
        fragment_ll_cycle?.visibility = View.VISIBLE
        fragment_ll_sleep_day?.visibility = View.GONE
        // The bar ceiling comes from the highest current value plus 5 headroom, together with the
        // goal in minutes (goal 8 gives 480). History values go through
        // DetailManager.buildDataAvager, which must return non-null, and datatype 2 marks month
        // mode.
        var currentValueMax = getMaxValue(nowWeekData)
        var goal = MSP.INSTANCE.getSleepGoal()
        var sleepGoalMinutes = 60L * goal
        var targetValueMax = DataHelp.getMaxValue(sleepGoalMinutes.toInt(), currentValueMax, currentValueMax)
        var perhapsValue = DetailManager.buildDataAvager(weekHistory)
        //dataCount, datatype, currentValueList, historyValueList, maxValue, currentIndex, targetValue
        sleep_view_week_or_month?.setDatas(6, 2, nowWeekData, perhapsValue!!, targetValueMax, currentIndex, sleepGoalMinutes.toFloat())
    }

    /**
     * 显示周视图信息
     */
    fun setWeekData(nowWeekData: FloatArray, weekHistory: FloatArray, currentIndex: Int) {
        fragment_tv_week_or_mon?.setText(context?.getString(R.string.sdd_week))
        sleep_view_day?.visibility = View.GONE
        sleep_view_week_or_month?.visibility = View.VISIBLE
        fragment_ll_cycle?.visibility = View.VISIBLE
        fragment_ll_sleep_day?.visibility = View.GONE
        // Same as setMonthData except for the week label and datatype 1, so changes to the scaling
        // rules need to be made in both methods.
        var currentValueMax = getMaxValue(nowWeekData)
        var goal = MSP.INSTANCE.getSleepGoal()
        var sleepGoalMinutes = 60L * goal
        var targetValueMax = DataHelp.getMaxValue(sleepGoalMinutes.toInt(), currentValueMax, currentValueMax)
        var perhapsValue = DetailManager.buildDataAvager(weekHistory)
        //dataCount, datatype, currentValueList, historyValueList, maxValue, currentIndex, targetValue
        sleep_view_week_or_month?.setDatas(6, 1, nowWeekData, perhapsValue!!, targetValueMax, currentIndex,
                sleepGoalMinutes.toFloat())
    }

    //得到最大值
    private fun getMaxValue(nowWeekData: FloatArray): Float {
        // Starting at 0 means an empty or all-negative array returns 0; headroom is added only for
        // a positive maximum, e.g. [300, 420, 390] gives 425.
        var max = 0f
        for (item in nowWeekData) {
            if (item > max) {
                max = item
            }
        }
        if (max > 0) {
            max += 5
        }
        return max
    }


    /**
     * Both indexes are zero-based and are set from the calendar in onCreate.
     */
    var mCurrentWeekIndex = 0//当前星期索引
    var mCurrentMonthIndex = 0//当前日期

    /**
     * Forwards the month length to the chart; before onCreateView the chart is null and the call
     * does nothing.
     */
    fun setCurrentMonthMaxDays(days: Int) {
        sleep_view_week_or_month?.setCurrentMonthMaxDays(days)
    }
}
