/*
 * Presenter-wide mutable state: a brand type that can only be written through setCustomType, and
 * the last valid location.
 */
package cn.selnorex.presenter

import cn.selnorex.presenter.mode.LocationInfo

/**
 * Presenter 层的全局变量
 */
object PPublicVar {
    /** 品牌类型（CustomConfig.customType） */
    private var customType: String? = null
    /** 最近一次有效定位 */
    var locationInfo: LocationInfo? = null

    fun setCustomType(customType: String?) {
        this.customType = customType
    }
}
