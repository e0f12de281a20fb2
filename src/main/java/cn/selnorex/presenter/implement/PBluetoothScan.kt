/*
 * Passes scan start and stop straight to MBluetoothScan and keeps no state of its own, so each
 * call's behaviour is decided there.
 */
package cn.selnorex.presenter.implement

import cn.selnorex.bluetoothscan.implement.MBluetoothScan
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack

/**
 * 扫描手环的 Presenter 门面（MBluetoothScan）
 */
object PBluetoothScan {

    /**
     * 扫到的手环经 onLeScan 在主线程回调，一段时间后自动停止（onStopScan）
     */
    fun startScan(callBack: IBluetoothScanResultCallBack) {
        MBluetoothScan.startScan(callBack)
    }

    fun stopScan() {
        MBluetoothScan.stopScan()
    }
}
