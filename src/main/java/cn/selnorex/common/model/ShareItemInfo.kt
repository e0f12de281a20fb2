/*
 * Holds one shared metric: an image resource id, a value and its unit.
 */
package cn.selnorex.common.model

class ShareItemInfo(imgResId:Int, num:String, unit:String){
    //设置图片ID
    var imgResId = imgResId
    //分享的步数(次数)/距离/活动时间/平均心率/卡路里
    var num: String? = num
    //单位 /公里/分钟/次/卡路里
    var unit: String? = unit
}
