/*
 * A settings screen where the user picks miles or kilometres as the distance unit and sends the
 * choice to the connected Bluetooth device. initData first shows the stored unit from pvSpCall. If
 * Bluetooth is on, the device is connected and it supports the read-set protocol, it also asks the
 * device for its unit. Tapping a row records the choice in mCurrentState, sends setUnit and shows
 * a progress dialog. onBluetoothResult closes that dialog, then either redraws from the stored
 * unit or applies mCurrentState to the check images and saves it. goBack clears the pending choice
 * and returns to a settings screen chosen by device type.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.device.DeviceManager

class SettingCommUnitUI(context: Context) : BaseUI(context) {
    /**
     * -1 means no pending choice, 0 the miles row and 1 the km row. This is the opposite of the
     * unit code sent and stored: choosing miles (state 0) sends and stores unit 1.
     */
    var mCurrentState = -1

    var layout_unit_miles: RelativeLayout? = null
    var layout_unit_km: RelativeLayout? = null
    var iv_units_miles: ImageView? = null
    var iv_units_km: ImageView? = null

    override fun init() {
        layout_unit_miles = this.findViewById<RelativeLayout>(R.id.layout_unit_miles)
        layout_unit_km = this.findViewById<RelativeLayout>(R.id.layout_unit_km)
        iv_units_miles = this.findViewById<ImageView>(R.id.iv_units_miles)
        iv_units_km = this.findViewById<ImageView>(R.id.iv_units_km)
        // Only the two rows take clicks; the image views only mark the current unit.
        setOnClickListener(layout_unit_km, layout_unit_miles)
    }

    override fun onClick(v: View) {
        // Bluetooth being off is checked before the connection, so each case gets its own toast
        // and nothing is sent.
        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
            return
        }
        if (!pvBluetoothCall.isConnect) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }

        // The stored device address is passed as a one-element array.
        val macAddress = pvSpCall.mac
        when (v.id) {
            R.id.layout_unit_miles -> {
                mCurrentState = 0
                PBluetooth.setUnit(pvBluetoothCallback, 1, arrayOf(macAddress))
                // The dialog stays up until onBluetoothResult closes it.
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
            }
            R.id.layout_unit_km -> {
                mCurrentState = 1
                PBluetooth.setUnit(pvBluetoothCallback, 0, arrayOf(macAddress))
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false)
            }
            else -> {
            }
        }
    }


    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // The dialog is closed first for every result, success or failure.
        DialogUtil.closeDialog()
        if (isSuccess) {
            // A successful read redraws from pvSpCall.unit, not from mCurrentState.
            if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_UNIT) {
                initView()
            } else {
                // Any other successful command is handled as the unit write. If mCurrentState is
                // -1, for example after goBack, no view or stored unit changes, but the success
                // toast still shows.
                when (mCurrentState) {
                    0 -> {
                        iv_units_miles?.visibility = View.VISIBLE
                        iv_units_km?.visibility = View.GONE
                        pvSpCall?.setUnit(1)
                    }
                    1 -> {
                        iv_units_miles?.visibility = View.GONE
                        iv_units_km?.visibility = View.VISIBLE
                        pvSpCall?.setUnit(0)
                    }
                    else -> {
                    }
                }
                ToastUtil.showToast(context as Activity, context.getString(R.string.s_successful))
            }
        } else {
            if (!isSuccess) {
                // A failed read or write only shows a toast, and the check images keep their
                // previous state.
                ToastUtil.showToast(context as Activity, R.string.s_failed)
            }
        }
    }

    override fun getID() = ID.SETTINGUNITUI

    override fun getLayoutId(): Int {
        return R.layout.setting_unit
    }

    override fun initData() {
        // The stored unit is drawn before the Bluetooth checks, so it shows even when the device
        // can't be reached.
        initView()

        if (!ToolUtil.checkBluetoothState(context)) {
            ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
            return
        }
        if (!pvBluetoothCall.isConnect) {
            ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            return
        }
        val mDeviceData = DeviceManager.getInstance().customDevice
        // Devices without read-set support are not queried and keep showing the stored value.
        if (mDeviceData.isSupportReadSetProtocol) {
            pvBluetoothCall.getUnit(pvBluetoothCallback)
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), true, true)
        }
    }

    private fun initView() {
        // 0 means km; any other value, such as 1, shows miles.
        if (pvSpCall.unit == 0) {
            iv_units_miles?.visibility = View.GONE
            iv_units_km?.visibility = View.VISIBLE
        } else {
            iv_units_miles?.visibility = View.VISIBLE
            iv_units_km?.visibility = View.GONE
        }
    }

    override fun goBack() {
        // Reset so that a result arriving after leaving the screen falls into the empty else
        // branch.
        mCurrentState = -1
        val deviceType = pvSpCall?.getDeviceType()
        if (deviceType != null) {
            // An unlisted device type matches no branch, so changeUI isn't called and the screen
            // stays as it is.
            when (deviceType) {
                "LITE" -> changeUI(L28TSettingUI::class.java, false)
                "HR" -> changeUI(L38And42SettingUI::class.java, false)
                "VIBE" -> changeUI(L38And42SettingUI::class.java, false)
            }
        }
    }
}
