/*
 * EventBus payload with a message type string and an optional package name.
 */
package cn.selnorex.messagepush.mode;

/**
 * 通知服务的 EventBus 事件："cn.selnorex.notify.start"、"cn.selnorex.notify.remove"（带包名）
 */
public class NotifyEventBusMsg {
    public String msgType;
    public String packageName;

    /**
     * Leaves packageName null, for events that concern no single app.
     */
    public NotifyEventBusMsg(String msgType) {
        this.msgType = msgType;
    }

    public NotifyEventBusMsg(String msgType, String packageName) {
        this.msgType = msgType;
        this.packageName = packageName;
    }
}
