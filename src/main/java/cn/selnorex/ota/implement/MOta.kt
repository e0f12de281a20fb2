/*
 * Runs a firmware update over a separate OTA connection. enterModeAndUpdate sends
 * ENTER_UPDATE_MODE over the app's link and, on success, drops that link and calls update. update
 * reads the non-empty paths, opens a Device to the address and starts the OTA once services are
 * discovered. State callbacks report progress and call finish, which disconnects, clears device
 * and callback, and reports the result once.
 */
package cn.selnorex.ota.implement

import android.bluetooth.BluetoothAdapter
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback
import cn.selnorex.bluetooth.protocol.Leaf
import cn.selnorex.bluetooth.util.LogUtil
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.telink.controller.Device
import cn.selnorex.ota.util.OtaAppContext
import java.io.File

/**
 * Nordic 方式的升级（L38I、旧 L42A）：手环收到升级模式命令（0x0E）后只提供升级服务；
 * 应用断开自己的连接，用单独的升级连接（Device）依次发送触摸、心率、脂肪秤、图片、Nordic 固件。
 * 进度为百分比：先 curUpdateMax(100)，再 curUpdateProgress(0..100)，最后 updateResult。
 */
object MOta {
    private const val TAG = "MOta"

    /** 升级模式设置 0x0E/0x71，内容 1 = 进入升级模式 */
    private val ENTER_UPDATE_MODE = byteArrayOf(0x6F, 0x0E, 0x71, 0x01, 0x00, 0x01, 0x8F.toByte())

    private var device: Device? = null
    private var callback: IUpdateProgressCallBack? = null

    /**
     * 先让已连接的手环进入升级模式，再升级
     */
    fun enterModeAndUpdate(
        mac: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
        picturePath2: String?, nordicPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?
    ) {
        // A missing address fails at once without contacting the band.
        if (mac.isNullOrEmpty()) {
            iUpdateProgressCallBack?.updateResult(false)
            return
        }
        LogUtil.i(TAG, "手环进入升级模式 $mac")
        MBluetooth.sendCustomLeaf(object : IBluetoothResultCallback {
            override fun onSuccess(mac: String, leaf: Leaf) {
                // 应用的连接不再需要（也不再自动重连），手环改用升级连接
                MBluetooth.disConnect(mac)
                update(mac, touchPanelPath, heartRatePath, freeScalePath, picturePath, picturePath2, nordicPath, iUpdateProgressCallBack)
            }

            override fun onFail(mac: String, errorCode: Int, leaf: Leaf) {
                LogUtil.e(TAG, "进入升级模式失败 $errorCode")
                iUpdateProgressCallBack?.updateResult(false)
            }
        }, ENTER_UPDATE_MODE, true, true, 2, arrayOf(mac))
    }

    /**
     * 升级已处于升级模式的手环（mac 为它的地址）；为空的路径略过
     */
    fun update(
        mac: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
        picturePath2: String?, nordicPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?
    ) {
        // Any running update is ended first and reports failure to its own callback before the new
        // callback is stored.
        end()
        callback = iUpdateProgressCallBack
        // The order is fixed: touch panel, heart rate, scale, picture, picture 2, firmware; empty
        // paths are left out.
        val paths = listOf(touchPanelPath, heartRatePath, freeScalePath, picturePath, picturePath2, nordicPath).filter { !it.isNullOrEmpty() }
        // A missing or empty file gives null here and fails the whole update below, not just that
        // file.
        val images = paths.map { File(it!!).takeIf { file -> file.length() > 0 }?.readBytes() }
        // checkBluetoothAddress accepts only upper-case colon-separated addresses such as
        // 00:11:22:AA:BB:CC.
        if (mac.isNullOrEmpty() || !BluetoothAdapter.checkBluetoothAddress(mac) || images.isEmpty() || images.contains(null)) {
            LogUtil.e(TAG, "没有可升级的文件或地址无效：$mac $paths")
            finish(false)
            return
        }
        LogUtil.i(TAG, "升级 $mac : $paths")
        val ota = Device(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null, 0)
        ota.setCallback(object : Device.Callback() {
            override fun onConnected(device: Device) {
            }

            override fun onDisconnected(device: Device) {
                // Disconnects from an older Device are ignored, so they cannot end a newer update.
                if (device === this@MOta.device) {
                    finish(false)
                }
            }

            override fun onServicesDiscovered(device: Device) {
                // Progress is a percentage, and the images go out in the path order above.
                callback?.curUpdateMax(100)
                device.startOta(*images.map { it!! }.toTypedArray())
            }

            override fun onOtaStateChanged(device: Device, state: Int) {
                // Any state other than progress or success is treated as failure.
                when (state) {
                    Device.STATE_PROGRESS -> callback?.curUpdateProgress(device.otaProgress)
                    Device.STATE_SUCCESS -> finish(true)
                    else -> finish(false)
                }
            }
        })
        device = ota
        ota.connect(OtaAppContext.context)
    }

    private fun finish(result: Boolean) {
        LogUtil.i(TAG, "升级结果 $result")
        device?.disconnect()
        device = null
        // The callback is taken and cleared before it is called, so it receives at most one
        // result.
        val iUpdateProgressCallBack = callback
        callback = null
        iUpdateProgressCallBack?.updateResult(result)
    }

    /**
     * 不再回调进度与结果
     */
    fun clearCallback() {
        callback = null
    }

    /**
     * 结束正在进行的升级，还有回调时报告失败
     */
    fun end() {
        // With no update running, nothing is reported.
        if (device != null) {
            finish(false)
        }
    }
}
