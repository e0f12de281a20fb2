/*
 * Turns posted notifications into band pushes for packages listed in PackageMap, and resets
 * per-app counts after removal. parseNotification looks up the package's NotificationRecord and
 * drops bursts within 100 ms. It then runs the parser chosen by record.note and routes by
 * notificationType to the email, calendar or social sender after checking the matching PSP switch.
 * removeNotification clears the repeat filters and schedules a count reset one second later on the
 * caller's Handler, using the record as token, so a new notification for that app cancels it. Both
 * methods share the mutable record fields.
 */
package cn.selnorex.messagepush.manager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.PackageMap;
import cn.selnorex.messagepush.appparse.Calendar;
import cn.selnorex.messagepush.appparse.Facebook;
import cn.selnorex.messagepush.appparse.FacebookMessenger;
import cn.selnorex.messagepush.appparse.GMail;
import cn.selnorex.messagepush.appparse.GoogleInBox;
import cn.selnorex.messagepush.appparse.HTCEmail;
import cn.selnorex.messagepush.appparse.KakaoTalk;
import cn.selnorex.messagepush.appparse.Linkedin;
import cn.selnorex.messagepush.appparse.Outlook;
import cn.selnorex.messagepush.appparse.OutlookEx;
import cn.selnorex.messagepush.appparse.QQ;
import cn.selnorex.messagepush.appparse.QQEmail;
import cn.selnorex.messagepush.appparse.Skype;
import cn.selnorex.messagepush.appparse.Twitter;
import cn.selnorex.messagepush.appparse.Viber;
import cn.selnorex.messagepush.appparse.WeChat;
import cn.selnorex.messagepush.appparse.WhatsApp;
import cn.selnorex.messagepush.filter.MessageFilter;
import cn.selnorex.messagepush.mode.NotificationInfo;
import cn.selnorex.messagepush.mode.NotificationRecord;
import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.mode.NotifyEventBusMsg;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.presenter.implement.PSP;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的社交推送方式（PSP.socialSettingType 为 1）：PackageMap 中每个应用的消息都带标题与内容推送，
 * 邮件（类型 3、14、57）看邮件开关，日历（4）看日程开关，其余应用看社交开关；
 * 条数按应用计，用户移除该应用的通知 1 秒后清零。进行中的通知（下载、导航等）不推送。
 */
public enum NotificationManagerNew {

    INSTANCE;

    private static final String TAG = "NotificationManagerNew";

    /**
     * Packages absent from PackageMap, or calls flagged isUnuseful, return before any record state
     * is touched.
     */
    public void parseNotification(Context context, Handler handler, Notifications notifications, boolean isUnuseful) {
        NotificationRecord record = PackageMap.getMap().get(notifications.packageName);
        if (record == null || isUnuseful) {
            return;
        }
        // Cancels a count reset that removeNotification may have posted with this record as token.
        // With count 3, a removal and a new message 0.5 s later, the result is count 4 rather than
        // 1.
        handler.removeCallbacksAndMessages(record);
        // 同一应用 100 毫秒内的重复通知不推送
        if (Math.abs(System.currentTimeMillis() - record.addTime) <= 100) {
            LogUtil.i(TAG, "和上一条通知间隔少于100ms，不推送");
            return;
        }
        // addTime is stamped before parsing, so notifications later rejected by the parser or left
        // with empty content still open a new 100 ms window.
        record.addTime = System.currentTimeMillis();
        // A parser returning false, or content empty after parsing, ends here without counting, so
        // notificationCount only grows for notifications actually sent.
        if (!parse(record.note, notifications) || TextUtils.isEmpty(notifications.content)) {
            return;
        }
        // notificationType is a byte; the int case labels match after promotion.
        switch (record.notificationType) {
            case 3:
            case 14:
            case 57:
                if (!PSP.INSTANCE.getEmailSwitch()) {
                    return;
                }
                // The count is incremented before info() reads it, so the first email after a
                // reset goes out with count 1.
                record.notificationCount++;
                MessagePush.INSTANCE.sendEmail(info(notifications, record));
                return;
            case 4:
                // Calendar pushes also stop when MessageFilter.filterCalendar returns true for the
                // current time; the count is left untouched then.
                if (!PSP.INSTANCE.getCalendarSwitch() || MessageFilter.INSTANCE.filterCalendar(System.currentTimeMillis())) {
                    return;
                }
                record.notificationCount++;
                MessagePush.INSTANCE.sendCalendar(info(notifications, record));
                return;
            default:
                if (!PSP.INSTANCE.getSocialSwitch()) {
                    LogUtil.i(TAG, "社交开关未打开");
                    return;
                }
                record.notificationCount++;
                MessagePush.INSTANCE.sendSocial(info(notifications, record));
        }
    }

    public void removeNotification(Handler handler, String packageName) {
        // The remove event is posted before the PackageMap lookup, so subscribers hear about every
        // removed package, listed or not.
        EventBus.getDefault().post(new NotifyEventBusMsg("cn.selnorex.notify.remove", packageName));
        final NotificationRecord record = PackageMap.getMap().get(packageName);
        if (record == null) {
            return;
        }
        // 移除后可以再次推送内容相同的通知
        OutlookEx.clearCRC();
        // All four repeat filters are cleared whatever package was removed, so a removal in one
        // app lets repeated content through in the others too.
        GMail.clearCRC();
        Skype.clearCRC();
        WhatsApp.clearCRC();
        // The reset runs one second later on the handler's thread with the record as token;
        // parseNotification removes callbacks by that same token.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                record.notificationCount = 0;
            }
        }, record, SystemClock.uptimeMillis() + 1000);
    }

    /**
     * Builds a snapshot of the parsed title and content with the record's type and current count;
     * crcValue is fixed at 255 and isCanReply at false.
     */
    private static NotificationInfo info(Notifications notifications, NotificationRecord record) {
        return new NotificationInfo(notifications.title, notifications.content, notifications.timeStamp,
                record.notificationType, record.notificationCount, 255, false);
    }

    /**
     * 按应用解析标题与内容；没有专门解析的应用保留原样
     *
     * @return false 不推送
     */
    private static boolean parse(String note, Notifications notifications) {
        // A null or empty note keeps the notification as filled in and allows the push; a note
        // with no matching case below is handled the same way.
        if (TextUtils.isEmpty(note)) {
            return true;
        }
        switch (note) {
            case "TYPE_NOTE_SOCIAL_WHATS_APP":
                return WhatsApp.parse(notifications);
            case "TYPE_NOTE_SOCIAL_FACEBOOK":
                return Facebook.parse(notifications);
            case "TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER":
                return FacebookMessenger.parse(notifications);
            case "TYPE_NOTE_SOCIAL_SKYPE":
                return Skype.parse(notifications);
            case "TYPE_NOTE_SOCIAL_TWITTER":
                return Twitter.parse(notifications);
            case "TYPE_NOTE_SOCIAL_VIBER":
                return Viber.parse(notifications);
            case "TYPE_NOTE_SOCIAL_QQ":
                return QQ.parse(notifications);
            case "TYPE_NOTE_WECHAT":
                return WeChat.parse(notifications);
            case "TYPE_NOTE_SOCIAL_LINKEDIN":
                return Linkedin.parse(notifications);
            case "TYPE_NOTE_KAKAO_TALK":
                return KakaoTalk.parse(notifications);
            case "TYPE_NOTE_EMAIL_QQ":
                return QQEmail.parse(notifications);
            case "TYPE_NOTE_CALENDAR":
                return Calendar.parse(notifications);
            case "TYPE_NOTE_EMAIL_OUTLOOK_EX":
                return OutlookEx.parse(notifications);
            case "TYPE_NOTE_EMAIL_OUTLOOK":
                return Outlook.parse(notifications);
            case "TYPE_NOTE_EMAIL_GOOGLE_INBOX":
                return GoogleInBox.parse(notifications);
            case "TYPE_NOTE_EMAIL_GMAIL":
                return GMail.parse(notifications);
            case "TYPE_NOTE_EMAIL_HTC":
                return HTCEmail.parse(notifications);
            default:
                return true;
        }
    }
}
