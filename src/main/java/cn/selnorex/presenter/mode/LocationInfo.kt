package cn.selnorex.presenter.mode

/**
 * 定位结果（EventBus 事件），用于天气
 */
class LocationInfo(var longitude: Double, var latitude: Double)
