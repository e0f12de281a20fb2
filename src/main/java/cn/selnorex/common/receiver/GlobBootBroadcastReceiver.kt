/*
 * Logs the action of each broadcast this receiver gets, at error level, and does nothing else with
 * it.
 */
package cn.selnorex.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class GlobBootBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("BootBroadcastReceiver", "onReceive = ${intent?.action}")
        // BOOT_COMPLETED――开机广播
    }
}
