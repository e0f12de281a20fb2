/*
 * Gathers constant default values for a user's private preference data: unit, feature flags,
 * notification switches, weather city and goals.
 */
package cn.selnorex.sp;

/**
 *  用户私有数据SP的默认数据
 *
 */
public interface SPDefaultPrivateValue {

    // 默认单位
    int DEFAULT_UNIT = 1;

    /**
     * 是否支持运动时间
     * true: 支持, 需要计算运动时间
     * false: 不支持, 不需要计算运动时间
     */
    boolean DEFAULT_IS_SUPPORT_SPORT_TIME = true;


    boolean DEFAULT_IS_8003_SERVER_7006 = false;

    // 提醒款需要的蓝牙协议
    int DEFAULT_REMINDER_PROTOCOL = 1;
    // 提醒功能的默认开关
    boolean DEFAULT_PUSH_EMAIL = true;
    boolean DEFAULT_PUSH_SMS = true;
    boolean DEFAULT_PUSH_SOCIAL = true;
    boolean DEFAULT_PUSH_CALL = true;
    boolean DEFAULT_PUSH_MISCALL = true;
    /**
     * This is the only push switch that defaults to off; the other six default to on.
     */
    boolean DEFAULT_PUSH_ANTI = false;
    boolean DEFAULT_PUSH_CALENDAR = true;

    int DEFAULT_SOCIAL_SETTING_TYPE = 1;
    boolean DEFAULT_IS_SUPPORT_NEW_SOCIAL = true;

    // 天气城市: Beijing, China
    String DEFAULT_WEATHER_CITY = "Beijing, China";

    /**
     * 默认目标
     */
    int DEFAULT_GOAL_SLEEP = 8;
    /**
     * As interface fields these are compile-time constants, inlined into the classes that read
     * them, so changing one means recompiling those classes.
     */
    int DEFAULT_GOAL_STEP = 10000;
    int DEFAULT_GOAL_CALORIES = 1200;
    int DEFAULT_GOAL_WATER = 64;
    int DEFAULT_GOAL_DISTANCE = 5;
    int DEFAULT_GOAL_SPORT_TIME = 60;
}
