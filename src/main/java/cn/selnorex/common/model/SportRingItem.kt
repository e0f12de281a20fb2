/*
 * Carries the values for one progress ring: a color, the number shown in the center, the ring's
 * progress value, a title and a unit line below.
 */
package cn.selnorex.common.model

/**
 * 圆环条目类
 */
class SportRingItem {
    /**
     * 圆环的颜色
     */
    var progressColor:Int
    /**
     * 中间显示的数字
     */
    var showCenterNum:Float
    /**
     * 圆环进度值
     */
    var progressNum:Float
    /**
     * 条目描述（心率/体能/健心比等)
     */
    var titleDesc:String
    /**
     * 最底部的描述(单位)
     */
    var bottomDesc:String

    /**
     * Form without a title.
     */
    constructor(progressColor:Int, showCenterNum:Float, progressNum:Float, bottomDesc: String){
        this.progressColor = progressColor
        this.showCenterNum = showCenterNum
        this.progressNum = progressNum
        // With no primary constructor, each constructor must assign every non-null property; this
        // one sets titleDesc to "".
        this.titleDesc = ""
        this.bottomDesc = bottomDesc
    }

    /**
     * Full form that sets all five fields.
     */
    constructor(progressColor: Int, showCenterNum: Float, progressNum: Float, titleDesc:String, bottomDesc: String){
        this.progressColor = progressColor
        this.showCenterNum = showCenterNum
        this.progressNum = progressNum
        this.titleDesc = titleDesc
        this.bottomDesc = bottomDesc
    }

    /**
     * Prints every field; the two text fields are wrapped in single quotes.
     */
    override fun toString(): String {
        return "SportRingItem(progressColor=$progressColor, showCenterNum=$showCenterNum, progressNum=$progressNum, titleDesc='$titleDesc', bottomDesc='$bottomDesc')"
    }
}
