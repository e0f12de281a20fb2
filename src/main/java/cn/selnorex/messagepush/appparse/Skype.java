/*
 * Runs Skype notifications through the shared ChatParse step, then pushes only those the static
 * RepeatFilter does not report as repeats; clearCRC empties that filter so equal content can go
 * out again.
 */
package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;

/**
 * Skype：标题为发送者，内容为最新的一条消息；内容相同的重发不推送
 */
public class Skype {
    private static final String TAG = "Skype";
    private static final RepeatFilter repeatFilter = new RepeatFilter();

    public static boolean parse(Notifications mNotifications) {
        LogUtil.i(TAG, "notifications:" + mNotifications);
        // The result of ChatParse.parse is not used here; only the repeat check below decides.
        ChatParse.parse(mNotifications);
        return !repeatFilter.isRepeat(mNotifications);
    }

    public static void clearCRC() {
        repeatFilter.clear();
    }
}
