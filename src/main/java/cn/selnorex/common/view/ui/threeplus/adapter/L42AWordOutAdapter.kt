/*
 * Shows RealTimeSportDB workout records in a RecyclerView, one row per record, holding them in
 * datas. Each bind reads one record and fills its row with start time, steps, calories, distance,
 * heart rate and duration, converting units along the way. The unit and format12 settings are read
 * only while binding, so changing them affects rows bound afterwards. update swaps in new records
 * and redraws all rows.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.db.mode.RealTimeSportDB
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.ly.androidx.datetime.DateTimeFormatter

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.TimeZone

class L42AWordOutAdapter(data: List<RealTimeSportDB>) : RecyclerView.Adapter<L42AWordOutAdapter.MyViewHolder>() {
  var datas: ArrayList<RealTimeSportDB> = ArrayList()
  var listener: OnClickListener? = null
  /**
   * Defaults to 1, so distances show in miles until another value is set.
   */
  var unit = 1
  /**
   * When true, start times use the 12-hour pattern with an English AM/PM marker; the default is
   * the 24-hour pattern.
   */
  var format12 = false

  init {
    datas = data as ArrayList<RealTimeSportDB>
  }

  override fun onCreateViewHolder(
    viewGroup: ViewGroup,
    viewType: Int
  ): MyViewHolder {
    val view =
      LayoutInflater.from(viewGroup.context).inflate(R.layout.workouts_data_list_new, viewGroup, false)
    return MyViewHolder(view)
  }

  override fun getItemCount(): Int {
    return datas.size
  }

  /**
   * Empties and refills the held list in place, then redraws every row because no changed range is
   * given.
   */
  fun update(newData: ArrayList<RealTimeSportDB>) {
    datas.clear()
    datas.addAll(newData)
    notifyDataSetChanged()
  }

  /**
   * Only stores the flag; rows already on screen keep their text until they are bound again.
   */
  fun setTimeFormat(format12: Boolean) {
    this.format12 = format12
  }

  override fun onBindViewHolder(
    myViewHolder: MyViewHolder,
    position: Int
  ) {
    val db = datas[position]
    // The first image shows on every row, and the last image shows only on the final row. The else
    // branch still sets both because recycled holders keep the visibility from an earlier bind.
    if (position == datas.size - 1) {
      myViewHolder.tv_workouts_first?.visibility = View.VISIBLE
      myViewHolder.tv_workouts_last?.visibility = View.VISIBLE
    } else {
      myViewHolder.tv_workouts_first?.visibility = View.VISIBLE
      myViewHolder.tv_workouts_last?.visibility = View.GONE
    }
    // startTimeStamp is scaled from seconds to milliseconds before formatting.
    renderTime(
      db.startTimeStamp * 1L * 1000,
      format12,
      myViewHolder.tv_work_time!!
    )
    // unit == 1: metres to miles, otherwise to kilometres
    var distance =
      if (unit == 1) BigDecimal.valueOf(db.distance * 0.6213712 / 1000).toPlainString() else BigDecimal.valueOf(db.distance / 1000.0).toPlainString()

    val timer = db.sportTime.toString()
    // For example, 1609 metres with unit 1 gives 0.99978..., which is cut to "0.9"; 2500 metres
    // with any other unit gives "2.5".
    distance = getFormatOneData(distance)
    myViewHolder.tv_workouts_step?.text = db.step.toString()
    myViewHolder.tv_workouts_cal?.text = (db.calories / 1000).toString() //转换为千卡
    myViewHolder.tv_workouts_distance?.text = distance
    myViewHolder.tv_workouts_heart?.text = db.heartRateAvg.toString()
    // For example, sportTime 125 gives 2.083..., shown as "2"; on other channels the raw sportTime
    // value is shown unchanged.
    if (ChannelManager.getInstance()!!.isEliteNewL42A) {
      // whole minutes, rounded down
      myViewHolder.tv_workouts_timer?.text = BigDecimal(
        (db.sportTime.toFloat() / 60).toString()
      ).setScale(0, RoundingMode.FLOOR).toString()
    } else {
      myViewHolder.tv_workouts_timer?.text = timer
    }
  }

  private fun renderTime(
    time: Long,
    format12: Boolean,
    tv: TextView?
  ) {
    // Both branches format in the fixed GMT+8 zone, so the shown time does not follow the device's
    // time zone.
    if (format12) {
      val displayText = DateTimeFormatter.format(PATTERN12, time, Locale.ENGLISH, GMT8)
      tv?.text = displayText

    } else {
      val displayText = DateTimeFormatter.format(PATTERN24, time, GMT8)
      tv?.text = displayText

    }
  }

  // Cuts the text to one digit after the decimal point; text without a point yields ""
  fun getFormatOneData(data: String): String {
    var distance = ""
    // For example, "12.345" gives "12.3"; "3." makes substring run past the end, so the catch
    // returns "0".
    if (data.contains(".")) {
      val pos = data.indexOf(".", 0, false)
      val needLength = pos + 2
      try {
        distance = data.substring(0, needLength)
      } catch (e: Exception) {
        distance = "0"
      }
    }
    return distance
  }

  /**
   * Multiplies by 1.6093, so 2 miles gives 3.2186; zero or negative input gives 0.0.
   */
  fun Mile2KM(aMile: Double): Double {
    return if (aMile <= 0) 0.0 else aMile * 1.6093
  }

  /**
   * Looks up each row view once when the holder is created. Any id missing from the inflated
   * layout leaves that field null, and the ?. calls in onBindViewHolder then skip it.
   */
  inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_work_time: TextView?
    var tv_workouts_step: TextView?
    var tv_workouts_cal: TextView?
    var tv_workouts_distance: TextView?
    var tv_workouts_timer: TextView?
    var tv_workouts_heart: TextView?
    var tv_workouts_no_data: TextView?
    var ll_last_data: LinearLayout?
    var tv_workouts_first: ImageView?
    var tv_workouts_last: ImageView?

    init {
      tv_work_time = itemView.findViewById<View>(R.id.tv_work_time) as TextView?
      tv_workouts_step = itemView.findViewById<View>(R.id.tv_workouts_step) as TextView?
      tv_workouts_cal = itemView.findViewById<View>(R.id.tv_workouts_cal) as TextView?
      tv_workouts_distance = itemView.findViewById<View>(R.id.tv_workouts_distance) as TextView?
      tv_workouts_timer = itemView.findViewById<View>(R.id.tv_workouts_timer) as TextView?
      tv_workouts_heart = itemView.findViewById<View>(R.id.tv_workouts_heart) as TextView?
      tv_workouts_no_data = itemView.findViewById<View>(R.id.tv_workouts_no_data) as TextView?
      ll_last_data = itemView.findViewById<View>(R.id.ll_last_data) as LinearLayout?
      tv_workouts_first = itemView.findViewById<View>(R.id.tv_workouts_first) as ImageView?
      tv_workouts_last = itemView.findViewById<View>(R.id.tv_workouts_last) as ImageView?
    }
  }

  interface OnClickListener {
    fun onClick(
      view: View,
      position: Int
    )
  }

  companion object {
    const val PATTERN24 = "MM/dd/yyyy HH:mm"
    const val PATTERN12 = "MM/dd/yyyy hh:mm aa"
    /**
     * Fixed-offset zone that renderTime uses for both patterns.
     */
    val GMT8: TimeZone = TimeZone.getTimeZone("GMT+8:00")
  }
}
