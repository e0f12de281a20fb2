package cn.selnorex.common.model

import java.io.Serializable

/**
 * 用户资料（身高cm，体重kg，unit 0 公制 / 1 英制）
 */
class UserInfo(var height: Int = 0, var weight: Float = 0f, var unit: Int = 0, var country: String = "") : Serializable
