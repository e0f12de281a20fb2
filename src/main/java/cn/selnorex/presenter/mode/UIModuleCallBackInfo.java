/*
 * Builds a message object made of a string type, taken from the constants below, plus an optional
 * payload. Each constructor sets msgType and one payload group: OTA version info, a Bluetooth
 * command type, or a weather city with its forecast list. It leaves every other field at its
 * default of null, so a receiver should branch on msgType and read only the fields that the
 * matching constructor fills. The static isCanOTANow flag is shared by every instance rather than
 * carried per message, and nothing in this class sets it.
 */
package cn.selnorex.presenter.mode;

import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

import java.util.List;

/**
 * Fields are public and mutable, and no equals or hashCode is defined, so two messages compare by
 * identity. A msgType matches these constants by their string value, not by their field name:
 * MSG_TYPE_UN_PAIR holds "MSG_TYPE_UNPAIR" and MSG_TYPE_SYNC_GPS_DATA_SUCCESS holds
 * "MSG_TYPE_GPS_DATA_SUCCESS", so compare against the constant itself and never against its name
 * typed as text.
 */
public class UIModuleCallBackInfo {
    /**
     * 是否可进行在线升级标记
     */
    public static boolean isCanOTANow = false;

    /**
     * 更新UI消息
     */
    public static final  String MST_TYPE_UPDATE_UI = "MST_TYPE_UPDATE_UI";
    /**
     * 有新版本
     */
    public static final  String MSG_TYPE_NEW_VERSION = "MSG_TYPE_NEW_VERSION";
    /**
     * 无新版本消息
     */
    public static final  String MSG_TYPE_NEW_VERSION_CHILD = "MSG_TYPE_NEW_VERSION_CHILD";
    /**
     * 消除新版本消息
     */
    public static final  String MSG_TYPE_GONE_NEW_VERSION = "MSG_TYPE_GONE_NEW_VERSION";
    /**
     * 最新版本
     */
    public static final  String MSG_TYPE_UPDATE_LATEST_VERSION = "MSG_TYPE_UPDATE_LATEST_VERSION";
    /**
     * 更新成功
     */
    public static final  String MSG_TYPE_UPDATE_SUCCESS = "MSG_TYPE_UPDATE_SUCCESS";
    /**
     * 密码错误，服务器报错
     */
    public static final  String MSG_TYPE_PASSWORD_ERROR = "MSG_TYPE_PASSWORD_ERROR";
    /**
     * 更新Activity界面图片
     */
    public static final  String MSG_TYPE_UPDATE_ACTIVITY_IMAGE = "MSG_TYPE_UPDATE_ACTIVITY_IMAGE";
    /**
     * 更新运动数据到UI
     */
    public static final  String MSG_TYPE_UPDATE_SPORT_DATA = "MSG_TYPE_UPDATE_SPORT_DATA";
    /**
     * 更新睡眠数据到UI
     */
    public static final  String MSG_TYPE_UPDATE_SLEEP_DATA = "MSG_TYPE_UPDATE_SLEEP_DATA";
    /**
     * 更新当月运动数据到UI
     */
    public static final  String MSG_TYPE_UPDATE_CURR_MONTH_DATA = "MSG_TYPE_UPDATE_CURR_MONTH_DATA";

    /**
     * 服务器内部错误
     */
    public static final  String MSG_TYPE_SERVER_ERROR = "MSG_TYPE_SERVER_ERROR";

    /**
     * 服务器令牌过期
     */
    public static final  String MSG_TYPE_TOKEN_EXPIRED = "MSG_TYPE_TOKEN_EXPIRED";

    /**
     * 打开蓝牙
     */
    public static final  String MSG_TYPE_BLUETOOTH_ON = "MSG_TYPE_BLUETOOTH_ON";
    /**
     * 关闭蓝牙
     */
    public static final  String MSG_TYPE_BLUETOOTH_OFF = "MSG_TYPE_BLUETOOTH_OFF";

    /**
     * 解除绑定
     */
    public static final  String MSG_TYPE_UN_PAIR = "MSG_TYPE_UNPAIR";
    /**
     * 重置手环
     */
    public static final  String MSG_TYPE_DEVICE_RESET = "MSG_TYPE_DEVICE_RESET";
    /**
     * 有关闭Activity请求
     */
    public static final  String MSG_TYPE_CLOSE_ACTIVITY = "MSG_TYPE_CLOSE_ACTIVITY";
    /**
     * 执行解除绑定操作的请求
     */
    public static final  String MSG_TYPE_ACTION_UNPAIR = "MSG_TYPE_ACTION_UNPAIR ";
    /**
     * 关闭蓝牙时
     */
    public static final  String MSG_TYPE_ACTION_CLOSE_BLUETOOTH = "MSG_TYPE_ACTION_CLOSE_BLUETOOTH";
    /**
     * 开始自动重连
     */
    public static final  String MSG_TYPE_START_AUTO_CONNECT = "MSG_TYPE_START_AUTO_CONNECT ";

    /**
     * 取消自动重连
     */
    public static final  String MSG_TYPE_CANCEL_AUTO_CONNECT = "MSG_TYPE_CANCEL_AUTO_CONNECT ";

    /**
     * 退出登录
     */
    public static final  String MSG_TYPE_LOG_OUT = "MSG_TYPE_LOG_OUT";

    /**
     * 关闭前台服务
     */
    public static final  String MSG_TYPE_CLOSE_FOREGROUND_SERVER = "MSG_TYPE_CLOSE_FOREGROUND_SERVER";
    /**
     * 重启定位
     */
    public static final  String MSG_TYPE_RESTART_LOCATION = "MSG_TYPE_RESTART_LOCATION";
    /**
     * 定位
     */
    public static final  String MSG_TYPE_LOCATION = "MSG_TYPE_LOCATION";
    /**
     * 发送SOS
     */
    public static final  String MSG_TYPE_SEND_SOS = "MSG_TYPE_SEND_SOS";
    /**
     * 进入谷歌体验模式
     */
    public static final  String MSG_TYPE_GOOGLE_EXPERIENCE = "MSG_TYPE_GOOGLE_EXPERIENCE";

    /**
     * 同步ing
     */
    public static final  String MSG_TYPE_SYNC_ING = "MSG_TYPE_SYNC_ING";
    /**
     * 同步成功
     */
    public static final  String MSG_TYPE_SYNC_SUCCESS = "MSG_TYPE_SYNC_SUCCESS";
    /**
     * GPS数据同步成功
     */
    public static final  String MSG_TYPE_SYNC_GPS_DATA_SUCCESS = "MSG_TYPE_GPS_DATA_SUCCESS";

    /**
     * 实时数据同步成功
     */
    public static final  String MSG_TYPE_SYNC_REAL_TIME_SUCCESS = "MSG_TYPE_SYNC_REAL_TIME_SUCCESS";

    /**
     * 同步完成
     */
    public static final  String MSG_TYPE_SYNC_ALL_SUCCESS = "MSG_TYPE_SYNC_ALL_SUCCESS";
    /**
     * 取消消息
     */
    public static final  String MSG_TYPE_CANCEL_REQUEST = "MSG_TYPE_CANCEL_REQUEST";

    /**
     * 更新NB天气到手环
     */
    public static final  String MSG_TYPE_UPDATE_NB_WEATHER = "MSG_TYPE_UPDATE_NB_WEATHER";

    /**
     * 无事件
     */
    public static final  String MSG_NULL = "MSG_NULL";
    /**
     * 传输数据
     */
    public static final  String MSG_DOWNLOAD_DATA = "MSG_DOWNLOAD_DATA";
    /**
     * 上传数据
     */
    public static final  String MSG_UPLOAD_DATA = "MSG_UPLOAD_DATA";
    /**
     * 允许开始传输数据
     */
    public static final  String MSG_PERMIT_START_DOWNLOAD_DATA = "MSG_PERMIT_START_DOWNLOAD_DATA";

    /**
     * Set only by the (String, BluetoothCommandType) constructor and stays null for messages built
     * any other way.
     */
    public PVBluetoothCallback.BluetoothCommandType bluetoothCommandType;

    /**
     * Assigned by all four constructors, so it is the one field every message carries, and it
     * decides which other fields hold data.
     */
    public String msgType;
    /**
     * Set, together with weatherBTS, only by the weather constructor; null in every other message.
     */
    public String weatherCityName;
    /**
     * The list is stored as the very reference the caller passed, so later changes to that list
     * show through this message.
     */
    public List<WeatherBT> weatherBTS;

    /**
     * Set only by the three-argument OTA constructor; null otherwise.
     */
    public String serverVersion;

    /**
     * Filled by the same OTA constructor as serverVersion, and it may itself be passed in as null.
     */
    public OTAPathVersion otaPathVersion;

    /**
     * 使用该构造方法创建新版本消息
     * @param msgType 消息类型
     * @param serverVersion 最新版本
     * @param otaPathVersion 若最新版本为补丁包，有该补丁包信息
     */
    public UIModuleCallBackInfo(String msgType, String serverVersion, OTAPathVersion otaPathVersion) {
        // The Bluetooth command and weather fields stay null here, so receivers of a version
        // message must not read them.
        this.msgType = msgType;
        this.serverVersion = serverVersion;
        this.otaPathVersion = otaPathVersion;
    }

    /**
     * 只带消息属性
     * @param msgType 消息类型
     */
    public UIModuleCallBackInfo(String msgType) {
        // Every payload field stays null, so only msgType carries information.
        this.msgType = msgType;
    }

    /**
     * 使用该种构建方法创建蓝牙指令消息
     * @param msgType 用于判断消息的类型
     * @param bluetoothCommandType 指令类型
     */
    public UIModuleCallBackInfo(String msgType, PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
        // The OTA and weather fields stay null for a command message.
        this.msgType = msgType;
        this.bluetoothCommandType = bluetoothCommandType;
    }

    /**
     * Builds a weather message. The two three-argument constructors differ only in the static type
     * of the last argument, so a literal null in that position is ambiguous and needs a cast to
     * OTAPathVersion or List.
     */
    public UIModuleCallBackInfo(String msgType, String weatherCityName, List<WeatherBT> weatherBTS) {
        this.msgType = msgType;
        this.weatherCityName = weatherCityName;
        this.weatherBTS = weatherBTS;
    }
}
