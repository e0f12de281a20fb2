/*
 * Runs one device sync per start by passing itself to PBluetooth.syncBluetoothData as the
 * callback, guarded by the static isSyncing flag. The flag is set before the sync starts. A
 * SYNC_SUCCESS result or either kind of failure clears the flag and stops the service, and
 * onDestroy clears it as well.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

/**
 * 旧 L28T 的数据同步：经程序的同步（PBluetooth.syncBluetoothData）进行，同步期间 isSyncing 为 true，
 * 消息推送等它结束再发
 */
public class SynBlueToothDataService extends Service implements PVBluetoothCallback {
    /**
     * The flag is static so other code can read it without a service reference. Start requests
     * that arrive while it is true do nothing except return.
     */
    public static boolean isSyncing = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isSyncing) {
            isSyncing = true;
            PBluetooth.INSTANCE.syncBluetoothData(this, 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(Object[] objects, int position, int total, String mac, BluetoothCommandType type) {
        // Successes of other command types are intermediate steps, so the service keeps running.
        if (type == BluetoothCommandType.SYNC_SUCCESS) {
            end();
        }
    }

    @Override
    public void onFail(String mac, BluetoothCommandType type) {
        end();
    }

    @Override
    public void onFail(String mac, int errorCode, BluetoothCommandType type) {
        end();
    }

    private void end() {
        isSyncing = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        isSyncing = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
