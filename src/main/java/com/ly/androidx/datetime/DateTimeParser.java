package com.ly.androidx.datetime;

import com.ly.androidx.content.AndroidContext;

import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * 日期时间的解析工具。
 */
public final class DateTimeParser {

    static {
        // Same initialization as the formatter. Loading fails if no context is available.
        JodaTimeAndroid.init(AndroidContext.get());
    }

    public static long parse(final String sequence, final String pattern) {
        // Text without an offset is read in the default zone. Input that does not match the
        // pattern throws IllegalArgumentException.
        return DateTimeFormat.forPattern(pattern).parseMillis(sequence);
    }

    public static long parse(final String sequence, final String pattern, TimeZone tz) {
        // The given zone applies whenever the text carries no offset of its own.
        final org.joda.time.format.DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.forTimeZone(tz));
        return formatter.parseMillis(sequence);
    }

    private DateTimeParser() {
    }
}
