/*
 * Shows the result of a device pairing attempt. The result is a boolean read from the page bundle.
 * On start it sets the status text and a device-type image, and on success it deletes all stored
 * reminders and sends a pair request to the server. The server callbacks save the bond state as
 * true or false. The Next button and back navigation both go through goBack, which opens the
 * settings page for the device type after a success. After a failure it returns to scanning, but
 * only if the Bluetooth check passes.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.BandManager
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

/**
 *@Desc  配对结果页面
 */
class ConnectResultUI(context: Context) : BaseUI(context) {

    companion object {
        /**
         * The opening page must put this boolean into the bundle. If it is missing, the page
         * treats the attempt as a failure.
         */
        val KEY_CONNECT_RESULT: String = "CONNECT_RESULT"
    }

    private var imgDevice: ImageView? = null
    private var btnNext: TextView? = null
    private var tvState: TextView? = null

    /**
     * Views must be looked up before showConnectResultView runs, because that method writes to
     * them.
     */
    override fun init() {
        initView()
        showConnectResultView(getConnectResult())
        if(getConnectResult()){
            uploadPair()
        }
    }

    private fun getConnectResult(): Boolean {
        val bundle = getBundle()
        // A missing key gives false, but a null bundle throws a NullPointerException at the !!
        // operator.
        return bundle?.getBoolean(KEY_CONNECT_RESULT, false)!!
    }

    private fun initView() {
        imgDevice = findViewById(R.id.img_device) as ImageView
        btnNext = findViewById(R.id.btn_next) as TextView
        tvState = findViewById(R.id.tv_state) as TextView


        // Registers btnNext so that its taps reach onClick below.
        setOnClickListener(btnNext)
    }

    override fun getID(): String? {
        return ID.CONNECT_RESULT
    }

    override fun getLayoutId(): Int {
      return  R.layout.ui_connect_result
    }

    /**
     * The result is read again from the bundle on every back press, so the branch always matches
     * the result shown.
     */
    override fun goBack() {
        //绑定设备成功直接到设置页面
        if(getConnectResult()){
            goToSettingUI()
            return
        }
        //蓝牙不可用时不跳转，否则返回到扫描页面
        if (!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.select_bluetooth_not_supported))) {
            return
        }
        changeUI(DeviceScannUI::class.java,false)

    }
    private fun disconnect() {
        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
    }

    override fun onClick(v: View) {

        super.onClick(v)
        when (v.id) {
            // Next behaves exactly like back, so the navigation rules in goBack apply to both.
            R.id.btn_next -> goBack()

            else -> {
            }
        }
    }

    private fun goToSettingUI() {
        // Only the types HR, LITE and VIBE navigate. Any other or null type leaves the user on
        // this page. For example, a VIBE device opens L38And42SettingUI after calling
        // BandManager.onDestory.
        when (getPvSpCall()?.getDeviceType()) {
            "HR" -> {
                BandManager.onDestory()
                changeUI(L38And42SettingUI::class.java, false)
            }
            "LITE" -> {
                BandManager.onDestory()
                changeUI(L28TSettingUI::class.java, false)
            }
            "VIBE" -> {
                BandManager.onDestory()
                changeUI(L38And42SettingUI::class.java, false)
            }
        }
    }


    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            // Only pair responses change stored state. Other request types are ignored.
            PVServerCallback.RequestType.PAIR -> getPvSpCall()?.setDeviceBondState(true)
            else -> {}
        }
    }


    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            // A failed pair request marks the device as not bonded, even though the page still
            // shows pairing success.
            PVServerCallback.RequestType.PAIR -> getPvSpCall()?.setDeviceBondState(false)
            else -> {}
        }
    }

    /**
     * 根据设备类型显示绑定成功或失败
     */
    private fun showConnectResultView(success: Boolean) {
        // The text depends only on the result. The image below also depends on the device type.
        tvState?.setText(if (success) R.string.ds_pairing_success else R.string.ds_pairing_failed)

        // For an unknown or null type, the image keeps whatever the layout set.
        when (getPvSpCall()?.getDeviceType()) {
            "HR" -> {
                if (!success) {
                    imgDevice?.setImageResource(R.drawable.bind_fail_l38i)
                } else {
                    imgDevice?.setImageResource(R.drawable.bind_success_l38i)
                }
            }
            "LITE" -> {
                if (!success) {
                    imgDevice?.setImageResource(R.drawable.bind_fail_l28t)
                } else {
                    imgDevice?.setImageResource(R.drawable.bind_success_l28t)
                }
            }
            "VIBE" -> {
                if (!success) {
                    imgDevice?.setImageResource(R.drawable.bind_fail_l42a)
                } else {
                    imgDevice?.setImageResource(R.drawable.bind_success_l42c)
                }
            }

        }


    }

    private fun uploadPair() {
        // Reminders are deleted before the pair request is sent, regardless of how the server
        // later responds.
        getPvDbCall()?.delAllReminder()
        getPvServerCall().pair(getPvServerCallback())
    }




}
