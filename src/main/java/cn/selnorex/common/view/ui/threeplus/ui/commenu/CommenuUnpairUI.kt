/*
 * Screen that shows a picture of the paired device and lets the user unpair it. Tapping the unpair
 * button shows a progress dialog and sends the unpair request. Both server callbacks close that
 * dialog. On success the local pairing and account state is cleared, every screen is cleared, an
 * unpair event is posted on EventBus and the device selection screen is shown. On failure, an
 * invalid token makes the main activity show its token prompt. Going back returns to the device
 * menu screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.server.constant.ServerCode
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R
import org.greenrobot.eventbus.EventBus

class CommenuUnpairUI(context: Context) : BaseUI(context) {

    /**
     * 设备图片
     */
    var pedometer: ImageView? = null
    /**
     * 解绑
     */
    var un_pair: Button? = null

    override fun init() {
        pedometer = findViewById(R.id.pedometer) as ImageView?
        un_pair = findViewById(R.id.un_pair) as Button?

        setOnClickListener(un_pair)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.un_pair -> {
                // The dialog is not cancelable, so it stays up until onServerSuccess or
                // onServerFail closes it.
                DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_unpair), false, false)
                pvServerCall.unPair(pvServerCallback)
            }
        }
    }

    override fun onServerSuccess(requestType: RequestType, baseResponse: BaseResponse?) {
        // The dialog is closed before the request type is checked, so any successful response
        // dismisses it, even one not handled below.
        DialogUtil.closeDialog()
        when (requestType) {
            RequestType.UN_PAIR -> {
                ToastUtil.showToast(context as Activity, R.string.s_successful)
                // The local unpair and account calls run before screens are cleared, the event is
                // posted and the selection screen is shown.
                AppUtil.proUnpair(context,pvSpCall)
                AppUtil.existAccount(pvDbCall, pvSpCall)
                clearAllUI()
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_ACTION_UNPAIR))
                changeUI(SelectDeviceUI::class.java, false)
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        // The base class handles the failure first. The token check only acts when the context is
        // the main activity.
        super.onServerFail(requestType, errorCode)
        // -9526: the main activity has to show the token prompt
        if (ServerCode.TOKEN_INVALID == errorCode) {
            if (context is ThreePlusMainActivity) {
                (context as ThreePlusMainActivity).showToken()
            }
        }
    }

    override fun initData() {
        // Only these three exact, case-sensitive values pick an image. Any other or missing type
        // leaves the image from the layout.
        when (pvSpCall.deviceType) {
            "VIBE" -> pedometer?.setImageResource(R.drawable.ic_42a)
            "LITE" -> pedometer?.setImageResource(R.drawable.ic_l28t_big)
            "HR" -> pedometer?.setImageResource(R.drawable.ic_l38i)
        }

    }

    override fun getID(): String? {
        return ID.COMMENUUNPAIRUI
    }

    override fun goBack() {
        changeUI(ComMenuDeviceUI::class.java, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.commenu_unpair_ui
    }

}
