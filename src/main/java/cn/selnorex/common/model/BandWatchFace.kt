package cn.selnorex.common.model

/**
 * 手环表盘：预览图资源 id 和是否选中
 */
class BandWatchFace(var facePhoto: Int, var isSelect: Boolean = false)
