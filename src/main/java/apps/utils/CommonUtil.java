/*
 * Static helpers for a pedometer and sleep app. They cover fixed-width date formatting and
 * substring extraction, Sunday-based week and month calendar arithmetic, and sorting a
 * minute-of-day against the bed and awake times stored as hour and minute ints under the "setting"
 * preferences. They also keep the synced sport and sleep date ranges, merge sleep-stage lists,
 * build an MD5 hex digest and convert units. The two setSyn... methods write the range both to the
 * preference keys and to PublicData's static fields; refreshCacheRegion reloads those fields from
 * the same keys, and isDataInLocal reads the cached sport begin. isSleepTimeInPreSet reads its
 * switch through PublicData.appContext2, which updateGobalcontext keeps set.
 */
package apps.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.SleepTime;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用处理函数
 *
 */
@Instrumented
public class CommonUtil {
    private static final String TAG = CommonUtil.class.getSimpleName();

    public static final String XMLFLDB = "-ht_sb-";
    public static final String XMLFLDE = "-ht_se-";

    /**
     * format any date to desired format;
     *
     * @param d Date
     * @return String
     */
    public static String formatDate(Date d) {
        // Fixed 14-character pattern with a 24-hour HH field, so callers can slice parts by
        // position. A new formatter is built on each call because SimpleDateFormat instances are
        // not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(d);
    }

    /**
     * get phone prepareAwakeTime
     *
     * @param context
     * @return
     */
    public static int getPrepareAwakeTimeInMins(Context context) {
        // Returns minutes since midnight, e.g. 7:30 gives 7 * 60 + 30 = 450. If either read throws
        // (for example when a null result is unboxed), h becomes 12. m is then still 0, because it
        // was either never read or its own read failed, so the fallback result is 720.
        int h = 0;
        int m = 0;
        try {
            h = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_AWAKETIMEH_KEY", ConfigHelper.DATA_INT);
            m = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_AWAKETIMEM_KEY", ConfigHelper.DATA_INT);
        } catch (Exception e) {
            h = 12;
        }

        return h * 60 + m;
    }

    /**
     * check phoneTime if is in prepareSleepTime
     *
     * @param context  context
     * @param phonetime phonetime
     * @return boolean
     */
    public static boolean isCurInPrepareSleepTime(Context context,
                                                  int phonetime) {

        // Each pair falls back on its own: a failed awake read gives 7:00 and a failed bed read
        // gives 22:00. In both cases the minute stays 0 for the same reason as in
        // getPrepareAwakeTimeInMins.
        int bedTimeh = 0;
        int bedTimem = 0;
        int awakeTimeh = 0;
        int awakeTimem = 0;

        try {
            awakeTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_AWAKETIMEH_KEY", ConfigHelper.DATA_INT);

            awakeTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_AWAKETIMEM_KEY", ConfigHelper.DATA_INT);
        } catch (Exception e) {
            awakeTimeh = 7;
        }

        try {
            bedTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_BEDTIMEH_KEY", ConfigHelper.DATA_INT);

            bedTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                    "SLEEP_BEDTIMEM_KEY", ConfigHelper.DATA_INT);
        } catch (Exception e) {
            bedTimeh = 22;
        }

        // phonetime must be in minutes since midnight to be compared with these values.
        int awakeTime = awakeTimeh * 60 + awakeTimem;
        int bedTime = bedTimeh * 60 + bedTimem;
        if (awakeTime > bedTime) // 假如到达起床时间的长度大于睡眠的长度，则说明是日间
        {
            // Bed time is earlier in the day than awake time, so the window lies inside one day
            // and both ends are excluded. For example, bed 01:00 = 60 and awake 07:00 = 420 give
            // true only for 61..419.
            return !(phonetime >= awakeTime || phonetime <= bedTime);
        } else {
            // The window crosses midnight. With bed 22:00 = 1320 and awake 07:00 = 420, the result
            // is true for 0..419 and 1321 onward, and the two ends are excluded. When both times
            // are equal, every minute except that one is true.
            return phonetime < awakeTime || phonetime > bedTime;

        }

    }

    /**
     * Builds a path of the form <external storage>/L11/<yyyyMMddHHmmss>.png from the current time
     * and logs it.
     */
    public static void showShareView(Activity act) {

        String filename = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String datetime = simpleDateFormat
                .format(Calendar.getInstance().getTime());
        filename = datetime + ".png";
        String savepath = Environment.getExternalStorageDirectory() + "/L11/"
                + filename;
        Bundle mBundle = new Bundle();
        mBundle.putString("path", savepath);
        Logger.d("screen-test", "Save pic path:" + savepath);
    }

    /**
     * check whether the synced sleep period lies in the preset sleep time
     *
     * @param context context
     * @param mysyndatebegintime begin time
     * @param mysyndateendtime end time
     * @return boolean
     */
    public static boolean isSleepTimeInPreSet(Context context,
                                              int mysyndatebegintime, int mysyndateendtime) {
        // Unlike isCurInPrepareSleepTime, these reads have no fallback, so a failing read throws
        // to the caller.
        int bedTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_BEDTIMEH_KEY", ConfigHelper.DATA_INT);

        int bedTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_BEDTIMEM_KEY", ConfigHelper.DATA_INT);

        int awakeTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_AWAKETIMEH_KEY", ConfigHelper.DATA_INT);

        int awakeTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_AWAKETIMEM_KEY", ConfigHelper.DATA_INT);

        // Reads the auto-sleep switch through PublicData.appContext2 rather than the context
        // argument, so updateGobalcontext must have run first.
        boolean isOpen = (Boolean) ConfigHelper.getSharePref(PublicData.appContext2, "setting",
                "AUTOSLEEP_SW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        // With auto-sleep off, the result is false before any time is compared.
        if (isOpen == false) {
            return false;
        }

        int prebedtime = bedTimeh * 60 + bedTimem;
        int preawaketime = awakeTimeh * 60 + awakeTimem;

        // Only a preset that crosses midnight goes on. isPreSetTimeCrossDay reads the same four
        // preferences again.
        if (!isPreSetTimeCrossDay(context)) {
            return false;
        }

        Logger.d(TAG,
                String.format("bedtimes:%d,awaketime:%d,prebedtime:%d,preawaketime:%d", mysyndatebegintime,
                        mysyndateendtime, prebedtime, preawaketime));

        // 同步开始时间早于结束时间的情况
        if (mysyndatebegintime < mysyndateendtime) {
            // Begin and end are compared with prebedtime only; preawaketime is logged but not
            // tested. For example, with prebedtime 1320 a sync of 1330..1400 gives true and a sync
            // of 600..700 gives false.
            if (mysyndatebegintime >= prebedtime
                    || mysyndateendtime >= prebedtime) {
                return true;
            }
            return false;
        } else {
            // Begin at or after end, as when a sync wraps past midnight, always counts as inside
            // the preset.
            return true;
        }
    }

    /**
     * 判断是否预设开始时间和结束时间是否跨天
     *
     * @return boolean
     */

    public static boolean isPreSetTimeCrossDay(Context context) {

        // Reads without a fallback, so a failing read throws to the caller.
        int bedTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_BEDTIMEH_KEY", ConfigHelper.DATA_INT);

        int bedTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_BEDTIMEM_KEY", ConfigHelper.DATA_INT);

        int awakeTimeh = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_AWAKETIMEH_KEY", ConfigHelper.DATA_INT);

        int awakeTimem = (Integer) ConfigHelper.getSharePref(context, "setting",
                "SLEEP_AWAKETIMEM_KEY", ConfigHelper.DATA_INT);

        int pre_awaketime = awakeTimeh * 60 + awakeTimem;
        int pre_bedtime = bedTimeh * 60 + bedTimem;
        // 预设开始时间和结束时间是跨天的情况
        if (pre_awaketime < pre_bedtime) {
            Logger.d(TAG, " PreSetTimeCrossDay: True");
            return true;
        }
        Logger.d(TAG, " PreSetTimeCrossDay: false");
        return false;
    }

    /**
     * refreshCacheRegion
     */
    public static void refreshCacheRegion(Context context) {
        // Reloads the cached sport and sleep ranges that setSynSportDateToLocal and
        // setSynSleepDateToLocal persist.
        try {
            // 之前是否同步过数据

            PublicData.synSport_date_begin = (Long) ConfigHelper
                    .getSharePref(context, "setting",
                            "BEGIN_SYNSPORTDATE", ConfigHelper.DATA_LONG);

            PublicData.synSport_date_end = (Long) ConfigHelper
                    .getSharePref(context, "setting",
                            "END_SYNSPORTDATE", ConfigHelper.DATA_LONG);

            // 之前是否同步过睡眠
            PublicData.synSleep_date_begin = (Long) ConfigHelper
                    .getSharePref(context, "setting",
                            "BEGIN_SYNSLEEPDATE", ConfigHelper.DATA_LONG);

            PublicData.synSleep_date_end = (Long) ConfigHelper
                    .getSharePref(context, "setting",
                            "END_SYNSLEEPDATE", ConfigHelper.DATA_LONG);

        } catch (Exception e) {
            // Any failure resets all four fields to 0, including those already loaded, so the
            // cache is never left half-filled. A begin of 0 reads as "nothing synced".
            PublicData.synSport_date_begin = 0L;
            PublicData.synSport_date_end = 0L;
            PublicData.synSleep_date_begin = 0L;
            PublicData.synSleep_date_end = 0L;

        }
    }

    public static String formatDate1(Date d) {
        // hh is the 12-hour hour field (01..12). The string is a fixed 19 characters, so minutes
        // always sit at 14..16.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss");
        return simpleDateFormat.format(d);
    }

    /**
     * format any date to desired format2;
     *
     * @param d Date
     * @return String
     */
    public static String formatDate2(Date d) {
        // The fixed 10-character form puts the year at 0..4, the month at 5..7 and the day at
        // 8..10, which the substring helpers below rely on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(d);
    }

    /**
     * current year
     *
     * @param curDate Date
     * @return String
     */
    public static String getCurYear(Date curDate) {
        // Takes the year digits from today's date as formatted by formatDate2.
        String s = formatDate2(new Date()); // 2014-10-10
        return s.substring(0, 4);
    }

    /**
     * current month of year
     *
     * @param curDate Date
     * @return String
     */
    public static String getCurMonthOfYear(Date curDate) {
        String s = formatDate2(new Date()); // 2014-10-10

        // The month is two digits with a leading zero, e.g. "03", not an int.
        return s.substring(5, 7);
    }


    public static String getCurDayOfMonth(Date curDate) {
        String s = formatDate2(new Date());
        // Two-digit day of month taken from today's yyyy-MM-dd string.
        return s.substring(8, 10);
    }

    public static String getCurHourOfDay(Date curDate) {
        // formatDate uses HH, the 24-hour field, so the hour substring runs from 00 to 23.
        String s = formatDate(new Date());
        return s.substring(8, 10);

    }

    public static String getCurMinute(Date curDate) {
        String s = formatDate1(new Date());
        // Minutes "mm" at positions 14..16 of formatDate1's "yyyy-MM-dd hh:mm:ss".
        return s.substring(14, 16);

    }

    /**
     * check if the path exist
     *
     * @param path string
     */
    public static void checkExist(String path) {

        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories. Nothing tells the caller whether
            // creation succeeded.
            file.mkdirs();
        }
    }

    /**
     * if file in net is available or not
     *
     * @param netFileDir String
     * @return boolean
     */
    public static boolean isNetFileAvailable(String netFileDir) {
        // "Available" means that opening the URL and getting its input stream succeeded; no bytes
        // are read. The network request runs on the calling thread, so on Android this must not be
        // called from the main thread.
        InputStream inn = null;

        try {
            Logger.d(TAG, "NetFile address is " + netFileDir);
            URL url;
            url = new URL(netFileDir);
            // The URLConnection is passed through the instrumentation wrapper before
            // getInputStream, which is the call that actually contacts the server.
            inn = URLConnectionInstrumentation.openConnection(url
                    .openConnection()).getInputStream();

            if (inn == null) {
                Logger.d(TAG, "Inputstream is null!");
                return false;
            }

        } catch (IOException e) {
            Logger.d(TAG, "IOException!");
            return false;
        } finally {
            // The stream is closed in every path. An error while closing does not change the
            // result.
            try {
                if (inn != null) {
                    inn.close();
                }
            } catch (IOException e) {
                // close failure is ignored
            }
        }

        return true;
    }

    public static boolean isNumeric(String str) {
        // Null and empty both give false; "".equals(null) is false, so the null test is still
        // reached.
        if ("".equals(str) || str == null)
            return false;
        // Scans from the last char back. Only ASCII '0'..'9' pass, so "-1", "1.5" and " 1" all
        // give false.
        for (int i = str.length(); --i >= 0; ) {
            char chr = str.charAt(i);
            if (chr < '0' || chr > '9')
                return false;
        }
        return true;
    }

    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        final Pattern pattern = Pattern.compile(pattern1);
        // The whole string must match, not just a part of it.
        final Matcher mat = pattern.matcher(email);
        if (!mat.matches()) {
            tag = false;
        }
        return tag;
    }

    /***
     * 将一个日期时间(yyyy-MM-dd)提取时间转换成数字时间(yyyy)
     *
     * @return 数字时间
     */
    public static int getIntYear(String strDate) {
        // Expects yyyy-MM-dd. Strings shorter than 4 chars, or with a non-digit in the first 4,
        // give 1900, e.g. "12" or "ab-c".
        int year = 1900;
        if (strDate.length() >= 4) {
            String strYear = strDate.substring(0, 4);
            if (isNumeric(strYear)) {
                year = Integer.parseInt(strYear);
            } else {
                year = 1900;
            }

        } else {
            year = 1900;
        }
        return year;
    }

    /***
     * @param strDate
     * @return
     */
    public static int getIntMonth(String strDate) {
        // Reads chars 5..7. The value is not range-checked, so "xxxx-13" gives 13. Short or
        // non-numeric input gives 1.
        int month = 1;
        if (strDate.length() >= 7) {
            String strMonth = strDate.substring(5, 7);
            if (isNumeric(strMonth)) {
                month = Integer.parseInt(strMonth);
            } else {
                month = 1;
            }
        } else {
            month = 1;
        }
        return month;
    }

    /***
     * @param strDate
     * @return
     */
    public static int getIntDay(String strDate) {
        // Reads chars 8..10 and falls back to 1 the same way. Fewer than 10 chars means no day
        // part.
        int day = 1;
        if (strDate.length() >= 10) {
            String strDay = strDate.substring(8, 10);
            if (isNumeric(strDay)) {
                day = Integer.parseInt(strDay);
            } else {
                day = 1;
            }
        } else {
            day = 1;
        }
        return day;
    }

    /**
     * Shared by every week helper below, so weeks run Sunday to Saturday.
     */
    private static int firstDay = java.util.Calendar.SUNDAY;

    /***
     * 得到每周的第一天
     *
     * @param d
     * @return
     */
    public static Date getFirstDayOfWeek(Date d) {
        // Moves to the Sunday of the week containing d and keeps d's time of day. For example, a
        // Wednesday maps back three days.
        final Calendar cd = new GregorianCalendar();
        // 设置为从星期日开始
        cd.setFirstDayOfWeek(firstDay);
        // 设置时间
        cd.setTime(d);
        // 设置日期为本周第一天
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek());
        return cd.getTime();
    }

    /**
     * 得到每n天的几号
     *
     * @param d
     * @param n
     * @return
     */
    public static Date getDayOfWeek(Date d, int n) {
        Calendar cd = new GregorianCalendar();
        cd.setFirstDayOfWeek(firstDay);// 设置为从星期日开始
        cd.setTime(d);// 设置时间
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek());// 设置日期为本周第一天
        // Counts n days from that Sunday: n = 0 is Sunday, 6 is Saturday, 7 is the next Sunday,
        // and negative n goes back.
        cd.add(Calendar.DATE, n);
        return cd.getTime();
    }

    /***
     * 得到每周的周末
     *
     * @param d
     * @return
     */
    public static Date getLastDayOfWeek(Date d) {
        Calendar cd = new GregorianCalendar();
        cd.setFirstDayOfWeek(firstDay);// 设置为从星期日开始
        cd.setTime(d);// 设置时间
        // SUNDAY (1) + 6 is SATURDAY (7), the last day of a Sunday-first week.
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek() + 6);// 设置日期为本周六
        return cd.getTime();
    }

    /***
     * 得到本周的第一天
     *
     * @param
     * @return
     */
    public static Date getFirstDayOfWeek() {
        // Same as getFirstDayOfWeek(Date) applied to the current time.
        java.util.Calendar cd = new GregorianCalendar();
        cd.setFirstDayOfWeek(firstDay);// 设置为从星期日开始
        cd.setTime(new Date());// 设置时间
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek());// 设置日期为本周第一天
        return cd.getTime();
    }

    /***
     * 得到本周的周末
     *
     * @return
     */
    public static Date getLastDayOfWeek() {
        Calendar cd = new GregorianCalendar();
        cd.setFirstDayOfWeek(firstDay);// 默认是从星期日开始，设置为从星期日开始
        cd.setTime(new Date());// 设置时间
        // Saturday of the current week, keeping the current time of day.
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek() + 6);// 设置日期为本周六
        return cd.getTime();
    }

    /***
     * 得到本周的第n天的几号
     *
     * @param n
     * @return
     */
    public static Date getDayOfWeek(int n) {
        Calendar cd = new GregorianCalendar();
        cd.setFirstDayOfWeek(firstDay);// 设置为从星期日开始
        cd.setTime(new Date());// 设置时间
        // Sets the weekday constant directly, so n = 0..6 maps to SUNDAY..SATURDAY (1..7) within
        // this week. Unlike getDayOfWeek(Date, n), this does not add days.
        cd.set(Calendar.DAY_OF_WEEK, cd.getFirstDayOfWeek() + n);// 设置日期为本周n天
        return cd.getTime();
    }

    /**
     * 得到每周的n几号
     *
     * @param d
     * @return
     */
    public static Date getDayOfWeek(Calendar c, int d) {
        // Works on a fresh Calendar, so the caller's c is left unchanged.
        Calendar cd = Calendar.getInstance();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                "MM/dd");
        Logger.e("", "==>>d  " + d);
        cd.set(Calendar.YEAR, c.get(Calendar.YEAR));
        cd.set(Calendar.MONTH, c.get(Calendar.MONTH));
        cd.set(Calendar.DATE, c.get(Calendar.DATE));
        cd.setTimeInMillis(c.getTimeInMillis());

        Logger.e("", "==>>d  " + format.format(new Date(cd.getTimeInMillis())));

        // With Sunday first, d counts from Monday: d = 1 gives Monday and d = 6 Saturday, while d
        // = 0 and d = 7 both give Sunday, the start of c's week, e.g. (1 + 7 - 1) % 7 + 1 = 1.
        cd.setFirstDayOfWeek(firstDay);// 设置为从星期日开始

        Logger.e("", "==>>d  " + format.format(new Date(cd.getTimeInMillis())));

        // Day-of-week constants count from SUNDAY = 1, e.g. d = 2 gives (1 + 2 - 1) % 7 + 1 = 3, TUESDAY.
        // Calling setTimeInMillis just before this copies c's full instant, including its time of
        // day.
        cd.set(Calendar.DAY_OF_WEEK, (cd.getFirstDayOfWeek() + d - 1) % 7 + 1);// 设置日期为本周
        // d天
        Logger.e("", "==>>d  " + cd.getFirstDayOfWeek());
        Logger.e("", "==>>d  " + format.format(new Date(cd.getTimeInMillis())));
        return cd.getTime();
    }

    /**
     * 得到每月的第一天
     *
     * @param c
     * @return
     */
    public static Calendar getFirstDayOfMonth(Calendar c) {

        // Returns a new Calendar; c is not modified.
        Calendar cd = Calendar.getInstance();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                "MM/dd");
        cd.set(Calendar.YEAR, c.get(Calendar.YEAR));
        cd.set(Calendar.MONTH, c.get(Calendar.MONTH));
        cd.set(Calendar.DATE, c.get(Calendar.DATE));
        cd.setTimeInMillis(c.getTimeInMillis());
        Logger.e("", "==>>d  " + format.format(new Date(cd.getTimeInMillis())));

        // Moves to day 1 of c's month and keeps c's time of day.
        cd.set(Calendar.DATE, 1);
        Logger.e("", "==>>d  " + format.format(new Date(cd.getTimeInMillis())));
        return cd;
    }

    public static Calendar getDayOfMonth(Calendar c, int d) {
        // Only the year and month come from c. The day is d and the time of day comes from the
        // current clock, because the instance starts at now.
        Calendar cd = Calendar.getInstance();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                "MM/dd");

        cd.set(Calendar.YEAR, c.get(Calendar.YEAR));
        cd.set(Calendar.MONTH, c.get(Calendar.MONTH));
        Logger.e("", "==>>d   " + format.format(new Date(cd.getTimeInMillis())));
        cd.set(Calendar.DATE, d);
        Logger.e("", "==>>d   " + format.format(new Date(cd.getTimeInMillis())));
        return cd;
    }

    public static String getWeekDayString(Context context, Calendar cd) {
        String strWeekDay = null;
        // All seven weekday constants are covered, so any Calendar gives a localized name from the
        // app's string resources.
        switch (cd.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                strWeekDay = context.getString(R.string.Monday);
                break;
            case Calendar.TUESDAY:
                strWeekDay = context.getString(R.string.Tuesday);
                break;
            case Calendar.WEDNESDAY:
                strWeekDay = context.getString(R.string.Wednesday);
                break;
            case Calendar.THURSDAY:
                strWeekDay = context.getString(R.string.Thursday);
                break;
            case Calendar.FRIDAY:
                strWeekDay = context.getString(R.string.Friday);
                break;
            case Calendar.SATURDAY:
                strWeekDay = context.getString(R.string.Saturday);
                break;
            case Calendar.SUNDAY:
                strWeekDay = context.getString(R.string.Sunday);
                break;
        }
        return strWeekDay;
    }

    public static Double roundDouble(double v, int scale) { // scale 保留几位小数
        try {
            // Rounds half up by shifting digits left, flooring and shifting back. For example, v =
            // 1.25 and scale = 1 give t = 10 and floor(12.5 + 0.5) / 10 = 1.3. Negative ties move
            // toward positive infinity: -1.25 gives -1.2.
            double t = Math.pow(10, scale);
            return Math.floor(v * t + 0.5) / t;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.00;
        }
    }

    // Check data in local by date
    public static boolean isDataInLocal(int curdate) {
        // curdate must use the same units as the stored sport begin. While the cache is 0 (never
        // synced, or reset by refreshCacheRegion), any non-negative curdate gives true.
        if (curdate >= PublicData.synSport_date_begin) {
            return true;
        } else
            return false;
    }

    public static void updateGobalcontext(Context mcontext) {
        // Stores the application context rather than the caller's own context, so the static field
        // holds an app-lifetime reference. It is replaced only when a different application
        // context arrives.
        if (PublicData.appContext2 == null) {
            PublicData.appContext2 = mcontext.getApplicationContext();
        } else {
            if (PublicData.appContext2 != mcontext.getApplicationContext()) {
                PublicData.appContext2 = mcontext.getApplicationContext();
            }
        }
        Logger.d(TAG, "Update appContext :  appcontext"
                + PublicData.appContext2);
    }

    // set Syndate to Local
    public static boolean setSynSportDateToLocal(Context mcontext, long begin,
                                                 long end, long now) {
        int temp = (end < end ? -1 : (end == end ? 0 : 1));

        // Ranges whose begin or end is zero or negative are refused and nothing is written.
        if (begin <= 0 || end <= 0 || end <= 0) {
            Logger.d(TAG, "step 1 check fail!");
            return false;
        }

        // End must be strictly after begin; an equal begin and end are refused.
        if (end <= begin || begin > end) {
            Logger
                    .d(TAG,
                            "起始日期超出服务器的目前时间，可能是用户手动向前改变了时间");
            return false;
        }

        long formerBegin = 0;
        long formerEnd = 0;
        // get profile former synDate second
        try {
            // If the stored values cannot be read, 0 is used, which the next check treats as no
            // earlier range.
            formerBegin = (Long) ConfigHelper.getSharePref(mcontext, "setting",
                    "BEGIN_SYNSPORTDATE", ConfigHelper.DATA_LONG);

            formerEnd = (Long) ConfigHelper.getSharePref(mcontext, "setting",
                    "END_SYNSPORTDATE", ConfigHelper.DATA_LONG);

        } catch (Exception e) {
            formerBegin = 0;
            formerEnd = 0;

        }

        // A stored range counts only when formerBegin > 0 and formerEnd > formerBegin. Otherwise
        // the new range is written as given.
        if (formerEnd <= formerBegin || formerBegin <= 0) {
            Logger.d(TAG, "old date is Not valid Begin:" + formerBegin
                    + "end : " + formerEnd + " now write new value " + begin
                    + " ," + end);

        } else {
            // The new range is widened to cover both. For example, stored 100..500 and new
            // 300..800 give 100..800, and disjoint stored 100..200 and new 500..600 give 100..600,
            // spanning the gap.
            if (formerEnd > end) {
                end = formerEnd;
            }
            if (formerBegin < begin) {
                begin = formerBegin;
            }
            Logger.d(TAG, "old date is valid Begin:" + formerBegin + "end : "
                    + formerEnd + " now write new value " + begin + " ," + end);
        }
        // Persists the range first and then mirrors it into PublicData, so the in-memory cache
        // matches what refreshCacheRegion would load.
        ConfigHelper.setSharePref(mcontext, "setting",
                "BEGIN_SYNSPORTDATE", begin);

        ConfigHelper.setSharePref(mcontext, "setting",
                "END_SYNSPORTDATE", end);

        PublicData.synSport_date_begin = begin;
        PublicData.synSport_date_end = end;
        return true;
    }

    // set SleepSyndate to Local
    public static boolean setSynSleepDateToLocal(Context mcontext, long begin,
                                                 long end, long now) {
        // A missing now falls back to end. End is then clamped to now, e.g. begin 100, end 900 and
        // now 800 give end 800.
        if (now <= 0)
            now = end;
        if (end > now) {
            end = now;
        }
        // These checks run after clamping, so a non-positive end still fails here.
        if (begin <= 0 || end <= 0 || now <= 0) {
            Logger.d(TAG, "step 1 check fail!");
            return false;
        }

        // Begin must be before now and not after end. Unlike the sport version, begin == end
        // passes, e.g. 500..500 with now 800.
        if (now <= begin || begin > end) {
            Logger
                    .d(TAG,
                            "起始日期超出服务器的目前时间，可能是用户手动向前改变了时间");
            return false;
        }

        long formerBegin = 0;
        long formerEnd = 0;
        // get profile former synDate second
        try {
            formerBegin = (Long) ConfigHelper.getSharePref(mcontext, "setting",
                    "BEGIN_SYNSLEEPDATE", ConfigHelper.DATA_LONG);

            formerEnd = (Long) ConfigHelper.getSharePref(mcontext, "setting",
                    "END_SYNSLEEPDATE", ConfigHelper.DATA_LONG);

        } catch (Exception e) {
            formerBegin = 0;
            formerEnd = 0;
        }

        // Merges with the stored sleep range by the same union rule as setSynSportDateToLocal.
        if (formerEnd <= formerBegin || formerBegin <= 0) {
            Logger.d(TAG, "old date is Not valid Begin:" + formerBegin
                    + "end : " + formerEnd + " now write new value " + begin
                    + " ," + end);
        } else {
            if (formerEnd > end) {
                end = formerEnd;
            }
            if (formerBegin < begin) {
                begin = formerBegin;
            }
            Logger.d(TAG, "old date is valid Begin:" + formerBegin + "end : "
                    + formerEnd + " now write new value " + begin + " ," + end);
        }

        // Written to the sleep keys that refreshCacheRegion reads back, and mirrored into
        // PublicData.
        ConfigHelper.setSharePref(mcontext, "setting",
                "BEGIN_SYNSLEEPDATE", begin);

        ConfigHelper.setSharePref(mcontext, "setting",
                "END_SYNSLEEPDATE", end);

        PublicData.synSleep_date_begin = begin;
        PublicData.synSleep_date_end = end;
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(long curtimesTamp,
                                    long savedLastIntoFrontTimeStamp) {

        // Both formatters use yyyy-MM-dd; the first renders in the device zone and the second
        // parses as GMT.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));

        final Calendar calendar = Calendar.getInstance();
        // curtimesTamp is in seconds, hence the factor of 1000.
        calendar.setTimeInMillis(curtimesTamp * 1000);
        final String localstr = sdf.format(calendar.getTime());
        try {
            // Takes the local calendar date of curtimesTamp, reinterprets it as midnight GMT in
            // seconds, and passes that through TimesrUtils.getUnixDate. The saved timestamp goes
            // through the same call and the two results are compared for equality.
            long fisttmp = TimesrUtils.getUnixDate(sdf1.parse(localstr)
                    .getTime() / 1000);
            long secondtmp = TimesrUtils
                    .getUnixDate(savedLastIntoFrontTimeStamp);
            return fisttmp == secondtmp;

        } catch (ParseException e) {
            // A parse failure reports "not the same day".
            Logger.d(TAG, "ISSameDay  Parse Error");
            return false;
        }
    }

    // 增加分息睡眠数据到SleepData
    public static void myAddPieceSleepData(Map<String, List<SleepTime>> SleepData1,
                                           Map<String, List<SleepTime>> PieceSleep) {

        // An empty piece map leaves SleepData1 untouched.
        if (PieceSleep.size() < 1) {
            return;
        }

        // 向全局数据中补充数据
        List<SleepTime> lporders;
        // For each of the five stage keys: when SleepData1 already has the key, the piece list is
        // appended to the existing list in place. Otherwise the piece's own list object is stored,
        // so both maps then share it and a later append through one is seen through the other.
        if (SleepData1.containsKey("AWAKE")) {
            lporders = PieceSleep.get("AWAKE");
            if (lporders != null) {
                SleepData1.get("AWAKE").addAll(lporders);
            }
        } else {
            lporders = PieceSleep.get("AWAKE");
            if (lporders != null) {
                SleepData1.put("AWAKE", lporders);
            }

        }
        if (SleepData1.containsKey("LIGHT")) {
            lporders = PieceSleep.get("LIGHT");
            if (lporders != null) {
                SleepData1.get("LIGHT").addAll(lporders);
            }
        } else {
            lporders = PieceSleep.get("LIGHT");
            if (lporders != null) {
                SleepData1.put("LIGHT", lporders);
            }

        }

        if (SleepData1.containsKey("DEEP")) {
            lporders = PieceSleep.get("DEEP");
            if (lporders != null) {
                SleepData1.get("DEEP").addAll(lporders);
            }
        } else {
            lporders = PieceSleep.get("DEEP");
            if (lporders != null) {
                SleepData1.put("DEEP", lporders);
            }

        }
        if (SleepData1.containsKey("SLEEP")) {
            lporders = PieceSleep.get("SLEEP");
            if (lporders != null) {
                SleepData1.get("SLEEP").addAll(lporders);
            }
        } else {
            lporders = PieceSleep.get("SLEEP");
            if (lporders != null) {
                SleepData1.put("SLEEP", lporders);
            }

        }
        // AWAKE2 is the last key handled. Any other key in PieceSleep is not copied.
        if (SleepData1.containsKey("AWAKE2")) {
            lporders = PieceSleep.get("AWAKE2");
            if (lporders != null) {
                SleepData1.get("AWAKE2").addAll(lporders);
            }
        } else {
            lporders = PieceSleep.get("AWAKE2");
            if (lporders != null) {
                SleepData1.put("AWAKE2", lporders);
            }

        }
    }

    public static String MD5(String sourceStr) {
        MessageDigest md;
        try {
            // If no MD5 digest can be created, the result is the empty string.
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Each char keeps only its low 8 bits. ASCII input hashes the same as its UTF-8 bytes, but
        // 'é' (U+00E9) becomes the single byte 0xE9, and chars above U+00FF lose their high byte.
        char[] chars = sourceStr.toCharArray();
        byte[] byteArray = new byte[chars.length];

        for (int i = 0; i < chars.length; i++)
            byteArray[i] = (byte) chars[i];
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking gives 0..255. Values below 16 get a leading "0", so each of the 16 digest
            // bytes becomes two lowercase hex digits, 32 chars in all.
            int val = (md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * convert KM to Mile
     *
     * @param km km
     * @return double
     */
    public static double KM2Mile(double km) {
        // Zero or negative input gives 0.0. For example, 10 km gives 6.214 miles.
        if (km <= 0) {
            return 0.00;
        }
        double miles = km * 0.6214;
        return miles;
    }

    public static double Kg2pounds(double kg) {
        if (kg <= 0) {
            return 0.00;
        }
        // For example, 10 kg gives 22.0462262 pounds. Non-positive weights give 0.0.
        double pounds = kg * 2.20462262;
        return pounds;
    }

    /**
     * convert Mile to KM
     *
     * @param miles miles
     * @return double
     */
    public static double Mile2KM(double miles) {
        if (miles <= 0) {
            return 0.00;
        }
        // The factor is rounded, so converting back and forth is not exact: 10 km gives 6.214
        // miles, which gives 10.0001902 km.
        double val = miles * 1.6093;
        return val;
    }

    /**
     * convert pound to KG
     *
     * @param pounds pounds
     * @return double
     */
    public static double pound2KG(double pounds) {
        if (pounds <= 0) {
            return 0.00;
        }
        // For example, 10 pounds gives 4.5359237 kg. Non-positive input gives 0.0.
        return pounds * 0.45359237;
    }
}
