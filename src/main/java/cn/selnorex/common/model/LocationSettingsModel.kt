/*
 * Row state for shortcut locations; isCheck() returns check as an Int, not a Boolean.
 */
package cn.selnorex.common.model

import cn.selnorex.db.mode.ShortcutLocationDB

/**
 * 快捷位置设置的条目：check 小于 0 为普通状态，0 为编辑（可删除）状态，isClick 为是否展开
 */
class LocationSettingsModel(var check: Int, var isClick: Boolean, var location: ShortcutLocationDB) {
    fun isCheck(): Int = check
}
