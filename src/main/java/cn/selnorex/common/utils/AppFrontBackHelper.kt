/*
 * register stores the listener and then hooks one callbacks object into the Application, which
 * from then on reports each activity's start and stop. Only those two events change startedCount;
 * the other lifecycle events are ignored. The listener is stored before the hook is added, so the
 * first start event already reaches it.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 应用前后台切换监听：按已开始（onStart 未 onStop）的界面数计数，
 * 0 -> 1 为回到前台，1 -> 0 为退到后台
 */
class AppFrontBackHelper {
    private var listener: OnAppStatusListener? = null
    /**
     * Activities that started before register are not counted.
     */
    private var startedCount = 0

    fun register(application: Application, listener: OnAppStatusListener) {
        this.listener = listener
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // When switching screens, the new activity starts before the old one stops, so the
            // count goes 1, 2, 1 and neither onFront nor onBack fires.
            startedCount++
            if (startedCount == 1) {
                listener?.onFront()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                listener?.onBack()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    interface OnAppStatusListener {
        fun onFront()
        fun onBack()
    }
}
