/*
 * Computes day and month boundaries as Int Unix seconds from the default Calendar, and checks
 * whether a date falls later this month or a millisecond time falls today. It also formats
 * exercise start times and minute durations, and maps weekday codes to Monday positions. Each
 * method builds its own Calendar, so no state is shared.
 */
package cn.selnorex.common.utils

import android.content.Context
import cn.threeplus.selnorex.pedometer.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * 当前日的截至时间
     *
     * @return int
     */
    fun getCurrDayEndTime(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        // Milliseconds are divided down to seconds and narrowed to Int, giving the last second of
        // today in the default time zone.
        return (calendar.timeInMillis / 1000).toInt()
    }

    /**
     * 当前月的起始时间
     * @return int
     */
    fun getCurrMonthStartTime(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return (calendar.timeInMillis / 1000).toInt()
    }

    fun getCurrMonthEndTime(): Int {
        val calendar = Calendar.getInstance()
        // getActualMaximum follows the month's real length, so a leap-year February ends on day
        // 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)
        return (calendar.timeInMillis / 1000).toInt()
    }

    /**
     * 初始化二月天数
     */
    fun initFebMonth(year: Int): Int {
        // Gregorian rule: 2024 and 2000 give 29, while 1900 gives 28 as a century year not
        // divisible by 400.
        if (year % 4 == 0 && (year % 400 == 0 || year % 100 != 0)) {
            return 29
        } else {
            return 28
        }
    }

    /**
     * 判断传入的日期是否是本月的【明天以后】
     */
    fun isGreaterThanToday(calendar: Calendar): Boolean {

        val currCalendar = Calendar.getInstance()

        // Only the same year and month count, so a date in next month returns false even though it
        // is after today.
        if (calendar.get(Calendar.YEAR) == currCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) > currCalendar.get(Calendar.DAY_OF_MONTH)) {
            return true
        }
        return false
    }

    fun timeInTwoday(time: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val calender = Calendar.getInstance()
        calender.timeInMillis = currentTime
        calender.set(Calendar.HOUR_OF_DAY, 0)
        calender.set(Calendar.MINUTE, 0)
        calender.set(Calendar.SECOND, 0)
        calender.set(Calendar.MILLISECOND, 0)
        var date: Date
        val beginTime: Long// 今天的起始时间
        val endTime: Long// 今天的结束时间
        date = calender.time
        beginTime = date.time
        // The range runs from today's midnight inclusive to tomorrow's midnight exclusive, and
        // time must be in milliseconds.
        calender.add(Calendar.DAY_OF_MONTH, 1)
        date = calender.time
        endTime = date.time
        return time >= beginTime && time < endTime
    }

    /**
     * @param preCount 正数
     * @return 返回preCount个月前当天零点的时间戳
     */
    fun getPreMonthStartTime(preCount: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Calendar clamps the day when shifting months, so from March 31 with preCount 1 the
        // result is the last day of February.
        calendar.add(Calendar.MONTH, preCount * -1)
        return (calendar.timeInMillis / 1000).toInt()
    }


    fun getNBExerciseStartTime(context: Context, time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time * 1000
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // time arrives in seconds and is scaled to milliseconds. The day of month fills the
        // resource's placeholder, followed by a 24-hour HH:mm time.
        val format = String.format(context.getString(R.string.s_nb_exercise_start_day), day) + SimpleDateFormat(" HH:mm", Locale.CHINA).format(time * 1000L)
        return format
    }

    fun getNBExerciseSportTime(context: Context, time: Int): String {
        // Splits minutes into hours and minutes, so 125 gives 02:05.
        val hour = time / 60
        val minute = time % 60
        val format = String.format(Locale.CHINA,"%02d:%02d", hour, minute)
        return format
    }

    /**
     * 根据当月中周的索引，返回周一所在的日期的位置
     */
    fun returnMondayWeekOfMonth(week: Int): Int {
        var value: Int = 1
        // If week is the Calendar.DAY_OF_WEEK of day 1 (Sunday 1 to Saturday 7), the result is the
        // date of the first Monday. For example, Tuesday 3 gives 7, and any other value gives 1.
        when (week) {
            2 -> value = 1
            1 -> value = 2
            3 -> value = 7
            4 -> value = 6
            5 -> value = 5
            6 -> value = 4
            7 -> value = 3
        }
        return value;
    }


    /**
     * 根据每周的第一天的位置进行返回周一所在的位置日期
     */
    fun returnWeekStartMonday(week: Int, endPos: Int): Int {
        var value: Int = 1
        // Monday (2) gives endPos + 1, and each later weekday code gives one less, with Sunday (1)
        // after Saturday. For example, endPos 10 with week 4 gives 9.
        when (week) {
            2 -> value = endPos + 1
            3 -> value = endPos
            4 -> value = endPos - 1
            5 -> value = endPos - 2
            6 -> value = endPos - 3
            7 -> value = endPos - 4
            1 -> value = endPos - 5
            else -> value = 1
        }
        return value
    }
}
