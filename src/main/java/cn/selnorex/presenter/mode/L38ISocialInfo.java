/*
 * Plain event object for one social notification sent to the band; the constructor copies its five
 * arguments into public mutable fields with no checks, so a null title or content passes through
 * unchanged.
 */
package cn.selnorex.presenter.mode;

/**
 * L38I 的社交消息（EventBus 事件）：手环显示应用名，由 GlobalTask 按类型取应用名后经 PBluetooth.sendSocial 发送
 */
public class L38ISocialInfo {
    /** 应用类型（NotificationRecord.notificationType） */
    public byte socialType;
    public String title;
    public String content;
    /** yyyyMMdd'T'HHmmss */
    public String dateTime;
    /** 该应用的未读条数 */
    public int socialCount;

    public L38ISocialInfo(byte socialType, String title, String content, String dateTime, int socialCount) {
        this.socialType = socialType;
        this.title = title;
        this.content = content;
        this.dateTime = dateTime;
        this.socialCount = socialCount;
    }
}
