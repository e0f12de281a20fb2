/*
 * Shows a dialog with a title, a message and two buttons, whose texts and click handlers are set
 * through chained setters. Each setter keeps its value in a field. If the view already exists, the
 * setter also applies the value to it at once. onCreateView looks the views up and calls every
 * setter again with the kept values, so setters called before showing take effect once the layout
 * is built. Both buttons close the dialog before passing the click on.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.threeplus.selnorex.pedometer.R

open class AccountDeleteDialog : BaseDialogFragment() {
    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null
    private var btnConfirm: TextView? = null
    private var btnCancel: TextView? = null
    private var message: CharSequence? = null
    private var title: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var negativeListener: View.OnClickListener? = null
    private var positiveButtonText: CharSequence? = null
    private var positiveListener: View.OnClickListener? = null

    init {
        // The theme is fixed at construction, before any dialog window is built.
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
    }

    fun setMessage(message: CharSequence?): AccountDeleteDialog {
        this.message = message
        // Before onCreateView the view is null, so the value is only kept in the field and applied
        // later.
        tvMessage?.text = message
        return this
    }

    fun setTitle(title: CharSequence?): AccountDeleteDialog {
        this.title = title
        tvTitle?.text = title
        return this
    }

    fun setNegativeButton(negativeButtonText: CharSequence?, listener: View.OnClickListener?): AccountDeleteDialog {
        this.negativeButtonText = negativeButtonText
        this.negativeListener = listener
        btnCancel?.text = negativeButtonText
        // The wrapper is installed even for a null listener, so the button always closes the
        // dialog. A given listener runs after the dismiss has been requested.
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
                listener?.onClick(v)
            }
        })
        return this
    }

    fun setPositiveButton(positiveButtonText: CharSequence?, listener: View.OnClickListener?): AccountDeleteDialog {
        this.positiveButtonText = positiveButtonText
        this.positiveListener = listener
        btnConfirm?.text = positiveButtonText
        btnConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
                listener?.onClick(v)
            }
        })
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container does not apply the root's layout attributes.
        var root = inflater.inflate(R.layout.dialog_account_delete, null)
        var context = root.context
        // A restored dialog has lost its texts and listeners, so it is closed
        if (null != savedInstanceState) {
            dismiss()
        }
        tvTitle = root.findViewById(R.id.tv_title)
        tvMessage = root.findViewById(R.id.tv_message)
        btnConfirm = root.findViewById(R.id.btn_confirm)
        btnCancel = root.findViewById(R.id.btn_cancel)
        // Replays the values kept before the views existed. A recreated instance has all of them
        // null, so its views get empty texts and buttons that only close.
        setTitle(title)
        setMessage(message)
        setNegativeButton(negativeButtonText, negativeListener)
        setPositiveButton(positiveButtonText, positiveListener)
        return root
    }
}
