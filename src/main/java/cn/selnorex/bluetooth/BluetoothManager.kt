/*
 * Thin facade over BluetoothLeService's static calls, taking the app context from
 * BluetoothAppContext. checkBluetoothLeService either starts the service or, when it already runs,
 * asks it to connect the bonded band, and the other methods pass their MAC straight through.
 */
package cn.selnorex.bluetooth

import android.content.Intent
import cn.selnorex.bluetooth.util.LogUtil

/**
 * 蓝牙模块对外的连接管理：启动 / 停止 BluetoothLeService，按 MAC 断开、移除手环
 */
object BluetoothManager {
    private const val TAG = "BluetoothManager"

    /** 正在升级固件时为 true，期间 NetOTA 不再检查版本 */
    @JvmField
    var isOTANow = false

    /**
     * 服务没有运行时启动它；已运行时连接已绑定的手环
     */
    fun checkBluetoothLeService() {
        if (BluetoothLeService.isRunning()) {
            BluetoothLeService.connectBondedDevice()
            return
        }
        LogUtil.i(TAG, "启动 BluetoothLeService")
        val context = BluetoothAppContext.context
        context.startService(Intent(context, BluetoothLeService::class.java))
    }

    fun stopBluetoothLeService() {
        val context = BluetoothAppContext.context
        context.stopService(Intent(context, BluetoothLeService::class.java))
        // Connections are dropped after the stop request is issued, through the static call rather
        // than a service instance.
        BluetoothLeService.disconnectAll()
    }

    fun isConnect(mac: String?): Boolean = BluetoothLeService.isConnect(mac)

    fun disConnect(mac: String?) {
        BluetoothLeService.disconnect(mac)
    }

    fun disconnectAll() {
        BluetoothLeService.disconnectAll()
    }

    fun removeDevice(mac: String?) {
        BluetoothLeService.removeDevice(mac)
    }

    fun removeAllDevice() {
        BluetoothLeService.removeAllDevice()
    }
}
