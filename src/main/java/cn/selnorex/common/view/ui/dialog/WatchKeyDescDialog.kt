/*
 * A dialog fragment created fresh on each getInstance call. Its model and setting listener are
 * read only in onCreateView and in the click handler, so the model must be set before the view is
 * created.
 */
package cn.selnorex.common.view.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.model.WatchDialogModel
import cn.threeplus.selnorex.pedometer.R

/**
 * 手表按键说明对话框：按键图标、标题和说明，"设置"按钮调用 onClickSetting 后关闭，取消只关闭
 */
class WatchKeyDescDialog : BaseDialogFragment() {
    companion object {
        fun getInstance(): WatchKeyDescDialog {
            return WatchKeyDescDialog()
        }
    }

    private var watchDialogModel: WatchDialogModel? = null
    private var listener: OnDialogSettingClickListener? = null

    init {
        setStyle(STYLE_NORMAL, R.style.CustomDialog)
    }

    fun setWatchDialogModel(watchDialogModel: WatchDialogModel) {
        this.watchDialogModel = watchDialogModel
    }

    fun setOnDialogSettingClickListener(listener: OnDialogSettingClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_watch_key_desc, container, false)
        if (savedInstanceState != null) {
            // A restored instance has lost its model and listener, so it closes itself at once.
            dismissAllowingStateLoss()
        }
        // Without a model, the icon, title and description keep the layout defaults.
        watchDialogModel?.let {
            root.findViewById<ImageView>(R.id.iv_watch_key_icon).setImageResource(it.iconId)
            root.findViewById<TextView>(R.id.tv_watch_key_title).setText(it.titleId)
            root.findViewById<TextView>(R.id.tv_watch_key_desc).setText(it.descId)
        }
        root.findViewById<View>(R.id.tv_watch_key_setting).setOnClickListener {
            // The listener runs before the dismiss request, and it is skipped when none was set.
            listener?.onClickSetting()
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.tv_watch_key_cancel).setOnClickListener { dismissAllowingStateLoss() }
        return root
    }

    interface OnDialogSettingClickListener {
        fun onClickSetting()
    }
}
