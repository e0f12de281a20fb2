/*
 * Turns phone events into band messages. Each send method formats names and times on the calling
 * thread, then push queues the Bluetooth call on the main looper, and the connection is checked
 * when that call runs. Calendar events are polled rather than observed. setCalendarView finds the
 * first event after the pushed-up-to mark and posts one delayed runnable; when it fires,
 * pushCalendarEvents sends every event in the window, moves the mark and schedules again. init
 * must run first, because context stays null until then and setCalendarView does nothing without
 * it. end only cancels the calendar timer; sends already queued still run.
 */
package cn.selnorex.messagepush;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.selnorex.messagepush.filter.MessageFilter;
import cn.selnorex.messagepush.mode.CallSMSInfo;
import cn.selnorex.messagepush.mode.NotificationInfo;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.mode.L38ISocialInfo;

import com.selnorex.base.channel.ChannelManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把来电、短信、日程与应用通知推送到已绑定的手环（经 PBluetooth）。
 * 可在任意线程调用，发送都转到主线程；手环没有连接时不推送。
 * 日程：记下下一个要开始的日程，到开始时间推送（日历有变化时重新查找）。
 */
public enum MessagePush {
    INSTANCE;

    private static final String TAG = "MessagePush";
    /** 每帧等待手环应答的次数 */
    private static final int RETRY = 2;
    /** NotificationRecord 中日历的类型 */
    private static final byte TYPE_CALENDAR = 4;

    /**
     * One main-looper handler carries both the sends and the calendar timer, so they run one at a
     * time, in the order posted, on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed Runnable instance lets removeCallbacks find the pending timer; a new lambda
     * on each call would never match it.
     */
    private final Runnable calendarRunnable = this::pushCalendarEvents;
    private Context context;
    /** 开始时间不晚于它的日程已推送或已错过 */
    private long calendarPushedTime;
    /** 下一个日程的开始时间 */
    private long nextCalendarTime;
    /**
     * Goes up by one for each pushed event, is never reset, and is passed into each calendar
     * NotificationInfo.
     */
    private int calendarCount;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Starting the mark at the current time means events that began before init are never
        // pushed.
        calendarPushedTime = System.currentTimeMillis();
        setCalendarView();
    }

    public void end() {
        handler.removeCallbacks(calendarRunnable);
    }

    public void sendIncomeCall(CallSMSInfo info) {
        LogUtil.i(TAG, "推送来电 " + info);
        final String name = nameOf(info);
        // The MAC is read when the queued call runs, not when this method is called.
        push(() -> PBluetooth.INSTANCE.sendIncomeCall(name, RETRY, PSP.INSTANCE.getMAC()));
    }

    public void sendOffCall() {
        LogUtil.i(TAG, "推送挂断");
        push(() -> PBluetooth.INSTANCE.sendOffCall(RETRY, PSP.INSTANCE.getMAC()));
    }

    public void sendMissCall(final CallSMSInfo info) {
        LogUtil.i(TAG, "推送未接来电 " + info);
        final String name = nameOf(info);
        // The time is the moment of this call, not a time taken from info as in the SMS and email
        // paths.
        final String dateTime = dateTime(System.currentTimeMillis());
        push(() -> PBluetooth.INSTANCE.sendMissCall(name, dateTime, info.count, RETRY, PSP.INSTANCE.getMAC()));
    }

    public void sendSMS(final CallSMSInfo info) {
        LogUtil.i(TAG, "推送短信 " + info);
        final String name = nameOf(info);
        final String dateTime = dateTime(info.timeStamp);
        push(() -> PBluetooth.INSTANCE.sendSMS(name, info.content, dateTime, info.count, RETRY, PSP.INSTANCE.getMAC()));
    }

    public void sendEmail(final NotificationInfo info) {
        LogUtil.i(TAG, "推送邮件 " + info);
        final String dateTime = dateTime(info.timeStamp);
        push(() -> PBluetooth.INSTANCE.sendEmail(info.title, info.content, dateTime, info.count, RETRY, PSP.INSTANCE.getMAC()));
    }

    public void sendCalendar(final NotificationInfo info) {
        LogUtil.i(TAG, "推送日程 " + info);
        final String dateTime = dateTime(info.timeStamp);
        push(() -> PBluetooth.INSTANCE.sendCalendar(info.title, info.content, dateTime, info.count, RETRY, PSP.INSTANCE.getMAC()));
    }

    /**
     * L38I 显示应用名，应用名在 App 的资源中：交给 GlobalTask（L38ISocialInfo）发送；
     * 其他手环按应用的类型显示
     */
    public void sendSocial(final NotificationInfo info) {
        LogUtil.i(TAG, "推送社交 " + info);
        final String dateTime = dateTime(info.timeStamp);
        // This branch returns before push, so neither the main-thread hop nor the connection check
        // applies to it.
        if (ChannelManager.getInstance().isEliteL38I()) {
            EventBus.getDefault().post(new L38ISocialInfo(info.type, info.title, info.content, dateTime, info.count));
            return;
        }
        push(() -> PBluetooth.INSTANCE.sendSocial(info.title, info.content, dateTime, info.type, info.count, RETRY, PSP.INSTANCE.getMAC()));
    }

    /**
     * 日历有变化：重新找出下一个要开始的日程，到它开始时推送
     */
    public void setCalendarView() {
        // Cancelling first means repeated calls leave at most one pending timer.
        handler.removeCallbacks(calendarRunnable);
        if (context == null) {
            return;
        }
        // Taking the larger of the mark and now skips events that have already started. The strict
        // '>' also leaves out an event that starts exactly at the mark, which has already been
        // sent.
        long from = Math.max(calendarPushedTime, System.currentTimeMillis());
        Cursor cursor = queryEvents(CalendarContract.Events.DTSTART + " > ?", new String[]{String.valueOf(from)});
        if (cursor == null) {
            return;
        }
        try {
            // Only the first row is used, because the rows are sorted by start time. Later events
            // are found when this runs again after the push.
            if (cursor.moveToFirst()) {
                nextCalendarTime = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
                LogUtil.i(TAG, "下一个日程 " + dateTime(nextCalendarTime));
                // If the start time has already passed by the time the query returns, the delay
                // clamps to 0 and the runnable fires at once.
                handler.postDelayed(calendarRunnable, Math.max(0, nextCalendarTime - System.currentTimeMillis()));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 推送开始时间已到的日程，再找下一个
     */
    private void pushCalendarEvents() {
        // The window is (mark, due], so events that share the same start time go out together in
        // one batch.
        long due = nextCalendarTime;
        Cursor cursor = queryEvents(CalendarContract.Events.DTSTART + " > ? AND " + CalendarContract.Events.DTSTART + " <= ?",
                new String[]{String.valueOf(calendarPushedTime), String.valueOf(due)});
        // The mark moves forward before any sending, so the setCalendarView call below searches
        // past due even if the cursor failed to load.
        calendarPushedTime = due;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The switch is checked for each row, but break ends the whole batch. Since
                    // the mark has already moved, the skipped events are not retried.
                    if (!PSP.INSTANCE.getCalendarSwitch()) {
                        LogUtil.i(TAG, "日程开关未打开");
                        break;
                    }
                    // 同一时刻日历应用的提醒通知也会到来，3 秒内只推一次
                    if (MessageFilter.INSTANCE.filterCalendar(System.currentTimeMillis())) {
                        continue;
                    }
                    calendarCount++;
                    sendCalendar(new NotificationInfo(
                            cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DESCRIPTION)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART)),
                            TYPE_CALENDAR, calendarCount, 255, false));
                }
            } finally {
                cursor.close();
            }
        }
        // This always reschedules, even after an empty or failed query, so the timer chain never
        // stops.
        setCalendarView();
    }

    /**
     * 未删除的日程，按开始时间排序；没有日历权限时为 null
     */
    private Cursor queryEvents(String selection, String[] args) {
        try {
            // Callers pass only the time condition and its arguments. The appended DELETED clause
            // has no placeholder, so the args stay in step with the '?' marks.
            return context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART},
                    selection + " AND " + CalendarContract.Events.DELETED + " = 0", args,
                    CalendarContract.Events.DTSTART + " ASC");
        } catch (Exception e) {
            LogUtil.e(TAG, "读取日程失败 " + e);
            return null;
        }
    }

    /**
     * 在主线程发送；手环没有连接时放弃
     */
    private void push(final Runnable send) {
        handler.post(() -> {
            if (!PBluetooth.INSTANCE.isConnect()) {
                LogUtil.i(TAG, "手环未连接，不推送");
                return;
            }
            send.run();
        });
    }

    /** 联系人姓名，没有时为号码 */
    private static String nameOf(CallSMSInfo info) {
        // TextUtils.isEmpty treats null and an empty name alike, so both fall back to the number.
        return TextUtils.isEmpty(info.name) ? info.number : info.name;
    }

    /** 手环的时间格式 yyyyMMdd'T'HHmmss */
    private static String dateTime(long timeStamp) {
        // A new SimpleDateFormat is made on each call because the class isn't thread-safe and
        // these helpers run on callers' threads. Locale.US keeps the digits ASCII, so a time
        // formats as eight date digits, 'T', then six time digits in the phone's time zone.
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date(timeStamp));
    }
}
