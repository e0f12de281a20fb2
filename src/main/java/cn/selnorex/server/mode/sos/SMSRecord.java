package cn.selnorex.server.mode.sos;

/**
 * <p>
 * <p>
 * 短信records
 */

public class SMSRecord {

    /**
     * 接受者
     */
    public String messageReceiver;
    /**
     * 接收者name
     */
    public String messageReceiverName;
    /**
     * 短信内容
     */
    public String sosUserEmergencyContactSmsValue;
    /**
     * 更新时间
     */
    public int updateTime;
    /**
     * userInfo 用户ID
     */
    public long userInfo;
}
