package cn.selnorex.ota.util

import android.content.Context

/**
 * 升级模块的全局 Context，GlobalApplication 启动时设置
 */
object OtaAppContext {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
