/*
 * Shows the vibration-strength settings screen as a four-row list and writes the chosen strength
 * to the connected device over Bluetooth. initData reads the saved strength and marks the matching
 * row. A row click checks Bluetooth, stores the pending index and strength, sends the command and
 * shows a progress dialog. onBluetoothResult then saves the value and moves the selection on
 * success, and closes the dialog in every case.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.L38IVibrationAdapter
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

class L38IVirbrationUI(context: Context) : BaseUI(context) {

    companion object {
        val TAG = "38I震动强度"
    }

    var vibration_view: RecyclerView ?= null               //震动强度选择列表
    var adapter: L38IVibrationAdapter ?= null
    /**
     * Index of the row last sent to the device; the selection only moves to it once the device
     * confirms the write.
     */
    var mPosition = 0
    /**
     * Strength in the device's units (0, 50, 75 or 100), holding the pending value between the
     * click and the Bluetooth result.
     */
    var mShockStrength = 0
    var datas = arrayListOf<CommBeans.L38IVibrationBeans>()

    override fun init() {
        vibration_view = findViewById(R.id.vibration_view)

    }

    override fun initData() {
        // Clears old rows so a repeated initData does not build more than four.
        if (datas.size > 0) datas.clear()
        // The !! throws if pvSpCall or its shockStrength is null, so that value must be available
        // before this screen loads data.
        mShockStrength = pvSpCall?.shockStrength!!
        LogUtil.e(TAG, "镇定强度:$mShockStrength")
        datas.add(CommBeans.L38IVibrationBeans(context.getString(R.string.l38I_off), false))
        datas.add(CommBeans.L38IVibrationBeans(context.getString(R.string.l38I_weak), false))
        datas.add(CommBeans.L38IVibrationBeans(context.getString(R.string.l38I_standard), false))
        datas.add(CommBeans.L38IVibrationBeans(context.getString(R.string.l38I_strong), false))
        // Maps the saved strength to a row, so 75 selects row 2, "standard". Any other value
        // leaves every row unselected.
        when (mShockStrength) {
            0 -> {
                datas[0].select = true
            }
            50 -> {
                datas[1].select = true
            }
            75 -> {
                datas[2].select = true
            }
            100 -> {
                datas[3].select = true
            }
        }
        adapter = L38IVibrationAdapter(datas)
        adapter?.listener = listener
        vibration_view?.layoutManager = LinearLayoutManager(context)
        vibration_view?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    var listener: L38IVibrationAdapter.OnClickListener = object : L38IVibrationAdapter.OnClickListener {
        override fun onClick(view: View, position: Int) {
            // Stops before any state changes when Bluetooth is off or the device is disconnected,
            // so the selection stays as it was.
            if (!ToolUtil.checkBluetoothState(context)) {
                ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
                return
            } else if (!pvBluetoothCall.isConnect) {
                ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                return
            }
            // These are set before the command is sent because onBluetoothResult reads them to
            // save and show the new value.
            mPosition = position
            when (position) {
                0 -> {
                    mShockStrength = 0
                    pvBluetoothCall?.setShockStrength(pvBluetoothCallback, 0, pvSpCall.getMAC());
                }
                1 -> {
                    mShockStrength = 50
                    pvBluetoothCall?.setShockStrength(pvBluetoothCallback, 50, pvSpCall.getMAC());
                }
                2 -> {
                    mShockStrength = 75
                    pvBluetoothCall?.setShockStrength(pvBluetoothCallback, 75, pvSpCall.getMAC());
                }
                3 -> {
                    mShockStrength = 100
                    pvBluetoothCall?.setShockStrength(pvBluetoothCallback, 100, pvSpCall.getMAC());
                }
            }
            // The dialog cannot be cancelled and stays open until onBluetoothResult closes it.
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
        }
    }


    override fun getID(): String? {
        return ID.L38IVIBRATION
    }

    override fun goBack() {
        changeUI(L38And42SettingUI::class.java, false)
        deleteUI(L38IVirbrationUI::class.java)
    }

    override fun getLayoutId(): Int{
        return R.layout.l38i_vibration_ui
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SHOCK_STRENGTH -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "震动强度设置成功！")
                    // Saves the strength only after the device accepts it.
                    pvSpCall?.setShockStrength(mShockStrength)
                    adapter?.update(mPosition)
                    ToastUtil.showToast(context as Activity, R.string.s_successful)
                } else {
                    LogUtil.e(TAG, "震动强度设置失败！")
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                }
            }
            else -> {}
        }
        // Runs for every result, whatever its command type, so the progress dialog never stays
        // open.
        DialogUtil.closeDialog()
    }
}
