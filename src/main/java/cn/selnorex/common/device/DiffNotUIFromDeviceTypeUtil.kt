/*
 * Handles firmware updates and data sync differently for each device type, without touching the
 * UI, using the type returned by DiffUIFromDeviceTypeUtil. updateOTA first blanks every firmware
 * path whose file is missing, writing the result back into the caller's OTAPathVersion. It then
 * reports whether anything is left to flash. For "VIBE" and "HR" it checks the nordic and
 * freeScale paths, for other types the apollo path, and for every type the pictures, touch panel
 * and heart rate. updateActivityOrder chooses which sync flags go to syncBluetoothData.
 */
package cn.selnorex.common.device

import android.text.TextUtils
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import java.io.File

/**
 * @description 在非UI的情况下，针对不同的项目做不同的处理
 */
object DiffNotUIFromDeviceTypeUtil {
    private var TAG: String = "DiffNotUIFromDeviceType"

    /**
     * 对ota的路径进行首要筛选
     */
    fun updateOTA(serverOTAPathVersion: OTAPathVersion): Boolean {
        serverOTAPathVersion.apolloPath = checkPath(serverOTAPathVersion.apolloPath)
        serverOTAPathVersion.touchPanelPath = checkPath(serverOTAPathVersion.touchPanelPath)
        serverOTAPathVersion.heartRatePath = checkPath(serverOTAPathVersion.heartRatePath)
        serverOTAPathVersion.nordicPath = checkPath(serverOTAPathVersion.nordicPath)
        serverOTAPathVersion.freeScalePath = checkPath(serverOTAPathVersion.freeScalePath)

        // Example: for "VIBE" with only apolloPath still non-empty, none of the checked paths
        // remain, so the method returns false even though that file exists.
        when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            "VIBE", "HR" -> {
                if (TextUtils.isEmpty(serverOTAPathVersion.nordicPath)
                        && TextUtils.isEmpty(serverOTAPathVersion.freeScalePath)
                        && (serverOTAPathVersion.picturePathArray == null || serverOTAPathVersion.picturePathArray.size == 0)
                        && TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath)
                        && TextUtils.isEmpty(serverOTAPathVersion.heartRatePath)) {
                    return false
                }
            }
            else -> if (TextUtils.isEmpty(serverOTAPathVersion.apolloPath)
                    && (serverOTAPathVersion.picturePathArray == null || serverOTAPathVersion.picturePathArray.size == 0)
                    && TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath)
                    && TextUtils.isEmpty(serverOTAPathVersion.heartRatePath)) {
                return false
            }
        }

        LogUtil.i(TAG, "OTAPathVersion: $serverOTAPathVersion")

        return true
    }

    /**
     * An empty path, or one naming no existing file, becomes empty, so the later emptiness checks
     * mean nothing usable is there.
     */
    private fun checkPath(path: String): String {
        return if (TextUtils.isEmpty(path) || !File(path).exists()) {
            ""
        } else path
    }

    /**
     * ActivityOrder需要使用的同步数据
     */
    fun updateActivityOrder(pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        LogUtil.e(TAG, "updateActivityOrder : ${DiffUIFromDeviceTypeUtil.returnDeviceType()}")
        when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            "HR" -> {
                LogUtil.e(TAG, "DeviceType.L38I_HR")
                // The flags are joined with bitwise or, so one sync call asks for heart rate, unit
                // and sport/sleep mode together.
                pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_SPORT_SLEEP_MODE)
            }
            "VIBE" -> {
                LogUtil.e(TAG, "DeviceType.L42A_VIBE")
                pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_SPORT_SLEEP_MODE)
            }
            else -> {
                LogUtil.e(TAG, "else  -  else")
                // Any type other than "HR" and "VIBE", including an empty one, asks for battery
                // and device version instead of sport/sleep mode.
                pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_BATTERY or PVBluetoothCall.SYNC_TYPE_GET_DEVICE_VERSION)
            }
        }
    }
}
