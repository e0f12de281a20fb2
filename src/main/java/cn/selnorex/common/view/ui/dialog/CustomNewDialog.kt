/*
 * A dialog fragment whose text and button listeners live in fields. applyContent pushes them into
 * the layout, from onCreateView or at once from setDialogContent if the view already exists.
 * Callers take the shared object from getInstance, chain setDialogContent and the button setters,
 * then show it. getInstance clears both listeners, so the setters must come after each getInstance
 * call.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import cn.selnorex.common.model.DialogContent
import cn.threeplus.selnorex.pedometer.R

/**
 * 通用对话框：标题、副标题、内容（或一个输入框）和一到两个按钮，内容由 DialogContent 给出。
 * 按钮先关闭对话框再调用各自的监听。内容和监听存在字段里，在 onCreateView 中套用，所以 show 之前设置也有效
 */
class CustomNewDialog : BaseDialogFragment() {
    companion object {
        /**
         * Holds the object that getInstance returns. Only setDialog replaces it.
         */
        private var instance: CustomNewDialog? = null

        // 共用的实例，setDialog(null) 之后再取会新建；再取时上一次的按钮监听清空
        fun getInstance(): CustomNewDialog {
            // The check is repeated inside the lock so that two threads racing here create only
            // one dialog.
            if (instance == null) {
                synchronized(CustomNewDialog::class.java) {
                    if (instance == null) {
                        instance = CustomNewDialog()
                    }
                }
            }
            // The clearing runs on every call, so a listener from an earlier use cannot fire for a
            // new caller.
            instance!!.positiveListener = null
            instance!!.negativeListener = null
            return instance!!
        }

        fun setDialog(dialog: CustomNewDialog?) {
            instance = dialog
        }
    }

    private var dialogContent: DialogContent? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    /** 输入框（内容为输入时可见），对话框的视图创建之前为 null */
    var dialogEditText: EditText? = null
        private set

    init {
        // Setting the style in init fixes it before any dialog window is created.
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
    }

    fun setDialogContent(dialogContent: DialogContent): CustomNewDialog {
        this.dialogContent = dialogContent
        // view is non-null only while the layout exists, so content set before show waits for
        // onCreateView.
        if (view != null) {
            applyContent(view!!)
        }
        return this
    }

    fun setPositiveButton(listener: View.OnClickListener): CustomNewDialog {
        positiveListener = listener
        return this
    }

    fun setNegativeButton(listener: View.OnClickListener): CustomNewDialog {
        negativeListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_custom_new, container, false)
        // 重建出来的对话框已没有内容和监听，直接关掉
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
        // The input box is looked up before applyContent, which reads this field.
        dialogEditText = root.findViewById(R.id.et_dialog_content)
        root.findViewById<TextView>(R.id.tv_dialog_positive).setOnClickListener { v ->
            dismissAllowingStateLoss()
            positiveListener?.onClick(v)
        }
        root.findViewById<TextView>(R.id.tv_dialog_negative).setOnClickListener { v ->
            dismissAllowingStateLoss()
            negativeListener?.onClick(v)
        }
        applyContent(root)
        return root
    }

    private fun applyContent(root: View) {
        // Without content, the layout keeps its own default texts.
        val content = dialogContent ?: return
        setText(root.findViewById(R.id.tv_dialog_title), content.title)
        setText(root.findViewById(R.id.tv_dialog_sub_title), content.subTitle)
        // The button labels go through setText, so a label id of 0 or -1 hides that button, which
        // gives a one-button dialog.
        setText(root.findViewById(R.id.tv_dialog_positive), content.positiveId)
        setText(root.findViewById(R.id.tv_dialog_negative), content.negativeId)
        val tvContent = root.findViewById<TextView>(R.id.tv_dialog_content)
        if (content.isEdit) {
            tvContent.visibility = View.GONE
            dialogEditText?.visibility = View.VISIBLE
            dialogEditText?.setText(content.editText)
            // Puts the cursor after the prefilled text, or at 0 when there is none.
            dialogEditText?.setSelection(dialogEditText?.text?.length ?: 0)
        } else {
            dialogEditText?.visibility = View.GONE
            setText(tvContent, content.content)
        }
    }

    /** 文字或字符串资源 id；-1、0、null 或空字符串时隐藏 */
    private fun setText(textView: TextView, text: Any?) {
        // A positive Int is treated as a string resource id. A non-empty CharSequence is shown as
        // is. Any other value, including 0, -1, null or "", hides the view.
        when {
            text is Int && text > 0 -> {
                textView.visibility = View.VISIBLE
                textView.setText(text)
            }
            text is CharSequence && text.isNotEmpty() -> {
                textView.visibility = View.VISIBLE
                textView.text = text
            }
            else -> textView.visibility = View.GONE
        }
    }
}
