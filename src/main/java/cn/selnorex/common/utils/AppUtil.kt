/*
 * Helpers for a phone app that pairs with a watch over Bluetooth. They supply default preference
 * maps, read and write bank and traffic card records stored as JSON strings in PSP preferences,
 * and drive runtime-permission prompts through EasyPermissions. They also launch the camera,
 * gallery and share intents, find the newest photo, and run the teardown sequences for exiting,
 * logging out, deleting an account and unpairing. Most methods act directly on the PSP,
 * PBluetooth, PBluetoothScan and BluetoothManager singletons, so their effects are global. The
 * teardown paths depend on order: heart rate and device identifiers are saved before the
 * connection or the preferences that hold them are cleared.
 */
package cn.selnorex.common.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.FileProvider

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.ActivityLifecycle
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.box.ui.BoxingActivity
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.logic.NetUploadCache
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.Calendar
import java.util.HashMap
import java.util.UUID

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

object AppUtil {

    private val TAG = AppUtil::class.java.simpleName

    /**
     * Goal defaults copied into getDefaultMap under the goal_* keys; they are private, so this
     * object is the only reader.
     */
    private var DEFAULT_GOAL_STEP = 10000
    private var DEFAULT_GOAL_DISTANCE = 5
    private var DEFAULT_GOAL_SPORT_TIME = 60
    private var DEFAULT_GOAL_CALORIES = 1200
    private var DEFAULT_GOAL_SLEEP = 8

    /**
     * Push switch defaults, all on except the anti switch; they fill the *_switch keys of
     * getDefaultMap.
     */
    private var DEFAULT_PUSH_CALL = true
    private var DEFAULT_PUSH_MISCALL = true
    private var DEFAULT_PUSH_SMS = true
    private var DEFAULT_PUSH_EMAIL = true
    private var DEFAULT_PUSH_SOCIAL = true
    private var DEFAULT_PUSH_CALENDAR = true
    private val DEFAULT_PUSH_ANTI = false
    private var DEFAULT_WEATHER_CITY = "Beijing, China"

    private val DEFAULT_UNIT = 0

    /**
     * State defaults returned by getStateSPMap, kept apart from the user-facing defaults of
     * getDefaultMap.
     */
    private var DEFAULT_REMINDER_PROTOCOL = 1
    private val DEFAULT_IS_8003_SERVER_7006 = false

    private var DEFAULT_IS_SUPPORT_SPORT_TIME = true
    private var DEFAULT_IS_SUPPORT_NEW_SOCIAL = true

    private var DEFAULT_SOCIAL_SETTING_TYPE = 1

    // 获取截屏的路径
    private val screenshotsPath: String
        get() {
            // 保存截屏的路径
            var screenshotsPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots"
            // Only the DCIM folder's existence is checked; the Pictures fallback is returned
            // whether or not it exists, so a later query on it may simply match nothing.
            var file = File(screenshotsPath)
            if (!file.exists()) {
                screenshotsPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots"
            }
            return screenshotsPath
        }

    /**
     * A new map is built from the state default fields on every call, so two calls never share an
     * instance.
     */
    fun getStateSPMap(): Map<String, Any> {
        val defaultMap = HashMap<String, Any>()
        //提醒的版本号
        defaultMap["reminder_protocol"] = DEFAULT_REMINDER_PROTOCOL
        defaultMap["is_8003_server_7006"] = DEFAULT_IS_8003_SERVER_7006
        defaultMap["is_support_sport_time"] = DEFAULT_IS_SUPPORT_SPORT_TIME
        defaultMap["is_support_new_social"] = DEFAULT_IS_SUPPORT_NEW_SOCIAL
        defaultMap["social_setting_type"] = DEFAULT_SOCIAL_SETTING_TYPE
        return defaultMap
    }

    /**
     * Assembles the first-run defaults: five goal values, unit system 0, seven push switches and
     * the weather city, boxed into a new map per call.
     */
    fun getDefaultMap(): Map<String, Any> {
        val defaultMap = HashMap<String, Any>()
        //目标默认值
        defaultMap["goal_step"] = DEFAULT_GOAL_STEP
        defaultMap["goal_distance"] = DEFAULT_GOAL_DISTANCE
        defaultMap["goal_sport_time"] = DEFAULT_GOAL_SPORT_TIME
        defaultMap["goal_calories"] = DEFAULT_GOAL_CALORIES
        defaultMap["goal_sleep"] = DEFAULT_GOAL_SLEEP
        //单位制
        defaultMap["unit_1"] = DEFAULT_UNIT
        //推送开关默认值
        defaultMap["call_switch"] = DEFAULT_PUSH_CALL
        defaultMap["miscall_switch"] = DEFAULT_PUSH_MISCALL
        defaultMap["sms_switch"] = DEFAULT_PUSH_SMS
        defaultMap["email_switch"] = DEFAULT_PUSH_EMAIL
        defaultMap["social_switch"] = DEFAULT_PUSH_SOCIAL
        defaultMap["calendar_switch"] = DEFAULT_PUSH_CALENDAR
        defaultMap["anti_switch"] = DEFAULT_PUSH_ANTI
        //用于天气同步用的默认城市
        defaultMap["weather_city"] = DEFAULT_WEATHER_CITY
        return defaultMap
    }

    /**
     * An empty stored string, or a parsed list that is null or empty, counts as no card; a list
     * with at least one element counts as a card. The cast throws if the stored value is not a
     * String, and malformed JSON makes Gson throw.
     */
    fun isExistBankCard(): Boolean {
        var result = true
        val infos = PSP.getSPValue(PublicConstant.BANK_INFOS, SPManager.DATA_STRING) as String
        if (TextUtils.isEmpty(infos)) {
            result = false
        } else {
            // The anonymous TypeToken subclass keeps the generic List<CardBean> type at runtime,
            // so Gson builds CardBean elements rather than plain maps.
            val cardInfos = Gson().fromJson<List<CardBean>>(infos,
                    object : TypeToken<List<CardBean>>() {

                    }.type)
            if (cardInfos == null || cardInfos.size == 0) {
                result = false
            }
        }
        return result
    }

    /**
     * Returns true when either the Beijing or the Shenzhen entry holds a non-empty string.
     */
    fun isExistTrafficCard(): Boolean {
        var result = false
        // Both keys are read even when the first already matched; the cast throws if a stored
        // value is not a String.
        val beijingInfo = PSP.getSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, SPManager.DATA_STRING) as String
        if (!TextUtils.isEmpty(beijingInfo)) {
            result = true
        }
        val shenzhenInfo = PSP.getSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, SPManager.DATA_STRING) as String
        if (!TextUtils.isEmpty(shenzhenInfo)) {
            result = true
        }
        return result
    }

    /**
     * 是否打开gps
     */
    @JvmOverloads
    fun checkGPSStatus(context: Context, isShowTip: Boolean, isMaunal: Boolean = true): Boolean {
        // The GPS state is read once and returned unchanged, and the prompt below does not wait,
        // so turning GPS on from the settings screen does not alter this call's result.
        // JvmOverloads also gives Java callers a two-argument form with isMaunal set to true.
        val isOpen = DeviceUtil.checkGPSStatus(context)
        // The prompt needs all three conditions: GPS off, isShowTip and isMaunal. If any of them
        // fails, the method only reports the state.
        if (!isOpen && isShowTip && isMaunal) {
            // When no main activity is tracked (null), no dialog is shown at all.
            val activity = ActivityLifecycle.threePlusMainActivity
            activity?.runOnUiThread {
                DialogUtil.showChooseGrayGoogleDialog(activity, -1, R.string.s_public_open_gps_tip, object: DialogUtil.DialogOkCallBack {
                    override fun onClickOK() {
                        // The activity is checked again inside the OK callback because the tap can
                        // come long after the dialog appeared, when the activity may already be
                        // finishing or destroyed.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Request code 6666 lets the activity recognise the return from the
                            // location settings screen in onActivityResult.
                            activity.startActivityForResult(intent, 6666)
                        }
                    }

                })
            }
        }
        return isOpen
    }

    fun isUpdateSoftware(context: Context): Boolean {
        // Compares the stored last version code with the installed one. For example, stored 5 and
        // installed 6 give true, while equal codes give false.
        val lastCode = PSP.getLastSoftwareVersionCode()
        // If the package lookup throws, the code stays 1, and the result is then true only when
        // the stored code is below 1.
        var appCode = 1
        try {
            appCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.i(TAG, "lastSoftwareVersionCode = $lastCode")
        LogUtil.i(TAG, "mAppCode = $appCode")
        return appCode > lastCode
    }

    fun onlyMainActivityExit(context: Context, isExitAllApp: Boolean, isExitAccount: Boolean) {
        // Three exits. isExitAllApp tears everything down and ignores isExitAccount. Otherwise
        // isExitAccount logs the user out. With both false, only the save step runs and the
        // connection stays up.
        if (isExitAllApp) {
            // Closes dialogs, clears the new-version flag, stops scanning and disconnects before
            // the activity's UI and title managers are destroyed.
            AppUtil.baseCommonDestroy(context)
            if (context is BaseActivity) {
                context.uiManager?.let {
                    it.onActivityDestroy()
                    it.onDestroy()
                }
                context.titleManager?.onDestroy()
            }
            // After the Bluetooth service ends, the upload cache, remote control registration and
            // push are shut down. An EventBus message then asks for the foreground service to
            // close.
            PBluetooth.endService()
            NetUploadCache.onDestroy()

            RemoteControlManager.unregister()

            PresenterAppContext.onExitPush()
            EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CLOSE_FOREGROUND_SERVER))
        } else {
            if (isExitAccount) {
                // The save step comes before the destroy step, so the real-time heart rate is read
                // from PBluetooth before baseCommonDestroy disconnects.
                AppUtil.baseCommonSave(PBluetooth)
                AppUtil.baseCommonDestroy(context)
                PBluetooth.resetService()
                PSP.setAutoLogin(false)
                PSP.setImagePath("")
                // The third-party flag must be read before the next line resets it; only
                // third-party logins lose their stored email.
                if (PSP.getThirdPartLogin()) {
                    PSP.setEmail("")
                }
                PSP.setThirdPartLogin(false)
                // Deletes the cached avatar and temp photos; PSP serves as the PVSPCall that
                // provides the user id used in the avatar file name.
                deletePhoneFile(context, PSP)
                PublicVar.userInfo = null
            } else {
                AppUtil.baseCommonSave(PBluetooth)
            }
        }
    }

    private fun baseCommonDestroy(context: Context) {
        // Shared first step of the full-exit and logout paths in onlyMainActivityExit.
        DialogUtil.closeDialog()
        PublicVar.existNewVersion = false
        PBluetoothScan.stopScan()
        PBluetooth.disConnect()
    }

    private fun baseCommonSave(pvBluetoothCall: PVBluetoothCall) {
        // Used by the logout and plain-exit paths: stores the last live heart rate, then runs the
        // OTA check on destroy.
        DialogUtil.closeDialog()
        resetHeartRateValue(pvBluetoothCall)
        DiffUIFromCustomTypeUtil.isUpdateOTAOnDestory()
    }

    fun deletePhoneFile(context: Context, pvSpCall: PVSPCall) {
        // File.delete returns false instead of throwing when a file is missing, so each deletion
        // is independent. The avatar for user id 42 would be 42.jpg in the app files directory.
        File(context.filesDir, pvSpCall.getUserInfoId().toString() + ".jpg").delete()
        File(PublicConstant.PATH_TEMP_PHOTO_SNAP).delete()
        File(PublicConstant.PATH_TEMP_PHOTO).delete()
        File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).delete()
    }

    private fun resetHeartRateValue(pvBluetoothCall: PVBluetoothCall) {
        // Reads the live value from the Bluetooth call interface and hands it to the Int overload.
        resetHeartRateValue(pvBluetoothCall.getRealTimeHeartRateValue())
    }

    fun resetHeartRateValue(realHeartRateValue: Int): Boolean {
        // Only positive readings are kept. Zero or a negative value leaves the stored heart rate
        // and time unchanged and returns false; 72 stores 72 with the current time and returns
        // true.
        val isHeartValue = realHeartRateValue > 0
        if (isHeartValue) {
            PSP.setLastRealTimeHeartrate(realHeartRateValue)
            PSP.setLastRealHeartTime(System.currentTimeMillis())
        }
        return isHeartValue
    }

    fun showPermissionDialog(context: Context, requestCode: Int, perms: List<String>) {
        // The cast throws ClassCastException when the context is not an Activity, which both
        // EasyPermissions and AppSettingsDialog require here.
        val activity = context as Activity
        //判断是否加上不再提示的权限
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            val permissionNameByCode = getPermissionNameByCode(context, requestCode)
            val permission = StringBuilder(permissionNameByCode)

            // 如果是其他位置触发的权限
            if (requestCode < PublicConstant.PERMISSION_SENT_SMS || requestCode >= PublicConstant.PERMISSION_ALL) {
                val permissionAppendStr = returnRequirePermission(context, perms)
                permission.append(permissionAppendStr)
            }

            // The dialog carries the caller's request code, so the return from the settings screen
            // reaches the activity under that same code.
            AppSettingsDialog.Builder(activity)
                    .setTitle(context.getString(R.string.s_permission_denied_title))
                    .setRationale(permission.toString())
                    .setPositiveButton(context.getString(R.string.s_settings))
                    .setNegativeButton(context.getString(R.string.s_cancel))
                    .setRequestCode(requestCode)
                    .build()
                    .show()
        }
    }

    private fun getPermissionNameByCode(context: Context, requestCode: Int): String {
        val message: String
        // Each listed code picks its own message, and every other code falls to the
        // all-permissions text; updateAppName inserts the app name in both cases.
        when (requestCode) {
            // 34317 has no entry and, like PERMISSION_ALL, gets the all-permissions text.
            PublicConstant.PERMISSION_SENT_SMS -> message = updateAppName(context, R.string.s_permission_sms_auth)
            PublicConstant.PERMISSION_USER_LOCATION -> message = updateAppName(context, R.string.s_permission_location_auth)
            PublicConstant.PERMISSION_READ_PHONE_STATE -> message = updateAppName(context, R.string.s_permission_phone_auth)
            PublicConstant.PERMISSION_READ_CONTACTS -> message = updateAppName(context, R.string.s_permission_contact_auth)
            PublicConstant.PERMISSION_CAMERA -> message = updateAppName(context, R.string.s_permission_camera_auth)
            PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE -> message = updateAppName(context, R.string.s_permission_storage_auth)
            PublicConstant.PERMISSION_CALENDAR -> message = updateAppName(context, R.string.s_permission_calendar_auth)
            else -> message = updateAppName(context, R.string.s_permission_all_auth)
        }
        return message
    }

    /**
     * 返回该权限获取不到的功能有那些
     *
     * @param perms
     * @return
     */
    fun returnRequirePermission(context: Context, perms: List<String>): String {
        val permission = StringBuilder()
        // Slots 0 to 5 stand for storage, sms, contacts, phone, location and calendar. A slot is
        // set once its text is appended, so several permissions from one group produce a single
        // line.
        val permissionKind = BooleanArray(6)//保存权限种类是否已经提示过了
        // Example: READ_CONTACTS, WRITE_CONTACTS and CAMERA yield one contacts line, and CAMERA
        // adds nothing because it belongs to no group here.
        for (perm in perms) {
            var positionArray: Pair<Int, Int>? = null
            when (perm) {
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS -> positionArray = Pair(1, R.string.s_permission_sms)
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG -> positionArray = Pair(3, R.string.s_permission_phone)
                Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CONTACTS -> positionArray = Pair(2, R.string.s_permission_contact)
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> positionArray = Pair(4, R.string.s_permission_location)
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> positionArray = Pair(0, R.string.s_permission_storage)
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> positionArray = Pair(5, R.string.s_permission_calendar)
            }

            // Permissions outside the six groups are skipped.
            if (positionArray == null) {
                continue
            }
            if (!permissionKind[positionArray.first]) {
                // Each entry starts with a newline and a space so the lines stack under the
                // rationale text; an empty or fully unmapped perms list returns an empty string.
                permission.append("\n " + context.getString(positionArray.second))
                permissionKind[positionArray.first] = true
            }
        }
        return permission.toString()
    }

    fun updateAppName(context: Context, resId: Int): String {
        // The resource string is used as a format pattern with the app name as its only argument.
        // Surplus arguments are ignored by String.format, while a pattern asking for more
        // arguments than one throws.
        val appName = context.getString(R.string.app_name)
        val appArray = arrayOf(appName)
        return String.format(context.getString(resId), *appArray)
    }

    /**
     * The type doubles as the request code. 34317 and any unknown value fall into the else branch,
     * which requests PublicConstant.permissionArray under PERMISSION_ALL.
     */
    fun showRequestPermission(context: Context, type: Int) {
        // Each branch casts the context to Activity and asks only for its group's permissions
        // under its own code. showPermissionDialog and getPermissionNameByCode read those same
        // codes back.
        when (type) {
            PublicConstant.PERMISSION_SENT_SMS -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_sms_open),
                    PublicConstant.PERMISSION_SENT_SMS,
                    Manifest.permission.READ_SMS)

            // Coarse and fine location are requested together under the single location code.
            PublicConstant.PERMISSION_USER_LOCATION -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_location_open),
                    PublicConstant.PERMISSION_USER_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
            PublicConstant.PERMISSION_READ_CONTACTS -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_contact_open),
                    PublicConstant.PERMISSION_READ_CONTACTS,
                    Manifest.permission.READ_CONTACTS)
            PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_storage_open),
                    PublicConstant.PERMISSION_WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Phone state and call log are requested together, the same pairing as the phone group
            // in returnRequirePermission.
            PublicConstant.PERMISSION_READ_PHONE_STATE -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_phone_open),
                    PublicConstant.PERMISSION_READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)

            PublicConstant.PERMISSION_CAMERA -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_camera_open),
                    PublicConstant.PERMISSION_CAMERA,
                    Manifest.permission.CAMERA)

            PublicConstant.PERMISSION_CALENDAR -> EasyPermissions.requestPermissions(context as Activity,
                    context.getString(R.string.s_permission_calendar_open),
                    PublicConstant.PERMISSION_CALENDAR,
                    Manifest.permission.READ_CALENDAR)

            // 其他情况一次申请全部权限
            else -> EasyPermissions.requestPermissions(
                    context as Activity,
                    context.getString(R.string.app_name) + " " + context.getString(R.string.s_permission_all_open),
                    PublicConstant.PERMISSION_ALL,
                    *PublicConstant.permissionArray)
        }
    }

    fun startCamera(activity: Activity, requestCode: Int) {
        // Returns without launching when no activity handles ACTION_IMAGE_CAPTURE, and does
        // nothing when external storage is not mounted; in both cases the caller gets no
        // onActivityResult.
        if (!isHaveCame(activity, MediaStore.ACTION_IMAGE_CAPTURE)) {
            return
        }
        // 调用系统相机
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // mkdir creates only the last directory level. The photo always goes to the fixed name
            // temp_snap1.jpg, so each capture replaces the previous one.
            val imagePaths = File(Environment.getExternalStorageDirectory().toString() + File.separator
                    + PublicConstant.BASE_PTAH_NAME)
            if (!imagePaths.exists()) {
                // 不存在就创建一个path
                imagePaths.mkdir()
            }
            val imgFile = File(imagePaths, "temp_snap1.jpg")
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(activity, PublicVar.authority!!, imgFile)
                LogUtil.i(TAG, "SDK>=24相机拍摄存储的uri:" + uriForFile.scheme + ":" + uriForFile.schemeSpecificPart)
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))
            }

            activity.startActivityForResult(cameraIntent, requestCode)
        }
    }


    fun startCamera(activity: Activity, fileName: String, requestCode: Int) {
        // Same flow as the other overload, except that the caller chooses the file name inside the
        // base directory.
        if (!isHaveCame(activity, MediaStore.ACTION_IMAGE_CAPTURE)) {
            return
        }
        // 调用系统相机
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val imagePaths = File(Environment.getExternalStorageDirectory().toString() + File.separator
                    + PublicConstant.BASE_PTAH_NAME)
            if (!imagePaths.exists()) {
                // 不存在就创建一个path
                imagePaths.mkdir()
            }
            val imgFile = File(imagePaths, fileName)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(activity, PublicVar.authority!!, imgFile)
                LogUtil.i(TAG, "SDK>=24相机拍摄存储的uri:" + uriForFile.scheme + ":" + uriForFile.schemeSpecificPart)
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))
            }

            activity.startActivityForResult(cameraIntent, requestCode)
        }
    }

    fun getShareIntent(uri: Uri, position: Int): Intent {
        // The intent always shares one image stream with read permission granted. Positions 0 to 4
        // pin it to a fixed third-party component; any other position leaves it implicit.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Positions 0 and 1 target two screens of the same package. The same position numbers
        // select the toasts in showShareAppNotInstalled.
        when (position) {
            0 ->
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")

            1 ->
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")

            2 ->
                intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")

            3 ->
                intent.component = ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity")

            4 ->
                intent.component = ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity")

        }
        return intent
    }


    fun isInstalled(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        // resolveActivity returns null when nothing can handle the intent. For the explicit
        // components from getShareIntent, this means the target package or activity is absent.
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    fun showShareAppNotInstalled(context: Context, position: Int) {
        // Positions outside 0 to 4 show nothing; the cast requires an Activity context.
        val activity = context as Activity
        when (position) {
            0, 1 -> ToastUtil.showToast(activity, R.string.s_no_install_wechat)
            2 -> ToastUtil.showToast(activity, R.string.s_no_install_mobileqq)
            3 -> ToastUtil.showToast(activity, R.string.s_no_install_qzone)
            4 -> ToastUtil.showToast(activity, R.string.s_no_install_weibo)
        }
    }

    private fun isHaveCame(context: Context, intentName: String): Boolean {
        // 检测系统中是否有相机组件
        val packageManager = context.packageManager
        val cameraIntent = Intent(intentName)
        // True when at least one activity accepts the given action; startCamera uses it with
        // ACTION_IMAGE_CAPTURE.
        val activities = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
        return activities.size > 0
    }

    fun addMediaStore(context: Context, targetFile: File, path: String){
        val contentResolver = context.contentResolver
        // Capacity 5 matches the five columns put below. DATE_MODIFIED is in seconds, hence the
        // division of the millisecond clock by 1000, and File.length gives 0 if the file does not
        // exist.
        val values = ContentValues(5)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, targetFile.name)
        values.put(MediaStore.Images.Media.DATA, targetFile.path)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Images.Media.SIZE, targetFile.length())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // The row is inserted with the file's own path, and then the separate path argument is
        // scanned; the scan runs asynchronously with no completion callback.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        val filePaths = Array(size = 1) { "" }
        for (i in filePaths.indices) {
            filePaths[i] = path
        }

        MediaScannerConnection.scanFile(context, filePaths, arrayOf("image/jpeg"), null)

    }

    fun setCameraDisplayOrientation(activity: Activity,
                                    cameraId: Int): Int {
        var degree = 0//角度
        //获取摄像头信息
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        //获取当前屏幕旋转的角度
        val rotation = activity.windowManager.defaultDisplay
                .rotation

        // Screen rotation is turned into degrees; for example, ROTATION_90 gives 90.
        when (rotation) {
            Surface.ROTATION_0 -> degree = 0
            Surface.ROTATION_90 -> degree = 90
            Surface.ROTATION_180 -> degree = 180
            Surface.ROTATION_270 -> degree = 270
        }
        LogUtil.e(TAG, "-----角度是degress : $degree")
        var result: Int
        //判断前后摄像头
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360
            result = (360 - result) % 360  // compensate the mirror
            // This one model gets a fixed 270 whatever the computation above produced.
            if (Build.MODEL == "MI 5s") {
                result = 270
            }

        } else {  // back-facing
            // Back camera: rotation is subtracted from the sensor orientation, with 360 added to
            // stay non-negative. Orientation 90 with rotation 270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degree + 360) % 360
        }
        return result
    }

    fun isOpenPermission(context: Context, vararg perms: String): Boolean {
        // True only if every listed permission is currently granted.
        return EasyPermissions.hasPermissions(context, *perms)
    }

    /**
     * 关闭输入法
     *
     *
     * 关闭输入法
     *
     * @param context
     * @param et      失去焦点的EditText或者TextView
     */
    fun closeInputMethod(context: Context, et: View?) {
        val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        closeInputMethod(et, imm)
    }

    /**
     * 关闭输入法
     *
     *
     * 关闭输入法
     *
     * @param et  失去焦点的EditText或者TextView
     * @param imm InputMethodManager
     */
    fun closeInputMethod(et: View?, imm: InputMethodManager) {
        // A null view is ignored; otherwise the keyboard is hidden for the view's window token
        // with no flags.
        if (et != null) {
            imm.hideSoftInputFromWindow(et.windowToken, 0)
        }
    }

    /**
     * 开启输入法
     *
     *
     * 获取焦点的EditText
     *
     * @param context
     * @param view
     */
    fun showInputMethod(context: Context, view: View) {
        val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        showInputMethod(view, imm)
    }

    /**
     * 开启输入法
     *
     *
     * 获取焦点的EditText
     *
     * @param view
     * @param imm
     */
    fun showInputMethod(view: View?, imm: InputMethodManager) {
        if (view != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
            // closeInputMethod.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)

        }
    }

    fun getScreenWidthAndHeight(context: Context): IntArray {
        val metrics = DisplayMetrics()
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getMetrics can report a size that leaves out system decorations such as the navigation
        // bar, while getTotalHeight reads the real size. Index 0 is width and index 1 is height,
        // in pixels.
        wm.defaultDisplay.getMetrics(metrics)
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }


    fun getTotalHeight(context: Context): IntArray {

        // Stays {0, 0} when reflection fails, so a zero here means the size is unknown.
        val dpi = intArrayOf(0, 0)
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        try {
            // Display.getRealMetrics is looked up by reflection and invoked on the default
            // display; any lookup or invocation failure is printed and swallowed.
            val c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, displayMetrics)
            dpi[0] = displayMetrics.widthPixels
            dpi[1] = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dpi
    }

    fun openDocument(activity: Activity, requestCode: Int): Boolean {
        try {
            // Opens the Boxing picker in single-image mode with a placeholder drawable, through
            // this app's BoxingActivity. False means the launch threw; true only means it started.
            val config = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                    .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image)

            Boxing.of(config)
                    .withIntent(activity, BoxingActivity::class.java)
                    .start(activity, requestCode)
            return true
        } catch (e: Exception) {
            return false
        }

    }

    fun openContent(activity: Activity, requestCode: Int): Boolean {
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as a
            // stream. When no app handles it, the thrown exception is caught and false is
            // returned.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {

            return false
        }

    }

    /**
     * 获取最新的一张照片
     *
     * @param context
     * @return 返回修改时间和path组成的pair, 如果没有返回为null
     */
    fun getLatestPhoto(context: Context): Pair<Long, String>? {
        // The camera folder and the screenshot folder are queried separately, each for its single
        // newest image by DATE_MODIFIED descending, and the two candidates are then compared.
        val cameraDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera"
        val dir = screenshotsPath

        // Each selection matches the BUCKET_ID column against getBucketId of the folder path.
        val cameraBucketId = getBucketId(cameraDir)
        val dirBucketId = getBucketId(dir)

        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED)
        val cameraSelection = arrayOf(cameraBucketId)
        val screenshotsSelection = arrayOf(dirBucketId)

        var cameraPair: Pair<Long, String>? = null
        var screenshotsPair: Pair<Long, String>? = null


        //get camera photos
        var cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " = ?", cameraSelection, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC")
        // Only the first row is read; a null cursor or an empty result leaves that candidate null.
        if (cursor != null && cursor.moveToFirst()) {
            cameraPair = Pair(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)))
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
        //get screenshots
        cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " = ?", screenshotsSelection, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC")
        if (cursor != null && cursor.moveToFirst()) {
            screenshotsPair = Pair(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)))
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
        // The larger modification time wins, and a tie goes to the screenshot because the test is
        // strict. Camera 100 against screenshots 100 returns the screenshot pair; 101 against 100
        // returns the camera pair.
        if (cameraPair != null && screenshotsPair != null) {
            if (cameraPair.first > screenshotsPair.first) {
                return cameraPair
            } else {
                return screenshotsPair
            }
        } else if (cameraPair != null && screenshotsPair == null) {
            return cameraPair
        } else if (cameraPair == null && screenshotsPair != null) {
            return screenshotsPair
        } else {
            return null
        }
    }

    private fun getBucketId(path: String): String {
        // Kotlin's lowercase() uses the root locale, so the id does not change with the device
        // language; the value is the decimal string of the String hash.
        return path.lowercase().hashCode().toString()
    }


    fun getAppNameByType(context: Context, type: Byte): String {
        var appName = ""

        // Unmapped codes, such as 14, 15, 19 or anything above 21, return an empty string.
        when (type.toInt()) {
            7 -> appName = context.getString(R.string.s_wechat)
            8 -> appName = context.getString(R.string.s_Viber)
            9 -> appName = context.getString(R.string.s_Snapchat)
            10 -> appName = context.getString(R.string.s_whatsapp)
            11 -> appName = context.getString(R.string.s_mobileqq)
            12 -> appName = context.getString(R.string.s_facebook_katana)
            13 -> appName = context.getString(R.string.s_Hangouts)
            16 -> appName = context.getString(R.string.s_instagram)
            17 -> appName = context.getString(R.string.s_twitter)
            18 -> appName = context.getString(R.string.s_Linkedin)
            20 -> appName = context.getString(R.string.s_line)
            21 -> appName = context.getString(R.string.s_skype_verizon)
        }

        return appName
    }

    /**
     * 手机端退出账号
     */
    fun existAccount(psDb: PVDBCall, pvSpCall: PVSPCall) {
        // The last saved MAC is disconnected only when it is non-empty.
        val lastMac = MSP.INSTANCE.getMAC()
        if (!TextUtils.isEmpty(lastMac)) {
            MBluetooth.disConnect(lastMac)
        }

        // Login state is cleared for every account, but the account id only for third-party
        // logins.
        pvSpCall.setLogInState(false)
        if (pvSpCall.getThirdPartLogin()) {
            pvSpCall.setAccountID("")
        }
        // Reconnection is switched off before the log-out event is posted and before every device
        // is disconnected and removed.
        BleConnectHandler.INSTANCE.setIsAllowConnected(false)

        LogUtil.e(TAG, "退出账号，删除所有的提醒数据，心率设置，久坐提醒，推送通知开关，预设睡眠开关")
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_LOG_OUT))
        // Only reminder and heart-rate rows are deleted here; deleteAccount also clears sport,
        // sleep, disc setting, shortcut key and real-time sport rows.
        psDb.delAllReminder()
        psDb.delAllHeartRate()
        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
    }

    /**
     * 删除账户
     */
    fun deleteAccount(psDb: PVDBCall, pvSpCall: PVSPCall) {
        // Unlike existAccount, it changes no preferences and does not disconnect the saved MAC
        // first, and it ends the Bluetooth service and the scan at the end.
        BleConnectHandler.INSTANCE.setIsAllowConnected(false)
        LogUtil.e(TAG, "退出账号，删除所有的提醒数据，心率设置，久坐提醒，推送通知开关，预设睡眠开关")
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_LOG_OUT))
        psDb.delAllReminder()
        psDb.delAllHeartRate()
        psDb.delAllSportCache()
        psDb.delAllSleep()
        psDb.delAllDiscSetting()
        psDb.delAllShortcutWatchKeys()
        psDb.delAllRealTimeSport()
        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
        PBluetooth.endService()
        PBluetoothScan.stopScan()
    }

    /**
     * 手机端解除绑定
     */
    fun proUnpair(context: Context, pvSpCall: PVSPCall) {
        // Order matters here. The live heart rate is stored and the device disconnected while the
        // MAC is still in preferences, and the watch id and device type are copied to their
        // last-value slots before being blanked.
        BleConnectHandler.INSTANCE.setIsAllowConnected(false)
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT))
        resetHeartRateValue(PBluetooth)
        BuglyUtil.recordDeviceInfo()
        BluetoothManager.disConnect(pvSpCall.getMAC())
        // 清空前先记录上一次的设备信息
        pvSpCall.setLastWatchID(pvSpCall.getWatchID())
        pvSpCall.setLastDeviceType(pvSpCall.getDeviceType())
        pvSpCall.setDeviceType("")
        pvSpCall.setMAC("")
        pvSpCall.setDeviceName("")
        pvSpCall.setWatchID("")
        pvSpCall.setDeviceVersion("")
        pvSpCall.setIsSupportHeartRate(true)
        pvSpCall.setLastExperienceTime(0)
        pvSpCall.setIMEI("")

        PBluetooth.endService()
        PBluetoothScan.stopScan()
        DiffUIFromCustomTypeUtil.isUpdateOTAResetEmpty()
        // getDefaultAdapter returns null on devices without Bluetooth; otherwise the adapter is
        // switched off.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.disable()

        }
        PublicVar.existNewVersion = false
        // The device type config is emptied before the bind screen is opened, and every device is
        // then disconnected and removed.
        ToolUtil.setDeviceTypeConfig("")
        DiffUIFromCustomTypeUtil.goNextStartBindUI()

        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
    }

    /**
     * 校验手机号码的合法性
     */
    fun isChinaPhone(phoneNum: String): Boolean {
        // Only the length is tested, so any 11-character string passes without a digit or prefix
        // check.
        return phoneNum.length == 11
    }

    fun getBankCardByCode(cardCode: String, context: Context): CardBean? {
        // The default bean (unknown name, type -1, default background) is never returned as it
        // stands: either a prefix and a name keyword both match, or the result is null.
        val cardName = context.getString(R.string.s_unknow_bank_card)
        val cardBean = CardBean(cardCode, cardName, -1, R.mipmap.bankcard_yinlian)
        var result: CardBean? = cardBean
        val resources = context.resources
        // bank_head and bank_name are parallel arrays: the index of the matched prefix selects the
        // name, so bank_name needs at least as many entries in the same order.
        val heads = resources.getStringArray(R.array.bank_head)
        val bankNames = resources.getStringArray(R.array.bank_name)
        var isMatch = false
        // Prefixes are tried in array order and the first match ends the loop, so a longer prefix
        // has to come before a shorter one it starts with. Heads ["AB", "A"] with code "ABC9" stop
        // at index 0.
        loop@ for ((index, bankCardHead) in heads.withIndex()) {
            if (cardCode.startsWith(bankCardHead)) {
                isMatch = true
                cardBean.cardName = bankNames[index]
                // The matched name is tested against thirteen keywords in turn, each giving a
                // background drawable and a bankCardType from 1 to 13. A name that contains none
                // of them makes the result null, even though a prefix matched.
                when {
                    cardBean.cardName.contains("工商银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_icbc
                        cardBean.bankCardType = 1
                    }
                    cardBean.cardName.contains("农业银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_abc
                        cardBean.bankCardType = 2
                    }
                    cardBean.cardName.contains("中国银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_china
                        cardBean.bankCardType = 3
                    }
                    cardBean.cardName.contains("建设银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_ccb
                        cardBean.bankCardType = 4
                    }
                    cardBean.cardName.contains("邮政储蓄银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_postal
                        cardBean.bankCardType = 5
                    }
                    cardBean.cardName.contains("交通银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_communications
                        cardBean.bankCardType = 6
                    }

                    cardBean.cardName.contains("中信银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_citic
                        cardBean.bankCardType = 7
                    }
                    cardBean.cardName.contains("招商银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_merchants
                        cardBean.bankCardType = 8
                    }
                    cardBean.cardName.contains("光大银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_everbright
                        cardBean.bankCardType = 9
                    }
                    cardBean.cardName.contains("华夏银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_yinlian
                        cardBean.bankCardType = 10
                    }
                    cardBean.cardName.contains("浦东发展银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_shanghai_pudong
                        cardBean.bankCardType = 11
                    }
                    cardBean.cardName.contains("民生银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_minsheng
                        cardBean.bankCardType = 12
                    }
                    cardBean.cardName.contains("广发银行") -> {
                        cardBean.cardBgId = R.mipmap.bankcard_guangfa
                        cardBean.bankCardType = 13
                    } else -> {
                        result = null
                    }
                }
                break@loop
            }
        }
        if (!isMatch) {
            result = null
        }
        return result
    }

    fun isExistSameBankCard(cardNum: String): Boolean {
        // Empty storage gives false. Otherwise a probe bean with only cardCode set is built, and
        // contains decides by CardBean.equals, so the result depends on how that class defines
        // equality.
        val infos = PSP.getSPValue(PublicConstant.BANK_INFOS, SPManager.DATA_STRING) as String
        if (!TextUtils.isEmpty(infos)) {
            val cardInfos = Gson().fromJson<MutableList<CardBean>>(infos,
                    object : TypeToken<List<CardBean>>() {

                    }.type)
            val bean = CardBean()
            bean.cardCode = cardNum
            return cardInfos.contains(bean)
        }
        return false
    }

    /**
     * 卡信息
     */
    fun removeBankCard(cardBean: CardBean) {
        // Removes the first element equal to cardBean under CardBean.equals and writes the whole
        // list back as JSON; nothing is written when the stored string is empty.
        val infos = PSP.getSPValue(PublicConstant.BANK_INFOS, SPManager.DATA_STRING) as String
        if (!TextUtils.isEmpty(infos)) {
            val cardInfos = Gson().fromJson<MutableList<CardBean>>(infos,
                    object : TypeToken<MutableList<CardBean>>() {

                    }.type)
            cardInfos.remove(cardBean)
            PSP.setSPValue(PublicConstant.BANK_INFOS, Gson().toJson(cardInfos))
        }
    }

    fun removeTrafficCard(cardBean: CardBean) {
        // indexType 0 clears the Beijing key and any other value clears the Shenzhen key; the
        // empty string written here is what isExistTrafficCard treats as no card.
        if (cardBean.indexType == 0) {
            PSP.setSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, "")
        } else {
            PSP.setSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, "")
        }
    }

    fun saveTrafficBean(cardBean: CardBean) {
        // The same indexType rule as removeTrafficCard picks the key, so a bean saved here is
        // later removed from the same slot. The whole bean is stored as JSON, replacing any
        // earlier card in that slot.
        val key = if (cardBean.indexType == 0)
            PublicConstant.BEIJING_TRAFFIC_INFO
        else
            PublicConstant.SHENZHEN_TRAFFIC_INFO
        PSP.setSPValue(key, Gson().toJson(cardBean))
    }

    fun saveViewToPhotoFile(activity: Activity, view: View, saveListener: OnViewSaveListener) {
        // Each failure path reports onSaveFailed once and returns: directory creation failing, a
        // null bitmap, or a failed PNG write.
        val parentDir = File(PublicConstant.SHARE_PHOTO_DIR)
        // 如果目录不存在，就创建目录
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                saveListener.onSaveFailed()
                return
            }
        }
        val bitmap = ImageUtil.getBitmap(view)
        if (bitmap == null) {
            saveListener.onSaveFailed()
            return
        }
        // A random UUID name keeps each saved image from overwriting an earlier one.
        val fileName = UUID.randomUUID().toString() + ".png"
        val FilePath = File(parentDir, fileName).path
        // PNG is lossless, so the quality value of 100 does not change the output.
        if (!ImageUtil.saveBitmapToImage(bitmap, FilePath, Bitmap.CompressFormat.PNG, 100)) {
            saveListener.onSaveFailed()
            return
        }
        // The scan's completion callback is not tied to the main thread, hence the hop through
        // runOnUiThread; a null uri from the scan counts as a failure.
        MediaScannerConnection.scanFile(activity, arrayOf(FilePath), arrayOf("image/*"),
                MediaScannerConnection.OnScanCompletedListener { path, uri ->
                    // 扫描完成后回到主线程通知保存结果
                    activity.runOnUiThread { if (uri != null) saveListener.onSaveSuccess(path, uri) else saveListener.onSaveFailed() }
                })
    }

    fun updateUserInfoToWatch(pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback, pvSpCall: PVSPCall) {
        //同步设备
        pvSpCall.setSyncUserInfoToWatch(false)
        if (pvBluetoothCall.isConnect()) {
            val gender = pvSpCall.getGender()
            // Age is the difference of calendar years only, so the birthday within the year is
            // ignored. Someone born late in year Y counts as 1 on the first day of Y+1.
            val age = Calendar.getInstance().get(Calendar.YEAR) - pvSpCall.getBirthdayYear()
            val height = pvSpCall.getHeight()
            val weight = pvSpCall.getWeight()
            pvBluetoothCall.setUserInfo(pvBluetoothCallback, gender, age, height, weight)
        }
    }

    /**
     * 设置摄像头的预览参数
     *
     * @param context
     * @param camera
     * @param surfaceView
     */
    fun setCameraPreviewParams(context: Context, camera: Camera, surfaceView: CameraSurfaceView) {
        val parameters = camera.getParameters()
        // The focus mode is set on the parameters object now and reaches the camera only when one
        // of the setParameters calls below succeeds.
        parameters.focusMode = "continuous-video" // 设置相机视频录制对焦模式，此处设置的“视频模式下的连续自动对焦”
        // 设置预览尺寸
        val point = Point()
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        manager.defaultDisplay.getSize(point)
        getScreenWidthAndHeight(context)

        // The screen's y and x are swapped, so a portrait screen's long side is compared with
        // size.width. For example, a 1080 by 2340 screen gives width 2340 and height 1080.
        val width = point.y
        val height = point.x
        val supportedPreviewSizes = parameters.supportedPreviewSizes
        var previewSize: Camera.Size? = null
        if (supportedPreviewSizes != null && supportedPreviewSizes.size > 0) {
            var previewSizeTemp = supportedPreviewSizes[0]
            var mindiff = Integer.MAX_VALUE
            for (size in supportedPreviewSizes) {
                // The score is the sum of absolute differences. Against width 2340 and height
                // 1080, size 1920x1080 scores 420, while 2340x1080 scores 0 and is taken at once.
                val diff = Math.abs(width - size.width) + Math.abs(height - size.height)
                if (diff == 0) {
                    previewSize = size
                    break
                }

                if (diff < mindiff) {//找到宽高差值最小的预览尺寸
                    mindiff = diff
                    previewSizeTemp = size
                }
            }

            // Without an exact match, the lowest score wins; ties keep the earlier size because
            // the test is strict.
            if (previewSize == null) {
                previewSize = previewSizeTemp
            }
        }

        // Up to three attempts in order: the chosen size, then 1920x1080, then 1280x720. Each
        // later attempt runs only if the previous one threw; if all three fail, no new parameters
        // are applied.
        var isSetPreviewSizeFailed = true

        if (previewSize != null) {
            try {
                parameters.setPreviewSize(previewSize.width, previewSize.height)
                LogUtil.i(TAG, "previewSize.width : " + previewSize.width)
                LogUtil.i(TAG, "previewSize.height : " + previewSize.height)
                camera.parameters = parameters // 设置相机的参数
                // The surface view gets height and width swapped back, matching the swap made when
                // the screen was measured.
                surfaceView.setAspectSize(previewSize.height, previewSize.width)
                isSetPreviewSizeFailed = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (isSetPreviewSizeFailed) {
            try {
                parameters.setPreviewSize(1920, 1080)
                camera.setParameters(parameters)
                surfaceView.setAspectSize(1080, 1920)
                isSetPreviewSizeFailed = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (isSetPreviewSizeFailed) {
            try {
                parameters.setPreviewSize(1280, 720)
                camera.setParameters(parameters)
                surfaceView.setAspectSize(720, 1280)
                isSetPreviewSizeFailed = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun updateHeadPhoto(headPhotoView: SimpleDraweeView, pvSpCall: PVSPCall) {
        Log.i("个人信息", "保存的头像地址  = " + pvSpCall.getImagePath())
        val gender = pvSpCall.getGender()
        val resource: Int
        if (gender == 0) {
            resource = R.drawable.draw_layout_account
        } else {
            resource = R.drawable.draw_layout_account
        }
        //设置占位图
        headPhotoView.hierarchy.setPlaceholderImage(resource)
        if (!TextUtils.isEmpty(pvSpCall.getImagePath())) {
            headPhotoView.setImageURI(pvSpCall.getImagePath())
        } else {
            //设置手机本地的头像
            val context = headPhotoView.context
            headPhotoView.setImageURI("res://" + context.packageName + "/" + R.drawable.miband_monkey_img)
        }
    }

    fun updateHeadPhoto(headPhotoView: SimpleDraweeView, pvSpCall: PVSPCall, uri: Uri, context: Context) {
        val gender = pvSpCall.getGender()
        val resource: Int
        if (gender == 0) {
            resource = R.drawable.draw_layout_account
        } else {
            resource = R.drawable.draw_layout_account
        }
        //设置占位图
        headPhotoView.hierarchy.setPlaceholderImage(resource)
        // Loads the given uri directly, ignoring any path stored in preferences, and passes the
        // context along as the caller context for the load.
        headPhotoView.setImageURI(uri, context)
    }

    private fun mainOnDestroy() {}

    /**
     * Reports NFC as unsupported on every call.
     */
    fun isSupportNFC() = false

    fun resetNBService(context: Context, intent: Intent?, isForceClose: Boolean) {

    }
}
