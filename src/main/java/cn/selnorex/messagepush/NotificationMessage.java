/*
 * A plain event that carries a string action name and untyped arguments, so a receiver must cast
 * params by position for each type.
 */
package cn.selnorex.messagepush;

/**
 * 消息推送模块的 EventBus 事件，如 "cn.selnorex.messagepush.SEND_MUSIC_NOTIFICATION"（参数为 Notifications）
 */
public class NotificationMessage {
    public String type;
    public Object[] params;

    public NotificationMessage(String type, Object[] params) {
        this.type = type;
        this.params = params;
    }
}
