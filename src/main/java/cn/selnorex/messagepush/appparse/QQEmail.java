/*
 * Logs the notification and returns the result of Calendar.parse, with no repeat check.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * QQ 邮箱：标题为发件人，内容为展开的正文，没有时为摘要
 */
public class QQEmail {
    private static final String TAG = "QQEmail";

    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);
        return Calendar.parse(mNotifications);
    }
}
