/*
 * Tip screen whose next button runs three checks in order: GPS permission, Bluetooth status and
 * GPS status. It stops at the first check that fails and opens DeviceTypeUI once all three pass.
 * Back returns to SelectDeviceUI and removes this screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.view.View

import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.util.DeviceUtil
import cn.threeplus.selnorex.pedometer.R

class OpenBlueToothUI : BaseUI {

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.open_bluetooth_tip
    }

    override fun init() {

        setOnClickListener(findViewById(R.id.btn_next))
    }

    override fun goBack() {
        changeUI(SelectDeviceUI::class.java)
        deleteUI(OpenBlueToothUI::class.java)
    }

    override fun onClick(v: View) {
        if (!DeviceUtil.checkGPSPermission(context))
            return

        // The string passed in is the message used when the device does not support Bluetooth.
        if (!ToolUtil.checkBluetoothStatus(
                context,
                context.resources.getString(R.string.select_bluetooth_not_supported)
            )
        )
            return

        if (!AppUtil.checkGPSStatus(context, true))
            return

        changeUI(DeviceTypeUI::class.java, false)

    }

    override fun getID(): String? {
        return ID.OPENBLUETOOTHUI
    }
}
