/*
 * Counts live activities for the app through one lifecycle callback registration. Activities are
 * added to a weak-keyed map on create and removed on destroy, so hasActiveActivities is true while
 * at least one created activity has not yet been destroyed or garbage-collected. install must run
 * before any activity is created for the count to be complete.
 */
package cn.selnorex.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.WeakHashMap;

public final class ActivityMonitor {
    private static Application sApp;

    private static boolean sInstalled;

    /**
     * Weak keys let a collected activity drop out even without a destroy callback; the values are
     * unused placeholders.
     */
    private static WeakHashMap<Activity, Object> mActiveActivities = new WeakHashMap<Activity, Object>();

    public static void install(Application app) {
        // A second install returns here, so callbacks are registered only once.
        if (sInstalled) {
            return;
        }
        sInstalled = true;

        sApp = app;
        sApp.registerActivityLifecycleCallbacks(new InnerActivityLifecycleCallbacks());
    }

    public static boolean isInstalled() {
        return sInstalled;
    }

    public static boolean hasActiveActivities() {
        return mActiveActivities.size() > 0;
    }

    /**
     * Throws so the holder cannot be instantiated, even reflectively.
     */
    private ActivityMonitor() {
        throw new IllegalStateException("don't fk me!");
    }

    private static final class InnerActivityLifecycleCallbacks
            implements  Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActiveActivities.put(activity, "");
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActiveActivities.remove(activity);
        }
    }

}
