/*
 * Logs the notification and delegates to ChatParse, so QQ messages are never filtered here.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * QQ：标题为发送者，内容为最新的一条消息
 */
public class QQ {
    private static final String TAG = "QQ";

    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);
        return ChatParse.parse(mNotifications);
    }
}
