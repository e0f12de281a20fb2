package com.selnorex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference的工具类
 */
public class SPUtil {

    /**
     * 自定义配置文件的文件名
     */
    public static final String PREFERENCE_NAME = "elite";


    /**
     * 私有化构造方法，防止外部创建实例，提供的都是静态方法，所以这里全部私有化
     */
    private SPUtil(){
        // Throwing also stops instantiation through reflection, which can bypass the private
        // modifier.
        throw new AssertionError();
    }

    /**
     * 获取Shared Preference
     * @param context 上下文
     * @return 自定义的Shared Preference对象
     */
    public static SharedPreferences getSharedPreferences(Context context){
        // Every accessor reads and writes this one private file, so renaming PREFERENCE_NAME
        // leaves all earlier values behind.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 向Shared Preference中保存String型数据
     * @param context 上下文
     * @param key String型数据的key
     * @param value String型数据
     * @return 是否保存成功
     */
    public static boolean putString(Context context, String key, String value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit blocks until the write finishes and returns its result; apply would return at
        // once and give no result.
        return editor.commit();
    }

    /**
     * 获取String型数据（如果没有数据则返回"empty string"）
     * @param context 上下文
     * @param key String型数据的key
     * @return String型数据
     */
    public static String getString(Context context, String key){
        // A missing key yields the empty string, so callers cannot tell it from a stored empty
        // string.
        return getSharedPreferences(context).getString(key, "");
    }

    /**
     * 获取String型数据（如果没有数据则返回默认值defaultValue）
     * @param context 上下文
     * @param key String型数据的key
     * @param defaultValue 默认值
     * @return String型数据
     */
    public static String getString(Context context, String key, String defaultValue){
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * 向Shared Preference中保存int型数据
     * @param context 上下文
     * @param key int型数据的key
     * @param value int型数据
     * @return 是否保存成功
     */
    public static boolean putInt(Context context, String key, int value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取int型数据（如果没有数据则返回0）
     * @param context 上下文
     * @param key int型数据的key
     * @return int型数据
     */
    public static int getInt(Context context, String key){
        // A missing key reads as 0, the same as a stored 0. A key saved with another type makes
        // getInt throw ClassCastException.
        return getSharedPreferences(context).getInt(key, 0);
    }

    /**
     * 向Shared Preference中保存long型数据
     * @param context 上下文
     * @param key long型数据的key
     * @param value long型数据
     * @return 是否保存成功
     */
    public static boolean putLong(Context context, String key, long value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取long型数据（如果没有数据则返回0）
     * @param context 上下文
     * @param key long型数据的key
     * @return long型数据
     */
    public static long getLong(Context context, String key){
        // The int 0 widens to 0L. A value saved with putInt under the same key is not readable
        // here and throws ClassCastException.
        return getSharedPreferences(context).getLong(key, 0);
    }

    /**
     * 向Shared Preference中保存float型数据
     * @param context 上下文
     * @param key float型数据的key
     * @param value float型数据
     * @return 是否保存成功
     */
    public static boolean putFloat(Context context, String key, float value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 获取float型数据（如果没有数据则返回0.0f）
     * @param context 上下文
     * @param key float型数据的key
     * @return float型数据
     */
    public static float getFloat(Context context, String key){
        // A missing key reads as 0.0f, the same as a stored zero.
        return getSharedPreferences(context).getFloat(key, 0.0f);
    }

    /**
     * 向Shared Preference中保存boolean型数据
     * @param context 上下文
     * @param key boolean型数据的key
     * @param value boolean型数据
     * @return 是否保存成功
     */
    public static boolean putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取boolean型数据（如果没有数据则返回false）
     * @param context 上下文
     * @param key boolean型数据的key
     * @return boolean型数据
     */
    public static boolean getBoolean(Context context, String key){
        // A missing key reads as false. Use the three-argument overload when absence must mean
        // true.
        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * 获取boolean型数据（如果没有数据则返回默认值defaultValue）
     * @param context 上下文
     * @param key boolean型数据的key
     * @param defaultValue 默认值
     * @return boolean型数据
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
