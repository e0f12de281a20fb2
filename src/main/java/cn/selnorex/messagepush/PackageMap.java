/*
 * Fills a fixed lookup from package name to NotificationRecord once, in a static initializer, and
 * hands out the live map. Several packages can share a type, so put takes a varargs list of
 * package names. If a package were listed twice, the later entry would win, since HashMap keeps
 * the last value.
 */
package cn.selnorex.messagepush;

import cn.selnorex.messagepush.mode.NotificationRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 可推送到手环的应用：包名 -> 消息类型与解析方式。不在表中的应用的通知不推送。
 * 类型即手环显示的消息类型：3 邮件，4 日历，14/57 按应用计数的邮件，
 * 2 其他社交，7 微信，8 Viber，9 Snapchat，10 WhatsApp，11 QQ，12 Facebook，13 Hangouts，
 * 16 Instagram，17 Twitter，18 Linkedin，20 Line，21 Skype，23 起为其他应用。
 */
public class PackageMap {

    /**
     * getMap returns this mutable HashMap itself, so any change a caller makes is seen by every
     * other caller.
     */
    private static final Map<String, NotificationRecord> map = new HashMap<>();

    static {
        put("TYPE_NOTE_SOCIAL_WHATS_APP", 10, "com.whatsapp");
        put("TYPE_NOTE_SOCIAL_FACEBOOK", 12, "com.facebook.katana");
        // Messenger uses Facebook's type 12, so the band shows both apps' messages the same way.
        put("TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER", 12, "com.facebook.orca");
        put("TYPE_NOTE_SOCIAL_SKYPE", 21, "com.skype.raider", "com.skype.rover", "com.skype.polaris", "com.skype.android.verizon");
        put("TYPE_NOTE_SOCIAL_TWITTER", 17, "com.twitter.android");
        put("TYPE_NOTE_SOCIAL_LINE", 20, "jp.naver.line.android");
        put("TYPE_NOTE_SOCIAL_VIBER", 8, "com.viber.voip");
        put("TYPE_NOTE_SOCIAL_QQ", 11, "com.tencent.mobileqq", "com.tencent.qqlite");
        put("TYPE_NOTE_WECHAT", 7, "com.tencent.mm");
        put("TYPE_NOTE_SOCIAL_LINKEDIN", 18, "com.linkedin.android");
        put("TYPE_NOTE_KAKAO_TALK", 2, "com.kakao.talk");
        put("TYPE_NOTE_TYPE_TELEGRAM", 2, "org.telegram.messenger");
        put("", 9, "com.snapchat.android");
        put("", 13, "com.google.android.talk");
        put("", 16, "com.instagram.android");
        put("TYPE_NOTE_GOOGLE_MAP", 23, "com.google.android.apps.maps");

        // Gmail and the newer Outlook get their own types, 14 and 57, while the other mail apps
        // below all map to the generic mail type 3.
        put("TYPE_NOTE_EMAIL_GMAIL", 14, "com.google.android.gm");
        put("TYPE_NOTE_EMAIL_OUTLOOK_EX", 57, "com.microsoft.office.outlook");
        put("TYPE_NOTE_EMAIL_OUTLOOK", 3, "com.outlook.Z7");
        put("TYPE_NOTE_EMAIL_GOOGLE_INBOX", 3, "com.google.android.apps.inbox");
        put("TYPE_NOTE_EMAIL_QQ", 3, "com.tencent.androidqqmail");
        put("TYPE_NOTE_EMAIL_HTC", 3, "com.htc.android.mail");
        put("", 3, "com.android.email", "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail",
                "com.netease.mobimail", "com.sina.mail", "cn.cj.pe", "com.kingsoft.email");

        // Notifications from these apps get type 4, the same calendar type that MessagePush uses
        // for events it reads from the calendar provider.
        put("TYPE_NOTE_CALENDAR", 4, "com.google.android.calendar", "com.android.calendar", "com.samsung.android.calendar",
                "com.htc.calendar", "com.oneplus.calendar", "com.bbk.calendar");
    }

    private static void put(String note, int type, String... packageNames) {
        for (String packageName : packageNames) {
            // Each package gets its own NotificationRecord instance rather than sharing one.
            map.put(packageName, new NotificationRecord(type, note));
        }
    }

    public static Map<String, NotificationRecord> getMap() {
        return map;
    }
}
