/*
 * Formats and parses the two date patterns used by the converters, always in the phone's default
 * time zone with Locale.US digits, and computes day boundaries. timeStampToString accepts seconds
 * or milliseconds. getTimeStamp returns milliseconds, while the day-boundary methods return
 * seconds, so callers must convert between them.
 */
package cn.selnorex.presenter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimeUtil {

    /** 1: yyyy-MM-dd HH:mm:ss, 2: yyyy-MM-dd */
    private static String pattern(int style) {
        // Any style other than 2 gives the full date-time pattern.
        return style == 2 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * 手机当前时区: {0 东/1 西, 小时, 分钟}
     */
    public static int[] getTimeZone4City() {
        // Includes any daylight saving in effect now. UTC-3:30 gives -210 minutes and {1, 3, 30};
        // UTC+5:45 gives {0, 5, 45}.
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        int sign = offsetMinutes < 0 ? 1 : 0;
        offsetMinutes = Math.abs(offsetMinutes);
        return new int[]{sign, offsetMinutes / 60, offsetMinutes % 60};
    }

    /**
     * @param timeStamp 毫秒；小于 10^11 的按秒处理（当天起始时间等以秒为单位）
     */
    public static String timeStampToString(long timeStamp, int style) {
        // Example: 1,700,000,000 is below 10^11, so it is taken as seconds and multiplied by 1000.
        long millis = timeStamp < 100000000000L ? timeStamp * 1000 : timeStamp;
        // A new SimpleDateFormat is made on each call, because that class keeps mutable state
        // between calls.
        return new SimpleDateFormat(pattern(style), Locale.US).format(new Date(millis));
    }

    /**
     * @return 毫秒，格式不对时返回 0
     */
    public static long getTimeStamp(String time, int style) {
        try {
            // Parses in the phone's time zone; a parse failure is logged and returns 0 instead of
            // throwing.
            return new SimpleDateFormat(pattern(style), Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            LogUtil.e("TimeUtil", "getTimeStamp: " + e.getMessage());
            return 0;
        }
    }

    /**
     * @param time yyyy-MM-dd HH:mm:ss
     * @return 毫秒
     */
    public static long getTimeStampNew(String time) {
        return getTimeStamp(time, 1);
    }

    /**
     * @return 当天 00:00:00 的时间戳（秒）
     */
    public static long getDayStartTimeStamp(Calendar calendar) {
        return timeStampOfDay(calendar, 0, 0, 0);
    }

    public static long getDayStartTimeStampNew(Calendar calendar) {
        return getDayStartTimeStamp(calendar);
    }

    /**
     * @return 当天 23:59:59 的时间戳（秒）
     */
    public static long getDayEndTimeStamp(Calendar calendar) {
        return timeStampOfDay(calendar, 23, 59, 59);
    }

    /**
     * @return 该日某一时刻的时间戳（秒），不改动传入的 calendar
     */
    private static long timeStampOfDay(Calendar calendar, int hour, int minute, int second) {
        // Cloning leaves the caller's calendar unchanged; the day stays the calendar's own day in
        // its own time zone.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, second);
        day.set(Calendar.MILLISECOND, 0);
        // Converts milliseconds to seconds.
        return day.getTimeInMillis() / 1000;
    }
}
