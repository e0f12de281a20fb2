/*
 * Holds mutable static state shared by the older screens: the chosen band, sync ranges, cloud
 * goals, firmware versions with their update flags, and the weight picker columns. It also has
 * stateless checks of Bluetooth, location, network, band binding and language. The fields have no
 * locking, so every reader and writer touches them directly. A static initializer fills the weight
 * picker arrays when the class loads. The two language helpers work with LanguageUtil through
 * LANG_KEY in the "setting" preferences.
 */
package apps.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.TimeZone;

import cn.threeplus.selnorex.pedometer.R;

/**
 * 旧版本共用的值：所选手环、同步与升级状态、固件版本，以及几个检查
 */
public class PublicData {
    /** 设置文件里当前绑定手环 id 的键 */
    public static final String CURRENT_BIND_ID_ITEM = "CURRENT_BIND_ID_ITEM";
    public static final String THIRD_LOGIN_MODE = "THIRD_LOGIN_MODE";

    public static Context appContext2;
    public static Context activityContext;
    /** "LITE"、"HR" 或 "VIBE" */
    public static String selectDeviceName = "";
    public static int selectDevice;
    public static boolean isSynningSportData;
    public static boolean isScreenOn = true;
    public static boolean isWrite;
    public static boolean IsReSet;
    public static String SAVE_IMG_PATH = "";
    // 同步区间（天）
    public static long synSport_date_begin, synSport_date_end, synSleep_date_begin, synSleep_date_end;
    // 云端目标
    public static int cloud_goal_step, cloud_goal_sleep, cloud_goal_dis, cloud_goal_cal, cloud_goal_activity;
    // 固件升级
    public static String updateUrl = "", nordicZipName = "", remindFlag = "0";
    public static boolean isDownloadZip;
    public static String softVersion = "", resMapVersion = "", heartrateVersion = "", touchVersion = "", kl17Version = "";
    public static String serverNordicVersion = "", serverResMapVersion = "", serverHeartrateVersion = "", serverTouchVersion = "", serverKl17Version = "";
    public static boolean nordicUpVersion, resMapUpVersion, heartrateUpVersion, touchUpVersion, kl17UpVersion;
    // 体重选择：选中项的位置与各列的值
    public static int weightVal_int, weightVal_dec, weightVal_unit;
    public static String[] arrWeight_Int, arrWeightlbs_Int, arrWeight_Dec;
    /** 提醒列表一行的高度 */
    public static int Remin_size;

    static {
        // This runs when the class is first used, so the weight arrays are filled before any other
        // code reads them. InitDragListData never reads its Context argument, so null is fine.
        InitDragListData(null);
    }

    /**
     * 选择器各列的值：体重 20-200 kg、44-440 lbs，小数 0-9
     */
    public static void InitDragListData(Context context) {
        // range includes both ends, giving 181 kg values, 397 lbs values and 10 decimal digits.
        arrWeight_Int = range(20, 200);
        arrWeightlbs_Int = range(44, 440);
        arrWeight_Dec = range(0, 9);
    }

    private static String[] range(int from, int to) {
        // The array has to - from + 1 elements, so 0 to 9 gives 10. If to is below from - 1, the
        // size is negative and creating the array throws.
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    /** 手机当前的语言，如 "en"、"zh" */
    public static String getCurSystemLang(Context context) {
        // getLocales needs API 24. The first locale is the user's top choice, and getLanguage
        // returns only the language code, so Chinese for any region gives "zh".
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** 记下手机当前的语言，LanguageUtil 据此判断语言是否改变 */
    public static void setCurrentLang(Context context) {
        ConfigHelper.setSharePref(context, "setting", LanguageUtil.LANG_KEY, getCurSystemLang(context));
    }

    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 定位服务（GPS 或网络定位）是否打开；扫描手环需要它。showToast 时提示用户打开
     */
    public static boolean checkGPS(boolean showToast, Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough. With no LocationManager the answer is false.
        boolean on = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!on && showToast) {
            Toast.makeText(context, "GPS", Toast.LENGTH_SHORT).show();
        }
        return on;
    }

    public static boolean checkBluetoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone with no adapter is treated the same as one with Bluetooth switched off.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, and a network that is still connecting counts as
        // unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否已绑定手环（设置里有手环 id）；没有时按 showDialog 提示
     */
    public static boolean isBindingPedometer(Context context, boolean showDialog) {
        String id = (String) ConfigHelper.getSharePref(context, "setting", CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
        // TextUtils.isEmpty treats null and "" alike, so a missing preference means no band is
        // bound.
        boolean bound = !TextUtils.isEmpty(id);
        if (!bound && showDialog) {
            Toast.makeText(context, R.string.open_bluetooth_device, Toast.LENGTH_SHORT).show();
        }
        return bound;
    }

    /**
     * 英制身高 "5 ft 11 in"（或 5'11"）换成英寸
     */
    public static float toFt(String height) {
        // Every run of characters other than digits and dots becomes one space, so "5 ft 11 in"
        // and 5'11" both split into ["5", "11"]. Empty text gives [""], which the isEmpty check
        // turns into 0. Text such as "5.5.5" makes parseFloat throw.
        String[] parts = height.replaceAll("[^0-9.]+", " ").trim().split(" ");
        float feet = parts.length > 0 && !parts[0].isEmpty() ? Float.parseFloat(parts[0]) : 0;
        float inch = parts.length > 1 ? Float.parseFloat(parts[1]) : 0;
        // For example, 5 ft 11 in gives 5 * 12 + 11 = 71 inches.
        return feet * 12 + inch;
    }

    /**
     * 手机时区与手环时间（GMT+8）之差，秒
     */
    public static long getOffSetTime() {
        // getOffset includes daylight saving at the current moment. At UTC+2 the result is
        // (28800000 - 7200000) / 1000 = 21600 seconds, and east of UTC+8 it is negative.
        return (8 * 3600 * 1000L - TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000L;
    }

    /**
     * 手环 id 的型号前缀：L28 为 LITE，L38 为 HR，L42 为 VIBE，其他为空
     */
    public static String getDeviceTypeByWatchId(String watchId) {
        // Null, and any id without one of the three prefixes, gives an empty string. startsWith is
        // case-sensitive.
        if (watchId == null) {
            return "";
        } else if (watchId.startsWith("L28")) {
            return "LITE";
        } else if (watchId.startsWith("L38")) {
            return "HR";
        } else if (watchId.startsWith("L42")) {
            return "VIBE";
        }
        return "";
    }
}
