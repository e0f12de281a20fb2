/*
 * Request extending BaseRequest for a paged query over a date range; the constructor copies its
 * arguments and also stores the device's current UTC offset in whole hours, logging it through
 * LogUtil.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;
import cn.selnorex.server.util.LogUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class GetLeardToday extends BaseRequest {

    public long ddId;
    public String queryDateStart;
    public String queryDateEnd;
    public int pageIndex;
    public int pageCount;
    public String deviceId;

    public int timeZone;


    public GetLeardToday(long ddId, String queryDateStart, String queryDateEnd, int pageIndex, int pageCount, String deviceId) {
        this.ddId = ddId;
        this.queryDateStart = queryDateStart;
        this.queryDateEnd = queryDateEnd;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.deviceId = deviceId;
        timeZone = getCurrentTimeZone();
        LogUtil.e("timeZone","timeZone: "+timeZone);
    }


    /**
     * getOffset includes daylight saving at the current instant, and integer division drops any
     * part hour toward zero, so an offset of +5:30 gives 5 and -3:30 gives -3.
     */
    private int getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000));
    }

    /**
     * Builds only a year-month-day string; Calendar.MONTH starts at zero, hence the +1, so month
     * index 0 becomes "01".
     */
    private static String getDateTimeStr(Calendar date) {
        String tem = "";
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);
        tem += year + "-" + addZero(month) + "-" + addZero(day);
        return tem;
    }


    /**
     * Pads single digits to two characters, so 7 becomes "07" and 12 stays "12".
     */
    private static String addZero(int i) {
        return i <= 9 ? "0" + i : i + "";
    }
}
