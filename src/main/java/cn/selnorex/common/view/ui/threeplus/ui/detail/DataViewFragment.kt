/*
 * Shows one page of a sport summary: a metric label, its goal from MSP, a fixed sample value and a
 * row of page dots. The companion factory turns a page position and device type string into a
 * sport code (3 steps, 4 calories, 5 distance, 6 sleep, 7 activity time) and puts it in the
 * arguments Bundle. onCreate reads the arguments back into fields, and onCreateView binds the
 * views. onActivityCreated then fills texts and dots from mCurrentSportType, so it needs both
 * steps done first.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.channel.ChannelManager
import com.google.common.collect.HashBiMap

/**
 * The class declares a constructor parameter, which Lint flags for fragments; because the
 * parameter has a default, a no-arg constructor still exists for the framework.
 */
@SuppressLint("ValidFragment")
class DataViewFragment(
  deviceType: Bundle = Bundle()
) : Fragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MSP.INSTANCE.getDeviceType()
    // 运动类型：3 步数, 4 卡路里, 5 距离, 6 睡眠, 7 运动时间
    when {
      ChannelManager.getInstance().isEliteOldL42A() || ChannelManager.getInstance().isEliteL38I() -> {
        kindMaps.put(0, 3)
        kindMaps.put(1, 4)
        kindMaps.put(2, 5)
        kindMaps.put(3, 7)
        kindMaps.put(4, 6)
      }
      ChannelManager.getInstance().isEliteL28T() -> {
        kindMaps.put(0, 3)
        kindMaps.put(1, 4)
        kindMaps.put(2, 5)
        kindMaps.put(3, 6)
      }
    }
    // If arguments are null, mCurrentSportType stays -1 and mDeviceType stays "VIBE". getInt
    // returns 0 when "viewType" is absent.
    val bundle = arguments
    bundle?.let {
      mCurrentSportType = it.getInt("viewType")
      // A missing or null "deviceType" keeps the current default instead of overwriting it with
      // null.
      mDeviceType = it.getString("deviceType") ?: mDeviceType
      LogUtil.e(TAG, "mDeviceType = $mDeviceType")
      LogUtil.e(TAG, "mCurrentSportType = $mCurrentSportType")
    }

  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    val view = inflater.inflate(R.layout.data_view_fragment_ui, container, false)
    findViewByID(view)
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Runs after onCreateView, so the view fields are already bound. Both setters use safe calls
    // and do nothing on unbound views.
    setViewState()
    setDotViewState()
  }

  /**
   * Maps page position to sport code. This initializer runs at construction, so the map exists
   * before onCreate despite being declared later. HashBiMap.put throws if a value is already bound
   * to another key.
   */
  var kindMaps = HashBiMap.create<Int, Int>()          //位置 -> 运动类型
  fun setDotViewState() {
    // The dot layout follows the channel check, not mDeviceType. On L28T, dot_5 is hidden and
    // sleep (6) lights dot_4. A code of 7 matches no case here and leaves the dots as they were.
    if (ChannelManager.getInstance().isEliteL28T()) {
      dot_5?.visibility = View.GONE
      when (mCurrentSportType) {
        3 -> {
          dot_1?.setImageResource(R.drawable.dot_on)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        4 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_on)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        5 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_on)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        6 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_on)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
      }
    } else {
      // Five-dot order matches the factory's VIBE/HR positions: activity (7) lights dot_4 and
      // sleep (6) lights dot_5. Any unlisted code changes no image.
      dot_5?.visibility = View.VISIBLE
      when (mCurrentSportType) {
        3 -> {
          dot_1?.setImageResource(R.drawable.dot_on)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        4 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_on)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        5 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_on)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_off)
        }
        6 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_off)
          dot_5?.setImageResource(R.drawable.dot_on)
        }
        7 -> {
          dot_1?.setImageResource(R.drawable.dot_off)
          dot_2?.setImageResource(R.drawable.dot_off)
          dot_3?.setImageResource(R.drawable.dot_off)
          dot_4?.setImageResource(R.drawable.dot_on)
          dot_5?.setImageResource(R.drawable.dot_off)

        }
      }
    }
  }

  /**
   * 设置文字和目标值
   */
  fun setViewState() {
    val dateFormat: String
    val kind: String
    val goal: String
    val unit: String
    val value: String
    val describe: String
    // The shown value is a fixed literal per metric; only the goal comes from MSP. Any other code,
    // such as -1 with no arguments or 0 from an unknown device type, blanks all six texts.
    when (mCurrentSportType) {
      3 -> {
        dateFormat = "THIS WEEK\nACTIVITY"
        kind = "Step"
        goal = "${MSP.INSTANCE.getStepGoal()}"
        unit = "Steps"
        value = "1000"
        describe = "STEPS\nTAKEN"
      }
      4 -> {
        dateFormat = "THIS WEEK\nACTIVITY"
        kind = "Calories"
        goal = "${MSP.INSTANCE.getCaloriesGoal()}"
        unit = "Cal"
        value = "500"
        describe = "CAL\nBURNED"
      }
      5 -> {
        dateFormat = "THIS WEEK\nACTIVITY"
        kind = "Distance"
        goal = "${MSP.INSTANCE.getDistanceGoal()}"
        unit = "Miles"
        value = "112"
        describe = "MILES"
      }
      7 -> {
        dateFormat = "THIS WEEK\nACTIVITY"
        kind = "Activity"
        goal = MSP.INSTANCE.getSportTimeGoal().toString()
        unit = "min"
        value = "56"
        describe = "MINUTES"
      }
      6 -> {
        dateFormat = "THIS WEEK\nACTIVITY"
        kind = "Sleep"
        goal = MSP.INSTANCE.getSleepGoal().toString()
        unit = "Sleep"
        value = "8"
        describe = "TIME\nSLEPT"
      }
      else -> {
        dateFormat = ""
        kind = ""
        goal = ""
        unit = ""
        value = ""
        describe = ""
      }
    }
    // Safe calls skip texts whose views are not bound yet.
    fragment_tv_week_or_mon?.text = dateFormat
    fragment_tv_sport_type?.text = kind
    fragment_tv_goal_value?.text = goal
    fragment_tv_unit_value?.text = unit
    fragment_tv_sport_value?.text = value
    fragment_tv_describeTextView?.text = describe
  }

  /**
   * 绑定控件
   */
  var ll_dataChart: LinearLayout? = null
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
  fun findViewByID(view: View?) {
    ll_dataChart = view?.findViewById(R.id.ll_dataChart)
    fragment_ll_sleep_day = view?.findViewById(R.id.fragment_ll_sleep_day)
    fragment_ll_cycle = view?.findViewById(R.id.fragment_ll_cycle)
    fragment_tv_week_or_mon = view?.findViewById(R.id.fragment_tv_week_or_mon)
    fragment_tv_sport_type = view?.findViewById(R.id.fragment_tv_sport_type)
    fragment_tv_goal_value = view?.findViewById(R.id.fragment_tv_goal_value)
    fragment_tv_unit_value = view?.findViewById(R.id.fragment_tv_unit_value)
    fragment_tv_sport_value = view?.findViewById(R.id.fragment_tv_sport_value)
    fragment_tv_describeTextView = view?.findViewById(R.id.fragment_tv_describeTextView)

    fragment_sb_seekBar = view?.findViewById(R.id.fragment_sb_seekBar)
    // The seek bar is display-only, so user dragging is turned off right after binding.
    fragment_sb_seekBar?.isEnabled = false

    // The cast to a nullable ImageView lets a null view or a missing ID pass as null. An ID bound
    // to another view type would throw ClassCastException.
    dot_1 = view?.findViewById(R.id.dot_1) as ImageView?
    dot_2 = view?.findViewById(R.id.dot_2) as ImageView?
    dot_3 = view?.findViewById(R.id.dot_3) as ImageView?
    dot_4 = view?.findViewById(R.id.dot_4) as ImageView?
    dot_5 = view?.findViewById(R.id.dot_5) as ImageView?

  }

  companion object {
    /**
     * The private setters keep these keys writable only inside the companion. The factory stores
     * them, but onCreate reads only "viewType" and "deviceType".
     */
    var ARG_DATETYPE = "datetype"
      private set
    var ARG_KINDTYPE = "kindtype"
      private set


    val TAG = DataViewFragment::class.java.simpleName

    /**
     * Example: position 3 gives 7 (activity) for "VIBE" or "HR", but 6 (sleep) for "LITE".
     * Out-of-range positions fall back to 3. An unknown or null device type leaves 0, which
     * setViewState shows as blank.
     */
    fun onCreate(position: Int, mCurrentDeviceType: String?): DataViewFragment? {
      var mCurrentSportType = 0
      when (mCurrentDeviceType) {
        "VIBE", "HR" -> {
          when (position) {
            0 -> mCurrentSportType = 3
            1 -> mCurrentSportType = 4
            2 -> mCurrentSportType = 5
            3 -> mCurrentSportType = 7
            4 -> mCurrentSportType = 6
            else -> mCurrentSportType = 3
          }
        }

        "LITE" -> when (position) {
          0 -> mCurrentSportType = 3
          1 -> mCurrentSportType = 4
          2 -> mCurrentSportType = 5
          3 -> mCurrentSportType = 6
          else -> mCurrentSportType = 3
        }
      }
      val args = Bundle()
      args.putInt("viewType", mCurrentSportType)
      args.putString("deviceType", mCurrentDeviceType)
      args.putInt(ARG_DATETYPE, 1)
      args.putInt(ARG_KINDTYPE, mCurrentSportType)
      // The Bundle goes to the constructor and is also set as arguments. Arguments are what the
      // framework restores when it recreates the fragment, and onCreate reads only those.
      val fragment = DataViewFragment(args)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * 打印要获取的月数据的起止日期
   */
  fun getDateData(startDate: String, endDate: String) {
    // Only logs the requested month range; no data is fetched here.
    LogUtil.e(TAG, "获取月数据 : $startDate - $endDate")
  }

  /**
   * 打印要获取的天或者月数据的日期
   */
  fun getDateData(date: String) {
    // Only logs the requested date.
    LogUtil.e(TAG, "获取天或者月数据 = $date")
  }

  /**
   * -1 marks "no sport chosen" until onCreate reads the arguments. "VIBE" is the device type kept
   * when none is passed.
   */
  var mCurrentSportType = -1
  var mDeviceType: String = "VIBE"
}
