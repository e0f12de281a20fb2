/*
 * Shows a share card for the current day: onCreateView inflates or reuses the layout, binds its
 * text views, and fills in the month name and a day-comma-year date. setDatas later writes steps,
 * calories, distance and duration into those views. The metric or imperial choice is read from
 * MSP.INSTANCE.getUnit() each time the views are bound, so setDatas must run after onCreateView to
 * use it. Before that, unit stays 0 and every text view reference is null, so the writes do
 * nothing. For imperial, distance goes through KM2Mile, and it is then cut to one decimal by
 * getFormatOneData.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.selnorex.db.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ShareCenterFragment : Fragment() {
    companion object {
        val TAG = "ShareCenterFragment-->"
    }

    var tv_share4_time: TextView? = null
    var tv_steps: TextView? = null
    var tv_cal: TextView? = null
    var tv_miles: TextView? = null
    var tv_minutes: TextView? = null
    /**
     * setDatas treats every value other than 1 as metric.
     */
    var unit = 0//0 公制 1 英制
    var tv_unit: TextView? = null
    var rl_content: RelativeLayout? = null
    var tv_month: TextView? = null
    /**
     * Kept across onDestroyView, so a later onCreateView returns the same inflated tree instead of
     * inflating again.
     */
    var views: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (views == null) {
            views = inflater.inflate(R.layout.sharecenter, null)
        }
        findViewById(views!!)
        LogUtil.e(TAG, "onCreateView()")
        val aa: Calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 keys of getMonths.
        val month = aa.get(Calendar.MONTH) + 1
        val months = getMonths(month)
        tv_month?.text = months

        val sd1 = SimpleDateFormat("dd,yyyy")
        val sdfdate: String = sd1.format(Date())
        tv_share4_time?.text = sdfdate
        return views
    }

    /**
     * Also refreshes unit from MSP, so a changed unit setting is picked up whenever the view is
     * bound again.
     */
    fun findViewById(view: View) {
        unit = MSP.INSTANCE.getUnit()
        tv_share4_time = view.findViewById(R.id.tv_share4_time)
        tv_steps = view.findViewById(R.id.tv_steps)
        tv_cal = view.findViewById(R.id.tv_cal)
        tv_miles = view.findViewById(R.id.tv_miles)
        tv_minutes = view.findViewById(R.id.tv_minutes)
        tv_unit = view.findViewById(R.id.tv_unit)
        rl_content = view.findViewById(R.id.rl_content)
        tv_month = view.findViewById(R.id.tv_month)
    }

    /**
     * Throws NullPointerException when the fragment has no context; setDatas checks context before
     * reaching this.
     */
    private fun getStrings(id: Int): String {
        return context?.getString(id) ?: throw NullPointerException()
    }

    /**
     * Returns the English month name plus a trailing space, or just " " for a value outside 1 to
     * 12.
     */
    private fun getMonths(order: Int): String {
        var months = ""
        when (order) {
            1 -> months = "January"
            2 -> months = "February"
            3 -> months = "March"
            4 -> months = "April"
            5 -> months = "May"
            6 -> months = "June"
            7 -> months = "July"
            8 -> months = "August"
            9 -> months = "September"
            10 -> months = "October"
            11 -> months = "November"
            12 -> months = "December"
        }
        return months + " "
    }

    /**
     * Returns without change when there is no context. Example with unit 1: distances 2500 becomes
     * 2.5, times 0.6214 is 1.5535, shown as "1.5". With unit 0 the same input shows "2.5". A mins
     * value of 125 shows "2" because of integer division.
     */
    fun setDatas(steps: Int, cals: Int, distances: Double, mins: Int) {
        if (context == null) {
            return
        }
        val sd1 = SimpleDateFormat("dd,yyyy")
        val sdfdate: String = sd1.format(Date())
        tv_share4_time?.text = sdfdate
        tv_steps?.text = steps.toString() + ""
        tv_cal?.text = cals.toString() + ""
        var unitString: String = ""
        var mile = 0.0
        if (unit == 1) {
            unitString = getStrings(R.string.s_share_distance_mile_unit)
            mile = distances / 1000
            mile = KM2Mile(mile)
        } else {
            unitString = getStrings(R.string.s_share_distance_km_unit)
            mile = distances / 1000
        }
        //保留小数点后一位不四舍五入
        tv_miles?.text = getFormatOneData(mile.toString() + "")
        tv_unit?.text = unitString
        tv_minutes?.text = (mins / 60).toString() + ""
    }

    /**
     * setScale(1, 1) uses rounding mode ROUND_DOWN, so 3.47 becomes "3.4" and -3.47 becomes
     * "-3.4". A string that BigDecimal cannot parse yields "0.00".
     */
    fun getFormatOneData(data: String): String {
        var formatStr = "0.00"
        try {
            val bigDecimal = BigDecimal(data)
            val newValue = bigDecimal.setScale(1, 1)
            formatStr = newValue.toString()
        } catch (ex: Exception) {
        }
        return formatStr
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
     * Zero or negative input gives 0.0 rather than a negative distance.
     */
    fun KM2Mile(value: Double): Double {
        var result = 0.0
        if (value <= 0) {
            return result
        }
        result = value * 0.6214
        return result
    }
}
