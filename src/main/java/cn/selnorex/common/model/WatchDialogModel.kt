package cn.selnorex.common.model

/**
 * 手表按键说明对话框的内容：按键图标、标题和说明的资源 id
 */
class WatchDialogModel(var iconId: Int, var titleId: Int, var descId: Int)
