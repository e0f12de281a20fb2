/*
 * Static checks of phone state used before binding and syncing: the band identity stored in PSP,
 * location permission and provider state, notification-listener access, and the Android 13
 * notification permission. Each check reads current system or stored state on every call, and none
 * caches a result. Only checkNotificationPermission has a side effect: it may show the system
 * permission dialog.
 */
package cn.selnorex.presenter.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selnorex.presenter.implement.PSP;

/**
 * 手机和手环状态的检查
 */
public class DeviceUtil {

    /** 发通知权限的请求码 */
    private static final int REQUEST_CODE_NOTIFICATION = 34320;

    /** 已绑定手环 */
    public static boolean checkBind() {
        // Both the MAC and the device type must be non-empty; a stored MAC with an empty type
        // counts as unbound.
        return !TextUtils.isEmpty(PSP.INSTANCE.getMAC()) && !TextUtils.isEmpty(PSP.INSTANCE.getDeviceType());
    }

    /** 有定位权限（扫描手环需要） */
    public static boolean checkGPSPermission(Context context) {
        // Either permission is enough, so coarse location alone returns true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 定位服务已打开 */
    public static boolean checkGPSStatus(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager gives false; one enabled provider is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 已允许本应用读取通知（推送来电、短信和应用通知需要） */
    public static boolean checkAnswerPhonePermission(Context context) {
        if (context == null) {
            return false;
        }
        // The secure setting lists enabled listener components. The check is a substring match on
        // the package name, and a null value means no listener is enabled.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /** Android 13 起发通知需要授权：没有时申请 */
    public static void checkNotificationPermission(Activity activity) {
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        // Below API 33 nothing is requested; the result reaches the activity's
        // onRequestPermissionsResult with REQUEST_CODE_NOTIFICATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_NOTIFICATION);
        }
    }
}
