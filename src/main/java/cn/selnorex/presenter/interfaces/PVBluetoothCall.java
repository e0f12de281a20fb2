/*
 * Declares the Bluetooth operations the UI can ask of the band: service and connection control, a
 * combined data sync, device queries, reading and writing goals and settings, reminders, workout
 * records, remote photo replies and NB card setup. Only isConnect, checkContainSyncCommand,
 * getBluetoothVarByMAC and getRealTimeHeartRateValue return a value directly, and every other
 * method is void. Most of those void methods take a PVBluetoothCallback and report their outcome
 * later, tagged with a BluetoothCommandType. Many commands come as a pair of overloads, one ending
 * with an explicit band address and one without it.
 */
package cn.selnorex.presenter.interfaces;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.ReminderExBT;

/**
 * 界面使用的蓝牙接口（PBluetooth 实现）：不带 mac 的方法作用于已绑定的手环（PSP.getMAC()）。
 * 结果经 PVBluetoothCallback 在主线程返回。
 */
public interface PVBluetoothCall {

    // 服务与连接
    void startService();

    void endService();

    void connect(String mac);

    void connectByScan();

    void disConnect();

    void disConnect(String mac);

    boolean isConnect();

    /**
     * Takes an address, so the flag applies to that one band rather than to every band.
     */
    void setIsAutoReconnect(String mac, boolean isAutoReconnect);

    boolean checkContainSyncCommand();

    /**
     * Returns the per-band holder from which PVBluetoothCallback says successful results are read.
     */
    BluetoothVar getBluetoothVarByMAC(String mac);

    int getRealTimeHeartRateValue();

    // 数据同步：syncType 为下面各项的组合（与 SyncBluetoothDataNew 的同名标志相同），结果为 SYNC_SUCCESS / SYNC_FAIL
    int SYNC_TYPE_GET_BATTERY = 0x0004;

    int SYNC_TYPE_GET_SPORT_SLEEP_MODE = 0x0008;

    int SYNC_TYPE_GET_DEVICE_VERSION = 0x0020;

    int SYNC_TYPE_GET_UNIT = 0x0100;

    int SYNC_TYPE_GET_HEART_RATE = 0x1000;

    /**
     * syncType is a bit mask. Battery plus heart rate is 0x0004 | 0x1000 = 0x1004, and all five
     * flags together give 0x112C.
     */
    void syncBluetoothData(PVBluetoothCallback callback, int syncType);

    // 设备信息
    void getBatteryPower(PVBluetoothCallback callback, String mac);

    void getDeviceVersion(PVBluetoothCallback callback);

    void getDeviceVersionEx(PVBluetoothCallback callback);

    void getUnit(PVBluetoothCallback callback);

    // 目标
    void setStepGoal(PVBluetoothCallback callback, int value);

    void setStepGoal(PVBluetoothCallback callback, int value, String mac);

    void setCaloriesGoal(PVBluetoothCallback callback, int value);

    void setCaloriesGoal(PVBluetoothCallback callback, int value, String mac);

    void setDistanceGoal(PVBluetoothCallback callback, int value);

    void setDistanceGoal(PVBluetoothCallback callback, int value, String mac);

    void setSportTimeGoal(PVBluetoothCallback callback, int value);

    void setSportTimeGoal(PVBluetoothCallback callback, int value, String mac);

    void setSleepGoal(PVBluetoothCallback callback, int value);

    void setSleepGoal(PVBluetoothCallback callback, int value, String mac);

    void getGoal(PVBluetoothCallback callback);

    // 用户与设置
    void setUserInfo(PVBluetoothCallback callback, int sex, int age, float height, float weight);

    void setSwitchSetting(PVBluetoothCallback callback, int type, boolean isOpen);

    void setSwitchSetting(PVBluetoothCallback callback, int type, boolean isOpen, String mac);

    void getSwitchSetting(PVBluetoothCallback callback);

    void getSwitchSetting(PVBluetoothCallback callback, String mac);

    /**
     * The window is given as start and end hour/minute pairs plus a repeat value, and there is no
     * address overload.
     */
    void setAutoSleep(PVBluetoothCallback callback, int startHour, int startMin, int endHour, int endMin, int repeat);

    void getAutoSleep(PVBluetoothCallback callback);

    /**
     * The parameter order breaks the usual pattern: openSwitch sits between endHour and endMin, so
     * the end time is not passed as two adjacent arguments.
     */
    void setInactivityAlert(PVBluetoothCallback callback, int interval, byte repeat, int steps, int startHour, int startMin,
                            int endHour, int openSwitch, int endMin);

    void getInactivityAlert(PVBluetoothCallback callback);

    void setAutoHeartRateFrequency(PVBluetoothCallback callback, int frequency);

    void setAutoHeartRateFrequency(PVBluetoothCallback callback, int frequency, String mac);

    void getAutoHeartRateFrequency(PVBluetoothCallback callback);

    /**
     * isOpen is an int here, unlike the boolean used by setSwitchSetting.
     */
    void setHeartRateAlarmThreshold(PVBluetoothCallback callback, int isOpen, int low, int high);

    void setHeartRateAlarmThreshold(PVBluetoothCallback callback, int isOpen, int low, int high, String mac);

    void getHeartRateAlarmThreshold(PVBluetoothCallback callback);

    void setShockStrength(PVBluetoothCallback callback, int strength, String mac);

    /**
     * Takes eight byte fields, one per display option. The setter has no address form, while
     * getTimeSurfaceSetting always needs one.
     */
    void setTimeSurfaceSetting(PVBluetoothCallback callback, byte dateFormat, byte timeFormat, byte batteryShow, byte lunarFormat,
                               byte screenFormat, byte backgroundStyle, byte sportDataShow, byte usernameFormat);

    void getTimeSurfaceSetting(PVBluetoothCallback callback, String mac);

    void setL38ITimeFace(PVBluetoothCallback callback, byte length, byte dateFormat, byte timeFormat, byte batteryShow, byte lunarFormat,
                         byte screenFormat, byte heartRateFormat, byte usernameFormat, byte other, String mac);

    void getL38ITimeFace(PVBluetoothCallback callback);

    /**
     * Only the address form exists, so there is no fallback to the bound band.
     */
    void restoreFactory(PVBluetoothCallback callback, String mac);

    // 提醒
    void addReminder(PVBluetoothCallback callback, ReminderBT reminderBT);

    void addReminder(PVBluetoothCallback callback, ReminderBT reminderBT, String mac);

    /**
     * Every ReminderExBT variant (add, change, delete) needs an address, while the ReminderBT
     * variants also have address-free forms.
     */
    void addReminder(PVBluetoothCallback callback, ReminderExBT reminderExBT, String mac);

    /**
     * Takes both the old and the new reminder, whereas the ReminderExBT form takes only the
     * updated one.
     */
    void changeReminder(PVBluetoothCallback callback, ReminderBT oldReminder, ReminderBT newReminder);

    void changeReminder(PVBluetoothCallback callback, ReminderExBT reminderExBT, String mac);

    void deleteAReminder(PVBluetoothCallback callback, ReminderBT reminderBT);

    void deleteReminder(PVBluetoothCallback callback, ReminderBT reminderBT);

    void deleteReminder(PVBluetoothCallback callback, ReminderExBT reminderExBT, String mac);

    void getReminderCount(PVBluetoothCallback callback);

    void getReminderCount(PVBluetoothCallback callback, String mac);

    /**
     * There are two count/get pairs: getReminderCount/getReminder and
     * getReminderCountNew/getReminderNew. The New pair exists only with an address.
     */
    void getReminderCountNew(PVBluetoothCallback callback, String mac);

    void getReminder(PVBluetoothCallback callback, int count);

    void getReminder(PVBluetoothCallback callback, int count, String mac);

    void getReminderNew(PVBluetoothCallback callback, int count, String mac);

    // 锻炼记录
    void getRealTimeSportDataCount(PVBluetoothCallback callback, String mac);

    /**
     * All three workout-record calls require an explicit band address.
     */
    void getRealTimeSportTime(PVBluetoothCallback callback, int count, String mac);

    void deleteRealTimeSportTime(PVBluetoothCallback callback, String mac);

    // 遥控拍照
    void sendTakePhotoResponse();

    // NB 手环的银行卡、交通卡：isBankCard 为 false 时是交通卡；operation 0 绑定、2 解绑；isDefault 为默认卡
    void getNBBankCount(PVBluetoothCallback callback);

    /**
     * Neither NB card call takes an address, so both act on the bound band.
     */
    void sendNBBankOrTrafficCardSetting(PVBluetoothCallback callback, boolean isBankCard, int operation, int cardType,
                                        boolean isDefault, String cardCode);
}
