/*
 * Holds the context, device, GATT callback and result callback for one connect attempt. Its own
 * run does nothing; Connection.autoConnect subclasses it anonymously with the actual connectGatt
 * call. ConnectCallback then receives the resulting BluetoothGatt, which may be null.
 */
package cn.selnorex.bluetooth.connection.runnable;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public class ConnectRunnable implements Runnable {
    private Context context;
    private BluetoothDevice bluetoothdevice;
    private BluetoothGattCallback bluetoothGattCallback;
    private ConnectCallback mConnectCallback;

    public ConnectRunnable(Context context, BluetoothDevice bluetoothDevice, BluetoothGattCallback bluetoothGattCallback,ConnectCallback connectCallback) {
        this.context = context;
        this.bluetoothdevice = bluetoothDevice;
        this.bluetoothGattCallback = bluetoothGattCallback;
        this.mConnectCallback = connectCallback;
    }

    @Override
    public void run() {

    }

    public interface ConnectCallback {
        void onConnectResult(BluetoothGatt bluetoothGatt);
    }
}
