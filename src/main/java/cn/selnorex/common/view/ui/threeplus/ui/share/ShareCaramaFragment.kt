/*
 * A fragment that shows a share card for today: steps, calories, distance in the stored unit,
 * minutes divided by 60, the month name and the day and year. Its background image is loaded with
 * Glide, either from the last saved share image path or from any Uri posted on EventBus. The view
 * is inflated once and kept in views. findViewById rebinds the fields and re-reads the unit each
 * time onCreateView runs. setDatas depends on that binding having happened; before it, the
 * null-safe text updates do nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.selnorex.LogUtil
import cn.selnorex.common.GlobalApplication
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareCaramaFragment : Fragment() {

    var views: View? = null
    var tv_steps: TextView? = null
    var tv_cal: TextView? = null
    var tv_miles: TextView? = null
    var tv_unit: TextView? = null
    var tv_minutes: TextView? = null
    var rl_background: ImageView? = null

    var rl_content: RelativeLayout? = null
    var tv_share4_time: TextView? = null
    var tv_month: TextView? = null
    /**
     * Read from MSP in findViewById: 1 shows miles, and any other value shows km.
     */
    var unit: Int = 0

    companion object {
        val TAG = "ShareCaramaFragment-->"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onCreateView runs again whenever the view is recreated, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (views == null) {
            // Inflated only on the first call; later calls return the same view.
            views = inflater.inflate(R.layout.sharecarma, null)
        }
        findViewById(views!!)
        LogUtil.e(TAG, "onCreateView()")
        return views
    }

    fun findViewById(view: View) {
        // The unit is refreshed every time the views are bound, so a change made on the settings
        // screen shows when the view is recreated.
        unit = MSP.INSTANCE.getUnit()
        tv_share4_time = view.findViewById<TextView>(R.id.tv_share4_time)
        tv_steps = view.findViewById<TextView>(R.id.tv_steps)
        tv_cal = view.findViewById<TextView>(R.id.tv_cal)
        tv_miles = view.findViewById<TextView>(R.id.tv_miles)
        tv_minutes = view.findViewById<TextView>(R.id.tv_minutes)
        rl_background = view.findViewById<ImageView>(R.id.rl_background)
        tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        rl_content = view.findViewById<RelativeLayout>(R.id.rl_content)
        tv_month = view.findViewById<TextView>(R.id.tv_month)
    }

    fun setBG(uri: Uri) {
        if (GlobalApplication.context != null) {
            Glide.with(GlobalApplication.context!!).load(uri).into(rl_background!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundUpdateEvent(uri: Uri) {
        if (GlobalApplication.context != null) {
            Glide.with(GlobalApplication.context!!).load(uri).into(rl_background!!)
        }
        rl_background?.requestFocus()
    }


    fun setDatas(steps: Int, cals: Int, distances: Double, mins: Int, pvspCall: PVSPCall) {
        if (context == null) {
            return
        }
        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 range that getMonths
        // expects.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        // Only the day and year, joined by a comma; the month name comes from tv_month, which ends
        // in a space.
        val date = SimpleDateFormat("dd,yyyy").format(Date().time)
        val str_month = getMonths(month)
        tv_month?.setText(str_month)

        tv_share4_time?.setText(date)

        tv_steps?.setText(steps.toString() + "")
        tv_cal?.setText("$cals")
        var str_Distance_Unit: String
        var str_Distance_Value: String
        // distances is divided by 1000 to get km. For example, 2500 gives 2.5 km, which shows as
        // "2.5". In miles it becomes 2.5 × 0.6214 = 1.5535, which shows as "1.5".
        if (unit == 1) {
            str_Distance_Unit = getStrings(R.string.s_share_distance_mile_unit)
            str_Distance_Value = getFormatOneData((KM2Mile(distances / 1000L).toString() + ""))
        } else {
            str_Distance_Unit = getStrings(R.string.s_share_distance_km_unit)
            str_Distance_Value = getFormatOneData((distances / 1000L).toString() + "")
        }

        tv_miles?.setText(str_Distance_Value + "")
        tv_unit?.setText(str_Distance_Unit)
        // Integer division, so 125 gives 2 and 59 gives 0.
        tv_minutes?.setText((mins / 60).toString() + "")
        val sharePath = pvspCall.getLastShareImagePath()
        // The background is only replaced when a last share image path is stored.
        if (!TextUtils.isEmpty(sharePath)) {
            val uri = Uri.fromFile(File(sharePath))
            setBG(uri)
        }
    }


    fun KM2Mile(km: Double): Double {
        // Zero or negative distances give 0.0.
        if (km <= 0) return 0.0
        return km * 0.6214
    }

    fun getStrings(id: Int): String {
        // The !! throws if the fragment has no context; setDatas returns early in that case before
        // calling this.
        return context?.getString(id)!!
    }

    /**
     * get the string which will retain one-digit decimal
     *
     * @param result The string which will retain one-digit decimal.
     * @return The string which has retained one-digit decimal.
     */
    fun getFormatOneData(result: String): String {
        try {
            // ROUND_DOWN cuts extra digits instead of rounding, so "1.5535" becomes "1.5" and
            // "2.99" becomes "2.9".
            var returnStr = BigDecimal(result).setScale(1, BigDecimal.ROUND_DOWN).toString()
            return  returnStr
        } catch (e: Exception) {
            // Text that isn't a number gives "0.00", which has two decimal places rather than one.
            return "0.00"
        }

    }


    /**
     * An out-of-range month gives a single space, because the name stays empty before the suffix
     * is added.
     */
    private fun getMonths(month: Int): String {
        var str_month = ""
        when (month) {
            1 -> str_month = "January"
            2 -> str_month = "February"
            3 -> str_month = "March"
            4 -> str_month = "April"
            5 -> str_month = "May"
            6 -> str_month = "June"
            7 -> str_month = "July"
            8 -> str_month = "August"
            9 -> str_month = "September"
            10 -> str_month = "October"
            11 -> str_month = "November"
            12 -> str_month = "December"
            else -> {
            }
        }
        str_month = "$str_month "
        return str_month
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.e(TAG, "onDestroyView()")
    }

    override fun onDestroy() {
        // The subscription is removed only in onDestroy, not onDestroyView, so it lasts as long as
        // the view kept in views, which outlives view destruction.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        LogUtil.e(TAG, "onDestroy()")
    }


    override fun onDetach() {
        super.onDetach()
        LogUtil.e(TAG, "onDetach()")
    }

}
