/*
 * Keeps one device object per MAC in deviceMap and moves it through ordered states from
 * disconnected, through connecting, connected and discovered, to ready; the code compares these
 * states as numbers. connect opens GATT through BleConnectHandler and arms a 30-second timeout.
 * DeviceGattCallback posts each GATT event to the main thread, where discovery, the notify
 * descriptor write and data handling take place and MBluetooth is told of each stage.
 * onDisconnected is the shared teardown: it closes the GATT, reports the new state, and reconnects
 * while isAutoReconnect is set.
 */
package cn.selnorex.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.selnorex.bluetooth.connection.BleConnectHandler;
import cn.selnorex.bluetooth.connection.Connection;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.BleBindStateListener;
import cn.selnorex.bluetooth.mode.BleBindStateInfo;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 手环的 GATT 连接：连接、发现 6006 服务、打开 8002 通知、写 8001、接收通知，断开后自动重连。
 * 服务启动时自动连接已绑定的手环（mBleBindStateListener）。GATT 回调统一转到主线程处理。
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public static final UUID UUID_SERVICE = UUID.fromString("00006006-0000-1000-8000-00805f9b34fb");
    /** 手机写命令 */
    public static final UUID UUID_CHARACTERISTIC_WRITE = UUID.fromString("00008001-0000-1000-8000-00805f9b34fb");
    /** 手环应答与主动上报 */
    public static final UUID UUID_CHARACTERISTIC_NOTIFY = UUID.fromString("00008002-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    /** 新 L42A 的升级服务（1531 数据、1532 写回调） */
    public static final UUID UUID_1530_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    /** 升级命令与应答（写、通知） */
    public static final UUID UUID_CHARACTERISTIC_1531 = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    /** 升级数据（无需确认的写入） */
    public static final UUID UUID_CHARACTERISTIC_1532 = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /** 新 L28T 的遥控服务（拍照、查找手机） */
    public static final UUID UUID_REMOTE_SERVICE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");

    /** 连接超时（毫秒）：超时后按断开处理 */
    private static final long CONNECT_TIME_OUT = 30000;

    public static boolean isOpenCamera = false;
    /**
     * connect creates the entries, and only removeDevice takes one out, so a disconnected device
     * stays here for reconnecting.
     */
    public static Map<String, SelnoRexDevice> deviceMap = new ConcurrentHashMap<>();
    /** 最近一次连接状态变化，日志用 */
    public static String ConnectionChangeState = "";
    public static BleBindStateListener mBleBindStateListener;

    private static boolean isRunning = false;
    /**
     * Holds the last value parsed from a heart-rate measurement notification; disconnecting does
     * not reset it.
     */
    private static int realTimeHeartRate = 0;
    /**
     * GATT callbacks, timeouts and reconnects run on this main-thread handler. Each device object
     * is the message token, so one device's timeout can be cancelled without touching the others.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        LogUtil.i(TAG, "服务已开启");
        EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.START_SERVICE_SUCCESS));
        connectBondedDevice();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectBondedDevice();
        // START_STICKY asks the system to restart the service after it is killed, which connects
        // the bonded band again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // disconnect clears isAutoReconnect, so stopping the service does not start reconnects.
        disconnectAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; other code uses its static methods instead.
        return null;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static int getRealTimeHeartRate() {
        return realTimeHeartRate;
    }

    /**
     * 连接已绑定的手环（没有绑定时什么也不做）
     */
    public static void connectBondedDevice() {
        // With no listener, or with no saved MAC, nothing is connected.
        BleBindStateInfo info = mBleBindStateListener == null ? null : mBleBindStateListener.getBondedInfo();
        if (info != null && !TextUtils.isEmpty(info.mac)) {
            connect(info.mac);
        }
    }

    /**
     * 连接手环；已连接或正在连接时直接返回 true
     */
    public static boolean connect(String mac) {
        Context context = BluetoothAppContext.INSTANCE.getContext();
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter == null || !adapter.isEnabled() || TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            LogUtil.e(TAG, "蓝牙未开启或 mac 无效，不能连接 " + mac);
            return false;
        }
        SelnoRexDevice device = deviceMap.get(mac);
        if (device == null) {
            device = new SelnoRexDevice(mac);
            deviceMap.put(mac, device);
        }
        // The flag is set before the state check, so calling connect on a device that is already
        // linked or connecting turns reconnecting back on.
        device.isAutoReconnect = true;
        // Any state other than disconnected means a link exists or is in progress, so no second
        // GATT is opened.
        if (device.state != SelnoRexDevice.STATE_DISCONNECTED) {
            return true;
        }
        device.bluetoothDevice = adapter.getRemoteDevice(mac);
        device.state = SelnoRexDevice.STATE_CONNECTING;
        // The timeout is armed before the GATT call. If the call returns null, autoConnect arms it
        // again.
        armConnectTimeout(device);
        BluetoothGatt gatt = BleConnectHandler.INSTANCE.connect(context, device.bluetoothDevice, new DeviceGattCallback(mac));
        if (gatt != null) {
            device.bluetoothGatt = gatt;
            return true;
        }
        // 已配对的手环 connect 不处理，改为延时连接
        return autoConnect(device);
    }

    private static boolean autoConnect(final SelnoRexDevice device) {
        // When BleConnectHandler refuses, the device goes back to disconnected and its timeout is
        // cancelled, so no timeout is reported for an attempt that never started.
        if (!BleConnectHandler.INSTANCE.isAllowConnected()) {
            device.state = SelnoRexDevice.STATE_DISCONNECTED;
            mHandler.removeCallbacksAndMessages(device);
            return false;
        }
        device.state = SelnoRexDevice.STATE_CONNECTING;
        armConnectTimeout(device);
        BleConnectHandler.INSTANCE.autoConnect(BluetoothAppContext.INSTANCE.getContext(), device.bluetoothDevice,
                new DeviceGattCallback(device.mac), bluetoothGatt -> {
                    // The GATT arrives later, and it is kept only while the device is still
                    // connecting. A result that comes after a timeout or a manual disconnect is
                    // not attached.
                    if (bluetoothGatt != null && device.state == SelnoRexDevice.STATE_CONNECTING) {
                        device.bluetoothGatt = bluetoothGatt;
                    }
                });
        return true;
    }

    private static void armConnectTimeout(final SelnoRexDevice device) {
        // Removing everything with the device token first leaves at most one pending timeout per
        // device.
        mHandler.removeCallbacksAndMessages(device);
        mHandler.postAtTime(() -> {
            // Only the stages between disconnected and ready count as stuck. If ready is not
            // reached 30000 ms after arming, ACTION_GATT_TIMEOUT is posted and onDisconnected runs
            // with GATT_FAILURE, which may reconnect.
            if (device.state > SelnoRexDevice.STATE_DISCONNECTED && device.state < SelnoRexDevice.STATE_READY) {
                LogUtil.e(TAG, "连接超时 " + device.mac);
                EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_TIMEOUT, device.mac));
                onDisconnected(device, BluetoothGatt.GATT_FAILURE);
            }
        }, device, android.os.SystemClock.uptimeMillis() + CONNECT_TIME_OUT);
    }

    /**
     * 主动断开：不再自动重连
     */
    public static void disconnect(String mac) {
        SelnoRexDevice device = mac == null ? null : deviceMap.get(mac);
        if (device == null) {
            return;
        }
        // The flag is cleared first so that the onDisconnected that follows does not reconnect.
        device.isAutoReconnect = false;
        // With a live link, gatt.disconnect lets the disconnected callback run the teardown. While
        // still connecting, the teardown runs here directly.
        if (device.bluetoothGatt != null && device.state >= SelnoRexDevice.STATE_CONNECTED) {
            device.bluetoothGatt.disconnect();
        } else if (device.state != SelnoRexDevice.STATE_DISCONNECTED) {
            onDisconnected(device, BluetoothGatt.GATT_SUCCESS);
        }
    }

    public static void disconnectAll() {
        // The loop walks a copy of the keys, so disconnect calls that change deviceMap do not
        // affect it.
        for (String mac : new ArrayList<>(deviceMap.keySet())) {
            disconnect(mac);
        }
    }

    public static void removeDevice(String mac) {
        disconnect(mac);
        if (mac != null) {
            // The entry is removed before the disconnected callback can arrive. That callback
            // would then find no device, so a link still up is torn down here at once.
            SelnoRexDevice device = deviceMap.remove(mac);
            if (device != null && device.state != SelnoRexDevice.STATE_DISCONNECTED) {
                onDisconnected(device, BluetoothGatt.GATT_SUCCESS);
            }
        }
    }

    public static void removeAllDevice() {
        for (String mac : new ArrayList<>(deviceMap.keySet())) {
            removeDevice(mac);
        }
    }

    public static boolean isConnect(String mac) {
        SelnoRexDevice device = mac == null ? null : deviceMap.get(mac);
        return device != null && device.isReady();
    }

    /**
     * This does nothing for a MAC not yet in deviceMap, and a later connect sets the flag back to
     * true.
     */
    public static void setAutoReconnect(String mac, boolean isAutoReconnect) {
        SelnoRexDevice device = mac == null ? null : deviceMap.get(mac);
        if (device != null) {
            device.isAutoReconnect = isAutoReconnect;
        }
    }

    /**
     * 把一条帧写到手环的 8001，写完（含分包）后回调 MBluetooth.onWriteComplete
     */
    public static boolean write(String mac, byte[] frame, int sendType) {
        SelnoRexDevice device = deviceMap.get(mac);
        if (device == null || !device.isReady()) {
            return false;
        }
        // Frames are sent only once the device is ready. The rest of a frame split into packets
        // goes out from onCharacteristicWrite.
        return device.write(frame, sendType);
    }

    private static BluetoothAdapter getAdapter(Context context) {
        android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private static void setState(String mac, int status, int connectState, String text) {
        // Each change overwrites ConnectionChangeState, so it keeps only the latest one.
        ConnectionChangeState = mac + " " + text + " status=" + status;
        BleConnectHandler.INSTANCE.setConnectState(connectState);
    }

    private static void onDisconnected(SelnoRexDevice device, int status) {
        // Cancelling the timeout first stops it from tearing this device down a second time.
        mHandler.removeCallbacksAndMessages(device);
        // wasLinked separates a lost link, reported as UNCONNECED with disconnect events, from a
        // connect that never linked, reported only as CONNECT_FAIL.
        boolean wasLinked = device.state >= SelnoRexDevice.STATE_CONNECTED;
        device.state = SelnoRexDevice.STATE_DISCONNECTED;
        device.clearPackets();
        if (device.bluetoothGatt != null) {
            device.bluetoothGatt.close();
            device.bluetoothGatt = null;
        }
        setState(device.mac, status, wasLinked ? Connection.UNCONNECED : Connection.CONNECT_FAIL, "断开");
        MBluetooth.INSTANCE.onDisconnected(device.mac);
        if (wasLinked) {
            EventBus.getDefault().post(new BluetoothMessage(status == BluetoothGatt.GATT_SUCCESS ?
                    BluetoothMessage.ACTION_GATT_DISCONNECTED : BluetoothMessage.ACTION_GATT_DISCONNECTED_EXCEPTION, device.mac));
            // A second post sends the bare ACTION_GATT_DISCONNECTED value to subscribers that take
            // that type rather than a BluetoothMessage.
            EventBus.getDefault().post(BluetoothMessage.ACTION_GATT_DISCONNECTED);
        }
        // The identity check stops reconnects for a device that removeDevice already took out, or
        // that a newer entry has replaced.
        if (device.isAutoReconnect && deviceMap.get(device.mac) == device) {
            LogUtil.i(TAG, "手环断开，准备重连 " + device.mac);
            autoConnect(device);
        }
    }

    /**
     * 一个手环的 GATT 回调，全部转到主线程处理
     */
    private static class DeviceGattCallback extends BluetoothGattCallback {
        private final String mac;

        DeviceGattCallback(String mac) {
            this.mac = mac;
        }

        /**
         * Finds the device by this callback's MAC. A gatt other than the stored one is closed and
         * its event dropped, so callbacks from an older connection cannot change the current
         * state. A null stored GATT accepts any gatt.
         */
        private SelnoRexDevice device(BluetoothGatt gatt) {
            SelnoRexDevice device = deviceMap.get(mac);
            // 已被新的连接取代的 GATT 不再处理
            if (device == null || (device.bluetoothGatt != null && device.bluetoothGatt != gatt)) {
                gatt.close();
                return null;
            }
            return device;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Each event moves onto mHandler, so state changes run on the main thread in the order
            // the events arrive.
            mHandler.post(() -> {
                SelnoRexDevice device = device(gatt);
                if (device == null) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    // A link that comes up after a manual disconnect, with reconnecting off and
                    // the state already disconnected, is dropped at once.
                    if (!device.isAutoReconnect && device.state == SelnoRexDevice.STATE_DISCONNECTED) {
                        gatt.disconnect();
                        gatt.close();
                        return;
                    }
                    device.bluetoothGatt = gatt;
                    device.state = SelnoRexDevice.STATE_CONNECTED;
                    setState(mac, status, Connection.CONNECTED, "已连接");
                    EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_CONNECTED, mac));
                    // A false return means discovery did not start. Disconnecting then leads to
                    // onDisconnected, which cleans up.
                    if (!gatt.discoverServices()) {
                        setState(mac, status, Connection.SERVICES_DISCOVERED_FAIL, "发现服务失败");
                        gatt.disconnect();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The gatt is stored so that onDisconnected closes this client.
                    device.bluetoothGatt = gatt;
                    onDisconnected(device, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                SelnoRexDevice device = device(gatt);
                // A discovery result is used only in the connected stage; results arriving in any
                // other state are ignored.
                if (device == null || device.state != SelnoRexDevice.STATE_CONNECTED) {
                    return;
                }
                BluetoothGattCharacteristic notify = device.getCharacteristic(UUID_CHARACTERISTIC_NOTIFY);
                // Both the write and the notify characteristics are required. Without either, the
                // band is treated as unsupported and the link is dropped.
                if (status != BluetoothGatt.GATT_SUCCESS || notify == null || device.getCharacteristic(UUID_CHARACTERISTIC_WRITE) == null) {
                    setState(mac, status, Connection.SERVICES_DISCOVERED_FAIL, "没有 6006 服务");
                    gatt.disconnect();
                    return;
                }
                device.state = SelnoRexDevice.STATE_DISCOVERED;
                setState(mac, status, Connection.SERVICES_DISCOVERED_SUCCESS, "发现服务");
                EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_GATT_DISCOVERED, mac));
                BluetoothMessage support = new BluetoothMessage(BluetoothMessage.DEVICE_SUPPORT_REMOTE_SERVICE, mac);
                support.isSupportRemoteService = gatt.getService(UUID_REMOTE_SERVICE) != null;
                support.isSupport1530Service = gatt.getService(UUID_1530_SERVICE) != null;
                EventBus.getDefault().post(support);
                // Only the descriptor write request starts here; the device becomes ready in
                // onDescriptorWrite.
                if (!enableNotification(gatt, notify)) {
                    setState(mac, status, Connection.DESCRIPTOR_WRITE_FAIL, "打开通知失败");
                    gatt.disconnect();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                SelnoRexDevice device = device(gatt);
                if (device != null && UUID_HEART_RATE_MEASUREMENT.equals(descriptor.getCharacteristic().getUuid())) {
                    // 心率通知的描述符写完后再打开 1531 通知
                    enableOtaNotification(gatt);
                    return;
                }
                if (device == null || !UUID_CHARACTERISTIC_NOTIFY.equals(descriptor.getCharacteristic().getUuid())) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    setState(mac, status, Connection.DESCRIPTOR_WRITE_FAIL, "打开通知失败");
                    gatt.disconnect();
                    return;
                }
                // Ready is set and the timeout cancelled only after the notify descriptor write
                // succeeds, so one timeout covers connecting, discovery and notify setup together.
                device.state = SelnoRexDevice.STATE_READY;
                mHandler.removeCallbacksAndMessages(device);
                setState(mac, status, Connection.DESCRIPTOR_WRITE_SUCCESS, "可以收发数据");
                EventBus.getDefault().post(BluetoothMessage.CONNECTED);
                MBluetooth.INSTANCE.onReady(mac);
                // 有标准心率服务时接收实时心率
                boolean heartRatePending = false;
                // Android allows one GATT request at a time, so the heart-rate and 1531 descriptor
                // writes are chained. 1531 is enabled from the heart-rate descriptor callback, or
                // right away when the heart-rate descriptor write did not start.
                if (gatt.getService(UUID_HEART_RATE_SERVICE) != null) {
                    BluetoothGattCharacteristic heartRate = gatt.getService(UUID_HEART_RATE_SERVICE).getCharacteristic(UUID_HEART_RATE_MEASUREMENT);
                    if (heartRate != null) {
                        heartRatePending = enableNotification(gatt, heartRate);
                    }
                }
                if (!heartRatePending) {
                    enableOtaNotification(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                SelnoRexDevice device = device(gatt);
                if (device != null && status == BluetoothGatt.GATT_SUCCESS && UUID_CHARACTERISTIC_1532.equals(characteristic.getUuid())) {
                    // 一包升级数据写完，OtaManager 据此发下一包
                    EventBus.getDefault().post(new BluetoothMessage(BluetoothMessage.ACTION_DATA_1532_SEND_CALLBACK, mac));
                    return;
                }
                if (device == null || !device.isReady() || !UUID_CHARACTERISTIC_WRITE.equals(characteristic.getUuid())) {
                    return;
                }
                boolean success = status == BluetoothGatt.GATT_SUCCESS;
                // Each successful write of a split frame sends its next packet. onWriteComplete is
                // reported once: after the last packet, or at the first failed status or
                // writeNextPacket failure.
                if (success && device.hasPendingPacket()) {
                    if (device.writeNextPacket()) {
                        return;
                    }
                    success = false;
                }
                MBluetooth.INSTANCE.onWriteComplete(mac, success);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Before API 33 the value is read from the characteristic; from API 33 it is passed
            // in. Both paths end in onChanged.
            onChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onChanged(gatt, characteristic, value);
        }

        private void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (value == null) {
                return;
            }
            // The bytes and UUID are captured now, so the posted task works on this notification
            // even if the characteristic's value changes before it runs.
            final byte[] data = value.clone();
            final UUID uuid = characteristic.getUuid();
            mHandler.post(() -> {
                if (device(gatt) == null) {
                    return;
                }
                if (UUID_CHARACTERISTIC_NOTIFY.equals(uuid)) {
                    MBluetooth.INSTANCE.onReceive(mac, data);
                } else if (UUID_CHARACTERISTIC_1531.equals(uuid)) {
                    BluetoothMessage message = new BluetoothMessage(BluetoothMessage.ACTION_DATA_1531_AVAILABLE, mac);
                    message.msgContent = data;
                    EventBus.getDefault().post(message);
                } else if (UUID_HEART_RATE_MEASUREMENT.equals(uuid) && data.length > 1) {
                    // 标志位 bit0 为 1 时心率是 2 字节
                    realTimeHeartRate = (data[0] & 0x01) != 0 && data.length > 2 ?
                            (data[1] & 0xFF) | ((data[2] & 0xFF) << 8) : data[1] & 0xFF;
                }
            });
        }

        // 有升级服务（新 L42A）时接收 1531 的升级应答
        private void enableOtaNotification(BluetoothGatt gatt) {
            BluetoothGattService ota = gatt.getService(UUID_1530_SERVICE);
            if (ota != null && ota.getCharacteristic(UUID_CHARACTERISTIC_1531) != null) {
                enableNotification(gatt, ota.getCharacteristic(UUID_CHARACTERISTIC_1531));
            }
        }

        private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Local notification is switched on first; writing the descriptor then asks the band
            // to send. The method returns false when the descriptor is missing or the write
            // request is not accepted.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                return false;
            }
            // From API 33, writeDescriptor takes the value and returns a status code. Earlier, the
            // value is set on the descriptor and a boolean is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothGatt.GATT_SUCCESS;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
    }
}
