/*
 * Shows short toasts on the UI thread and keeps the last one, so each new toast cancels the
 * previous one before showing.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.widget.Toast

/**
 * 界面提示：在界面线程上显示短提示，新的提示替换还在显示的上一条
 */
object ToastUtil {
    /**
     * Shared across all activities; only touched inside runOnUiThread, so reads and writes stay on
     * the main thread.
     */
    private var toast: Toast? = null

    fun showToast(activity: Activity, resId: Int) {
        showToast(activity, activity.getString(resId))
    }

    fun showToast(activity: Activity, text: String?) {
        if (activity.isFinishing || text == null) {
            return
        }
        activity.runOnUiThread {
            toast?.cancel()
            toast = Toast.makeText(activity.applicationContext, text, Toast.LENGTH_SHORT)
            toast?.show()
        }
    }
}
