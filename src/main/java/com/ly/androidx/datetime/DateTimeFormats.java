package com.ly.androidx.datetime;

/**
 * 日期时间的格式化字符串。
 *
 * 提供了时间领域常用的格式化字符串常量，便于格式化/解析。
 */
public final class DateTimeFormats {

    /** 年份格式化字符串。 */
    public static final String PATTERN_Y = "yyyy";
    /** 年份格式化字符串（两位）。 */
    public static final String PATTERN_Y2 = "yy";

    /** 日期格式化字符串（月/日）。 */
    public static final String PATTERN_MD = "MM/dd";
    /** 日期格式化字符串（月/日）。 */
    public static final String PATTERN_MD2 = "MM-dd";
    /** 日期格式化字符串（月/日）。 */
    public static final String PATTERN_MD3 = "M/d";
    /** 日期格式化字符串（月/日）。 */
    public static final String PATTERN_MD4 = "M-d";

    /** 日期格式化字符串（月/日/年）。 */
    public static final String PATTERN_MDY = "MM/dd/yyyy";
    /** 日期格式化字符串（月/日/年）。 */
    public static final String PATTERN_MDY2 = "MM-dd-yyyy";

    /** 日期格式化字符串（年/月/日）。 */
    public static final String PATTERN_YMD = "yyyy/MM/dd";
    /** 日期格式化字符串（年/月/日）。 */
    public static final String PATTERN_YMD2 = "yyyy-MM-dd";
    /** 日期格式化字符串（年/月/日）。 */
    public static final String PATTERN_YMD3 = "yyyy MM dd";
    /** 日期格式化字符串（年/月/日）。 */
    public static final String PATTERN_YMD4 = "yyyy/M/d";
    /** 日期格式化字符串（年/月/日）。 */
    public static final String PATTERN_YMD5 = "yyyy-M-d";

    /** 时间格式化字符串（24小时制）。 */
    public static final String PATTERN_HM = "HH:mm";
    /** 时间格式化字符串（24小时制）。 */
    public static final String PATTERN_HMS = "HH:mm:ss";
    /** 时间格式化字符串（24小时制）。 */
    public static final String PATTERN_HMSS = "HH:mm:ss SSS";

    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDH = "yyyy/MM/dd HH";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDH2 = "yyyy-MM-dd HH";

    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHM = "yyyy/MM/dd HH:mm";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHM2 = "yyyy-MM-dd HH:mm";

    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDTHMS = "yyyy-MM-dd'T'HH:mm:ss";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDTHMS2 = "yyyy/MM/dd'T'HH:mm:ss";

    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMS = "yyyy/MM/dd HH:mm:ss";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMS2 = "yyyy-MM-dd HH:mm:ss";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMS3 = "yyyy/M/d H:m:s";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMS4 = "yyyy-M-d H:m:s";

    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMSS = "yyyy/MM/dd HH:mm:ss SSS";
    /** 时间戳格式化字符串（24小时制）。 */
    public static final String PATTERN_YMDHMSS2 = "yyyy-MM-dd HH:mm:ss SSS";

    /** 时间戳格式化字符串（24小时制，含星期）。 */
    public static final String PATTERN_YMDTHMSE = "yyyy/MM/dd HH:mm:ss E";

    /**
     * Holds only constants, so instances are never needed. Letter case is significant in these
     * patterns: MM is month and mm is minute, HH runs 0 to 23, SSS is milliseconds, E is the
     * weekday name, and a quoted 'T' is a literal. Single letters print without zero padding. For
     * example, month 3, day 5 prints as 3/5 with M/d and as 03/05 with MM/dd.
     */
    private DateTimeFormats() {
    }
}
