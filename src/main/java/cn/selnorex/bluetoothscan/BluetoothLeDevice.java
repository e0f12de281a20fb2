/*
 * Snapshots a scanned device's name and address at construction; getName can return null when the
 * device advertises no name.
 */
package cn.selnorex.bluetoothscan;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的一个手环：广播的名称与 MAC 地址
 */
public class BluetoothLeDevice {
    private final String name;
    private final String address;

    public BluetoothLeDevice(BluetoothDevice device) {
        this.name = device.getName();
        this.address = device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
