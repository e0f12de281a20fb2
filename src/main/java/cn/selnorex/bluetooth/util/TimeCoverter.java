/*
 * Shifts epoch-second timestamps between time zones by reprinting their wall-clock time, exposed
 * through the single enum constant INSTANCE.
 */
package cn.selnorex.bluetooth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum TimeCoverter {

    INSTANCE;

    public long convertFromGmt8(long timeGmt8InSec) {
        TimeZone gmt8 = TimeZone.getTimeZone("GMT+8");
        TimeZone current = TimeZone.getDefault();
        return convert(timeGmt8InSec, gmt8, current);
    }

    public long convert(long timeInSec, TimeZone source, TimeZone destination) {
        long result = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(source);
        Calendar sourceCalendar = Calendar.getInstance();
        sourceCalendar.setTimeInMillis(timeInSec * 1000);
        Date sourceDate = sourceCalendar.getTime();
        // The instant is printed as wall-clock time in source and reparsed as if in destination: 0
        // seconds from GMT+8 to GMT gives "1970-01-01 08:00:00" and then 28800.
        String sourceTimeInString = format.format(sourceDate);
        format.setTimeZone(destination);
        try {
            Date destinationDate = format.parse(sourceTimeInString);
            // Milliseconds are lost to the seconds-only pattern; a parse failure leaves the result
            // at 0.
            result = destinationDate.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
