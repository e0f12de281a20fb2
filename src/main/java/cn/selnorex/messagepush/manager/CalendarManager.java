/*
 * Singleton that watches the calendar events provider and asks MessagePush to refresh its calendar
 * view whenever a change is reported. start must run first, because it keeps the context that
 * check and end rely on. It registers the observer only when both calendar permissions are
 * granted. end unregisters the same observer instance, which is held in a final field.
 */
package cn.selnorex.messagepush.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.util.LogUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 日程
 */
public enum CalendarManager {
    INSTANCE;

    private String TAG = "CalendarManager";
    private Context context;
    private final ContentObserver calendarObserver = new CalendarObserver();

    public void start(Context context){
        this.context = context;

        // Both read and write access are required; without them start returns before registering,
        // so no change is seen until start is called again.
        boolean permission = check(
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        LogUtil.i(TAG, "日历权限：" + permission);
        if (!permission){
            return;
        }

        LogUtil.i(TAG, "开启日历监听...");
        try {
            // Passing true also reports changes on URIs below the events URI, such as single
            // events.
            context.getContentResolver().registerContentObserver(
                    CalendarContract.Events.CONTENT_URI, true, calendarObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If start never ran, context is null, and the resulting exception is caught and printed.
     */
    public void end(){
        try {
            context.getContentResolver().unregisterContentObserver(calendarObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a missing context or an empty list, and at the first permission not
     * granted; true only when all of them are granted.
     */
    private boolean check(String... permission) {
        if (context == null || permission == null || permission.length == 0) {
            return false;
        }
        for (String value : permission) {
            if (ContextCompat.checkSelfPermission(context, value) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private class CalendarObserver extends ContentObserver {

        CalendarObserver() {
            super(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String msgStr = (String) msg.obj;
                    Log.e(TAG, "msgStr===>>> " + msgStr);
                }
            });
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.e(TAG, "URI1:======>>>");
        }

        @Override
        public boolean deliverSelfNotifications() {
            boolean value = super.deliverSelfNotifications();
            Log.e(TAG, "URI2:======》》" + value);
            return value;
        }

        /**
         * Logs the URI as JSON, runs the one-argument onChange only for its log line, and then
         * triggers the calendar view refresh.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.e(TAG, "URI:" + JSONObject.toJSONString(uri));
            onChange(selfChange);
            MessagePush.INSTANCE.setCalendarView();
        }
    }

}
