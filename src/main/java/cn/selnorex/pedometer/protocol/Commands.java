/*
 * Holds the constant values for set replies and message-push types. The general push types and the
 * length limits are taken from MsgPush, so this stack and MsgPush use the same numbers. The
 * per-app social types are fixed here as 7 to 20.
 */
package cn.selnorex.pedometer.protocol;

import cn.selnorex.bluetooth.protocol.MsgPush.MsgPush;

/**
 * 旧 L38I/L42A 协议的常量：设置应答的长度与消息推送（0x72）的类型
 */
public class Commands {
    /** 设置应答 [6F, 01, 81, 02, 00, cmd, 状态, 8F] 的长度 */
    public static final int ACTION_SET_RESPONSE_LEN = 8;
    /** 姓名、标题最多的字节数 */
    public static final int MSGPUSHTYPE_MAXNAMELEN = MsgPush.MAX_NAME_LEN;
    /** 内容最多的字节数 */
    public static final int MSGPUSHTYPE_MAXCONTENTLEN = MsgPush.MAX_CONTENT_LEN;

    /**
     * Each of these mirrors the MsgPush constant of the same kind, so changing a value in MsgPush
     * changes it here too.
     */
    public static final byte MSGPUSHTYPE_INCOMECALL = MsgPush.TYPE_INCOME_CALL;
    public static final byte MSGPUSHTYPE_MISSCALL = MsgPush.TYPE_MISS_CALL;
    public static final byte MSGPUSHTYPE_SOCIAL = MsgPush.TYPE_SOCIAL;
    public static final byte MSGPUSHTYPE_EMAIL = MsgPush.TYPE_EMAIL;
    public static final byte MSGPUSHTYPE_CALENDAR = MsgPush.TYPE_CALENDAR;
    public static final byte MSGPUSHTYPE_SMS = MsgPush.TYPE_SMS;
    public static final byte MSGPUSHTYPE_OFFCALL = MsgPush.TYPE_OFF_CALL;
    // 社交应用各自的类型
    public static final byte MSGPUSHTYPE_FACEBOOK = 7;
    public static final byte MSGPUSHTYPE_TWITTER = 8;
    public static final byte MSGPUSHTYPE_WHATSAPP = 9;
    public static final byte MSGPUSHTYPE_WECHAT = 10;
    public static final byte MSGPUSHTYPE_QQ = 11;
    public static final byte MSGPUSHTYPE_SKYPE = 12;
    public static final byte MSGPUSHTYPE_LINE = 13;
    public static final byte MSGPUSHTYPE_LINKEDIN = 14;
    public static final byte MSGPUSHTYPE_INSTAGRAM = 15;
    public static final byte MSGPUSHTYPE_MESSENGER = 16;
    public static final byte MSGPUSHTYPE_SNAPCHAT = 17;
    public static final byte MSGPUSHTYPE_HANGOUTS = 18;
    public static final byte MSGPUSHTYPE_VIBER = 19;
    public static final byte MSGPUSHTYPE_UBER = 20;
}
