/*
 * Holds one user's profile and device settings in a single row: identity and contact fields,
 * activity and sleep goals, notification switches, heart-rate settings, time display, inactivity
 * alert and auto sleep mode settings, a date split into year, month and day, and a picture path.
 * It extends LitePal's DataSupport, so each private field maps to a column and the row is stored
 * through that library. The class only carries values. Its setters store whatever they are given,
 * with no range checks, so the codes documented beside the fields hold only if callers keep them.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

public class UserDetailsInfoDB extends DataSupport {

    private int id;
    /**
     * m_uid is a String, like the uid in DetailSportData and UnitDBS, while GoalSetting keeps its
     * uid as an int.
     */
    private String m_uid;//用户（邮箱）的用户名
    private String m_nickName;//用户（邮箱）的昵称
    private int m_gender;//用户（邮箱)的性别  0：男   1：女
    private String m_mac;//用户（邮箱）的mac
    private String m_email;//用户（邮箱）的邮箱地址
    /**
     * The goal fields are plain ints with no unit conversion; m_sleepGoal is an int while
     * GoalSetting's mostSleepTime is a float, so a sleep value copied from there into here loses
     * its fraction, for example 7.5 becomes 7.
     */
    private int m_stepGoal;//步数目标目标
    private int m_caloriesGoal;//卡路里目标
    private int m_distanceGoal;//距离目标
    private int m_activityGoal;//运动时间目标
    private int m_sleepGoal;//睡眠时间目标
    private boolean m_isAutoSync;//设备是否自动同步

    /**
     * In callComings, missCalled, smsMessage and defendMiss, true means on, while
     * hearRateAutoSwitch, heartRateLimit and inactivityAlertSwitch use the opposite polarity,
     * where false means on, so copying one flag into another needs an inversion.
     */
    private boolean callComings;//来电提示:  false 关闭   true 开启
    private boolean missCalled;//未接来电提示:   false 关闭   true 开启
    private boolean smsMessage;//短信提示:   false 关闭   true 开启
    /**
     * These three keep boolean columns, but only false is described as in use; nothing in the
     * class stops true from being stored.
     */
    private boolean eMails;  // 邮件提示: 目前来说：false  no
    private boolean socails;// 社交提示: 目前来说：false  no
    private boolean mcalendars;//日历提示: 目前来说：false  no
    private boolean defendMiss; //防丢提示   false 关闭   true 开启

    private boolean hearRateAutoSwitch;//自动心率开关 false 打开   true  关闭
    /**
     * The int is an index into the listed intervals, not a count of minutes: 1 means one hour, not
     * one minute.
     */
    private int heartFrequency; // 心率检测频率 0: 30分钟   1: 1小时  2: 2小时
    private boolean heartRateLimit;//心率限制开关 false 打开   true  关闭
    private int heartRateLow;//心率最低限值
    private int heartRateHigh;//心率最高限值

    private int timeFormatts;// 时间显示格式: 0: 12小时 1: 24小时
    private int timeFaceTypes; //面型类型： 0：默认类型 1: 第二类型 2:第三钟类型

    private boolean inactivityAlertSwitch;//久坐提醒开关的关闭与打开： false：打开   true： 关闭
    /**
     * Like heartFrequency this is an index, so 2 means an hour and a half, not two minutes or two
     * hours.
     */
    private int inactivityAlertInterval; //久坐提醒间隔  0: 30分钟   1:  1个小时   2: 1个半小时   3:  2个小时
    /**
     * Start and end are separate ints with no ordering check, so an end earlier than the start is
     * stored as given.
     */
    private int inactivityAlertStartTime; // 久坐提醒开始时间  000-2300 minutes offset
    private int inactivityAlertEndTime;// 久坐提醒结束时间   000-2300 minutes offset
    private int inactivityAlertSteps; // 久坐提醒步数
    private String inactivityAlertlFrequency;//久坐提示的频率  "00110001111111"

    // 自动进入睡眠模式的开关打开和关闭   false :关闭   true: 打开
    private boolean isAutoIntoSleepModeSwitch;
    // 自动进如睡眠的开始时间 00:00    000-2300 minutes offset
    private int isAutoIntoSleepModeStartTime;
    // 自动进如睡眠的结束时间 00:00    000-2300 minutes offset
    private int isAutoIntoSleepModeEndTime;

    /**
     * Year, month and day are three separate ints with no calendar check, so a combination such as
     * month 13 is stored as given.
     */
    private int mYears;//年
    private int mmonths;//月
    private int mDays;//日
    /**
     * Defaults to null until it is set through the constructor or setM_pic_src.
     */
    private String m_pic_src;   // 用户头像

    /**
     * Leaves every field at its Java default: 0 for ints, false for switches and null for Strings.
     * As a result the true-means-on switches start off and the false-means-on switches start on.
     */
    public UserDetailsInfoDB() {
    }

    /**
     * Takes the fields in declaration order, with id left out; id stays 0 until LitePal assigns it
     * on save. With this many ints and booleans side by side, swapping two neighbouring arguments
     * still compiles, so match each argument to its parameter name.
     */
    public UserDetailsInfoDB(String m_uid, String m_nickName,
                             int m_gender, String m_mac,
                             String m_email, int m_stepGoal,
                             int m_caloriesGoal, int m_distanceGoal,
                             int m_activityGoal, int m_sleepGoal,
                             boolean m_isAutoSync, boolean callComings,
                             boolean missCalled, boolean smsMessage,
                             boolean eMails, boolean socails,
                             boolean mcalendars, boolean defendMiss,
                             boolean hearRateAutoSwitch, int heartFrequency,
                             boolean heartRateLimit, int heartRateLow,
                             int heartRateHigh, int timeFormatts,
                             int timeFaceTypes, boolean inactivityAlertSwitch,
                             int inactivityAlertInterval, int inactivityAlertStartTime,
                             int inactivityAlertEndTime, int inactivityAlertSteps,
                             String inactivityAlertlFrequency, boolean isAutoIntoSleepModeSwitch,
                             int isAutoIntoSleepModeStartTime, int isAutoIntoSleepModeEndTime,
                             int mYears, int mmonths,
                             int mDays, String new_m_pic_src, String m_pic_src) {
        this.m_uid = m_uid;
        this.m_nickName = m_nickName;
        this.m_gender = m_gender;
        this.m_mac = m_mac;
        this.m_email = m_email;
        this.m_stepGoal = m_stepGoal;
        this.m_caloriesGoal = m_caloriesGoal;
        this.m_distanceGoal = m_distanceGoal;
        this.m_activityGoal = m_activityGoal;
        this.m_sleepGoal = m_sleepGoal;
        this.m_isAutoSync = m_isAutoSync;
        this.callComings = callComings;
        this.missCalled = missCalled;
        this.smsMessage = smsMessage;
        this.eMails = eMails;
        this.socails = socails;
        this.mcalendars = mcalendars;
        this.defendMiss = defendMiss;
        this.hearRateAutoSwitch = hearRateAutoSwitch;
        this.heartFrequency = heartFrequency;
        this.heartRateLimit = heartRateLimit;
        this.heartRateLow = heartRateLow;
        this.heartRateHigh = heartRateHigh;
        this.timeFormatts = timeFormatts;
        this.timeFaceTypes = timeFaceTypes;
        this.inactivityAlertSwitch = inactivityAlertSwitch;
        this.inactivityAlertInterval = inactivityAlertInterval;
        this.inactivityAlertStartTime = inactivityAlertStartTime;
        this.inactivityAlertEndTime = inactivityAlertEndTime;
        this.inactivityAlertSteps = inactivityAlertSteps;
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
        this.isAutoIntoSleepModeSwitch = isAutoIntoSleepModeSwitch;
        this.isAutoIntoSleepModeStartTime = isAutoIntoSleepModeStartTime;
        this.isAutoIntoSleepModeEndTime = isAutoIntoSleepModeEndTime;
        this.mYears = mYears;
        this.mmonths = mmonths;
        this.mDays = mDays;
        this.m_pic_src=new_m_pic_src;
        this.m_pic_src=m_pic_src;
    }

    @Override
    public String toString() {
        // Lists every field except the picture path, quoting String fields in single quotes so
        // that a null shows as 'null'.
        return "UserDetailsInfoDB{" +
                "id=" + id +
                ", m_uid='" + m_uid + '\'' +
                ", m_nickName='" + m_nickName + '\'' +
                ", m_gender=" + m_gender +
                ", m_mac='" + m_mac + '\'' +
                ", m_email='" + m_email + '\'' +
                ", m_stepGoal=" + m_stepGoal +
                ", m_caloriesGoal=" + m_caloriesGoal +
                ", m_distanceGoal=" + m_distanceGoal +
                ", m_activityGoal=" + m_activityGoal +
                ", m_sleepGoal=" + m_sleepGoal +
                ", m_isAutoSync=" + m_isAutoSync +
                ", callComings=" + callComings +
                ", missCalled=" + missCalled +
                ", smsMessage=" + smsMessage +
                ", eMails=" + eMails +
                ", socails=" + socails +
                ", mcalendars=" + mcalendars +
                ", defendMiss=" + defendMiss +
                ", hearRateAutoSwitch=" + hearRateAutoSwitch +
                ", heartFrequency=" + heartFrequency +
                ", heartRateLimit=" + heartRateLimit +
                ", heartRateLow=" + heartRateLow +
                ", heartRateHigh=" + heartRateHigh +
                ", timeFormatts=" + timeFormatts +
                ", timeFaceTypes=" + timeFaceTypes +
                ", inactivityAlertSwitch=" + inactivityAlertSwitch +
                ", inactivityAlertInterval=" + inactivityAlertInterval +
                ", inactivityAlertStartTime=" + inactivityAlertStartTime +
                ", inactivityAlertEndTime=" + inactivityAlertEndTime +
                ", inactivityAlertSteps=" + inactivityAlertSteps +
                ", inactivityAlertlFrequency='" + inactivityAlertlFrequency + '\'' +
                ", isAutoIntoSleepModeSwitch=" + isAutoIntoSleepModeSwitch +
                ", isAutoIntoSleepModeStartTime=" + isAutoIntoSleepModeStartTime +
                ", isAutoIntoSleepModeEndTime=" + isAutoIntoSleepModeEndTime +
                ", mYears=" + mYears +
                ", mmonths=" + mmonths +
                ", mDays=" + mDays +
                '}';
    }

    public String getM_pic_src() {
        return m_pic_src;
    }

    public void setM_pic_src(String m_pic_src) {
        this.m_pic_src = m_pic_src;
    }

    /**
     * Returns 0 for a record built by either constructor until LitePal assigns an id on save.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getM_uid() {
        return m_uid;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public String getM_nickName() {
        return m_nickName;
    }

    public void setM_nickName(String m_nickName) {
        this.m_nickName = m_nickName;
    }

    public int getM_gender() {
        return m_gender;
    }

    /**
     * Stores any int; nothing limits it to the two codes given on the field.
     */
    public void setM_gender(int m_gender) {
        this.m_gender = m_gender;
    }

    public String getM_mac() {
        return m_mac;
    }

    public void setM_mac(String m_mac) {
        this.m_mac = m_mac;
    }

    public String getM_email() {
        return m_email;
    }

    public void setM_email(String m_email) {
        this.m_email = m_email;
    }

    public int getM_stepGoal() {
        return m_stepGoal;
    }

    public void setM_stepGoal(int m_stepGoal) {
        this.m_stepGoal = m_stepGoal;
    }

    public int getM_caloriesGoal() {
        return m_caloriesGoal;
    }

    public void setM_caloriesGoal(int m_caloriesGoal) {
        this.m_caloriesGoal = m_caloriesGoal;
    }

    public int getM_distanceGoal() {
        return m_distanceGoal;
    }

    public void setM_distanceGoal(int m_distanceGoal) {
        this.m_distanceGoal = m_distanceGoal;
    }

    public int getM_activityGoal() {
        return m_activityGoal;
    }

    public void setM_activityGoal(int m_activityGoal) {
        this.m_activityGoal = m_activityGoal;
    }

    public int getM_sleepGoal() {
        return m_sleepGoal;
    }

    public void setM_sleepGoal(int m_sleepGoal) {
        this.m_sleepGoal = m_sleepGoal;
    }

    public boolean getM_isAutoSync() {
        return m_isAutoSync;
    }

    public void setM_isAutoSync(boolean m_isAutoSync) {
        this.m_isAutoSync = m_isAutoSync;
    }

    public boolean getCallComings() {
        return callComings;
    }

    public void setCallComings(boolean callComings) {
        this.callComings = callComings;
    }

    public boolean getMissCalled() {
        return missCalled;
    }

    public void setMissCalled(boolean missCalled) {
        this.missCalled = missCalled;
    }

    public boolean getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(boolean smsMessage) {
        this.smsMessage = smsMessage;
    }

    public boolean geteMails() {
        return eMails;
    }

    public void seteMails(boolean eMails) {
        this.eMails = eMails;
    }

    public boolean getSocails() {
        return socails;
    }

    public void setSocails(boolean socails) {
        this.socails = socails;
    }

    public boolean getMcalendars() {
        return mcalendars;
    }

    public void setMcalendars(boolean mcalendars) {
        this.mcalendars = mcalendars;
    }

    public boolean getDefendMiss() {
        return defendMiss;
    }

    public void setDefendMiss(boolean defendMiss) {
        this.defendMiss = defendMiss;
    }

    public boolean getHearRateAutoSwitch() {
        return hearRateAutoSwitch;
    }

    /**
     * Passing true turns automatic heart rate off, following the field's false-means-on polarity.
     */
    public void setHearRateAutoSwitch(boolean hearRateAutoSwitch) {
        this.hearRateAutoSwitch = hearRateAutoSwitch;
    }

    public int getHeartFrequency() {
        return heartFrequency;
    }

    /**
     * Stores the index as given; a value such as 3 is kept even though only 0 to 2 are listed on
     * the field.
     */
    public void setHeartFrequency(int heartFrequency) {
        this.heartFrequency = heartFrequency;
    }

    public boolean getHeartRateLimit() {
        return heartRateLimit;
    }

    public void setHeartRateLimit(boolean heartRateLimit) {
        this.heartRateLimit = heartRateLimit;
    }

    public int getHeartRateLow() {
        return heartRateLow;
    }

    public void setHeartRateLow(int heartRateLow) {
        this.heartRateLow = heartRateLow;
    }

    public int getHeartRateHigh() {
        return heartRateHigh;
    }

    /**
     * Stored independently of heartRateLow, so setting a high of 50 while the low is 60 leaves the
     * pair reversed.
     */
    public void setHeartRateHigh(int heartRateHigh) {
        this.heartRateHigh = heartRateHigh;
    }

    public int getTimeFormatts() {
        return timeFormatts;
    }

    /**
     * Stores the code unchanged and maps nothing to a 12 or 24 value, so 1 stays 1 rather than
     * becoming 24.
     */
    public void setTimeFormatts(int timeFormatts) {
        this.timeFormatts = timeFormatts;
    }

    public int getTimeFaceTypes() {
        return timeFaceTypes;
    }

    /**
     * Values past 2 are stored as given.
     */
    public void setTimeFaceTypes(int timeFaceTypes) {
        this.timeFaceTypes = timeFaceTypes;
    }

    public boolean getInactivityAlertSwitch() {
        return inactivityAlertSwitch;
    }

    /**
     * Passing false enables the inactivity alert.
     */
    public void setInactivityAlertSwitch(boolean inactivityAlertSwitch) {
        this.inactivityAlertSwitch = inactivityAlertSwitch;
    }

    public int getInactivityAlertInterval() {
        return inactivityAlertInterval;
    }

    /**
     * Takes the interval index, so callers pass 1 for one hour rather than 60.
     */
    public void setInactivityAlertInterval(int inactivityAlertInterval) {
        this.inactivityAlertInterval = inactivityAlertInterval;
    }

    public int getInactivityAlertStartTime() {
        return inactivityAlertStartTime;
    }

    public void setInactivityAlertStartTime(int inactivityAlertStartTime) {
        this.inactivityAlertStartTime = inactivityAlertStartTime;
    }

    public int getInactivityAlertEndTime() {
        return inactivityAlertEndTime;
    }

    public void setInactivityAlertEndTime(int inactivityAlertEndTime) {
        this.inactivityAlertEndTime = inactivityAlertEndTime;
    }

    /**
     * Any int, including 0 or a negative number, is kept.
     */
    public int getInactivityAlertSteps() {
        return inactivityAlertSteps;
    }

    public void setInactivityAlertSteps(int inactivityAlertSteps) {
        this.inactivityAlertSteps = inactivityAlertSteps;
    }

    public String getInactivityAlertlFrequency() {
        return inactivityAlertlFrequency;
    }

    /**
     * The String is stored as passed, including null, with no check on its length or characters.
     */
    public void setInactivityAlertlFrequency(String inactivityAlertlFrequency) {
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
    }

    public boolean getIsAutoIntoSleepModeSwitch() {
        return isAutoIntoSleepModeSwitch;
    }

    /**
     * Here true means on, the opposite of the inactivity alert switch.
     */
    public void setIsAutoIntoSleepModeSwitch(boolean isAutoIntoSleepModeSwitch) {
        this.isAutoIntoSleepModeSwitch = isAutoIntoSleepModeSwitch;
    }

    public int getIsAutoIntoSleepModeStartTime() {
        return isAutoIntoSleepModeStartTime;
    }

    public void setIsAutoIntoSleepModeStartTime(int isAutoIntoSleepModeStartTime) {
        this.isAutoIntoSleepModeStartTime = isAutoIntoSleepModeStartTime;
    }

    public int getIsAutoIntoSleepModeEndTime() {
        return isAutoIntoSleepModeEndTime;
    }

    /**
     * The end time is stored independently of the start time, with no ordering check.
     */
    public void setIsAutoIntoSleepModeEndTime(int isAutoIntoSleepModeEndTime) {
        this.isAutoIntoSleepModeEndTime = isAutoIntoSleepModeEndTime;
    }

    public int getmYears() {
        return mYears;
    }

    public void setmYears(int mYears) {
        this.mYears = mYears;
    }

    public int getMmonths() {
        return mmonths;
    }

    public void setMmonths(int mmonths) {
        this.mmonths = mmonths;
    }

    public int getmDays() {
        return mDays;
    }

    /**
     * A day such as 31 is kept even when mmonths holds a shorter month.
     */
    public void setmDays(int mDays) {
        this.mDays = mDays;
    }
}
