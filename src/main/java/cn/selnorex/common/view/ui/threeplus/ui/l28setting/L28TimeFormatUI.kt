/*
 * Lets the user switch the band's clock between 12-hour and 24-hour display. init binds two
 * clickable rows and their check images. onClick requires Bluetooth to be on and the device to be
 * connected, then records the choice in TIME_CURRENT, shows a progress dialog the user cannot
 * dismiss, and sends a time-surface command with callback. The callback closes the dialog and, on
 * success, moves the visible check image and passes the matching format value to pvSpCall.
 * TIME_CURRENT must be set before the command is sent, because the callback reads it to learn
 * which choice was confirmed.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l28setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.selnorex.LogUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

/**
 * @desc L28T 时间格式设置。
 */
class L28TimeFormatUI(context: Context) : BaseUI(context)
{

    /**
     * Last requested format. It stays 0 until a row is clicked, so a success callback arriving
     * before any click matches neither branch and changes nothing.
     */
    var TIME_CURRENT: Int = 0
    val TIME_12: Int = 1
    val TIME_24: Int = 2
    var time_rl_12: RelativeLayout? = null
    var time_rl_24: RelativeLayout? = null
    var time_12: ImageView? = null
    var time_24: ImageView? = null

    override fun init()
    {
        time_rl_12 = findViewById<RelativeLayout?>(R.id.time_rl_12)
        time_rl_24 = findViewById<RelativeLayout?>(R.id.time_rl_24)
        time_12 = findViewById<ImageView>(R.id.time_12)
        time_24 = findViewById<ImageView>(R.id.time_24)
        setOnClickListener(time_rl_12, time_rl_24)
    }

    override fun onClick(v: View)
    {
        when (v.id)
        {
            R.id.time_rl_12 ->
            {
                // Each branch checks that the adapter is on first and the link second, so each
                // failure shows its own toast and returns before any state changes.
                if (!ToolUtil.checkBluetoothState(context))
                {
                    ToastUtil.showToast(context as Activity, R.string.s_open_bluetooth_tip)
                    return
                }
                if (!pvBluetoothCall.isConnect)
                {
                    ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                    return
                }
                TIME_CURRENT = TIME_12
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
                // Only the second byte differs between the two branches: 2 here for 12-hour and 1
                // for 24-hour. The value later stored is 0 or 1, so the byte sent to the device
                // and the stored format use different numbering.
                pvBluetoothCall.setTimeSurfaceSetting(callback, 0.toByte(), 2.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte())

            }
            R.id.time_rl_24 ->
            {
                if (!ToolUtil.checkBluetoothState(context))
                {
                    ToastUtil.showToast(context as Activity, R.string.s_open_bluetooth_tip)
                    return
                }
                if (!pvBluetoothCall.isConnect)
                {
                    ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                    return
                }
                TIME_CURRENT = TIME_24
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
                pvBluetoothCall.setTimeSurfaceSetting(callback, 0.toByte(), 1.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte())
            }
            else ->
            {
            }
        }
    }

    override fun initData()
    {
        // Reconnects with the stored MAC when the link is down, so a later click can pass its
        // connection check.
        if (!pvBluetoothCall?.isConnect!!)
        {
            pvBluetoothCall.connect(pvSpCall.mac)
        }
        val format = pvSpCall?.timeFormat
        LogUtil.e(TAG, "当前时间格式：$format")
        // A stored value of 1 means 24-hour, matching setTimeFormat(1) in the callback. Any other
        // value, including null, shows the 12-hour check.
        if (format == 1)
        {
            LogUtil.e(TAG, "24小时制？？")
            time_12?.visibility = View.GONE
            time_24?.visibility = View.VISIBLE
        }
        else
        {
            time_12?.visibility = View.VISIBLE
            time_24?.visibility = View.GONE
            LogUtil.e(TAG, "12小时制？？")
        }

    }

    override fun getID(): String?
    {
        return ID.L28TTIMEFORMATUI
    }

    override fun goBack()
    {
        // Returns to the settings screen that fits the device type. For any other type no screen
        // is opened, but this UI is still deleted.
        when (pvSpCall?.deviceType)
        {
            "VIBE" ->
            {
                changeUI(L38And42SettingUI::class.java, false)
            }
            "LITE" ->
            {
                changeUI(L28TSettingUI::class.java, false)
            }
            "HR" ->
            {
                changeUI(L38And42SettingUI::class.java, false)
            }
        }
        deleteUI(L28TimeFormatUI::class.java)
    }


    override fun getLayoutId(): Int
    {
        return R.layout.l28t_time_format_ui
    }

    //==========设置时间格式，

    private val callback = object : PVBluetoothCallback
    {
        override fun onSuccess(
                objects: Array<Any?>?,
                len: Int,
                dataType: Int,
                mac: String?,
                bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?
        )
        {

            // The dialog is closed before the command type is checked, so any success closes it,
            // even one for an unrelated command.
            DialogUtil.closeDialog()
            when (bluetoothCommandType)
            {
                // Both command types count as confirmation. The check images and stored format
                // change only here, after the device replies.
                PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW,
                PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING -> if (TIME_CURRENT == TIME_12)
                {
                    time_12?.visibility = View.VISIBLE
                    time_24?.visibility = View.GONE
                    pvSpCall?.setTimeFormat(0)
                }
                else if (TIME_CURRENT == TIME_24)
                {
                    time_12?.visibility = View.GONE
                    time_24?.visibility = View.VISIBLE
                    pvSpCall?.setTimeFormat(1)
                }
                else -> {}
            }

        }

        override fun onFail(mac: String?, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?)
        {
            // The images and stored format are left as they were, so the screen keeps showing the
            // previous setting.
            DialogUtil.closeDialog()
            ToastUtil.showToast(context as Activity, R.string.s_failed)
        }

        override fun onFail(
                mac: String?,
                errorCode: Int,
                bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?
        )
        {

        }

    }

    companion object
    {
        val TAG = "28T时间格式设置"
    }

}
