/*
 * Value holder for a call or SMS push, filled by the managers and handed to MessagePush; toString
 * prints every field for logs.
 */
package cn.selnorex.messagepush.mode;

/**
 * 来电、未接来电、短信的推送内容
 */
public class CallSMSInfo {
    /** 联系人姓名，通讯录中没有时为空 */
    public String name;
    public String number;
    /** 来电为 1；未接来电、短信为未读条数 */
    public int count;
    /** 短信内容 */
    public String content;
    /** 短信收到的时间（毫秒） */
    public long timeStamp;

    /**
     * Call form: content stays null and timeStamp 0.
     */
    public CallSMSInfo(String name, String number, int count) {
        this.name = name;
        this.number = number;
        this.count = count;
    }

    /**
     * SMS form; SMSManager creates it with an empty name and count 0, then sets both before
     * sending.
     */
    public CallSMSInfo(String name, String number, int count, String content, long timeStamp) {
        this(name, number, count);
        this.content = content;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "CallSMSInfo{name='" + name + "', number='" + number + "', count=" + count
                + ", content='" + content + "', timeStamp=" + timeStamp + '}';
    }
}
