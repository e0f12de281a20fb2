package cn.selnorex.common.view.ui.adapter

/**
 * 查找手机铃声列表：一行一个铃声名（ShowItem.desc），isCheck 为 0 的一行显示选中标记，与设置类列表相同
 */
typealias SearchPhoneRingRecyclerAdapter = SettingTypeRecyclerAdapter
