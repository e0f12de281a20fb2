/*
 * Shows and edits the signed-in user's profile (name, gender, height, weight, birthday, avatar)
 * and offers password change, logout and account deletion. initData asks the presenter for stored
 * data, which comes back through showAccountData to fill the views. Tapping a value records the
 * field in mCurrentSelect and opens a picker; onSelect writes the choice back as display text.
 * goSave checks the input and sends it to the server, and accountEditState then saves it locally
 * and pushes height in cm and weight in kg to the device. Avatar changes go through AlbumDialog,
 * permission callbacks keyed on grantedPermissionType, and a photo path read from the bundle.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.AccountDeleteDialog
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter.AccountPresenter
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.AccountView
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.SettingCommChangePassWordNewUI
import cn.selnorex.common.view.ui.threeplus.ui.view.BirthDayListener
import cn.selnorex.common.view.ui.threeplus.ui.view.Item
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.channel.ChannelManager
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * des: 个人信息
 */
class CommenuAccountNewUI(context: Context) : BaseUI(context), AccountView, OnSelectListener, BirthDayListener {

    /**
     * View references stay null until init binds them; later code reaches them with ?. or with !!,
     * which throws if init has not run.
     */
    var account_icon: SimpleDraweeView? = null
    var account_username: EditText? = null
    var account_sex: TextView? = null
    var account_height: TextView? = null
    var account_weight: TextView? = null
    var account_email: TextView? = null
    var account_logout: Button? = null
    var account_delete: Button? = null
    var tv_date_show: TextView? = null
    var layout_gender: RelativeLayout? = null
    var layout_height: RelativeLayout? = null
    var layout_weight: RelativeLayout? = null
    var layout_birthday: RelativeLayout? = null
    var layout_change_password: RelativeLayout? = null
    /**
     * Holds the last Intent passed to onActivityResult.
     */
    var mCurrentIntentData: Intent? = null

    var third_login_username: LinearLayout? = null
    var main: RelativeLayout? = null                // 主布局
    var layout_change_password_bottom_view: View? = null// 密码分割线
    var third_login_username_bottom_view: View? = null// 姓名分割线

    var userInfo: UserInfo? = null
    var presenter: AccountPresenter? = null

    /** 当前选择的选择弹出框 ，-1：未知，1：性别，2：身高 ，3：体重，4：日期*/
    var mCurrentSelect = -1
    /**
     * onClick stores one of these in mCurrentSelect before opening a picker, so onSelect knows
     * which field the shared picker result belongs to.
     */
    val GENDER = 1
    val HEIGHT = 2
    val WEIGHT = 3
    val BIRTHDAY = 4

    /**
     * Binds every view, makes this screen the click handler and creates the presenter; the
     * presenter exists only from here until goBack sets it to null.
     */
    override fun init() {
        main = findViewById<RelativeLayout>(R.id.main)
        third_login_username = findViewById<LinearLayout>(R.id.third_login_username)
        layout_change_password_bottom_view = findViewById<View>(R.id.layout_change_password_bottom_view)
        third_login_username_bottom_view = findViewById<View>(R.id.third_login_username_bottom_view)
        layout_gender = findViewById<RelativeLayout>(R.id.layout_gender)
        layout_height = findViewById<RelativeLayout>(R.id.layout_height)
        layout_weight = findViewById<RelativeLayout>(R.id.layout_weight)
        layout_birthday = findViewById<RelativeLayout>(R.id.layout_birthday)
        layout_change_password = findViewById<RelativeLayout>(R.id.layout_change_password)
        account_icon = findViewById<SimpleDraweeView>(R.id.account_icon)
        account_username = findViewById<EditText>(R.id.account_username)
        account_sex = findViewById<TextView>(R.id.account_sex)
        account_height = findViewById<TextView>(R.id.account_height)
        account_weight = findViewById<TextView>(R.id.account_weight)
        account_email = findViewById<TextView>(R.id.account_email)
        tv_date_show = findViewById<TextView>(R.id.tv_date_show)
        account_logout = findViewById<Button>(R.id.account_logout)
        account_delete = findViewById<Button>(R.id.account_delete)
        // Only these eight views get clicks: the value text views rather than their rows, plus the
        // whole password row.
        setOnClickListener(account_icon, account_logout, layout_change_password, account_sex, account_height, account_weight, tv_date_show, account_delete)
        Log.e(TAG, "初始化")
        presenter = AccountPresenter(this)
    }

    override fun cancelDialog() {
        DialogUtil.closeDialog()
    }

    override fun showDialog() {
        // Presenter-driven progress dialog showing the data-sync text; cancelDialog closes the
        // same shared DialogUtil dialog.
        DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_data_sync), false)
    }

    override fun onCancel() {
        // A cancelled picker is just closed, so the field text stays as it was.
        presenter?.closeSelectView(context)
    }

    /**
     * The picker is closed first, then the result is routed by mCurrentSelect. Gender uses the
     * right column only; height and weight join the left and middle item names and a unit suffix
     * with no separator. getHeight and getWeight later parse that text by searching for "cm",
     * "ft", "kg" or "lbs", so these suffixes must stay in step.
     */
    override fun onSelect(leftData: Item?, leftPosition: Int, middleData: Item?, middlePosition: Int, rightData: Item?, rightPosition: Int) {
        presenter?.closeSelectView(context)
        when (mCurrentSelect) {
            GENDER -> {// 性别
                account_sex?.text = rightData?.name
            }
            HEIGHT -> {// 身高
                // getUnit 0 is metric, anything else imperial; the !! throws if the settings call
                // is null.
                val unit = if (getPvSpCall()!!.getUnit() == 0) {//0 公制 1 英制
                    "cm"
                } else {
                    "ft in"
                }
                account_height?.text = "${leftData?.name}${middleData?.name}${unit}"
            }
            WEIGHT -> {// 体重
                val unit = if (getPvSpCall()!!.getUnit() == 0) {//0 公制 1 英制
                    "kg"
                } else {
                    "lbs"
                }
                account_weight?.text = "${leftData?.name}${middleData?.name}${unit}"
            }
            // Picker values are compared as numbers: year, 1-based month (Calendar.MONTH is
            // 0-based, hence the +1) and day.
            BIRTHDAY -> {// 出生日期
                val year = leftData?.value
                val month = middleData?.value
                val date = rightData?.value
                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                val currentMonth = calendar.get(Calendar.MONTH) + 1
                val currentDate = calendar.get(Calendar.DAY_OF_MONTH)
                // Rejects only dates in the current month after today, or in a later month, when
                // the year is at least the current year. With current month 5 and day 10, month 5
                // day 11 or month 6 shows the toast and leaves the text unchanged, while month 5
                // day 10 or month 4 is accepted.
                if (year!! >= currentYear) {
                    if (month!! >= currentMonth) {
                        if (month == currentMonth) {
                            if (date!! > currentDate) {
                                ToastUtil.showToast(context as Activity, R.string.account_data_max)
                                return
                            }
                        } else if (month > currentMonth) {
                            ToastUtil.showToast(context as Activity, R.string.account_data_max)
                            return
                        }
                    }
                }
                // The display date is built from the item names joined by "-", and goSave sends
                // this text as-is.
                tv_date_show?.text = "${leftData?.name}-${middleData?.name}-${rightData?.name}"
            }
        }
    }

    override fun getChangeState(year: Item, month: Item) {
        // Forwarded when the birthday picker's year or month changes; note the presenter takes
        // month before year.
        presenter?.setChangeState(context, month, year)
    }

    /**
     * A null account leaves every view as it was. Gender 0 shows "Male" and any other value
     * "Female"; goSave, accountEditState and onClick compare against the literal "Male", so these
     * strings must match exactly.
     */
    override fun showAccountData(account: CommBeans.UserInfoBean?) {
        if (account != null) {
            LogUtil.e(TAG, account.toString())
            account_username?.setText(account.userName)
            val sex = if (account.userGender == 0) {
                "Male"
            } else {
                "Female"
            }
            account_sex?.text = sex
            account_email?.text = account.userEmail
            tv_date_show?.text = account.userBirthDay
            AppUtil.updateHeadPhoto(account_icon!!, getPvSpCall())
            // Third-party accounts have no password here, so the password row and its divider are
            // hidden and the email text shrinks to 12sp.
            if (account.isThirLogin) {
                layout_change_password?.visibility = View.GONE
                layout_change_password_bottom_view?.visibility = View.GONE
                account_email?.textSize = 12f
            }
            account_height?.text = account.userHeight
            account_weight?.text = account.userWeight
        }
    }

    // 获取厘米
    private fun getHeight(height: String): Int {
        if (height.contains("cm")) {
            val h = height.split("cm".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val tempH = h[0].trim({ it <= ' ' })
            return tempH.toFloat().toInt()
        } else if (height.contains("ft")) {
            val h = height.split("ft".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val tempH = h[0].trim({ it <= ' ' })
            val h2 = tempH.split("'".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val h3 = h2[0].toInt()
            val h4 = h3 * 12
            // Requires an inches part after the first quote; a value with feet only has no index 1
            // and throws.
            val h5 = h2[1]
            val h6 = h5.split("''".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val h7 = h6[0]
            val s = h4 + h7.toInt()
            val cms = (s / 0.3937).toInt()
            LogUtil.e(TAG, "28T当前cms：= $cms")
            LogUtil.e("28T距离问题", "当前身高 = $cms")
            return cms
        } else {
            // 默认为173
            return 173
        }
    }

    // 获取千克
    private fun getWeight(weight: String): Int {
        if (weight.contains("kg")) {
            val h = weight.split("kg".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return h[0].toFloat().toInt()
        } else {
            val h = weight.split("lbs".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val tempW = h[0].trim({ it <= ' ' })
            return (tempW.toFloat().toInt() / 2.2065).toInt()
        }
    }

    /**
     * Presenter callback after saveUserInfotoServer. On success, an errCode of -1 returns
     * silently, with no toast, local save or device update. Otherwise the current view texts are
     * saved locally and sent to the device. On failure, three codes post a token-expired event,
     * 2033 shows the name-too-long toast, and any other code shows a generic failure. With no
     * errCode nothing is shown.
     */
    override fun accountEditState(state: Boolean, vararg errCode: Int) {
        if (state) {
            if (errCode.size > 0) {
                if (errCode[0] == -1) {
                    return
                }
            }
            ToastUtil.showToast(context as Activity, R.string.s_successful)
            val beans = CommBeans.UserInfoBean()
            // Gender is read back from the text, so it depends on the exact "Male" string.
            val userGender = if (getText(account_sex) == "Male") {
                0
            } else {
                1
            }
            beans.userGender = userGender
            beans.userName = getText(account_username)
            beans.userHeight = getText(account_height)
            beans.userWeight = getText(account_weight)
            beans.userBirthDay = getText(tv_date_show)
            beans.userUnit = getPvSpCall().getUnit()
            presenter?.saveUserInfoData(getPvSpCall(), getPvDbCall(), beans)
            // Age is the current calendar year minus the birthday year held by PSP; it is not
            // parsed from the date text on screen.
            val age = Calendar.getInstance().get(Calendar.YEAR) - PSP.getBirthdayYear()
            // Height and weight are converted to cm and kg from the display text before going to
            // the device at the saved MAC address.
            PBluetooth.setUserInfo(pvBluetoothCallback, userGender, age, getHeight(beans.userHeight), getWeight(beans.userWeight), 2, getPvSpCall().mac)
        } else {
            if (errCode.size > 0) {
                when (errCode[0]) {
                    -9526, -9527, -9525 -> EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_TOKEN_EXPIRED))
                    2033//昵称长度太长
                    -> ToastUtil.showToast(context as Activity, R.string.reg_name_to_long)
                    else -> {
                        ToastUtil.showToast(context as Activity, R.string.s_failed)
                    }
                }
            }
        }
    }

    /* 删除账号 */
    fun deleteAccount() {
        val dialog = AccountDeleteDialog()
        dialog.setMessage(context.getString(R.string.dialog_message_delete_account))
                .setTitle(context.getString(R.string.dialog_title_delete_account)).
                setNegativeButton(context.getString(R.string.dialog_btn_delete_account_cancel), null).
                setPositiveButton(context.getString(R.string.dialog_btn_delete_account_confirm), object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        DialogUtil.showLoadingDialog(context)
                        pvServerCall.accountDelete(getPvSpCall()!!.accountID, object : PVServerCallback {
                            override fun onSuccess(t: Any?, requestType: PVServerCallback.RequestType?) {
                                getPvSpCall()!!.setLogInState(false)
                                clearAllUI()
                                // The MAC is captured before AppUtil.deleteAccount runs, so the
                                // disconnect uses the address stored at that moment.
                                val mac = MSP.INSTANCE.getMAC()
                                AppUtil.deleteAccount(getPvDbCall(), getPvSpCall())
                                if (!TextUtils.isEmpty(mac)) {
                                    MBluetooth.disConnect(mac)
                                }
                                getPvSpCall()?.setAccountID("")
                                getPvSpCall()?.setPassword("")
                                changeUI(FirstInComeUI::class.java, false)
                                DialogUtil.closeDialog()
                            }

                            // Same teardown as the overload above; whichever success variant the
                            // server call uses, the result is the same.
                            override fun onSuccess(baseResponse: BaseResponse?, requestType: PVServerCallback.RequestType?) {
                                getPvSpCall()!!.setLogInState(false)
                                clearAllUI()
                                val mac = MSP.INSTANCE.getMAC()
                                AppUtil.deleteAccount(getPvDbCall(), getPvSpCall())
                                if (!TextUtils.isEmpty(mac)) {
                                    MBluetooth.disConnect(mac)
                                }
                                getPvSpCall()?.setAccountID("")
                                getPvSpCall()?.setPassword("")
                                changeUI(FirstInComeUI::class.java, false)
                                DialogUtil.closeDialog()
                            }

                            override fun onSuccess(requestType: PVServerCallback.RequestType?) {
                                getPvSpCall()!!.setLogInState(false)
                                clearAllUI()
                                val mac = MSP.INSTANCE.getMAC()
                                AppUtil.deleteAccount(getPvDbCall(), getPvSpCall())
                                if (!TextUtils.isEmpty(mac)) {
                                    MBluetooth.disConnect(mac)
                                }
                                getPvSpCall()?.setAccountID("")
                                getPvSpCall()?.setPassword("")
                                changeUI(FirstInComeUI::class.java, false)
                                DialogUtil.closeDialog()
                            }

                            // Both failure overloads ignore the code and message: they close the
                            // loading dialog and show the generic failure toast.
                            override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
                                DialogUtil.closeDialog()
                                ToastUtil.showToast(context as Activity, R.string.s_failed)
                            }

                            override fun onFail(requestType: PVServerCallback.RequestType?, responseCode: Int, message: String?) {
                                DialogUtil.closeDialog()
                                ToastUtil.showToast(context as Activity, R.string.s_failed)
                            }

                        })
                    }

                })
        dialog.show(context as Activity)
    }

    /**
     * Checks run in order, and each one stops the save. An open picker is closed instead of
     * saving, so the first press only dismisses it. Next come the network check, a required device
     * connection on the old L28T channel, and a name that is non-empty and at most 50 characters.
     * The result comes back through accountEditState.
     */
    override fun goSave() {
        if (presenter != null) {
            if (presenter?.isShow(context)!!) {
                presenter?.closeSelectView(context)
                return
            }
        }
        if (!ToolUtil.showNetResult(context)) {
            return
        }
        if (!PBluetooth.isConnect()&& ChannelManager.getInstance().isEliteOldL28T){
            Log.e(TAG , "28T蓝牙未连接不能设置个人信息")
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }

        val name = getText(account_username)
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(context as Activity, R.string.s_user_name_null)
            return
        }
        // This local limit matches server code 2033, which accountEditState maps to the same
        // toast.
        if (name.length > 50) {
            ToastUtil.showToast(context as Activity, R.string.reg_name_to_long)
            return
        }
        val sex = if (getText(account_sex) == "Male") {
            0
        } else {
            1
        }
        val birthDay = getText(tv_date_show)
        val height = getText(account_height)
        val weight = getText(account_weight)
        //保存当前单位
        val unit = getPvSpCall()!!.getUnit()
        // Height, weight and birthday go to the server as display text along with the current unit
        // flag, so the server gets the unit suffixes too.
        presenter?.saveUserInfotoServer(getPvServerCall(), name, sex, birthDay, height, weight, unit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mCurrentIntentData = data
        // Result handling is passed to ToolUtil together with this screen's bundle.
        ToolUtil.onActivityResult(context, getBundle(), null, requestCode, resultCode, data)
    }

    /**
     * Set by the AlbumDialog buttons; decides which grant handler runs when a permission is
     * granted.
     */
    var isTakePhoto = false // 是否访问相机。默认为文件管理器
    /**
     * The request code and permission list are ignored; only isTakePhoto picks the path.
     */
    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        if (isTakePhoto) {
            grantedCameraDetail()
        } else {
            grantedWriteStorageDetail()
        }
    }

    override fun onActivityPause() {
        // Dismisses the album dialog when the activity pauses, so it is not left showing over a
        // paused screen.
        super.onActivityPause()
        if (dialog != null)
            dialog?.dismiss()
    }

    /**
     * Created on the first avatar click and reused afterwards, so its listener is attached only
     * once.
     */
    var dialog: AlbumDialog? = null

    private fun goneDialog() {
        if (dialog != null) {
            dialog?.isVisible
            dialog?.dismiss()
        }
    }

    /**
     * Branches on grantedPermissionType: 0 (album) and 1 (camera) close the album dialog, mark
     * isSnap and open the picker; 2, set by setAvatarIcon, shows and uploads the returned photo.
     * Any other value does nothing.
     */
    override fun grantedWriteStorageDetail() {
        var permissionType: Int = grantedPermissionType
        if (permissionType == 0) {//相册
            goneDialog()
            isSnap = true
            ToolUtil.openCameraOrAlbum(context as Activity, false)
        } else if (permissionType == 1) {//相机
            goneDialog()
            isSnap = true
            ToolUtil.openCameraOrAlbum(context as Activity, true)
        } else if (permissionType == 2) {
            showPhoto(file)
        } else {
        }

    }

    /**
     * The file must be non-null here (the !! throws otherwise); paths of two characters or fewer
     * are ignored. Otherwise the avatar is refreshed from the file URI and the image is uploaded
     * through the presenter.
     */
    private fun showPhoto(file: File?) {
        //如果图片的路径长度大于2
        if (file!!.absolutePath.length > 2) {
            Log.e(TAG, "用户已经选择了图片，并设置成功了！ ")
            AppUtil.updateHeadPhoto(account_icon!!, getPvSpCall(), Uri.fromFile(file),context)
            presenter?.saveImage(pvServerCall, file.absolutePath)
        }
    }

    /**
     * Camera grant path, the same as permission type 1 above.
     */
    override fun grantedCameraDetail() {
        goneDialog()
        isSnap = true
        ToolUtil.openCameraOrAlbum(context as Activity, true)
    }


    // 获取传入的图片
    private var isSnap: Boolean? = false
    /**
     * Path of the returned avatar photo, set by setAvatarIcon and consumed when permission type 2
     * is granted.
     */
    private var file: File? = null
    var mFileBefore: File? = null

    /**
     * Runs from initData. When the bundle carries AVATAR_SNAP=true, it takes the photo path, sets
     * permission type 2 and requests storage permission; the grant then reaches
     * grantedWriteStorageDetail, which calls showPhoto. A missing bundle or a false flag does
     * nothing.
     */
    private fun setAvatarIcon() {
        isSnap = bundle?.getBoolean(PublicConstant.AVATAR_SNAP, false)
        if (isSnap != null) {
            if (isSnap!!) {
                val mAbsolutePath = bundle?.getString(PublicConstant.AVATAR_PHOTO)
                file = File(mAbsolutePath ?: "")
                mFileBefore = file
                grantedPermissionType = 2
                openPermissionWriteStorage()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.commenu_account_new_ui
    }

    /**
     * Each picker branch sets mCurrentSelect before asking the presenter to open the picker over
     * main, passing the current text so the picker can start from it.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.layout_change_password -> {
                changeUI(SettingCommChangePassWordNewUI::class.java, false)
            }
            R.id.account_weight -> {// 体重
                mCurrentSelect = WEIGHT
                presenter?.showWeightSelectView(context, main, this, getText(account_weight), getPvSpCall()!!.getUnit())
            }
            R.id.account_height -> {// 身高
                mCurrentSelect = HEIGHT
                presenter?.showHeightSelectView(context, main, this, getText(account_height), getPvSpCall()!!.getUnit())
            }
            R.id.tv_date_show -> {// 出生日期
                mCurrentSelect = BIRTHDAY
                // The birthday picker also gets the stored birth year and month, and this screen
                // as BirthDayListener so getChangeState receives year and month changes.
                presenter?.showBirthdaySelectView(context, getPvSpCall()!!.getBirthdayYear(), getPvSpCall()!!.getBirthdayMonth(), main, this, getText(tv_date_show), getPvSpCall()!!.getUnit(), this)
            }
            R.id.account_sex -> {// 性别
                // The gender picker is seeded with 0 for "Male" and 1 for any other text.
                val sex = if (getText(account_sex) == "Male") {
                    0
                } else {
                    1
                }
                mCurrentSelect = GENDER
                presenter?.showGenderSelectView(context, main, this, sex)
            }
            R.id.account_icon -> {
                if (dialog == null) {
                    dialog = AlbumDialog.getInstance()
                    dialog?.setOnDialogStatusClickListener(object : AlbumDialog.OnDialogStatusClickListener {
                        override fun onCameraStatusClick() {
                            isTakePhoto = true
                            grantedPermissionType = 1
                            openPermissionCamera()
                        }

                        override fun onAlbumStatusClick() {
                            isTakePhoto = false
                            grantedPermissionType = 0
                            openPermissionWriteStorage()
                        }
                    })
                }
                if (dialog != null) {
                    dialog?.show(context as Activity)
                }
            }
            R.id.account_delete -> deleteAccount()
            R.id.account_logout -> {
                ViewUtil.ExistAccount(context as Activity, getPvDbCall(), getPvSpCall());
            }
            else -> {
            }
        }
    }

    override fun initData() {
        // Account data is requested before the bundle is checked for a returned avatar photo.
        presenter?.getAccountData(getPvSpCall())
        this.setAvatarIcon()
    }

    companion object {
        val TAG = "个人信息"
    }

    override fun getID(): String? {
        return ID.COMMENUACCOUNTUI
    }

    /**
     * Returns to MainUI, removes this UI and resets its state. The picker is closed before the
     * presenter is released, because every presenter?. call does nothing once it is null.
     */
    override fun goBack() {
        changeUI(MainUI::class.java, false)
        deleteUI(CommenuAccountNewUI::class.java)
        userInfo=null
        this.isSnap = false
        presenter?.closeSelectView(context)
        presenter?.onDestory()
        presenter=null
    }

    /**
     * Bluetooth state events are received but this screen takes no action on them.
     */
    override fun bluetoothClose() {

    }

    override fun deviceDisconnect() {

    }

    override fun onBluetoothDisconnected() {

    }

}
