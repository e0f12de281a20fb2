/*
 * init stores the application context, falling back to the given context, then hands both maps to
 * SPManager before calling initConfigValue, in that order.
 */
package cn.selnorex.sp

import android.content.Context

/**
 * 设置模块的上下文：init 时写入稳定值和默认值
 */
object SpAppContext {

    var context: Context? = null
        private set

    fun init(context: Context, stableMap: Map<String, Any>, defaultMap: Map<String, Any>) {
        this.context = context.applicationContext ?: context
        SPManager.INSTANCE.setStableDefaultMap(stableMap, defaultMap)
        SPManager.INSTANCE.initConfigValue()
    }
}
