package cn.selnorex.common.model

import java.io.Serializable

/**
 * 分享活动信息
 */
class ShareAllInfo(
    var steps:Int = -1,
    var distances:Int = -1,
    var activeTimes:Int = -1,
    var heartRate:Int = -1,
    var calories:Int = -1
) : Serializable
