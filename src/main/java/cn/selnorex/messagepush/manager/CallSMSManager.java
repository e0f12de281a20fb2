/*
 * Android service that keeps a calendar events observer registered from onCreate until onDestroy.
 * While the service lives, calendar edits reach MessagePush.setCalendarView.
 */
package cn.selnorex.messagepush.manager;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CalendarContract;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * Started service that, once created, watches the calendar and has MessagePush reschedule its
 * event pushes on each change; returning null from onBind means it cannot be bound.
 */
public class CallSMSManager extends Service {


    private static final String TAG = "CallSMSManager";
    private final ContentObserver calendarObserver = new CalendarObserver();

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.i(TAG, "电话/短信 推送服务启动......");
        // Registration includes descendant URIs, so edits to individual events are reported too.
        getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, calendarObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An exception thrown while unregistering is printed here rather than thrown out of
            // onDestroy.
            getContentResolver().unregisterContentObserver(calendarObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class CalendarObserver extends ContentObserver {

        CalendarObserver() {
            // The Handler is tied to the thread that constructs the service, and onChange runs
            // there.
            super(new Handler());
        }

        /**
         * Only the one-argument form is overridden; the framework's two-argument onChange calls
         * it, so every change triggers setCalendarView.
         */
        @Override
        public void onChange(boolean selfChange) {
            MessagePush.INSTANCE.setCalendarView();
        }
    }
}
