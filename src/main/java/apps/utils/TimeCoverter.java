/*
 * Converts epoch-second timestamps between time zones by rendering the wall-clock time in the
 * source zone and parsing that same text in the target zone. This shifts the value by the
 * difference between the two zone offsets. convertFromGmt8 applies this from GMT+8 to the device
 * zone, and covertFromTime gives the matching offset as a signed number of seconds.
 */
package apps.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum TimeCoverter {
    INSTANCE;

    /**
     * 统一把东八区的时间转成系统的时间
     *
     * @param timeStatmp 东八区的时间戳 单位为s
     * @return 系统时区下的时间戳 单位为s
     */
    public long convertFromGmt8(long timeStatmp) {
        // Example with a UTC device: 0 formats as "1970-01-01 08:00:00" in GMT+8, and parsing that
        // as UTC yields 28800.
        return convert(timeStatmp, TimeZone.getTimeZone("GMT+8"), TimeZone.getDefault());
    }

    public long convert(long fromTime, TimeZone fromTimeZone, TimeZone toTimeZone) {
        long toTime = 0L;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dateFormat.setTimeZone(fromTimeZone);

        Date d = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fromTime * 1000);
        d = calendar.getTime();

        String fromDateStr = dateFormat.format(d);

        dateFormat.setTimeZone(toTimeZone);

        try {
            // A ParseException leaves toTime at 0, so callers get 0 rather than an exception.
            toTime = dateFormat.parse(fromDateStr).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return toTime;
    }

    /**
     * 计算系统时区相对东八区的偏移（取反），单位为s
     *
     * @param age 未使用
     * @return 偏移秒数
     */
    public long covertFromTime(long age) {
        //返回系统时区与GMT的时区差 毫秒
        int offsetMiliseconds = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // The offset is taken at the current instant, so daylight saving affects the result.
        int offsetSeconds = offsetMiliseconds / 1000;
        // Example: a UTC+9 device has offset 32400 s, so diff is 3600 and the method returns
        // -3600; a UTC device returns 28800.
        int diff = offsetSeconds - 8 * 60 * 60;//超过东八区的时间

        // The argument is overwritten, so its incoming value never affects the result.
        age = 0 - diff;

        return age;
    }
}
