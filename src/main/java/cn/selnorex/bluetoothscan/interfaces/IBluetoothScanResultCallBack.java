/*
 * Listener a Bluetooth LE scan reports to: when it starts, each device found with its RSSI and
 * record length, and when it stops.
 */
package cn.selnorex.bluetoothscan.interfaces;

import cn.selnorex.bluetoothscan.BluetoothLeDevice;

public interface IBluetoothScanResultCallBack {
    void onStart();

    void onLeScan(BluetoothLeDevice bluetoothLeDevice, int rssi, int scanRecordLength);

    /**
     * Scan over,Select initiative connect bluetooth
     */
    void onStopScan(boolean isConnectBle);

}
