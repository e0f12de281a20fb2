/*
 * Shows one health metric at a time (steps, calories, distance, an optional activity page, then
 * sleep) in a swipeable pager, with a day, week or month view that the user can step back and
 * forth through. A popup menu picks the time span, and the date arrows move mCalendar. After any
 * change, setDateViewTime redraws the date label and reloads data for the span in force. The sleep
 * page keeps its own span in sleepTimeType, while all other pages share otherTimeType, so
 * getTimeType must read the pager's current item before any date logic runs. Data comes from local
 * DB caches (pvDbCall) for the signed-in account and is pushed into the fragments as float arrays.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The screen is built in two phases: init binds views and the popup, then initData builds the
 * fragments and adapter and loads the first data set. Most methods read fragments and
 * detail_content!!, so they are only valid after both phases have run.
 */
class SportDataDetailUI(context: Context) : BaseUI(context) {
    var detail_iv_back: ImageView? = null
    var detail_tv_tittle: TextView? = null
    var detail_iv_show_type: ImageView? = null
    var detail_tv_dateTime: TextView? = null
    var detail_iv_datePre: ImageView? = null
    var detail_tv_beginSleep: ImageView? = null
    var detail_iv_dateNext: ImageView? = null
    var detail_tv_endSleep: ImageView? = null
    var detail_iv_type_pre: ImageView? = null
    var detail_iv_type_next: ImageView? = null
    var detail_content: NoScrollViewPager? = null
    var popupDataMenu: PopupWindow? = null
    var dialog_day_ll: LinearLayout? = null
    var dialog_day_iv: ImageView? = null
    var dialog_week_ll: LinearLayout? = null
    var dialog_week_iv: ImageView? = null
    var dialog_month_ll: LinearLayout? = null
    var dialog_month_iv: ImageView? = null
    /**
     * Span codes stored in sleepTimeType and otherTimeType and compared in getTimeType,
     * initSelectState, setDateViewTime and onClick.
     */
    val CURRENT_CALEANDAR_DAY = 1
    val CURRENT_CALEANDAR_WEEK = 2
    val CURRENT_CALEANDAR_MONTH = 3
    /**
     * Working date for every view; the date arrows change it in place.
     */
    var mCalendar: Calendar? = null
    /**
     * Snapshot of the moment initData ran, used as the upper bound when the week view is drawn.
     */
    var mCalendarTAG: Calendar? = null
    /**
     * Set to true by getSportDataWeek whenever week caches are found; nothing shown here resets it
     * to false.
     */
    var isCurrentDate: Boolean = false
    /**
     * Zero-based position of today inside the week (Sunday gives 0, Saturday gives 6), fixed at
     * initData and passed to every setWeekData call.
     */
    var mCurrentWeekIndex: Int = 0
    /**
     * Zero-based day of the month at initData (the 15th gives 14); it is passed to every
     * setMonthData call and is not updated by navigation.
     */
    var mCurrentMonthIndex: Int = 0
    var adapter: DataViewPagerAdapter? = null
    var stepFragment: StepDetailFragment? = null
    var calFragment: CalDetailFragment? = null
    var disFragment: DisDetailFragment? = null
    var actFragment: ActDetailFragment? = null
    var sleepFragment: SleepDetailFragment? = null

    /**
     * Codes for the "type" bundle value read in initData; week and month codes for the same metric
     * open the same page.
     */
    var CURREMT_TYPE_WEEK_STEP = 0
        private set
    val CURREMT_TYPE_WEEK_CAL = 1
    val CURREMT_TYPE_WEEK_DIS = 2
    val CURREMT_TYPE_WEEK_ACT = 3
    val CURREMT_TYPE_WEEK_SLEEP = 4
    val CURREMT_TYPE_MONTH_STEP = 5
    val CURREMT_TYPE_MONTH_CAL = 6
    val CURREMT_TYPE_MONTH_DIS = 7
    val CURREMT_TYPE_MONTH_ACT = 8
    val CURREMT_TYPE_MONTH_SLEEP = 9
    val CURREMT_TYPE_DAY_SLEEP = 10


    var total = 0

    var mCurrentSportType = -1
    /**
     * Pager pages in fixed order: step, cal, dis, the optional act page, then sleep. Index-based
     * code such as setTittleViewState depends on this order.
     */
    var fragments = ArrayList<Fragment>()
    var mUnit = 1
    /**
     * Becomes 5 when the activity page is added; initDotView is empty and does not read it.
     */
    var mDotViewSize = 4
    /**
     * Sleep starts in day view and the other pages start in week view; each is changed only
     * through the popup rows.
     */
    private var sleepTimeType = CURRENT_CALEANDAR_DAY
    private var otherTimeType = CURRENT_CALEANDAR_WEEK

    override fun getID(): String? {
        return ID.SPORTDATADETAIL
    }

    /**
     * findViewById calls must come before initPopu and setOnClickListener, because the listener
     * call passes the views found here.
     */
    override fun init() {
        detail_iv_back = findViewById(R.id.detail_iv_back)
        detail_tv_tittle = findViewById(R.id.detail_tv_tittle)
        detail_iv_show_type = findViewById(R.id.detail_iv_show_type)
        detail_tv_dateTime = findViewById(R.id.detail_tv_dateTime)
        detail_iv_datePre = findViewById(R.id.detail_iv_datePre)
        detail_tv_beginSleep = findViewById(R.id.detail_tv_beginSleep)
        detail_iv_dateNext = findViewById(R.id.detail_iv_dateNext)
        detail_tv_endSleep = findViewById(R.id.detail_tv_endSleep)
        detail_iv_type_pre = findViewById(R.id.detail_iv_type_pre)
        detail_iv_type_next = findViewById(R.id.detail_iv_type_next)

        detail_content = findViewById(R.id.detail_content)
        // Must run before setOnClickListener, which registers the three dialog rows that initPopu
        // looks up; otherwise they would still be null.
        initPopu()
        setOnClickListener(detail_iv_back, detail_iv_show_type, detail_iv_type_pre, detail_iv_type_next, detail_iv_datePre, detail_iv_dateNext, dialog_day_ll, dialog_week_ll, dialog_month_ll)
    }

    /**
     * Inflates the span menu once and keeps the row and check-mark views, so onClick and
     * initSelectState can reuse them each time the popup opens.
     */
    private fun initPopu() {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.detail_calendar_ui, null)
        popupDataMenu = PopupWindow(customView)
        popupDataMenu?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupDataMenu?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog_day_ll = customView?.findViewById(R.id.dialog_day_ll)
        dialog_day_iv = customView?.findViewById(R.id.dialog_day_iv)
        dialog_week_ll = customView?.findViewById(R.id.dialog_week_ll)
        dialog_week_iv = customView?.findViewById(R.id.dialog_week_iv)
        dialog_month_ll = customView?.findViewById(R.id.dialog_month_ll)
        dialog_month_iv = customView?.findViewById(R.id.dialog_month_iv)
        // Lets a touch outside the popup close it without choosing a row.
        popupDataMenu?.isOutsideTouchable = true
    }


    /**
     * Checks the page type at the pager's current index rather than the index number, because the
     * sleep page sits at 3 or 4 depending on whether the activity page exists.
     */
    private fun isSleepFragment(): Boolean {
        return if (fragments[detail_content!!.currentItem] is SleepDetailFragment) {
            true
        } else false
    }

    /**
     * Moves the check mark to the row that matches the current page's span. It runs just before
     * the popup is shown, because picking the day row does not update the marks itself.
     */
    private fun initSelectState() {
        if (getTimeType() == CURRENT_CALEANDAR_DAY) {
            dialog_day_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
            dialog_week_iv?.setBackgroundDrawable(null)
            dialog_month_iv?.setBackgroundDrawable(null)
        } else if (getTimeType() == CURRENT_CALEANDAR_WEEK) {
            dialog_day_iv?.setBackgroundDrawable(null)
            dialog_week_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
            dialog_month_iv?.setBackgroundDrawable(null)
        } else if (getTimeType() == CURRENT_CALEANDAR_MONTH) {
            dialog_day_iv?.setBackgroundDrawable(null)
            dialog_week_iv?.setBackgroundDrawable(null)
            dialog_month_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
        }
    }

    /**
     * Resolves which of the two span variables applies. A sleep page in month view and a steps
     * page in week view can coexist, and swiping between them switches spans without any menu
     * action.
     */
    private fun getTimeType(): Int {
        return if (fragments[detail_content!!.currentItem] is SleepDetailFragment) {
            sleepTimeType
        } else otherTimeType

    }

    /**
     * Central refresh called after every date, span or page change. It formats the label for the
     * span in force and triggers the matching loader; only the sleep fragment receives day data.
     */
    fun setDateViewTime() {

        if (getTimeType() == CURRENT_CALEANDAR_DAY) {
            // The label gets the date plus the weekday name from DetailManager.getDayOfWeek; the
            // sleep fragment gets the same day as yyyy-MM-dd together with the Calendar itself.
            val sdf = SimpleDateFormat("MM/dd/yyyy")
            val sdf2 = SimpleDateFormat("yyyy-MM-dd")
            var tempCal = sdf.format(mCalendar?.getTime())
            var index = mCalendar?.get(Calendar.DAY_OF_WEEK)
            detail_tv_dateTime?.setText(tempCal + "\n" + DetailManager.getDayOfWeek(index!!, context))
            val time = sdf2.format(mCalendar?.getTime())
            if (sleepFragment != null) {
                sleepFragment?.setDayData(time, mCalendar!!)
            }
        } else if (getTimeType() == CURRENT_CALEANDAR_WEEK) {
            // Clamps the working date back to the init snapshot if navigation pushed it later, so
            // the week range shown never starts past that moment. A copy is taken so later add
            // calls cannot change mCalendarTAG.
            if (mCalendar?.getTime()?.getTime()!! > mCalendarTAG?.getTime()?.getTime()!!) {
                mCalendar = mCalendarTAG!!.clone() as Calendar
            }
            val sdf = SimpleDateFormat("MM/dd")
            // The label shows the week's first and last day, for example 03/04-03/10, from the
            // DetailManager helpers.
            val tempCalStart = sdf.format(DetailManager.getFirstDayOfWeek(mCalendar?.getTime()!!))
            val tempCalEnd = sdf.format(DetailManager.getLastDayOfWeek(mCalendar?.getTime()!!))
            detail_tv_dateTime?.setText("$tempCalStart-$tempCalEnd")
            getSportDataWeek(mCalendar!!)
        } else if (getTimeType() == CURRENT_CALEANDAR_MONTH) {
            val sdf = SimpleDateFormat("MM/yyyy")
            val tempCal = sdf.format(mCalendar?.getTime())
            detail_tv_dateTime?.setText(tempCal)
            // Month view has no clamp like the week branch; the limit there is enforced in the
            // dateNext handler instead.
            getSportMonthData(mCalendar)
        }
    }


    /**
     * Builds one slot per day of the month for each metric, fills them from the month cache, and
     * pushes them with the month length and today's index. Sleep uses one of two sources, chosen
     * by the device channel. The same array is passed as both data arguments of setMonthData.
     */
    private fun getSportMonthData(calendar: Calendar?) {
        val sdfYear = SimpleDateFormat("yyyy")
        val sdfDay = SimpleDateFormat("dd")
        val sdfMonth = SimpleDateFormat("MM")
        var monStepDatas = DetailManager.getMonth()
        var monCalDatas = DetailManager.getMonth()
        var monDisDatas = DetailManager.getMonth()
        var monActDatas = DetailManager.getMonth()
        var sleepDatas: IntArray? = null
        // The year and month are kept as strings and parsed for every getCurrentMonthMaxDays call.
        // For example, "02" and "2024" become (2, 2024).
        val currentYear = sdfYear.format(calendar?.getTime())
        val currentMonth = sdfMonth.format(calendar?.getTime())

        val caches = pvDbCall?.getMonthSportCacheList(calendar, pvSpCall?.getAccountID())
        //获取本地缓存
        if (caches != null && caches.size > 0) {
            val size = caches.size
            for (i in 0 until size) {
                val cache = caches[i]
                val timeStamp = cache?.getTimeStamp()
                // Cache timestamps are in seconds, so they are multiplied by 1000 for Date. The
                // two-digit day, such as "07", becomes 7 and tells buildData which day slot to
                // fill.
                val dateTime = sdfDay.format(Date(timeStamp!! * 1000))
                val monDay = Integer.valueOf(dateTime)
                DetailManager.buildData(monStepDatas, monCalDatas, monDisDatas, monActDatas, cache, monDay)
            }
            if (ChannelManager.getInstance().isEliteOldL28T) {
                //计算一月的公里
                monDisDatas = DetailManager.getMonDataL28T(monStepDatas)
            }
            stepFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            calFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            disFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            stepFragment?.setMonthData(monStepDatas, monStepDatas, mCurrentMonthIndex)
            calFragment?.setMonthData(monCalDatas, monCalDatas, mCurrentMonthIndex)
            disFragment?.setMonthData(monDisDatas, monDisDatas, mCurrentMonthIndex)
            actFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            actFragment?.setMonthData(monActDatas, monActDatas, mCurrentMonthIndex)

        } else {
            // With no cache, the fragments still get the month length and the empty arrays from
            // getMonth, so stale bars from an earlier month are overwritten.
            if (ChannelManager.getInstance().isEliteOldL28T) {
                //计算一月的公里
                monDisDatas = DetailManager.getMonDataL28T(monStepDatas)
            }
            stepFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            calFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            disFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            stepFragment?.setMonthData(monStepDatas, monStepDatas, mCurrentMonthIndex)
            calFragment?.setMonthData(monCalDatas, monCalDatas, mCurrentMonthIndex)
            disFragment?.setMonthData(monDisDatas, monDisDatas, mCurrentMonthIndex)
            actFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            actFragment?.setMonthData(monActDatas, monActDatas, mCurrentMonthIndex)
        }
        if (ChannelManager.getInstance().isEliteNewL42A) {

            // For this channel, sleep rows are totalled per calendar day into 31 float slots. Days
            // with no rows stay 0.
            val sleeps = pvDbCall?.getMonthSleepData(calendar, pvSpCall?.getAccountID())
            val monSleepDatas = FloatArray(31)
            if (sleeps != null && sleeps.size > 0) {
                // 按日期分组睡眠记录
                val map = HashMap<String, ArrayList<SleepDB>>()
                for (i in sleeps.indices) {
                    var list : ArrayList<SleepDB>? = map.get(sleeps[i].date)
                    if (list == null)
                        list = ArrayList()
                    list.add(sleeps[i])
                    map.put(sleeps[i].date, list)
                }
                val iterator = map.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if(entry.value.size>0){
                        // The day number is the third dash-separated part of the date, minus one:
                        // a part of "09" goes to slot 8 and 31 goes to slot 30, the last slot.
                        val date = entry.value?.get(0)?.date?.split("-")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        monSleepDatas[date!![2].toInt() - 1] = ToolUtil.getSleepTotalTime(entry.value).toFloat()
                    }
                }
            }

            sleepFragment?.setMonthData(monSleepDatas, monSleepDatas, mCurrentMonthIndex)
        } else {
            val monSleepDatas = DetailManager.getMonth()
            // getMonthSleep must return an array here, because the !! that follows throws on null.
            // judgeSleepDatas decides whether it is worth spreading into day slots.
            sleepDatas = pvDbCall?.getMonthSleep(calendar, pvSpCall?.getAccountID())
            val isSleep = DetailManager.judgeSleepDatas(sleepDatas!!)
            sleepFragment?.setCurrentMonthMaxDays(DataHelp.getCurrentMonthMaxDays(Integer.valueOf(currentMonth), currentYear.toInt()))
            if (isSleep) {
                DetailManager.buildSleepMonthData(monSleepDatas, sleepDatas)
                sleepFragment?.setMonthData(monSleepDatas, monSleepDatas, mCurrentMonthIndex)
            } else {
                // Logs that the local DB has no sleep data for this month; the fragment still
                // receives the empty month array.
                LogUtil.e(TAG, "本地数据没有该月的睡眠数据，联网请求中...")
                sleepFragment?.setMonthData(monSleepDatas, monSleepDatas, mCurrentMonthIndex)
            }
        }
    }


    /**
     * Required because showAsDropDown with a gravity argument only exists from API 19.
     */
    @RequiresApi(19)
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.detail_iv_back -> back()
            R.id.detail_iv_show_type -> {
                // The same button toggles the menu: a second tap closes it instead of reopening
                // it.
                if (popupDataMenu != null && popupDataMenu!!.isShowing) {
                    popupDataMenu!!.dismiss()
                } else {
                    initSelectState()
                    popupDataMenu?.showAsDropDown(detail_iv_show_type, 0, 0, Gravity.END)
                }

            }
            R.id.detail_iv_type_next -> {
                if (detail_content != null) {
                    // Changing the page fires onPageSelected in listener, which reloads data and
                    // the title, so no refresh is needed here.
                    detail_content!!.currentItem = detail_content!!.currentItem + 1
                }
            }
            R.id.detail_iv_type_pre -> if (detail_content != null) {
                detail_content!!.setCurrentItem(detail_content!!.currentItem - 1)
            }

            // Steps back by one unit of the current page's span: one day, seven days or one month.
            // A week step can land on any weekday, since the week is rebuilt from whatever day
            // mCalendar holds.
            R.id.detail_iv_datePre -> {
                if (getTimeType() == CURRENT_CALEANDAR_DAY) {
                    mCalendar?.add(Calendar.DAY_OF_MONTH, -1)
                } else if (getTimeType() == CURRENT_CALEANDAR_WEEK) {
                    mCalendar?.add(Calendar.DAY_OF_MONTH, -7)
                } else if (getTimeType() == CURRENT_CALEANDAR_MONTH) {
                    mCalendar?.add(Calendar.MONTH, -1)
                    // If the month step lands in the current month, the date is moved to now, so
                    // the month view ends at today.
                    val currentCal = Calendar.getInstance()
                    if (isSameMonth(mCalendar!!, currentCal)) {
                        mCalendar?.setTimeInMillis(currentCal.getTimeInMillis())
                    }
                }
                // The sleep fragment is told about the change before setDateViewTime pushes the
                // new data.
                sleepFragment?.dateChange()
                setDateViewTime()
            }
            // Moving forward is blocked with a toast when it would pass today; each span checks
            // this in its own way before mCalendar moves.
            R.id.detail_iv_dateNext -> {

                val currentCal = Calendar.getInstance()
                if (getTimeType() == CURRENT_CALEANDAR_DAY) {
                    if (DetailManager.isBigerorEqualDay(mCalendar, currentCal)) {
                        ToastUtil.showToast(context as Activity, R.string.s_activity_no_more_data)
                        return
                    }
                    mCalendar?.add(Calendar.DAY_OF_MONTH, 1)
                } else if (getTimeType() == CURRENT_CALEANDAR_WEEK) {
                    // A copy of the working date is moved ahead by diffDate, capped at 7. For
                    // example, a diffDate of 10 becomes 7. If the copy stays in the same week,
                    // there is no later week to show, so the move is refused.
                    val afterDayOfCurrentWeekCal = Calendar.getInstance()
                    afterDayOfCurrentWeekCal.setTime(mCalendar?.getTime())
                    var diffDate = DetailManager.diffDate(Calendar.getInstance(), afterDayOfCurrentWeekCal)!!
                    if (diffDate > 7) {
                        diffDate = 7
                    }
                    afterDayOfCurrentWeekCal.add(Calendar.DATE, diffDate)
                    if (DetailManager.isBigerorEqualDay(mCalendar, Calendar.getInstance()) || DetailManager.isInSameWeek(mCalendar, afterDayOfCurrentWeekCal)) {
                        ToastUtil.showToast(context as Activity, R.string.s_activity_no_more_data)
                        return
                    }
                    // mCalendar moves by the same capped amount the copy was tested with.
                    mCalendar?.add(Calendar.DAY_OF_MONTH, diffDate)
                } else if (getTimeType() == CURRENT_CALEANDAR_MONTH) {
                    // Refused when the working date is not before now or is already in the current
                    // month.
                    if (DetailManager.isBigerorEqualDay(mCalendar, Calendar.getInstance()) || DetailManager.isInSameMonth(mCalendar, currentCal)) {
                        ToastUtil.showToast(context as Activity, R.string.s_activity_no_more_data)
                        return
                    }
                    mCalendar?.add(Calendar.MONTH, 1)
                    // Jumping to the first of the next month avoids day overflow. Without it, the
                    // 31st plus one month would roll into the month after.
                    mCalendar?.set(Calendar.DAY_OF_MONTH, 1)
                    val nowC = Calendar.getInstance()
                    if (isSameMonth(mCalendar!!, nowC)) {
                        mCalendar?.setTimeInMillis(nowC.getTimeInMillis())
                    }

                }
                sleepFragment?.dateChange()
                setDateViewTime()
            }
            R.id.dialog_day_ll -> {
                // Only the sleep span changes here, because the day row is hidden on every
                // non-sleep page in initData and setTittleViewState.
                sleepTimeType = CURRENT_CALEANDAR_DAY
                detail_tv_beginSleep?.setVisibility(View.VISIBLE)
                detail_tv_endSleep?.setVisibility(View.VISIBLE)
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
            R.id.dialog_week_ll -> {
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                // The week and month rows update whichever span variable belongs to the current
                // page, so the other page type keeps its own choice.
                if (fragments[detail_content!!.currentItem] is SleepDetailFragment) {
                    sleepTimeType = CURRENT_CALEANDAR_WEEK
                } else {
                    otherTimeType = CURRENT_CALEANDAR_WEEK
                }

                dialog_day_iv?.setBackgroundDrawable(null)
                dialog_week_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
                dialog_month_iv?.setBackgroundDrawable(null)
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
            R.id.dialog_month_ll -> {

                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)

                if (fragments[detail_content!!.currentItem] is SleepDetailFragment) {
                    sleepTimeType = CURRENT_CALEANDAR_MONTH
                } else {
                    otherTimeType = CURRENT_CALEANDAR_MONTH
                }

                dialog_day_iv?.setBackgroundDrawable(null)
                dialog_week_iv?.setBackgroundDrawable(null)
                dialog_month_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
        }
    }

    /**
     * Compares only the YEAR and MONTH fields, so any two moments in the same calendar month
     * match, and the same month in different years does not.
     */
    fun isSameMonth(calendar1: Calendar, calendar2: Calendar): Boolean {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
    }

    override fun getLayoutId(): Int {
        return R.layout.sport_detail_ui
    }

    /**
     * Without a bundle, no fragments or adapter are created and no data loads; only initDotView
     * runs.
     */
    override fun initData() {
        mCalendar = Calendar.getInstance()
        mCalendarTAG = Calendar.getInstance()
        mCurrentWeekIndex = mCalendar!!.get(Calendar.DAY_OF_WEEK) - 1
        mCurrentMonthIndex = mCalendar!!.get(Calendar.DAY_OF_MONTH) - 1
        // The unit is read with !!, so a null stored unit throws here.
        mUnit = MSP.INSTANCE.unit!!
        if (bundle != null) {
            mCurrentSportType = bundle!!.getInt("type")
            LogUtil.e(TAG, "mCurrentSportType = $mCurrentSportType")
            stepFragment = StepDetailFragment()
            calFragment = CalDetailFragment()
            disFragment = DisDetailFragment()
            sleepFragment = SleepDetailFragment()
            fragments.add(stepFragment!!)
            fragments.add(calFragment!!)
            fragments.add(disFragment!!)
            // The activity page exists only for these channels. Adding it before sleep puts sleep
            // at index 4; otherwise sleep is at index 3.
            if (ChannelManager.getInstance().isEliteL28T || ChannelManager.getInstance().isEliteL42A) {
                mDotViewSize = 5
                actFragment = ActDetailFragment()
            }
            if (actFragment != null) {
                fragments.add(actFragment!!)
            }
            fragments.add(sleepFragment!!)
            // The adapter gets the activity's supportFragmentManager, so the context must be a
            // FragmentActivity or this cast throws.
            adapter = DataViewPagerAdapter(fragments, (context as FragmentActivity).supportFragmentManager)
            pvSpCall?.getDeviceType()
            if (ChannelManager.getInstance().isEliteL28T) {
                adapter?.mCurrentType = "LITE"
            } else {
                adapter?.mCurrentType = "VIBE"
            }
            // Keeps up to five pages on each side of the current one alive, so every metric
            // fragment remains in the pager even while offscreen.
            detail_content?.offscreenPageLimit = 5
            detail_content?.adapter = adapter
            detail_content?.setPageTransformer(false, ZoomOutPageTransformer())
            // The listener is attached before setCurrentItem, so jumping to a nonzero page can
            // already run onPageSelected and its refresh.
            detail_content?.addOnPageChangeListener(listener)

            // Maps the bundle type to a page index and sets the matching title. Only sleep types
            // show the day row, and only CURREMT_TYPE_DAY_SLEEP shows the two sleep views.
            var index = 0
            if (mCurrentSportType == CURREMT_TYPE_WEEK_STEP || mCurrentSportType == CURREMT_TYPE_MONTH_STEP) {
                index = 0
                detail_tv_tittle?.text = getString(R.string.steps1)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_CAL || mCurrentSportType == CURREMT_TYPE_MONTH_CAL) {
                index = 1
                detail_tv_tittle?.text = getString(R.string.calories)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_DIS || mCurrentSportType == CURREMT_TYPE_MONTH_DIS) {
                index = 2
                detail_tv_tittle?.text = getString(R.string.distance)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_ACT || mCurrentSportType == CURREMT_TYPE_MONTH_ACT) {
                index = 3
                detail_tv_tittle?.text = getString(R.string.activity_time)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_SLEEP || mCurrentSportType == CURREMT_TYPE_MONTH_SLEEP || mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                index = 4
                detail_tv_tittle?.text = getString(R.string.sleep)
                dialog_day_ll?.setVisibility(View.VISIBLE)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                if (mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                    detail_tv_beginSleep?.setVisibility(View.VISIBLE)
                    detail_tv_endSleep?.setVisibility(View.VISIBLE)
                    dialog_day_iv?.setBackgroundDrawable(context!!.getResources().getDrawable(R.drawable.white_choice))
                    dialog_week_iv?.setBackgroundDrawable(null)
                    dialog_month_iv?.setBackgroundDrawable(null)
                }
            }
            detail_content?.setCurrentItem(index)

            // For the daily sleep entry, the day span is forced and the day label and setDayData
            // are written directly, mirroring the day branch of setDateViewTime. Every other type
            // goes through setDateViewTime with the default spans.
            if (mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                detail_tv_beginSleep?.setVisibility(View.VISIBLE)
                detail_tv_endSleep?.setVisibility(View.VISIBLE)
                sleepTimeType = CURRENT_CALEANDAR_DAY
                val sdf = SimpleDateFormat("MM/dd/yyyy")
                val sdf2 = SimpleDateFormat("yyyy-MM-dd")
                var tempCal = sdf.format(mCalendar?.getTime())
                var dayIndex = mCalendar?.get(Calendar.DAY_OF_WEEK)
                detail_tv_dateTime?.setText(tempCal + "\n" + DetailManager.getDayOfWeek(dayIndex!!, context))
                if (sleepFragment != null) {
                    val time = sdf2.format(mCalendar?.getTime())
                    sleepFragment?.setDayData(time, mCalendar!!)
                }
            } else {
                setDateViewTime()
            }

        }

        initDotView()

    }


    /**
     * Loads the week that contains the given date. It formats the week's seven days as yyyy-MM-dd
     * strings, fills each metric's slot whose string matches a cache timestamp, and then loads
     * sleep per day from a separate query.
     */
    private fun getSportDataWeek(calendar: Calendar) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val first = sdf.format(DetailManager.getFirstDayOfWeek(calendar.getTime()))
        val second = sdf.format(DetailManager.getSecondDayOfWeek(calendar.getTime()))
        val third = sdf.format(DetailManager.getThridDayOfWeek(calendar.getTime()))
        val forth = sdf.format(DetailManager.getForthDayOfWeek(calendar.getTime()))
        val frith = sdf.format(DetailManager.getFrithDayOfWeek(calendar.getTime()))
        val sixth = sdf.format(DetailManager.getSixthDayOfWeek(calendar.getTime()))
        val seven = sdf.format(DetailManager.getSeventhDayOfWeek(calendar.getTime()))
        var stepDatas = DetailManager.getWeekData()
        var calDatas = DetailManager.getWeekData()
        var disDatas = DetailManager.getWeekData()
        var actDatas = DetailManager.getWeekData()
        var sleepDatas = DetailManager.getWeekData()

        //获取本地缓存
        var caches = pvDbCall?.getWeekSportCacheList(calendar, pvSpCall?.getAccountID())
        if (caches != null && caches.size > 0) {
            isCurrentDate = true
            val size = caches.size
            for (i in 0 until size) {
                val cache = caches[i]
                var timeStamp = cache?.getTimeStamp()
                // A cache whose formatted day matches none of the seven strings is skipped. If two
                // caches share a day, the later one overwrites the earlier.
                var dateTime = sdf.format(Date(timeStamp!! * 1000))
                if (dateTime.equals(first)) {
                    stepDatas[0] = cache!!.step.toFloat()
                    // Calories are stored in units a thousand times smaller than shown; for
                    // example, 25000 displays as 25.0.
                    calDatas[0] = cache!!.calories.toFloat() / 1000
                    disDatas[0] = cache!!.distance.toFloat()
                    actDatas[0] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(second)) {
                    stepDatas[1] = cache!!.step.toFloat()
                    calDatas[1] = cache!!.calories.toFloat() / 1000
                    disDatas[1] = cache!!.distance.toFloat()
                    actDatas[1] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(third)) {
                    stepDatas[2] = cache!!.step.toFloat()
                    calDatas[2] = cache!!.calories.toFloat() / 1000
                    disDatas[2] = cache!!.distance.toFloat()
                    actDatas[2] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(forth)) {
                    stepDatas[3] = cache!!.step.toFloat()
                    calDatas[3] = cache!!.calories.toFloat() / 1000
                    disDatas[3] = cache!!.distance.toFloat()
                    actDatas[3] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(frith)) {
                    stepDatas[4] = cache!!.step.toFloat()
                    calDatas[4] = cache!!.calories.toFloat() / 1000
                    disDatas[4] = cache!!.distance.toFloat()
                    actDatas[4] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(sixth)) {
                    stepDatas[5] = cache!!.step.toFloat()
                    calDatas[5] = cache!!.calories.toFloat() / 1000
                    disDatas[5] = cache!!.distance.toFloat()
                    actDatas[5] = cache!!.sportTime.toFloat()
                } else if (dateTime.equals(seven)) {
                    stepDatas[6] = cache!!.step.toFloat()
                    calDatas[6] = cache!!.calories.toFloat() / 1000
                    disDatas[6] = cache!!.distance.toFloat()
                    actDatas[6] = cache!!.sportTime.toFloat()
                }
            }
            // As in the month loader, this channel replaces distance with values derived from
            // steps.
            if (ChannelManager.getInstance().isEliteOldL28T) {
                //计算一周的公里
                disDatas = DetailManager.getWeekDataL28T(stepDatas)
            }
            stepFragment?.setWeekData(stepDatas, stepDatas, mCurrentWeekIndex)
            calFragment?.setWeekData(calDatas, calDatas, mCurrentWeekIndex)
            disFragment?.setWeekData(disDatas, disDatas, mCurrentWeekIndex)
            actFragment?.setWeekData(actDatas, actDatas, mCurrentWeekIndex)
        } else {
            // Fresh zeroed arrays are pushed, so the fragments clear the previous week's values.
            stepDatas = DetailManager.getWeekData()
            calDatas = DetailManager.getWeekData()
            disDatas = DetailManager.getWeekData()
            actDatas = DetailManager.getWeekData()
            stepFragment?.setWeekData(stepDatas, stepDatas, mCurrentWeekIndex)
            calFragment?.setWeekData(calDatas, calDatas, mCurrentWeekIndex)
            disFragment?.setWeekData(disDatas, disDatas, mCurrentWeekIndex)
            actFragment?.setWeekData(actDatas, actDatas, mCurrentWeekIndex)
        }

        // Returns one list of sleep rows per day; list i fills sleepDatas[i]. The totalling rule
        // depends on the channel.
        val sleeps = pvDbCall?.getWeekDetailSleep(calendar, false, pvSpCall?.getAccountID())

        if (ChannelManager.getInstance().isEliteNewL42A) {
            if (sleeps != null && sleeps.size() > 0) {
                val size = sleeps.size()
                for (i in 0 until size) {
                    val list = sleeps.get(i)
                    sleepDatas[i] = ToolUtil.getSleepTotalTime(list as ArrayList<SleepDB>).toFloat()
                }
                sleepFragment?.setWeekData(sleepDatas, sleepDatas, mCurrentWeekIndex)
            } else {
                sleepFragment?.setWeekData(sleepDatas, sleepDatas, mCurrentWeekIndex)
            }
        }else {
            if (sleeps != null && sleeps.size() > 0) {
                val size = sleeps.size()
                for (i in 0 until size) {
                    val list = sleeps.get(i)
                    // Adds up the total field of each row for that day. For example, rows of 120
                    // and 300 give 420, and an empty or null list gives 0.
                    var dayOfSleepAll = 0f
                    if (list != null && list.size > 0) {
                        val listSize = list.size
                        for (j in 0 until listSize) {
                            val db = list[j]
                            dayOfSleepAll += db.total.toFloat()
                        }
                    }
                    sleepDatas[i] = dayOfSleepAll
                }
                sleepFragment?.setWeekData(sleepDatas, sleepDatas, mCurrentWeekIndex)
            } else {
                sleepFragment?.setWeekData(sleepDatas, sleepDatas, mCurrentWeekIndex)
            }
        }

    }


    /**
     * The first back press only closes an open popup. Otherwise the visit is reported to
     * ApptentiveManager, MainUI is shown, and this screen is removed.
     */
    private fun back() {
        if (popupDataMenu != null && popupDataMenu!!.isShowing()) {
            popupDataMenu!!.dismiss()
            return
        }
        ApptentiveManager.viewSportDetailUI(context)
        changeUI(MainUI::class.java, false)
        deleteUI(SportDataDetailUI::class.java)
    }

    override fun goBack() {
        back()
    }

    private fun getString(id: Int): String {
        return context.getString(id)
    }

    /**
     * Selecting a page reloads data using that page's own span and then updates the title and
     * sleep-only views. This keeps the label correct when swiping between pages whose spans
     * differ.
     */
    val listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {


        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            setDateViewTime()
            setTittleViewState(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Positions follow the order of fragments. Position 3 is the sleep page when no activity
     * fragment was created, and the activity page otherwise.
     */
    fun setTittleViewState(position: Int) {
        when (position) {
            0 -> {
                detail_tv_tittle?.text = getString(R.string.steps1)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            }
            1 -> {
                detail_tv_tittle?.text = getString(R.string.calories)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            }
            2 -> {
                detail_tv_tittle?.text = getString(R.string.distance)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            }
            3 -> if (actFragment == null) {
                detail_tv_tittle?.text = getString(R.string.sleep)
                dialog_day_ll?.setVisibility(View.VISIBLE)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
            } else {
                detail_tv_tittle?.text = getString(R.string.activity_time)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
                dialog_day_ll?.setVisibility(View.GONE)
            }
            4 -> {
                detail_tv_tittle?.text = getString(R.string.sleep)
                dialog_day_ll?.setVisibility(View.VISIBLE)
                detail_tv_beginSleep?.setVisibility(View.GONE)
                detail_tv_endSleep?.setVisibility(View.GONE)
            }
        }
    }


    fun initDotView() {

    }

    companion object {
        /**
         * Log tag used by the LogUtil calls in this class.
         */
        val TAG = SportDataDetailUI::class.java.simpleName
    }
}
