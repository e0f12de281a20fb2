/*
 * A watchdog that keeps the notification monitor client service running. Constructing it posts it
 * to the given handler at once, so no separate start call is needed. Each run restarts the service
 * if it reports not running, then reschedules itself one interval later. The cycle repeats until
 * onDestroy drops the pending post.
 */
package cn.selnorex.common.utils

import android.content.Context
import android.os.Handler

import cn.selnorex.messagepush.service.NotificationMonitorClientService
import cn.selnorex.presenter.util.LogUtil

/**
 * 推送守护：创建后立即开始，每隔 CHECK_INTERVAL 检查一次通知监听的客户端服务，
 * 没在运行就重新启动它；onDestroy 后停止检查
 */
class NotifyRunnable(private val context: Context, private val handler: Handler) : Runnable {

    init {
        // Posts rather than calls run, so the first check happens on the handler's thread once the
        // looper reaches it.
        handler.post(this)
    }

    override fun run() {
        if (!NotificationMonitorClientService.isRunning()) {
            LogUtil.i(TAG, "通知监听服务未运行，重新启动")
            NotificationMonitorClientService.startService(context)
        }
        // Rescheduling follows every check, whether or not a restart happened, so the cycle never
        // ends by itself.
        handler.postDelayed(this, CHECK_INTERVAL)
    }

    fun onDestroy() {
        handler.removeCallbacks(this)
    }

    companion object {
        private const val TAG = "NotifyRunnable"
        /**
         * 60 × 1000 = 60000 ms, one check per minute.
         */
        private const val CHECK_INTERVAL = 60 * 1000L
    }
}
