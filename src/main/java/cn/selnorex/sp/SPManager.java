/*
 * Reads, writes and deletes typed values in one private SharedPreferences file named "config",
 * reached through the context held by SpAppContext. Every key first goes through addAccountKey,
 * which in multi-account mode adds an account-key or user-id prefix to all but a fixed set of
 * shared keys. initConfigValue seeds the file: first either the maps passed to setStableDefaultMap
 * or the built-in private values, then common defaults, and in single-account mode the device
 * defaults from setDiffDevice. setDefaultValue writes only keys that are not present yet, so
 * running the seeding again keeps values already stored, while setSPValue always overwrites. Reads
 * fall back to type-specific values when no context is available.
 */
package cn.selnorex.sp;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.selnorex.sp.implement.MSP;
import cn.selnorex.sp.interfaces.PMSPCall;
import cn.selnorex.sp.util.ToolUtilSP;

import java.util.Map;

/**
 * The single INSTANCE makes this a process-wide singleton, so the two maps below are shared by
 * every caller.
 */
public enum SPManager {

    INSTANCE;

    /**
     * Selectors for the type argument of getSPValue; any other number makes getSPValue return
     * null.
     */
    public final static int DATA_STRING = 1;
    public final static int DATA_INT = 2;
    public final static int DATA_LONG = 3;
    public final static int DATA_BOOLEAN = 4;
    public final static int DATA_FLOAT = 5;

    /**
     * Fallbacks returned by getSPValue only when no context is available; they are public and
     * non-final, so reassigning them changes later reads.
     */
    public static int DEFAULT_INT_VALUE = -100;
    public static long DEFAULT_LONG_VALUE = -100L;
    public static float DEFAULT_FLOAT_VALUE = -100F;
    public static boolean DEFAULT_BOOLEAN_VALUE = false;

    /**
     * 存储特殊属性的Map，默认为空
     */
    private Map<String, Object> stableMap;
    /**
     * 存储默认属性的Map，默认为空
     */
    private Map<String, Object> defaultMap;

    /**
     * 存储值到整体SP文件
     */
    public boolean setSPValue(String key, Object value) {
        // Nothing is written and false is returned when the context is missing or the value is
        // null.
        if (SpAppContext.INSTANCE.getContext() != null) {
            if (value != null) {
                String newKey = addAccountKey(MSP.INSTANCE, key);
                // Each call opens the same "config" file in private mode that the read and delete
                // methods use.
                SharedPreferences.Editor editor = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Activity.MODE_PRIVATE).edit();
                // Exact class comparison: a value boxed as any other type, for example 1.5 boxed
                // as Double or a Short, reaches the else branch and returns false without writing.
                if (value.getClass() == String.class) {
                    editor.putString(newKey, (String) value);
                } else if (value.getClass() == Integer.class) {
                    editor.putInt(newKey, (Integer) value);
                } else if (value.getClass() == Boolean.class) {
                    editor.putBoolean(newKey, (Boolean) value);
                } else if (value.getClass() == Long.class) {
                    editor.putLong(newKey, (Long) value);
                } else if (value.getClass() == Float.class) {
                    editor.putFloat(newKey, (Float) value);
                } else {
                    return false;
                }
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so true means the change was queued, not that it is on disk.
                editor.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * 根据key删除sp中的key对应的值
     */
    public boolean delSPValue(String key) {
        // The key is mapped the same way as in setSPValue, so the removal hits the same stored
        // name; commit writes synchronously and returns whether the write succeeded.
        String newKey = addAccountKey(MSP.INSTANCE, key);
        SharedPreferences.Editor e = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Activity.MODE_PRIVATE).edit();
        e.remove(newKey);
        return e.commit();
    }

    /**
     * 增添账号以便多用户
     *
     * @param keyName key
     */
    public String addAccountKey(PMSPCall mspCall, String keyName) {
        /** 支持多用户 */
        if (!keyName.equals("is_support_many_account") && mspCall.getIsSupportManyAccount()) {
            // keyName must be non-null, because equals and the switch throw NullPointerException
            // on null. The "is_support_many_account" key is never prefixed, and prefixes apply
            // only while mspCall reports multi-account support. Example with support on and user
            // id 42: "goal_step" becomes "42_goal_step", "battery_power" becomes the account key
            // plus "_battery_power", and "token" stays "token".
            String preStr = "";
            /** 其中某几个需要设备关联的存储使用账号前缀 */
            switch (keyName) {
                // These keys get the value of ToolUtilSP.getAccountKey(mspCall) plus an underscore
                // as prefix, not the user id.
                case "sport_cache_max_date": //最大
                case "sport_cache_min_date": //最小
                case "sleep_cache_max_date":
                case "sleep_cache_min_date":
                case "heart_rate_cache_max_date":
                case "heart_rate_cache_min_date":
                case "last_real_time_heart_rate":
                case "battery_power":
                case "auto_sync_switch":
                case "auto_sync_interval_time":
                    preStr = ToolUtilSP.getAccountKey(mspCall) + "_";
                    break;
                case "is_support_many_account":
                // These keys keep the empty prefix, so all users share one stored value for each.
                case "user_info_id":
                case "user_id":
                case "email":
                case "password":
                case "device_type":
                case "watch_ID":
                case "last_device_type":
                case "last_watch_id":
                case "device_name":
                case "imei":
                case "device_version":
                case "temp_watch_id":
                case "token":
                case "mac":
                case "is_save_password":
                case "auto_login":
                case "activity_view_sort":
                case "third_party_login":
                case "check_auto_start":
                    break;
                default:
                    // Every key not listed above gets the current user id plus an underscore, so
                    // switching user changes which stored value is read.
                    preStr = mspCall.getUserId() + "_";
            }
            return preStr + keyName;
        }
        // In single-account mode, or for the flag key itself, the name is used unchanged.
        return keyName;
    }


    public boolean delSPFile() {
        // Clearing removes every key in the file, including the prefixed keys of all users and the
        // shared keys; commit is synchronous and returns success.
        SharedPreferences.Editor e = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Activity.MODE_PRIVATE).edit();
        e.clear();
        return e.commit();
    }


    /**
     * 根据key获取整体SP文件中的值
     */
    public Object getSPValue(String key, int type) {
        String newKey = addAccountKey(MSP.INSTANCE, key);
        // checkSpKeyIsExist only tests that a context exists and does not look up newKey, so a
        // missing key falls to the per-type defaults below (empty string, -1, 0, false, 0f) rather
        // than to getDefaultValue.
        SharedPreferences spTemp = checkSpKeyIsExist(newKey);
        if (spTemp != null) {
            switch (type) {
                case DATA_STRING:
                    return spTemp.getString(newKey, "");
                case DATA_INT:
                    return spTemp.getInt(newKey, -1);
                case DATA_LONG:
                    // getLong throws ClassCastException when the value was stored as an Integer
                    // through setSPValue; the catch reads it as int and widens it, so a stored 7
                    // comes back as 7L.
                    try {
                        return spTemp.getLong(newKey, 0);
                    } catch (Exception e) { //兼容以int存储的值
                        return Long.parseLong(String.valueOf(spTemp.getInt(newKey, 0)));
                    }
                case DATA_BOOLEAN:
                    return spTemp.getBoolean(newKey, false);
                case DATA_FLOAT:
                    return spTemp.getFloat(newKey, 0f);
            }
        } else {
            return getDefaultValue(type);
        }
        // Reached only with a context and an unknown type.
        return null;
    }

    /**
     * 根据key获取整体SP文件中的值
     */
    public Object getSPValue(String key, int type, Object defaultObject) {
        // The default must match the type: DATA_LONG with an Integer default throws
        // ClassCastException, and a null default for a numeric or boolean type throws
        // NullPointerException on unboxing. Unlike the other overload, this one has no fallback
        // for longs stored as int.
        String newKey = addAccountKey(MSP.INSTANCE, key);
        SharedPreferences spTemp = checkSpKeyIsExist(newKey);
        if (spTemp != null) {
            switch (type) {
                case DATA_STRING:
                    return spTemp.getString(newKey, (String) defaultObject);
                case DATA_INT:
                    return spTemp.getInt(newKey, (Integer) defaultObject);
                case DATA_LONG:
                    return spTemp.getLong(newKey, (Long) defaultObject);
                case DATA_BOOLEAN:
                    return spTemp.getBoolean(newKey, (Boolean) defaultObject);
                case DATA_FLOAT:
                    return spTemp.getFloat(newKey, (Float) defaultObject);
            }
        } else {
            // Without a context the caller's default is ignored and the fixed fallback from
            // getDefaultValue is returned.
            return getDefaultValue(type);
        }
        return null;
    }


    /**
     * Returns the same config preferences for any key whenever a context exists, and null
     * otherwise.
     */
    private SharedPreferences checkSpKeyIsExist(String key) {
        if (SpAppContext.INSTANCE.getContext() != null) {
            return SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Activity.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * 无法获取到数据的时候返回默认值
     */
    private Object getDefaultValue(int type) {
        // DATA_STRING and unknown types both yield null.
        switch (type) {
            case DATA_INT:
                return DEFAULT_INT_VALUE;
            case DATA_LONG:
                return DEFAULT_LONG_VALUE;
            case DATA_BOOLEAN:
                return DEFAULT_BOOLEAN_VALUE;
            case DATA_FLOAT:
                return DEFAULT_FLOAT_VALUE;
        }
        return null;
    }

    /**
     * 添加稳定的Map和默认值的Map，在initConfigValue时写入
     *
     * @param stableDefaultMap 初始化时直接写入的SP值
     * @param defaultMap       初始化时作为默认值写入的SP值
     */
    public void setStableDefaultMap(Map<String, Object> stableDefaultMap, Map<String, Object> defaultMap) {
        // Only the references are kept; the maps are read when initConfigValue runs, so this must
        // be called before it, and changes made to the maps before then are picked up.
        this.stableMap = stableDefaultMap;
        this.defaultMap = defaultMap;
    }

    /**
     * 初始化SP文件的配置值
     */
    public void initConfigValue() {
        // Supplying either map skips setPrivateSp entirely. Stable entries overwrite through
        // setSPValue, entries of an unsupported type are skipped silently, and default entries
        // only fill keys that are missing.
        if (stableMap == null && defaultMap == null) {
            setPrivateSp();
        } else {
            if (stableMap != null) {
                for (Map.Entry<String, Object> entry : stableMap.entrySet()) {
                    setSPValue(entry.getKey(), entry.getValue());
                }
            }
            if (defaultMap != null) {
                for (Map.Entry<String, Object> entry : defaultMap.entrySet()) {
                    setDefaultValue(entry.getKey(), entry.getValue());
                }
            }
        }
        // These run after the maps, so a defaultMap entry with the same key wins: it is written
        // first, and setDefaultValue then finds the key present and skips it.
        setDefaultValue("name", SPDefaultCommonValue.DEFAULT_NAME);
        setDefaultValue("birthday_year", SPDefaultCommonValue.DEFAULT_BIRTHDAY_YEAR);
        setDefaultValue("birthday_month", SPDefaultCommonValue.DEFAULT_BIRTHDAY_MONTH);
        setDefaultValue("birthday_day", SPDefaultCommonValue.DEFAULT_BIRTHDAY_DAY);
        setDefaultValue("gender", SPDefaultCommonValue.DEFAULT_GENDER);
        setDefaultValue("weight", SPDefaultCommonValue.DEFAULT_WEIGHT);
        setDefaultValue("height", SPDefaultCommonValue.DEFAULT_HEIGHT);
        setDefaultValue("country", SPDefaultCommonValue.DEFAULT_COUNTRY);
        setDefaultValue("heart_rate_min", SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN);
        setDefaultValue("heart_rate_max", SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX);
        setDefaultValue("activity_view_sort", SPDefaultCommonValue.DEFAULT_ACTIVITY_VIEW_SORT);
        setDefaultValue("is_save_password", SPDefaultCommonValue.DEFAULT_SAVE_PASSWORD);
        setDefaultValue("auto_login", SPDefaultCommonValue.DEFAULT_AUTO_LOGIN);
        setDefaultValue("third_party_login", SPDefaultCommonValue.DEFAULT_THIRD_PARTY_LOGIN);
        setDefaultValue("last_sync_time", SPDefaultCommonValue.DEFAULT_LAST_SYNC_TIME);
        setDefaultValue("sp_last_experience_time", SPDefaultCommonValue.DEFAULT_LAST_EXPERIENCE_TIME);
        setDefaultValue("sp_is_already_experience", SPDefaultCommonValue.DEFAULT_ALREADY_EXPERIENCE);
        setDefaultValue("sp_last_software_version_code", SPDefaultCommonValue.DEFAULT_LAST_SOFTWARE_VERSION_CODE);

        // In multi-account mode the account and device defaults are not seeded here; setDiffDevice
        // is public and can be called on its own.
        if (!MSP.INSTANCE.getIsSupportManyAccount()) {
            /** 不支持多用户时初始化账户相关的默认值 */
            setDefaultValue("first_name", SPDefaultCommonValue.DEFAULT_FIRST_NAME);
            setDefaultValue("last_name", SPDefaultCommonValue.DEFAULT_LAST_NAME);
            setDefaultValue("user_info_id", SPDefaultCommonValue.DEFAULT_USER_INFO_ID);
            setDefaultValue("user_id", SPDefaultCommonValue.DEFAULT_USER_ID);
            setDefaultValue("register_id", SPDefaultCommonValue.DEFAULT_REGISTER_ID);
            setDefaultValue("nick_name", SPDefaultCommonValue.DEFAULT_NICK_NAME);
            setDefaultValue("last_real_time_heart_rate", SPDefaultCommonValue.DEFAULT_LAST_REALTIME_HEARTRATE);
            setDiffDevice();
        }
    }


    /**
     * Every entry goes through setDefaultValue, so only missing keys are written; in multi-account
     * mode most keys get the current user's prefix, so a call made under a new user id seeds a
     * separate set for that user.
     */
    public void setDiffDevice() {
        setDefaultValue("temperature_unit", SPDefaultCommonValue.DEFAULT_TEMPERATURE_UNIT);
        setDefaultValue("usage_habits", SPDefaultCommonValue.DEFAULT_USAGE_HABITS);
        setDefaultValue("city_country", SPDefaultCommonValue.DEFAULT_CITY_COUNTRY);
        setDefaultValue("auto_sync_switch", SPDefaultCommonValue.DEFAULT_AUTO_SYNC);
        setDefaultValue("preset_sleep_switch", SPDefaultCommonValue.DEFAULT_PRESET_SLEEP_SWITCH);
        setDefaultValue("sleep_switch", SPDefaultCommonValue.DEFAULT_SLEEP_SWITCH);
        setDefaultValue("bed_time_hour", SPDefaultCommonValue.DEFAULT_BEDTIME_HOUR);
        setDefaultValue("bed_time_min", SPDefaultCommonValue.DEFAULT_BEDTIME_MIN);
        setDefaultValue("awake_time_hour", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_HOUR);
        setDefaultValue("awake_time_min", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_MIN);
        setDefaultValue("calories_type", SPDefaultCommonValue.DEFAULT_CALORIES_TYPE);
        setDefaultValue("raise_wake_switch", SPDefaultCommonValue.DEFAULT_RAISE_WAKE);

        setDefaultValue("anti_shock", SPDefaultCommonValue.DEFAULT_ANTI_SHOCK);
        setDefaultValue("call_shock", SPDefaultCommonValue.DEFAULT_CALL_SHOCK);
        setDefaultValue("miscall_shock", SPDefaultCommonValue.DEFAULT_MISCALL_SHOCK);
        setDefaultValue("sms_shock", SPDefaultCommonValue.DEFAULT_SMS_SHOCK);
        setDefaultValue("email_shock", SPDefaultCommonValue.DEFAULT_EMAIL_SHOCK);
        setDefaultValue("social_shock", SPDefaultCommonValue.DEFAULT_SOCIAL_SHOCK);
        setDefaultValue("calendar_shock", SPDefaultCommonValue.DEFAULT_CALENDAR_SHOCK);
        setDefaultValue("shock_strength", SPDefaultCommonValue.DEFAULT_SHOCK_STRENGTH);

        setDefaultValue("heart_rate_auto_track_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_AUTO_TRACK);
        setDefaultValue("heart_rate_frequency", SPDefaultCommonValue.DEFAULT_HEART_RATE_FREQUENCY);
        setDefaultValue("heart_rate_range_alert_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_RANGE_ALERT);
        // In single-account mode these keys were already filled by initConfigValue under the same
        // names, so these calls find them present and write nothing.
        setDefaultValue("heart_rate_min", SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN);
        setDefaultValue("heart_rate_max", SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX);

        setDefaultValue("watch_face_index", SPDefaultCommonValue.DEFAULT_WATCH_FACE_INDEX);
        setDefaultValue("date_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_DATE_FORMAT);
        setDefaultValue("time_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_TIME_FORMAT);
        setDefaultValue("battery_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BATTERY_SHOW);
        setDefaultValue("lunar_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_LUNAR_FORMAT);
        setDefaultValue("screen_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SCREEN_FORMAT);
        setDefaultValue("background_style", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BACKGROUND_STYLE);
        setDefaultValue("sport_data_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SPORT_DATA_SHOW);
        setDefaultValue("username_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_USERNAME_FORMAT);

        // The literal false is boxed as Boolean, which setSPValue accepts.
        setDefaultValue("is_need_submit_bind", false);
        setDefaultValue("is_need_submit_unbind", false);

        setDefaultValue("inactivity_alert_switch", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_SWITCH);
        setDefaultValue("inactivity_alert_interval", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL);
        setDefaultValue("inactivity_alert_start_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR);
        setDefaultValue("inactivity_alert_start_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN);
        setDefaultValue("inactivity_alert_end_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR);
        setDefaultValue("inactivity_alert_end_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN);
        setDefaultValue("inactivity_alert_cycle", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_CYCLE);
        setDefaultValue("inactivity_alert_step", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP);

        // In multi-account mode this key takes the account-key prefix, not the user id.
        setDefaultValue("battery_power", SPDefaultCommonValue.DEFAULT_BATTERY_POWER);
        setDefaultValue("screen_brightness", SPDefaultCommonValue.DEFAULT_SCREEN_BRIGHTNESS);
        setDefaultValue("volume", SPDefaultCommonValue.DEFAULT_VOLUME);
        setDefaultValue("uid", SPDefaultCommonValue.DEFAULT_UID);
        setDefaultValue("is_support_heart_rate", SPDefaultCommonValue.DEFAULT_IS_SUPPORT_HEART_RATE);
        setDefaultValue("is_auto_weather", SPDefaultCommonValue.DEFAULT_IS_AUTO_WEATHER);
        setDefaultValue("weather_city_list", SPDefaultCommonValue.DEFAULT_WEATHER_CITY_LIST);

        setDefaultValue("do_not_disturb_switch", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_SWITCH);
        setDefaultValue("do_not_disturb_start_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_HOUR);
        setDefaultValue("do_not_disturb_start_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_MIN);
        setDefaultValue("do_not_disturb_end_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_HOUR);
        setDefaultValue("do_not_disturb_end_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_MIN);
        setDefaultValue("power_off_mode", SPDefaultCommonValue.DEFAULT_POWER_OFF_MODE);
        setDefaultValue("snooze_time", SPDefaultCommonValue.DEFAULT_SNOOZE_TIME);
        setDefaultValue("back_light_second", SPDefaultCommonValue.DEFAULT_BACK_LIGHT_SECONND);

        setDefaultValue("leard_ddid", SPDefaultCommonValue.DEFAULT_DDID);
        // These values are boxed as Integer or Boolean, which setSPValue accepts; a decimal
        // value here would be a Double and be rejected.
        setDefaultValue("goal_step", SPDefaultPrivateValue.DEFAULT_GOAL_STEP);
        setDefaultValue("goal_distance", SPDefaultPrivateValue.DEFAULT_GOAL_DISTANCE);
        setDefaultValue("goal_sport_time", SPDefaultPrivateValue.DEFAULT_GOAL_SPORT_TIME);
        setDefaultValue("goal_calories", SPDefaultPrivateValue.DEFAULT_GOAL_CALORIES);
        setDefaultValue("goal_sleep", SPDefaultPrivateValue.DEFAULT_GOAL_SLEEP);
        setDefaultValue("goal_water", SPDefaultPrivateValue.DEFAULT_GOAL_WATER);
        setDefaultValue("unit_1", SPDefaultPrivateValue.DEFAULT_UNIT);

        setDefaultValue("call_switch", SPDefaultPrivateValue.DEFAULT_PUSH_CALL);
        setDefaultValue("miscall_switch", SPDefaultPrivateValue.DEFAULT_PUSH_MISCALL);
        setDefaultValue("sms_switch", SPDefaultPrivateValue.DEFAULT_PUSH_SMS);
        setDefaultValue("email_switch", SPDefaultPrivateValue.DEFAULT_PUSH_EMAIL);
        setDefaultValue("social_switch", SPDefaultPrivateValue.DEFAULT_PUSH_SOCIAL);
        setDefaultValue("calendar_switch", SPDefaultPrivateValue.DEFAULT_PUSH_CALENDAR);
        setDefaultValue("anti_switch", SPDefaultPrivateValue.DEFAULT_PUSH_ANTI);
    }

    /**
     * These use setSPValue, so they overwrite any stored value each time initConfigValue runs
     * without maps; only weather_city is filled just when missing.
     */
    private void setPrivateSp() {
        //私有化的存储值
        setSPValue("reminder_protocol", SPDefaultPrivateValue.DEFAULT_REMINDER_PROTOCOL);
        setSPValue("is_8003_server_7006", SPDefaultPrivateValue.DEFAULT_IS_8003_SERVER_7006);
        setSPValue("is_support_sport_time", SPDefaultPrivateValue.DEFAULT_IS_SUPPORT_SPORT_TIME);
        setSPValue("is_support_new_social", SPDefaultPrivateValue.DEFAULT_IS_SUPPORT_NEW_SOCIAL);
        setSPValue("social_setting_type", SPDefaultPrivateValue.DEFAULT_SOCIAL_SETTING_TYPE);

        //默认值
        setDefaultValue("weather_city", SPDefaultPrivateValue.DEFAULT_WEATHER_CITY);
    }

    /**
     * Writes the default only while the key is not stored yet. The check and the write both map
     * the key through addAccountKey, so they target the same stored name.
     */
    public void setDefaultValue(String key, Object value) {
        String newKey = addAccountKey(MSP.INSTANCE, key);
        SharedPreferences spTemp = checkSpKeyIsExist(newKey);
        // With no context nothing is written. The original key, not newKey, is passed on because
        // setSPValue applies addAccountKey itself, and mapping twice would add the prefix twice,
        // e.g. "42_42_goal_step".
        if (spTemp != null && !spTemp.contains(newKey)) {
            setSPValue(key, value);
        }
    }
}
