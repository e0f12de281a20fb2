/*
 * Runs the login screen. Users sign in with an email and password, or through Google, Twitter or
 * Facebook, and the screen then makes the server calls that take the account to its paired device.
 * A password login goes through pvServerCall.login and continues in onServerSuccess. A third-party
 * login first gets a token from MThirdPartyLoginShare, sends it to the server with
 * thridLoginCallBack, and on success makes the same queryDDID call. queryDDID either succeeds, or
 * fails with NO_DD and triggers createDD; both lead to getPairDevice, whose success picks the next
 * screen. EventBus is registered in init and unregistered in onDestroy.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ImeUtils
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.threeplus.ui.ForGetPassUI
import cn.selnorex.common.view.ui.threeplus.ui.PermissionUtils
import cn.selnorex.common.view.ui.threeplus.ui.RegistUI
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.implement.PThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess
import cn.threeplus.selnorex.pedometer.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstInComeUI(context: Context) : BaseUI(context) {

    /**
     * Log tag taken from the class's simple name, used by most LogUtil calls here.
     */
    val TAG = FirstInComeUI::class.java.simpleName
    /**
     * 登录按钮
     */
    var login_new: Button? = null
    /**
     * 密码
     */
    var login_ed_password: EditText? = null
    /**
     * 登录账号
     */
    var login_ed_email: EditText? = null
    /**
     * 注册账号按钮
     */
    var login_ll_sign_up: LinearLayout? = null
    /**
     * 忘记密码
     */
    var login_tv_forget_password: TextView? = null

    /**
     * Clickable third-party login entries; each one starts its own SDK flow in onClick and is set
     * by init through findViewById.
     */
    var third_login_google: LoginView? = null
    var third_login_twitter: LoginView? = null
    var third_login_facebook: LoginView? = null

    /**
     * Receives the replies to the three third-party server logins. Only the requestType-only
     * onSuccess and the onFail that has a response code do anything; the other overrides are
     * empty.
     */
    private val thridLoginCallBack = object: PVServerCallback {
        override fun onSuccess(baseResponse: BaseResponse?, requestType: PVServerCallback.RequestType?) {
        }

        override fun onSuccess(requestType: PVServerCallback.RequestType?) {
            DialogUtil.closeDialog()
            when(requestType) {
                PVServerCallback.RequestType.LOGIN_GOOGLE -> {
                    LogUtil.e("第三方登录", "google success!!")
                    // The account ID read from pvSpCall is passed to queryDDID, and the reply goes
                    // to pvServerCallback rather than back to this object, so the third-party path
                    // joins the password path from here on.
                    pvServerCall.queryDDID(pvServerCallback, pvSpCall.accountID)
                }

                PVServerCallback.RequestType.LOGIN_TWITTER -> {
                    LogUtil.e("第三方登录", "twitter success!!")
                    pvServerCall.queryDDID(pvServerCallback, pvSpCall.accountID)
                }

                PVServerCallback.RequestType.LOGIN_FACEBOOK -> {
                    LogUtil.e("第三方登录", "facebook success!!")
                    pvServerCall.queryDDID(pvServerCallback, pvSpCall.accountID)
                }
                else -> {}
            }


        }

        override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {

        }

        override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {

        }

        override fun onFail(requestType: PVServerCallback.RequestType?, responseCode: Int, message: String?) {
           when(requestType) {
               PVServerCallback.RequestType.LOGIN_GOOGLE -> {

               }
               else -> {}
           }
            LogUtil.i(TAG, "onServerFail")
            DialogUtil.closeDialog()
            // Maps the response code to the same outcomes as onServerFail; for example, NO_DD
            // means the account has no DDID yet, so one is created from the stored account ID,
            // name, device type and image path.
            when (responseCode) {
                // no DDID yet: create one
                ServerCode.NO_DD -> {
                    var deviceType: String? = pvSpCall.deviceType
                    LogUtil.i(TAG, "查询DDID成功，开始查询设备信息, pvSpCall.deviceType = " + deviceType)
                    pvServerCall.createDD(pvServerCallback,
                            pvSpCall.accountID,
                            pvSpCall.name,
                            pvSpCall.deviceType,
                            pvSpCall.getImagePath())
                }

                ServerCode.PASSWORD_ERROR -> {
                    // The cast requires the screen's context to be an Activity; it applies to
                    // every toast in this class.
                    ToastUtil.showToast(context as Activity, R.string.pass_error)
                }

                ServerCode.ACCOUNT_NOT_EXIST -> {
                    ToastUtil.showToast(context as Activity, R.string.account_no_exist)
                }

                ServerCode.NETWORK_ERROR -> {
                    ToastUtil.showToast(context as Activity, R.string.s_net_unconnect)
                }

                else -> {
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                }
            }

        }

    }

    /**
     * Binds the views, routes their clicks to onClick, adds the email watcher and subscribes to
     * EventBus; initData writes into the fields set here, and the safe calls there do nothing
     * while they are null.
     */
    override fun init() {

        login_new = findViewById<Button>(R.id.login_new)
        login_ed_password = findViewById<EditText>(R.id.login_ed_password)
        login_ed_email = findViewById<EditText>(R.id.login_ed_email)
        login_ll_sign_up = findViewById<LinearLayout>(R.id.login_ll_sign_up)
        login_tv_forget_password = findViewById<TextView>(R.id.login_tv_forget_password)

        third_login_google = findViewById<LoginView>(R.id.third_login_google)
        third_login_twitter = findViewById<LoginView>(R.id.third_login_twitter)
        third_login_facebook = findViewById<LoginView>(R.id.third_login_facebook)

        setOnClickListener(
                login_new,
                login_tv_forget_password,
                login_ll_sign_up,
                third_login_facebook,
                third_login_twitter,
                third_login_google)

        if (null != login_ed_email) {
            login_ed_email?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (login_ed_email?.text.toString() != pvSpCall?.accountID) {
                        if (!TextUtils.isEmpty(login_ed_password?.text.toString())) {
                            login_ed_password?.setText("")
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        // Subscribes this screen so onCallBackHandle receives events; onDestroy undoes this.
        setEventBus(true)
    }

    override fun onClick(v: View) {
        // Every click first hides the soft keyboard, whichever view was tapped.
        ImeUtils.closeIme(v)
        when (v.id) {
            R.id.login_ll_sign_up-> {
                //注册
                bundle = Bundle()
                bundle?.putInt("value" , 1)
                changeUI(RegistUI::class.java,bundle,false)
            }
            R.id.login_new-> {

                //登录
                var account: String =getText(login_ed_email)
                var password: String =getText(login_ed_password)

                LogUtil.i(TAG, "账号:$account")
                // When the email and password check fails, the method returns at once, without
                // closing the keyboard or starting a request.
                if (!ToolUtil.checkEmailAndPasswordType(
                        context,
                        account,
                        password)) {
                    return
                }
                // The !! assertions assume init found both edit fields in the layout.
                AppUtil.closeInputMethod(context, login_ed_email!!)
                AppUtil.closeInputMethod(context, login_ed_password!!)
                // No dialog is shown and no request is sent unless showNetResult returns true; the
                // three third-party branches use the same gate.
                if (ToolUtil.showNetResult(context)) {
                    var string = context.resources.getString(R.string.s_loading)
                    DialogUtil.showProgressDialog(context, string, false, false, false)
                    // A successful reply is handled by the LOGIN branch of onServerSuccess, which
                    // starts the DDID query.
                    pvServerCall.login(account, password, pvServerCallback)
                }
            }
            R.id.login_tv_forget_password-> {
                //忘记密码
                changeUI(ForGetPassUI::class.java,false)
            }
            R.id.third_login_facebook -> {
                if (ToolUtil.showNetResult(context)) {
                    DialogUtil.showLoadingDialog(context, false)
                    // Facebook flow: a cancel only closes the dialog, a failure shows the generic
                    // failure toast, and a success forwards the token, id and secret to the server
                    // login.
                    MThirdPartyLoginShare.facebookLogin(context, object: IThirdPartyLoginSuccess {
                        override fun onWXAppunInstalled() {
                        }

                        override fun onLoginCancel(type: Int) {
                            DialogUtil.closeDialog()
                        }

                        override fun onLoginSuccess(type: Int, token: String?, id: String?, secret: String?) {
                            Log.e("TAG", "type = " + type + ", id = " + id)
                            pvServerCall.facebookLogin(token, id, secret, thridLoginCallBack)
                        }

                        override fun onLoginFail(type: Int, errorCode: Int) {
                            setFailedState()
                        }

                    })
                }
            }

            R.id.third_login_google -> {
                if (ToolUtil.showNetResult(context)) {
                    DialogUtil.showLoadingDialog(context, false)
                    // Unlike Facebook and Twitter, the Google server login receives only the token
                    // and id; no secret is passed.
                    MThirdPartyLoginShare.googleLogin(context, "YOUR_GOOGLE_SERVER_CLIENT_ID", object: IThirdPartyLoginSuccess {
                        override fun onWXAppunInstalled() {
                        }

                        override fun onLoginCancel(type: Int) {
                            DialogUtil.closeDialog()
                        }

                        override fun onLoginSuccess(type: Int, token: String?, id: String?, secret: String?) {
                            Log.e("TAG", "type = " + type + ", id = " + id)
                            pvServerCall.googleLogin(token, id, thridLoginCallBack)
                        }

                        override fun onLoginFail(type: Int, errorCode: Int) {
                            DialogUtil.closeDialog()
                            // Google Play services connection result codes
                            when(errorCode) {
                                1 -> ToastUtil.showToast(context as Activity, "google service missing")
                                2 -> ToastUtil.showToast(context as Activity, "must update the google service version")
                                7 -> ToastUtil.showToast(context as Activity, "network error!!")
                                5 -> ToastUtil.showToast(context as Activity, "invalid account")
                                // Code 99 uses the generic failure toast. Any code not listed is
                                // shown with its number, so code 3 gives "fail to connect google
                                // service #3".
                                99 -> setFailedState()
                                else -> ToastUtil.showToast(context as Activity, "fail to connect google service #" + errorCode)
                            }
                        }

                    })
                }
            }

            R.id.third_login_twitter -> {
                if (ToolUtil.showNetResult(context)) {
                    DialogUtil.showLoadingDialog(context, false)
                    // The consumer key and secret come from DiffUIFromCustomTypeUtil; the server
                    // login on success also receives the secret returned by the SDK.
                    MThirdPartyLoginShare.twitterLogin(context, DiffUIFromCustomTypeUtil.TWITTER_CONSUMER_KEY, DiffUIFromCustomTypeUtil.TWITTER_CONSUMER_SECRET, object: IThirdPartyLoginSuccess {
                        override fun onWXAppunInstalled() {
                        }

                        override fun onLoginCancel(type: Int) {
                            DialogUtil.closeDialog()
                        }

                        override fun onLoginSuccess(type: Int, token: String?, id: String?, secret: String?) {
                            Log.e("TAG", "type = " + type + ", id = " + id)
                            pvServerCall.twitterLogin(token, id, secret, thridLoginCallBack)

                        }

                        override fun onLoginFail(type: Int, errorCode: Int) {
                            setFailedState()
                        }

                    })
                }
            }
        }
    }

    /**
     * Shared failure ending: closes whatever dialog is open and shows the s_failed string.
     */
    private fun setFailedState() {
        DialogUtil.closeDialog()
        ToastUtil.showToast(context as Activity, context?.getString(R.string.s_failed))
    }

    /**
     * Each branch of the login chain starts the next request: LOGIN leads to QUERY_DDID, then
     * GET_PAIR_DEVICE. CREATE_DD also leads to GET_PAIR_DEVICE, and only GET_PAIR_DEVICE moves to
     * another screen.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when(requestType) {
            PVServerCallback.RequestType.LOGIN -> {
                LogUtil.i(TAG, "登录成功！准备检查DDID")
                // Before the DDID query, this resets the BLE connect permission, the sync-to-watch
                // flag, the third-party flag and the OTA flag. Third-party logins never reach the
                // LOGIN branch, so these resets run only after a password login.
                BleConnectHandler.INSTANCE.setIsAllowConnected(false)
                var sp = pvSpCall
                sp.setSyncUserInfoToWatch(false)
                PublicVar.setThirdPartyLogin(false)
                UIModuleCallBackInfo.isCanOTANow = false
                pvServerCall.queryDDID(pvServerCallback, pvSpCall.accountID)
            }

            PVServerCallback.RequestType.QUERY_DDID -> {
                LogUtil.e("第三方登录", "查询ddid成功")
                LogUtil.e("第三方登录", "查询绑定设备")
                var deviceType = pvSpCall.deviceType
                // Looks up the paired device for the device type stored in pvSpCall, which may be
                // empty; the reply returns here as GET_PAIR_DEVICE.
                pvServerCall.getPairDevice(deviceType, pvServerCallback)
            }

            PVServerCallback.RequestType.CREATE_DD -> {
                var deviceType: String? = pvSpCall.deviceType
                LogUtil.i(TAG, "查询DDID失败后直接创建，开始查询设备信息, pvSpCall.deviceType = " + deviceType)
                pvServerCall.getPairDevice(deviceType, pvServerCallback)
            }

            PVServerCallback.RequestType.GET_PAIR_DEVICE -> {
                DialogUtil.closeDialog()
                LogUtil.i("第三方登录", "查询设备信息成功！本地的设备的名称 = " + pvSpCall.deviceType)
                var deviceType: String? = pvSpCall.deviceType
                    // The login state is saved before navigating, so the choice of next screen
                    // does not depend on it.
                    pvSpCall.setLogInState(true)
                    PermissionUtils.INSTANCE.startImportantManager(context)
                    // Device selection is needed when either value is missing. For example, if the
                    // device type is set but getWatchID() is empty, SelectDeviceUI opens; only
                    // when both are set does MainUI open.
                    if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(pvSpCall.getWatchID())) {
                        changeUI(SelectDeviceUI::class.java, false)
                    } else {
                        changeUI(MainUI::class.java, false);
                    }
            }

            else -> {

            }
        }

    }

    /**
     * Closes the dialog on every error code, then maps the code to an action. NO_DD is the one
     * case that keeps the chain going, through createDD and then CREATE_DD in onServerSuccess.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        when (errorCode) {
            // no DDID yet: create one
            ServerCode.NO_DD -> {
                var deviceType: String? = pvSpCall.deviceType
                LogUtil.i(TAG, "查询DDID成功，开始查询设备信息, pvSpCall.deviceType = " + deviceType)
                pvServerCall.createDD(pvServerCallback,
                        pvSpCall.accountID,
                        pvSpCall.name,
                        pvSpCall.deviceType,
                        pvSpCall.getImagePath())
            }

            ServerCode.PASSWORD_ERROR -> {
                ToastUtil.showToast(context as Activity, R.string.pass_error)
            }

            ServerCode.ACCOUNT_NOT_EXIST -> {
                ToastUtil.showToast(context as Activity, R.string.account_no_exist)
            }

            ServerCode.NETWORK_ERROR -> {
                ToastUtil.showToast(context as Activity, R.string.s_net_unconnect)
            }

            else -> {
                ToastUtil.showToast(context as Activity, R.string.s_failed)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_first_in_new
    }

    override fun getID(): String? {
        return ID.FIRSTINCOME
    }

    /**
     * Asks for permissions, then fills in saved credentials. The email is filled only when both
     * the account and the password are stored, while the password is filled whenever one is
     * stored.
     */
    override fun initData() {
        PermissionUtils.INSTANCE.showRequestPermission(context)
        var account = pvSpCall?.accountID
        var password = pvSpCall?.password
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // The text set here equals pvSpCall.accountID, so the email watcher does not clear the
            // password.
            login_ed_email?.setText(account)
        }
        if (!TextUtils.isEmpty(password)) {
            login_ed_password?.setText(password)
        }
    }

    /**
     * Delivered on the main thread; only the cancel-request message is acted on, and it closes the
     * open dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(info: UIModuleCallBackInfo?) {
        when (info?.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_CANCEL_REQUEST -> {
                DialogUtil.closeDialog()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.i("TAG", "获取到了权限i: " + requestCode + ",list: " + perms.size)
        // request code of the request for all permissions
        if (requestCode == PublicConstant.PERMISSION_ALL) {
            if (perms.size == PublicConstant.permissionArray.size) {
                LogUtil.e("TAG", "--PERMISSION_ALL--")
            }
        }
    }

    override fun onDestroy() {
        setEventBus(false)
    }

    /**
     * Going back from this screen ends the app: it clears every UI, unsubscribes from EventBus,
     * clears all activities, then kills its own process.
     */
    override fun goBack() {
        clearAllUI()
        onDestroy()
        PublicVar.clearAllActivities()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the activity result to PThirdPartyLoginShare so the pending SDK login can deliver
        // its result to the callbacks set in onClick.
        PThirdPartyLoginShare.INSTANCE.onActivityResult(requestCode, resultCode, data)
        closeIme()
    }

    fun closeIme() {
        // Creates the handler on first use, then closes the keyboard 200 ms later instead of at
        // once.
        if (null == handler) handler = Handler()
        handler?.postDelayed(object : Runnable {
            override fun run() {
                ImeUtils.closeIme(activity)
            }

        }, 200)
    }

}
