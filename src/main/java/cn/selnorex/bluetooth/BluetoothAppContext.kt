/*
 * Stores the module's Context and debug flag through init. Reading context before init throws,
 * because the property is lateinit.
 */
package cn.selnorex.bluetooth

import android.content.Context

/**
 * 蓝牙模块的全局 Context，GlobalApplication 启动时设置
 */
object BluetoothAppContext {
    lateinit var context: Context
        private set
    var isDebug = false
        private set

    fun init(context: Context, isDebug: Boolean) {
        this.context = context.applicationContext ?: context
        this.isDebug = isDebug
    }
}
