/*
 * Single-instance enum wrapping EasyPermissions to request runtime permissions from an Activity.
 * Each request method builds a rationale from string resources and passes a request code from
 * PublicConstant, so the Activity's result callback can tell which group was answered. The
 * combined request is skipped when every permission in the shared array is already held.
 * startImportantManager starts the call and SMS managers only when that whole array is granted,
 * but starts the calendar manager and creates the app directory whatever the result.
 */
package cn.selnorex.common.view.ui.threeplus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.selnorex.common.PublicConstant;
import cn.selnorex.messagepush.manager.CalendarManager;
import cn.selnorex.messagepush.manager.CallManager;
import cn.selnorex.messagepush.manager.SMSManager;
import cn.selnorex.presenter.util.FileUtil;

import org.litepal.R;

import pub.devrel.easypermissions.EasyPermissions;

public enum PermissionUtils {
    INSTANCE;

    /**
     * Only logs when the whole shared array is granted; otherwise asks for all of it at once under
     * PERMISSION_ALL.
     */
    public void showRequestPermission(Context context) {
        if (EasyPermissions.hasPermissions(context, PublicConstant.Companion.getPermissionArray())) {
            Log.e("TAG","已经全部授权");
        }else{
            Log.e("TAG","开始进行授权");
            // The rationale joins the LitePal library's app_name string with the app's all-open
            // message; the cast means context must be an Activity, or a ClassCastException is
            // thrown.
            EasyPermissions.requestPermissions((Activity) context, context.getString(R.string.app_name) + " " + context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_all_open), PublicConstant.PERMISSION_ALL, PublicConstant.Companion.getPermissionArray());
        }
    }

    /**
     * Requests any permission set under the caller's request code, reusing the generic rationale
     * text.
     */
    public void showDetailPermissions(Context context, int requestCode, String... permissions) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(R.string.app_name) + " " + context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_all_open), requestCode, permissions);
    }

    public void showLocationPermissions(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_location_open1), PublicConstant.PERMISSION_USER_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    public void showCameraPermissions(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_camera_open), PublicConstant.PERMISSION_CAMERA, Manifest.permission.CAMERA);
    }

    public void showExternalStorage(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_storage_open1), PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void showSMSPermissions(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_sms_open1), PublicConstant.PERMISSION_SENT_SMS, Manifest.permission.READ_SMS);
    }

    public void showContactsPermissions(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_contact_open1), PublicConstant.PERMISSION_READ_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Call-log access is asked for together with phone state under one request code.
     */
    public void showPhoneStatePermissions(Context context) {
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_phone_open1), PublicConstant.PERMISSION_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
    }

    public void showCalendarPermissions(Context context){
        EasyPermissions.requestPermissions((Activity) context, context.getString(cn.threeplus.selnorex.pedometer.R.string.s_permission_calendar_open1), PublicConstant.PERMISSION_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    /**
     * Application context is handed to the managers so they do not keep a reference to the calling
     * Activity.
     */
    public void startImportantManager(Context context){
        if (EasyPermissions.hasPermissions(context, PublicConstant.Companion.getPermissionArray())) {
            CallManager.INSTANCE.start(context.getApplicationContext());
            SMSManager.INSTANCE.start(context.getApplicationContext());
        }
        // Runs even when the permission check above fails.
        CalendarManager.INSTANCE.start(context.getApplicationContext());
        FileUtil.createDirectory(PublicConstant.Companion.getPATH_MYKRONOZ());
    }
}
