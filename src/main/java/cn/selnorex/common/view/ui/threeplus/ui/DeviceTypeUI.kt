/*
 * Shows a hint text and a picture chosen by the stored device type, asks for location permission,
 * and opens DeviceScannUI when the next button is clicked. Going back opens OpenBlueToothUI and
 * removes this screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.threeplus.selnorex.pedometer.R

class DeviceTypeUI(context: Context) : BaseUI(context) {
    var device_type: ImageView? = null
    var tv_hint: TextView? = null

    override fun getLayoutId() = R.layout.device_type_ui

    override fun init() {
        device_type = findViewById(R.id.device_type) as ImageView
        tv_hint = findViewById(R.id.tv_hint) as TextView
        setOnClickListener(findViewById(R.id.btn_next))
    }

    override fun getID() = ID.DEIVCETYPEUI

    /**
     * Only btn_next is registered, so any click clears the devices and opens the scan screen.
     */
    override fun onClick(v: View) {
        removeAllDevices()
        changeUI(DeviceScannUI::class.java, false)
    }

    override fun initData() {
        // LITE and HR get their own hint, while VIBE and any other type use the general hint.
        when(pvSpCall?.getDeviceType()){
            "LITE"->{
                tv_hint?.text = context?.getText(R.string.s_active_wrist_band_screen_l28t)
            }

            "HR"->{
                tv_hint?.text = context?.getText(R.string.s_active_wrist_band_screen_l38i)
            }

            else -> tv_hint?.text = context?.getText(R.string.s_active_wrist_band_screen)
        }

        PermissionUtils.INSTANCE.showLocationPermissions(context)

       // Only the three known types set an image; for any other type the image view keeps what the
       // layout gives it.
       when( pvSpCall?.getDeviceType()){

           "VIBE" -> device_type?.setImageResource(R.drawable.device_type_42a)
           "LITE" -> device_type?.setImageResource(R.drawable.device_type_28t)
           "HR" -> device_type?.setImageResource(R.drawable.device_type_38i)
       }

    }

    override fun goBack() {
        changeUI(OpenBlueToothUI::class.java, false)
        deleteUI(DeviceTypeUI::class.java)
    }
}
