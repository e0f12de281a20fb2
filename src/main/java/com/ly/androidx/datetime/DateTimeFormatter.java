package com.ly.androidx.datetime;

import com.ly.androidx.content.AndroidContext;

import java.util.Locale;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * 日期时间的格式化工具。
 */
public final class DateTimeFormatter {

    /** 默认格式. */
    private static final String DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss SSS";

    static {
        // Joda zone data must be initialized before any DateTime is built. If AndroidContext has
        // no context, loading this class fails with ExceptionInInitializerError.
        JodaTimeAndroid.init(AndroidContext.get());
    }

    public static String format(final long millis) {
        // Overloads without a TimeZone format in the JVM default zone.
        final DateTime dt = new DateTime(millis);
       return dt.toString(DEFAULT_PATTERN);
    }

    public static String format(final String pattern, final long millis) {
        final DateTime dt = new DateTime(millis);
        return dt.toString(pattern);
    }

    public static String format(final long millis, TimeZone tz) {
        final DateTime dt = new DateTime(millis,DateTimeZone.forTimeZone(tz));
        return dt.toString(DEFAULT_PATTERN);
    }

    public static String format(final String pattern, final long millis, TimeZone tz) {
        final DateTime dt = new DateTime(millis,DateTimeZone.forTimeZone(tz));
        return dt.toString(pattern);
    }

    public static String format(final String pattern, final long millis, Locale locale) {
        // The locale only changes text fields such as weekday names. The zone stays the default.
        final DateTime dt = new DateTime(millis);
        return dt.toString(pattern,locale);
    }

    public static String format(final String pattern, final long millis, Locale locale, TimeZone tz) {
        final DateTime dt = new DateTime(millis,DateTimeZone.forTimeZone(tz));
        return dt.toString(pattern,locale);
    }


    private DateTimeFormatter() {
    }
}
