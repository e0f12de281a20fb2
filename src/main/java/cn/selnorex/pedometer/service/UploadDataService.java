/*
 * Starts a check of locally stored sport records through CheckSportDataManager and then waits on a
 * main-thread Handler. Any message delivered to that handler releases the manager and stops the
 * service.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import apps.utils.CheckSportDataManager;

/**
 * 同步结束后把本地缓存的运动记录上传到服务器（CheckSportDataManager），结束后停止
 */
public class UploadDataService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        CheckSportDataManager.INSTANCE.onDestory();
        stopSelf();
        return true;
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // init must run before checkLocalSportData so the manager already holds the handler it
        // signals when finished.
        CheckSportDataManager.INSTANCE.init(this, handler);
        CheckSportDataManager.INSTANCE.checkLocalSportData();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
