/*
 * Single-method predicate that selects which Bluetooth devices a query keeps.
 */
package cn.selnorex.presenter.util;

import android.bluetooth.BluetoothDevice;

/**
 * BluetoothDevice Filter
 * <p>
 */
public interface BluetoothDeviceFilter {

    boolean accept(BluetoothDevice device);
}
