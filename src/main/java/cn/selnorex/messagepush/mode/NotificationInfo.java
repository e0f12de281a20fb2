/*
 * Value holder passed to the email, calendar and social senders; NotificationManagerNew builds it
 * with crcValue 255 and isCanReply false. toString leaves out crcValue and isCanReply.
 */
package cn.selnorex.messagepush.mode;

/**
 * 社交、邮件、日历的推送内容
 */
public class NotificationInfo {
    public String title;
    public String content;
    /** 通知的时间（毫秒） */
    public long timeStamp;
    /** 消息类型（NotificationRecord.notificationType，手环据此显示应用） */
    public byte type;
    /** 该类消息的未读条数 */
    public int count;
    /** 回复通知用的 CRC，255 为不可回复 */
    public int crcValue;
    public boolean isCanReply;

    /**
     * Stores every argument as given; type arrives already as a byte, so nothing is narrowed here.
     */
    public NotificationInfo(String title, String content, long timeStamp, byte type, int count, int crcValue, boolean isCanReply) {
        this.title = title;
        this.content = content;
        this.timeStamp = timeStamp;
        this.type = type;
        this.count = count;
        this.crcValue = crcValue;
        this.isCanReply = isCanReply;
    }

    @Override
    public String toString() {
        return "NotificationInfo{title='" + title + "', content='" + content + "', timeStamp=" + timeStamp
                + ", type=" + type + ", count=" + count + '}';
    }
}
