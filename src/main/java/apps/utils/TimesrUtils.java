/*
 * Converts timestamps in seconds to local day numbers and minute-of-day, and gives the start and
 * end of a Calendar's day in seconds. All the day bounds derive from TimeUtil's day-start value,
 * so morning, night and last second refer to the same local day.
 */
package apps.utils;

import java.util.Calendar;
import java.util.TimeZone;

import cn.selnorex.presenter.util.TimeUtil;

/**
 * 时间戳（秒）与日、分钟的换算
 */
public class TimesrUtils {

    /** 1970-01-01 起的天数（按手机时区的日期） */
    public static long getUnixDate(long seconds) {
        long millis = seconds * 1000L;
        // Adding the local offset first makes the division count local days, and floorDiv rounds
        // down for times before 1970. At UTC+8, 1970-01-01 20:00 UTC is day 1.
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), 86400000L);
    }

    /** 一天中的第几分钟（手机时区） */
    public static int getUnixMins(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** 该日 0 点，秒 */
    public static long getTimesMorning(Calendar day) {
        return TimeUtil.getDayStartTimeStamp(day);
    }

    /** 该日 24 点（次日 0 点），秒 */
    public static long getTimesNight(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.setTimeInMillis(getTimesMorning(day) * 1000L);
        // Adding one calendar day rather than 86400 seconds keeps days of 23 or 25 hours at
        // daylight-saving changes correct.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** 该日 23:59:59，秒 */
    public static long getTimesLastSec(Calendar day) {
        return getTimesNight(day) - 1;
    }
}
