/*
 * Marks one mode at a position along a seek bar, together with an integer tag naming the mode.
 */
package cn.selnorex.common.model

/**
 * 加在seekbar之上的模式信息
 */
class SleepMode (
    //mode的左边距
    var progress : Float,
    //用于标识那种模式
    var tag:Int
){
    /**
     * Prints both fields in a brace-wrapped debug string.
     */
    override fun toString(): String {
        return "SleepMode{" +
                "progress=" + progress +
                ", tag=" + tag +
                '}'
    }
}
