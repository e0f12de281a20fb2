/*
 * Tracks the app's activities from Application lifecycle callbacks. Each created activity is added
 * to the shared PublicVar activity list and removed again when it is destroyed. The most recently
 * resumed activity is kept for getActivity, and a ThreePlusMainActivity instance is published in a
 * public static field. Both references stay null until initApplication has been called with the
 * Application and a matching activity has gone through the lifecycle.
 */
package cn.selnorex.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.selnorex.common.base.BaseActivity;

public final class ActivityLifecycle {
    /**
     * Last resumed activity; null before any resume and after that activity is destroyed.
     */
    private static Activity sActivity;

    public static BaseActivity threePlusMainActivity;

    public static void initApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                PublicVar.INSTANCE.getAllActivities().add(activity);
                if (activity instanceof ThreePlusMainActivity) {
                    // The cast shows ThreePlusMainActivity is a BaseActivity subtype, so it fits
                    // this field.
                    threePlusMainActivity = (ThreePlusMainActivity) activity;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Set on resume rather than on create, so it follows the screen currently in the
                // foreground.
                sActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                try {
                    PublicVar.INSTANCE.getAllActivities().remove(activity);
                    // Cleared only when the destroyed activity is still the stored one, so a newer
                    // resumed activity is kept.
                    if (sActivity == activity) {
                        sActivity = null;
                    }
                    if (threePlusMainActivity == activity) {
                        threePlusMainActivity = null;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static Activity getActivity() {
        return sActivity;
    }

}
