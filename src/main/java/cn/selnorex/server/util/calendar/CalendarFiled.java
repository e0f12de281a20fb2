/*
 * Shared date format patterns, a GMT+8 time zone, time-unit constants and a marker value for a
 * missing timestamp.
 */
package cn.selnorex.server.util.calendar;

import java.util.TimeZone;

public class CalendarFiled {
    public static final String YYMMDD = "yyyy-MM-dd";
    public static final String YYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    /**
     * The L suffix makes the final multiplication long: 3600 × 24 × 1000 gives 86,400,000
     * milliseconds.
     */
    public static final long ONE_DAY_MILLS = 60 * 60 * 24 * 1000L;
    public static final int DAY_OF_WEEK = 7;
    public static final int HOURS_ONE_DAY = 24;
    public static final int MINUTES_ONE_HOUR = 60;
    public static final int SECONDS_ONE_MINUTE = 60;
    public static final int SECONDS_ONE_HOUR = SECONDS_ONE_MINUTE * MINUTES_ONE_HOUR;
    public static final int MILLS_ONE_SECOND = 1000;
    public static final int MONTHS_ONE_YEAR = 12;
    /**
     * isValidTimeStampMills rejects only this exact value, so zero and negative times still count
     * as valid.
     */
    public static final long INVALID_TIMESTAMP = Long.MIN_VALUE;

    public static boolean isValidTimeStampMills(long timeStampMills) {
        return timeStampMills != INVALID_TIMESTAMP;
    }
}
