/*
 * Shows three device choices and records the user's pick as a device type string on pvSpCall:
 * "LITE", "HR" or "VIBE". Any click also clears OTA files and then opens OpenBlueToothUI. While
 * this screen is set up, BLE connecting is switched off and removeAllDevices is called. Going back
 * clears the log-in state, returns to FirstInComeUI and deletes this screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.util.CommonUtil
import cn.threeplus.selnorex.pedometer.R

class SelectDeviceUI(context:Context) : BaseUI(context){

    var l28T: RelativeLayout? = null
    var l38I: RelativeLayout? = null
    var l42A: RelativeLayout? = null

    override fun initData() {
        // Nothing in this class turns connecting back on, so it stays off after a device is
        // picked.
        BleConnectHandler.INSTANCE.setIsAllowConnected(false);
    }

    override fun init() {
        l28T = findViewById(R.id.layout_l28t)
        l38I = findViewById(R.id.layout_l38i)
        l42A = findViewById(R.id.layout_l42a)
        // All three layouts share the single onClick below, which tells them apart by view id.
        setOnClickListener(l28T, l38I, l42A)
        removeAllDevices();
    }

    override fun onClick(v: View) {
        // An unmatched id leaves deviceType as it was, but the two steps after the when still run.
        when (v.id) {
            R.id.layout_l28t -> {
                pvSpCall?.deviceType = "LITE"
            }
            R.id.layout_l38i ->{
                pvSpCall?.deviceType = "HR"
            }
            R.id.layout_l42a ->{
                pvSpCall?.deviceType = "VIBE"
            }
        }

        // OTA files are cleared on every pick, even when the same type is chosen again.
        CommonUtil.clearOTAFiles(PresenterAppContext.getContext())
        changeUI(OpenBlueToothUI::class.java, false)
    }

    override fun getID(): String? {
        return ID.SELECTDEVICE
    }

    override fun goBack() {
        pvSpCall.logInState = false
        // Only a third-party login has its account ID blanked; an ordinary login keeps it.
        if(pvSpCall.thirdPartLogin){
            pvSpCall?.accountID = ""
        }
        changeUI(FirstInComeUI::class.java)
        deleteUI(SelectDeviceUI::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.select_device_ui
    }
}
