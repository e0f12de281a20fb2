/*
 * Keeps the application context in a static field set by onCreate, so getContext returns null
 * before that runs.
 */
package com.selnorex.base.application;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局 Context
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
