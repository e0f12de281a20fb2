package cn.selnorex.presenter.logic.tzhelp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts date-time text between zones. All methods are static and build a new formatter on every
 * call.
 */
public class TimeConverter {

    /**
     * Convert the GMT + 8 time zone time to the time of the given time zone
     *
     * @param date GMT +8 time zone time
     * @return time in the given time zone
     * @throws ParseException
     */
    public static String convertFromGmt8(String date, TimeZone formatter) throws ParseException {
        return convertFromGmt8(date, "yyyy-MM-dd HH:mm:ss", formatter);
    }

    /**
     * Convert the time from the time zone of GMT + 8 to the time of the given time zone
     *
     * @param date      GMT +8 time zone time
     * @param parseForm The format of the parsed time
     * @return time in the given time zone
     * @throws ParseException The format of the parsed time
     */
    public static String convertFromGmt8(String date, String parseForm, TimeZone formatter) throws ParseException {
        return convert(date, parseForm, TimeZone.getTimeZone("GMT+8"), formatter);
    }

    /**
     * Convert the time of the default time zone to the time zone of GMT + 8 for the server to store
     *
     * @param date Default time zone time
     * @param TimeZone The parsing date needs to map the corresponding time zone
     * @return time zone GMT +8
     * @throws ParseException
     */
    public static String convertToGmt8(String date, TimeZone TimeZone) throws ParseException {
        // The parameter named TimeZone hides the class inside this method, so TimeZone.getTimeZone
        // cannot be called here.
        return convertToGmt8(date, "yyyy-MM-dd HH:mm:ss", TimeZone);
    }

    /**
     * Convert the time of the default time zone to the time zone of GMT + 8 for the server to store
     *
     * @param date           Default time zone time
     * @param targetTimeZone The parsing date needs to map the corresponding time zone
     * @param parseForm      The format of the parsed time
     * @return time zone GMT +8
     * @throws ParseException
     */
    public static String convertToGmt8(String date, String parseForm, TimeZone targetTimeZone) throws ParseException {
        return convert(date, parseForm, targetTimeZone, TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Convert the source time zone time to the target time zone time
     *
     * @param date                 Source time zone time
     * @param defaultTimeZone      Source time zone
     * @param targetTimeZone       target time zone
     * @param parseForm            The format of the parsed time
     * @return time in the target time zone
     * @throws ParseException
     */
    public static String convert(String date, String parseForm, TimeZone defaultTimeZone, TimeZone targetTimeZone) throws ParseException {
        // The text is read as wall time in the source zone, giving one instant, which is then
        // written as wall time in the target zone with the same pattern. Example from GMT+8 to
        // GMT+0: "… 08:00:00" gives "… 00:00:00" on the same date, and "… 02:00:00" gives "…
        // 18:00:00" on the previous date. Text that does not match parseForm throws
        // ParseException.
        SimpleDateFormat format = new SimpleDateFormat(parseForm);
        format.setTimeZone(defaultTimeZone);
        long time = format.parse(date).getTime();
        format.setTimeZone(targetTimeZone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
    }
}
