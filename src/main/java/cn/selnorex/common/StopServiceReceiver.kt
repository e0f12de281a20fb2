/*
 * Acts only on broadcast_key 1, passing ActivityLifecycle.threePlusMainActivity when it is set,
 * and otherwise the receiver's context, to AppUtil.onlyMainActivityExit.
 */
package cn.selnorex.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.selnorex.common.utils.AppUtil

/**
 * 常驻通知栏"停止"按钮的广播（broadcast_key = 1）：退出整个应用，结束所有界面并停止前台服务
 */
class StopServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getIntExtra("broadcast_key", -1) == 1) {
            AppUtil.onlyMainActivityExit(ActivityLifecycle.threePlusMainActivity ?: context, true, false)
        }
    }
}
