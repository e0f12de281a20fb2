/*
 * Each start request asks the BluetoothUtil singleton to start broadcasting. The service is not
 * sticky, so the system does not recreate it after killing it, and it does not accept binding.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.selnorex.pedometer.protocol.BluetoothUtil;

/**
 * 旧 L38I 的后台同步：运行期间保持 BluetoothUtil 的服务绑定，BluetoothUtil 结束时停止它
 */
public class SynBlueToothDataL38iService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothUtil.getInstance().startBroadcast();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
