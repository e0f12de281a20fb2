/*
 * Watches the SMS provider and pushes each new inbox message once. start records the highest inbox
 * _id and registers an observer on the main looper. Each change runs checkNewSMS, which reads rows
 * above lastId, advances it and, with the SMS switch on, sends each message with the contact name
 * and unread total.
 */
package cn.selnorex.messagepush.manager

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.Telephony
import cn.selnorex.messagepush.MessagePush
import cn.selnorex.messagepush.mode.CallSMSInfo
import cn.selnorex.messagepush.util.CallSMSUtil
import cn.selnorex.messagepush.util.LogUtil
import cn.selnorex.presenter.implement.PSP

/**
 * 短信：监听短信数据库，收件箱里有新短信时推送（发件人、内容、时间与未读条数）
 */
object SMSManager {
    private const val TAG = "SMSManager"

    private var context: Context? = null

    /** 已处理过的最新一条收件箱短信的 _id，开始监听前已有的短信不推送 */
    private var lastId = -1L

    private val smsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            checkNewSMS()
        }
    }

    fun start(context: Context) {
        end()
        this.context = context
        // Sorting newest _id first makes firstOrNull the highest; an empty or unreadable inbox
        // leaves -1, so every later inbox row counts as new.
        lastId = queryInbox(null, null, Telephony.Sms._ID + " DESC") { it.getLong(0) }.firstOrNull() ?: -1L
        LogUtil.i(TAG, "开启短信监听...")
        try {
            context.contentResolver.registerContentObserver(Telephony.Sms.CONTENT_URI, true, smsObserver)
        } catch (e: Exception) {
            LogUtil.e(TAG, "短信监听失败 $e")
        }
    }

    fun end() {
        context?.contentResolver?.unregisterContentObserver(smsObserver)
    }

    /**
     * 一条短信会引起数据库的几次变化，按 _id 只推送一次
     */
    private fun checkNewSMS() {
        val context = context ?: return
        // The lambda sets lastId for each row in ascending order, so it ends at the highest. With
        // lastId 41 and new rows 42 and 43 it becomes 43, and the next onChange for the same
        // message finds nothing.
        val messages = queryInbox(Telephony.Sms._ID + " > ?", arrayOf(lastId.toString()), Telephony.Sms._ID + " ASC") {
            lastId = it.getLong(0)
            CallSMSInfo("", it.getString(1), 0, it.getString(2), it.getLong(3))
        }
        if (messages.isEmpty()) {
            return
        }
        // lastId has already advanced, so messages arriving while the switch is off are not pushed
        // later.
        if (!PSP.getSMSSwitch()) {
            LogUtil.i(TAG, "短信开关未打开")
            return
        }
        // One unread total, counted over all inbox rows with read = 0, is put on every message of
        // the batch.
        val unread = queryInbox(Telephony.Sms.READ + " = 0", null, null) { it.getLong(0) }.size
        for (info in messages) {
            info.name = CallSMSUtil.INSTANCE.getContactNameByNumber(context, info.number)
            info.count = unread
            MessagePush.INSTANCE.sendSMS(info)
        }
    }

    /**
     * 收件箱的 _id、发件人、内容、时间；没有权限时为空
     */
    private fun <T> queryInbox(selection: String?, args: Array<String>?, sortOrder: String?, read: (Cursor) -> T): List<T> {
        val result = ArrayList<T>()
        try {
            // A null context yields an empty list; the use block closes the cursor.
            context?.contentResolver?.query(
                Telephony.Sms.Inbox.CONTENT_URI,
                arrayOf(Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE),
                selection, args, sortOrder
            )?.use {
                while (it.moveToNext()) {
                    result.add(read(it))
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "读取短信失败 $e")
        }
        return result
    }
}
