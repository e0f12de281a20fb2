/*
 * Shows a waiting-for-pairing picture chosen by the stored device type, set once during init.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.threeplus.selnorex.pedometer.R

class DeviceWaitPairUI(context: Context) : BaseUI(context) {
    override fun getLayoutId() = R.layout.device_wait_pair_ui
    private var img_state: ImageView? = null
    private var tv_state: TextView? = null
    override fun init() {
        img_state = findViewById(R.id.img_state) as ImageView
        tv_state = findViewById(R.id.tv_state) as TextView
        initView()
    }
    override fun getID() = ID.DEVICEWAITPAIRUI
    private fun initView() {
        img_state?.setImageResource(getImageResIdByDeviceType())
    }
    /**
     * VIBE, LITE and HR map to their own images, and any other type falls back to the LITE image.
     */
    private fun getImageResIdByDeviceType(): Int {
         return when(pvSpCall.deviceType){
            "VIBE" -> R.mipmap.img_l42a_wait_pair
            "LITE" -> R.mipmap.img_l28t_wait_pair
            "HR" -> R.mipmap.img_l38i_wait_pair
            else -> R.mipmap.img_l28t_wait_pair
        }
    }
    /**
     * The body is empty, so a back action causes no screen change from this class.
     */
    override fun goBack() {}
}
