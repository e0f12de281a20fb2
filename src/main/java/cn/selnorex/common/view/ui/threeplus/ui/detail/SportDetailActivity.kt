/*
 * Shows a paged detail screen for one tracked measure over a day, week or month, with the range
 * chosen from a drop-down popup. The measures are steps, calories, distance, an optional
 * activity-time page, and sleep. onCreate binds the views and builds the popup in initPopu before
 * attaching click listeners. It then adds the pages in init and calls initData, which reads the
 * launch type from the intent extras, selects the page and loads the range. mCalendar holds the
 * shown date and mCurrentCalendarType the range mode; the arrows and popup rows change them, and
 * each change ends in setDateViewTime, which formats the header, reads cached rows through PDB and
 * pushes per-day arrays to the fragments with today's index.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Handles every click itself in onClick, including the three popup rows, which share this
 * listener.
 */
class SportDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Launch type codes read from the "type" extra. Each measure has a week code and a month code,
     * and sleep also has a day code (10); initData maps each group to one pager page.
     */
    val CURREMT_TYPE_WEEK_STEP = 0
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

    /**
     * Range modes held in mCurrentCalendarType. The day row is only made visible for the sleep
     * page.
     */
    val CURRENT_CALEANDAR_DAY = 1
    val CURRENT_CALEANDAR_WEEK = 2
    val CURRENT_CALEANDAR_MONTH = 3

    var detail_iv_back: ImageView? = null
    var detail_tv_tittle: TextView? = null
    var detail_iv_show_type: ImageView? = null
    var detail_tv_dateTime: TextView? = null
    var detail_iv_datePre: ImageView? = null
    /**
     * Sleep start and end icons, shown only in day mode; switching to week or month hides them
     * again.
     */
    var detail_tv_beginSleep: ImageView? = null
    var detail_iv_dateNext: ImageView? = null
    var detail_tv_endSleep: ImageView? = null
    var detail_iv_type_pre: ImageView? = null
    var detail_iv_type_next: ImageView? = null
    var detail_content: NoScrollViewPager? = null

    /**
     * Rows and check marks inside the popup view. They are assigned in initPopu and stay null
     * until it has run.
     */
    var dialog_day_ll: LinearLayout? = null
    var dialog_day_iv: ImageView? = null
    var dialog_week_ll: LinearLayout? = null
    var dialog_week_iv: ImageView? = null
    var dialog_month_ll: LinearLayout? = null
    var dialog_month_iv: ImageView? = null

    /**
     * Pages in the order step, calories, distance, optional activity, sleep. The sleep page is at
     * position 4 when the activity page exists and at 3 otherwise.
     */
    var fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    var adapter: DataViewPagerAdapter? = null
    var activity: Activity? = null
    var stepFragment: StepDetailFragment? = null
    var calFragment: CalDetailFragment? = null
    var disFragment: DisDetailFragment? = null
    var actFragment: ActDetailFragment? = null
    var sleepFragment: SleepDetailFragment? = null

    var bundle: Bundle? = null
    /**
     * Stays -1 until initData reads the launch type.
     */
    var mCurrentSportType: Int = -1
    var mCurrentCalendarType: Int = CURRENT_CALEANDAR_WEEK
    var mUnit: Int = 1
    var mDotViewSize: Int = 4
    /**
     * Zero-based position of today within the month and the week, passed to every fragment with
     * its data. For example, on a Sunday DAY_OF_WEEK is 1, so mCurrentWeekIndex is 0; on the 15th,
     * mCurrentMonthIndex is 14.
     */
    var mCurrentMonthIndex: Int = 0
    var mCurrentWeekIndex: Int = 0
    val pvDbCall = PDB
    val pvSpCall = PSP

    /**
     * mCalendar is the date being shown and is moved by the arrows. mCalendarTAG is the moment
     * initData ran and caps how far week mode can move forward.
     */
    var mCalendar: Calendar? = null
    var mCalendarTAG: Calendar? = null
    var popupDataMenu: PopupWindow? = null
    /**
     * Set true only when a week query returns rows; no shown code sets it back to false.
     */
    var isCurrentDate = false


    companion object {
        val TAG = SportDetailActivity::class.java.simpleName
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_detail)
        // Restored from saved state: bring the main screen back up
        if (savedInstanceState != null) {
            startActivity(Intent(this, ThreePlusMainActivity::class.java))
        }
        // Setup continues in this instance even after the main screen was started above.
        activity = this
        detail_iv_back = findViewById<ImageView>(R.id.detail_iv_back)
        detail_tv_tittle = findViewById<TextView>(R.id.detail_tv_tittle)
        detail_iv_show_type = findViewById<ImageView>(R.id.detail_iv_show_type)
        detail_tv_dateTime = findViewById<TextView>(R.id.detail_tv_dateTime)
        detail_iv_datePre = findViewById<ImageView>(R.id.detail_iv_datePre)
        detail_tv_beginSleep = findViewById<ImageView>(R.id.detail_tv_beginSleep)
        detail_iv_dateNext = findViewById<ImageView>(R.id.detail_iv_dateNext)
        detail_tv_endSleep = findViewById<ImageView>(R.id.detail_tv_endSleep)
        detail_iv_type_pre = findViewById<ImageView>(R.id.detail_iv_type_pre)
        detail_iv_type_next = findViewById<ImageView>(R.id.detail_iv_type_next)
        detail_content = findViewById<NoScrollViewPager>(R.id.detail_content)
        // Must run before the listeners below because it assigns the dialog_* rows. If it ran
        // later, the safe calls on those still-null rows would skip silently and the popup rows
        // would never respond.
        initPopu();
        var intent = intent
        bundle = intent.extras
        detail_iv_back?.setOnClickListener(this)
        detail_iv_show_type?.setOnClickListener(this)
        detail_iv_type_pre?.setOnClickListener(this)
        detail_iv_type_next?.setOnClickListener(this)
        detail_iv_datePre?.setOnClickListener(this)
        detail_iv_dateNext?.setOnClickListener(this)
        dialog_day_ll?.setOnClickListener(this)
        dialog_week_ll?.setOnClickListener(this)
        dialog_month_ll?.setOnClickListener(this)
        // init builds the pages before initData selects one. initData then runs a second time 50
        // ms later, which resets mCalendar and mCalendarTAG to the current time and reloads all
        // data, discarding any date moved to in between.
        init()
        initData()
        Handler().postDelayed(object :Runnable{
            override fun run() {
                initData()
            }

        },50)
    }

    /**
     * The first back press only closes an open popup. Only a press with the popup closed reports
     * to ApptentiveManager, sets result 1 and finishes.
     */
    private fun back() {
        if (popupDataMenu?.isShowing == true) {
            popupDataMenu?.dismiss()
            return
        }
        ApptentiveManager.viewSportDetailUI(activity!!)
        setResult(1)
        finish()
    }

    override fun onDestroy() {
        setResult(1)
        super.onDestroy()
    }


    /**
     * The back key closes an open popup and consumes the event; any other case falls through to
     * the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (popupDataMenu?.isShowing!!) {
                popupDataMenu?.dismiss()
                return true
            }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Routes header, arrow and popup clicks. Every date or mode change ends in setDateViewTime,
     * which reloads data for the new range.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.detail_iv_back -> {
                back()
            }

            R.id.detail_iv_show_type -> {
                if (popupDataMenu?.isShowing == true) {
                    popupDataMenu?.dismiss()
                } else {
                    popupDataMenu?.showAsDropDown(detail_iv_show_type, 0, 0, Gravity.END)
                }
            }
            // Pages through the measures. The position passed can be -1 or one past the last page,
            // which leaves the bounds to the pager.
            R.id.detail_iv_type_pre -> {
                detail_content?.setCurrentItem(detail_content?.getCurrentItem()!! - 1)
            }
            R.id.detail_iv_type_next -> {
                detail_content?.setCurrentItem(detail_content?.getCurrentItem()!! + 1)
            }
            // There is no lower bound here. Day mode steps back 1 day, week mode 7 days and month
            // mode one calendar month, where Calendar clamps the day (the 31st of a month becomes
            // the last day of a shorter previous month).
            R.id.detail_iv_datePre -> {
                if (mCurrentCalendarType == CURRENT_CALEANDAR_DAY) {
                    mCalendar?.add(Calendar.DAY_OF_MONTH, -1)
                } else if (mCurrentCalendarType == CURRENT_CALEANDAR_WEEK) {
                    mCalendar?.add(Calendar.DAY_OF_MONTH, -7)
                } else if (mCurrentCalendarType == CURRENT_CALEANDAR_MONTH) {
                    mCalendar?.add(Calendar.MONTH, -1)
                }
                // sleepFragment is told of the change before setDateViewTime reloads data for the
                // new date.
                sleepFragment?.dateChange()
                setDateViewTime()
            }
            // Moving forward is refused with a toast once the shown range reaches today.
            R.id.detail_iv_dateNext -> {
                // Starts as now. Day and month modes use it as the today bound.
                var nextCalendar = Calendar.getInstance()
                if (mCurrentCalendarType == CURRENT_CALEANDAR_DAY) {
                    if (DetailManager.isBigerorEqualDay(mCalendar, nextCalendar)) {
                        ToastUtil.showToast(activity!!, R.string.s_activity_no_more_data)
                        return
                    }
                    mCalendar?.add(Calendar.DAY_OF_MONTH, 1)
                } else if (mCurrentCalendarType == CURRENT_CALEANDAR_WEEK) {
                    // Step forward by at most one week
                    nextCalendar.time = mCalendar?.time
                    // nextCalendar now copies mCalendar. The step is the DetailManager.diffDate
                    // result between now and that copy, capped at 7: for example, 10 gives 7 and 3
                    // gives 3.
                    var diff: Int? = DetailManager.diffDate(Calendar.getInstance(), nextCalendar)
                    if (diff!! > 7) diff = 7
                    nextCalendar.add(Calendar.DAY_OF_MONTH, diff)
                    // The move is refused when mCalendar is already at or past today, or when the
                    // stepped date still lies in mCalendar's week. This means a short step near
                    // today is not applied at all.
                    if (DetailManager.isBigerorEqualDay(mCalendar, Calendar.getInstance()) || DetailManager.isInSameWeek(mCalendar, nextCalendar)) {
                        ToastUtil.showToast(activity!!, R.string.s_activity_no_more_data)
                        return
                    }
                    // mCalendar moves by the same capped step that was tested on nextCalendar.
                    mCalendar?.add(Calendar.DAY_OF_MONTH, diff)
                } else if (mCurrentCalendarType == CURRENT_CALEANDAR_MONTH) {
                    // nextCalendar is still now here, so the move is refused while mCalendar lies
                    // in the current month.
                    if (DetailManager.isBigerorEqualDay(mCalendar, Calendar.getInstance()) || DetailManager.isInSameMonth(mCalendar, nextCalendar)) {
                        ToastUtil.showToast(activity!!, R.string.s_activity_no_more_data)
                        return
                    }
                    // The month is added first, with Calendar clamping overflow (the 31st plus one
                    // month lands on the last day of a shorter month). The day is then set to 1,
                    // so month mode always continues from the first of the month.
                    mCalendar?.add(Calendar.MONTH, 1)
                    mCalendar?.set(Calendar.DAY_OF_MONTH, 1)
                }

                sleepFragment?.dateChange()
                setDateViewTime()
            }
            // Day mode shows the sleep icons, moves the check mark to the day row and closes the
            // popup, then loads one day of sleep.
            R.id.dialog_day_ll -> {
                mCurrentCalendarType = CURRENT_CALEANDAR_DAY
                detail_tv_beginSleep?.visibility = View.VISIBLE
                detail_tv_endSleep?.visibility = View.VISIBLE
                dialog_day_iv?.setBackgroundDrawable(resources.getDrawable(R.drawable.white_choice))
                dialog_week_iv?.setBackgroundDrawable(null)
                dialog_month_iv?.setBackgroundDrawable(null)
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
            // The week and month rows hide the sleep icons and move the check mark in the same way
            // before reloading.
            R.id.dialog_week_ll -> {
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                mCurrentCalendarType = CURRENT_CALEANDAR_WEEK
                dialog_day_iv?.setBackgroundDrawable(null)
                dialog_week_iv?.setBackgroundDrawable(resources.getDrawable(R.drawable.white_choice))
                dialog_month_iv?.setBackgroundDrawable(null)
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
            R.id.dialog_month_ll -> {
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                mCurrentCalendarType = CURRENT_CALEANDAR_MONTH
                dialog_day_iv?.setBackgroundDrawable(null)
                dialog_week_iv?.setBackgroundDrawable(null)
                dialog_month_iv?.setBackgroundDrawable(resources.getDrawable(R.drawable.white_choice))
                popupDataMenu?.dismiss()
                setDateViewTime()
            }
        }
    }

    private fun initPopu() {
        // Built once per activity. The dialog_* fields point into this view and are reused each
        // time the popup is shown.
        var popupDataMenuView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)?.inflate(R.layout.detail_calendar_ui, null)
        popupDataMenu = PopupWindow(popupDataMenuView)
        popupDataMenu?.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupDataMenu?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog_day_ll = popupDataMenuView?.findViewById<LinearLayout>(R.id.dialog_day_ll)
        dialog_day_iv = popupDataMenuView?.findViewById<ImageView>(R.id.dialog_day_iv)
        dialog_week_ll = popupDataMenuView?.findViewById<LinearLayout>(R.id.dialog_week_ll)
        dialog_week_iv = popupDataMenuView?.findViewById<ImageView>(R.id.dialog_week_iv)
        dialog_month_ll = popupDataMenuView?.findViewById<LinearLayout>(R.id.dialog_month_ll)
        dialog_month_iv = popupDataMenuView?.findViewById<ImageView>(R.id.dialog_month_iv)
        // A touch outside the popup dismisses it.
        popupDataMenu?.isOutsideTouchable = true
    }

    /**
     * The order in which fragments are added fixes the positions that initData and
     * setTittleViewState rely on. actFragment only exists when isEliteL28T is true, so every later
     * call on it goes through a null-safe call.
     */
    private fun init() {
        stepFragment = StepDetailFragment()
        calFragment = CalDetailFragment()
        disFragment = DisDetailFragment()
        sleepFragment = SleepDetailFragment()
        fragments.add(stepFragment as Fragment)
        fragments.add(calFragment as Fragment)
        fragments.add(disFragment as Fragment)
        if(ChannelManager.getInstance().isEliteL28T()){
            mDotViewSize = 5
            actFragment = ActDetailFragment()
        }
        actFragment?.apply {
            fragments.add(this)
        }
        fragments.add(sleepFragment as Fragment)
        adapter = DataViewPagerAdapter(fragments, supportFragmentManager)
        pvSpCall.getDeviceType()
        if(ChannelManager.getInstance().isEliteL28T()){
            // The adapter type string follows the same channel check that decides whether the
            // activity page exists.
            adapter?.mCurrentType = "LITE"
        }else{
            adapter?.mCurrentType = "VIBE"
        }
        // A limit of 5 keeps every page alive (there are at most five), so pages off screen still
        // hold the arrays pushed to them.
        detail_content?.setOffscreenPageLimit(5)
        detail_content?.setAdapter(adapter)
        detail_content?.setPageTransformer(false, ZoomOutPageTransformer())
        detail_content?.addOnPageChangeListener(listener)
    }

    /**
     * Resets both calendars to now and derives today's indexes. Then, only when extras exist, it
     * maps the launch type to a title, page and icon state and loads data; without extras nothing
     * is loaded here.
     */
    fun initData() {
        mCalendar = Calendar.getInstance()
        mCalendarTAG = Calendar.getInstance()
        var calendar = Calendar.getInstance()
        mCurrentWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        mCurrentMonthIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        mUnit = MSP.INSTANCE.getUnit()
        var index = 0
        if (bundle != null) {
            // A missing "type" key reads as 0, the week-steps code.
            mCurrentSportType = bundle?.getInt("type")!!
            LogUtil.e(TAG,"mCurrentSportType = "+mCurrentSportType)
            // The step, calories and distance codes select pages 0 to 2 and hide the day row,
            // since day mode is offered only for sleep.
            if (mCurrentSportType == CURREMT_TYPE_WEEK_STEP || mCurrentSportType == CURREMT_TYPE_MONTH_STEP) {
                detail_tv_tittle?.setText(getString(R.string.steps1))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
                index = 0
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_CAL || mCurrentSportType == CURREMT_TYPE_MONTH_CAL) {
                detail_tv_tittle?.setText(getString(R.string.calories))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
                index = 1
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_DIS || mCurrentSportType == CURREMT_TYPE_MONTH_DIS) {
                detail_tv_tittle?.setText(getString(R.string.distance))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
                index = 2
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_ACT || mCurrentSportType == CURREMT_TYPE_MONTH_ACT) {
                detail_tv_tittle?.setText(getString(R.string.activity_time))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
                index = 3
            } else if (mCurrentSportType == CURREMT_TYPE_WEEK_SLEEP || mCurrentSportType == CURREMT_TYPE_MONTH_SLEEP
                    || mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                detail_tv_tittle?.setText(getString(R.string.sleep))
                dialog_day_ll?.visibility = View.VISIBLE
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                if (mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                    detail_tv_beginSleep?.visibility = View.VISIBLE
                    detail_tv_endSleep?.visibility = View.VISIBLE
                    dialog_day_iv?.setBackgroundDrawable(resources.getDrawable(R.drawable.white_choice))
                    dialog_week_iv?.setBackgroundDrawable(null)
                    dialog_month_iv?.setBackgroundDrawable(null)
                }
                index = 4
            }
            // The day-sleep block below runs after this selection, so icons hidden by
            // setTittleViewState during a page-change callback are shown again.
            detail_content?.setCurrentItem(index)

            // The day sleep code switches to day mode and loads that day in the same way as the
            // day branch of setDateViewTime.
            if (mCurrentSportType == CURREMT_TYPE_DAY_SLEEP) {
                detail_tv_beginSleep?.visibility = View.VISIBLE
                detail_tv_endSleep?.visibility = View.VISIBLE
                mCurrentCalendarType = CURRENT_CALEANDAR_DAY
                var sdf = SimpleDateFormat("MM/dd/yyyy")
                var sdfr = SimpleDateFormat("yyyy-MM-dd")
                var day = sdf.format(mCalendar?.time)
                var week = DetailManager.getDayOfWeek(mCalendar?.get(Calendar.DAY_OF_WEEK)!!, activity!!)
                detail_tv_dateTime?.setText(day + "\n" + week)
                val date = sdfr.format(mCalendar?.time)
                sleepFragment?.setDayData(date, mCalendar!!)
            } else {
                setDateViewTime()
            }
        }
    }

    /**
     * Logs scroll events. On a page selection, day mode drops back to week because only sleep
     * offers days, and the title is then updated for the new position.
     */
    val listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {
            Log.e(SportDataDetailUI.TAG, "p0 = " + p0)
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            Log.e(SportDataDetailUI.TAG, "p0 = " + p0 + ",p1 = " + p1 + ",p2 = " + p2)
        }

        override fun onPageSelected(position: Int) {
            if (mCurrentCalendarType == CURRENT_CALEANDAR_DAY) {
                mCurrentCalendarType = CURRENT_CALEANDAR_WEEK
                dialog_day_iv?.setBackgroundDrawable(null)
                dialog_week_iv?.setBackgroundDrawable(resources.getDrawable(R.drawable.white_choice))
                dialog_month_iv?.setBackgroundDrawable(null)
                setDateViewTime()
            }
            setTittleViewState(position)
        }
    }

    /**
     * Formats the header for the current mode and loads that mode's data from the database into
     * the fragments.
     */
    fun setDateViewTime() {
        // Day mode shows the date as MM/dd/yyyy above the weekday name, and sleepFragment receives
        // the same date as yyyy-MM-dd text together with mCalendar.
        if (mCurrentCalendarType == CURRENT_CALEANDAR_DAY) {
            var sdf = SimpleDateFormat("MM/dd/yyyy")
            var sdfr = SimpleDateFormat("yyyy-MM-dd")
            var day = sdf.format(mCalendar?.time)
            var week = DetailManager.getDayOfWeek(mCalendar?.get(Calendar.DAY_OF_WEEK)!!, activity!!)
            detail_tv_dateTime?.setText(day + "\n" + week)
            val date = sdfr.format(mCalendar?.time)
            sleepFragment?.setDayData(date, mCalendar!!)
        } else if (mCurrentCalendarType == CURRENT_CALEANDAR_WEEK) {
            // Week mode never goes past mCalendarTAG: a later mCalendar is replaced by a clone, so
            // later add calls on mCalendar cannot move mCalendarTAG.
            if (mCalendar?.time?.time!! > mCalendarTAG?.time?.time!!) {
                mCalendar = mCalendarTAG?.clone() as Calendar

            }
            val sdf = SimpleDateFormat("MM/dd")
            var sdfStart = sdf.format(DetailManager.getFirstDayOfWeek(mCalendar?.time!!))
            var sdfEnd = sdf.format(DetailManager.getLastDayOfWeek(mCalendar?.time!!))
            // The header shows the first and last day of mCalendar's week as MM/dd joined by a
            // dash, as DetailManager computes them.
            detail_tv_dateTime?.setText(sdfStart + "-" + sdfEnd)
            getSportDataWeek(mCalendar!!)
        } else if (mCurrentCalendarType == CURRENT_CALEANDAR_MONTH) {
            // Month mode has no such clamp; the header is MM/yyyy.
            val sdf = SimpleDateFormat("MM/yyyy")
            var month = sdf.format(mCalendar?.time)
            detail_tv_dateTime?.setText(month)
            getSportMonthData(mCalendar);
        }
    }

    /**
     * Position 3 means sleep unless the activity page exists (isEliteL28T), matching the order
     * built in init. Only the sleep positions show the day row, and every position hides the sleep
     * icons.
     */
    fun setTittleViewState(position: Int) {
        when (position) {
            0 -> {
                detail_tv_tittle?.setText(getString(R.string.steps1))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
            }
            1 -> {
                detail_tv_tittle?.setText(getString(R.string.calories))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
            }
            2 -> {
                detail_tv_tittle?.setText(getString(R.string.distance))
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
                dialog_day_ll?.visibility = View.GONE
            }
            3 -> {
                if(!ChannelManager.getInstance().isEliteL28T()){
                    detail_tv_tittle?.setText(getString(R.string.sleep))
                    dialog_day_ll?.visibility = View.VISIBLE
                    detail_tv_beginSleep?.visibility = View.GONE
                    detail_tv_endSleep?.visibility = View.GONE
                }else{
                    detail_tv_tittle?.setText(getString(R.string.activity_time))
                    detail_tv_beginSleep?.visibility = View.GONE
                    detail_tv_endSleep?.visibility = View.GONE
                    dialog_day_ll?.visibility = View.GONE
                }
            }
            4 -> {
                detail_tv_tittle?.setText(getString(R.string.sleep))
                dialog_day_ll?.visibility = View.VISIBLE
                detail_tv_beginSleep?.visibility = View.GONE
                detail_tv_endSleep?.visibility = View.GONE
            }
        }
    }


    /**
     * Fills four fresh arrays from DetailManager.getMonth with the month's cached sport rows, and
     * then a fifth with sleep. Each array is pushed to its fragment with today's month index.
     */
    private fun getSportMonthData(calendar: Calendar?) {
        var sdfAll = SimpleDateFormat("yyyy-MM-dd");
        var sdfIndex = SimpleDateFormat("dd");
        var sdfMonth = SimpleDateFormat("yyyy-MM")
        val month = DetailManager.getMonth()
        val monthCal = DetailManager.getMonth()
        val monthDis = DetailManager.getMonth()
        val monthAct = DetailManager.getMonth()
        val monthSportData = pvDbCall?.getMonthSportCacheList(calendar, pvSpCall.getAccountID())
        if (monthSportData != null && monthSportData.size > 0) {
            val monthSize = monthSportData.size
            for (i in 0..monthSize - 1) {
                val monthSportDb = monthSportData.get(i)
                // Timestamps are multiplied by 1000 for Date, so they are read as seconds. The day
                // of month parsed from the dd text is the slot index: a row from the 9th gives
                // "09", which becomes 9.
                val timeIndex = sdfIndex.format(Date(monthSportDb?.getTimeStamp()!! * 1000))
                val index = Integer.parseInt(timeIndex)
                DetailManager.buildData(month, monthCal, monthDis, monthAct, monthSportDb, index)
            }
        }
        var dis = monthDis
        // When isEliteOldL28T is true, distance is derived from the step array instead of the
        // stored distances.
        if(ChannelManager.getInstance().isEliteOldL28T()){
            dis = DetailManager.getMonDataL28T(month)
        }

        stepFragment?.setMonthData(month, month, mCurrentMonthIndex)
        calFragment?.setMonthData(monthCal, monthCal, mCurrentMonthIndex)
        disFragment?.setMonthData(dis, dis, mCurrentMonthIndex)
        // apply on a null actFragment skips the call, so channels without the activity page push
        // nothing to it.
        actFragment?.apply {
            actFragment?.setMonthData(monthAct, monthAct, mCurrentMonthIndex)
        }
        val monthSleep = DetailManager.getMonth()
        var monthSleepData = pvDbCall.getMonthSleep(calendar, pvSpCall.getAccountID())
        // The fragment is updated either way. When DetailManager.judgeSleepDatas rejects the rows,
        // it receives the untouched array from getMonth.
        if (DetailManager.judgeSleepDatas(monthSleepData)) {
            DetailManager.buildSleepMonthData(monthSleep, monthSleepData)
            sleepFragment?.setMonthData(monthSleep, monthSleep, mCurrentMonthIndex)
        } else {
            LogUtil.e(SportDataDetailUI.TAG, "本地数据没有该月的睡眠数据，联网请求中...")
            sleepFragment?.setMonthData(monthSleep, monthSleep, mCurrentMonthIndex)
        }
    }


    /**
     * Builds the seven dates of the calendar's week as yyyy-MM-dd text, and matches each cached
     * row to one of them by formatting its timestamp the same way.
     */
    private fun getSportDataWeek(calendar: Calendar) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val dayWeekFirst = sdf.format(DetailManager.getFirstDayOfWeek(calendar?.time!!))
        val dayWeekSecond = sdf.format(DetailManager.getSecondDayOfWeek(calendar?.time!!))
        val dayWeekThird = sdf.format(DetailManager.getThridDayOfWeek(calendar?.time!!))
        val dayWeekForth = sdf.format(DetailManager.getForthDayOfWeek(calendar?.time!!))
        val dayWeekFrith = sdf.format(DetailManager.getFrithDayOfWeek(calendar?.time!!))
        val dayWeekSixth = sdf.format(DetailManager.getSixthDayOfWeek(calendar?.time!!))
        val dayWeekSeventh = sdf.format(DetailManager.getSeventhDayOfWeek(calendar?.time!!))
        val weekStep = DetailManager.getWeekData()
        val weekCal = DetailManager.getWeekData()
        val weekDis = DetailManager.getWeekData()
        val weekAct = DetailManager.getWeekData()
        val weekSleep = DetailManager.getWeekData()
        val weekSportData = pvDbCall?.getWeekSportCacheList(calendar, pvSpCall.getAccountID())
        if (weekSportData != null && weekSportData.size > 0) {
            isCurrentDate = true
            val weekSize = weekSportData.size
            // Rows outside the week match no date and are dropped. A later row for the same day
            // overwrites an earlier one.
            for (i in 0..weekSize - 1) {
                val weekSportDb = weekSportData.get(i)
                val timeInterval = weekSportDb?.getTimeStamp()!!
                val currentStr = sdf.format(Date(timeInterval * 1000))
                if (currentStr == dayWeekFirst) {
                    weekStep[0] = weekSportDb?.getStep()!!.toFloat()
                    // Calories are divided by 1000 before charting: a stored 2500 becomes 2.5.
                    weekCal[0] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[0] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[0] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekSecond) {
                    weekStep[1] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[1] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[1] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[1] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekThird) {
                    weekStep[2] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[2] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[2] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[2] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekForth) {
                    weekStep[3] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[3] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[3] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[3] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekFrith) {
                    weekStep[4] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[4] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[4] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[4] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekSixth) {
                    weekStep[5] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[5] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[5] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[5] = weekSportDb?.getSportTime()!!.toFloat()
                } else if (currentStr == dayWeekSeventh) {
                    weekStep[6] = weekSportDb?.getStep()!!.toFloat()
                    weekCal[6] = weekSportDb?.getCalories()!!.toFloat() / 1000
                    weekDis[6] = weekSportDb?.getDistance()!!.toFloat()
                    weekAct[6] = weekSportDb?.getSportTime()!!.toFloat()
                }
            }
            var dis = weekDis
            if(ChannelManager.getInstance().isEliteOldL28T()){
                // When isEliteOldL28T is true, the distance chart is derived from the step array.
                dis = DetailManager.getWeekDataL28T(weekStep)
            }
            // Each fragment receives the same array for both arguments, along with today's weekday
            // index.
            stepFragment?.setWeekData(weekStep, weekStep, mCurrentWeekIndex)
            calFragment?.setWeekData(weekCal, weekCal, mCurrentWeekIndex)
            disFragment?.setWeekData(dis, dis, mCurrentWeekIndex)
            actFragment?.apply {
                actFragment?.setWeekData(weekAct, weekAct, mCurrentWeekIndex)
            }

        } else {
            // With no rows, fresh arrays from getWeekData are sent, so each page still receives
            // data for the newly shown week.
            val weekStep = DetailManager.getWeekData()
            val weekCal = DetailManager.getWeekData()
            val weekDis = DetailManager.getWeekData()
            val weekAct = DetailManager.getWeekData()
            stepFragment?.setWeekData(weekStep, weekStep, mCurrentWeekIndex)
            calFragment?.setWeekData(weekCal, weekCal, mCurrentWeekIndex)
            disFragment?.setWeekData(weekDis, weekDis, mCurrentWeekIndex)
            actFragment?.apply {
                actFragment?.setWeekData(weekAct, weekAct, mCurrentWeekIndex)
            }

        }
        // Sleep is read separately. Entry j of the result fills weekSleep slot j, so the result's
        // order is taken as the week's day order.
        val weekSleepData = pvDbCall?.getWeekDetailSleep(calendar, false, pvSpCall.getAccountID())
        // When isEliteNewL42A is true, each day's value comes from ToolUtil.getSleepTotalTime over
        // that day's records. Otherwise it is the sum of each record's getTotal.
        if(ChannelManager.getInstance().isEliteNewL42A()){
            if (weekSleepData != null && weekSleepData.size() > 0) {
                val weekDetailSleepSize = weekSleepData.size();
                for (j in 0..weekDetailSleepSize - 1) {
                    val dayData = weekSleepData.get(j)
                    weekSleep[j] = ToolUtil.getSleepTotalTime(dayData as ArrayList<SleepDB>).toFloat()
                }
                sleepFragment?.setWeekData(weekSleep, weekSleep, mCurrentWeekIndex)
            } else {
                sleepFragment?.setWeekData(weekSleep, weekSleep, mCurrentWeekIndex)
            }
        }else{
            if (weekSleepData != null && weekSleepData.size() > 0) {
                val weekDetailSleepSize = weekSleepData.size();
                for (j in 0..weekDetailSleepSize - 1) {
                    val dayData = weekSleepData.get(j)
                    // A null or empty day leaves hout at 0, so that day's slot is 0.
                    var hout = 0f
                    if (dayData != null && dayData.size > 0) {
                        val daySize = dayData.size
                        for (s in 0..daySize - 1) {
                            val dbData = dayData.get(s)
                            hout += dbData?.getTotal()?.toFloat()!!
                        }
                    }
                    weekSleep[j] = hout
                }
                // sleepFragment is updated in both branches; with no sleep rows it receives the
                // untouched array from getWeekData.
                sleepFragment?.setWeekData(weekSleep, weekSleep, mCurrentWeekIndex)
            } else {
                sleepFragment?.setWeekData(weekSleep, weekSleep, mCurrentWeekIndex)
            }
        }

    }
}
