/*
 * init must run before any read of context; it stores the application context when one exists and
 * the given context otherwise.
 */
package cn.selnorex.bluetoothscan

import android.content.Context

/**
 * 扫描模块的全局 Context，GlobalApplication 启动时设置
 */
object BluetoothScanAppContext {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
