/*
 * Signs a user in with email and password, then walks a chain of server requests before opening
 * the app. initData fills in the saved credentials, stops GlobalTask and clears the saved MAC and
 * device name. Tapping sign-in validates the input, hides the keyboard and sends login. Each
 * success reply starts the next step: LOGIN queries the DDID, QUERY_DDID or CREATE_DD fetches the
 * paired device, and GET_PAIR_DEVICE marks the user logged in and routes onward. A NO_DD failure
 * creates the DD, which re-enters the chain through CREATE_DD.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.GlobalTask
import cn.selnorex.common.PublicVar
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

class Login3PlusUI : BaseUI {
    var loginEmail: EditText? = null
    var loginPass: EditText? = null
    var loginForgetPass: TextView? = null
    var loginSignIn: TextView? = null
    var loginSignUp: LinearLayout? = null
    var new_logo: ImageView? = null

    companion object {
        private val TAG = "Login3PlusUI"
    }

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.ui_login_3plus
    }

    override fun init() {
        loginEmail = findViewById(R.id.login_ed_email)
        new_logo = findViewById(R.id.new_logo)
        loginPass = findViewById(R.id.login_ed_password)
        loginForgetPass = findViewById(R.id.login_tv_forget_password)
        loginSignIn = findViewById(R.id.login_tv_sign_in)
        loginSignUp = findViewById(R.id.login_ll_sign_up)
        setOnClickListener(loginForgetPass, loginSignIn, loginSignUp, new_logo)

        // clear the password once the email differs from the saved account
        loginEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                var emailNew = loginEmail?.text.toString()
                var emailCached = pvSpCall?.getAccountID()
                // When no account is saved, emailCached is null, so every edit counts as a change.
                if (emailNew != emailCached) {
                    var passwordNew = loginPass?.text ?: null
                    if (!TextUtils.isEmpty(passwordNew.toString())) {
                        loginPass?.setText("")
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initData() {
        val email = pvSpCall?.getAccountID()
        val password = pvSpCall?.getPassword()
        if (!TextUtils.isEmpty(email)) {
            // The email is set before the password, so the watcher on the email field finds no
            // password to clear at this point.
            loginEmail?.setText(email)
        }
        if (!TextUtils.isEmpty(password)) {
            loginPass?.setText(password)
        }

        // GlobalTask is stopped here and started again only at the end of a successful
        // GET_PAIR_DEVICE.
        context?.stopService(Intent(getActivity(), GlobalTask::class.java))

        pvSpCall.setMAC("")

        pvSpCall.setDeviceName("")
    }

    override fun goBack() {
        changeUI(FirstInComeUI::class.java)
        deleteUI(Login3PlusUI::class.java)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_tv_forget_password ->
                changeUI(ForGetPassUI::class.java, false)

            R.id.new_logo -> {
                // Both fields use !!, so this relies on init having bound them first.
                AppUtil.closeInputMethod(context, loginEmail!!)
                AppUtil.closeInputMethod(context, loginPass!!)
            }
            R.id.login_tv_sign_in -> {
                val email = getText(loginEmail)
                val password = getText(loginPass)
                LogUtil.i(TAG, "账号:$email")
                // Stops here when the email and password check fails, and no request is sent.
                if (!ToolUtil.checkEmailAndPasswordType(context, email, password))
                    return
                AppUtil.closeInputMethod(context, loginEmail!!)
                AppUtil.closeInputMethod(context, loginPass!!)
                if (ToolUtil.showNetResult(context)) {
                    val msg = context.resources.getString(R.string.s_loading)
                    DialogUtil.showProgressDialog(
                        context,
                        msg,
                        false,
                        false,
                        false
                    )

                    // The progress dialog stays open across the success chain and is closed either
                    // in GET_PAIR_DEVICE or by any failure.
                    pvServerCall.login(email, password, pvServerCallback)
                }
            }

            R.id.login_ll_sign_up -> {
                bundle = Bundle()
                bundle?.putInt("value", 1)

                changeUI(RegistUI::class.java, bundle, false)
            }
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, response: BaseResponse?) {

        when (requestType) {

            (PVServerCallback.RequestType.LOGIN) -> {
                LogUtil.i(TAG, "登录成功！准备检查DDID")

                // Resets the watch sync flag and marks this as a non-third-party login before the
                // DDID query.
                pvSpCall.setSyncUserInfoToWatch(false)
                PublicVar.setThirdPartyLogin(false)
                // Queries with the account ID held by pvSpCall, not the text typed into the email
                // field.
                pvServerCall.queryDDID(pvServerCallback, pvSpCall.getAccountID())

            }

            (PVServerCallback.RequestType.QUERY_DDID) -> {

                LogUtil.i(TAG, "查询DDID成功，开始查询设备信息, pvSpCall.deviceType = ${pvSpCall.getDeviceType()}")
                // Passes an empty device type, while the CREATE_DD branch passes the saved type.
                pvServerCall.getPairDevice("", pvServerCallback)

            }

            (PVServerCallback.RequestType.CREATE_DD) -> {

                val type: String? = pvSpCall.getDeviceType()
                LogUtil.i(TAG, "查询DDID失败后直接创建，开始查询设备信息, pvSpCall.deviceType = $type")
                pvServerCall.getPairDevice(type, pvServerCallback)

            }

            (PVServerCallback.RequestType.GET_PAIR_DEVICE) -> {

                LogUtil.i(TAG, "查询设备信息成功！本地的设备的名称 = ${pvSpCall.getDeviceType()}")
                val deviceName = pvSpCall.getDeviceName()
                // Login state is set only here, after the device lookup, and not when LOGIN itself
                // succeeds.
                pvSpCall.setLogInState(true)
                DialogUtil.closeDialog()
                PermissionUtils.INSTANCE.startImportantManager(context)
                // MainUI needs both a saved device name and a saved watch ID; if either is empty
                // the user goes to SelectDeviceUI. Because initData cleared the name, it is
                // non-empty here only if it was saved again afterwards.
                if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(pvSpCall.getWatchID()))
                    changeUI(MainUI::class.java, false)
                else
                    changeUI(SelectDeviceUI::class.java, false)

                context.startService(Intent(getActivity(), GlobalTask::class.java))
            }

            else -> {
            }
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        LogUtil.i(TAG, "onServerFail")
        DialogUtil.closeDialog()
        // Branches on errorCode alone, whichever request failed; codes not listed produce no
        // message.
        when (errorCode) {
            // no DDID yet: create one
            ServerCode.NO_DD -> {

                val deviceType = pvSpCall.getDeviceType()
                LogUtil.i(TAG, "查询DDID成功，开始查询设备信息, pvSpCall.deviceType = $deviceType")
                // The dialog was already closed above, so createDD and the requests after it run
                // with no progress dialog shown.
                pvServerCall.createDD(
                    pvServerCallback,
                    pvSpCall.getAccountID(),
                    pvSpCall.getName(),
                    pvSpCall.getDeviceType(),
                    pvSpCall.getImagePath()
                )

            }
            ServerCode.ACCOUNT_NOT_EXIST -> ToastUtil.showToast(context as Activity, R.string.account_no_exist)
            ServerCode.PASSWORD_ERROR -> ToastUtil.showToast(context as Activity, R.string.pass_error)
            ServerCode.NETWORK_ERROR -> ToastUtil.showToast(context as Activity, R.string.s_net_unconnect)
        }
    }


    override fun getID(): String? {
        return ID.LOGIN3PLUSUI
    }

}
