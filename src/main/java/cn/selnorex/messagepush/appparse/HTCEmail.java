/*
 * Logs the notification and returns the result of Calendar.parse unchanged; this parser doesn't
 * check for repeats.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * HTC 邮件：标题为发件人，内容为展开的正文，没有时为摘要
 */
public class HTCEmail {
    private static final String TAG = "HTCEmail";

    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);
        return Calendar.parse(mNotifications);
    }
}
