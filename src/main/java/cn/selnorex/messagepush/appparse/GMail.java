/*
 * Fills the fields through Calendar.parse, then checks them against its own RepeatFilter. The
 * filter is static, so its memory lasts across notifications until clearCRC resets it.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * Gmail：标题为发件人，内容为展开的正文，没有时为摘要；内容相同的重发不推送
 */
public class GMail {
    private static final String TAG = "GMail";
    private static final RepeatFilter repeatFilter = new RepeatFilter();

    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);
        Calendar.parse(mNotifications);
        // The result of Calendar.parse is ignored; only the repeat check decides.
        return !repeatFilter.isRepeat(mNotifications);
    }

    public static void clearCRC() {
        repeatFilter.clear();
    }
}
