package cn.selnorex.common.model

/**
 * 表盘列表的一行：左右两个表盘的 id 和是否选中，右边为 -1 表示这一行只有一个表盘
 */
class WatchScale(var leftFaceId: Int, var isLeftSelect: Boolean, var rightFaceId: Int, var isRightSelect: Boolean)
