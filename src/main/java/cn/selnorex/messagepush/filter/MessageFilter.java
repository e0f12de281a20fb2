/*
 * A single shared instance suppresses calendar pushes that come too soon after the previous one.
 * Its only state is the time of the last call.
 */
package cn.selnorex.messagepush.filter;

import android.util.Log;

/**
 * <pre>
 * desc     : 消息过滤
 * </pre>
 */
public enum MessageFilter {

    INSTANCE;

    private String TAG = MessageFilter.class.getSimpleName();


    /**
     * 低于3000ms 则会被过滤掉
     */
    public static final int TIME_FILTER_CALENDAR = 3000;
    public long TIME_FILTER_CALENDAR_STAMP = 0;

    /**
     * 3000ms内，同样的日历过滤掉
     *
     * @param currentTime 当前时间戳
     * @return true 需要过滤掉 false不过滤
     */
    public boolean filterCalendar(long currentTime) {
        boolean filterFlag;
        if (currentTime - TIME_FILTER_CALENDAR_STAMP > TIME_FILTER_CALENDAR) {
            filterFlag = false;
            Log.e(TAG, "在时间阈值外，该条日历推送");
        } else {
            filterFlag = true;
            Log.e(TAG, "在时间阈值内，过滤该条日历推送");
        }
        // The stamp moves on every call, including filtered ones: calls at 10000, 12000 and 16000
        // ms pass, are filtered (gap 2000) and pass (gap 4000).
        TIME_FILTER_CALENDAR_STAMP = currentTime;
        return filterFlag;
    }

}
