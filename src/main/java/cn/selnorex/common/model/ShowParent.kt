package cn.selnorex.common.model

/**
 * 一个页面的结构
 */
class ShowParent(
    // 父条目名称
        var title: String,
    // 父条目是否显示
        var isShow: Boolean,
    // 子条目集合
        var members: List<ShowItem>?
)
