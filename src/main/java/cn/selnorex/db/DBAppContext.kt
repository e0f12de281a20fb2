/*
 * Call this once, before MDB or anything else queries LitePal.
 */
package cn.selnorex.db

import android.content.Context
import org.litepal.LitePal

/**
 * 数据库模块的上下文：init 时初始化 LitePal（库名和表见 assets/litepal.xml）
 */
object DBAppContext {

    fun init(context: Context) {
        LitePal.initialize(context)
    }
}
