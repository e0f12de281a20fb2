/*
 * Tracks the dialogs the app shows and holds a reference to each: a progress AlertDialog, a
 * CustomNewDialog, a WheelCustomDialog, a WatchKeyDescDialog and a separate find-phone
 * CustomNewDialog. Most show methods first call closeDialog, which dismisses and nulls every
 * tracked dialog except the find-phone one, then build the new dialog, store it and show it. The
 * progress overloads all lead to the six-parameter showProgressDialog, which dismisses the other
 * dialogs but keeps a progress dialog that is already showing. Button clicks reach callers through
 * the DialogOkCallBack and DialogCancelCallBack interfaces.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.DialogContent
import cn.selnorex.common.model.WatchDialogModel
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.common.view.ui.dialog.WatchKeyDescDialog
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

object DialogUtil {

    private val TAG = DialogUtil::class.java.simpleName
    /**
     * Callers can read this but only this object sets it. closeDialog nulls it; closeOtherDialog
     * leaves it alone.
     */
    public var progressDialog: AlertDialog? = null
        private set
    /**
     * These three are public and writable, so outside code can replace them. closeDialog dismisses
     * whatever they hold at that moment.
     */
    var customNewDialog: CustomNewDialog? = null
    var dialogN: WheelCustomDialog? = null
    var watchDialog: WatchKeyDescDialog? = null
    /**
     * Neither close method touches this field. Only the find-phone button listeners reset it.
     */
    private var findPhoneDialog: CustomNewDialog? = null

    /**
     * show loading
     */
    public fun showLoadingDialog(context: Context) {
        // Through the overload chain this ends up with allowCancel false, allowBack true,
        // isCancelRequest true and no dismiss listener.
        showProgressDialog(context, context.getString(R.string.s_loading), true)
    }

    /**
     * show loading
     */
    public fun showLoadingDialog(context: Context, isCancelRequest: Boolean) {
        showProgressDialog(context, context.getString(R.string.s_loading), isCancelRequest)
    }

    /**
     * show loading
     */
    public fun showProgressDialog(context: Context, msg: String, isCancelRequest: Boolean) {
        showProgressDialog(context, msg, false, isCancelRequest)
    }

    /**
     * show loading
     */
    public fun showProgressDialog(context: Context, msg: String, allowCancel: Boolean, isCancelRequest: Boolean) {
        // Five arguments select the six-parameter overload, with cancelCallBack left at its
        // default of null.
        showProgressDialog(context, msg, allowCancel, true, isCancelRequest)
    }

    /**
     * Closes the current dialogs; nothing is shown.
     *
     * @param msg            messasge
     * @param allowCancel    点击窗口外部是否可以取消，true为可以，false为不可以
     * @param allowBack      能否通过back取消窗口
     * @param isCancelRequest 是否取消请求
     * @param cancelCallBack callback when dialog dismiss
     */
    @JvmOverloads
    public fun showLoadingDialog(context: Context?, msg: String, allowCancel: Boolean, allowBack: Boolean,
                                 isCancelRequest: Boolean, cancelCallBack: DialogInterface.OnDismissListener? = null) {
        closeDialog()
        if (progressDialog?.isShowing == true) {
        }
    }

    /**
     * show loading
     *
     * @param msg            messasge
     * @param allowCancel    点击窗口外部是否可以取消，true为可以，false为不可以
     */
    @JvmOverloads
    public fun showProgressDialog(context: Context?, msg: String, allowCancel: Boolean, allowBack: Boolean,
                                  isCancelRequest: Boolean, cancelCallBack: DialogInterface.OnDismissListener? = null) {
        // Runs before the null check, so the other dialogs are dismissed even when context is
        // null.
        closeOtherDialog()
        if (context == null) {
            return
        }
        // A second call while the dialog is up changes nothing: showing "A" and then asking for
        // "B" keeps "A" on screen.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        // create() builds the dialog without showing it. requestWindowFeature must run before
        // show, or the platform throws.
        progressDialog = AlertDialog.Builder(context).create()
        progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Removes the default window background so only the inflated layout is drawn.
        progressDialog?.window?.setBackgroundDrawable(null)
        val view = View.inflate(context, R.layout.dialog_progress, null)

        view?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(DiffUIFromCustomTypeUtil.updateNotifyIcon())

        view?.findViewById<TextView>(R.id.tv_msg)?.setText(msg)
        progressDialog?.setView(view)

        // With allowBack false, setCancelable(false) blocks both back and outside taps, and
        // allowCancel is ignored. With the default chain (allowBack true, allowCancel false), back
        // dismisses the dialog but an outside tap does not.
        if (!allowBack) {
            progressDialog?.setCancelable(false)
        } else {
            progressDialog?.setCanceledOnTouchOutside(allowCancel)
        }

        // The listener fires on every dismissal, including one caused by closeDialog.
        if (cancelCallBack != null) {
            progressDialog?.setOnDismissListener(cancelCallBack)
        }
        // If show throws, progressDialog stays assigned but not showing. The next call then passes
        // the isShowing check and builds a new dialog.
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the custom, wheel and watch dialogs but keeps the progress dialog and the
     * find-phone dialog.
     */
    fun closeOtherDialog() {
        try {
            // 关闭自定义的对话框
            if (customNewDialog?.isVisible == true) {
            }
            // Dismisses whether or not the dialog is visible; the safe call skips it when nothing
            // is stored.
            customNewDialog?.dismiss()
            customNewDialog = null
            CustomNewDialog.setDialog(null)
            // 关闭自定义滚轮对话框
            if (dialogN?.isVisible == true) {
            }
            dialogN?.dismiss()
            dialogN = null

            // 关闭手表按键说明对话框
            if (watchDialog?.isVisible == true) {
            }
            watchDialog?.dismiss()
            watchDialog = null
        } catch (e: Exception) {
            LogUtil.i(TAG, "关闭对话框异常")
            e.printStackTrace()
        }
    }

    /**
     * close dialog
     */
    public fun closeDialog() {
        // Does the same work as closeOtherDialog, with the progress dialog dismissed first.
        try {
            if (progressDialog?.isShowing == true) {
            }
            progressDialog?.dismiss()
            progressDialog = null
            // 关闭自定义的对话框
            if (customNewDialog?.isVisible == true) {
            }
            customNewDialog?.dismiss()
            customNewDialog = null

            CustomNewDialog.setDialog(null)
            // 关闭自定义滚轮对话框
            if (dialogN?.isVisible == true) {
            }
            dialogN?.dismiss()
            dialogN = null

            // 关闭手表按键说明对话框
            if (watchDialog?.isVisible == true) {
            }
            watchDialog?.dismiss()
            watchDialog = null
        } catch (e: Exception) {
            LogUtil.i(TAG, "关闭对话框异常")
            e.printStackTrace()
        }
    }


    /**
     * Same OK/Cancel labels as the gray dialog, but with isCancle true, so the dialog can be
     * cancelled.
     */
    public fun showKeepRunningBackDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack, dialogCancelCallBack: DialogCancelCallBack?) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        DialogUtil.showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, true, dialogOkCallBack, dialogCancelCallBack)
    }

    /**
     * 灰色背景-谷歌风格弹窗
     */
    public fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        // isCancle is false and there is no cancel callback, so only OK reports back.
        DialogUtil.showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack, null)
    }

    /**
     * A call with four arguments matches both this method and the one above. Kotlin picks the one
     * above, because it needs no default, so the default here only applies when the argument is
     * written out.
     */
    public fun showChooseGrayGoogleDialog(context: Activity, title: Any, content: Any, dialogOkCallBack: DialogOkCallBack, dialogCancelCallBack: DialogCancelCallBack? = null) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---145")
        DialogUtil.showChooseGrayGoogleDialog(context, title, content, R.string.s_ok_capital, R.string.s_cancel, false, dialogOkCallBack, dialogCancelCallBack)
    }

    /**
     * 查找手机弹窗
     */
    public fun showFindPhoneDialog(activity: Activity?, title: Any, content: Any, positiveText: Int, negativeText: Int, isCancle: Boolean, dialogOkCallBack: DialogOkCallBack?, dialogCancelCallBack: DialogCancelCallBack?) {
        // Does not call closeDialog, so this dialog can appear over the other tracked dialogs.
        if (null == activity) {
            return
        }
        // Reuses an existing instance. While one is held, a new title, content or callbacks passed
        // in are ignored, and the old ones stay.
        if (findPhoneDialog == null) {
            findPhoneDialog = CustomNewDialog.getInstance()
                    .setDialogContent(DialogContent(title, content, positiveText, negativeText))
                    .setNegativeButton(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialogCancelCallBack?.onClickCancel()
                            // Clearing the field on a click lets the next call build a fresh
                            // dialog with the new arguments.
                            findPhoneDialog = null
                        }

                    })
                    .setPositiveButton(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialogOkCallBack?.onClickOK()
                            findPhoneDialog = null
                        }

                    })
            findPhoneDialog?.setCancelable(isCancle)
        }
        // Shows the dialog only when it is not already visible, so repeated calls do not show it
        // twice.
        if (!findPhoneDialog?.isVisible!!) {
            findPhoneDialog?.show(activity)
        }
    }

    /**
     * 灰色背景-谷歌风格弹窗
     */
    public fun showChooseGrayGoogleDialog(activity: Activity?, title: Any, content: Any, positiveText: Int, negativeText: Int, isCancle: Boolean, dialogOkCallBack: DialogOkCallBack?, dialogCancelCallBack: DialogCancelCallBack?) {
        // Runs before the activity check, so even a null activity dismisses every tracked dialog.
        closeDialog()
        if (null == activity) {
            return
        }
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了---123")
        // Stored so that closeDialog can dismiss it later. The button listeners do not clear this
        // field.
        customNewDialog = CustomNewDialog.getInstance()
                .setDialogContent(DialogContent(title, content, positiveText, negativeText))
                .setNegativeButton(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogCancelCallBack?.onClickCancel()
                    }

                })
                .setPositiveButton(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogOkCallBack?.onClickOK()
                    }

                })
        customNewDialog?.setCancelable(isCancle)
        customNewDialog?.show(activity)
    }

    /**
     * Builds a new CustomNewDialog through its constructor rather than getInstance. It is neither
     * stored nor shown, and other dialogs are left open; the caller must show it.
     */
    public fun showEditTextDialog(title: Any, editTextStr: String, dialogOkCallBack: DialogOkCallBack?,
                                  dialogCancelCallBack: DialogCancelCallBack?): CustomNewDialog {
        LogUtil.i("BaseDialogFragment", "showEditTextDialog---123")
        return CustomNewDialog().setDialogContent(
                DialogContent(title, R.string.s_ok_capital, R.string.s_cancel, true, editTextStr))
                .setNegativeButton(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogCancelCallBack?.onClickCancel()
                    }

                })
                .setPositiveButton(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogOkCallBack?.onClickOK()
                    }

                })
    }

    /**
     * 单个按钮 对话框
     */
    public fun showTipDialog(activity: Activity?, resId: Int) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了:")
        closeDialog()
        if (null == activity) {
            return
        }
        customNewDialog = CustomNewDialog.getInstance()
                .setDialogContent(DialogContent(-1, resId, R.string.s_yes_capital))
        // No button listeners are set, so taps reach no callback.
        customNewDialog?.show(activity)
    }

    /**
     * 显示单个按钮和标题+详情的对话框
     */
    public fun showDiscEditDialog(activity: Activity?, title: String, details: String, subTitle: String) {
        LogUtil.i("BaseDialogFragment", "showTipDialog执行了")
        closeDialog()
        if (null == activity) {
            return
        }
        customNewDialog = CustomNewDialog.getInstance()
                .setDialogContent(DialogContent(title, details, subTitle, R.string.s_yes_capital))
        customNewDialog?.show(activity)
    }

    /**
     * 滚轮对话框
     */
    public fun showWheelCustomDialog(activity: Activity?,
                                     leftList: List<String>?, leftSelectPos: Int,
                                     centerList: List<String>?, centerSelectPos: Int,
                                     rightList: List<String>?, rightSelectPos: Int,
                                     listener: WheelCustomDialog.OnWheelDialogStatusClickListener) {
        closeDialog()
        if (null == activity) {
            return
        }
        // initWheelCustomDialog also assigns dialogN itself. This line stores the same instance
        // again.
        dialogN = initWheelCustomDialog(listener)
        dialogN?.setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos)
        dialogN?.show(activity)
    }

    /**
     * Public, so it can be called without closeDialog running first. Its result is also kept in
     * dialogN for later dismissal.
     */
    fun initWheelCustomDialog(listener: WheelCustomDialog.OnWheelDialogStatusClickListener): WheelCustomDialog? {
        dialogN = WheelCustomDialog.getInstance()
        dialogN?.setOnDialogStatusClickListener(listener)
        return dialogN
    }

    public fun showWatchKeySettingDialog(activity: Activity?, watchModel: WatchDialogModel, dialogOkCallBack: DialogOkCallBack?) {
        // Assigned before the activity check, so with a null activity the field keeps an instance
        // that is never shown. Other dialogs are not closed here.
        watchDialog = WatchKeyDescDialog.getInstance()
        if (null == activity) {
            return
        }
        watchDialog?.setWatchDialogModel(watchModel)
        watchDialog?.setOnDialogSettingClickListener(object : WatchKeyDescDialog.OnDialogSettingClickListener {
            override fun onClickSetting() {
                // The setting button is reported through the OK callback.
                dialogOkCallBack?.onClickOK()
            }
        })
        watchDialog?.show(activity)
    }

    public fun refreshWheelCustomDialog(wheelCustomDialogN: WheelCustomDialog,
                                        leftList: List<String>, leftSelectPos: Int,
                                        centerList: List<String>, centerSelectPos: Int,
                                        rightList: List<String>, rightSelectPos: Int) {

        // Works on the dialog passed in, not on dialogN, and requires non-null lists, unlike
        // showWheelCustomDialog.
        wheelCustomDialogN.refreshData(leftList, leftSelectPos, centerList, centerSelectPos, rightList,
                rightSelectPos)
    }

    interface DialogOkCallBack {
        fun onClickOK()
    }

    interface DialogCancelCallBack {
        fun onClickCancel()
    }

}
