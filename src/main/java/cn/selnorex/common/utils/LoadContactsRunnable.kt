/*
 * Runs a contacts query, builds one SortModel for each phone row with its sort letters and parsed
 * token, sorts the list and posts it to the given Handler. Any exception during the query or the
 * row parsing drops the partial list and posts only the failure code. A null cursor posts success
 * with an empty list.
 */
package cn.selnorex.common.utils

import android.content.Context
import android.os.Build
import android.os.Handler
import android.provider.ContactsContract

import cn.selnorex.common.model.SortModel
import cn.selnorex.presenter.util.LogUtil

/**
 * 读取手机通讯录（每个号码一条），按首字母排好后交给 handler：
 * 成功 what = LOAD_CONTACTS_SUCCESS，obj 为 ArrayList<SortModel>；读取失败（如没有通讯录权限）what = LOAD_CONTACTS_FAIL
 */
class LoadContactsRunnable(private val context: Context, private val handler: Handler) : Runnable {

    override fun run() {
        val contacts = ArrayList<SortModel>()
        try {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY)
            context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Spaces are removed, so the same number typed with and without spaces becomes
                    // one string.
                    val number = cursor.getString(1)?.replace(" ", "") ?: continue
                    // Fallback chain: a missing name uses the number and a missing sort key uses
                    // the name, so every row has a key to sort on.
                    val name = cursor.getString(0) ?: number
                    val sortKey = cursor.getString(2) ?: name
                    val model = SortModel(name, number, sortKey)
                    model.sortLetters = ToolUtil.getSortLetterBySortKey(sortKey) ?: "#"
                    // The SDK level decides which ToolUtil parser reads the sort key.
                    model.sortToken = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ToolUtil.parseSortKeyLollipop(sortKey) else ToolUtil.parseSortKey(sortKey)
                    contacts.add(model)
                }
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "读取通讯录失败: ${e.message}")
            handler.obtainMessage(LOAD_CONTACTS_FAIL).sendToTarget()
            return
        }
        // A 到 Z 在前，"#" 在最后，同一字母按名字
        contacts.sortWith(compareBy<SortModel>({ it.sortLetters == "#" }, { it.sortLetters }, { it.name }))
        // The message is handled on the handler's own thread, so run may execute on a worker
        // thread.
        handler.obtainMessage(LOAD_CONTACTS_SUCCESS, contacts).sendToTarget()
    }

    companion object {
        private const val TAG = "LoadContactsRunnable"
        const val LOAD_CONTACTS_SUCCESS = 1
        const val LOAD_CONTACTS_FAIL = -1
    }
}
