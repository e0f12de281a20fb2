package cn.selnorex.presenter

import android.content.Context

/**
 * Presenter 层的上下文
 */
object PresenterAppContext {

    private var context: Context? = null
    /** 消息推送需要的权限 */
    var permissions: Array<String> = arrayOf()
        private set

    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getContext(): Context? = context

    fun init(context: Context?, permissions: Array<String>) {
        context?.let { setContext(it) }
        this.permissions = permissions
    }

    fun onExitPush() {
    }
}
