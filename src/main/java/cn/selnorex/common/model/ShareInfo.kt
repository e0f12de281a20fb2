/*
 * Holds a pair of integer ids for a shared image and its description.
 */
package cn.selnorex.common.model

/**
 * 分享的图像
 */
class ShareInfo(var imgId:Int = 0, var desId:Int = 0){

    /**
     * Renders both ids in a brace-wrapped debug string.
     */
    override fun toString(): String {
        return "ShareInfo{" +
                "imgId=" + imgId +
                ", desId=" + desId +
                '}'
    }

}
