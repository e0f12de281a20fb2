/*
 * Gives the app one typed getter and setter for each stored setting, profile field and device
 * value, all kept in the key-value store that SPManager manages. Each accessor pair is bound to a
 * fixed string key: the setter passes a boxed int, long, boolean or String to
 * SPManager.setSPValue, and the getter reads it back with the matching SPManager.DATA_* tag and
 * casts the returned Object. Many int and long getters pass the raw result through getRealValue,
 * which replaces SPManager's DEFAULT_* sentinel with a per-property default from
 * SPDefaultPrivateValue or SPDefaultCommonValue, or with one computed at call time. Height and
 * weight are stored as whole tenths, and the distance unit lives in a separate "config_new"
 * preferences file reached through the Context held by SpAppContext. A getter works only while its
 * key, type tag and cast match what its setter stored.
 */
package cn.selnorex.sp.implement;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.sp.SPDefaultCommonValue;
import cn.selnorex.sp.SPDefaultPrivateValue;
import cn.selnorex.sp.SPManager;
import cn.selnorex.sp.SpAppContext;
import cn.selnorex.sp.interfaces.PMSPCall;

import java.util.Calendar;

/**
 * sp封装类
 */
public enum MSP implements PMSPCall {


    /**
     * The only enum constant, so every caller shares one instance; MSP holds no fields, and all
     * state lives in SPManager's store or in the "config_new" preferences file.
     */
    INSTANCE;

    /**
     * Raw read passed straight to SPManager. The type argument is one of the DATA_* tags used
     * throughout this class, and no sentinel-to-default mapping is applied here, unlike the typed
     * getters that call getRealValue.
     */
    @Override
    public Object getSPValue(String key, int type) {
        return SPManager.INSTANCE.getSPValue(key, type);
    }

    /**
     * Raw write that returns SPManager's boolean result, whereas the typed setters below discard
     * that result. The runtime class of value decides what is stored, so a later read must use the
     * DATA_* tag and cast that fit that class.
     */
    @Override
    public boolean setSPValue(String key, Object value) {
        return SPManager.INSTANCE.setSPValue(key, value);
    }

    /**
     * Removes one key through SPManager. After that, the typed getter for the key sees whatever
     * SPManager yields for an absent entry, and where getRealValue is used, this becomes the
     * property's default.
     */
    @Override
    public boolean delSPValue(String key) {
        return SPManager.INSTANCE.delSPValue(key);
    }

    /**
     * Delegates removal of the store to SPManager; which entries go is decided there, and the
     * boolean outcome is returned to the caller.
     */
    @Override
    public boolean delSPFile() {
        return SPManager.INSTANCE.delSPFile();
    }

    /**
     * Delegates to SPManager.initConfigValue and does nothing else on this side.
     */
    @Override
    public void initConfigValue() {
        SPManager.INSTANCE.initConfigValue();
    }

    /**
     * The interface name differs from its target: initDiffDeviceValue maps onto
     * SPManager.setDiffDevice with no extra steps.
     */
    @Override
    public void initDiffDeviceValue() {
        SPManager.INSTANCE.setDiffDevice();
    }

    /**
     * 获取计步目标
     *
     * @return 计步目标
     */
    @Override
    public int getStepGoal() {
        // Reads "goal_step" as an int; getRealValue swaps SPManager.DEFAULT_INT_VALUE for
        // DEFAULT_GOAL_STEP, so a goal never set reads as the private default. The (int) cast
        // unboxes an Integer, so a null or non-Integer result would throw.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_step", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_STEP);
    }

    /**
     * 设置计步目标
     *
     * @param value 计步目标
     */
    @Override
    public void setStepGoal(int value) {
        // Writes the key read by getStepGoal with no range check. Zero or negative goals are
        // stored as given, but a value equal to SPManager.DEFAULT_INT_VALUE would read back as
        // DEFAULT_GOAL_STEP.
        SPManager.INSTANCE.setSPValue("goal_step", value);
    }

    @Override
    public void setFirstUseHeart(boolean isFirst) {
        // Stores the flag under "sp_first_use_heart_flag"; because the getter falls back to true,
        // the flag reads as first use until false is written here.
        SPManager.INSTANCE.setSPValue("sp_first_use_heart_flag", isFirst);
    }

    @Override
    public boolean isFirstUseHeart() {
        // Uses the three-argument getSPValue with true as the fallback and skips getRealValue,
        // since that helper only recognises Integer, Long and Float sentinels.
        return (boolean) SPManager.INSTANCE.getSPValue("sp_first_use_heart_flag", SPManager.DATA_BOOLEAN, true);
    }

    @Override
    public void setFirstPreSetSleep(boolean isFirst) {
        // Same flag pattern as the heart flag, under the separate key
        // "sp_first_use_pre_set_sleep_flag".
        SPManager.INSTANCE.setSPValue("sp_first_use_pre_set_sleep_flag", isFirst);
    }

    @Override
    public boolean isFirstPreSetSleep() {
        // The fallback is true here as well, so a fresh store reports that the pre-set sleep step
        // has not been done yet.
        return (boolean) SPManager.INSTANCE.getSPValue("sp_first_use_pre_set_sleep_flag", SPManager.DATA_BOOLEAN, true);
    }

    /**
     * 获取距离目标
     *
     * @return 距离目标
     */
    @Override
    public int getDistanceGoal() {
        // Same read-and-substitute pattern as the step goal, with "goal_distance" and
        // DEFAULT_GOAL_DISTANCE; the unit of the number is not fixed by this class.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_distance", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_DISTANCE);
    }

    /**
     * 设置距离目标
     *
     * @param value 距离目标
     */
    @Override
    public void setDistanceGoal(int value) {
        // No check on the value; storing SPManager.DEFAULT_INT_VALUE here would make
        // getDistanceGoal report the default instead.
        SPManager.INSTANCE.setSPValue("goal_distance", value);
    }

    /**
     * 获取运动时间目标
     *
     * @return 运动时间目标
     */
    @Override
    public int getSportTimeGoal() {
        // Reads "goal_sport_time" and substitutes DEFAULT_GOAL_SPORT_TIME for the sentinel; the
        // value is returned as an int count whose unit callers define.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_sport_time", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_SPORT_TIME);

    }

    /**
     * 设置运动时间目标
     *
     * @param value 运动时间目标
     */
    @Override
    public void setSportTimeGoal(int value) {
        // Shares the "goal_sport_time" key with the getter above; any int, including zero, is
        // stored unchanged.
        SPManager.INSTANCE.setSPValue("goal_sport_time", value);
    }

    /**
     * 获取卡路里目标
     *
     * @return 卡路里目标
     */
    @Override
    public int getCaloriesGoal() {
        // Calorie goal through the same int-plus-default path, keyed "goal_calories" with
        // DEFAULT_GOAL_CALORIES as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_calories", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_CALORIES);
    }

    /**
     * 设置卡路里目标
     *
     * @param value 卡路里目标
     */
    @Override
    public void setCaloriesGoal(int value) {
        // Stores the calorie goal as an int under "goal_calories", so fractional calorie targets
        // cannot be kept.
        SPManager.INSTANCE.setSPValue("goal_calories", value);
    }

    /**
     * 获取睡眠目标
     *
     * @return 睡眠目标
     */
    @Override
    public int getSleepGoal() {
        // Sleep goal read as an int under "goal_sleep"; an unset or sentinel value yields
        // DEFAULT_GOAL_SLEEP.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_sleep", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_SLEEP);
    }

    /**
     * 设置睡眠目标
     *
     * @param value 睡眠目标
     */
    @Override
    public void setSleepGoal(int value) {
        // Writes "goal_sleep" for getSleepGoal; the number's unit is whatever callers store.
        SPManager.INSTANCE.setSPValue("goal_sleep", value);
    }

    @Override
    public int getWaterGoal() {
        // Water goal follows the same pattern with DEFAULT_GOAL_WATER as the fallback; it is
        // independent of the water unit kept under "water_unit".
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("goal_water", SPManager.DATA_INT), SPDefaultPrivateValue.DEFAULT_GOAL_WATER);
    }

    @Override
    public void setWaterGoal(int value) {
        // Stores the water goal under "goal_water" with no conversion tied to getWaterUnit.
        SPManager.INSTANCE.setSPValue("goal_water", value);
    }

    /**
     * 获取userinfoid
     *
     * @return userinfoid
     */
    @Override
    public long getUserInfoId() {
        // Read as a long without getRealValue, so SPManager's result for an absent key, sentinel
        // included, reaches the caller unchanged. The (long) cast needs a Long object and throws
        // on null.
        return (long) SPManager.INSTANCE.getSPValue("user_info_id", SPManager.DATA_LONG);
    }

    /**
     * 设置userinfoid
     *
     * @param value userinfoid
     */
    @Override
    public void setUserInfoId(long value) {
        // The long parameter is boxed as Long, which matches the DATA_LONG read; storing an int
        // under this key would make the getter's (long) cast fail.
        SPManager.INSTANCE.setSPValue("user_info_id", value);
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    @Override
    public long getUserId() {
        // Same raw long read as getUserInfoId, under the separate key "user_id"; the two ids are
        // never linked here.
        return (long) SPManager.INSTANCE.getSPValue("user_id", SPManager.DATA_LONG);
    }

    /**
     * 设置用户id
     *
     * @param value 用户id
     */
    @Override
    public void setUserId(long value) {
        // Boxes the id as Long under "user_id", the key read by getUserId.
        SPManager.INSTANCE.setSPValue("user_id", value);
    }

    /**
     * 获取nickName
     *
     * @return nickName
     */
    @Override
    public String getNickName() {
        // String getters return SPManager's object as is, so a null or empty result is possible.
        // Only getNetFirmwareVersion and getNetFirmwareUrl turn those into "".
        return (String) SPManager.INSTANCE.getSPValue("nick_name", SPManager.DATA_STRING);
    }

    /**
     * 设置nickName
     *
     * @param value nickName
     */
    @Override
    public void setNickName(String value) {
        // Stores the nickname string unchanged; a null argument is passed on to SPManager as it
        // is.
        SPManager.INSTANCE.setSPValue("nick_name", value);
    }

    /**
     * 获头像路径地址
     *
     * @return 头像路径地址
     */
    @Override
    public String getImagePath() {
        // Returns the stored image path string without checking that a file exists there.
        return (String) SPManager.INSTANCE.getSPValue("img_path", SPManager.DATA_STRING);
    }

    /**
     * 设置头像路径地址
     *
     * @param value 头像路径地址
     */
    @Override
    public void setImagePath(String value) {
        SPManager.INSTANCE.setSPValue("img_path", value);
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    @Override
    public String getName() {
        // Reads "name", a key separate from "nick_name", "first_name" and "last_name"; none of
        // them is derived from another here.
        return (String) SPManager.INSTANCE.getSPValue("name", SPManager.DATA_STRING);
    }

    /**
     * 设置用户名
     *
     * @param value 用户名
     */
    @Override
    public void setName(String value) {
        SPManager.INSTANCE.setSPValue("name", value);
    }

    /**
     * 获取email
     *
     * @return email
     */
    @Override
    public String getEmail() {
        // Raw String read under "email" with no format check on either side.
        return (String) SPManager.INSTANCE.getSPValue("email", SPManager.DATA_STRING);
    }

    /**
     * 设置email
     *
     * @param value email
     */
    @Override
    public void setEmail(String value) {
        SPManager.INSTANCE.setSPValue("email", value);
    }

    @Override
    public String getPassword() {
        return (String) SPManager.INSTANCE.getSPValue("password", SPManager.DATA_STRING);
    }

    @Override
    public void setPassword(String value) {
        SPManager.INSTANCE.setSPValue("password", value);
    }

    /**
     * 获得性别
     *
     * @return 性别
     */
    @Override
    public int getGender() {
        // Gender uses the common default set, SPDefaultCommonValue.DEFAULT_GENDER, rather than the
        // private defaults used for goals; the int's encoding is left to callers.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("gender", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_GENDER);

    }

    /**
     * 设置性别
     *
     * @param value 性别
     */
    @Override
    public void setGender(int value) {
        SPManager.INSTANCE.setSPValue("gender", value);
    }

    /**
     * 获取出生年份
     *
     * @return 获取出生年份
     */
    @Override
    public int getBirthdayYear() {
        // When unset, this defaults to the current year taken from Calendar at each call, so the
        // value reported for an unset birthday changes once the year rolls over.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("birthday_year", SPManager.DATA_INT), Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 设置出生年份
     *
     * @param value 出生年份
     */
    @Override
    public void setBirthdayYear(int value) {
        SPManager.INSTANCE.setSPValue("birthday_year", value);
    }

    /**
     * 获取出生那月份
     *
     * @return 获取出生那月份
     */
    @Override
    public int getBirthdayMonth() {
        // Calendar.MONTH counts from 0, so 1 is added to make the default 1-based: month index 2
        // becomes 3. Stored values are returned unchanged, so they match this default only if
        // setBirthdayMonth is given 1-based months.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("birthday_month", SPManager.DATA_INT), Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    @Override
    public void setBirthdayMonth(int value) {
        // Stores the month with no range check; a value outside 1–12 is kept and returned as is.
        SPManager.INSTANCE.setSPValue("birthday_month", value);
    }

    /**
     * 获取出生的天
     *
     * @return 出生的天
     */
    @Override
    public int getBirthdayDay() {
        // DAY_OF_MONTH is already 1-based, so the current day is used as the default without
        // adjustment.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("birthday_day", SPManager.DATA_INT), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    }

    /**
     * 设置出生的天
     *
     * @param value 出生的天
     */
    @Override
    public void setBirthdayDay(int value) {
        SPManager.INSTANCE.setSPValue("birthday_day", value);
    }

    /**
     * 获取身高
     *
     * @return 身高
     */
    @Override
    public float getHeight() {
        // Height is kept as an int in tenths, and dividing by 10f restores one decimal: a stored
        // 1755 returns 175.5. The default also goes through the division, so DEFAULT_HEIGHT is
        // expressed in tenths.
        return ((int) getRealValue(SPManager.INSTANCE.getSPValue("height", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_HEIGHT)) / 10f;

    }

    /**
     * 设置身高
     *
     * @param height 身高
     */
    @Override
    public void setHeight(float height) {
        // Multiplies by 10 and truncates toward zero: 175.57 becomes 1755.7 and is stored as 1755,
        // so it reads back as 175.5. A height whose tenths equal SPManager.DEFAULT_INT_VALUE would
        // read back as the default.
        SPManager.INSTANCE.setSPValue("height", (int) (height * 10));
    }

    /**
     * 获取体重
     *
     * @return 体重
     */
    @Override
    public float getWeight() {
        // Same tenths scheme as height: a stored 602 returns 60.2, and DEFAULT_WEIGHT must also be
        // in tenths because it is divided as well.
        return ((int) getRealValue(SPManager.INSTANCE.getSPValue("weight", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WEIGHT)) / 10f;
    }

    /**
     * 设置体重
     *
     * @param weight 体重
     */
    @Override
    public void setWeight(float weight) {
        // 60.25 × 10 = 602.5, which truncates to 602 and reads back as 60.2. Negative inputs
        // truncate toward zero too, so -1.25 becomes -12.
        SPManager.INSTANCE.setSPValue("weight", (int) (weight * 10));
    }

    /**
     * 获取距离单位
     *
     * @return 距离单位
     */
    @Override
    public int getUnit() {
        // Reads the private preferences file "config_new" directly under key "unit_1" rather than
        // going through SPManager. The file name and key must stay identical to setUnit; while the
        // key is absent the default that SPManager stored in "config" is returned (else 1).
        return SpAppContext.INSTANCE.getContext().getSharedPreferences("config_new", Context.MODE_PRIVATE).getInt("unit_1",
                (int) SPManager.INSTANCE.getSPValue("unit_1", SPManager.DATA_INT, SPDefaultPrivateValue.DEFAULT_UNIT));
    }

    /**
     * 设置距离单位
     *
     * @param value 距离单位
     */
    @Override
    public void setUnit(int value) {
        // Writes straight to "config_new" with commit(), which writes on the calling thread before
        // returning; the boolean result is not used. SpAppContext must already hold a Context,
        // since getContext() is dereferenced at once.
        SpAppContext.INSTANCE.getContext().getSharedPreferences("config_new", Context.MODE_PRIVATE).edit().putInt("unit_1", value).commit();
    }


    @Override
    public String getCountry() {
        // Raw String read under "country", separate from "city_country"; neither value is derived
        // from the other.
        return (String) SPManager.INSTANCE.getSPValue("country", SPManager.DATA_STRING);
    }

    @Override
    public void setCountry(String value) {
        SPManager.INSTANCE.setSPValue("country", value);
    }

    @Override
    public int getUsageHabits() {
        // Usage habits read as an int, with DEFAULT_USAGE_HABITS replacing the sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("usage_habits", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_USAGE_HABITS);
    }

    @Override
    public void setUsageHabits(int value) {
        SPManager.INSTANCE.setSPValue("usage_habits", value);
    }

    @Override
    public String getCityCountry() {
        return (String) SPManager.INSTANCE.getSPValue("city_country", SPManager.DATA_STRING);
    }

    @Override
    public void setCityCountry(String value) {
        SPManager.INSTANCE.setSPValue("city_country", value);
    }

    @Override
    public String getRegisterDate() {
        // The registration date is kept as a String and not parsed here, so its format is whatever
        // the caller stored.
        return (String) SPManager.INSTANCE.getSPValue("register_date", SPManager.DATA_STRING);
    }

    @Override
    public void setRegisterDate(String value) {
        SPManager.INSTANCE.setSPValue("register_date", value);
    }

    @Override
    public String getLanguage() {
        // Returns the stored language string or SPManager's result for an absent key; no fallback
        // to the device locale happens here.
        return (String) SPManager.INSTANCE.getSPValue("language", SPManager.DATA_STRING);
    }

    @Override
    public void setLanguage(String value) {
        SPManager.INSTANCE.setSPValue("language", value);
    }

    @Override
    public int getWatchFaceIndex() {
        // Watch face index read as an int, with DEFAULT_WATCH_FACE_INDEX substituted for the
        // sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("watch_face_index", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_INDEX);

    }

    @Override
    public void setWatchFaceIndex(int value) {
        SPManager.INSTANCE.setSPValue("watch_face_index", value);
    }

    @Override
    public int getDateFormat() {
        // Date format int, with DEFAULT_WATCH_FACE_DATE_FORMAT as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("date_format", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_DATE_FORMAT);
    }

    @Override
    public void setDateFormat(int value) {
        SPManager.INSTANCE.setSPValue("date_format", value);
    }

    @Override
    public int getTimeFormat() {
        // getRealValue maps only SPManager's sentinel to the default; the check below also covers
        // other negative values.
        int value = (int) getRealValue(SPManager.INSTANCE.getSPValue("time_format", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_TIME_FORMAT);
        // Any negative stored value falls back, not just the sentinel: a stored -3 returns
        // DEFAULT_WATCH_FACE_TIME_FORMAT, while 0 and above pass through. Negative values can be
        // present because setTimeFormat stores whatever it is given.
        if (value < 0) {
            value = SPDefaultCommonValue.DEFAULT_WATCH_FACE_TIME_FORMAT;
        }
        return value;
    }

    @Override
    public void setTimeFormat(int value) {
        SPManager.INSTANCE.setSPValue("time_format", value);
    }

    @Override
    public int getBatteryShow() {
        // Battery display flag is kept as an int, with DEFAULT_WATCH_FACE_BATTERY_SHOW as the
        // fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("battery_show", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_BATTERY_SHOW);
    }

    @Override
    public void setBatteryShow(int value) {
        SPManager.INSTANCE.setSPValue("battery_show", value);
    }

    @Override
    public int getLunarFormat() {
        // Lunar format int, with DEFAULT_WATCH_FACE_LUNAR_FORMAT replacing the sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("lunar_format", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_LUNAR_FORMAT);
    }

    @Override
    public void setLunarFormat(int value) {
        SPManager.INSTANCE.setSPValue("lunar_format", value);
    }

    @Override
    public int getScreenFormat() {
        // The default is given twice, as SPManager's fallback and to getRealValue, so the result
        // is the default whether SPManager returns that fallback or its DEFAULT_INT_VALUE sentinel
        // for an absent key.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("screen_format", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_WATCH_FACE_SCREEN_FORMAT), SPDefaultCommonValue.DEFAULT_WATCH_FACE_SCREEN_FORMAT);
    }

    @Override
    public void setScreenFormat(int value) {
        SPManager.INSTANCE.setSPValue("screen_format", value);
    }

    @Override
    public int getBackgroundStyle() {
        // Same double default as getScreenFormat, using DEFAULT_WATCH_FACE_BACKGROUND_STYLE in
        // both places.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("background_style", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_WATCH_FACE_BACKGROUND_STYLE), SPDefaultCommonValue.DEFAULT_WATCH_FACE_BACKGROUND_STYLE);
    }

    @Override
    public void setBackgroundStyle(int value) {
        SPManager.INSTANCE.setSPValue("background_style", value);
    }

    @Override
    public int getSportDataShow() {
        // No getRealValue step, so the caller receives SPManager's raw result for an absent key;
        // the cast requires it to be a non-null Integer.
        return (int) SPManager.INSTANCE.getSPValue("sport_data_show", SPManager.DATA_INT);
    }

    @Override
    public void setSportDataShow(int value) {
        SPManager.INSTANCE.setSPValue("sport_data_show", value);
    }

    @Override
    public int getUsernameFormat() {
        // Raw int read under "username_format", with no default substitution.
        return (int) SPManager.INSTANCE.getSPValue("username_format", SPManager.DATA_INT);
    }

    @Override
    public void setUsernameFormat(int value) {
        SPManager.INSTANCE.setSPValue("username_format", value);
    }

    @Override
    public boolean getAutoSyncSwitch() {
        // Boolean getters here give no explicit fallback, so the value for an absent key comes
        // from SPManager; the (boolean) cast throws if SPManager returns null.
        return (boolean) SPManager.INSTANCE.getSPValue("auto_sync_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setAutoSyncSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("auto_sync_switch", value);
    }

    @Override
    public boolean getSleepSwitch() {
        // Raw boolean read under "sleep_switch", separate from "preset_sleep_switch" below.
        return (boolean) SPManager.INSTANCE.getSPValue("sleep_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setSleepSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("sleep_switch", value);
    }

    @Override
    public boolean getPresetSleepSwitch() {
        // Independent of getSleepSwitch; the two switches are stored and read under separate keys
        // and never combined here.
        return (boolean) SPManager.INSTANCE.getSPValue("preset_sleep_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setPresetSleepSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("preset_sleep_switch", value);
    }

    @Override
    public int getBedtimeHour() {
        // Bedtime hour with the default given both to SPManager and to getRealValue, as with
        // getScreenFormat; no 0–23 range check is made.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("bed_time_hour", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_BEDTIME_HOUR), SPDefaultCommonValue.DEFAULT_BEDTIME_HOUR);
    }

    @Override
    public void setBedtimeHour(int value) {
        SPManager.INSTANCE.setSPValue("bed_time_hour", value);
    }

    @Override
    public int getBedTimeMin() {
        // Bedtime minute, same double-default pattern; a stored 75 would be returned as 75.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("bed_time_min", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_BEDTIME_MIN), SPDefaultCommonValue.DEFAULT_BEDTIME_MIN);
    }

    @Override
    public void setBedTimeMin(int value) {
        SPManager.INSTANCE.setSPValue("bed_time_min", value);
    }

    @Override
    public int getAwakeTimeHour() {
        // Wake hour read the same way; nothing here checks it against the bedtime values.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("awake_time_hour", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_AWAKE_TIME_HOUR), SPDefaultCommonValue.DEFAULT_AWAKE_TIME_HOUR);
    }

    @Override
    public void setAwakeTimeHour(int value) {
        SPManager.INSTANCE.setSPValue("awake_time_hour", value);
    }

    @Override
    public int getAwakeTimeMin() {
        // Wake minute, with DEFAULT_AWAKE_TIME_MIN supplied to both fallback steps.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("awake_time_min", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_AWAKE_TIME_MIN), SPDefaultCommonValue.DEFAULT_AWAKE_TIME_MIN);
    }

    @Override
    public void setAwakeTimeMin(int value) {
        SPManager.INSTANCE.setSPValue("awake_time_min", value);
    }

    @Override
    public boolean getCaloriesType() {
        // A two-way choice stored as a boolean; what true stands for is fixed by callers, not by
        // this class.
        return (boolean) SPManager.INSTANCE.getSPValue("calories_type", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setCaloriesType(boolean value) {
        SPManager.INSTANCE.setSPValue("calories_type", value);
    }

    @Override
    public boolean getRingSwitch() {
        // Raw boolean read under "ring_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("ring_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setRingSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("ring_switch", value);
    }

    @Override
    public boolean getRaiseWakeSwitch() {
        // Raw boolean read under "raise_wake_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("raise_wake_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setRaiseWakeSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("raise_wake_switch", value);
    }

    @Override
    public boolean getIsAlwaysBright() {
        // The "is_always_bright" flag is stored apart from "bright_screen_time", and no code here
        // makes one override the other.
        return (boolean) SPManager.INSTANCE.getSPValue("is_always_bright", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsAlwaysBright(boolean value) {
        SPManager.INSTANCE.setSPValue("is_always_bright", value);
    }

    @Override
    public int getBrightScreenTime() {
        // Screen-on time, with the default given to both SPManager and getRealValue.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("bright_screen_time", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_BRIGHT_SCREEN_TIME), SPDefaultCommonValue.DEFAULT_BRIGHT_SCREEN_TIME);
    }

    @Override
    public void setBrightScreenTime(int value) {
        SPManager.INSTANCE.setSPValue("bright_screen_time", value);
    }

    @Override
    public int getSnoozeTime() {
        // Snooze time, read with the same double default.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("snooze_time", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_SNOOZE_TIME), SPDefaultCommonValue.DEFAULT_SNOOZE_TIME);
    }

    @Override
    public void setSnoozeTime(int value) {
        SPManager.INSTANCE.setSPValue("snooze_time", value);
    }

    @Override
    public int getDeviceTheme() {
        // Uses a literal 0 as the default instead of a named constant, so an unset theme, or one
        // equal to SPManager's sentinel, reads as 0.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("device_theme", SPManager.DATA_INT), 0);
    }

    @Override
    public void setDeviceTheme(int value) {
        SPManager.INSTANCE.setSPValue("device_theme", value);
    }

    @Override
    public int getLapLength() {
        // Lap length, with the double default DEFAULT_LAP_LENGTH; the unit is whatever callers
        // use.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("lap_length", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_LAP_LENGTH), SPDefaultCommonValue.DEFAULT_LAP_LENGTH);
    }

    @Override
    public void setLapLength(int value) {
        SPManager.INSTANCE.setSPValue("lap_length", value);
    }

    @Override
    public int getPaceAlert() {
        // Pace alert threshold, read with the double default DEFAULT_PACE_ALERT.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("pace_alert", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_PACE_ALERT), SPDefaultCommonValue.DEFAULT_PACE_ALERT);
    }

    @Override
    public void setPaceAlert(int value) {
        SPManager.INSTANCE.setSPValue("pace_alert", value);
    }

    @Override
    public boolean getAutoLapSwitch() {
        // Raw boolean read; it is not tied to the lap length stored above.
        return (boolean) SPManager.INSTANCE.getSPValue("auto_lap_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setAutoLapSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("auto_lap_switch", value);
    }

    @Override
    public boolean getPaceAlertSwitch() {
        // The pace alert switch is kept apart from the threshold returned by getPaceAlert.
        return (boolean) SPManager.INSTANCE.getSPValue("pace_alert_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setPaceAlertSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("pace_alert_switch", value);
    }

    @Override
    public boolean getInactivityAlertSwitch() {
        // Raw boolean read under "inactivity_alert_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("inactivity_alert_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setInactivityAlertSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_switch", value);
    }

    @Override
    public void setInactivitySteps(int value) {
        // Writes "inactivity_alert_step", the same key as setInactivityAlertStep, so the two
        // setter and getter pairs alias one stored value; renaming the key in one pair alone would
        // split them.
        SPManager.INSTANCE.setSPValue("inactivity_alert_step", value);
    }

    @Override
    public int getInactivitySteps() {
        // Identical read to getInactivityAlertStep, with the same key and the same
        // DEFAULT_INACTIVITY_ALERT_STEP fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_step", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP);
    }

    @Override
    public int getInactivityAlertInterval() {
        // Alert interval int, with the double default DEFAULT_INACTIVITY_ALERT_INTERVAL.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_interval", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL);
    }

    @Override
    public void setInactivityAlertInterval(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_interval", value);
    }

    @Override
    public int getInactivityAlertStartHour() {
        // The alert window comes from four separate ints (start hour and minute, end hour and
        // minute). None is checked against the others, so an end before the start is returned as
        // stored.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_start_hour", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR);
    }

    @Override
    public void setInactivityAlertStartHour(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_hour", value);
    }

    @Override
    public int getInactivityAlertStartMin() {
        // Start minute, with the double default DEFAULT_INACTIVITY_ALERT_START_MIN.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_start_min", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN);
    }

    @Override
    public void setInactivityAlertStartMin(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_min", value);
    }

    @Override
    public int getInactivityAlertEndHour() {
        // End hour, read the same way with DEFAULT_INACTIVITY_ALERT_END_HOUR.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_end_hour", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR);
    }

    @Override
    public void setInactivityAlertEndHour(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_hour", value);
    }

    @Override
    public int getInactivityAlertEndMin() {
        // End minute, with DEFAULT_INACTIVITY_ALERT_END_MIN supplied twice.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_end_min", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN);
    }

    @Override
    public void setInactivityAlertEndMin(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_min", value);
    }

    @Override
    public int getInactivityAlertCycle() {
        // The repeat cycle is a single int; how days map onto it is decided by callers.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_cycle", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_CYCLE), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_CYCLE);
    }

    @Override
    public void setInactivityAlertCycle(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_cycle", value);
    }

    @Override
    public int getInactivityAlertStep() {
        // Shares "inactivity_alert_step" with getInactivitySteps, so both getters always return
        // the same number.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("inactivity_alert_step", SPManager.DATA_INT, SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP), SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP);
    }

    @Override
    public void setInactivityAlertStep(int value) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_step", value);
    }

    @Override
    public boolean getCallSwitch() {
        // Raw boolean read under "call_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("call_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setCallSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("call_switch", value);
    }

    @Override
    public boolean getMissCallSwitch() {
        // The key is spelled "miscall_switch"; the getter and setter must use exactly this text,
        // as must the matching "miscall_shock" pair.
        return (boolean) SPManager.INSTANCE.getSPValue("miscall_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setMissCallSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("miscall_switch", value);
    }

    @Override
    public boolean getSMSSwitch() {
        // Raw boolean read under "sms_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("sms_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setSMSSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("sms_switch", value);
    }

    @Override
    public boolean getEmailSwitch() {
        // Raw boolean read under "email_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("email_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setEmailSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("email_switch", value);
    }

    @Override
    public boolean getSocialSwitch() {
        // Raw boolean read under "social_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("social_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setSocialSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("social_switch", value);
    }

    @Override
    public boolean getCalendarSwitch() {
        // Raw boolean read under "calendar_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("calendar_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setCalendarSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("calendar_switch", value);
    }

    @Override
    public boolean getAntiSwitch() {
        // Raw boolean read under "anti_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("anti_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setAntiSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("anti_switch", value);
    }

    @Override
    public int getAntiShock() {
        // Int read with DEFAULT_ANTI_SHOCK in place of the sentinel; it is stored apart from the
        // anti_switch flag.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("anti_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_ANTI_SHOCK);
    }

    @Override
    public void setAntiShock(int value) {
        SPManager.INSTANCE.setSPValue("anti_shock", value);
    }

    @Override
    public boolean getGoalAchievedSwitch() {
        // Raw boolean read under "goal_achieved_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("goal_achieved_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setGoalAchievedSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("goal_achieved_switch", value);
    }

    @Override
    public int getCallShock() {
        // Each notification type keeps its own int under a "*_shock" key, with its own common
        // default substituted for the sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("call_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_CALL_SHOCK);
    }

    @Override
    public void setCallShock(int value) {
        SPManager.INSTANCE.setSPValue("call_shock", value);
    }

    @Override
    public int getMissCallShock() {
        // Reads "miscall_shock", matching the spelling used by the missed-call switch.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("miscall_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_MISCALL_SHOCK);
    }

    @Override
    public void setMissCallShock(int value) {
        SPManager.INSTANCE.setSPValue("miscall_shock", value);
    }

    @Override
    public int getSMSShock() {
        // Int read with DEFAULT_SMS_SHOCK as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("sms_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_SMS_SHOCK);
    }

    @Override
    public void setSMSShock(int value) {
        SPManager.INSTANCE.setSPValue("sms_shock", value);
    }

    @Override
    public int getEmailShock() {
        // Int read with DEFAULT_EMAIL_SHOCK as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("email_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_EMAIL_SHOCK);
    }

    @Override
    public void setEmailShock(int value) {
        SPManager.INSTANCE.setSPValue("email_shock", value);
    }

    @Override
    public int getSocialShock() {
        // Int read with DEFAULT_SOCIAL_SHOCK as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("social_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_SOCIAL_SHOCK);
    }

    @Override
    public void setSocialShock(int value) {
        SPManager.INSTANCE.setSPValue("social_shock", value);
    }

    @Override
    public int getCalendarShock() {
        // Int read with DEFAULT_CALENDAR_SHOCK as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("calendar_shock", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_CALENDAR_SHOCK);
    }

    @Override
    public void setCalendarShock(int value) {
        SPManager.INSTANCE.setSPValue("calendar_shock", value);
    }

    @Override
    public int getShockStrength() {
        // A single strength value shared by all types, separate from the per-type shock keys, with
        // DEFAULT_SHOCK_STRENGTH as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("shock_strength", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_SHOCK_STRENGTH);
    }

    @Override
    public void setShockStrength(int value) {
        SPManager.INSTANCE.setSPValue("shock_strength", value);
    }

    @Override
    public boolean getHeartRateAutoTrackSwitch() {
        // Raw boolean read under "heart_rate_auto_track_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_auto_track_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setHeartRateAutoTrackSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("heart_rate_auto_track_switch", value);
    }

    @Override
    public boolean getHeartFirstComeState() {
        // Raw boolean with no explicit fallback, unlike isFirstUseHeart, which defaults to true.
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_first_come", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setHeartFirstComeState(boolean value) {
        SPManager.INSTANCE.setSPValue("heart_rate_first_come", value);
    }

    @Override
    public int getHeartRateFrequency() {
        // Measuring frequency int, with DEFAULT_HEART_RATE_FREQUENCY replacing the sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("heart_rate_frequency", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_HEART_RATE_FREQUENCY);
    }

    @Override
    public void setHeartRateFrequency(int value) {
        SPManager.INSTANCE.setSPValue("heart_rate_frequency", value);
    }

    @Override
    public boolean getHeartRateRangeAlertSwitch() {
        // Raw boolean read under "heart_rate_range_alert_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_range_alert_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setHeartRateRangeAlertSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("heart_rate_range_alert_switch", value);
    }

    @Override
    public int getHeartRateMin() {
        // Reads the lower bound and, like getTimeFormat, applies the default a second time below
        // for any negative value.
        int heartRate = (int) getRealValue(SPManager.INSTANCE.getSPValue("heart_rate_min", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN);
        // Catches negatives the sentinel check misses: a stored -5 returns DEFAULT_HEART_RATE_MIN,
        // while 0 is passed through unchanged.
        if (heartRate < 0) {
            heartRate = SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN;
        }
        return heartRate;
    }

    @Override
    public void setHeartRateMin(int value) {
        SPManager.INSTANCE.setSPValue("heart_rate_min", value);
    }

    @Override
    public int getHeartRateMax() {
        // Upper bound with the same negative guard; nothing checks that the minimum is below the
        // maximum.
        int heartRate = (int) getRealValue(SPManager.INSTANCE.getSPValue("heart_rate_max", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX);
        if (heartRate < 0) {
            heartRate = SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX;
        }
        return heartRate;
    }

    @Override
    public void setHeartRateMax(int value) {
        SPManager.INSTANCE.setSPValue("heart_rate_max", value);
    }

    @Override
    public String getWatchID() {
        // Raw String read under "watch_ID", which is a separate entry from "last_watch_id" and
        // "temp_watch_id".
        return (String) SPManager.INSTANCE.getSPValue("watch_ID", SPManager.DATA_STRING);
    }

    @Override
    public void setWatchID(String value) {
        SPManager.INSTANCE.setSPValue("watch_ID", value);
    }

    @Override
    public String getMAC() {
        // The MAC address string is returned exactly as stored, with no format check.
        return (String) SPManager.INSTANCE.getSPValue("mac", SPManager.DATA_STRING);
    }

    @Override
    public void setMAC(String value) {
        SPManager.INSTANCE.setSPValue("mac", value);
    }

    @Override
    public String getDeviceName() {
        // Raw String read under "device_name".
        return (String) SPManager.INSTANCE.getSPValue("device_name", SPManager.DATA_STRING);
    }

    @Override
    public void setDeviceName(String value) {
        SPManager.INSTANCE.setSPValue("device_name", value);
    }

    @Override
    public boolean getDeviceBondState() {
        // Raw boolean read under "device_bond_state".
        return (boolean) SPManager.INSTANCE.getSPValue("device_bond_state", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setDeviceBondState(boolean value) {
        SPManager.INSTANCE.setSPValue("device_bond_state", value);
    }

    @Override
    public String getDeviceType() {
        // Raw String read under "device_type", separate from "last_device_type".
        return (String) SPManager.INSTANCE.getSPValue("device_type", SPManager.DATA_STRING);
    }

    @Override
    public void setDeviceType(String value) {
        SPManager.INSTANCE.setSPValue("device_type", value);
    }

    @Override
    public String getDeviceVersion() {
        // Kept apart from "net_firmware_version", and no comparison between the two is made here.
        return (String) SPManager.INSTANCE.getSPValue("device_version", SPManager.DATA_STRING);
    }

    @Override
    public void setDeviceVersion(String value) {
        SPManager.INSTANCE.setSPValue("device_version", value);
    }

    @Override
    public String getProductCode() {
        // Raw String read under "product_code".
        return (String) SPManager.INSTANCE.getSPValue("product_code", SPManager.DATA_STRING);
    }

    @Override
    public void setProductCode(String value) {
        SPManager.INSTANCE.setSPValue("product_code", value);
    }

    @Override
    public String getGoalAchievementStep() {
        // Achievement values are stored as Strings, unlike the int goals, so any parsing is left
        // to callers.
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_step", SPManager.DATA_STRING);
    }

    @Override
    public void setGoalAchievementStep(String value) {
        SPManager.INSTANCE.setSPValue("goal_achievement_step", value);
    }

    @Override
    public String getGoalAchievementDistance() {
        // Raw String read under "goal_achievement_distance".
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_distance", SPManager.DATA_STRING);
    }

    @Override
    public void setGoalAchievementDistance(String value) {
        SPManager.INSTANCE.setSPValue("goal_achievement_distance", value);
    }

    @Override
    public String getGoalAchievementCalories() {
        // Raw String read under "goal_achievement_calories".
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_calories", SPManager.DATA_STRING);
    }

    @Override
    public void setGoalAchievementCalories(String value) {
        SPManager.INSTANCE.setSPValue("goal_achievement_calories", value);
    }

    @Override
    public String getGoalAchievementSleep() {
        // Raw String read under "goal_achievement_sleep".
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_sleep", SPManager.DATA_STRING);
    }

    @Override
    public void setGoalAchievementSleep(String value) {
        SPManager.INSTANCE.setSPValue("goal_achievement_sleep", value);
    }

    @Override
    public String getGoalAchievementSportTime() {
        // Raw String read under "goal_achievement_sport_time".
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_sport_time", SPManager.DATA_STRING);
    }

    @Override
    public void setGoalAchievementSportTime(String value) {
        SPManager.INSTANCE.setSPValue("goal_achievement_sport_time", value);
    }

    @Override
    public int getSportSleepMode() {
        // Raw int read with no default mapping.
        return (int) SPManager.INSTANCE.getSPValue("sport_sleep_mode", SPManager.DATA_INT);
    }

    @Override
    public void setSportSleepMode(int value) {
        SPManager.INSTANCE.setSPValue("sport_sleep_mode", value);
    }

    @Override
    public int getUltraviolet() {
        // Raw int read under "ultraviolet".
        return (int) SPManager.INSTANCE.getSPValue("ultraviolet", SPManager.DATA_INT);
    }

    @Override
    public void setUltraviolet(int value) {
        SPManager.INSTANCE.setSPValue("ultraviolet", value);
    }

    @Override
    public long getLastSyncTime() {
        // A Long result is checked against DEFAULT_LONG_VALUE in getRealValue, and the (long) cast
        // then needs a Long. The fallback path therefore works only if DEFAULT_LAST_SYNC_TIME
        // boxes to a Long.
        return (long) getRealValue(SPManager.INSTANCE.getSPValue("last_sync_time", SPManager.DATA_LONG), SPDefaultCommonValue.DEFAULT_LAST_SYNC_TIME);
    }

    @Override
    public void setLastSyncTime(long value) {
        SPManager.INSTANCE.setSPValue("last_sync_time", value);
    }

    @Override
    public String getSportCacheMaxDate() {
        // Cache range bounds are stored as Strings in max/min pairs per data kind; no ordering
        // between a pair is enforced.
        return (String) SPManager.INSTANCE.getSPValue("sport_cache_max_date", SPManager.DATA_STRING);
    }

    @Override
    public void setSportCacheMaxDate(String value) {
        SPManager.INSTANCE.setSPValue("sport_cache_max_date", value);
    }

    @Override
    public String getSportCacheMinDate() {
        // Raw String read under "sport_cache_min_date".
        return (String) SPManager.INSTANCE.getSPValue("sport_cache_min_date", SPManager.DATA_STRING);
    }

    @Override
    public void setSportCacheMinDate(String value) {
        SPManager.INSTANCE.setSPValue("sport_cache_min_date", value);
    }

    @Override
    public String getSleepCacheMaxDate() {
        // Sleep cache bounds follow the same String pair scheme as the sport cache.
        return (String) SPManager.INSTANCE.getSPValue("sleep_cache_max_date", SPManager.DATA_STRING);
    }

    @Override
    public void setSleepCacheMaxDate(String value) {
        SPManager.INSTANCE.setSPValue("sleep_cache_max_date", value);
    }

    @Override
    public String getSleepCacheMinDate() {
        // Raw String read under "sleep_cache_min_date".
        return (String) SPManager.INSTANCE.getSPValue("sleep_cache_min_date", SPManager.DATA_STRING);
    }

    @Override
    public void setSleepCacheMinDate(String value) {
        SPManager.INSTANCE.setSPValue("sleep_cache_min_date", value);
    }

    @Override
    public String getHeartRateCacheMaxDate() {
        // Heart rate cache bounds use the same String pair scheme.
        return (String) SPManager.INSTANCE.getSPValue("heart_rate_cache_max_date", SPManager.DATA_STRING);
    }

    @Override
    public void setHeartRateCacheMaxDate(String value) {
        SPManager.INSTANCE.setSPValue("heart_rate_cache_max_date", value);
    }

    @Override
    public String getHeartRateCacheMinDate() {
        // Raw String read under "heart_rate_cache_min_date".
        return (String) SPManager.INSTANCE.getSPValue("heart_rate_cache_min_date", SPManager.DATA_STRING);
    }

    @Override
    public void setHeartRateCacheMinDate(String value) {
        SPManager.INSTANCE.setSPValue("heart_rate_cache_min_date", value);
    }

    @Override
    public String getToken() {
        // Raw String read under "token".
        return (String) SPManager.INSTANCE.getSPValue("token", SPManager.DATA_STRING);
    }

    @Override
    public void setToken(String value) {
        SPManager.INSTANCE.setSPValue("token", value);
    }

    @Override
    public long getTokenTime() {
        // The timestamp is stored apart from the token, so updating one does not change the other.
        return (long) SPManager.INSTANCE.getSPValue("token_time", SPManager.DATA_LONG);
    }

    @Override
    public void setTokenTime(long value) {
        SPManager.INSTANCE.setSPValue("token_time", value);
    }

    @Override
    public String getFirstName() {
        // Raw String read under "first_name".
        return (String) SPManager.INSTANCE.getSPValue("first_name", SPManager.DATA_STRING);
    }

    @Override
    public void setFirstName(String value) {
        SPManager.INSTANCE.setSPValue("first_name", value);
    }

    @Override
    public String getLastName() {
        // Raw String read under "last_name".
        return (String) SPManager.INSTANCE.getSPValue("last_name", SPManager.DATA_STRING);
    }

    @Override
    public void setLastName(String value) {
        SPManager.INSTANCE.setSPValue("last_name", value);
    }

    @Override
    public String getAccountID() {
        // A String account id, unrelated to the long values under "uid" and "user_id".
        return (String) SPManager.INSTANCE.getSPValue("account_id", SPManager.DATA_STRING);
    }

    @Override
    public void setAccountID(String value) {
        SPManager.INSTANCE.setSPValue("account_id", value);
    }

    @Override
    public int getBatteryPower() {
        // Last known battery level, with DEFAULT_BATTERY_POWER replacing the sentinel.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("battery_power", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_BATTERY_POWER);
    }

    @Override
    public void setBatteryPower(int value) {
        SPManager.INSTANCE.setSPValue("battery_power", value);
    }

    @Override
    public int getScreenBrightness() {
        // Brightness int, with DEFAULT_SCREEN_BRIGHTNESS as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("screen_brightness", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_SCREEN_BRIGHTNESS);
    }

    @Override
    public void setScreenBrightness(int value) {
        SPManager.INSTANCE.setSPValue("screen_brightness", value);
    }

    @Override
    public int getVolume() {
        // Raw int read without a default mapping.
        return (int) SPManager.INSTANCE.getSPValue("volume", SPManager.DATA_INT);
    }

    @Override
    public void setVolume(int value) {
        SPManager.INSTANCE.setSPValue("volume", value);
    }

    @Override
    public int getPowerOffMode() {
        // Power-off mode int, with DEFAULT_POWER_OFF_MODE as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("power_off_mode", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_POWER_OFF_MODE);
    }

    @Override
    public void setPowerOffMode(int value) {
        SPManager.INSTANCE.setSPValue("power_off_mode", value);
    }

    @Override
    public long getUID() {
        // Raw long read; the cast requires a Long.
        return (long) SPManager.INSTANCE.getSPValue("uid", SPManager.DATA_LONG);
    }

    @Override
    public void setUID(long value) {
        SPManager.INSTANCE.setSPValue("uid", value);
    }

    @Override
    public String getActivityViewSort() {
        // An ordering kept as one String, whose format is set by the callers that write it.
        return (String) SPManager.INSTANCE.getSPValue("activity_view_sort", SPManager.DATA_STRING);
    }

    @Override
    public void setActivityViewSort(String value) {
        SPManager.INSTANCE.setSPValue("activity_view_sort", value);
    }

    @Override
    public boolean getIsSavePassword() {
        // Raw boolean read under "is_save_password".
        return (boolean) SPManager.INSTANCE.getSPValue("is_save_password", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsSavePassword(boolean value) {
        SPManager.INSTANCE.setSPValue("is_save_password", value);
    }

    @Override
    public boolean getAutoLogin() {
        // Raw boolean read under "auto_login".
        return (boolean) SPManager.INSTANCE.getSPValue("auto_login", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setAutoLogin(boolean value) {
        SPManager.INSTANCE.setSPValue("auto_login", value);
    }

    @Override
    public boolean getThirdPartLogin() {
        // The key is "third_party_login" while the method is getThirdPartLogin; both accessors
        // must keep that key.
        return (boolean) SPManager.INSTANCE.getSPValue("third_party_login", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setThirdPartLogin(boolean value) {
        SPManager.INSTANCE.setSPValue("third_party_login", value);
    }

    @Override
    public boolean getIsSupportHeartRate() {
        // Raw boolean read under "is_support_heart_rate".
        return (boolean) SPManager.INSTANCE.getSPValue("is_support_heart_rate", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsSupportHeartRate(boolean value) {
        SPManager.INSTANCE.setSPValue("is_support_heart_rate", value);
    }

    @Override
    public boolean getIs8003Server7006() {
        return (boolean) SPManager.INSTANCE.getSPValue("is_8003_server_7006", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIs8003Server7006(boolean value) {
        SPManager.INSTANCE.setSPValue("is_8003_server_7006", value);
    }

    @Override
    public boolean getIsSupportSportTime() {
        // Raw boolean read under "is_support_sport_time".
        return (boolean) SPManager.INSTANCE.getSPValue("is_support_sport_time", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsSupportSportTime(boolean value) {
        SPManager.INSTANCE.setSPValue("is_support_sport_time", value);
    }

    @Override
    public String getNetFirmwareVersion() {
        // Unlike the other String getters, this one never returns null.
        String version = (String) SPManager.INSTANCE.getSPValue("net_firmware_version", SPManager.DATA_STRING);
        // TextUtils.isEmpty is true for null and for zero length, so both become "". A
        // whitespace-only string is not empty and is returned as stored.
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        return version;
    }

    @Override
    public void setNetFirmwareVersion(String value) {
        SPManager.INSTANCE.setSPValue("net_firmware_version", value);
    }

    @Override
    public String getNetFirmwareUrl() {
        // Same null-to-"" normalisation as the firmware version, applied to "net_firmware_url".
        String url = (String) SPManager.INSTANCE.getSPValue("net_firmware_url", SPManager.DATA_STRING);
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    @Override
    public void setNetFirmwareUrl(String value) {
        SPManager.INSTANCE.setSPValue("net_firmware_url", value);
    }

    @Override
    public int getReminderProtocol() {
        // Raw int read under "reminder_protocol".
        return (int) SPManager.INSTANCE.getSPValue("reminder_protocol", SPManager.DATA_INT);
    }

    @Override
    public void setReminderProtocol(int value) {
        SPManager.INSTANCE.setSPValue("reminder_protocol", value);
    }

    @Override
    public boolean getIsAutoWeather() {
        // Raw boolean read under "is_auto_weather".
        return (boolean) SPManager.INSTANCE.getSPValue("is_auto_weather", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsAutoWeather(boolean value) {
        SPManager.INSTANCE.setSPValue("is_auto_weather", value);
    }

    @Override
    public String getWeatherCity() {
        // The city name and its id are stored under separate keys and are not kept in step here.
        return (String) SPManager.INSTANCE.getSPValue("weather_city", SPManager.DATA_STRING);
    }

    @Override
    public void setWeatherCity(String value) {
        SPManager.INSTANCE.setSPValue("weather_city", value);
    }

    @Override
    public String getWeatherCityId() {
        // Raw String read under "weather_city_id".
        return (String) SPManager.INSTANCE.getSPValue("weather_city_id", SPManager.DATA_STRING);
    }

    @Override
    public void setWeatherCityId(String value) {
        SPManager.INSTANCE.setSPValue("weather_city_id", value);
    }

    @Override
    public boolean getTemperatureUnit() {
        // The temperature unit is a boolean, while the distance unit is an int kept in
        // "config_new"; the two are unrelated.
        return (boolean) SPManager.INSTANCE.getSPValue("temperature_unit", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setTemperatureUnit(boolean value) {
        SPManager.INSTANCE.setSPValue("temperature_unit", value);
    }

    @Override
    public boolean getDoNotDisturbSwitch() {
        // Raw boolean read under "do_not_disturb_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("do_not_disturb_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setDoNotDisturbSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_switch", value);
    }

    @Override
    public int getDoNotDisturbStartHour() {
        // Each do-not-disturb field has its own common default substituted for the sentinel, and
        // there are no range or ordering checks.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("do_not_disturb_start_hour", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_HOUR);
    }

    @Override
    public void setDoNotDisturbStartHour(int value) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_start_hour", value);
    }

    @Override
    public int getDoNotDisturbStartMin() {
        // Start minute, with DEFAULT_DO_NOT_DISTURB_START_MIN as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("do_not_disturb_start_min", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_MIN);
    }

    @Override
    public void setDoNotDisturbStartMin(int value) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_start_min", value);
    }

    @Override
    public int getDoNotDisturbEndHour() {
        // End hour, with DEFAULT_DO_NOT_DISTURB_END_HOUR as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("do_not_disturb_end_hour", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_HOUR);
    }

    @Override
    public void setDoNotDisturbEndHour(int value) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_end_hour", value);
    }

    @Override
    public int getDoNotDisturbEndMin() {
        // End minute, with DEFAULT_DO_NOT_DISTURB_END_MIN as the fallback.
        return (int) getRealValue(SPManager.INSTANCE.getSPValue("do_not_disturb_end_min", SPManager.DATA_INT), SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_MIN);
    }

    @Override
    public void setDoNotDisturbEndMin(int value) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_end_min", value);
    }

    @Override
    public int getNotificationsTextSize() {
        // Raw int read under "notifications_text_size".
        return (int) SPManager.INSTANCE.getSPValue("notifications_text_size", SPManager.DATA_INT);
    }

    @Override
    public void setNotificationsTextSize(int value) {
        SPManager.INSTANCE.setSPValue("notifications_text_size", value);
    }

    @Override
    public boolean getTrackingStatus() {
        // Raw boolean read under "tracking_status".
        return (boolean) SPManager.INSTANCE.getSPValue("tracking_status", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setTrackingStatus(boolean value) {
        SPManager.INSTANCE.setSPValue("tracking_status", value);
    }

    @Override
    public int getAnalogModeType() {
        // The analog mode is an int type plus a separate boolean for the scale.
        return (int) SPManager.INSTANCE.getSPValue("analog_mode_type", SPManager.DATA_INT);
    }

    @Override
    public void setAnalogModeType(int value) {
        SPManager.INSTANCE.setSPValue("analog_mode_type", value);
    }

    @Override
    public boolean getAnalogModeScale() {
        // Raw boolean read under "analog_mode_scale".
        return (boolean) SPManager.INSTANCE.getSPValue("analog_mode_scale", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setAnalogModeScale(boolean value) {
        SPManager.INSTANCE.setSPValue("analog_mode_scale", value);
    }

    @Override
    public long getLastExperienceTime() {
        // Raw long read under "sp_last_experience_time".
        return (long) SPManager.INSTANCE.getSPValue("sp_last_experience_time", SPManager.DATA_LONG);
    }

    @Override
    public void setLastExperienceTime(long value) {
        SPManager.INSTANCE.setSPValue("sp_last_experience_time", value);
    }

    @Override
    public boolean getIsAlreadyExperience() {
        // Raw boolean read under "sp_is_already_experience".
        return (boolean) SPManager.INSTANCE.getSPValue("sp_is_already_experience", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsAlreadyExperience(boolean value) {
        SPManager.INSTANCE.setSPValue("sp_is_already_experience", value);
    }

    @Override
    public int getLastSoftwareVersionCode() {
        // Raw int read; comparing it with the current version is left to callers.
        return (int) SPManager.INSTANCE.getSPValue("sp_last_software_version_code", SPManager.DATA_INT);
    }

    @Override
    public void setLastSoftwareVersionCode(int value) {
        SPManager.INSTANCE.setSPValue("sp_last_software_version_code", value);
    }

    @Override
    public long getDDID() {
        // The key "leard_ddid" differs from the method name, and both accessors must keep it
        // exactly.
        return (long) SPManager.INSTANCE.getSPValue("leard_ddid", SPManager.DATA_LONG);
    }

    @Override
    public void setDDID(long value) {
        SPManager.INSTANCE.setSPValue("leard_ddid", value);
    }

    @Override
    public int getBackLightSecond() {
        // Raw int read under "back_light_second".
        return (int) SPManager.INSTANCE.getSPValue("back_light_second", SPManager.DATA_INT);
    }

    @Override
    public void setBackLightSecond(int value) {
        SPManager.INSTANCE.setSPValue("back_light_second", value);
    }

    @Override
    public String getWeatherCityShow(int index) {
        // The key is the prefix plus the index with no separator, so index 2 reads
        // "weather_city_list2", and 1 and 11 give the distinct keys "weather_city_list1" and
        // "weather_city_list11". There is no bounds check, and -1 gives "weather_city_list-1".
        return (String) SPManager.INSTANCE.getSPValue("weather_city_list" + index, SPManager.DATA_STRING);
    }

    @Override
    public void setWeatherCityShow(int index, String value) {
        // Builds the same concatenated key as getWeatherCityShow, so a value is found only when
        // read back with the same index.
        SPManager.INSTANCE.setSPValue("weather_city_list" + index, value);
    }

    @Override
    public int getLastRealTimeHeartrate() {
        // Raw int read under "last_real_time_heart_rate".
        return (int) SPManager.INSTANCE.getSPValue("last_real_time_heart_rate", SPManager.DATA_INT);
    }

    @Override
    public void setLastRealTimeHeartrate(int value) {
        SPManager.INSTANCE.setSPValue("last_real_time_heart_rate", value);
    }

    @Override
    public String getCurrentDayValidateTime() {
        // Raw String read under "sp_current_day_validate_time".
        return (String) SPManager.INSTANCE.getSPValue("sp_current_day_validate_time", SPManager.DATA_STRING);
    }

    @Override
    public void setCurrentDayValidateTime(String value) {
        SPManager.INSTANCE.setSPValue("sp_current_day_validate_time", value);
    }

    @Override
    public int getGoogleExperience() {
        return (int) SPManager.INSTANCE.getSPValue("google_experience", SPManager.DATA_INT);
    }

    @Override
    public void setGoogleExperience(int value) {
        SPManager.INSTANCE.setSPValue("google_experience", value);
    }

    @Override
    public String getAppInfoList() {
        // A list kept as one String; this class neither splits nor checks it.
        return (String) SPManager.INSTANCE.getSPValue("app_info_list", SPManager.DATA_STRING);
    }

    @Override
    public void setAppInfoList(String value) {
        SPManager.INSTANCE.setSPValue("app_info_list", value);
    }

    @Override
    public int getGlobalNoticeListSwitch() {
        // Stored as an int rather than a boolean, so callers decide which values count as on.
        return (int) SPManager.INSTANCE.getSPValue("global_notice_list_switch", SPManager.DATA_INT);
    }

    @Override
    public void setGlobalNoticeListSwitch(int value) {
        SPManager.INSTANCE.setSPValue("global_notice_list_switch", value);
    }

    @Override
    public int getSocialSettingType() {
        // Raw int read under "social_setting_type".
        return (int) SPManager.INSTANCE.getSPValue("social_setting_type", SPManager.DATA_INT);
    }

    @Override
    public void setSocialSettingType(int value) {
        SPManager.INSTANCE.setSPValue("social_setting_type", value);
    }

    @Override
    public boolean getStravaToggleType() {
        return (boolean) SPManager.INSTANCE.getSPValue("strava_toggle_type", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setStravaToggleType(boolean value) {
        SPManager.INSTANCE.setSPValue("strava_toggle_type", value);
    }

    @Override
    public boolean getGoogleFitToggleType() {
        return (boolean) SPManager.INSTANCE.getSPValue("google_fit_toggle_type", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setGoogleFitToggleType(boolean value) {
        SPManager.INSTANCE.setSPValue("google_fit_toggle_type", value);
    }

    @Override
    public boolean getSamsungHealthToggleType() {
        return (boolean) SPManager.INSTANCE.getSPValue("samsung_health_toggle_type", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setSamsungHealthToggleType(boolean value) {
        SPManager.INSTANCE.setSPValue("samsung_health_toggle_type", value);
    }

    @Override
    public String getIMEI() {
        // Raw String read under "imei".
        return (String) SPManager.INSTANCE.getSPValue("imei", SPManager.DATA_STRING);
    }

    @Override
    public void setIMEI(String value) {
        SPManager.INSTANCE.setSPValue("imei", value);
    }

    @Override
    public String getIMSI() {
        // Raw String read under "imsi".
        return (String) SPManager.INSTANCE.getSPValue("imsi", SPManager.DATA_STRING);
    }

    @Override
    public void setIMSI(String value) {
        SPManager.INSTANCE.setSPValue("imsi", value);
    }

    @Override
    public String getCSQ() {
        // Raw String read under "csq".
        return (String) SPManager.INSTANCE.getSPValue("csq", SPManager.DATA_STRING);
    }

    @Override
    public void setCSQ(String value) {
        SPManager.INSTANCE.setSPValue("csq", value);
    }

    @Override
    public String getLastDeviceType() {
        // A separate entry from "device_type"; nothing here copies the current value into it.
        return (String) SPManager.INSTANCE.getSPValue("last_device_type", SPManager.DATA_STRING);
    }

    @Override
    public void setLastDeviceType(String value) {
        SPManager.INSTANCE.setSPValue("last_device_type", value);
    }

    @Override
    public String getLastWatchID() {
        // Kept apart from "watch_ID" and "temp_watch_id"; the three values change only through
        // their own setters.
        return (String) SPManager.INSTANCE.getSPValue("last_watch_id", SPManager.DATA_STRING);
    }

    @Override
    public void setLastWatchID(String value) {
        SPManager.INSTANCE.setSPValue("last_watch_id", value);
    }

    @Override
    public boolean getStartDownloadData() {
        // Raw boolean read under "start_download_data".
        return (boolean) SPManager.INSTANCE.getSPValue("start_download_data", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setStartDownloadData(boolean value) {
        SPManager.INSTANCE.setSPValue("start_download_data", value);
    }

    @Override
    public String getTempWatchID() {
        // Raw String read under "temp_watch_id".
        return (String) SPManager.INSTANCE.getSPValue("temp_watch_id", SPManager.DATA_STRING);
    }

    @Override
    public void setTempWatchID(String value) {
        SPManager.INSTANCE.setSPValue("temp_watch_id", value);
    }

    @Override
    public void setAutoSyncIntervalTime(int value) {
        // Stores the interval as an int under "auto_sync_interval_time", separate from the
        // auto-sync switch.
        SPManager.INSTANCE.setSPValue("auto_sync_interval_time", value);
    }

    @Override
    public int getAutoSyncIntervalTime() {
        // Raw int with no default, so an unset interval yields SPManager's result for an absent
        // key.
        return (int) SPManager.INSTANCE.getSPValue("auto_sync_interval_time", SPManager.DATA_INT);
    }

    @Override
    public boolean getIsSupportManyAccount() {
        // Raw boolean read under "is_support_many_account".
        return (boolean) SPManager.INSTANCE.getSPValue("is_support_many_account", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsSupportManyAccount(boolean value) {
        SPManager.INSTANCE.setSPValue("is_support_many_account", value);
    }

    @Override
    public void setDeviceStep(int step) {
        // The device_* values are plain ints, written and read back with no default substitution
        // or unit conversion.
        SPManager.INSTANCE.setSPValue("device_step", step);
    }

    @Override
    public int getDeviceStep() {
        // Raw int read under "device_step".
        return (int) SPManager.INSTANCE.getSPValue("device_step", SPManager.DATA_INT);
    }

    @Override
    public void setDeviceCalories(int Calories) {
        // Stores the calorie count as an int under "device_calories".
        SPManager.INSTANCE.setSPValue("device_calories", Calories);
    }

    @Override
    public int getDeviceCalories() {
        // Raw int read under "device_calories".
        return (int) SPManager.INSTANCE.getSPValue("device_calories", SPManager.DATA_INT);
    }

    @Override
    public void setDeviceDistance(int distance) {
        // Stores the distance as an int under "device_distance".
        SPManager.INSTANCE.setSPValue("device_distance", distance);
    }

    @Override
    public int getDeviceDistance() {
        // Raw int read under "device_distance".
        return (int) SPManager.INSTANCE.getSPValue("device_distance", SPManager.DATA_INT);
    }

    @Override
    public void setDeviceSleep(int sleep) {
        // Stores the sleep value as an int under "device_sleep".
        SPManager.INSTANCE.setSPValue("device_sleep", sleep);
    }

    @Override
    public int getDeviceSleep() {
        // Raw int read under "device_sleep".
        return (int) SPManager.INSTANCE.getSPValue("device_sleep", SPManager.DATA_INT);
    }

    @Override
    public void setDeviceSportTime(int time) {
        // Stores the sport time as an int under "device_sport_time".
        SPManager.INSTANCE.setSPValue("device_sport_time", time);
    }

    @Override
    public int getDeviceSportTime() {
        // Raw int read under "device_sport_time".
        return (int) SPManager.INSTANCE.getSPValue("device_sport_time", SPManager.DATA_INT);
    }

    @Override
    public void setDeviceHeartRate(int value) {
        // Stores the heart rate under "device_heart_rate", separate from
        // "last_real_time_heart_rate".
        SPManager.INSTANCE.setSPValue("device_heart_rate", value);
    }

    @Override
    public int getDeviceHeartRate() {
        // Raw int read under "device_heart_rate".
        return (int) SPManager.INSTANCE.getSPValue("device_heart_rate", SPManager.DATA_INT);
    }

    @Override
    public String getOfflinePairInfo() {
        // Raw String read under "offline_pair_info".
        return (String) SPManager.INSTANCE.getSPValue("offline_pair_info", SPManager.DATA_STRING);
    }

    @Override
    public void setOfflinePairInfo(String value) {
        SPManager.INSTANCE.setSPValue("offline_pair_info", value);
    }

    @Override
    public void setLastFatigue(int fatigue) {
        SPManager.INSTANCE.setSPValue("last_fatigue", fatigue);
    }

    @Override
    public int getLastFatigue() {
        // Raw int read under "last_fatigue".
        return (int) SPManager.INSTANCE.getSPValue("last_fatigue", SPManager.DATA_INT);
    }

    @Override
    public void setLastHrvTime(long value) {
        SPManager.INSTANCE.setSPValue("last_hrv_time", value);
    }

    @Override
    public long getLastHrvTime() {
        // Raw long read under "last_hrv_time".
        return (long) SPManager.INSTANCE.getSPValue("last_hrv_time", SPManager.DATA_LONG);
    }

    @Override
    public void setHrvSwitch(boolean isSTate) {
        SPManager.INSTANCE.setSPValue("hrv_switch", isSTate);
    }

    @Override
    public boolean getHrvSwitch() {
        // Raw boolean read under "hrv_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("hrv_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public boolean getVibrateSlideSwitch() {
        // Raw boolean read under "vibrate_slide_switch".
        return (boolean) SPManager.INSTANCE.getSPValue("vibrate_slide_switch", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setVibrateSlideSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("vibrate_slide_switch", value);
    }

    @Override
    public boolean getVibrateClickSwitch() {
        // The key ends with a space, and getter and setter both use "vibrate_click_switch " with
        // it; a key without the space would be a different entry.
        return (boolean) SPManager.INSTANCE.getSPValue("vibrate_click_switch ", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setVibrateClickSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("vibrate_click_switch ", value);
    }

    @Override
    public long getSosTime() {
        // Raw long read under "sos_time".
        return (long) SPManager.INSTANCE.getSPValue("sos_time", SPManager.DATA_LONG);
    }

    @Override
    public void setSosTime(long value) {
        SPManager.INSTANCE.setSPValue("sos_time", value);
    }

    @Override
    public long getLastRealHeartTime() {
        // Raw long read under "last_real_heart_time".
        return (long) SPManager.INSTANCE.getSPValue("last_real_heart_time", SPManager.DATA_LONG);
    }

    @Override
    public void setLastRealHeartTime(long value) {
        SPManager.INSTANCE.setSPValue("last_real_heart_time", value);
    }

    @Override
    public boolean getDoubleClickBackSwitch() {
        // The key also ends with a space, so both accessors must keep "double_click_back_switch "
        // exactly.
        return (boolean) SPManager.INSTANCE.getSPValue("double_click_back_switch ", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setDoubleClickBackSwitch(boolean value) {
        SPManager.INSTANCE.setSPValue("double_click_back_switch ", value);
    }

    @Override
    public void setCheckAutoStart(boolean check) {
        SPManager.INSTANCE.setSPValue("check_auto_start", check);
    }

    @Override
    public boolean getCheckAutoStart() {
        // Raw boolean read under "check_auto_start".
        return (boolean) SPManager.INSTANCE.getSPValue("check_auto_start", SPManager.DATA_BOOLEAN);
    }

    @Override
    public boolean isSyncUserInfoToWatch() {
        // The method name differs from its key "is_sync_user_info", which setSyncUserInfoToWatch
        // writes.
        return (boolean) SPManager.INSTANCE.getSPValue("is_sync_user_info", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setSyncUserInfoToWatch(boolean value) {
        SPManager.INSTANCE.setSPValue("is_sync_user_info", value);
    }

    @Override
    public int getTimerDuration() {
        // Raw int read under "timer_duration".
        return (int) SPManager.INSTANCE.getSPValue("timer_duration", SPManager.DATA_INT);
    }

    @Override
    public void setTimerDuration(int value) {
        SPManager.INSTANCE.setSPValue("timer_duration", value);
    }

    @Override
    public int getSearchPhoneRingIndex() {
        // Raw int read under "search_phone_ring_index".
        return (int) SPManager.INSTANCE.getSPValue("search_phone_ring_index", SPManager.DATA_INT);
    }

    @Override
    public void setSearchPhoneRingIndex(int value) {
        SPManager.INSTANCE.setSPValue("search_phone_ring_index", value);
    }

    @Override
    public int getWaterUnit() {
        // A raw int kept apart from the distance unit read by getUnit.
        return (int) SPManager.INSTANCE.getSPValue("water_unit", SPManager.DATA_INT);
    }

    @Override
    public void setWaterUnit(int value) {
        SPManager.INSTANCE.setSPValue("water_unit", value);
    }

    /**
     * Turns SPManager's type-specific "no value" sentinel into the caller's default. An Integer,
     * Long or Float equal to SPManager.DEFAULT_INT_VALUE, DEFAULT_LONG_VALUE or
     * DEFAULT_FLOAT_VALUE yields defaultValue, and any other value of those types is returned
     * unchanged.
     */
    private Object getRealValue(Object value, Object defaultValue) {
        // Starting from defaultValue means any input that is not an Integer, Long or Float, such
        // as null, a String or a Boolean, also yields the default.
        Object object = defaultValue;
        if (value instanceof Integer) {
            // Only an exact match with the sentinel counts as unset; 0, negatives and every other
            // int are returned as stored.
            if (((int) value) == SPManager.DEFAULT_INT_VALUE) {
                object = defaultValue;
            } else {
                object = value;
            }
        } else if (value instanceof Long) {
            // This is the branch used by getLastSyncTime, the only getter here that sends a Long
            // through this method.
            if (((long) value) == SPManager.DEFAULT_LONG_VALUE) {
                object = defaultValue;
            } else {
                object = value;
            }
        } else if (value instanceof Float) {
            // Float values are compared with ==, so only an exact match counts. No getter in this
            // class reads with DATA_FLOAT, so this branch is never reached from here.
            if (((float) value) == SPManager.DEFAULT_FLOAT_VALUE) {
                object = defaultValue;
            } else {
                object = value;
            }
        }
        // The returned Object must still fit the caller's cast: an Integer default for (int)
        // callers and a Long default for (long) callers, or the cast throws.
        return object;
    }

    @Override
    public void setL38ITimeFace(int time) {
        // Stores the int under "time_face_38i", a key that does not follow the method name;
        // getL38ITimeFace reads it back.
        SPManager.INSTANCE.setSPValue("time_face_38i", time);
    }

    @Override
    public int getL38ITimeFace() {
        // Raw int read without a default mapping.
        return (int) SPManager.INSTANCE.getSPValue("time_face_38i", SPManager.DATA_INT);
    }

    @Override
    public void setL42AWatchFace(int id) {
        // Stores the id under "watch_face_42a", separate from the "watch_face_index" setting.
        SPManager.INSTANCE.setSPValue("watch_face_42a", id);
    }

    @Override
    public int getL42AWatchFace() {
        // Raw int read under "watch_face_42a".
        return (int) SPManager.INSTANCE.getSPValue("watch_face_42a", SPManager.DATA_INT);
    }

    @Override
    public boolean getGoalState() {
        // Raw boolean read under "goal_state".
        return (boolean) SPManager.INSTANCE.getSPValue("goal_state", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setGoalState(boolean value) {
        SPManager.INSTANCE.setSPValue("goal_state", value);
    }

    @Override
    public void setLogInState(boolean value) {
        // Writes "login_state", which getLogInState reads further down.
        SPManager.INSTANCE.setSPValue("login_state", value);
    }

    @Override
    public boolean isBindForServer() {
        // The method name differs from its key "sp_bind_info_to_server_flag", which
        // setIsBindForServer writes.
        return (boolean) SPManager.INSTANCE.getSPValue("sp_bind_info_to_server_flag", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setIsBindForServer(boolean value) {
        SPManager.INSTANCE.setSPValue("sp_bind_info_to_server_flag", value);
    }

    @Override
    public boolean getLogInState() {
        // Raw boolean for the "login_state" key written by setLogInState.
        return (boolean) SPManager.INSTANCE.getSPValue("login_state", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setDownLoadDataBeforeState(boolean value) {
        // Writes "down_load_data", a separate key from "start_download_data".
        SPManager.INSTANCE.setSPValue("down_load_data", value);
    }

    @Override
    public boolean getDownLoadDataBeforeState() {
        // Raw boolean read under "down_load_data".
        return (boolean) SPManager.INSTANCE.getSPValue("down_load_data", SPManager.DATA_BOOLEAN);
    }

    @Override
    public void setLastShareImagePath(String path) {
        // Stores the path string under "share_last_path", with no file check.
        SPManager.INSTANCE.setSPValue("share_last_path", path);
    }

    @Override
    public String getLastShareImagePath() {
        return (String) SPManager.INSTANCE.getSPValue("share_last_path", SPManager.DATA_STRING);
    }

    @Override
    public int getL28THeight() {
        // Unlike getHeight, this int is returned without the tenths division and has no default
        // mapping.
        return (int) SPManager.INSTANCE.getSPValue("sp_l28t_height", SPManager.DATA_INT);
    }

    @Override
    public void setL28THeight(int height) {
        // Stores the given int unscaled under "sp_l28t_height", apart from the tenths-based
        // "height" key.
        SPManager.INSTANCE.setSPValue("sp_l28t_height", height);
    }

    @Override
    public long getTimeOffSet() {
        // Raw long read; an unset offset yields SPManager's result for an absent key.
        return (long) SPManager.INSTANCE.getSPValue("sp_time_off_set", SPManager.DATA_LONG);
    }

    @Override
    public void setTimeOffSet(long temp) {
        // Stores the long under "sp_time_off_set", the key getTimeOffSet reads.
        SPManager.INSTANCE.setSPValue("sp_time_off_set", temp);
    }
}
