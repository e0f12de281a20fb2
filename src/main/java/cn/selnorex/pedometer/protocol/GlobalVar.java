/*
 * Holds shared mutable static state that command parsers fill and other code reads. Nothing here
 * resets it, so values persist across connections until overwritten, and the record lists grow
 * with every fetch until a caller clears them. RecordIndexes reads the list sizes and the resend
 * list, so those lists must be emptied before each new fetch.
 */
package cn.selnorex.pedometer.protocol;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.WorkoutsData;

/**
 * 手环应答解析出的值：命令的 parse80BytesArray 写入，BluetoothUtil、同步与升级读取
 */
public class GlobalVar {
    // 目标
    public static int stepGoalsValue, calorieGoalsValue, distanceGoalsValue, sleepGoalsValue, stepTimeGoalsValue;
    public static int unit;
    // 记录条数
    public static int heartCount, workoutsCount, remindCount, sportCount, sleepCount;
    // 界面显示
    public static int timeFormat, dateFormat, batteryFormat, lunarFormat, screenFormat, heartRateFormat, userNameFormat;
    public static int screenBrightness, language, vibration, batteryPower, sportSleepMode;
    // 心率
    public static int topHeart, insertingHeart, autoHeart;
    // 久坐提醒（分钟）
    public static int intervalInactivity, startInactivity, endInactivity;
    public static long stepsInactivity;
    public static String weekInactivity;
    public static boolean onInactivity;
    // 自动睡眠
    public static int enterSleepHour, enterSleepMin, quitSleepHour, quitSleepMin, remindSleepCycle;
    // 手环上显示的数据
    public static int deviceDisplayStep, deviceDisplayCalorie, deviceDisplayDistance, deviceDisplaySleep, deviceDisplayStepTime;
    // 开关（0x90）
    public static boolean sleepStateSwitch, incomePhoneSwitch, missPhoneSwitch, smsSwitch, mailSwitch, socialSwitch,
            calendarSwitch, antiLostSwitch, quickViewSwitch, sleepSwitch, autoSyncSwitch, lowPowerSwitch,
            sedentarySwitch, secondRemindSwitch, ringSwitch;
    /**
     * Strings start empty rather than null, so readers can compare or display them before any
     * reply arrives.
     */
    public static String binUid = "";
    public static String watchID = "";
    // 固件版本
    public static String softVersion = "", fontVersion = "", allVersion = "", heartVersion = "", nodicVersion = "",
            touchVersion = "", kl17Version = "";
    /**
     * arrItems has seven slots and shockItems starts empty; both keep those lengths until
     * reassigned.
     */
    public static int[] arrItems = new int[7];
    public static int[] shockItems = new int[0];
    /** 记录有丢失时需重新获取的序号 */
    public static List<Integer> indexsResendCommand = new ArrayList<>();
    public static List<SportsData> sportsDatas = new ArrayList<>();
    public static List<SleepData> sleepDatas = new ArrayList<>();
    public static List<HeartRateData> heartRateDatas = new ArrayList<>();
    public static List<RemindNotesData> remindNotesDatas = new ArrayList<>();
    public static List<WorkoutsData> workoutsDatas = new ArrayList<>();
}
