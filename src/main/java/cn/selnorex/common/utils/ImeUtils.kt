/*
 * Hides the soft keyboard for a view's window, or for an activity through its focused view.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object ImeUtils {

    /** 收起 view 所在窗口的软键盘 */
    fun closeIme(view: View?) {
        if (view == null) {
            return
        }
        // The window token, not the view itself, selects the keyboard to hide, so any attached
        // view of that window serves.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 收起界面当前焦点（没有焦点时为根布局）的软键盘 */
    fun closeIme(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The decorView fallback lets the call work when no view has focus.
        closeIme(activity.currentFocus ?: activity.window?.decorView)
    }
}
