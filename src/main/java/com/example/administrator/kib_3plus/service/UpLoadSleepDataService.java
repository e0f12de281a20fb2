/*
 * Android service whose onCreate only calls the superclass and whose onBind returns null, so it
 * cannot be bound and does no work of its own.
 */
package com.example.administrator.kib_3plus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class UpLoadSleepDataService extends Service{
    @Override
    public void onCreate() {
        super.onCreate();

    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
