/*
 * Holder that inflates the device menu layout into middle and keeps references to its rows. The
 * caller passes its click listener through initOnClickListener, which stores it and registers the
 * clickable rows. The two initView overloads set row visibility by device type ("HR", "LITE" or
 * "VIBE"). The longer one also fills in the version and watch ID texts. Both collapse the detail
 * panel. getDeviceInfoDetailViewVisibility lets the caller read the panel's visibility, for
 * example to toggle it.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.common.view.ui.threeplus.base.BaseUIHolder
import cn.threeplus.selnorex.pedometer.R

class ComMenuDeviceUIHolder(context: Context) : BaseUIHolder(context) {
    /**
     * 设备信息
     */
    var device_info: RelativeLayout? = null
    /**
     * 设备信息具体内容
     */
    var device_info_detail: LinearLayout? = null
    /**
     * 设备信息
     */
    var device_imei: TextView? = null
    /**
     * 设备软件版本
     */
    var device_version: TextView? = null
    /**
     * 检查更新
     */
    var device_check_update: LinearLayout? = null
    /**
     * 设备修复
     */
    var device_l38i_repair: RelativeLayout? = null
    /**
     * 解绑
     */
    var device_un_band: RelativeLayout? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        var view = View.inflate(context, R.layout.commenu_device_ui, null)
        // The cast throws ClassCastException if the layout's root is not a ViewGroup.
        middle = view as ViewGroup

        // If an id is missing, findViewById gives null and the nullable cast keeps the field null.
        // All later calls use ?. so they skip such rows.
        device_info = middle?.findViewById(R.id.device_info) as RelativeLayout?
        device_info_detail = middle?.findViewById(R.id.device_info_detail) as LinearLayout?
        device_imei = middle?.findViewById(R.id.device_imei) as TextView?
        device_version = middle?.findViewById(R.id.device_version) as TextView?
        device_check_update = middle?.findViewById(R.id.device_check_update) as LinearLayout?
        device_l38i_repair = middle?.findViewById(R.id.device_l38i_repair) as RelativeLayout?
        device_un_band = middle?.findViewById(R.id.device_un_band) as RelativeLayout?

    }

    fun initOnClickListener(mOnClickListener: View.OnClickListener) {

        // The listener is stored before the four rows are registered. Calling this again replaces
        // it.
        this.mOnClickListener = mOnClickListener
        setOnClickListener(device_info,
                device_check_update, device_l38i_repair, device_un_band)
    }

    fun initView(device: String, watchID: String, deviceVersionValue: String) {
        device_info_detail?.visibility = View.GONE
        when (device) {
            "HR" -> {
                // substring(1, 4) keeps the characters at indexes 1 to 3. For example "V1.2.3"
                // gives "1.2". A value shorter than 4 characters throws
                // StringIndexOutOfBoundsException.
                val s = deviceVersionValue.substring(1, 4)
                device_version?.text = s
            }
            "LITE" -> {
                // LITE leaves the version text unset and hides both the repair and update rows.
                device_l38i_repair?.visibility = View.GONE
                device_check_update?.visibility = View.GONE
            }
            "VIBE" -> {
                val s = deviceVersionValue.substring(1, 4)
                device_version?.text = s
                device_l38i_repair?.visibility = View.GONE
            }
        }

        // The watch ID is shown for every type, including unknown ones, which change no row
        // visibility here.
        device_imei?.text = watchID

    }

    fun getDeviceInfoDetailViewVisibility(): Int {
        // Gives GONE when the panel view is null.
        return  device_info_detail?.visibility?:View.GONE
    }

    /**
     * This overload resets every row to visible and shows the repair row only for "HR". It undoes
     * rows hidden by the other overload.
     */
    fun initView(deviceType: String) {
        device_info_detail?.visibility = View.GONE
        device_info?.visibility = View.VISIBLE
        device_un_band?.visibility = View.VISIBLE
        device_check_update?.visibility = View.VISIBLE
        if (deviceType.equals("HR")) {
            device_l38i_repair?.visibility = View.VISIBLE
        } else {
            device_l38i_repair?.visibility = View.GONE
        }
    }

}
