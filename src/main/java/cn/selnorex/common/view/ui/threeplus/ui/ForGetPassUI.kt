/*
 * Lets a user request a password reset by email. init binds the field and button and pre-fills the
 * saved account ID, and initData reads the optional "from" entry of the bundle. onClick validates
 * the address, checks the network, opens a loading dialog and sends forgetPassword. The server
 * callbacks close that dialog and then either return to FirstInComeUI with a notice or show an
 * error toast. goBack picks its target from "from".
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.pedometer.UI.FormatUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAccountNewUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

class ForGetPassUI : BaseUI {

    constructor(context: Context) : super(context)


    var forgetEmail: EditText? = null
    var forgetBtn: Button? = null

    /**
     * Stays -1 unless initData finds a bundle with a "from" value; -1 sends goBack to
     * FirstInComeUI, while any value of 0 or above sends it to CommenuAccountNewUI.
     */
    var from: Int = -1


    override fun onClick(v: View) {
        var email = getText(forgetEmail)

        // Empty input is rejected before the format check, so each case shows its own message.
        if (TextUtils.isEmpty(email)) {
            ViewUtil.showToast(getContext(), R.string.s_input_email)
            return
        }

        if (!FormatUtil.checkEmailFormat(email)) {
            ViewUtil.showToast(getContext(), R.string.s_email_wrong)
            return
        }


        // The loading dialog opens and the request goes out only when ToolUtil.showNetResult
        // returns true; otherwise nothing is sent.
        if (ToolUtil.showNetResult(getContext())) {
            DialogUtil.showLoadingDialog(getContext())
            pvServerCall?.forgetPassword(email, -1, pvServerCallback)
        }
    }

    override fun goBack() {
        forgetEmail?.setText("")
        // a negative "from" means the page was not opened from the account screen
        if (from < 0)
            changeUI(FirstInComeUI::class.java)
        else
            changeUI(
                CommenuAccountNewUI::class.java
            )
    }

    override fun getLayoutId(): Int {
        return R.layout.forget_pass_ui
    }

    override fun init() {
        forgetEmail = findViewById(R.id.forget_email)
        forgetBtn = findViewById(R.id.forget_btn)

        setOnClickListener(forgetBtn)

        var email = pvSpCall?.getAccountID()
        if (!TextUtils.isEmpty(email)) {
            forgetEmail?.setText(email)
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, response: BaseResponse?) {
        // Closed first for every request type, so the dialog opened in onClick is dismissed
        // whatever reply arrives.
        DialogUtil.closeDialog()
        @Suppress("kotlin:S3776")
        when (requestType) {
            (PVServerCallback.RequestType.FORGET_PASSWORD) -> {
                ToastUtil.showToast(context as Activity, R.string.forget_password)

                // On success this screen is removed and the user always lands on FirstInComeUI,
                // whatever "from" holds.
                deleteUI(ForGetPassUI::class.java)
                changeUI(FirstInComeUI::class.java, false)
            }
            else -> {
            }
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        @Suppress("kotlin:S3776")
        when (requestType) {
            (PVServerCallback.RequestType.FORGET_PASSWORD) -> {
                when (errorCode) {
                    // account does not exist
                    ServerCode.ACCOUNT_NOT_EXIST -> {
                        ToastUtil.showToast(context as Activity, R.string.account_no_exist)
                    }
                    else -> {
                        // Any other error code, including unknown ones, gets the same generic
                        // failure toast.
                        ToastUtil.showToast(context as Activity, R.string.s_calibrated_failed_tip)

                    }
                }
            }
            else -> {
            }
        }

    }

    override fun getID(): String? {
        return ID.FORGETPASS
    }

    override fun initData() {
        if (getBundle() != null) {
            // A bundle without a "from" key leaves -1, since getInt falls back to the given
            // default.
            from = getBundle()?.getInt("from", -1) ?: throw NullPointerException()
        }
    }

}
