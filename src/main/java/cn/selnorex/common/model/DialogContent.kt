/*
 * Four constructors fill the same fields for plain, two-button, one-button and editable dialogs.
 */
package cn.selnorex.common.model

/**
 * 对话框的内容：标题和内容为文字或字符串资源 id（-1 或空表示不显示），按钮文字为字符串资源 id
 * （-1 表示不显示该按钮）；isEdit 时内容为一个输入框，初始文字 editText；subTitle 为标题下的副标题
 */
class DialogContent(var title: Any?, var content: Any?, var positiveId: Int, var negativeId: Int) {
    var subTitle: String? = null
    var isEdit: Boolean = false
    var editText: String? = null

    /**
     * content is left null here because the edit box takes its place.
     */
    constructor(title: Any, positiveId: Int, negativeId: Int, isEdit: Boolean, editText: String) : this(title, null, positiveId, negativeId) {
        this.isEdit = isEdit
        this.editText = editText
    }

    /**
     * Passes negativeId -1, so this builds a one-button dialog.
     */
    constructor(title: Int, content: Int, positiveId: Int) : this(title, content, positiveId, -1)

    /**
     * details becomes content, and negativeId -1 leaves only the positive button.
     */
    constructor(title: String, details: String, subTitle: String, positiveId: Int) : this(title, details, positiveId, -1) {
        this.subTitle = subTitle
    }
}
