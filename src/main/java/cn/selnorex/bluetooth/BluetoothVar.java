/*
 * One mutable record per band, fetched through MBluetooth.getBluetoothVarByMAC and given to the
 * head command's Leaf before each frame is parsed, so parsers write into the same instance that
 * callers later read. A later command for the same MAC overwrites whatever fields it parses, so
 * read values in the success callback, before the next command for that band parses a frame.
 * Numbers start at 0, flags at false, and strings and lists at null. switchValue starts at -1,
 * which has every bit set, so compare it with -1 before testing a bit such as (switchValue >> 3) &
 * 1.
 */
package cn.selnorex.bluetooth;

import java.util.LinkedList;

import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.mode.SportBTL28T;

/**
 * 一个手环（按 MAC）最近一次应答解析出的值，命令成功后由调用者读取
 */
public class BluetoothVar {
    /**
     * Final, and equal to the key MBluetooth stores the record under.
     */
    public final String mac;

    // 数据条数
    public int sportCount;
    public int sleepCount;
    public int heartRateCount;
    public int moodCount;
    public int realTimeSportCount;
    public int gpsCount;
    public int bloodPressureCount;
    public int remindCount;
    public int sportCountL28T;

    // 设备信息
    public int batteryPower;
    public int batteryPowerL28T;
    public int UID;
    public boolean initFlag;
    public int sportSleepMode;
    public byte sportSleepModeL28T;
    public String softVersion;
    public String hardwareVersion;
    public String commProtocol;
    public String functionVersion;
    public String deviceInfo;
    public String otherVersion;
    public String deviceType;
    public String watchID;
    public String watchIDL28T;
    public String softVersionL28T;
    public String dateTime;

    // 单位、表盘与时间格式
    public int unit;
    public int timeFormat;
    public int dateFormat;
    public int batteryShow;
    public int lunarFormat;
    public int screenFormat;
    public int heartRateFormat;
    public int usernameFormat;
    public int backgroundStyle;
    public int sportDataShow;

    // 目标
    public int stepGoalsValue;
    public int distanceGoalsValue;
    public int calorieGoalsValue;
    public int sleepGoalsValue;
    public int sportTimeGoalsValue;

    // 开关位图（0x90），位序号即 setSwitchSetting 的类型：0 防丢 3 自动睡眠 4 来电 ... 14 抬手亮屏 18 自动心率；-1 未知
    public int switchValue = -1;

    // 自动睡眠（0x58）
    public int enterSleepHour;
    public int enterSleepMin;
    public int quitSleepHour;
    public int quitSleepMin;
    public int remindSleepCycle;

    // 久坐提醒（0x5E）
    public boolean inactivitySwitch;
    public int inactivityCycle;
    public int inactivityInterval;
    public int inactivityStartHour;
    public int inactivityStartMin;
    public int inactivityEndHour;
    public int inactivityEndMin;
    public int inactivitySteps;

    // 心率设置
    public int heartRateFrequency;
    public int heartRateAlarmSwitch;
    public int heartRateLow;
    public int heartRateHigh;

    /**
     * Stays null until a parser assigns it.
     */
    public byte[] customResponseByteArray;

    /**
     * Each list stays null until a parser assigns one, so check for null before iterating.
     */
    public LinkedList<SportBT> sportBTDataList;
    public LinkedList<SleepBT> sleepBTDataList;
    public LinkedList<HeartRateBT> heartRateBTDataList;
    public LinkedList<RealTimeSportBT> realTimeSportBTDataList;
    public LinkedList<MoodBT> moodBTDataList;
    public LinkedList<GPSBT> gpsBTLinkedList;
    public LinkedList<ReminderBT> reminderBTDataList;
    public LinkedList<SportBTL28T> sportBTDataListL28T;
    public LinkedList<SleepBT> sleepBTDataListL28T;

    public BluetoothVar(String mac) {
        this.mac = mac;
    }
}
