/*
 * Holds constants shared by the presenter layer, here the coordinate value used when unlocated.
 */
package cn.selnorex.presenter

object PPublicConstant {
    /** 未定位时的经纬度 */
    const val RESET_LOCATION_LAT_LNG = 0.0
}
