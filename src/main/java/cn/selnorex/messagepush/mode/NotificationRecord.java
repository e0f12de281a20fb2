/*
 * Mutable per-app state shared by every notification of one package: timing stamps, count and
 * parser choice.
 */
package cn.selnorex.messagepush.mode;

/**
 * 一个可推送应用的记录（PackageMap 中按包名保存）
 */
public class NotificationRecord {
    /** 上次处理移除通知的时间 */
    public long removeTime;
    /** 上次处理新通知的时间 */
    public long addTime;
    /** 消息类型：3 邮件，4 日历，14/57 按应用计数的邮件，其余为社交与其他应用 */
    public byte notificationType;
    /** 该应用的未读条数 */
    public int notificationCount;
    /** 选择解析方式（TYPE_NOTE_...），为空时不做应用专门的解析 */
    public String note;

    public NotificationRecord(int notificationType, String note) {
        // The int is cast to byte, so types above 127 wrap; for example, 200 is stored as -56.
        this.notificationType = (byte) notificationType;
        this.note = note;
    }
}
