/*
 * Shows one day's heart-rate readings on a chart and lets the user step back to earlier days, or
 * forward as far as today. initData sets the shown day to now, wires chart dragging and point
 * selection, and loads that day. The pre and next buttons shift mCalendar by one day in place,
 * clear the readout and reload. Each load reads the HeartRateDB rows for a yyyy-MM-dd day and
 * turns every comma-separated index&rate entry into a timestamped point. It sorts the points and
 * passes them to the chart with the min and max from pvSpCall.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate.DragTouchDelegate
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate.HeartRatePoint
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate.HeartRateViewChart
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate.onSelectListener
import cn.selnorex.db.mode.HeartRateDB
import cn.threeplus.selnorex.pedometer.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date

class HearRateDetailUI(context: Context) : BaseUI(context) {
    companion object {
        var TAG = "心率数据详情"
            private set
    }

    var heart_rate_pre: ImageView? = null
    var heart_rate_date: TextView? = null
    var heart_rate_next: ImageView? = null
    var heart_rate_view: HeartRateViewChart? = null
    var heart_rate_circle_view: TasksCompletedView? = null
    var heart_rate_data_time: TextView? = null
    var heart_rate_value: TextView? = null
    //当前时间
    var mCalendar: Calendar? = null
    //今天的日期，用于判断是否还有后一天的数据
    var mCalendarJudge: Calendar? = null
    //日期显示转换
    var mShowDateSDF: SimpleDateFormat? = null
    //服务器格式的时间
    var mServerDateSDF: SimpleDateFormat? = null
    //心率数据的时间间隔（分钟）
    var hearFrequency = 5
    /**
     * Set once the delayed 813 message has run, so a later initData call does not queue another
     * reload.
     */
    private var firstInitData = false
    /**
     * Handler() with no looper argument binds to the calling thread's looper; message 813 repeats
     * the load of the shown day once, 1 ms after the first initData.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                813 -> {
                    val cuTime = mServerDateSDF?.format(mCalendar?.time)
                    getHeartDataFromDB(cuTime)
                    //第一次进入刷新一次
                    firstInitData = true
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.heart_rate_detail_ui
    }

    override fun init() {
        heart_rate_pre = findViewById<View>(R.id.heart_rate_pre) as ImageView
        heart_rate_date = findViewById<View>(R.id.heart_rate_date) as TextView
        heart_rate_next = findViewById<View>(R.id.heart_rate_next) as ImageView
        heart_rate_view = findViewById<View>(R.id.heart_rate_view) as HeartRateViewChart
        heart_rate_circle_view = findViewById<View>(R.id.heart_rate_circle_view) as TasksCompletedView
        heart_rate_data_time = findViewById<View>(R.id.heart_rate_data_time) as TextView
        heart_rate_value = findViewById<View>(R.id.heart_rate_value) as TextView
        setOnClickListener(heart_rate_pre, heart_rate_next)
    }

    override fun getID(): String? {
        return ID.HEARTRATEDETAILUI
    }

    /**
     * mCalendarJudge is captured only here, so the forward limit is the day this screen was
     * initialised, even if the real date changes later.
     */
    override fun initData() {
        mCalendar = Calendar.getInstance()
        mCalendarJudge = Calendar.getInstance()
        mShowDateSDF = SimpleDateFormat("MM/dd/yyyy")
        mServerDateSDF = SimpleDateFormat("yyyy-MM-dd")
        val showTime =
            mShowDateSDF?.format(mCalendar?.time)
        heart_rate_date?.text = showTime
        if (heart_rate_view != null) {
            heart_rate_view!!.setOnTouchListener(DragTouchDelegate(getContext(), heart_rate_view))
        }
        heart_rate_view?.setSelectListener(callBack)
        val cuTime = mServerDateSDF?.format(mCalendar?.time)
        getHeartDataFromDB(cuTime)
        if (!firstInitData) {
            mHandler.sendEmptyMessageDelayed(
                813,
                1
            )
        }
    }

    /**
     * A chart selection only fills the number and the circle progress; the date argument is
     * ignored.
     */
    private val callBack = object : onSelectListener {
        override fun onSelect(date: String?, rate: Int) {
            heart_rate_value?.setText(rate.toString() + "")
            heart_rate_circle_view?.setProgress(rate)
        }

    }
    /**
     * cuTime selects the rows to load; each row's own date string prefixes the times parsed from
     * its entries.
     */
    fun getHeartDataFromDB(cuTime: String?){
        val hearRateList = pvDbCall?.getHeartRateList(cuTime)
        var list = hearRateList as ArrayList<HeartRateDB>
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var time: Date
        var mSeconds = 0L
        var pointList = ArrayList<HeartRatePoint>()
        if (list != null && list.size > 0) {

            for (i in 0 until list.size) {
                var date = list[i]?.date
                var detail = list[i]?.detail
                var tims = detail?.split(",")
                // A bad entry (no & part, non-numeric text or an unparsable date) throws and skips
                // the rest of that row's entries; other rows still load.
                try {
                    if (tims != null && tims.size > 0) {
                        for (item in tims.indices) {
                            if (!TextUtils.isEmpty(tims[item])) {
                                val data: List<String> = tims[item].split("&") //按&分割为数组
                                // data[0] counts slots of hearFrequency minutes: slot 100 gives
                                // 500 minutes, so h = 8, m = 20 and the string is date 08:20:00.
                                // Slot 288 gives 24:00:00, which the lenient default
                                // SimpleDateFormat rolls to midnight of the next day.
                                val h = (data[0].toInt() * hearFrequency / 60)
                                val m = (data[0].toInt() * hearFrequency % 60)
                                time = sdf.parse(
                                    date.toString() + " " + (if (h < 10) "0$h" else h) + ":" + (if (m < 10) "0$m" else m) + ":00")!!
                                // Point times are epoch seconds, not milliseconds.
                                mSeconds = time.time / 1000
                                val heartRate = data[1].toInt()
                                pointList.add(HeartRatePoint(mSeconds,heartRate))
                            }
                        }
                    }
                } catch (e: Exception) {
                   e.printStackTrace()
                }
            }

        }
        // Rows and entries may arrive in any order, so points are sorted by x before the chart
        // gets them.
        Collections.sort(pointList,comparator)
        //点集合，最小值、最大值
        heart_rate_view?.setData(
            pointList,
            pvSpCall?.heartRateMin!!,
            pvSpCall?.heartRateMax!!
        )
    }
    /**
     * The difference is scaled by 1000 before truncation so small gaps still order; a difference
     * below 0.001, such as 0.0004, truncates to 0 and counts as equal.
     */
    var comparator: Comparator<PointF> =
        Comparator<PointF> { f, f1 ->
            ((f.x - f1.x) * 1000).toInt()
        }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.heart_rate_pre -> {
                //前一天
                getPreData(mCalendar)
            }
            R.id.heart_rate_next -> {
                //后一天
                getNextData(mCalendar)
            }
        }
    }

    /**
     * 获取下一天的数据
     */
    private fun getNextData(calendar: Calendar?) {
        // Forward moves stop at mCalendarJudge: when the shown day equals or passes it, a toast
        // appears and nothing changes.
        val comparisonRet: Boolean =
            judgeDay(calendar, mCalendarJudge)
        if (comparisonRet) {
            ToastUtil.showToast(getContext() as Activity, R.string.s_activity_no_more_data)
            return
        }
        // calendar is mCalendar in the only call, so this shift is the one formatted below.
        mCalendar?.add(Calendar.DATE, 1)
        val showTime =
            mShowDateSDF?.format(calendar?.time)
        heart_rate_date?.text = showTime
        // The readout is cleared because the previous selection belongs to the old day.
        heart_rate_value?.text = ""
        heart_rate_circle_view?.setProgress(0)
        val cuTime = mServerDateSDF?.format(calendar?.time)
        getHeartDataFromDB(cuTime)
    }

    /**
     * 获取上一天数据
     */
    private fun getPreData(calendar: Calendar?) {
        // There is no lower bound; the user can go back any number of days, and a day with no rows
        // gives the chart an empty list.
        calendar?.add(Calendar.DATE, -1)
        val showTime =
            mShowDateSDF?.format(calendar?.time)
        heart_rate_date?.text = showTime
        heart_rate_value?.text = ""
        heart_rate_circle_view?.setProgress(0)
        val cuTime = mServerDateSDF?.format(calendar?.time)
        getHeartDataFromDB(cuTime)
    }

    /**
     * @param afterDay  选择的日期
     * @param beforeDay 用于比较的日期
     * @return afterDay >= beforeDay    返回true,即选择的日期不早于比较的日期
     * @Description 按yyyyMMdd格式比较两个日期的大小
     */
    private fun judgeDay(
        afterDay: Calendar?,
        beforeDay: Calendar?
    ): Boolean {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val afterDateStr =
            dateFormat.format(Date(afterDay!!.timeInMillis))
        val beforeDateStr =
            dateFormat.format(Date(beforeDay!!.timeInMillis))
        // Both strings are eight fixed-width digits, so string order matches date order.
        return afterDateStr.compareTo(beforeDateStr) >= 0
    }

    override fun goBack() {
        // A still-pending reload is dropped so it does not run against this screen after it is
        // removed.
        mHandler.removeMessages(813)
        changeUI(MainUI::class.java, false)
        deleteUI(HearRateDetailUI::class.java)
    }

}
