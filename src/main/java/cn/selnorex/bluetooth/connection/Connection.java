/*
 * Tracks one BLE link's state and drives GATT connect attempts on Android. Every state change goes
 * through setConnectSate, which stores the code and passes it to each registered listener as
 * onConnectChangeState plus a state-specific callback. connect starts an attempt at once, while
 * autoConnect queues one on the main-thread handler and spaces attempts at least 10 seconds apart.
 * Both arm a 30-second timer that drops the state back to UNCONNECED unless CONNECTED arrives
 * first. autoConnect accepts a new attempt only from UNCONNECED or one of the three failure
 * states.
 */
package cn.selnorex.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.selnorex.bluetooth.connection.interfaces.BleConnectCallback;
import cn.selnorex.bluetooth.connection.runnable.ConnectRunnable;

import java.util.HashMap;
import java.util.Map;

public class Connection {
    private static final String TAG = Connection.class.getSimpleName();

    /**
     * 蓝牙连接超时
     * 单位 ：毫秒
     */
    private final int CONNECT_OUT_TIME = 30000;

    /**
     * 最小连接时间间隔
     * 单位 ：毫秒
     */
    private final long CONNECTION_INTERVAL = 10000;

    /**
     * 未连接
     */
    public static final int UNCONNECED = 0x00;

    /**
     * 连接中
     */
    public static final int CONNECTING = 0x01;

    /**
     * 已连接
     */
    public static final int CONNECTED = 0x02;

    /**
     * 连接开始
     */
    public static final int CONNECT_START = 0x03;

    /**
     * 连接失败
     */
    public static final int CONNECT_FAIL = 0x04;

    /**
     * 连接重试
     */
    public static final int CONNECT_RETRY = 0x05;

    /**
     * 发现Services成功
     */
    public static final int SERVICES_DISCOVERED_SUCCESS = 0x06;

    /**
     * 发现Services失败
     */
    public static final int SERVICES_DISCOVERED_FAIL = 0x07;

    /**
     * 写入描述符成功
     */
    public static final int DESCRIPTOR_WRITE_SUCCESS = 0x08;

    /**
     * 写入描述符失败
     */
    public static final int DESCRIPTOR_WRITE_FAIL = 0x09;

    /**
     * Holds one of the codes above and is assigned only through setConnectSate, so each change
     * reaches the listeners.
     */
    private int connectSate = UNCONNECED;

    /**
     * Set by the caller, and when non-null it overrides the address lookup in getBluetoothDevice.
     */
    private BluetoothDevice mBluetoothDevice;

    // 简单模式
    private int SIMPLE_MODEL = 0x01;

    // OTA更新模式
    private int OTA_MODEL = 0x01;

    // 连接模式
    private int connectModel = SIMPLE_MODEL;

    // 是否允许链接
    private boolean isAllowConnect = true;

    // 监听列表
    private HashMap<Object, BleConnectCallback> callbacks = new HashMap<Object, BleConnectCallback>();

    /**
     * Bound to the main looper, so the timeout and queued autoConnect attempts both run on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wall-clock milliseconds of the latest connectGatt call. It is 0 until the first attempt, so
     * the first autoConnect waits only 500 ms.
     */
    private long lastConnectTime = 0;

    /**
     * Posted 30 seconds after each connect attempt. When it runs, it sets UNCONNECED and notifies
     * listeners. Reaching CONNECTED removes it. Each new attempt removes the pending one
     * first, so only the latest timer stays queued.
     */
    private Runnable connectOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            setConnectSate(UNCONNECED);
        }
    };

    /**
     * Latest queued autoConnect attempt, kept so the next autoConnect can cancel it before
     * queueing its own.
     */
    private ConnectRunnable mConnectRunnable = null;

    public BluetoothDevice getBluetoothDevice(Context context, String address) {
        // The address is ignored once a device has been set; otherwise the system adapter resolves
        // it.
        return mBluetoothDevice == null ? getBluetoothAdapter(context).getRemoteDevice(address) : mBluetoothDevice;
    }

    private BluetoothAdapter getBluetoothAdapter(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.mBluetoothDevice = bluetoothDevice;
    }

    public int getConnectModel() {
        return connectModel;
    }

    public void setConnectModel(int connectModel) {
        this.connectModel = connectModel;
    }

    public boolean isConnected() {
        return connectSate == CONNECTED;
    }

    public void setConnectSate(int newSate) {
        // Only CONNECTED cancels the pending timeout; any other state leaves it queued, so it can
        // still overwrite that state with UNCONNECED later.
        if (newSate == CONNECTED) {
            mHandler.removeCallbacks(connectOutTimeRunnable);
        }
        this.connectSate = newSate;
        // Listeners are notified on every call, even when the new code equals the current one.
        notifyConnectChange(newSate);
    }

    private void notifyConnectChange(int newSate) {
        notifyCallbackChangeSate(newSate);
    }

    private void notifyCallbackChangeSate(int newsSate) {
        for (Map.Entry<Object, BleConnectCallback> entry : callbacks.entrySet()) {
            if (entry == null) {
                callbacks.remove(entry.getKey());
                continue;
            }
            // Each listener gets the raw code first, then at most one specific callback.
            // UNCONNECED and CONNECTING fall to the default branch and get nothing more.
            entry.getValue().onConnectChangeState(newsSate);
            switch (newsSate) {
                case CONNECTED:
                    entry.getValue().onConnectFinish(true);
                    break;
                case CONNECT_RETRY:
                    // Passes the stored state rather than CONNECT_RETRY, because startConnectRetry
                    // notifies without changing it; after CONNECT_FAIL, for example, listeners
                    // receive 4.
                    entry.getValue().onConnectRetry(connectSate);
                    break;
                case CONNECT_FAIL:
                    entry.getValue().onConnectFinish(false);
                    // Failure codes report through both the finish callback and onConnectFail,
                    // which is always given a null exception.
                    entry.getValue().onConnectFail(null);
                    break;
                case DESCRIPTOR_WRITE_SUCCESS:
                    entry.getValue().onDescriptorWriteFinish(true);
                    break;
                case DESCRIPTOR_WRITE_FAIL:
                    entry.getValue().onDescriptorWriteFinish(false);
                    entry.getValue().onConnectFail(null);
                    break;
                case SERVICES_DISCOVERED_SUCCESS:
                    entry.getValue().onServicesDiscoveredFinish(true);
                    break;
                case SERVICES_DISCOVERED_FAIL:
                    entry.getValue().onServicesDiscoveredFinish(false);
                    entry.getValue().onConnectFail(null);
                    break;
                case CONNECT_START:
                    entry.getValue().onConnectStart();
                    break;
                default:
                    break;
            }

        }
    }

    public void startConnectRetry() {
        // Bypasses setConnectSate, so connectSate and the timeout stay as they were.
        notifyCallbackChangeSate(CONNECT_RETRY);
    }

    public boolean isConnecting() {
        return connectSate == CONNECTING;
    }

    public boolean isAllowConnect() {
        return isAllowConnect;
    }

    public void setAllowConnect(boolean allowConnect) {
        this.isAllowConnect = allowConnect;
    }

    @NonNull
    @Override
    public String toString() {
        return "connectSate = " + connectSate + " connectModel = " + connectModel + " isAllowConnect = " + isAllowConnect;
    }

    public void registerConnectCallback(Object key, BleConnectCallback connectCallback) {
        callbacks.put(key, connectCallback);
    }

    public void unRegisterConnectCallback(Object key) {
        callbacks.remove(key);
    }

    public void removeAllCallback() {
        callbacks.clear();
    }

    public BluetoothGatt connect(Context context, BluetoothDevice bluetoothDevice, BluetoothGattCallback gattCallback) {
        // Refuses only when the state blocks an attempt and connecting is allowed. With the allow
        // flag off, the attempt proceeds from any state.
        if (!isCanConnected() && isAllowConnect()) {
            return null;
        }
        // Replacing any pending timeout before posting keeps a single 30-second timer, measured
        // from this attempt.
        mHandler.removeCallbacks(connectOutTimeRunnable);
        mHandler.postDelayed(connectOutTimeRunnable, CONNECT_OUT_TIME);
        lastConnectTime = System.currentTimeMillis();
        // The autoConnect flag given to connectGatt is false from API 19 on and true below it. The
        // TRANSPORT_LE overload is used from API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? //安卓6.0及以上版本，调用带有BluetoothDevice.TRANSPORT_LE参数的connectGatt方法进行连接。
                bluetoothDevice.connectGatt(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? false : true, gattCallback, BluetoothDevice.TRANSPORT_LE) :
                bluetoothDevice.connectGatt(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? false : true, gattCallback);
    }

    public boolean isCanConnected() {
        Log.d(TAG, "connectSate = " + connectSate);
        // CONNECTING, CONNECTED, CONNECT_START, CONNECT_RETRY and both success codes block a new
        // attempt, as does any unknown code.
        return connectSate == UNCONNECED || connectSate == CONNECT_FAIL || connectSate == SERVICES_DISCOVERED_FAIL || connectSate == DESCRIPTOR_WRITE_FAIL;
    }

    public void autoConnect(Context context, BluetoothDevice bluetoothdevice, BluetoothGattCallback bluetoothGattCallback, ConnectRunnable.ConnectCallback connectCallback) {
        if (!isCanConnected()) {
            return;
        }
        // Drops an earlier attempt still waiting in the queue, so repeated calls leave only the
        // newest one.
        mHandler.removeCallbacks(mConnectRunnable);
        mConnectRunnable = new ConnectRunnable(context, bluetoothdevice, bluetoothGattCallback, connectCallback) {
            @Override
            public void run() {
                // The timer and timestamp are set when the attempt actually runs, not when it was
                // queued.
                mHandler.removeCallbacks(connectOutTimeRunnable);
                mHandler.postDelayed(connectOutTimeRunnable, CONNECT_OUT_TIME);
                lastConnectTime = System.currentTimeMillis();
                BluetoothGatt bluetoothGatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? //安卓6.0及以上版本，调用带有BluetoothDevice.TRANSPORT_LE参数的connectGatt方法进行连接。
                        bluetoothdevice.connectGatt(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? false : true, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE) :
                        bluetoothdevice.connectGatt(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? false : true, bluetoothGattCallback);
                if (connectCallback != null) {
                    // The gatt, which may be null, goes only to the per-call callback; this path
                    // never changes connectSate.
                    connectCallback.onConnectResult(bluetoothGatt);
                }
            }
        };
        // The delay is what remains of the 10-second interval since the last attempt, otherwise
        // 500 ms. With the last attempt 3000 ms ago, abs(10000 - now + last) gives 10000 - 3000 =
        // 7000 ms.
        mHandler.postDelayed(mConnectRunnable, System.currentTimeMillis() - lastConnectTime < CONNECTION_INTERVAL ? Math.abs(CONNECTION_INTERVAL - System.currentTimeMillis() + lastConnectTime) : 500);
    }
}
