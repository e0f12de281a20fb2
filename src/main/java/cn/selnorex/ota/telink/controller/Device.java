package cn.selnorex.ota.telink.controller;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.ota.OtaApolloCommand;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;

/**
 * 升级用的单独 GATT 连接（新 L28T 的升级，Nordic 方式的升级也经它进行）：连接手环、打开 1531 通知后回调
 * onServicesDiscovered；startOta 经 OtaApolloCommand 的帧发送固件，onOtaStateChanged 报告
 * 2 进度（getOtaProgress 为 0-100）、1 成功、0 失败。GATT 回调都转到主线程处理。
 */
public class Device {
    private static final String TAG = "OtaDevice";

    public static final int STATE_FAILURE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_PROGRESS = 2;

    public abstract static class Callback {
        public abstract void onConnected(Device device);

        public abstract void onDisconnected(Device device);

        /** 1531 通知已打开，可以 startOta */
        public abstract void onServicesDiscovered(Device device);

        public abstract void onOtaStateChanged(Device device, int state);
    }

    private final BluetoothDevice bluetoothDevice;
    /** OtaApolloCommand 经它写 1531 / 1532 */
    private final SelnoRexDevice link;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean isConnected;
    private boolean isOta;
    private int otaProgress;
    private int totalPackets;

    public Device(BluetoothDevice bluetoothDevice, byte[] scanRecord, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        link = new SelnoRexDevice(bluetoothDevice.getAddress());
        link.bluetoothDevice = bluetoothDevice;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void connect(Context context) {
        LogUtil.i(TAG, "连接 " + bluetoothDevice.getAddress());
        link.bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
    }

    /**
     * 断开并关闭连接；正在进行的升级放弃（不再回调）
     */
    public void disconnect() {
        BluetoothGatt gatt = link.bluetoothGatt;
        link.bluetoothGatt = null;
        isConnected = false;
        if (isOta) {
            isOta = false;
            OtaApolloCommand.INSTANCE.clear();
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public int getOtaProgress() {
        return otaProgress;
    }

    /**
     * 依次发送各文件（连接就绪后）
     */
    public void startOta(byte[]... firmware) {
        if (!isConnected || !OtaApolloCommand.INSTANCE.createImages(Arrays.asList(firmware))) {
            LogUtil.e(TAG, "没有连接或固件为空，不能升级");
            setOtaState(STATE_FAILURE);
            return;
        }
        isOta = true;
        otaProgress = 0;
        OtaApolloCommand.INSTANCE.start(link, progress);
    }

    private final IUpdateProgressCallBack progress = new IUpdateProgressCallBack() {
        @Override
        public void curUpdateMax(int totalPackage) {
            totalPackets = totalPackage;
        }

        @Override
        public void curUpdateProgress(int curPackage) {
            otaProgress = totalPackets > 0 ? curPackage * 100 / totalPackets : 0;
            setOtaState(STATE_PROGRESS);
        }

        @Override
        public void updateResult(boolean result) {
            // 结果由 parse 的返回值给出
        }
    };

    private void onParsed(int result) {
        if (!isOta || (result != OtaApolloCommand.RESULT_SUCCESS && result != OtaApolloCommand.RESULT_END)) {
            return;
        }
        isOta = false;
        if (result == OtaApolloCommand.RESULT_SUCCESS) {
            otaProgress = 100;
            setOtaState(STATE_SUCCESS);
        } else {
            setOtaState(STATE_FAILURE);
        }
    }

    private void setOtaState(int state) {
        if (callback != null) {
            callback.onOtaStateChanged(this, state);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                if (gatt != link.bluetoothGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    isConnected = true;
                    if (callback != null) {
                        callback.onConnected(Device.this);
                    }
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.i(TAG, "连接断开 status=" + status);
                    link.bluetoothGatt = null;
                    isConnected = false;
                    gatt.close();
                    if (isOta) {
                        OtaApolloCommand.INSTANCE.clear();
                        onParsed(OtaApolloCommand.RESULT_END);
                    }
                    if (callback != null) {
                        callback.onDisconnected(Device.this);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                if (gatt != link.bluetoothGatt) {
                    return;
                }
                BluetoothGattService service = gatt.getService(BluetoothLeService.UUID_1530_SERVICE);
                BluetoothGattCharacteristic control = service == null ? null : service.getCharacteristic(BluetoothLeService.UUID_CHARACTERISTIC_1531);
                BluetoothGattDescriptor descriptor = control == null ? null : control.getDescriptor(BluetoothLeService.UUID_CLIENT_CHARACTERISTIC_CONFIG);
                if (status != BluetoothGatt.GATT_SUCCESS || descriptor == null || !gatt.setCharacteristicNotification(control, true)) {
                    LogUtil.e(TAG, "手环没有升级服务");
                    gatt.disconnect();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                if (gatt != link.bluetoothGatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                } else if (callback != null) {
                    callback.onServicesDiscovered(Device.this);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || !BluetoothLeService.UUID_CHARACTERISTIC_1532.equals(characteristic.getUuid())) {
                return;
            }
            handler.post(() -> {
                if (gatt == link.bluetoothGatt && isOta) {
                    onParsed(OtaApolloCommand.INSTANCE.parse(null));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onChanged(gatt, characteristic, value);
        }

        private void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (value == null || !BluetoothLeService.UUID_CHARACTERISTIC_1531.equals(characteristic.getUuid())) {
                return;
            }
            final byte[] data = value.clone();
            handler.post(() -> {
                if (gatt == link.bluetoothGatt && isOta) {
                    onParsed(OtaApolloCommand.INSTANCE.parse(data));
                }
            });
        }
    };
}
