/*
 * Resets the paired device to factory settings in stages. After checking that Bluetooth is on and
 * the device is connected, it asks the server to unpair. When that succeeds, it sends the
 * restore-factory command over Bluetooth and posts a delayed message. Four seconds later it clears
 * the local pairing and account data and restarts at SelectDeviceUI. A failed unpair closes the
 * progress dialog and shows a failure toast. initData connects if needed and picks the device
 * picture by type, and goBack returns to the matching settings screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import cn.selnorex.LogUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

class SettingCommReSetUI(context : Context) : BaseUI(context) {
    var btn_reset : Button? = null
    var iv_reset : ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.setting_comm_reset
    }

    override fun init() {
        btn_reset = findViewById(R.id.btn_reset)
        iv_reset = findViewById(R.id.iv_reset)
        setOnClickListener(btn_reset)
    }

    /**
     * Both checks come before the dialog, so nothing is shown or sent while Bluetooth is off or
     * the device is disconnected. unPair answers through onServerSuccess or onServerFail.
     */
    override fun onClick(v: View) {
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1);
            return
        }
        if (!pvBluetoothCall.isConnect){
            ToastUtil.showToast(context as Activity,R.string.cdd_devices_disconnect)
            return
        }
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_reset), false, false);
        pvServerCall?.unPair(pvServerCallback)
        LogUtil.e(TAG,"先网络解绑")
    }
    /**
     * The dialog closes for any failed request, but only a UN_PAIR failure shows a toast.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        DialogUtil.closeDialog()
        when (requestType) {
            PVServerCallback.RequestType.UN_PAIR -> {
                LogUtil.e(TAG,"网络解绑失败")
                ToastUtil.showToast(context as Activity, R.string.s_failed)
            }
            else -> {}
        }
    }

    /**
     * The restore command's result is not awaited: message 518 fires after a fixed 4000 ms
     * whatever Bluetooth reports, since onBluetoothResult only logs.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.UN_PAIR -> {
                LogUtil.e(TAG,"网络解绑成功，开始发送命令恢复出厂设置")
                pvBluetoothCall.restoreFactory(pvBluetoothCallback,pvSpCall.mac)
                hanlder.sendEmptyMessageDelayed(518,4000)
                LogUtil.e(TAG,"已经发送延迟消息")
            }
            else -> {}
        }
    }

    companion object {
        val TAG = "恢复出厂设置"
    }
    // After the reset command, the delayed message unpairs locally and returns to device selection
    var hanlder = object : Handler() {
        override fun handleMessage(msg: Message?) {
            val what = msg?.what
            // Only what 518, posted by onServerSuccess, triggers the switch; other messages and a
            // null message are ignored. clearAllUI runs before changeUI so that SelectDeviceUI is
            // shown after the stack is cleared.
            if (what != null && what == 518) {
                LogUtil.e(TAG,"接收到延迟的消息，开始切换界面！")
                 AppUtil.proUnpair(context , pvSpCall)
                 AppUtil.existAccount(pvDbCall, pvSpCall);
                clearAllUI()
                changeUI(SelectDeviceUI::class.java,false)
            }
        }
    }

    /**
     * Only logs; the reset flow does not depend on this callback.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        LogUtil.e(TAG,"有回调吗？？")
    }

    /**
     * Tries to connect to the stored MAC when no connection is open. HR, LITE and VIBE each get
     * their own picture, and other types leave the image unchanged.
     */
    override fun initData() {
        if(!pvBluetoothCall.isConnect){
            pvBluetoothCall.connect(pvSpCall.mac)
        }
        val deviceType: String? = pvSpCall.deviceType
        when(deviceType) {
            "HR" ->{
                iv_reset?.setImageResource(R.drawable.reset_l38i)
            }
            "LITE" ->{
                iv_reset?.setImageResource(R.drawable.reset_l28t)
            }
            "VIBE" ->{
                iv_reset?.setImageResource(R.drawable.reset_l42a)
            }
        }
    }
    override fun getID(): String? {
        return ID.SETTINGCPMMRESETUI
    }

    /**
     * deleteUI runs after the when for every type, including an unknown one where no switch
     * happened.
     */
    override fun goBack() {
        val deviceType: String? = pvSpCall?.deviceType
        when(deviceType) {
            "HR" ->{
                changeUI(L38And42SettingUI::class.java,false)
            }
            "LITE" ->{
                changeUI(L28TSettingUI::class.java,false)
            }
            "VIBE" ->{
                changeUI(L38And42SettingUI::class.java,false)
            }
        }

        deleteUI(SettingCommReSetUI::class.java)
    }
}
