/*
 * Keeps app settings, account fields, bonded-device details, sport totals and goals, and version
 * numbers in one private SharedPreferences file named "setting", opened once when the class is
 * first initialized. Each public accessor pair maps to a fixed key and hands off to a typed helper
 * such as getInt or putString, which reads from or edits the shared sPref. Every write goes
 * through serialize, which applies asynchronously on the main thread and commits synchronously on
 * any other thread. Several accessor pairs use the same key, so a write through one is what the
 * other reads. A read of an absent key returns the default the caller passes.
 */
package apps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

/**
 * All stored state lives in the static sPref; the class has no instance fields, so every accessor,
 * static or not, reads and writes the same file.
 */
public final class AppConfig {
    /**
     * The five DEFAULT_* constants are used only by the one-argument helpers getInt(key),
     * getFloat(key) and the rest; the named accessors pass their own defaults.
     */
    private static final boolean DEFAULT_BOOLEAN_VALUE = false;
    /**
     * Most float accessors do not use this value: the sport distance and sleep accessors pass
     * -1.0F, and only the server version accessors pass 0.0F.
     */
    private static final float DEFAULT_FLOAT_VALUE = 0.0F;
    /**
     * Every int accessor in this class passes -1 as well, so a key that was never written and a
     * stored -1 read the same; a caller that must tell them apart has to call contains first.
     */
    private static final int DEFAULT_INT_VALUE = -1;
    private static final long DEFAULT_LONG_VALUE = 0L;
    private static final String DEFAULT_STRING_VALUE = "";
    public static final String NO_MAC = "Please to scan BluetoothDevice";
    /**
     * Assigned once in the static block at the end of the class and never reassigned; all typed
     * helpers read through it and start their edits from it.
     */
    private static final SharedPreferences sPref;

    /**
     * An absent string key reads as "", which a caller can also store, so an empty result does not
     * show whether the value was ever set.
     */
    public static String getAvatarPath() {
        return getString("User_Avatar_Path", "");
    }

    public static void setAvatarPath(String value) {
        putString("User_Avatar_Path", value);
    }

    /**
     * The key name comes from PublicData.CURRENT_BIND_ID_ITEM, so any other code that writes under
     * that key changes what this getter returns.
     */
    public static String GetBind_DN() {
        return getString(PublicData.CURRENT_BIND_ID_ITEM, "");
    }

    /**
     * Boolean flag under its own key; until it is set, getInterceptSyncData returns false.
     */
    public static void setInterceptSyncData(boolean value) {
        putBoolean("INTERCEPT_SYNC", value);
    }

    public static boolean getInterceptSyncData() {
        return getBoolean("INTERCEPT_SYNC", false);
    }

    public static void SetBind_DN(String value) {
        putString(PublicData.CURRENT_BIND_ID_ITEM, value);
    }

    public static String getCurrentDeviceWatchId() {
        return getString("CURRENT_DEVICE_ID", "");
    }

    public static void setCurrentDeviceWatchId(String value) {
        putString("CURRENT_DEVICE_ID", value);
    }

    /**
     * Reads the same "device_bond_step" key that setBondSteps writes.
     */
    public static boolean getBondSteps() {
        return getBoolean("device_bond_step", false);
    }

    /**
     * This is an instance method, unlike its static getter, so callers reach it through an
     * AppConfig object; the value still goes into the shared file under the key getBondSteps
     * reads.
     */
    public void setBondSteps(boolean value) {
        putBoolean("device_bond_step", value);
    }

    /**
     * Boolean first-bind flag under FIRST_BINDING_KEY. It is kept apart from the int stored under
     * FIRST_SETTING_BOND by setFistBindState, so the two never share a value.
     */
    @Deprecated
    public static void setFirstBindState(boolean value) {
        putBoolean("FIRST_BINDING_KEY", value);
    }

    /**
     * Int form of the first-bind state; getFirstBindStates returns -1 until this has been called
     * once.
     */
    public static void setFistBindState(int value) {
        putInt("FIRST_SETTING_BOND", value);
    }

    /**
     * Plain bonded flag. The watch id, MAC and IMEI that follow each sit under their own key, so
     * setting this flag does not clear them.
     */
    public static void setBondState(boolean value) {
        putBoolean("DEVICE_BOND_STATE", value);
    }

    public static boolean getBondState() {
        return getBoolean("DEVICE_BOND_STATE", false);
    }

    /**
     * Reads the int written by setFistBindState; -1 means nothing has been stored yet.
     */
    public static int getFirstBindStates() {
        return getInt("FIRST_SETTING_BOND", -1);
    }

    public static String getBondState_WatchID() {
        return getString("DEVICE_BOND_STATE_WatchID", "");
    }

    public static void setBondState_WatchID(String value) {
        putString("DEVICE_BOND_STATE_WatchID", value);
    }

    /**
     * The key starts like FIRST_SETTING_BOND but is a different string key holding a String, so
     * its value and type stay separate from the int.
     */
    public static String getBondState_MAC() {
        return getString("FIRST_SETTING_BOND_MAC", "");
    }

    public static void setBondState_MAC(String value) {
        putString("FIRST_SETTING_BOND_MAC", value);
    }

    public static String getBondState_IMEI() {
        return getString("FIRST_SETTING_BOND_IMEI", "");
    }

    public static void setBondState_IMEI(String value) {
        putString("FIRST_SETTING_BOND_IMEI", value);
    }

    @Deprecated
    public static boolean getFirstBindState() {
        return getBoolean("FIRST_BINDING_KEY", false);
    }

    /**
     * Auto-sync toggle; false until first set.
     */
    public static void setAutoSyncState(boolean value) {
        putBoolean("AUTO_SYNC_KEY", value);
    }

    public static boolean getAutoSyncState() {
        return getBoolean("AUTO_SYNC_KEY", false);
    }

    /**
     * Uses the same AUTOSLEEP_KEY as getSyncUnitState and SetSyncUnitState, so setting the sleep
     * mode also changes what the sync-unit getter returns, and the reverse.
     */
    public static boolean getSleepModeState() {
        return getBoolean("AUTOSLEEP_KEY", false);
    }

    public static void setSleepModeState(boolean value) {
        putBoolean("AUTOSLEEP_KEY", value);
    }

    /**
     * Reads AUTOSLEEP_KEY, the key the sleep-mode pair also uses, not AUTOSLEEP_SW_ITEM_KEY, which
     * getAutoSleepSwitch reads. For example, setSleepModeState(true) makes this return true.
     */
    public static boolean getSyncUnitState() {
        return getBoolean("AUTOSLEEP_KEY", false);
    }

    public static void SetSyncUnitState(boolean value) {
        putBoolean("AUTOSLEEP_KEY", value);
    }

    /**
     * Each notification toggle from here on has its own NOTI_* key and defaults to false. The
     * all-switch state under NOTI_ALLSW_ITEM_KEY is stored on its own and is not computed from
     * these toggles.
     */
    public static boolean getCallState() {
        return getBoolean("NOTI_CALLSW_ITEM_KEY", false);
    }

    public static void setCallState(boolean value) {
        putBoolean("NOTI_CALLSW_ITEM_KEY", value);
    }

    public static boolean getMissCallState() {
        return getBoolean("NOTI_MISCALLSW_ITEM_KEY", false);
    }

    public static void setMissCallState(boolean value) {
        putBoolean("NOTI_MISCALLSW_ITEM_KEY", value);
    }

    public static boolean getSMSState() {
        return getBoolean("NOTI_SMSSW_ITEM_KEY", false);
    }

    public static void setSMSState(boolean value) {
        putBoolean("NOTI_SMSSW_ITEM_KEY", value);
    }

    public static boolean getEmailState() {
        return getBoolean("NOTI_EMAILSW_ITEM_KEY", false);
    }

    public static void setEmailState(boolean value) {
        putBoolean("NOTI_EMAILSW_ITEM_KEY", value);
    }

    public static boolean getSocialState() {
        return getBoolean("NOTI_SOCSW_ITEM_KEY", false);
    }

    public static void setSocialState(boolean value) {
        putBoolean("NOTI_SOCSW_ITEM_KEY", value);
    }

    public static boolean getCalendarState() {
        return getBoolean("NOTI_CALSW_ITEM_KEY", false);
    }

    public static void setCalendarState(boolean value) {
        putBoolean("NOTI_CALSW_ITEM_KEY", value);
    }

    public static boolean getPreventLossState() {
        return getBoolean("NOTI_ANTILOST_SW_ITEM_KEY", false);
    }

    public static void setPreventLossState(boolean value) {
        putBoolean("NOTI_ANTILOST_SW_ITEM_KEY", value);
    }

    /**
     * CURRENT_BIND_DEVICE_ITEM is also read and written by getCurrentBindDevice and
     * setCurrentBindDevice, so both pairs always see the same string.
     */
    public static String getDeviceType() {
        return getString("CURRENT_BIND_DEVICE_ITEM", "");
    }

    public static void setDeviceType(String value) {
        putString("CURRENT_BIND_DEVICE_ITEM", value);
    }

    /**
     * Shares CURRENT_EMAIL_ITEM with the deprecated getCurrentEmailItemKey and
     * setCurrentEmailItemKey.
     */
    public static String getCurrentEmail() {
        return getString("CURRENT_EMAIL_ITEM", "");
    }

    public static void setCurrentEmail(String value) {
        putString("CURRENT_EMAIL_ITEM", value);
    }

    public static boolean getQuickViewState() {
        return getBoolean("QUICK_VIEW_KEY", false);
    }

    public static void setQuickViewState(boolean value) {
        putBoolean("QUICK_VIEW_KEY", value);
    }

    public static String getLoacalDelServerFlag() {
        return getString("LOCAL_DEL_SERVER_FLAG", "");
    }

    /**
     * Stores value, then reads it back with value as the fallback. Because apply and commit both
     * update the in-memory map before returning, the read sees the new value on any thread. A null
     * value removes the key, so the read-back falls to its fallback and returns null.
     */
    public static String setLocalDelServerFlag(String value) {
        putString("LOCAL_DEL_SERVER_FLAG", value);
        return getString("LOCAL_DEL_SERVER_FLAG", value);
    }

    /**
     * Sport totals use cur_* keys, and the matching *_Temp accessors use separate TEMP_DAY* keys,
     * so writing one never changes the other. For example, after setSportData_Steps(0) this
     * returns 0, but before any write it returns -1.
     */
    public static int getSportData_Steps() {
        return getInt("cur_steps_total", -1);
    }

    public static void setSportData_Steps(int value) {
        putInt("cur_steps_total", value);
    }

    public static void setSportData_Steps_Temp(int value) {
        putInt("TEMP_DAYSTEP", value);
    }

    public static int getSportData_Steps_Temp() {
        return getInt("TEMP_DAYSTEP", -1);
    }

    public static int getSportData_Cal() {
        return getInt("cur_calories_total", -1);
    }

    public static void setSportData_Cal(int value) {
        putInt("cur_calories_total", value);
    }

    public static int getSportData_Cal_Temp() {
        return getInt("TEMP_DAYCAL", -1);
    }

    public static void setSportData_Cal_Temp(int value) {
        putInt("TEMP_DAYCAL", value);
    }

    /**
     * The distance total is stored as a float, and an absent key reads as -1.0F rather than the
     * class default of 0.0F.
     */
    public static float getSportData_Dis() {
        return getFloat("cur_dis_total", -1.0F);
    }

    /**
     * DEVICE_DISPLAY_STEP is separate from cur_steps_total, so the step count kept for the device
     * display and the stored step total can differ.
     */
    public static void setDeviceDisplaySportData_Step(int value) {
        putInt("DEVICE_DISPLAY_STEP", value);
    }

    public static int getDeviceDisplaySportData_Step() {
        return getInt("DEVICE_DISPLAY_STEP", -1);
    }

    public static void setSportData_Dis(float value) {
        putFloat("cur_dis_total", value);
    }

    /**
     * The daily temp distance and sleep values are floats with the same -1.0F default as the
     * distance total.
     */
    public static float getSportData_Dis_Temp() {
        return getFloat("TEMP_DAYDIS", -1.0F);
    }

    public static void setSportData_Dis_Temp(float value) {
        putFloat("TEMP_DAYDIS", value);
    }

    public static int getSportData_Act() {
        return getInt("cur_sporttime_total", -1);
    }

    public static void setSportData_Act(int value) {
        putInt("cur_sporttime_total", value);
    }

    public static int getSportData_Act_Temp() {
        return getInt("TEMP_DAYMINS", -1);
    }

    public static void setSportData_Act_Temp(int value) {
        putInt("TEMP_DAYMINS", value);
    }

    public static float getSportData_Sleep_Temp() {
        return getFloat("TEMP_DAYSLEEP", -1.0F);
    }

    public static void setSportData_Sleep_Temp(float value) {
        putFloat("TEMP_DAYSLEEP", value);
    }

    /**
     * MAC_KEY is a different key from FIRST_SETTING_BOND_MAC, so setMacAddress and
     * setBondState_MAC each keep their own address.
     */
    public static String getMacAddress() {
        return getString("MAC_KEY", "");
    }

    public static void setMacAddress(String value) {
        putString("MAC_KEY", value);
    }

    /**
     * The heart-rate hint, range alert and auto-track switches are three separate booleans, each
     * false until written.
     */
    public static boolean getHeartRateHint() {
        return getBoolean("HEART_RATE_FREQUENCY_HINT", false);
    }

    public static void setHeartRateHint(boolean value) {
        putBoolean("HEART_RATE_FREQUENCY_HINT", value);
    }

    public static boolean getHeartRateRangeAlertSwItemKey() {
        return getBoolean("HEART_RATE_RANGE_ALERTSW_ITEM_KEY", false);
    }

    public static void setHeartRateRangeAlertSwItemKey(boolean value) {
        putBoolean("HEART_RATE_RANGE_ALERTSW_ITEM_KEY", value);
    }

    public static boolean getHeartAutoTrackSwItemKey() {
        return getBoolean("HEART_RATE_AUTO_TRACKSW_ITEM_KEY", false);
    }

    public static void setHeartAutoTrackSwItemKey(boolean value) {
        putBoolean("HEART_RATE_AUTO_TRACKSW_ITEM_KEY", value);
    }

    /**
     * The frequency is an int under its own key, -1 when absent; this code sets no range on it.
     */
    public static int getHeartRateFrequency() {
        return getInt("HEART_RATE_FREQUENCY", -1);
    }

    public static void setHeartRateFrequency(int value) {
        putInt("HEART_RATE_FREQUENCY", value);
    }

    /**
     * Sleep hint flag, false until first set.
     */
    public static boolean getSleepHint() {
        return getBoolean("SLEEP_RATE_FREQUENCY_HINT", false);
    }

    public static void setSleepHint(boolean value) {
        putBoolean("SLEEP_RATE_FREQUENCY_HINT", value);
    }

    public static String getCurrentBindDevice() {
        return getString("CURRENT_BIND_DEVICE_ITEM", "");
    }

    public static void setCurrentBindDevice(String value) {
        putString("CURRENT_BIND_DEVICE_ITEM", value);
    }

    /**
     * A deprecated boolean unit flag under is_cent_kilometers_key; the String unit value under
     * UNIT_KEY used by getUnitKeys is a separate entry.
     */
    @Deprecated
    public static boolean getUnitKey() {
        return getBoolean("is_cent_kilometers_key", false);
    }

    @Deprecated
    public static void setUnitKey(boolean value) {
        putBoolean("is_cent_kilometers_key", value);
    }

    public static boolean getAllSwitchState() {
        return getBoolean("NOTI_ALLSW_ITEM_KEY", false);
    }

    public static void setAllSwitchState(boolean value) {
        putBoolean("NOTI_ALLSW_ITEM_KEY", value);
    }

    /**
     * Goal-sync flag under GOAL_SETTING; it stores only the boolean and none of the goal values.
     */
    public static boolean getGoalSyncState() {
        return getBoolean("GOAL_SETTING", false);
    }

    public static void setGoalSyncState(boolean value) {
        putBoolean("GOAL_SETTING", value);
    }

    /**
     * Reads AUTOSLEEP_SW_ITEM_KEY, which is not the AUTOSLEEP_KEY shared by the sleep-mode and
     * sync-unit accessors.
     */
    public static boolean getAutoSleepSwitch() {
        return getBoolean("AUTOSLEEP_SW_ITEM_KEY", false);
    }

    public static void setAutoSleepSwitch(boolean value) {
        putBoolean("AUTOSLEEP_SW_ITEM_KEY", value);
    }

    /**
     * The step, calorie, sleep and distance goal keys are the same ones used by the TotalTarget
     * accessors further down, so either family reads what the other wrote. The active-minutes goal
     * has no TotalTarget counterpart.
     */
    public static void setSportGoal_Step(int value) {
        putInt("total_target_steps_key", value);
    }

    public static int getSportGoal_Step() {
        return getInt("total_target_steps_key", -1);
    }

    public static void setSportGoal_Cal(int value) {
        putInt("total_target_calories_key", value);
    }

    public static int getSportGoal_Cal() {
        return getInt("total_target_calories_key", -1);
    }

    public static void setSportGoal_Sleep(int value) {
        putInt("total_target_sleep_key", value);
    }

    public static int getSportGoal_Sleep() {
        return getInt("total_target_sleep_key", -1);
    }

    public static void setSportGoal_Act(int value) {
        putInt("total_target_active_minutes_key", value);
    }

    public static int getSportGoal_Act() {
        return getInt("total_target_active_minutes_key", -1);
    }

    public static void setSportGoal_Dis(int value) {
        putInt("total_target_distance_key", value);
    }

    public static int getSportGoal_Dis() {
        return getInt("total_target_distance_key", -1);
    }

    /**
     * getUID and setUID use CURRENT_USERID_ITEM, as do getUserId and setUserId.
     */
    public static String getUID() {
        return getString("CURRENT_USERID_ITEM", "");
    }

    public static void setUID(String value) {
        putString("CURRENT_USERID_ITEM", value);
    }

    /**
     * Year, month and day are three separate int entries, each written by its own edit, so a read
     * made between setYear and setMonth can see the new year with the old month.
     */
    public static int getYear() {
        return getInt("YEAR_ITEM", -1);
    }

    public static void setYear(int value) {
        putInt("YEAR_ITEM", value);
    }

    public static int getMonth() {
        return getInt("MONTH_ITEM", -1);
    }

    public static void setMonth(int value) {
        putInt("MONTH_ITEM", value);
    }

    public static int getDay() {
        return getInt("DAY_ITEM", -1);
    }

    public static void setDay(int value) {
        putInt("DAY_ITEM", value);
    }

    public static int getCountryCode() {
        return getInt("country_code_key", -1);
    }

    public static void setCountryCode(int value) {
        putInt("country_code_key", value);
    }

    public static String getCurrentName() {
        return getString("CURRENT_NAME_ITEM", "");
    }

    public static void setCurrentName(String value) {
        putString("CURRENT_NAME_ITEM", value);
    }

    public static String getTimeFormatKey() {
        return getString("time_format_key", "");
    }

    public static void setTimeFormatKey(String value) {
        putString("time_format_key", value);
    }

    /**
     * Height as a String under info_height; HEIGHT_OLD_ITEM keeps a separate copy, and the int
     * under HEIGHT_ITEM is unrelated to both.
     */
    public static String getHeightInfo() {
        return getString("info_height", "");
    }

    public static void setHeightInfo(String value) {
        putString("info_height", value);
    }

    public static String getHeightInfoOld() {
        return getString("HEIGHT_OLD_ITEM", "");
    }

    public static void setHeightInfoOld(String value) {
        putString("HEIGHT_OLD_ITEM", value);
    }

    public static String getUserId() {
        return getString("CURRENT_USERID_ITEM", "");
    }

    public static void setUserId(String value) {
        putString("CURRENT_USERID_ITEM", value);
    }

    /**
     * Weight string under info_weight; the int WEIGHT_ITEM and the deprecated avater_* strings are
     * separate keys.
     */
    public static String getWeightInfo() {
        return getString("info_weight", "");
    }

    public static void setWeightInfo(String value) {
        putString("info_weight", value);
    }

    public static String getUnitKeys() {
        return getString("UNIT_KEY", "");
    }

    public static void setUnitKeys(String value) {
        putString("UNIT_KEY", value);
    }

    /**
     * Sex as an int, -1 when absent; the booleans under SEX_ITEM and SEX_OLD_ITEM are separate
     * entries with their own defaults.
     */
    public static int getUserInfoSex() {
        return getInt("USER_INFO_SEX", -1);
    }

    public static void setUserInfoSex(int value) {
        putInt("USER_INFO_SEX", value);
    }

    public static String getImageFaceUrl() {
        return getString("img_face_key", "");
    }

    public static void setImageFaceUrl(String value) {
        putString("img_face_key", value);
    }

    /**
     * Each component version string (soft, font, heart, touch, KL17, all) has its own key and
     * reads "" until stored.
     */
    public static String getDeviceSoftVersion() {
        return getString("SOFT_VERSION", "");
    }

    public static void setDeviceSoftVersion(String value) {
        putString("SOFT_VERSION", value);
    }

    public static String getDeviceFontVersion() {
        return getString("FONT_VERSION", "");
    }

    public static void setDeviceFontVersion(String value) {
        putString("FONT_VERSION", value);
    }

    public static String getCameraLastPath() {
        return getString("CAMERA_LAST_PATH", "");
    }

    public static void setCameraLastPath(String value) {
        putString("CAMERA_LAST_PATH", value);
    }

    public static String getDeviceHeartVersion() {
        return getString("HEART_VERSION", "");
    }

    public static void setDeviceHeartVersion(String value) {
        putString("HEART_VERSION", value);
    }

    public static String getDeviceTouchVersion() {
        return getString("TOUCH_VERSION", "");
    }

    public static void setDeviceTouchVersion(String value) {
        putString("TOUCH_VERSION", value);
    }

    public static String getDeviceKL17Version() {
        return getString("KL17_VERSION", "");
    }

    public static void setDeviceKL17Version(String value) {
        putString("KL17_VERSION", value);
    }

    /**
     * getAllVersion and setDeviceAllVersion read and write the same ALL_VERSION key, although
     * their names differ.
     */
    public static String getAllVersion() {
        return getString("ALL_VERSION", "");
    }

    public static void setDeviceAllVersion(String value) {
        putString("ALL_VERSION", value);
    }

    public static String getDeviceName() {
        return getString("DEVICE_NAME", "");
    }

    public static void setDeviceName(String value) {
        putString("DEVICE_NAME", value);
    }

    /**
     * An int under TIME_FORMAT_L42. The String under time_format_key and the int under
     * TIME_FORMAT_L38I are separate entries, so setting one time format leaves the others as they
     * were.
     */
    public static int getDeviceTimeFace() {
        return getInt("TIME_FORMAT_L42", -1);
    }

    public static void setDeviceTimeFace(int value) {
        putInt("TIME_FORMAT_L42", value);
    }

    @Deprecated
    public static String getCurrentDeviceType() {
        return getString("current_device_type", "");
    }

    @Deprecated
    public static void setCurrentDeviceType(String value) {
        putString("current_device_type", value);
    }

    /**
     * Battery level int, -1 until the first stored reading.
     */
    public static int getDeviceBattery() {
        return getInt("BATTERY_ITEM_KEY", -1);
    }

    public static void setDeviceBattery(int value) {
        putInt("BATTERY_ITEM_KEY", value);
    }

    /**
     * Bedtime and awake time are stored as separate hour and minute ints, each defaulting to -1,
     * so a full time needs both reads.
     */
    public static int getSleepBedTimeHKey() {
        return getInt("SLEEP_BEDTIMEH_KEY", -1);
    }

    public static void setSleepBedTimeHKey(int value) {
        putInt("SLEEP_BEDTIMEH_KEY", value);
    }

    public static int getSleepBedTimeMKey() {
        return getInt("SLEEP_BEDTIMEM_KEY", -1);
    }

    public static void setSleepBedTimeMKey(int value) {
        putInt("SLEEP_BEDTIMEM_KEY", value);
    }

    public static int getSleepAwakeTimeHKey() {
        return getInt("SLEEP_AWAKETIMEH_KEY", -1);
    }

    public static void setSleepAwakeTimeHKey(int value) {
        putInt("SLEEP_AWAKETIMEH_KEY", value);
    }

    public static int getSleepAwakeTimeMKey() {
        return getInt("SLEEP_AWAKETIMEM_KEY", -1);
    }

    public static void setSleepAwakeTimeMKey(int value) {
        putInt("SLEEP_AWAKETIMEM_KEY", value);
    }

    /**
     * Longs default to 0L, so a begin time that was never set reads as 0.
     */
    public static long getSleepBeginTime() {
        return getLong("BEGIN_SLEEP_TIME_STAMP", 0L);
    }

    public static void setSleepBeginTime(long value) {
        putLong("BEGIN_SLEEP_TIME_STAMP", value);
    }

    public static String getLoginUserName() {
        return getString("login_username_key", "");
    }

    public static void setLoginUserName(String value) {
        putString("login_username_key", value);
    }

    public static String getLoginPass() {
        return getString("login_password_key", "");
    }

    public static void setLoginPass(String value) {
        putString("login_password_key", value);
    }

    /**
     * Logout marker int, -1 when never set.
     */
    public static int getLogoutKey() {
        return getInt("logout_key", -1);
    }

    public static void setLogoutKey(int value) {
        putInt("logout_key", value);
    }

    public static boolean getThirdLoginAccout() {
        return getBoolean("third_login_account", false);
    }

    public static void setThirdLoginAccout(boolean value) {
        putBoolean("third_login_account", value);
    }

    /**
     * Boolean under BOND_OTHER_STEP, false until set.
     */
    public static boolean getBandStateOthers() {
        return getBoolean("BOND_OTHER_STEP", false);
    }

    public static void setBandStateOthers(boolean value) {
        putBoolean("BOND_OTHER_STEP", value);
    }

    /**
     * The key name comes from PublicData.THIRD_LOGIN_MODE; getThirdLoginMode and setThridLoginMode
     * are the read and write for it.
     */
    public static String getThirdLoginMode() {
        return getString(PublicData.THIRD_LOGIN_MODE, "");
    }

    public static void setThridLoginMode(String value) {
        putString(PublicData.THIRD_LOGIN_MODE, value);
    }

    public static boolean getPassChangeState() {
        return getBoolean("PASSWORD_CHANGE_KEY", false);
    }

    public static void setPassChangeState(boolean value) {
        putBoolean("PASSWORD_CHANGE_KEY", value);
    }

    /**
     * Kept apart from CURRENT_USERID_ITEM, so setting the current user id does not change this old
     * value.
     */
    public static String getCurrentUerIdKeyOld() {
        return getString("CURRENT_USERID_ITEM_OLD", "");
    }

    public static void setCurrentUerIdKeyOld(String value) {
        putString("CURRENT_USERID_ITEM_OLD", value);
    }

    /**
     * The deprecated major, minor and extra version parts and the Nordic parts are separate ints,
     * each -1 when absent.
     */
    @Deprecated
    public static int getCurrentVerMajorItemKey() {
        return getInt("CURRENT_VER_MAJOR_ITEM", -1);
    }

    @Deprecated
    public static void setCurrentVerMajorItemKey(int value) {
        putInt("CURRENT_VER_MAJOR_ITEM", value);
    }

    @Deprecated
    public static int getCurrentVerMinorItemKey() {
        return getInt("CURRENT_VER_MINOR_ITEM", -1);
    }

    @Deprecated
    public static void setCurrentVerMinorItemKey(int value) {
        putInt("CURRENT_VER_MINOR_ITEM", value);
    }

    @Deprecated
    public static int getCurrentVerExtraItemKey() {
        return getInt("CURRENT_VER_EXTRA_ITEM", -1);
    }

    @Deprecated
    public static void setCurrentVerExtraItemKey(int value) {
        putInt("CURRENT_VER_EXTRA_ITEM", value);
    }

    @Deprecated
    public static int getNordicVerMajorItemKey() {
        return getInt("NORDIC_VER_MAJOR_ITEM", -1);
    }

    @Deprecated
    public static void setNordicVerMajorItemKey(int value) {
        putInt("NORDIC_VER_MAJOR_ITEM", value);
    }

    @Deprecated
    public static int getNordicVerMinorItemKey() {
        return getInt("NORDIC_VER_MINOR_ITEM", -1);
    }

    @Deprecated
    public static void setNordicVerMinorItemKey(int value) {
        putInt("NORDIC_VER_MINOR_ITEM", value);
    }

    /**
     * The older inactivity settings keep their interval, start and end as ints and the weeks as a
     * String. The newer *NewKey accessors below use other keys, so neither set sees the other's
     * values.
     */
    public static boolean getInActivitySWKey() {
        return getBoolean("INACTIVITY_SW_KEY", false);
    }

    public static void setInActivitySWKey(boolean value) {
        putBoolean("INACTIVITY_SW_KEY", value);
    }

    public static int getInActivityIntervalKey() {
        return getInt("INACTIVITY_INTERVAL_KEY", -1);
    }

    public static void setInActivityIntervalKey(int value) {
        putInt("INACTIVITY_INTERVAL_KEY", value);
    }

    public static int getInActivityStartKey() {
        return getInt("INACTIVITY_START_KEY", -1);
    }

    public static void setInActivityStartKey(int value) {
        putInt("INACTIVITY_START_KEY", value);
    }

    public static int getInActivityEndKey() {
        return getInt("INACTIVITY_END_KEY", -1);
    }

    public static void setInActivityEndKey(int value) {
        putInt("INACTIVITY_END_KEY", value);
    }

    public static String getInActivityWeeksKey() {
        return getString("INACTIVITY_WEEKS_KEY", "");
    }

    public static void setInActivityWeeksKey(String value) {
        putString("INACTIVITY_WEEKS_KEY", value);
    }

    public static String getCurrentPassword() {
        return getString("current_password_item_key", "");
    }

    public static void setCurrentPassword(String value) {
        putString("current_password_item_key", value);
    }

    @Deprecated
    public static String getTokenKey() {
        return getString("access_token_key", "");
    }

    @Deprecated
    public static void SetTokenKey(String value) {
        putString("access_token_key", value);
    }

    /**
     * Always-on flag, false until set.
     */
    public static boolean getAleaysOnKey() {
        return getBoolean("ALWAYS_ON_KEY", false);
    }

    public static void setAleaysOnKey(boolean value) {
        putBoolean("ALWAYS_ON_KEY", value);
    }

    /**
     * DDID is an int, -1 when absent.
     */
    public static int getCurrentDDID() {
        return getInt("CURRENT_DDID_ITEM_KEY", -1);
    }

    public static void setCurrentDDID(int value) {
        putInt("CURRENT_DDID_ITEM_KEY", value);
    }

    public static String getCurrentIconPath() {
        return getString("CURRENT_ICON_PATH_ITEM_KEY", "");
    }

    public static void setCurrentIconPath(String value) {
        putString("CURRENT_ICON_PATH_ITEM_KEY", value);
    }

    /**
     * Server firmware major and minor versions are separate ints, each -1 when never stored.
     */
    public static int getServerFWMajorVer() {
        return getInt("SERVER_FW_MAJOR_VER", -1);
    }

    public static void setServerFWMajorVer(int value) {
        putInt("SERVER_FW_MAJOR_VER", value);
    }

    public static int getServerFWMinorVer() {
        return getInt("SERVER_FW_MINOR_VER", -1);
    }

    public static void setServerFWMinorVer(int value) {
        putInt("SERVER_FW_MINOR_VER", value);
    }

    /**
     * Stored as an int flag, not a boolean; -1 means it was never written.
     */
    public static int getIsShowServerFWUpdate() {
        return getInt("ISSHOW_SERVER_FW_UPDATE", -1);
    }

    public static void setIsShowServerFWUpdate(int value) {
        putInt("ISSHOW_SERVER_FW_UPDATE", value);
    }

    public static String getWeightUnitKey() {
        return getString("weight_unit_key", "");
    }

    public static void setWeightUnitKey(String value) {
        putString("weight_unit_key", value);
    }

    public static int getHeightItemKey() {
        return getInt("HEIGHT_ITEM", -1);
    }

    public static void setHeightItemKey(int value) {
        putInt("HEIGHT_ITEM", value);
    }

    public static int getWeightItemKey() {
        return getInt("WEIGHT_ITEM", -1);
    }

    public static void setWeightItemKey(int value) {
        putInt("WEIGHT_ITEM", value);
    }

    /**
     * The newer inactivity settings keep the switch as a boolean and the time, start, end, steps
     * and week values as Strings, each "" when absent.
     */
    public static boolean getInActivityOnNewKey() {
        return getBoolean("inactivity_on_new_key", false);
    }

    public static void setInActivityOnNewKey(boolean value) {
        putBoolean("inactivity_on_new_key", value);
    }

    public static String getInActivityTimeNewKey() {
        return getString("inactivity_time_new_key", "");
    }

    public static void setInActivityTimeNewKey(String value) {
        putString("inactivity_time_new_key", value);
    }

    public static String getInActivityStartNewKey() {
        return getString("inactivity_start_new_key", "");
    }

    public static void setInActivityStartNewKey(String value) {
        putString("inactivity_start_new_key", value);
    }

    /**
     * getInActivityEndtNewKey and setInActivityEndNewKey use the same inactivity_end_new_key, so
     * they form a read and write pair; the steps and week pairs below match the same way.
     */
    public static String getInActivityEndtNewKey() {
        return getString("inactivity_end_new_key", "");
    }

    public static void setInActivityEndNewKey(String value) {
        putString("inactivity_end_new_key", value);
    }

    public static String getInActivitySteptNewKey() {
        return getString("inactivity_steps_new_key", "");
    }

    public static void setInActivityStepNewKey(String value) {
        putString("inactivity_steps_new_key", value);
    }

    /**
     * inactivity_week_key is not INACTIVITY_WEEKS_KEY, so the new and old weekday values stay
     * separate.
     */
    public static String getInActivityWeektNewKey() {
        return getString("inactivity_week_key", "");
    }

    public static void setInActivityWeekNewKey(String value) {
        putString("inactivity_week_key", value);
    }

    /**
     * Reads avater_height_meter, the key setMHeightItemMeter writes.
     */
    @Deprecated
    public static String getMHerghtItemMeter() {
        return getString("avater_height_meter", "");
    }

    @Deprecated
    public static void setMHeightItemMeter(String value) {
        putString("avater_height_meter", value);
    }

    @Deprecated
    public static String getWHeightItemMeter() {
        return getString("avater_weightmeter", "");
    }

    @Deprecated
    public static void setWHeightItemMeter(String value) {
        putString("avater_weightmeter", value);
    }

    /**
     * Reads avater_height_usa, the key setMHerghtItemUsa writes.
     */
    @Deprecated
    public static String getMHeightItemUsa() {
        return getString("avater_height_usa", "");
    }

    @Deprecated
    public static void setMHerghtItemUsa(String value) {
        putString("avater_height_usa", value);
    }

    @Deprecated
    public static String getMWeightItemUsa() {
        return getString("avater_weight_usa", "");
    }

    /**
     * This one-argument overload writes: it stores value under avater_weight_usa, the key the
     * no-argument getMWeightItemUsa reads.
     */
    @Deprecated
    public static void getMWeightItemUsa(String value) {
        putString("avater_weight_usa", value);
    }

    /**
     * Deprecated String under CURRENT_REGID_ITEM, "" when absent.
     */
    @Deprecated
    public static String getCurrentReginItemKey() {
        return getString("CURRENT_REGID_ITEM", "");
    }

    @Deprecated
    public static void setCurrentReginItemKey(String value) {
        putString("CURRENT_REGID_ITEM", value);
    }

    @Deprecated
    public static String getCurrentEmailItemKey() {
        return getString("CURRENT_EMAIL_ITEM", "");
    }

    @Deprecated
    public static void setCurrentEmailItemKey(String value) {
        putString("CURRENT_EMAIL_ITEM", value);
    }

    /**
     * Keys are matched exactly and are case-sensitive, so this key must keep its exact spelling or
     * values already stored under it become unreachable.
     */
    @Deprecated
    public static String getPictureFilePath() {
        return getString("PICTURE_FILE_PATh", "");
    }

    @Deprecated
    public static void setPictureFilePath(String value) {
        putString("PICTURE_FILE_PATh", value);
    }

    /**
     * Deprecated awake count, -1 when absent.
     */
    @Deprecated
    public static int getSleepDayAwakeCount() {
        return getInt("SLEEP_DAY_AWAKECOUNT", -1);
    }

    @Deprecated
    public static void setSleepDayAwakeCount(int value) {
        putInt("SLEEP_DAY_AWAKECOUNT", value);
    }

    /**
     * Low and high heart-rate limits are separate ints, each -1 until stored, and each is written
     * by its own edit.
     */
    public static int getHeartRateLowLimit() {
        return getInt("HEART_RATE_LOW_LIMIT", -1);
    }

    public static void setHeartRateLowLimit(int value) {
        putInt("HEART_RATE_LOW_LIMIT", value);
    }

    public static int getHeartRateHighLimit() {
        return getInt("HEART_RATE_HIGH_LIMIT", -1);
    }

    public static void setHeartRateHighLimit(int value) {
        putInt("HEART_RATE_HIGH_LIMIT", value);
    }

    /**
     * Auto-sleep bed and awake times are Strings here, separate from the int hour and minute keys
     * used by the SleepBedTime and SleepAwakeTime accessors.
     */
    public static String getAutoSleepBedTimeKey() {
        return getString("AUTOSLEEP_BED_TIME_KEY", "");
    }

    public static void setAutoSleepBedTimeKey(String value) {
        putString("AUTOSLEEP_BED_TIME_KEY", value);
    }

    public static String getAutoSleepAwakeTimeKey() {
        return getString("AUTOSLEEP_AWAKE_TIME_KEY", "");
    }

    public static void setAutoSleepAwakeTimeKey(String value) {
        putString("AUTOSLEEP_AWAKE_TIME_KEY", value);
    }

    /**
     * AM or PM choice for reminders, stored as a String.
     */
    public static String getRemindAmOrPmItemKey() {
        return getString("REMINDS_AMORPM_ITEM_KEY", "");
    }

    public static void setRemindAmOrPmItemKey(String value) {
        putString("REMINDS_AMORPM_ITEM_KEY", value);
    }

    /**
     * The vibration setting is an int, and its on/off switch is a separate boolean.
     */
    public static int getVibrationItem() {
        return getInt("VIBRATION_ITEM", -1);
    }

    public static void setVibrationItem(int value) {
        putInt("VIBRATION_ITEM", value);
    }

    public static boolean getVibrationSwitchItem() {
        return getBoolean("VIBRATION_SWITCH_ITEM", false);
    }

    public static void setVibrationSwitchItem(boolean value) {
        putBoolean("VIBRATION_SWITCH_ITEM", value);
    }

    /**
     * Update flag, false until set.
     */
    public static boolean getIsUpdate() {
        return getBoolean("IS_UPDATE", false);
    }

    public static void setIsUpdate(boolean value) {
        putBoolean("IS_UPDATE", value);
    }

    /**
     * Same key as getSportGoal_Step and setSportGoal_Step. For example, setSportGoal_Step(8000)
     * makes this return 8000.
     */
    public static int getTotalTargetStepKey() {
        return getInt("total_target_steps_key", -1);
    }

    public static void setTotalTargetStepKey(int value) {
        putInt("total_target_steps_key", value);
    }

    public static int getTotalTargetCalKey() {
        return getInt("total_target_calories_key", -1);
    }

    public static void setTotalTargetCalKey(int value) {
        putInt("total_target_calories_key", value);
    }

    public static int getTotalTargetDisKey() {
        return getInt("total_target_distance_key", -1);
    }

    public static void setTotalTargetDisKey(int value) {
        putInt("total_target_distance_key", value);
    }

    public static int getTotalTargetSleepKey() {
        return getInt("total_target_sleep_key", -1);
    }

    public static void setTotalTargetSleepKey(int value) {
        putInt("total_target_sleep_key", value);
    }

    /**
     * The sync window bounds for sleep and sport are four separate longs, each 0L when unset, so
     * the begin and end values must be written separately.
     */
    public static long getSynSleepDate() {
        return getLong("BEGIN_SYNSLEEPDATE", 0L);
    }

    public static void setSynSleepDate(long value) {
        putLong("BEGIN_SYNSLEEPDATE", value);
    }

    public static long getEndSynSleepDate() {
        return getLong("END_SYNSLEEPDATE", 0L);
    }

    public static void setEndSynSleepDate(long value) {
        putLong("END_SYNSLEEPDATE", value);
    }

    public static long getBeginSynSportDate() {
        return getLong("BEGIN_SYNSPORTDATE", 0L);
    }

    public static void setBeginSynSportDate(long value) {
        putLong("BEGIN_SYNSPORTDATE", value);
    }

    public static long getEndSynSportDate() {
        return getLong("END_SYNSPORTDATE", 0L);
    }

    public static void setEndSynSportDate(long value) {
        putLong("END_SYNSPORTDATE", value);
    }

    /**
     * Server version and update address are Strings under their own keys, "" until stored.
     */
    public static String getServerVersion() {
        return getString("SERVER_VERSION", "");
    }

    public static void setServerVersion(String value) {
        putString("SERVER_VERSION", value);
    }

    public static String getServerUpdateUrl() {
        return getString("SERVER_UPDATEURL", "");
    }

    public static void setServerUpdateUrl(String value) {
        putString("SERVER_UPDATEURL", value);
    }

    public static String getOtherBindEmailKey() {
        return getString("OTHER_BINDEMAIL_ITEM", "");
    }

    public static void setOtherBindEmailKey(String value) {
        putString("OTHER_BINDEMAIL_ITEM", value);
    }

    /**
     * Last language, "" until stored.
     */
    public static String getLastLanguage() {
        return getString("LAST_LANGUAGE", "");
    }

    public static void setLastLanguage(String value) {
        putString("LAST_LANGUAGE", value);
    }

    public static int getTimeFormatL38I() {
        return getInt("TIME_FORMAT_L38I", -1);
    }

    public static void setTimeFormatL38I(int value) {
        putInt("TIME_FORMAT_L38I", value);
    }

    /**
     * The server Nordic version is a String, while the resmap, heart, KL17 and touch server
     * versions below are floats that default to 0.0F.
     */
    public static String getServerNordicVersion() {
        return getString("SERVER_NORDIC_VERSION", "");
    }

    public static void setServerNordicVersion(String value) {
        putString("SERVER_NORDIC_VERSION", value);
    }

    public static float getServerResmapVersion() {
        return getFloat("SERVER_RESMAP_VERSION", 0.0F);
    }

    public static void setServerResmapVersion(float value) {
        putFloat("SERVER_RESMAP_VERSION", value);
    }

    public static float getServerHeartVersion() {
        return getFloat("SERVER_HEARTR_VERSION", 0.0F);
    }

    public static void setServerHeartVersion(float value) {
        putFloat("SERVER_HEARTR_VERSION", value);
    }

    public static float getServerKil17Version() {
        return getFloat("SERVER_KIL17S_VERSION", 0.0F);
    }

    public static void setServerKil17Version(float value) {
        putFloat("SERVER_KIL17S_VERSION", value);
    }

    public static float getServerTouchVersion() {
        return getFloat("SERVER_TOUCHS_VERSION", 0.0F);
    }

    public static void setServerTouchVersion(float value) {
        putFloat("SERVER_TOUCHS_VERSION", value);
    }

    /**
     * SEX_ITEM and SEX_OLD_ITEM are separate booleans, each false when absent.
     */
    public static boolean getSexItemKey() {
        return getBoolean("SEX_ITEM", false);
    }

    public static void setSexItemKey(boolean value) {
        putBoolean("SEX_ITEM", value);
    }

    public static boolean getSexOldItemKey() {
        return getBoolean("SEX_OLD_ITEM", false);
    }

    public static void setSexOldItemKey(boolean value) {
        putBoolean("SEX_OLD_ITEM", value);
    }

    /**
     * Falls back to DEFAULT_INT_VALUE, so an absent key reads as -1.
     */
    public static final int getInt(String key) {
        return getInt(key, DEFAULT_INT_VALUE);
    }

    /**
     * Returns defValue only when the key is absent. If the key holds a value of another type,
     * SharedPreferences throws ClassCastException, so each key must always be written with one
     * type.
     */
    public static final int getInt(String key, int defValue) {
        return sPref.getInt(key, defValue);
    }

    /**
     * Each put opens its own editor and saves it at once, so two setters called in a row are two
     * separate saves, not one atomic update.
     */
    public static final void putInt(String key, int value) {
        serialize(sPref.edit().putInt(key, value));
    }

    /**
     * Falls back to DEFAULT_FLOAT_VALUE, 0.0F, unlike the sport float accessors, which pass -1.0F.
     */
    public static final float getFloat(String key) {
        return getFloat(key, DEFAULT_FLOAT_VALUE);
    }

    public static final float getFloat(String key, float defValue) {
        return sPref.getFloat(key, defValue);
    }

    public static final void putFloat(String key, float value) {
        serialize(sPref.edit().putFloat(key, value));
    }

    /**
     * An absent boolean reads as false, the same as a stored false.
     */
    public static final boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public static final boolean getBoolean(String key, boolean defValue) {
        return sPref.getBoolean(key, defValue);
    }

    public static final void putBoolean(String key, boolean value) {
        serialize(sPref.edit().putBoolean(key, value));
    }

    /**
     * An absent long reads as 0L.
     */
    public static final long getLong(String key) {
        return getLong(key, DEFAULT_LONG_VALUE);
    }

    public static final long getLong(String key, long defValue) {
        return sPref.getLong(key, defValue);
    }

    public static final void putLong(String key, long value) {
        serialize(sPref.edit().putLong(key, value));
    }

    /**
     * An absent String reads as "" through DEFAULT_STRING_VALUE.
     */
    public static final String getString(String key) {
        return getString(key, DEFAULT_STRING_VALUE);
    }

    /**
     * Returns defValue when the key is absent, so a caller that passes null can get null back.
     */
    public static final String getString(String key, String defValue) {
        return sPref.getString(key, defValue);
    }

    /**
     * Passing null removes the key, as SharedPreferences.Editor.putString documents, so later
     * reads return the caller's default.
     */
    public static final void putString(String key, String value) {
        serialize(sPref.edit().putString(key, value));
    }

    /**
     * The only way here to tell an absent key from a stored value that equals the default.
     */
    public static final boolean contains(String key) {
        return sPref.contains(key);
    }

    /**
     * Removes the entry through the same serialize path as the puts; after that, every getter for
     * this key returns its default.
     */
    public static final void remove(String key) {
        serialize(sPref.edit().remove(key));
    }

    // Asynchronous write on the main thread, synchronous write elsewhere.
    private static final void serialize(SharedPreferences.Editor editor) {
        // Looper.myLooper() is null on a thread that has no looper, so any thread other than the
        // main one takes the commit branch. This keeps disk writes off the main thread.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            // apply updates the in-memory values before it returns and writes to disk later, so
            // reads right after it already see the new value.
            editor.apply();
        } else {
            // commit writes to disk before it returns, so the value is on disk when a setter
            // called from a background thread finishes.
            editor.commit();
        }

    }

    static {
        // Runs on the first use of any AppConfig member, so AndroidContext.get() must already
        // return a usable Context by then. If it throws or returns null, class initialization
        // fails and later uses of the class fail too.
        sPref = AndroidContext.get().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
