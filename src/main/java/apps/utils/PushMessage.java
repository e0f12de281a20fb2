/*
 * Singleton enum that turns a notifying app's package name into a message-count push to the watch
 * over Bluetooth. Email apps and calendar apps each keep their own counter and last-send time in
 * the enum instance. sendMessage sorts the package into a group and drops the push if that group
 * sent one less than a second ago. Otherwise it increments the group's counter, sends a
 * MsgCountPush with the matching Commands type, and records the send time. Unknown package names
 * match no case, so nothing is sent and the callback is never handed on.
 */
package apps.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.Commands;
import cn.selnorex.pedometer.protocol.IResultCallback;

/**
 * 推送邮件和日历的工具类
 */
public enum PushMessage {

    INSTANCE;
    /**
     * 邮箱应用的包名常量
     */
    public static final String EMAIL_GMAIL = "com.google.android.gm";
    //谷歌自带邮箱
    public static final String EMAIL_SINA = "com.sina.mail";
    public static final String EMAIL_QQ = "com.tencent.androidqqmail";  //com.tencent.androidqqmail
    public static final String EMAIL_139 = "cn.cj.pe";  //139邮箱包名
    public static final String EMAIL_YAHO = "com.yahoo.mobile.client.android.mail";  //yahoo邮箱
    public static final String EMAIL_WPS = "com.kingsoft.email";
    //wps邮箱
    public static final String EMAIL_WANGYI = "com.netease.mobimail";
    //网易邮箱

    /**
     * 日历的包名常量
     */
    public static final String CALENDAR_GOOGLE = "com.google.android.calendar";//谷歌日历
    public static final String CALENDAR_ANDROID = "com.android.calendar";//安卓原生日历
    public static final String CALENDAR_ONE_PLUS = "com.oneplus.calendar";//一加日历
    public static final String CALENDAR_HTC = "com.htc.calendar";//HTC日历
    public static final String CALENDAR_VIVO = "com.bbk.calendar";//Vivo日历
    public static final String CALENDAR_SANSUMG_NOTE9 = "com.samsung.android.calendar";//三星日历
    /**
     * 邮箱以及日历推送的条数
     */
    private int mail_count = 0;
    private int calendar_count = 0;
    private static final String TAG = "PushMessage";
    /**
     * 邮箱和日历上一次的推送时间
     */
    private long mail_time = 0;
    private long calendar_time = 0;
    /**
     * 根据包名向手表推送邮件或日历的条数
     *
     * @param packageName
     */
    public void sendMessage(String packageName, IResultCallback callback) {
        // The early return also keeps a null name away from the String switch, which would
        // otherwise throw NullPointerException.
        if (TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "推送的包名为空");
            return;
        }
        Log.e(TAG, "推送的包名为：" + packageName);

        switch (packageName) {
            case PushMessage.EMAIL_GMAIL://谷歌邮箱
            case PushMessage.EMAIL_QQ://QQ邮箱
            case PushMessage.EMAIL_139://139邮箱
            case PushMessage.EMAIL_WANGYI://网易邮箱
            case PushMessage.EMAIL_SINA://新浪邮箱
            case PushMessage.EMAIL_WPS://wps邮箱
            case PushMessage.EMAIL_YAHO://Yahoo邮箱
                // Throttles within the email group only. For example, a send at 10000 ms followed
                // by a call at 10800 ms gives 800 < 1000, so the second call is dropped and
                // mail_count is not incremented. mail_time starts at 0, so the first call always
                // passes.
                if (System.currentTimeMillis() - mail_time < 1000) {
                    Log.e(TAG, "邮件-推送的时间间隔太接近了<1s的阈值");
                    return;
                }
                // type is declared in this case but stays in scope for the whole switch, which is
                // why the calendar case assigns it without declaring it again.
                byte type = Commands.MSGPUSHTYPE_EMAIL;
                mail_count++;
                Log.e(TAG, "推送邮箱的条数 = " + mail_count);
                // The running count is cast to byte, so it wraps. For example, 128 is sent as -128
                // and 300 is sent as 44.
                BluetoothUtil.getInstance().send(new MsgCountPush(callback, 2, type, (byte) mail_count));
                // The time is stored after send returns, so the one-second window is measured from
                // the end of the send call.
                mail_time = System.currentTimeMillis();
                break;
            case PushMessage.CALENDAR_ANDROID://安卓日历
            case PushMessage.CALENDAR_GOOGLE://谷歌日历
            case PushMessage.CALENDAR_ONE_PLUS://一加日历
            case PushMessage.CALENDAR_HTC://HTC日历
            case PushMessage.CALENDAR_VIVO://VIVO日历
            case PushMessage.CALENDAR_SANSUMG_NOTE9://三星日历
                /**
                 * 距上次推送不足1秒，放弃推送
                 */
                if (System.currentTimeMillis() - calendar_time < 1000) {
                    Log.e(TAG, "日历-推送的时间间隔太接近了<1s的阈值");
                    return;
                }
                calendar_count++;
                Log.e(TAG, "推送日历的条数 = " + calendar_count);
                // Reuses the type variable declared in the email case and assigns the calendar
                // type.
                type = Commands.MSGPUSHTYPE_CALENDAR;//日历推送
                BluetoothUtil.getInstance().send(new MsgCountPush(callback, 2, type, (byte) calendar_count));
                calendar_time = System.currentTimeMillis();
                break;
        }
    }

}
