/*
 * Writes firmware-update commands and image data to the band's OTA characteristics through
 * BluetoothLeService's device map, and tracks in a static flag whether an update is running.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import apps.utils.ConfigHelper;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.SelnoRexDevice;

/**
 * 旧的固件升级（DFU）服务：UpdateUtils 把升级命令写到 1531、固件数据写到 1532
 */
public class DFUUpdateService extends Service {
    /** 升级进行中（此时断开不重连） */
    public static boolean isUpdateing = false;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public DFUUpdateService getService() {
            return DFUUpdateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        isUpdateing = false;
        super.onDestroy();
    }

    /**
     * @param is1531 true 写升级命令（1531），false 写固件数据（1532）
     */
    public boolean sendDataToPedometer(byte[] content, boolean is1531) {
        // The address is read from settings on every call, so it follows the last saved band; with
        // no device entry for it, nothing is written.
        String mac = (String) ConfigHelper.getSharePref(this, "setting", "MAC_KEY", ConfigHelper.DATA_STRING);
        SelnoRexDevice device = mac == null ? null : BluetoothLeService.deviceMap.get(mac);
        // The flag follows the latest write: a failed or skipped write clears it, and onDestroy
        // clears it too.
        isUpdateing = device != null && device.writeOta(is1531 ? BluetoothLeService.UUID_CHARACTERISTIC_1531
                : BluetoothLeService.UUID_CHARACTERISTIC_1532, content);
        return isUpdateing;
    }
}
