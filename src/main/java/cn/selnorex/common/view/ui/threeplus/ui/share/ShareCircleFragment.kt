/*
 * Fills a ShareCircleNewView with the day's activity for sharing. onCreateView inflates the layout
 * once, reuses it on later calls, reads the unit setting and looks up the view. setDatas then
 * builds the weekday name, the month and date text and the unit label from the current time. It
 * passes these, together with the raw figures, to that view. If setDatas is called before
 * onCreateView, share_view_new is still null and nothing is passed on.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import java.text.SimpleDateFormat
import java.util.Calendar

class ShareCircleFragment : Fragment() {

    companion object {
        var TAG = "ShareCircleFragment-->"
    }

    var share_view_new: ShareCircleNewView? = null//自定义的分享view
    var views: View? = null
    /**
     * Starts at 0 and is only read in this class, being passed to setDate as text.
     */
    var daysOfMonth: Int = 0//该月第几天
    var whichDay: String = "SUNDAY"//该星期几
    var unit = 0//0 公制 1 英制

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (views == null) {
            views = inflater.inflate(R.layout.sharecircle, null)
        }
        // Read on every onCreateView, so a changed setting applies once the view is created again.
        unit = MSP.INSTANCE.getUnit()
        share_view_new = views?.findViewById(R.id.share_view_new)
        LogUtil.e(TAG, "onCreateView()")
        return views
    }

    /**
     * Returns early without a context, so getStrings cannot throw here. Distance is passed as
     * Double.toString without scaling or rounding, so 2500.0 stays "2500.0". A mins value of 125
     * becomes "2" by integer division.
     */
    fun setDatas(steps: Int, cals: Int, distance: Double, mins: Int) {
        if (context == null) {
            return
        }
        val now: Calendar = Calendar.getInstance()
        // DAY_OF_WEEK yields one of SUNDAY to SATURDAY, so one of the seven branches always sets
        // whichDay.
        val dayOfWeek: Int? = now.get(Calendar.DAY_OF_WEEK)
        when (dayOfWeek) {
            Calendar.SUNDAY -> {
                whichDay = "SUNDAY"
            }
            Calendar.MONDAY -> {
                whichDay = "MONDAY"
            }
            Calendar.TUESDAY -> {
                whichDay = "TUESDAY"
            }
            Calendar.WEDNESDAY -> {
                whichDay = "WEDNESDAY"
            }
            Calendar.THURSDAY -> {
                whichDay = "THURSDAY"
            }
            Calendar.FRIDAY -> {
                whichDay = "FRIDAY"
            }
            Calendar.SATURDAY -> {
                whichDay = "SATURDAY"
            }
        }
        val month = now.get(Calendar.MONTH) + 1
        val months = getMonths(month)
        val sd1 = SimpleDateFormat("dd,yyyy")
        // Formats the same instant used for the weekday, giving the two-digit day, a comma, then
        // the four-digit year.
        val sdfdate: String = sd1.format(now.time)

        var unitSting: String = ""
        // Only 0 selects the kilometre label; any other value gets the mile label.
        if (unit == 0) {
            unitSting = getStrings(R.string.s_share_distance_km_unit)
        } else {
            unitSting = getStrings(R.string.s_share_distance_mile_unit)
        }
        // getMonths already ends in a space, so the time text is the month name, two spaces, then
        // the day,year string.
        share_view_new?.setCircleTime(whichDay, months + " " + sdfdate)
        share_view_new?.setDate(whichDay, daysOfMonth.toString(), steps.toString(), cals.toString(), distance.toString(), unitSting, (mins / 60).toString())
    }

    private fun getStrings(id: Int): String {
        return context?.getString(id) ?: throw NullPointerException()
    }

    /**
     * Maps 1 to 12 to English month names with a trailing space; other values give " ".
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
}
