/*
 * Process-wide entry point for BLE connecting. The single enum constant owns one Connection and
 * passes state, mode, permission, listener and device calls straight through to it. Only connect
 * adds logic of its own: it gates the attempt on bond state and the allow flag, then records
 * CONNECT_START or UNCONNECED from the result, which also notifies every registered listener.
 * Callers reach everything through INSTANCE, so they all share the same state, timers and listener
 * map.
 */
package cn.selnorex.bluetooth.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import cn.selnorex.bluetooth.connection.interfaces.BleConnectCallback;
import cn.selnorex.bluetooth.connection.runnable.ConnectRunnable;

public enum BleConnectHandler {

    INSTANCE;

    private static final String TAG = BleConnectHandler.class.getSimpleName();

    /**
     * Shared by every caller of INSTANCE, and its state decides whether later connect and
     * autoConnect calls go ahead.
     */
    private Connection mConnection = new Connection();

    public void setIsAllowConnected(Boolean isAllowConnect) {
        mConnection.setAllowConnect(isAllowConnect);
    }

    public boolean isAllowConnected() {
        Log.d(TAG, mConnection.toString());
        return mConnection.isAllowConnect();
    }

    public void setConnectState(int connectState) {
        mConnection.setConnectSate(connectState);
    }

    public void setConnectModel(int connectModel) {
        mConnection.setConnectModel(connectModel);
    }

    public BluetoothGatt connect(Context context, BluetoothDevice bluetoothDevice, BluetoothGattCallback gattCallback) {
        Log.e(TAG, "connect - > " + bluetoothDevice.getBondState());
        // Bonded or bonding devices are skipped entirely, so the method returns null without
        // touching state or notifying anyone.
        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE && isAllowConnected()) {
            Log.e(TAG, "connect - > 允许调用connectGatt");
            BluetoothGatt bluetoothGatt = mConnection.connect(context, bluetoothDevice, gattCallback);
            if (bluetoothGatt != null) {
                mConnection.setConnectSate(Connection.CONNECT_START);
            } else {
                // Connection.connect also returns null when its state blocks a new attempt, so a
                // refused attempt lands here and resets the state to UNCONNECED, notifying
                // listeners.
                mConnection.setConnectSate(Connection.UNCONNECED);
            }
            return bluetoothGatt;
        }
        return null;
    }

    public void autoConnect(Context context, BluetoothDevice bluetoothDevice, BluetoothGattCallback gattCallback, ConnectRunnable.ConnectCallback connectCallback) {
        mConnection.autoConnect(context, bluetoothDevice, gattCallback, connectCallback);
    }

    public void startConnectRetry() {
        mConnection.startConnectRetry();
    }

    public void registerConnectCallback(Object object, BleConnectCallback callback) {
        mConnection.registerConnectCallback(object, callback);
    }

    public void unRegisterConnectCallback(Object object) {
        mConnection.unRegisterConnectCallback(object);
    }

    public void removeAllCallback() {
        mConnection.removeAllCallback();
    }

    public BluetoothDevice getBluetoothDevice(Context context, String address) {
        return mConnection.getBluetoothDevice(context, address);
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mConnection.setBluetoothDevice(bluetoothDevice);
    }

}
