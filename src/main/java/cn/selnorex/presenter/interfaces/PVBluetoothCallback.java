/*
 * Receives the outcome of Bluetooth commands in one success shape and two failure shapes. Each
 * carries the band address and a BluetoothCommandType naming the command or sync step that
 * finished. Because the address is passed on every call, one callback instance can serve replies
 * from several bands and tell them apart.
 */
package cn.selnorex.presenter.interfaces;

/**
 * 蓝牙命令的结果，在主线程回调。成功后需要的值从 PBluetooth.getBluetoothVarByMAC(mac) 读取，
 * 查询到的设置同时已存入 PSP。
 */
public interface PVBluetoothCallback {

    /**
     * @param objects 命令的主要结果（如电量、版本号），没有时为空数组
     */
    void onSuccess(Object[] objects, int position, int total, String mac, BluetoothCommandType bluetoothCommandType);

    /**
     * 超时无应答、手环拒绝或应答解析出错
     */
    void onFail(String mac, BluetoothCommandType bluetoothCommandType);

    /**
     * Same failure report, with a numeric error code added. The two-argument form above carries no
     * code.
     */
    void onFail(String mac, int errorCode, BluetoothCommandType bluetoothCommandType);

    /**
     * Tags for individual commands, plus SYNC_SUCCESS and SYNC_FAIL. Those two report the end of a
     * whole syncBluetoothData run rather than a single command, as PVBluetoothCall states for that
     * method.
     */
    enum BluetoothCommandType {
        // 同步流程
        SYNC_SUCCESS,
        SYNC_FAIL,
        // 绑定与设备信息
        BIND_START,
        BIND_END,
        CHECK_INIT,
        GET_UID,
        SET_UID_28T,
        GET_WATCH_ID,
        GET_DEVICE_VERSION,
        GET_DEVICE_VERSION_EX,
        GET_BATTERY_POWER,
        L28T_SOFTWARE_VERSION,
        L28T_WATCH_ID,
        L28T_BIND_UID,
        L28T_BIND_INFO,
        L28T_BIND_TIME,
        // 运动、睡眠、心率等数据
        GET_SPORT_SLEEP_MODE,
        GET_ALL_DATA_TYPE_COUNT,
        L28T_SPORT_COUNT,
        L28T_SLEEP_COUNT,
        GET_SPORT_DATA,
        GET_SLEEP_DATA,
        DELETE_SPORT_DATA,
        DELETE_SLEEP_DATA,
        GET_HEART_RATE_DATA_COUNT,
        GET_HEART_RATE,
        GET_HEART_RATE_EX,
        DELETE_HEART_RATE_DATA,
        GET_38I_HEART_RATE,
        GET_38I_SLEEP_DATA,
        GET_BLOOD_PRESSURE,
        GET_MOOD_DATA,
        DELETE_MOOD_DATA,
        GET_REAL_TIME_SPORT_DATA_COUNT,
        GET_REAL_TIME_SPORT_DATA,
        DELETE_REAL_TIME_SPORT_TIME,
        GET_GPS_COUNT,
        GET_GPS_DATA,
        GET_DEVICE_DISPLAY,
        // 设置
        SET_DATE_TIME,
        SET_UNIT,
        GET_UNIT,
        SET_LANGUAGE,
        SET_USER_INFO,
        SET_STEP_GOAL,
        SET_CALORIES_GOAL,
        SET_DISTANCE_GOAL,
        SET_SPORT_TIME_GOAL,
        SET_SLEEP_GOAL,
        GET_GOAL_SETTING,
        SET_SWITCH,
        GET_SWITCH,
        SET_AUTO_SLEEP,
        GET_AUTO_SLEEP,
        SET_INACTIVITY_ALERT,
        GET_INACTIVITY_ALERT,
        SET_HEART_RATE_FREQUENCY,
        GET_HEART_RATE_FREQUENCY,
        SET_HEART_RATE_ALARM_THRESHOLD,
        GET_HEART_RATE_ALARM_THRESHOLD,
        SET_SHOCK_STRENGTH,
        SET_CUSTOMIZE_WATCH_FACE,
        GET_CUSTOMIZE_WATCH_FACE,
        SET_TIME_SURFACE_SETTING,
        GET_TIME_SURFACE_SETTING,
        SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW,
        SET_RETSET_FACTORY,
        // 提醒
        NEW_REMINDER,
        CHANGE_REMINDER,
        DELETE_A_REMINDER,
        GET_REMINDER,
        GET_REMINDER_COUNT,
        // 银行卡、交通卡
        SET_NB_BANK_INFO,
        GET_NB_BANK_COUNT
    }
}
