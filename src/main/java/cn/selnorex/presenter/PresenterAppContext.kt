/*
 * Keeps the application context for the presenter layer and starts or stops message push. init
 * stores the context and the permission list, then starts MessagePush, the CallSMSManager service
 * and calendar watching. Call and SMS listeners start only when every listed permission is
 * granted. onExitPush stops the same pieces and does nothing unless a context was stored.
 */
package cn.selnorex.presenter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import cn.selnorex.messagepush.MessagePush
import cn.selnorex.messagepush.manager.CalendarManager
import cn.selnorex.messagepush.manager.CallManager
import cn.selnorex.messagepush.manager.CallSMSManager
import cn.selnorex.messagepush.manager.SMSManager

/**
 * Presenter 层的上下文
 */
object PresenterAppContext {

    private var context: Context? = null
    /** 消息推送需要的权限 */
    var permissions: Array<String> = arrayOf()
        private set

    fun setContext(context: Context) {
        // Falls back to the given context when applicationContext is null.
        this.context = context.applicationContext ?: context
    }

    fun getContext(): Context? = context

    /**
     * 开启消息推送：日程推送与日历监听；权限都已允许时再监听来电与短信
     */
    fun init(context: Context?, permissions: Array<String>) {
        context?.let { setContext(it) }
        this.permissions = permissions
        // A null argument keeps the earlier context. If no context was ever set, nothing starts,
        // although the permission list has already been replaced.
        val appContext = this.context ?: return
        MessagePush.INSTANCE.init(appContext)
        appContext.startService(Intent(appContext, CallSMSManager::class.java))
        // 每次启动 GlobalTask 都会调用：先撤掉上次的来电监听
        CallManager.INSTANCE.end()
        // all() is true for an empty array, so an empty permission list starts the call and SMS
        // listeners.
        if (permissions.all { ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED }) {
            CallManager.INSTANCE.start(appContext)
            SMSManager.start(appContext)
        }
        CalendarManager.INSTANCE.start(appContext)
    }

    /**
     * 退出 App 时停止消息推送
     */
    fun onExitPush() {
        val appContext = context ?: return
        CallManager.INSTANCE.end()
        SMSManager.end()
        CalendarManager.INSTANCE.end()
        appContext.stopService(Intent(appContext, CallSMSManager::class.java))
        MessagePush.INSTANCE.end()
    }
}
