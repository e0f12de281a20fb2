/*
 * Wraps Android SharedPreferences with typed, fail-soft reads and writes keyed by a table name and
 * a key. Writers pick the store call from the value's runtime class, and readers pick it from one
 * of the DATA_ codes, so a key must be read back with the code that matches the type it was
 * written as. Readers never throw for a null context or a failed read and return a per-type
 * default instead. The reset helpers write fixed keys in the "setting" table through
 * PublicData.appContext2, which must already be set.
 */
package apps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.example.administrator.kib_3plus.Utils.Logger;

public class ConfigHelper {

    private static final String TAG = "NMGConfigHelper";

    /**
     * Type codes for the readers; any other value makes them return null.
     */
    public static final int DATA_STRING = 1;
    public static final int DATA_INT = 2;
    public static final int DATA_LONG = 3;
    public static final int DATA_BOOLEAN = 4;
    public static final int DATA_FLOAT = 5;

    public static String GetBind_DN(Context mContext) {

        // A DATA_STRING read, so this returns "" when no bind id is saved or the context is null.
        String saveDn = (String) getSharePref(mContext, "setting", PublicData.CURRENT_BIND_ID_ITEM, DATA_STRING);

        return saveDn;
    }

    /**
     * Returns false without writing when the value is null or of an unsupported class, and
     * otherwise true whatever commit() reports.
     */
    public static boolean setSharePref(Context context, String tb, String key, Object configValue) {


        if (configValue == null) {

            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

        Editor editor = preferences.edit();


        Logger.i(TAG, "configValue.getClass() = " + configValue.getClass());

        // The check is an exact class match, so Double, Short or any other type falls through to
        // the final branch and nothing is stored.
        if (configValue.getClass() == String.class) {

            Logger.i(TAG, "String.class");

            editor.putString(key, (String) configValue);

        } else if (configValue.getClass() == Integer.class) {

            editor.putInt(key, (Integer) configValue);

        } else if (configValue.getClass() == Boolean.class) {

            editor.putBoolean(key, (Boolean) configValue);

        } else if (configValue.getClass() == Long.class) {

            Logger.i(TAG, "Long.class");

            editor.putLong(key, (Long) configValue);

        } else if (configValue.getClass() == Float.class) {

            editor.putFloat(key, (Float) configValue);

        } else {

            return false;
        }

        // commit() writes to disk synchronously before returning, so a read right after this call
        // sees the new value.
        editor.commit();

        return true;
    }


    /**
     * Same dispatch as setSharePref but with no null guard, so the value must be non-null because
     * getClass() is called on it.
     */
    public static boolean setCommonSharePref(Context context, String tb, String key, Object configValue) {

        SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

        Editor editor = preferences.edit();


        Logger.i(TAG, "configValue.getClass() = " + configValue.getClass());

        if (configValue.getClass() == String.class) {

            Logger.i(TAG, "String.class");

            editor.putString(key, (String) configValue);

        } else if (configValue.getClass() == Integer.class) {

            editor.putInt(key, (Integer) configValue);

        } else if (configValue.getClass() == Boolean.class) {

            editor.putBoolean(key, (Boolean) configValue);

        } else if (configValue.getClass() == Long.class) {

            Logger.i(TAG, "Long.class");

            editor.putLong(key, (Long) configValue);

        } else if (configValue.getClass() == Float.class) {

            editor.putFloat(key, (Float) configValue);

        } else {

            return false;
        }

        editor.commit();

        return true;
    }

    // clean the key

    public static boolean delSharePref(Context context, String tb, String key) {

        SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

        Editor editor = preferences.edit();

        editor.remove(key);

        // Returns commit()'s own result, so false means the removal was not persisted.
        return editor.commit();
    }

    // clean a tb

    public static boolean delSharePref(Context context, String tb) {

        SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

        Editor editor = preferences.edit();

        editor.clear();

        // Clears every key in the table in a single commit.
        return editor.commit();
    }

    /**
     * A missing key yields "", -1, 0L, false or 0.0f by type, so a stored -1 int cannot be told
     * apart from an absent key.
     */
    public static Object getSharePref(Context context, String tb, String key, int type) {

        // With no context the same per-type defaults are returned, so a caller that runs before a
        // context exists gets defaults rather than an exception.
        if (context == null) {
            switch (type) {
                case DATA_STRING:
                    return "";
                case DATA_INT:
                    return -1;
                case DATA_LONG:
                    return 0l;
                case DATA_BOOLEAN:
                    return false;
                case DATA_FLOAT:
                    return 0.0f;
                default:
                    return null;
            }
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

            switch (type) {
                case DATA_STRING:
                    return preferences.getString(key, "");
                case DATA_INT:
                    return preferences.getInt(key, -1);
                case DATA_LONG:
                    return preferences.getLong(key, 0l);
                case DATA_BOOLEAN:

                    // A key stored under another type makes getBoolean throw, for example an int
                    // written by the reset helper; the exception is caught here and false is
                    // returned.
                    try {
                        return preferences.getBoolean(key, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                case DATA_FLOAT:

                    // This first read only probes for a type mismatch so that 0.0f is returned for
                    // it; the value is then read a second time below.
                    try {
                        preferences.getFloat(key, 0);
                    } catch (Exception e) {
                        e.printStackTrace();

                        return 0.0f;
                    }

                    return preferences.getFloat(key, 0);


                default:
                    return null;
            }
        } catch (Exception e) {

            // Reaching here means the read failed, for example a mismatched type on a string, int
            // or long key; only strings fall back to "", and the other types return null, which
            // callers casting to a primitive must handle.
            if (type == DATA_STRING) {

                return "";

            } else {

                return null;
            }

        }
    }

    /**
     * Same lookups and defaults as getSharePref, except the float case reads once inside its own
     * try.
     */
    public static Object getCommonSharePref(Context context, String tb, String key, int type) {

        if (context == null) {
            switch (type) {
                case DATA_STRING:
                    return "";
                case DATA_INT:
                    return -1;
                case DATA_LONG:
                    return 0l;
                case DATA_BOOLEAN:
                    return false;
                case DATA_FLOAT:
                    return 0.0f;
                default:
                    return null;
            }
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(tb, Context.MODE_PRIVATE);

            switch (type) {
                case DATA_STRING:
                    return preferences.getString(key, "");
                case DATA_INT:
                    return preferences.getInt(key, -1);
                case DATA_LONG:
                    return preferences.getLong(key, 0l);
                case DATA_BOOLEAN:
                    Logger.e("ConfigHelper", "+++++++++++++++++22");
                    try {
                        return preferences.getBoolean(key, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                case DATA_FLOAT:

                    try {
                        return preferences.getFloat(key, 0);
                    } catch (Exception e) {
                        e.printStackTrace();

                        return 0.0f;
                    }

                default:
                    return null;
            }
        } catch (Exception e) {

            if (type == DATA_STRING) {

                return "";

            } else {

                return null;
            }

        }
    }

    private static Runnable delLeaderBoardRunnable;

    // reset the local device activity values
    public static void initSharePreferenceForDeviceActivityData() {

        // These keys are stored as Integer, so they must be read with DATA_INT; reading them with
        // DATA_LONG hits the type mismatch and returns null.
        setSharePref(PublicData.appContext2, "setting", "TEMP_DAYSTEP", 0);

        setSharePref(PublicData.appContext2, "setting", "TEMP_DAYCAL", 0);

        setSharePref(PublicData.appContext2, "setting", "cur_steps_total", 0);

        setSharePref(PublicData.appContext2, "setting", "cur_calories_total", 0);

        // 0f is boxed as Float, so distance and the other float keys must be read with DATA_FLOAT.
        setSharePref(PublicData.appContext2, "setting", "cur_dis_total", 0f);

        setSharePref(PublicData.appContext2, "setting", "cur_sporttime_total", 0);

        setSharePref(PublicData.appContext2, "setting", "TEMP_DAYDIS", 0f);

        setSharePref(PublicData.appContext2, "setting", "TEMP_DAYMINS", 0);

        setSharePref(PublicData.appContext2, "setting", "TEMP_DAYSLEEP", 0f);
    }

    public static void cleanLocalData() {

        // Empty strings and zeros overwrite the values instead of removing the keys, so GetBind_DN
        // returns "" afterwards exactly as it does when no bind id was ever saved.
        setSharePref(PublicData.appContext2, "setting", "MAC_KEY", "");
        setSharePref(PublicData.appContext2, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
        setSharePref(PublicData.appContext2, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
        setSharePref(PublicData.appContext2, "setting", "CURRENT_VER_MINOR_ITEM", 0);

    }

}
