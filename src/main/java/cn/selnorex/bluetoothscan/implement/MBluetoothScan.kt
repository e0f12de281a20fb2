/*
 * Keeps at most one scan at a time, and a non-null callBack means a scan is running. Results hop
 * to the main thread and reach callBack until stopScan clears it. getAdapter needs
 * BluetoothScanAppContext.init to have run first.
 */
package cn.selnorex.bluetoothscan.implement

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.selnorex.bluetoothscan.BluetoothLeDevice
import cn.selnorex.bluetoothscan.BluetoothScanAppContext
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack

/**
 * BLE 扫描：一次只有一个扫描，扫描 SCAN_PERIOD 后自动停止并回调 onStopScan(false)。
 * 每个广播都回调 onLeScan(手环, rssi, 广播数据的有效长度)，在主线程回调；
 * 新固件的手环广播数据不为空（界面据此区分新旧固件）。stopScan() 停止时不再回调。
 */
object MBluetoothScan {
    private const val TAG = "MBluetoothScan"

    /** 一次扫描的时长（毫秒） */
    const val SCAN_PERIOD = 10000L

    private val handler = Handler(Looper.getMainLooper())
    private var callBack: IBluetoothScanResultCallBack? = null

    /**
     * Each result is posted to the main-thread handler, so onFound reads callBack on the same
     * thread as the timeout.
     */
    private val leScanCallback = BluetoothAdapter.LeScanCallback { device: BluetoothDevice, rssi: Int, scanRecord: ByteArray? ->
        handler.post { onFound(device, rssi, scanRecord) }
    }

    private val stopRunnable = Runnable {
        // Reads callBack before stopScan nulls it, so the timeout can still report
        // onStopScan(false) to the owner of the scan.
        val current = callBack
        stopScan()
        current?.onStopScan(false)
    }

    fun startScan(callBack: IBluetoothScanResultCallBack) {
        // Ends any earlier scan without notifying its callback.
        stopScan()
        val adapter = getAdapter()
        if (adapter == null || !adapter.isEnabled) {
            Log.e(TAG, "蓝牙未开启，不能扫描")
            callBack.onStopScan(false)
            return
        }
        // Set before startLeScan, so that on the failure path stopRunnable finds the callback and
        // reports onStopScan(false) after onStart.
        this.callBack = callBack
        callBack.onStart()
        if (!adapter.startLeScan(leScanCallback)) {
            Log.e(TAG, "扫描启动失败")
            stopRunnable.run()
            return
        }
        handler.postDelayed(stopRunnable, SCAN_PERIOD)
    }

    fun stopScan() {
        handler.removeCallbacks(stopRunnable)
        // With no active scan there is nothing to stop; clearing callBack also drops results still
        // queued on the handler.
        if (callBack == null) {
            return
        }
        callBack = null
        getAdapter()?.let {
            if (it.isEnabled) it.stopLeScan(leScanCallback)
        }
    }

    private fun onFound(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) {
        callBack?.onLeScan(BluetoothLeDevice(device), rssi, recordLength(scanRecord))
    }

    /**
     * 广播数据中各段（长度 + 内容）的总长度，到长度为 0 的段为止（其后为补齐的 0）
     */
    private fun recordLength(scanRecord: ByteArray?): Int {
        if (scanRecord == null) {
            return 0
        }
        var position = 0
        // Example: bytes 02 01 06 03 FF 01 02 00 stop at index 7, giving 7. minOf clamps the
        // result when a length byte points past the end.
        while (position < scanRecord.size && scanRecord[position].toInt() != 0) {
            position += (scanRecord[position].toInt() and 0xFF) + 1
        }
        return minOf(position, scanRecord.size)
    }

    private fun getAdapter(): BluetoothAdapter? =
        (BluetoothScanAppContext.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
}
