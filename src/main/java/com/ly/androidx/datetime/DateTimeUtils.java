package com.ly.androidx.datetime;

import com.ly.androidx.content.AndroidContext;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * 日期时间的工具。
 */
public final class DateTimeUtils {

    static {
        // Initializes Joda zone data. Every method here uses the default zone unless a TimeZone is
        // passed.
        JodaTimeAndroid.init(AndroidContext.get());
    }

    public static long startOfMonth(final long millis) {
        // Gives local midnight on day 1. For example, any time on the 17th maps to the 1st at
        // 00:00:00.000.
        return new DateTime(millis).dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
    }

    public static long endOfMonth(final long millis) {
        // Gives the last millisecond, 23:59:59.999 on the last day, whether that is the 28th,
        // 29th, 30th or 31st. Ranges built from start and end are inclusive.
        return new DateTime(millis).dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
    }

    public static long startOfWeek(final long millis) {
        // Joda weeks run Monday (1) to Sunday (7), so this is Monday 00:00 whatever the device
        // locale.
        return new DateTime(millis).dayOfWeek().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
    }

    public static long endOfWeek(final long millis) {
        // Gives Sunday 23:59:59.999 of the same Monday-first week.
        return new DateTime(millis).dayOfWeek().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
    }

    public static long startOfYear(final long millis) {
        return new DateTime(millis).dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
    }

    public static long endOfYear(final long millis) {
        return new DateTime(millis).dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
    }

    public static long startOfDay(final long millis) {
        return new DateTime(millis).millisOfDay().withMinimumValue().getMillis();
    }

    public static long endOfDay(final long millis) {
        return new DateTime(millis).millisOfDay().withMaximumValue().getMillis();
    }

    public static long startOfHour(final long millis) {
        final DateTime dt = new DateTime(millis);
        // withTime keeps the date and hour and zeroes the smaller fields.
        return dt.withTime(dt.getHourOfDay(), 0, 0, 0).getMillis();
    }

    public static long endOfHour(final long millis) {
        final DateTime dt = new DateTime(millis);
        return dt.withTime(dt.getHourOfDay(), 59, 59, 999).getMillis();
    }

    public static long startOfMinute(final long millis) {
        // Keeps the hour and minute and zeroes the seconds and milliseconds.
        return new DateTime(millis).secondOfMinute().withMinimumValue().withMillisOfSecond(0).getMillis();
    }

    public static long endOfMinute(final long millis) {
        return new DateTime(millis).secondOfMinute().withMaximumValue().withMillisOfSecond(999).getMillis();
    }

    /**
     * Compares calendar fields in the default zone, not elapsed time. For example, 10:00:59 and
     * 10:01:00 are one second apart but fall in different minutes.
     */
    public static boolean isSameMinute(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        final int year1 = dt1.getYear();
        final int year2 = dt2.getYear();
        final int month1 = dt1.getMonthOfYear();
        final int month2 = dt2.getMonthOfYear();
        final int day1 = dt1.getDayOfMonth();
        final int day2 = dt2.getDayOfMonth();
        final int hour1 = dt1.getHourOfDay();
        final int hour2 = dt2.getHourOfDay();
        final int min1 = dt1.getMinuteOfHour();
        final int min2 = dt2.getMinuteOfHour();

        return year1 == year2 && month1 == month2 && day1 == day2 && hour1 == hour2 && min1 == min2;
    }

    public static boolean isSameHour(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        final int year1 = dt1.getYear();
        final int year2 = dt2.getYear();
        final int month1 = dt1.getMonthOfYear();
        final int month2 = dt2.getMonthOfYear();
        final int day1 = dt1.getDayOfMonth();
        final int day2 = dt2.getDayOfMonth();
        final int hour1 = dt1.getHourOfDay();
        final int hour2 = dt2.getHourOfDay();

        return year1 == year2 && month1 == month2 && day1 == day2 && hour1 == hour2;
    }

    public static boolean isSameDay(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        final int year1 = dt1.getYear();
        final int year2 = dt2.getYear();
        final int month1 = dt1.getMonthOfYear();
        final int month2 = dt2.getMonthOfYear();
        final int day1 = dt1.getDayOfMonth();
        final int day2 = dt2.getDayOfMonth();
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    public static boolean isSameWeek(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        // 周数属于周年（weekyear），年末/年初的日期可能归属相邻年份的周
        final int year1 = dt1.getWeekyear();
        final int year2 = dt2.getWeekyear();
        final int week1 = dt1.getWeekOfWeekyear();
        final int week2 = dt2.getWeekOfWeekyear();
        // Both dates must share the weekyear and the ISO week, so the weeks are Monday-first like
        // startOfWeek.
        return year1 == year2 && week1 == week2;
    }

    public static boolean isSameMonth(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        final int year1 = dt1.getYear();
        final int year2 = dt2.getYear();
        final int month1 = dt1.getMonthOfYear();
        final int month2 = dt2.getMonthOfYear();
        return year1 == year2 && month1 == month2;
    }

    public static boolean isSameYear(final long millis1, final long millis2) {
        final DateTime dt1 = new DateTime(millis1);
        final DateTime dt2 = new DateTime(millis2);
        return dt1.getYear() == dt2.getYear();
    }

    public static boolean isToday(final long millis) {
        // "Today" means the current date in the default zone.
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static long nextHour(final long millis) {
        // plusHours adds elapsed hours. plusDays keeps the local time of day across
        // daylight-saving changes, so a day can be 23 or 25 hours long.
        return new DateTime(millis).plusHours(1).getMillis();
    }

    public static long lastHour(final long millis) {
        return new DateTime(millis).minusHours(1).getMillis();
    }

    public static long nextDay(final long millis) {
        return new DateTime(millis).plusDays(1).getMillis();
    }

    public static long lastDay(final long millis) {
        return new DateTime(millis).minusDays(1).getMillis();
    }


    public static long nextWeek(final long millis) {
        return new DateTime(millis).plusWeeks(1).getMillis();
    }

    public static long lastWeek(final long millis) {
        return new DateTime(millis).minusWeeks(1).getMillis();
    }

    public static long nextMonth(final long millis) {
        // Month arithmetic clamps to the last valid day. For example, the 31st plus one month
        // lands on the 30th of a 30-day month.
        return new DateTime(millis).plusMonths(1).getMillis();
    }

    public static long lastMonth(final long millis) {
        return new DateTime(millis).minusMonths(1).getMillis();
    }

    public static long nextYear(final long millis) {
        // February 29 plus one year clamps to February 28.
        return new DateTime(millis).plusYears(1).getMillis();
    }

    public static long lastYear(final long millis) {
        return new DateTime(millis).minusYears(1).getMillis();
    }

    public static long nextDays(final long millis, final int days) {
        // A negative count moves backward, so nextDays(m, -2) equals lastDays(m, 2).
        return new DateTime(millis).plusDays(days).getMillis();
    }

    public static long lastDays(final long millis, final int days) {
        return new DateTime(millis).minusDays(days).getMillis();
    }

    public static long nextHours(final long millis, final int hours) {
        return new DateTime(millis).plusHours(hours).getMillis();
    }

    public static long lastHours(final long millis, final int hours) {
        return new DateTime(millis).minusHours(hours).getMillis();
    }

    public static long nextWeeks(final long millis, final int weeks) {
        return new DateTime(millis).plusWeeks(weeks).getMillis();
    }

    public static long lastWeeks(final long millis, final int weeks) {
        return new DateTime(millis).minusWeeks(weeks).getMillis();
    }

    public static long nextMonths(final long millis, final int months) {
        return new DateTime(millis).plusMonths(months).getMillis();
    }

    public static long lastMonths(final long millis, final int months) {
        return new DateTime(millis).minusMonths(months).getMillis();
    }

    public static long nextYears(final long millis, final int years) {
        return new DateTime(millis).plusYears(years).getMillis();
    }

    public static long lastYears(final long millis, final int years) {
        return new DateTime(millis).minusYears(years).getMillis();
    }

    public static int getYear(final long millis) {
        return new DateTime(millis).getYear();
    }

    public static int getMonth(final long millis) {
        // Months are 1-based (1 = January), unlike Calendar.MONTH, which is 0-based.
        return new DateTime(millis).getMonthOfYear();
    }

    public static int getDay(final long millis) {
        return new DateTime(millis).getDayOfMonth();
    }

    public static int getHour(final long millis) {
        // Returns 0 to 23 in the default zone. The overload below uses the given zone.
        return new DateTime(millis).getHourOfDay();
    }

    public static int getHour(final long millis, TimeZone tz) {
        return new DateTime(millis,DateTimeZone.forTimeZone(tz)).getHourOfDay();
    }

    public static int getMinute(final long millis) {
        return new DateTime(millis).getMinuteOfHour();
    }

    public static int getSecond(final long millis) {
        return new DateTime(millis).getSecondOfMinute();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millis) {
        // Fields are validated. Month 13, or day 31 in a 30-day month, throws
        // IllegalFieldValueException. A local time that falls in a daylight-saving gap also
        // throws.
        return new DateTime(year, month, day, hour, minute, second, millis).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        return new DateTime(year, month, day, hour, minute, second, 0).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, final int minute) {
        return new DateTime(year, month, day, hour, minute, 0, 0).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour) {
        return new DateTime(year, month, day, hour, 0, 0, 0).getMillis();
    }

    public static long time(final int year, final int month, final int day) {
        return new DateTime(year, month, day, 0, 0, 0, 0).getMillis();
    }
    public static long time(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millis, TimeZone tz) {
        // The same rules apply, but the fields are read as local time in tz.
        return new DateTime(year, month, day, hour, minute, second, millis,DateTimeZone.forTimeZone(tz)).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, final int minute, final int second, TimeZone tz) {
        return new DateTime(year, month, day, hour, minute, second, 0,DateTimeZone.forTimeZone(tz)).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, final int minute, TimeZone tz) {
        return new DateTime(year, month, day, hour, minute, 0, 0,DateTimeZone.forTimeZone(tz)).getMillis();
    }

    public static long time(final int year, final int month, final int day, final int hour, TimeZone tz) {
        return new DateTime(year, month, day, hour, 0, 0, 0,DateTimeZone.forTimeZone(tz)).getMillis();
    }

    public static long time(final int year, final int month, final int day,TimeZone tz) {
        return new DateTime(year, month, day, 0, 0, 0, 0,DateTimeZone.forTimeZone(tz)).getMillis();
    }

    public static Calendar toCalendar(final long millis) {
        // Uses the default zone and locale. Its first day of week follows the locale, unlike the
        // Monday-first Joda helpers.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    public static Calendar toCalendar(final long millis, TimeZone tz) {
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    public static Calendar toCalendar(final long millis, Locale locale) {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    public static Calendar toCalendar(final long millis, TimeZone tz, Locale locale) {
        Calendar calendar = Calendar.getInstance(tz,locale);
        calendar.setTimeInMillis(millis);
        return calendar;
    }
    public static boolean isLeapYear(final long millis) {
        // A year is leap when divisible by 4, except centuries not divisible by 400. For example,
        // 2000 is leap and 1900 is not.
        return new DateTime(millis).year().isLeap();
    }
    public static boolean isLeapMonth(final long millis) {
        // True only for February in a leap year.
        return new DateTime(millis).monthOfYear().isLeap();
    }
    public static boolean isLeapDay(final long millis) {
        // True only on February 29.
        return new DateTime(millis).dayOfMonth().isLeap();
    }
    public static boolean isLeapYear(final long millis,TimeZone tz) {
        return new DateTime(millis,DateTimeZone.forTimeZone(tz)).year().isLeap();
    }
    public static boolean isLeapMonth(final long millis,TimeZone tz) {
        return new DateTime(millis,DateTimeZone.forTimeZone(tz)).monthOfYear().isLeap();
    }
    public static boolean isLeapDay(final long millis,TimeZone tz) {
        return new DateTime(millis,DateTimeZone.forTimeZone(tz)).dayOfMonth().isLeap();
    }

    private DateTimeUtils() {
    }
}
