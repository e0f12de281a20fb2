package cn.selnorex.common.model

/**
 * 一个快捷圆盘的设置：圆盘序号 num，details 为各位置的内容（自定义的文字或功能的资源 id）
 */
class DiscModel(var num: Int, var details: Array<Any?>)
