/*
 * Checks whether location services are on, whether this app is an enabled notification listener,
 * and whether runtime permissions are granted. When one is missing it opens the matching settings
 * screen or requests the permission. checkGPSStates and checkLocations use the activity stored by
 * setActivity, so that must be called first; the other methods take the activity as an argument.
 * Results arrive in the calling activity's result callbacks under the request codes used here.
 * checkPermissionsOnActivity_onResume requests at most one missing permission per call, in a fixed
 * order, so calling it from each onResume walks through them one prompt at a time.
 */
package apps.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.example.administrator.kib_3plus.Utils.Logger;

public enum PermissionsCheck {
    INSTANCE;
    private Activity mActivity;
    private String TAG = PermissionsCheck.class.getSimpleName();

    /**
     * Request code for the location-settings screen, returned to the activity's onActivityResult.
     */
    public static final int CODE_GPS = 223;
    /**
     * Request code passed by checkLocations to requestPermissions.
     */
    public static final int CODE_LOCATIONS = 230;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when either the GPS or the network provider is enabled; it opens no screen.
     */
    public boolean checkGPSState(Activity activity) {//检查gps状态
        LocationManager alm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return alm.isProviderEnabled(LocationManager.GPS_PROVIDER) || alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Same test as checkGPSState, but when both providers are off on API 23 and above it opens the
     * location-source settings for a result with CODE_GPS. It returns false whether or not that
     * screen was opened.
     */
    public boolean checkGPSStates(Activity activity) {
        LocationManager alm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER) || alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.e(TAG, "gps 定位权限已经授予");
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0及以上打开定位设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mActivity.startActivityForResult(intent, CODE_GPS);
            }
            Log.e(TAG, "gps 未打开");
        }
        return false;
    }

    /**
     * notification listener service
     */
    private boolean isNotificationEnabled(Activity activity) {
        String pkgName = activity.getPackageName();
        final String flat = Settings.Secure.getString(activity.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    public void checkNotification(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            final PackageManager pm = activity.getPackageManager();
            boolean isInstalled = isNotificationEnabled(activity);
            // Opens the listener settings only if some activity can handle the intent and this app
            // is not yet enabled; otherwise nothing happens.
            if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                if (!isInstalled) {
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns false only on API 23 and above when coarse location is missing, after starting the
     * request with CODE_LOCATIONS. Below API 23 it always returns true.
     */
    public boolean checkLocations() {
        boolean isTure = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//位置权限
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "读取位置权限");
                //申请定位权限
                isTure = false;
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_LOCATIONS);
            } else {
                Log.d(TAG, "位置权限已经授权");
            }
        }
        return isTure;
    }

    /**
     * Asks for all seven permissions in one call with request code 426, whatever their current
     * state.
     */
    public void checkAllPermiss(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,//read location
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE
            }, 426);
        }
    }

    /**
     * Checks location (417), storage (418), contacts (420), SMS (419), camera (421), call log
     * (422) and phone state (423) in that order. Example: with location and storage granted but
     * contacts missing, it requests contacts with 420 and returns, so SMS and the later
     * permissions are checked only on a later call. Below API 23 it does nothing.
     */
    public void checkPermissionsOnActivity_onResume(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请定位权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 417);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {// read storage permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 418);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {//contacts
                Log.d(TAG, "读取联系人");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 420);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {//SMS 短信
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, 419);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {//Camera
                Log.d(TAG, "照相机权限状态");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 421);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED) {//call log
                Logger.d("权限检查", "权限：读取通话LOG");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALL_LOG}, 422);
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {//phone state
                Logger.d("权限检查", "权限：读取通话状态");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 423);
                return;
            }
        }
    }
}
