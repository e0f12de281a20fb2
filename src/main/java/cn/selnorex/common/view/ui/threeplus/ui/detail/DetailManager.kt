/*
 * Date and chart helpers for the detail screens, plus the sleep parsing that feeds them; the
 * object holds no state, so every method works only on its arguments. Week helpers pin dates into
 * a Sunday-first week, and the comparison helpers work on Calendar values. Per-day step, calorie,
 * distance and activity arrays come from getMonth or getWeekData and are filled slot by slot from
 * SportCacheDB rows by buildData. Sleep text is parsed by getSleepDBList into numbered SleepBT
 * records. getOneDaySleepTimeList, or the L42P variant chosen through ChannelManager, then groups
 * those records into AWAKE, LIGHT and DEEP lists of SleepTime start/end pairs.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.content.Context

import cn.selnorex.bluetooth.mode.SleepBT
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.db.mode.SportCacheDB
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap

object DetailManager {

    /**
     * Calendar numbers its days SUNDAY = 1 through SATURDAY = 7, and each is mapped to a localized
     * string; any other value, such as 0 or 8, falls to the fixed text "Monday", which is not read
     * from resources.
     */
    fun getDayOfWeek(day: Int, context: Context): String {
        when (day) {
            Calendar.SUNDAY -> return context.getString(R.string.s_sunday)
            Calendar.MONDAY -> return context.getString(R.string.s_monday)
            Calendar.TUESDAY -> return context.getString(R.string.s_tuesday)
            Calendar.WEDNESDAY -> return context.getString(R.string.s_wednesday)
            Calendar.THURSDAY -> return context.getString(R.string.s_thursday)
            Calendar.FRIDAY -> return context.getString(R.string.s_friday)
            Calendar.SATURDAY -> return context.getString(R.string.s_saturday)
            else -> return "Monday"
        }
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getFirstDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        // firstDayOfWeek must be set before DAY_OF_WEEK is changed so the new weekday resolves
        // inside a Sunday-started week; for a Wednesday input the result is the Sunday three days
        // earlier, and a Sunday input returns itself, with the time of day kept in both cases.
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getSecondDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 1 equals Calendar.MONDAY, so this returns the Monday of the Sunday-started week
        // containing date, keeping its time of day.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 1)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getThridDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 2 is TUESDAY; for a Saturday input the result is the Tuesday four days earlier,
        // because the week runs Sunday to Saturday.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 2)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getForthDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 3 is WEDNESDAY within the same Sunday-started week.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 3)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getFrithDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 4 is THURSDAY within the same Sunday-started week.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 4)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getSixthDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 5 is FRIDAY within the same Sunday-started week.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 5)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getSeventhDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // SUNDAY + 6 is SATURDAY, the last day of a Sunday-started week, so for a Sunday input
        // this moves six days forward.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 6)
        return c.time
    }

    /**
     * 获取当前周中的天数 星期天为某周的第一天并指定天数
     */
    fun getLastDayOfWeek(date: Date): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // Gives the same result as getSeventhDayOfWeek: the Saturday ending the Sunday-started
        // week that contains date.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek + 6)
        return c.time
    }

    /**
     * 获取指定天数，星期天为某周的第一天
     */
    fun getDayOfWeek(date: Date, i: Int): Date {
        val c = GregorianCalendar()
        c.firstDayOfWeek = Calendar.SUNDAY
        c.time = date
        // The date is first moved back to the week's Sunday and then shifted by i days, so i = 3
        // gives that week's Wednesday, i = 7 the next Sunday, and a negative i moves into earlier
        // weeks.
        c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek)
        c.add(Calendar.DATE, i)
        return c.time
    }

    /**
     * 计算两个日期时间差
     *
     * @return 返回相差的天数
     */
    fun diffDate(date1: Calendar?, date2: Calendar?): Int? {
        // Although both parameters are nullable, a null argument throws NullPointerException here,
        // and a non-null result is always returned.
        val longvalue1 = date1?.timeInMillis ?: throw NullPointerException()
        val longvalue2 = date2?.timeInMillis ?: throw NullPointerException()
        val div = 24 * 60 * 60 * 1000L
        // Each instant is cut to whole days since the epoch before subtracting, so the count is of
        // UTC day boundaries crossed, not of full 24-hour spans; 23:00 and 01:00 the next UTC day
        // give 1, while 00:10 and 23:50 of the same UTC day give 0. The result is positive when
        // date1 is later.
        return (longvalue1 / div - longvalue2 / div).toInt()
    }

    /**
     * 判断当前日期所在的月份是否一样
     */
    fun isInSameMonth(date1: Calendar?, date2: Calendar?): Boolean {
        val day1 = date1?.get(Calendar.MONTH)
        val day2 = date2?.get(Calendar.MONTH)
        val year1 = date1?.get(Calendar.YEAR)
        val year2 = date2?.get(Calendar.YEAR)
        // Month and year must both match; if both Calendars are null every value is null and the
        // result is true, and if only one is null it is false.
        return day1 == day2 && year1 == year2
    }

    /**
     * 判断当前日期所在的周是否一样
     */
    fun isInSameWeek(date1: Calendar?, date2: Calendar?): Boolean {
        date1?.firstDayOfWeek = Calendar.SUNDAY
        date2?.firstDayOfWeek = Calendar.SUNDAY
        // This changes firstDayOfWeek on the callers' own Calendar objects. The week number is
        // compared, and equal numbers count only for dates less than a month apart, so a week
        // that spans New Year stays one week. Two nulls compare equal, and one null gives false.
        return date1?.get(Calendar.WEEK_OF_YEAR) == date2?.get(Calendar.WEEK_OF_YEAR) &&
            Math.abs((date1?.timeInMillis ?: 0L) - (date2?.timeInMillis ?: 0L)) < 31L * 24 * 3600 * 1000
    }

    /**
     * 判断date1所在的日期是否大于等于date2所在的日期
     */
    fun isBigerorEqualDay(date1: Calendar?, date2: Calendar?): Boolean {
        // The !! operators below throw NullPointerException when either argument is null.
        val l1 = date1?.timeInMillis
        val l2 = date2?.timeInMillis
        // yyyyMMdd strings in the default time zone sort in the same order as the dates, so
        // comparing them ignores the time of day; two instants on the same day compare equal and
        // give true.
        val formater = SimpleDateFormat("yyyyMMdd")
        val str1 = formater.format(Date(l1!!))
        val str2 = formater.format(Date(l2!!))
        return str1.compareTo(str2) >= 0
    }

    /**
     * 根据时间字符串获取时间戳（秒）
     */
    @Throws(ParseException::class)
    fun getTimeStamp(timeString: String): Long {
        // The text is read in the device's default time zone, and text that does not match the
        // pattern throws ParseException; the milliseconds are divided down to whole seconds.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(timeString)
        return date.time / 1000
    }

    /**
     * 默认31个数据  step
     */
    fun getMonth(): FloatArray {
        // One zeroed slot per day of the month; buildData stores day d at index d - 1, so the 31
        // slots cover days 1 to 31.
        return FloatArray(31)
    }

    fun buildData(stepData: FloatArray, calData: FloatArray, disData: FloatArray, actData: FloatArray, bean: SportCacheDB, day: Int) {
        // Only days 1 to 31 are handled, and each writes index day - 1 in all four arrays; any
        // other day is ignored. Each array must hold at least day slots, or the write throws
        // ArrayIndexOutOfBoundsException.
        when (day) {
            1 -> {
                stepData[0] = bean.getStep().toFloat()
                // Calories are divided by 1000 for the chart, so a stored 2500 becomes 2.5, while
                // steps, distance and sport time are copied unscaled.
                calData[0] = bean.getCalories().toFloat() / 1000
                disData[0] = bean.getDistance().toFloat()
                actData[0] = bean.getSportTime().toFloat()
            }
            2 -> {
                stepData[1] = bean.getStep().toFloat()
                calData[1] = bean.getCalories().toFloat() / 1000
                disData[1] = bean.getDistance().toFloat()
                actData[1] = bean.getSportTime().toFloat()
            }
            3 -> {
                stepData[2] = bean.getStep().toFloat()
                calData[2] = bean.getCalories().toFloat() / 1000
                disData[2] = bean.getDistance().toFloat()
                actData[2] = bean.getSportTime().toFloat()
            }
            4 -> {
                stepData[3] = bean.getStep().toFloat()
                calData[3] = bean.getCalories().toFloat() / 1000
                disData[3] = bean.getDistance().toFloat()
                actData[3] = bean.getSportTime().toFloat()
            }
            5 -> {
                stepData[4] = bean.getStep().toFloat()
                calData[4] = bean.getCalories().toFloat() / 1000
                disData[4] = bean.getDistance().toFloat()
                actData[4] = bean.getSportTime().toFloat()
            }
            6 -> {
                stepData[5] = bean.getStep().toFloat()
                calData[5] = bean.getCalories().toFloat() / 1000
                disData[5] = bean.getDistance().toFloat()
                actData[5] = bean.getSportTime().toFloat()
            }
            7 -> {
                stepData[6] = bean.getStep().toFloat()
                calData[6] = bean.getCalories().toFloat() / 1000
                disData[6] = bean.getDistance().toFloat()
                actData[6] = bean.getSportTime().toFloat()
            }
            8 -> {
                stepData[7] = bean.getStep().toFloat()
                calData[7] = bean.getCalories().toFloat() / 1000
                disData[7] = bean.getDistance().toFloat()
                actData[7] = bean.getSportTime().toFloat()
            }
            9 -> {
                stepData[8] = bean.getStep().toFloat()
                calData[8] = bean.getCalories().toFloat() / 1000
                disData[8] = bean.getDistance().toFloat()
                actData[8] = bean.getSportTime().toFloat()
            }
            10 -> {
                stepData[9] = bean.getStep().toFloat()
                calData[9] = bean.getCalories().toFloat() / 1000
                disData[9] = bean.getDistance().toFloat()
                actData[9] = bean.getSportTime().toFloat()
            }
            11 -> {
                stepData[10] = bean.getStep().toFloat()
                calData[10] = bean.getCalories().toFloat() / 1000
                disData[10] = bean.getDistance().toFloat()
                actData[10] = bean.getSportTime().toFloat()
            }
            12 -> {
                stepData[11] = bean.getStep().toFloat()
                calData[11] = bean.getCalories().toFloat() / 1000
                disData[11] = bean.getDistance().toFloat()
                actData[11] = bean.getSportTime().toFloat()
            }
            13 -> {
                stepData[12] = bean.getStep().toFloat()
                calData[12] = bean.getCalories().toFloat() / 1000
                disData[12] = bean.getDistance().toFloat()
                actData[12] = bean.getSportTime().toFloat()
            }
            14 -> {
                stepData[13] = bean.getStep().toFloat()
                calData[13] = bean.getCalories().toFloat() / 1000
                disData[13] = bean.getDistance().toFloat()
                actData[13] = bean.getSportTime().toFloat()
            }
            15 -> {
                stepData[14] = bean.getStep().toFloat()
                calData[14] = bean.getCalories().toFloat() / 1000
                disData[14] = bean.getDistance().toFloat()
                actData[14] = bean.getSportTime().toFloat()
            }
            16 -> {
                stepData[15] = bean.getStep().toFloat()
                calData[15] = bean.getCalories().toFloat() / 1000
                disData[15] = bean.getDistance().toFloat()
                actData[15] = bean.getSportTime().toFloat()
            }
            17 -> {
                stepData[16] = bean.getStep().toFloat()
                calData[16] = bean.getCalories().toFloat() / 1000
                disData[16] = bean.getDistance().toFloat()
                actData[16] = bean.getSportTime().toFloat()
            }
            18 -> {
                stepData[17] = bean.getStep().toFloat()
                calData[17] = bean.getCalories().toFloat() / 1000
                disData[17] = bean.getDistance().toFloat()
                actData[17] = bean.getSportTime().toFloat()
            }
            19 -> {
                stepData[18] = bean.getStep().toFloat()
                calData[18] = bean.getCalories().toFloat() / 1000
                disData[18] = bean.getDistance().toFloat()
                actData[18] = bean.getSportTime().toFloat()
            }
            20 -> {
                stepData[19] = bean.getStep().toFloat()
                calData[19] = bean.getCalories().toFloat() / 1000
                disData[19] = bean.getDistance().toFloat()
                actData[19] = bean.getSportTime().toFloat()
            }
            21 -> {
                stepData[20] = bean.getStep().toFloat()
                calData[20] = bean.getCalories().toFloat() / 1000
                disData[20] = bean.getDistance().toFloat()
                actData[20] = bean.getSportTime().toFloat()
            }
            22 -> {
                stepData[21] = bean.getStep().toFloat()
                calData[21] = bean.getCalories().toFloat() / 1000
                disData[21] = bean.getDistance().toFloat()
                actData[21] = bean.getSportTime().toFloat()
            }
            23 -> {
                stepData[22] = bean.getStep().toFloat()
                calData[22] = bean.getCalories().toFloat() / 1000
                disData[22] = bean.getDistance().toFloat()
                actData[22] = bean.getSportTime().toFloat()
            }
            24 -> {
                stepData[23] = bean.getStep().toFloat()
                calData[23] = bean.getCalories().toFloat() / 1000
                disData[23] = bean.getDistance().toFloat()
                actData[23] = bean.getSportTime().toFloat()
            }
            25 -> {
                stepData[24] = bean.getStep().toFloat()
                calData[24] = bean.getCalories().toFloat() / 1000
                disData[24] = bean.getDistance().toFloat()
                actData[24] = bean.getSportTime().toFloat()
            }
            26 -> {
                stepData[25] = bean.getStep().toFloat()
                calData[25] = bean.getCalories().toFloat() / 1000
                disData[25] = bean.getDistance().toFloat()
                actData[25] = bean.getSportTime().toFloat()
            }
            27 -> {
                stepData[26] = bean.getStep().toFloat()
                calData[26] = bean.getCalories().toFloat() / 1000
                disData[26] = bean.getDistance().toFloat()
                actData[26] = bean.getSportTime().toFloat()
            }
            28 -> {
                stepData[27] = bean.getStep().toFloat()
                calData[27] = bean.getCalories().toFloat() / 1000
                disData[27] = bean.getDistance().toFloat()
                actData[27] = bean.getSportTime().toFloat()
            }
            29 -> {
                stepData[28] = bean.getStep().toFloat()
                calData[28] = bean.getCalories().toFloat() / 1000
                disData[28] = bean.getDistance().toFloat()
                actData[28] = bean.getSportTime().toFloat()
            }
            30 -> {
                stepData[29] = bean.getStep().toFloat()
                calData[29] = bean.getCalories().toFloat() / 1000
                disData[29] = bean.getDistance().toFloat()
                actData[29] = bean.getSportTime().toFloat()
            }
            31 -> {
                stepData[30] = bean.getStep().toFloat()
                calData[30] = bean.getCalories().toFloat() / 1000
                disData[30] = bean.getDistance().toFloat()
                actData[30] = bean.getSportTime().toFloat()
            }
            else -> {}
        }
    }

    /**
     * 默认7个数据  step
     */
    fun getWeekData(): FloatArray {
        // Seven zeroed slots, one for each day of the week.
        return floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    }

    fun getWeekDataL28T(step: FloatArray): FloatArray {
        // The result always has 7 slots: an input longer than 7 throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves its trailing slots at 0. Each
        // value is truncated to Int before it goes to DataHelp.getL28TDistanceValue.
        val result = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        for (i in 0..step.size - 1) result[i] = DataHelp.getL28TDistanceValue(step[i].toInt()).toFloat()
        return result
    }

    fun getMonDataL28T(step: FloatArray): FloatArray {
        // Unlike the weekly version, the result here is as long as the input, so any length works.
        val result = FloatArray(step.size)
        for (i in 0..step.size - 1) result[i] = DataHelp.getL28TDistanceValue(step[i].toInt()).toFloat()
        return result
    }

    /**
     * 每个大于0的数据除以4
     */
    fun buildDataAvager(floatArray: FloatArray): FloatArray {
        // Positive values are divided by 4 and all others stay 0, so 10 becomes 2.5 while 0 or -3
        // give 0; the input array is left unchanged.
        val result = FloatArray(floatArray.size)
        for (i in 0..floatArray.size - 1) {
            if (floatArray[i] > 0)
                result[i] = (floatArray[i] / 4)
        }
        return result
    }

    /*** sleep ***/

    // 获取睡眠分析
    fun getSleepDBList(dataString: String): ArrayList<cn.selnorex.bluetooth.mode.SleepBT> {
        // Items are split on commas and empty ones are skipped, so the running index i counts only
        // kept items and stays continuous, starting at 0.
        val sleepList = ArrayList<cn.selnorex.bluetooth.mode.SleepBT>()
        val sleepItem = dataString.split(",")
        var i = 0
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val tempList = sleepItem
        var type: Int
        var timeStamp: Long
        for (data in tempList) {
            // Keywords are checked in the order BEGIN, AWAKE, LIGHT, DEEP, END, so an item with
            // more than one keyword takes the first match; an item with none gets type 0, the same
            // as DEEP.
            if (data.isNotEmpty()) {
                // 16: 开始, 2: 清醒, 1: 浅睡, 0: 深睡, 17: 结束
                if (data.contains("BEGIN")) {
                    type = 16
                } else if (data.contains("AWAKE")) {
                    type = 2
                } else if (data.contains("LIGHT")) {
                    type = 1
                } else if (data.contains("DEEP")) {
                    type = 0
                } else if (data.contains("END")) {
                    type = 17
                } else {
                    type = 0
                }
                // Only the text before the first '&' is parsed, so an item such as "<time>&LIGHT"
                // uses its time part. An item whose start does not match yyyy-MM-dd HH:mm:ss
                // throws ParseException and ends the whole parse; seconds are stored.
                val time = format.parse(data.split("&")[0])
                timeStamp = time.time / 1000
                sleepList.add(SleepBT(i, timeStamp, type))
                i++
            }
        }

        return sleepList
    }

    fun getL42POneDaySleepTimeList(mSleepDataList: List<SleepBT>): Map<String, List<SleepTime>> {
        // Fewer than two records throw NullPointerException. Each type 0, 1, 2 or 3 record forms a
        // segment running to the next record's time, whatever that record's type is, and the last
        // record gets a zero-length segment; types 16 and 17 add nothing. For example, 16@100,
        // 1@100, 0@400, 17@900 gives LIGHT 100-400 and DEEP 400-900.
        if (mSleepDataList.size < 2) throw NullPointerException()
        val data = HashMap<String, List<SleepTime>>()
        val awakeSleepList = ArrayList<SleepTime>()
        val lightSleepList = ArrayList<SleepTime>()
        val deepSleepList = ArrayList<SleepTime>()
        for (i in 0..mSleepDataList.size - 1) {
            when (mSleepDataList[i].type) {
                0 -> deepSleepList.add(SleepTime(mSleepDataList[i].timeStamp, if (i < mSleepDataList.size - 1) mSleepDataList[i + 1].timeStamp else mSleepDataList[i].timeStamp))
                1 -> lightSleepList.add(SleepTime(mSleepDataList[i].timeStamp, if (i < mSleepDataList.size - 1) mSleepDataList[i + 1].timeStamp else mSleepDataList[i].timeStamp))
                2, 3 -> awakeSleepList.add(SleepTime(mSleepDataList[i].timeStamp, if (i < mSleepDataList.size - 1) mSleepDataList[i + 1].timeStamp else mSleepDataList[i].timeStamp))
            }
        }
        data.put("AWAKE", awakeSleepList)
        data.put("LIGHT", lightSleepList)
        data.put("DEEP", deepSleepList)
        return data
    }

    fun getOneDaySleepTimeList(mSleepDataList: List<SleepBT>): Map<String, List<SleepTime>> {
        // The channel check comes before the size check, but both paths throw NullPointerException
        // for fewer than two records.
        if (ChannelManager.getInstance().isEliteNewL42A()) return getL42POneDaySleepTimeList(mSleepDataList)
        if (mSleepDataList.size < 2) throw NullPointerException()
        val data = HashMap<String, List<SleepTime>>()
        val awakeSleepList = ArrayList<SleepTime>()
        val lightSleepList = ArrayList<SleepTime>()
        val deepSleepList = ArrayList<SleepTime>()
        // The first record starts the open segment even when it is type 16; types 16 and 17 close
        // nothing. Tracing 16@100, 1@200, 0@500, 2@800, 17@900 gives LIGHT 200-500, DEEP 500-800
        // and AWAKE 800-900.
        var type = mSleepDataList[0].type
        var timeStamp = mSleepDataList[0].timeStamp
        var i = 1
        // Each type 0 to 3 record closes the segment opened by the previous one, ending it at this
        // record's time, and then opens a new segment of its own type. Type 3 is counted as awake,
        // like type 2. A type 17 record closes the open segment the same way but opens none.
        while (i < mSleepDataList.size) {
            when (mSleepDataList[i].type) {
                0, 1, 2, 3, 17 -> {
                    if (type == 0) {
                        deepSleepList.add(SleepTime(timeStamp, mSleepDataList[i].timeStamp))
                    } else if (type == 1) {
                        lightSleepList.add(SleepTime(timeStamp, mSleepDataList[i].timeStamp))
                    } else if (type == 2) {
                        awakeSleepList.add(SleepTime(timeStamp, mSleepDataList[i].timeStamp))
                    } else if (type == 3) {
                        awakeSleepList.add(SleepTime(timeStamp, mSleepDataList[i].timeStamp))
                    }
                    type = mSleepDataList[i].type
                    timeStamp = mSleepDataList[i].timeStamp
                }
                // A type 16 record inside the list only moves the start of the open segment and
                // keeps its type, so the time before it is dropped from that segment. Any type not
                // listed, such as 4, is skipped without closing or opening a segment.
                16 -> timeStamp = mSleepDataList[i].timeStamp
            }
            i++
        }
        // The three keys are always present, and each maps to an empty list when no segment of
        // that kind was found.
        data.put("AWAKE", awakeSleepList)
        data.put("LIGHT", lightSleepList)
        data.put("DEEP", deepSleepList)
        return data
    }

    /**
     * 判断睡眠列表中是否全是0
     */
    fun judgeSleepDatas(data: IntArray): Boolean {
        // The result is true as soon as one element is above 0, and the loop stops there; an empty
        // array, or one holding only zeros or negatives, gives false.
        var hasWearData = false
        for (wearData in data) {
            if (wearData > 0) {
                hasWearData = true
                break
            }
        }

        return hasWearData
    }

    /**
     * 生成  sleep  month data
     * monthData
     */
    fun buildSleepMonthData(monthData: FloatArray, data: IntArray) {
        // Values are copied by index, so monthData must be at least as long as data; slots of
        // monthData beyond data.size keep their earlier values.
        for (i in data.indices) {
            monthData[i] = data[i].toFloat()
        }
    }

    /*** sleep ***/
    fun KM2Mile(aKM: Double): Double {
        // Zero or negative distances give 0.0; otherwise kilometres are multiplied by 0.6214, so
        // 10 km becomes 6.214 miles.
        return if (aKM <= 0) 0.0 else aKM * 0.6214
    }
}
