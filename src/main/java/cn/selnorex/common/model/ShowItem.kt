/*
 * Describes one row of a settings-style list: an icon, a label given as a resource id or as
 * literal text, an optional value and intent key, and flags for toggle, check state, red dot,
 * delete icon, clickability and the right arrow. The secondary constructors all delegate to the
 * primary one with fixed defaults for the fields they omit. Unset ids and ints become -1 and unset
 * strings become "". That lets callers test fields against those values.
 */
package cn.selnorex.common.model

/**
 * 需要显示的条目
 */
class ShowItem(
        // 图标id
    var iconId: Int = -1,
    // 描述id
    var descId: Int = -1,
    // atcivity中有用到动态改变描述
    var desc: String? ,
    // toggle状态时的具体文字描述
    var value: String? ,
    // intent的key
    var key: String? ,
    // 标识类型
    var toggleType: Int = -1,
    // 是否是toggle
    var showView: Boolean = false,
    // 是否选中
    var isCheck: Int = -1,
    var tag: Int = -1,
    var isShowRedDot: Boolean = false,
    var isShowDelView: Boolean = false,
    // 是否是可以被点击的条目
    var isClick: Boolean = false,
    // 是否需要隐藏右侧的小箭头图标，默认是显示的，值为true时才隐藏
    var hideRightIcon: Boolean = false
) {

    /**
     * @param iconId   图标id
     * @param descId   描述id
     * @param value    toggle状态时会显示的descriptionId
     * @param key      intent的key
     * @param showView 是否是toggle
     */
    @JvmOverloads
    constructor(iconId: Int, descId: Int, value: String, key: String, showView: Boolean = true) : this(iconId, descId, "", value, key, -1, showView, -1, -1, false, false, false, false) {}

    /**
     * @param iconId     图标id
     * @param descId     描述id
     * @param toggleType 标识类型
     */
    constructor(iconId: Int, descId: Int, toggleType: Int) : this(iconId, descId, toggleType, true) {

    }

    /**
     * Toggle row with a chosen showView; desc, value and key are blank, and isCheck and tag are
     * -1.
     */
    constructor(iconId: Int, descId: Int, toggleType: Int, showView: Boolean) : this(iconId, descId, "", "", "", toggleType, showView, -1, -1, false, false, false, false) {}

    /**
     * Like the toggle form, but it also carries an intent key and always sets showView to true.
     */
    constructor(iconId: Int, descId: Int, key: String, toggleType: Int) : this(iconId, descId, "", "", key, toggleType, true, -1, -1, false, false, false, false) {}

    /**
     * Sets descId to -1, so the label comes from the literal desc text rather than a resource id.
     */
    constructor(iconId: Int, desc: String, value: String, key: String, showView: Boolean) : this(iconId, -1, desc, value, key, -1, showView, -1, -1, false, false, false, false) {}

    /**
     * Resolves to the (descId, value, key, toggleType, showView) overload, for example (R, 3)
     * giving iconId -1, descId R, toggleType 3 and showView true.
     */
    constructor(descId: Int, toggleType: Int) : this(descId, "", "", toggleType,true){

    }

    /**
     * Row without an icon: iconId is fixed at -1, and the label comes from descId.
     */
    constructor(descId: Int, value: String, key: String, toggleType: Int, showView: Boolean) :
                this(-1, descId, "", value, key, toggleType, showView, -1, -1, false, false, false, false) {}

    /**
     * Text-only row that takes its check state from isCheck, with showView true.
     */
    constructor(desc:String,isCheck:Int) : this(-1, -1, desc, "", "", -1, true, isCheck, -1, false, false, false, false){}

    /**
     * 动态改变描述
     */
    constructor(desc: String) : this(-1, -1, desc, "", "", -1, true, -1, -1, false, false, false, false) {}

    /**
     * @param iconId         图标id
     * @param desc           描述
     * @param isShowDelView 是否显示删除图标
     */
    constructor(iconId: Int, desc: String, isShowDelView: Boolean) : this(iconId, -1, desc, "", "", -1, true, -1, -1, false, isShowDelView, false, false) {}

    /**
     * Text row that carries both a toggleType and a check state; icon and descId are -1.
     */
    constructor(toggleType: Int, isCheck: Int, desc: String) : this(-1, -1, desc, "", "", toggleType, true, isCheck, -1, false, false, false, false) {}

    /**
     * 是否显示小红点
     */
    constructor(desc: String, isCheck: Int, isShowRedDot: Boolean) : this(-1, -1, desc, "", "", -1, true, isCheck, -1, isShowRedDot, false, false, false) {}

    /**
     * tag功能
     */
    constructor(desc: String, isCheck: Int, tag: Int) : this(-1, -1, desc, "", "", -1, true, isCheck, tag, false, false, false, false) {}

    /**
     * 设置静态的文字
     */
    constructor(descId: Int, value: String) : this(-1, descId, "", value, "", -1, true, 1, -1, false, false, false, false) {}


    /**
     * Icon plus literal text with a check state; descId is -1, so desc supplies the label.
     */
    constructor(iconId: Int, desc: String, isCheck: Int) : this(iconId, -1, desc, "", "", -1, true, isCheck, -1, false, false, false, false) {}

    /**
     * Reports only descId, shown under the label desc, plus value, toggleType and key, each quoted
     * with single quotes.
     */
    override fun toString(): String {
        return "ShowItem{" +
                "desc=" + descId +
                ", value='" + value + '\''.toString() +
                ", toggleType='" + toggleType + '\''.toString() +
                ", key='" + key + '\''.toString() +
                '}'.toString()
    }

}
