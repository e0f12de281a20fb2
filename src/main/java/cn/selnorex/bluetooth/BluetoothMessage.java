/*
 * Mutable event object: the sender picks a msgType constant and sets whichever public fields the
 * event needs, leaving the rest at null or false.
 */
package cn.selnorex.bluetooth;

/**
 * 蓝牙模块经 EventBus 发出的消息，msgType 为下列常量之一
 */
public class BluetoothMessage {
    public static final String ACTION_GATT_CONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_DISCONNECTED_EXCEPTION = "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED_EXCEPTION";
    public static final String ACTION_GATT_DISCOVERED = "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED";
    public static final String ACTION_GATT_TIMEOUT = "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT";
    public static final String START_SERVICE_SUCCESS = "cn.selnorex.bluetooth.START_SERVICE_SUCCESS";
    public static final String DEVICE_SUPPORT_REMOTE_SERVICE = "cn.selnorex.bluetooth.DEVICE_SUPPORT_REMOTE_SERVICE";
    public static final String ACTION_DATA_1531_AVAILABLE = "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE";
    public static final String ACTION_DATA_1532_SEND_CALLBACK = "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK";
    /** 通知已打开、可以收发命令时另外发出的普通字符串事件（MainUI 据此开始同步） */
    public static final String CONNECTED = "cn.selnorex.bluetooth.connected";

    public String msgType;
    /**
     * Null when the one-argument constructor is used.
     */
    public String mac;
    /**
     * Neither constructor sets it, so it stays null unless the sender assigns it.
     */
    public byte[] msgContent;
    /**
     * Both support flags default to false and are set only by direct assignment.
     */
    public boolean isSupportRemoteService;
    public boolean isSupport1530Service;

    public BluetoothMessage(String msgType) {
        this.msgType = msgType;
    }

    public BluetoothMessage(String msgType, String mac) {
        this.msgType = msgType;
        this.mac = mac;
    }
}
