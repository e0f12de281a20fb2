package cn.selnorex.messagepush.manager;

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

import com.selnorex.base.channel.ChannelManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Single-instance enum. The counters are static, so they are shared by every caller in the
 * process.
 */
public enum  NotificationManager {

    INSTANCE;

    private static final String TAG = "NotificationManager";

    private static int emailCount = 0;
    private static int calendarCount = 0;
    private static int socialCountL28T = 0;

    public void removeNotification(Handler handler, String packageName){
        // Posted for every removal, before the record lookup and the debounce, so unknown packages
        // and repeats are still announced.
        EventBus.getDefault().post(new NotifyEventBusMsg("cn.selnorex.notify.remove", packageName));
        final NotificationRecord notificationRecord = PackageMap.getMap().get(packageName);
        if (notificationRecord != null) {
            // Each record handles at most one removal per 500 ms. For example, removals at 0 ms
            // and 300 ms only act once.
            if (Math.abs(System.currentTimeMillis() - notificationRecord.removeTime) > 500) {
                switch (notificationRecord.notificationType) {
                    case 11:
                        //延时清零该应用的通知条数
                        handler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("NotificationReceiveService", "社交清零...");
                                notificationRecord.notificationCount = 0;
                            }
                        }, notificationRecord, SystemClock.uptimeMillis() + 1000);
                        break;
                    case 4:
                        //点开日历就减一
                        calendarCount--;
                        // Keeps the counter from going below zero. For example, 0 becomes -1 and
                        // is then reset to 0.
                        calendarCount = calendarCount < 0 ? 0 : calendarCount;
                        break;
                    case 3:
                        //点开邮件就减一
                        emailCount--;
                        emailCount = emailCount < 0 ? 0 : emailCount;
                        break;
                    case 14:
                    case 21:
                    case 57:
                        //从列表中移除应用后，清除重复减少信息条数的检测的值
                        OutlookEx.clearCRC();
                        GMail.clearCRC();
                        Skype.clearCRC();
                        WhatsApp.clearCRC();
                        break;
                }
                // Stamped only when a removal was handled, so the 500 ms window counts from the
                // last handled removal.
                notificationRecord.removeTime = System.currentTimeMillis();
            }
        }
    }

    public void parseNotification(Handler handler, Notifications notifications, boolean isUnuseful){
        LogUtil.i(TAG, "parseNotification 执行");
        NotificationRecord notificationRecord = PackageMap.getMap().get(notifications.packageName);
        // Cancels a pending delayed clear of this app from removeNotification. A new notification
        // of that app arriving within 1 s of removing a type 11 notification therefore keeps its
        // count instead of having it zeroed.
        if (notificationRecord != null) {
            handler.removeCallbacksAndMessages(notificationRecord);
        }

        // A notification is dropped here only if both content and text are empty. The social
        // branch and types 14 and 57 still require content later on.
        if (TextUtils.isEmpty(notifications.content) && TextUtils.isEmpty(notifications.text)) {
            //没有内容的不推送
            return;
        }

        // Packages without a record in PackageMap are never pushed.
        if (notificationRecord == null) {
            return;
        }

        // Per-record debounce of 100 ms. addTime is stamped before parsing, so a second
        // notification 60 ms after the first is dropped. Math.abs keeps this working if the clock
        // steps backwards.
        if (Math.abs(System.currentTimeMillis() - notificationRecord.addTime) > 100) {
            notificationRecord.addTime = System.currentTimeMillis();
            // Defaults to true, so records with an empty or unlisted note, such as Telegram or
            // Google Map, pass without app-specific filtering.
            boolean result = true;
            LogUtil.i(TAG, "notificationRecord.note:" + notificationRecord.note);
            if(!TextUtils.isEmpty(notificationRecord.note)){
                switch (notificationRecord.note){
                    case "TYPE_NOTE_SOCIAL_WHATS_APP":
                        LogUtil.i(TAG, "WhatsApp过滤");
                        result = WhatsApp.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_FACEBOOK":
                        LogUtil.i(TAG, "Facebook过滤");
                        result = Facebook.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER":
                        LogUtil.i(TAG, "Facebook Messenger过滤");
                        result = FacebookMessenger.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_SKYPE":
                        LogUtil.i(TAG, "Skype过滤");
                        result = Skype.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_TWITTER":
                        LogUtil.i(TAG, "Twitter过滤");
                        result = Twitter.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_LINE":
                        LogUtil.i(TAG, "Line过滤");
                        if(TextUtils.isEmpty(notifications.content)
                                && TextUtils.isEmpty(notifications.name)) {
                            // Setting addTime to 0 turns off the debounce for this package's next
                            // notification. Viber, Calendar, the Outlook types, Google Inbox and
                            // Gmail always do this, and Line does it only when content and name
                            // are both empty.
                            notificationRecord.addTime = 0;
                        }
                        break;
                    case "TYPE_NOTE_SOCIAL_VIBER":
                        LogUtil.i(TAG, "Viber过滤");
                        notificationRecord.addTime = 0;
                        result = Viber.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_QQ":
                        LogUtil.i(TAG, "QQ过滤");
                        result = QQ.parse(notifications);
                        break;
                    case "TYPE_NOTE_WECHAT":
                        LogUtil.i(TAG, "微信过滤");
                        result = WeChat.parse(notifications);
                        break;
                    case "TYPE_NOTE_SOCIAL_LINKEDIN":
                        LogUtil.i(TAG, "Linkedin过滤");
                        result = Linkedin.parse(notifications);
                        break;
                    case "TYPE_NOTE_KAKAO_TALK":
                        LogUtil.i(TAG, "KakaoTalk过滤");
                        result = KakaoTalk.parse(notifications);
                        break;
                    case "TYPE_NOTE_EMAIL_QQ":
                        LogUtil.i(TAG, "QQ邮件过滤");
                        result = QQEmail.parse(notifications);
                        break;
                    case "TYPE_NOTE_CALENDAR":
                        LogUtil.i(TAG, "Calendar过滤");
                        result = Calendar.parse(notifications);
                        notificationRecord.addTime = 0;
                        break;
                    case "TYPE_NOTE_EMAIL_OUTLOOK_EX":
                        LogUtil.i(TAG, "OutlookEx Ex过滤");
                        notificationRecord.addTime = 0;
                        result = OutlookEx.parse(notifications);
                        break;
                    case "TYPE_NOTE_EMAIL_OUTLOOK":
                        LogUtil.i(TAG, "Outlook过滤");
                        notificationRecord.addTime = 0;
                        result = Outlook.parse(notifications);
                        break;
                    case "TYPE_NOTE_EMAIL_GOOGLE_INBOX":
                        LogUtil.i(TAG, "Google Inbox过滤");
                        notificationRecord.addTime = 0;
                        result = GoogleInBox.parse(notifications);
                        break;
                    case "TYPE_NOTE_EMAIL_GMAIL":
                        boolean emailSwitch = PSP.INSTANCE.getEmailSwitch();
                        LogUtil.i(TAG, "Gmail过滤(邮件开关:" + emailSwitch + ")");
                        notificationRecord.addTime = 0;
                        // GMail.parse always runs, and the email switch is only checked after it.
                        result = GMail.parse(notifications) && emailSwitch;
                        break;
                    case "TYPE_NOTE_EMAIL_HTC":
                        LogUtil.i(TAG, "HTC Email过滤");
                        result = HTCEmail.parse(notifications);
                        break;
                    case  "TYPE_NOTE_TYPE_TELEGRAM":
                        LogUtil.i(TAG, "Telegram 过滤");
                        break;
                    case "TYPE_NOTE_GOOGLE_MAP":
                    default:
                        break;
                }
            }

            LogUtil.e(TAG, "result: " + result + ","
                    + "notifications: " + notifications.toString() + "\n"
                    + "notificationRecord.notificationType: " + (int) notificationRecord.notificationType);

            if (result) {
                switch (notificationRecord.notificationType) {
                    case 3: {
                        //邮件
                        if (PSP.INSTANCE.getEmailSwitch()) {
                            LogUtil.i(TAG, "发送邮件");
                            // The count is clamped before incrementing, so the first email sent
                            // carries 1 even after extra removals.
                            emailCount = emailCount < 0 ? 0 : emailCount;
                            emailCount++;
                            MessagePush.INSTANCE.sendEmail(new NotificationInfo(notifications.title,
                                    notifications.content, notifications.timeStamp, notificationRecord.notificationType, emailCount, 255, false));
                        }
                    }
                    return;

                    case 4: {
                        //日历
                        if (PSP.INSTANCE.getCalendarSwitch()) {
                            LogUtil.i(TAG, "发送日历");
                            // Calendar notifications rejected by the filter are dropped before the
                            // count is raised.
                            if(MessageFilter.INSTANCE.filterCalendar(System.currentTimeMillis())){
                                return;
                            }
                            calendarCount = calendarCount < 0 ? 0 : calendarCount;
                            calendarCount++;
                            MessagePush.INSTANCE.sendCalendar(new NotificationInfo(notifications.title,
                                    notifications.content, notifications.timeStamp, notificationRecord.notificationType, calendarCount, 255, false));
                        }
                    }
                    return;

                    // These types are sent through the email path, but they use the record's own
                    // count instead of the shared emailCount.
                    case 14:
                    case 57: {
                        //按邮件推送，条数按应用计
                        if (TextUtils.isEmpty(notifications.content)) {
                            LogUtil.i(TAG, "社交：内容为空,不推送");
                            return;
                        }
                        if (PSP.INSTANCE.getEmailSwitch()) {
                            LogUtil.i(TAG, "发送邮件");
                            LogUtil.e(TAG, ">>" + notifications.toString());
                            notificationRecord.notificationCount++;
                            MessagePush.INSTANCE.sendEmail(new NotificationInfo(notifications.title,
                                    notifications.content, notifications.timeStamp, notificationRecord.notificationType, notificationRecord.notificationCount, 255, false));
                        }
                    }
                    return;

                    // There is no break at the end of this group on purpose. Useful notifications
                    // fall through into the social block and are counted and sent as social.
                    case 23:
                    case 24:
                    case 25:
                    case 27:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 47:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                    case 70:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 75:
                    case 76:
                    case 77:
                    case 78:
                    case 79:
                        LogUtil.i(TAG, "其他应用推送" + ":" + (isUnuseful ? "是无用信息(如下载中),不用推送" : "不是无用信息,推送"));
                        if (isUnuseful) {
                            //是无用信息(如下载中),不用推送
                            return;
                        }
                    // The social block is reached both directly and by fall-through from the
                    // other-app cases above.
                    case 2:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 26:
                    case 38:
                    case 80:
                        //社交
                    {
                        if (!PSP.INSTANCE.getSocialSwitch()) {
                            LogUtil.i(TAG, "社交：社交开关未打开 ");
                            return;
                        }
                        if (TextUtils.isEmpty(notifications.content)) {
                            LogUtil.i(TAG, "社交：内容为空,不推送"+ " PSP.INSTANCE.getSocialSwitch(): "+PSP.INSTANCE.getSocialSwitch());
                            return;
                        }
                        LogUtil.i(TAG, "发送社交");
                        LogUtil.i(TAG, ">>" + notifications.toString());
                        // Both counters go up on every social push. The L28T channel sends the
                        // running total for all apps, while other channels send this app's own
                        // count. removeNotification never lowers socialCountL28T.
                        notificationRecord.notificationCount++;
                        socialCountL28T++;
                        if (ChannelManager.getInstance().isEliteL28T()) {
                            LogUtil.i(TAG, "28T总条数 = " + socialCountL28T);
                            MessagePush.INSTANCE.sendSocial(new NotificationInfo(notifications.title,
                                    notifications.content, notifications.timeStamp, notificationRecord.notificationType, socialCountL28T, 255, false));

                        } else {
                            MessagePush.INSTANCE.sendSocial(new NotificationInfo(notifications.title,
                                    notifications.content, notifications.timeStamp, notificationRecord.notificationType, notificationRecord.notificationCount, 255, false));
                        }

                    }
                    return;

                    // Types not listed here are dropped even when the app filter accepted them.
                    default:
                        return;
                }
            }
        } else {
            LogUtil.e(TAG, "本条通知不推送(和上一条的通知间隔少于100ms)");
        }
    }
}
