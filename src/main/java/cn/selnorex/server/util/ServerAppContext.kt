/*
 * Fills ServerVal once at startup, first the app id and then the host, and logs the host it chose.
 */
package cn.selnorex.server.util

import android.content.Context
import cn.selnorex.server.ServerVal

/**
 * 服务器模块的初始化：应用 id 与服务器地址
 */
object ServerAppContext {

    /** 设置项：非空时代替 init 传入的服务器地址（测试与启动命令指向本机的替身服务器） */
    const val URL_PROPERTY = "selnorex.server.url"

    fun init(context: Context, appId: Int, baseUrl: String, appName: String, debug: Boolean) {
        ServerVal.appId = appId
        val url = System.getProperty(URL_PROPERTY)
        // A null or empty property keeps baseUrl; any other value overrides it.
        ServerVal.host = if (url.isNullOrEmpty()) baseUrl else url
        LogUtil.i("ServerAppContext", "$appName${if (debug) " (debug)" else ""}: ${ServerVal.host}")
    }
}
