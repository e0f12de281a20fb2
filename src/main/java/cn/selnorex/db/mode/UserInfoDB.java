/*
 * Holds one set of user profile and device settings as a LitePal model. Because it extends
 * DataSupport, LitePal maps each field to a table column and gives instances its save, update and
 * delete methods. Callers fill an instance either all at once through the full constructor or
 * field by field through the setters, and read values back through the getters. No method here
 * validates, converts or links values, and each accessor reads or writes exactly one field.
 * toString renders every field as one string.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * 用户信息数据库
 */

public class UserInfoDB extends DataSupport {

    /**
     * Primary key column for LitePal, which writes the generated id into this field when a row is
     * saved or read back. The full constructor leaves it at 0, so a newly built object has no id
     * until it is saved or setId is called.
     */
    private int id;
    /**
     * Stored and returned exactly as given. No method here checks it for null, emptiness or
     * uniqueness, so two objects may carry the same uid unless callers prevent it.
     */
    private String uid;
    private String nick_Name;
    /**
     * Kept as a plain int, and nothing in this class restricts its range, so the codes it may hold
     * are decided by callers.
     */
    private int genders;
    private String macs;
    private String bg_src;
    private String emails;
    /**
     * The five goal fields are ints with no unit conversion here. A value such as 10000 passed to
     * setStepGoal is stored and returned unchanged.
     */
    private int stepGoal;
    private int carloriesGoal;
    private int distanceGoal;
    private int activityGoal;
    private int sleepGoal ;
    /**
     * With LitePal's update methods, a field holding its Java default (false here, 0 for the ints)
     * is not written unless setToDefault is called for that column. Turning a switch off on an
     * existing row therefore needs that extra step.
     */
    private boolean isAutoSyncs;
    private boolean callComings;
    private boolean missCalled;
    private boolean smsMessage;
    private boolean eMails;
    private boolean socails;
    private boolean mcalendars;
    private boolean defendMiss;
    private boolean hearRateAutoSwitch;
    private int heartFrequency;
    private boolean heartRateLimit;
    /**
     * heartRateLow and heartRateHigh are set independently by the constructor and the setters, so
     * no rule here keeps the low value below the high one. A reader that needs that order must
     * check it.
     */
    private int heartRateLow;
    private int heartRateHigh;
    private int timeFormatts;
    private int timeFaceTypes;
    private boolean inactivityAlertSwitch;
    private int inactivityAlertInterval;
    /**
     * Start and end values are raw ints. Nothing here fixes their unit or requires the start to
     * come before the end, so a start larger than the end is stored just as given.
     */
    private int inactivityAlertStartTime;
    private int inactivityAlertEndTime;
    private int inactivityAlertSteps;
    /**
     * Unlike the other inactivity fields, this one is a String, so it can be null, and no format
     * is parsed or checked here.
     */
    private String inactivityAlertlFrequency;
    private boolean isAutoIntoSleepModeSwitch;
    private int isAutoIntoSleepModeStartTime;
    private int isAutoIntoSleepModeEndTime;
    /**
     * Year, month and day are three separate ints rather than a date object, so no calendar check
     * ties them together. For example, mmonths 13, or mDays 31 with mmonths 2, would be stored as
     * is.
     */
    private int mYears;
    private int mmonths;
    private int mDays;

    /**
     * Leaves every field at its Java default: 0 for ints, false for booleans and null for Strings.
     */
    public UserInfoDB() {

    }

    /**
     * Takes 38 positional arguments, one for every field except id, in field declaration order.
     * Neighbouring parameters often share a type: nine booleans run from isAutoSyncs to
     * hearRateAutoSwitch, and five ints from stepGoal to sleepGoal. Swapping two of them still
     * compiles but silently stores values in the wrong fields.
     */
    public UserInfoDB(String uid, String nick_Name, int genders, String macs, String bg_src, String emails,
                      int stepGoal, int carloriesGoal, int distanceGoal, int activityGoal, int sleepGoal,
                      boolean isAutoSyncs, boolean callComings, boolean missCalled, boolean smsMessage, boolean eMails,
                      boolean socails, boolean mcalendars, boolean defendMiss, boolean hearRateAutoSwitch,
                      int heartFrequency, boolean heartRateLimit, int heartRateLow, int heartRateHigh,
                      int timeFormatts, int timeFaceTypes, boolean inactivityAlertSwitch, int inactivityAlertInterval,
                      int inactivityAlertStartTime, int inactivityAlertEndTime, int inactivityAlertSteps,
                      String inactivityAlertlFrequency, boolean isAutoIntoSleepModeSwitch,
                      int isAutoIntoSleepModeStartTime, int isAutoIntoSleepModeEndTime,int mYears,int mmonths,int mDays) {
        // Each parameter is copied straight into its field with no checks, and String arguments
        // keep the reference passed in. id is never assigned here, so it stays 0.
        this.uid = uid;
        this.nick_Name = nick_Name;
        this.genders = genders;
        this.macs = macs;
        this.bg_src = bg_src;
        this.emails = emails;
        this.stepGoal = stepGoal;
        this.carloriesGoal = carloriesGoal;
        this.distanceGoal = distanceGoal;
        this.activityGoal = activityGoal;
        this.sleepGoal = sleepGoal;
        this.isAutoSyncs = isAutoSyncs;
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
    }

    /**
     * Returns 0 until setId is called or LitePal has stored an id in this field.
     */
    public int getId() {
        return id;
    }

    /**
     * Changes only this field; the full constructor never sets it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick_Name() {
        return nick_Name;
    }

    public void setNick_Name(String nick_Name) {
        this.nick_Name = nick_Name;
    }

    public int getGenders() {
        return genders;
    }

    public void setGenders(int genders) {
        this.genders = genders;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }

    public String getBg_src() {
        return bg_src;
    }

    public void setBg_src(String bg_src) {
        this.bg_src = bg_src;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getCarloriesGoal() {
        return carloriesGoal;
    }

    public void setCarloriesGoal(int carloriesGoal) {
        this.carloriesGoal = carloriesGoal;
    }

    public int getDistanceGoal() {
        return distanceGoal;
    }

    public void setDistanceGoal(int distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    public int getActivityGoal() {
        return activityGoal;
    }

    public void setActivityGoal(int activityGoal) {
        this.activityGoal = activityGoal;
    }

    public int getSleepGoal() {
        return sleepGoal;
    }

    public void setSleepGoal(int sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    /**
     * The field itself is named isAutoSyncs, so the getter reuses that name and the setter drops
     * the prefix. When tracing writes, search for setAutoSyncs, not setIsAutoSyncs.
     */
    public boolean isAutoSyncs() {
        return isAutoSyncs;
    }

    public void setAutoSyncs(boolean autoSyncs) {
        isAutoSyncs = autoSyncs;
    }

    public boolean isCallComings() {
        return callComings;
    }

    public void setCallComings(boolean callComings) {
        this.callComings = callComings;
    }

    public boolean isMissCalled() {
        return missCalled;
    }

    public void setMissCalled(boolean missCalled) {
        this.missCalled = missCalled;
    }

    public boolean isSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(boolean smsMessage) {
        this.smsMessage = smsMessage;
    }

    /**
     * Accessor names keep the lowercase e of the field, giving iseMails and seteMails rather than
     * isEMails.
     */
    public boolean iseMails() {
        return eMails;
    }

    public void seteMails(boolean eMails) {
        this.eMails = eMails;
    }

    public boolean isSocails() {
        return socails;
    }

    public void setSocails(boolean socails) {
        this.socails = socails;
    }

    public boolean isMcalendars() {
        return mcalendars;
    }

    public void setMcalendars(boolean mcalendars) {
        this.mcalendars = mcalendars;
    }

    public boolean isDefendMiss() {
        return defendMiss;
    }

    public void setDefendMiss(boolean defendMiss) {
        this.defendMiss = defendMiss;
    }

    public boolean isHearRateAutoSwitch() {
        return hearRateAutoSwitch;
    }

    public void setHearRateAutoSwitch(boolean hearRateAutoSwitch) {
        this.hearRateAutoSwitch = hearRateAutoSwitch;
    }

    public int getHeartFrequency() {
        return heartFrequency;
    }

    public void setHeartFrequency(int heartFrequency) {
        this.heartFrequency = heartFrequency;
    }

    /**
     * This flag is stored separately from heartRateLow and heartRateHigh, and nothing in this
     * class makes either value depend on it.
     */
    public boolean isHeartRateLimit() {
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

    public void setHeartRateHigh(int heartRateHigh) {
        this.heartRateHigh = heartRateHigh;
    }

    public int getTimeFormatts() {
        return timeFormatts;
    }

    public void setTimeFormatts(int timeFormatts) {
        this.timeFormatts = timeFormatts;
    }

    public int getTimeFaceTypes() {
        return timeFaceTypes;
    }

    public void setTimeFaceTypes(int timeFaceTypes) {
        this.timeFaceTypes = timeFaceTypes;
    }

    public boolean isInactivityAlertSwitch() {
        return inactivityAlertSwitch;
    }

    public void setInactivityAlertSwitch(boolean inactivityAlertSwitch) {
        this.inactivityAlertSwitch = inactivityAlertSwitch;
    }

    public int getInactivityAlertInterval() {
        return inactivityAlertInterval;
    }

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

    public int getInactivityAlertSteps() {
        return inactivityAlertSteps;
    }

    public void setInactivityAlertSteps(int inactivityAlertSteps) {
        this.inactivityAlertSteps = inactivityAlertSteps;
    }

    public String getInactivityAlertlFrequency() {
        return inactivityAlertlFrequency;
    }

    public void setInactivityAlertlFrequency(String inactivityAlertlFrequency) {
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
    }

    public boolean isAutoIntoSleepModeSwitch() {
        return isAutoIntoSleepModeSwitch;
    }

    /**
     * As with setAutoSyncs, this setter drops the is prefix of the field name. The two int fields
     * that follow keep the prefix, as in getIsAutoIntoSleepModeStartTime and
     * setIsAutoIntoSleepModeEndTime.
     */
    public void setAutoIntoSleepModeSwitch(boolean autoIntoSleepModeSwitch) {
        isAutoIntoSleepModeSwitch = autoIntoSleepModeSwitch;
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

    public void setIsAutoIntoSleepModeEndTime(int isAutoIntoSleepModeEndTime) {
        this.isAutoIntoSleepModeEndTime = isAutoIntoSleepModeEndTime;
    }

    /**
     * The date accessors are named unevenly: getmYears and getmDays keep the lowercase m, while
     * getMmonths capitalises it.
     */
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

    public void setmDays(int mDays) {
        this.mDays = mDays;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, putting Strings in single quotes and
        // leaving numbers and booleans bare. A fresh new UserInfoDB() yields a string that begins
        // UserInfoDB{id=0, uid='null', nick_Name='null', genders=0 and ends with mDays=0}. A field
        // added to the class appears here only if it is added to this chain by hand.
        return "UserInfoDB{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", nick_Name='" + nick_Name + '\'' +
                ", genders=" + genders +
                ", macs='" + macs + '\'' +
                ", bg_src='" + bg_src + '\'' +
                ", emails='" + emails + '\'' +
                ", stepGoal=" + stepGoal +
                ", carloriesGoal=" + carloriesGoal +
                ", distanceGoal=" + distanceGoal +
                ", activityGoal=" + activityGoal +
                ", sleepGoal=" + sleepGoal +
                ", isAutoSyncs=" + isAutoSyncs +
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
}
