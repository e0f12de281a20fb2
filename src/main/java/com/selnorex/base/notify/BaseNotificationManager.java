package com.selnorex.base.notify;

import android.content.Context;
import android.util.Log;

import com.selnorex.base.application.BaseApplication;
import com.selnorex.base.utils.SPUtil;

public class BaseNotificationManager {

    private static final String TAG = BaseNotificationManager.class.getSimpleName();
    public static final String SP_NOTIFY_UNREAD_COUNT_KEY = "sp_notify_unread_count_key";

    /**
     * 保存未读消息的数量
     * @param count 数量
     */
    public static void saveUnreadCount(int count){
        Log.e(TAG, "saveUnreadCount( " + count + " )");
        Context context = BaseApplication.getContext();
        // Without an application context nothing is stored; the count is dropped after logging.
        if(context==null){
            Log.e(TAG, "应用上下文异常");
            return;
        }
        // The boolean from putInt is ignored, so a failed write goes unnoticed.
        SPUtil.putInt(context, SP_NOTIFY_UNREAD_COUNT_KEY, count);
    }

    /**
     * 获取未读消息数量
     * @return 未读消息数量
     */
    public static int getUnreadCount(){
        Context context = BaseApplication.getContext();
        // A missing context reads as zero, the same as a count that was never saved.
        if(context==null){
            Log.e(TAG, "应用上下文异常");
            return 0;
        }
        return SPUtil.getInt(context, SP_NOTIFY_UNREAD_COUNT_KEY);
    }
}
