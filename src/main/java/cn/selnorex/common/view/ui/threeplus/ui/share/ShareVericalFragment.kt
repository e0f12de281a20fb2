/*
 * Shows step count, calories, distance and active minutes on a vertical share card, each with a
 * read-only progress bar measured against the user's goal. onCreateView inflates the layout once
 * and reuses it, binds the views through findViewById, and reads the unit system and the four
 * goals from MSP. The host then calls setDatas with raw values; it shows the current day and year,
 * divides distance by 1000 into kilometres or converts it to miles, and turns seconds into minutes
 * before filling texts and bars. Every view is reached with a safe call, so setDatas before
 * onCreateView changes nothing on screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.selnorex.db.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ShareVericalFragment : Fragment() {


    companion object {
        var TAG = "ShareVericalFragment-->"
    }

    var views: View? = null
    var tv_share4_time: TextView? = null
    var tv_steps: TextView? = null
    var tv_cal: TextView? = null
    var tv_miles :TextView? = null
    var tv_minutes :TextView? = null//分钟
    var tv_unit :TextView? = null//单位
    var tv_month : TextView? = null
    var stepSeekBar : SeekBar? = null//步数
    var calSeekBar :SeekBar? = null//卡路里
    var disSeekBar :SeekBar? = null//距离
    var minuteSeekBar :SeekBar? = null//时间
    /**
     * Read from MSP in onCreateView; only 1 selects miles in setDatas, and any other value shows
     * kilometres.
     */
    var unit : Int = 0// 0 表示公制  1 表示 英制
    /**
     * Defaults until onCreateView reads the stored goals; setDatas uses these goals as the seekbar
     * maximums.
     */
    var stepGoal : Int = 7000
    var calGoal : Int = 1200
    /**
     * Goal in whole distance units; the distance bar multiplies it by 100 to show hundredths.
     */
    var disGoal : Int = 5
    var timeGoal : Int = 60

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The layout is inflated only once and kept, so later calls rebind the same views.
        if (views == null) {
            views = inflater.inflate(R.layout.sharevericalr, null)
        }
        findViewById(views!!)
        // Unit and goals are refreshed on every onCreateView, so setDatas uses the values read
        // when the view was last created.
        unit = MSP.INSTANCE.getUnit()
        //初始化目标
        stepGoal = MSP.INSTANCE.getStepGoal()
        calGoal = MSP.INSTANCE.getCaloriesGoal()
        disGoal = MSP.INSTANCE.getDistanceGoal()
        timeGoal = MSP.INSTANCE.getSportTimeGoal()
        LogUtil.e(TAG, "onCrateView()")
        return views
    }

    fun findViewById(view: View) {
        tv_share4_time = view.findViewById(R.id.tv_share4_time)
        tv_steps = view.findViewById(R.id.tv_steps)
        tv_cal = view.findViewById(R.id.tv_cal)
        tv_miles = view.findViewById(R.id.tv_miles)
        tv_minutes = view.findViewById(R.id.tv_minutes)
        tv_unit = view.findViewById(R.id.tv_unit)
        stepSeekBar = view.findViewById(R.id.stepSeekBar)
        calSeekBar = view.findViewById(R.id.calSeekBar)
        disSeekBar = view.findViewById(R.id.disSeekBar)
        minuteSeekBar = view.findViewById(R.id.minuteSeekBar)
        tv_month = view.findViewById(R.id.tv_month)

        // 屏蔽seekbar的touch 事件
        val listener = RefuseTouchListener()
        stepSeekBar?.setOnTouchListener(listener)
        calSeekBar?.setOnTouchListener(listener)
        disSeekBar?.setOnTouchListener(listener)
        minuteSeekBar?.setOnTouchListener(listener)

        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January, as getMonths expects.
        var months  = getMonths( Calendar.getInstance().get(Calendar.MONTH) +1 )
        tv_month?.setText(months)
    }


    private fun getStrings(id: Int): String {
        // Throws if the fragment has no context; setDatas returns early on a null context before
        // calling this.
        return context?.getString(id)!!// id -->R.string 中存在的
    }

    /**
     * vertical  传入的值为实际的值
     * @param steps
     * @param cals
     * @param distances
     * @param mins
     *
     */
    fun setDatas(steps: Int, cals: Int, distances: Double, mins: Int) {
        val strings: String
        val minutes: Int
        val distance : Double
        if (context == null) return
        //获取系统时间
        val simpleDateFormat = SimpleDateFormat("dd,yyyy")
        val time = simpleDateFormat.format(Date())
        tv_share4_time?.setText(time)

        tv_steps?.setText(steps.toString())
        tv_cal?.setText(cals.toString())

        // Example: 5000 metres gives 5.0 km, or 5.0 × 0.6214 = 3.107 miles in imperial.
        if (unit == 1) {// 英制    mile = KM2Mile(distances / 1000)
            strings = getStrings(R.string.s_share_distance_mile_unit)
            distance = KM2Mile(distances / 1000)
        } else {
            strings = getStrings(R.string.s_share_distance_km_unit)
            distance = distances / 1000
        }
        // Truncated rather than rounded to one decimal, so 3.107 shows as 3.1.
        tv_miles?.setText(getFormatOneData(distance.toString()))
        tv_unit?.setText(strings)
        // Integer division drops leftover seconds: 3599 gives 59.
        minutes = mins /60
        tv_minutes?.setText(minutes.toString())
        // SeekBar clamps progress to its max, so a value above the goal shows a full bar.
        stepSeekBar?.setMax(stepGoal)
        stepSeekBar?.setProgress(steps )
        calSeekBar?.setMax(calGoal)
        calSeekBar?.setProgress(cals)
        // Goal and progress are both scaled by 100, so 3.107 against a goal of 5 sets progress 310
        // of 500.
        disSeekBar?.setMax(disGoal * 100)
        disSeekBar?.setProgress((distance * 100).toInt())
        minuteSeekBar?.setMax(timeGoal)
        minuteSeekBar?.setProgress(minutes)

    }

    /**
     * BigDecimal parses the exact decimal text and ROUND_DOWN cuts towards zero; text it cannot
     * parse, such as NaN, returns "0.00".
     */
    fun getFormatOneData(data: String): String {
        try {
            return BigDecimal(data).setScale(1, BigDecimal.ROUND_DOWN).toString()
        } catch (e: Exception) {
            return "0.00"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.e(TAG, "onDestroyView()")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e(TAG, "onDestroy()")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.e(TAG, "onDetach()")
    }

    /**
     * Zero or negative input returns 0.0; otherwise the value is multiplied by 0.6214 miles per
     * kilometre.
     */
    public fun KM2Mile(value: Double): Double {
        if (value <= 0) {
            return 0.0
        } else {
            return value * 0.6214
        }
    }

    /**
     * 1代表月份
     * 以英语月份，代表显示规则
     */
    private fun getMonths(order: Int): String {
        var month = ""
        when (order) {
            1 -> month = "January"
            2 -> month = "February"
            3 -> month = "March"
            4 -> month = "April"
            5 -> month = "May"
            6 -> month = "June"
            7 -> month = "July"
            8 -> month = "August"
            9 -> month = "September"
            10 ->month = "October"
            11 ->month = "November"
            12 ->month = "December"
        }

        return month + " "
    }


    /**
     * 屏蔽seekbar 的拖动事件
     */
    inner class RefuseTouchListener : View.OnTouchListener{
        /**
         * Returning true marks the event as consumed, so the SeekBar never handles it.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return  true
        }
    }

}
