/*
 * Callback for a settings list: one method for the row, one for its toggle, each given the clicked
 * view and the row position.
 */
package cn.selnorex.common.listener

import android.view.View

/**
 * 设置列表条目的点击和条目开关的点击
 */
interface OnMemberItemClickListener {
    fun onItemClick(v: View, position: Int)
    fun onToggleClick(v: View, position: Int)
}
