/*
 * Records the band type and, from it, picks the custom device class that DeviceManager uses and
 * the reminder protocol stored through PSP. Each setConfig overload first resets the type to empty
 * and the reminder protocol to 3, then stores the new type. "VIBE" and "HR" then set the protocol
 * to -1, and "LITE" and "VIBE" choose between a new and an old device class. One overload makes
 * that choice from the stored product code or watch ID, the other from the caller's flag. dfuName
 * reads the deviceType set here.
 */
package cn.selnorex.common.device

import android.text.TextUtils
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.impl.L38IDevice
import com.selnorex.base.device.impl.NewL28TDevice
import com.selnorex.base.device.impl.NewL42ADevice
import com.selnorex.base.device.impl.OldL28TDevice
import com.selnorex.base.device.impl.OldL42ADevice

/**
 * 描述:手环设置的配置文件
 */
object DeviceConfig {
    private val TAG = DeviceConfig::class.java.simpleName
    //手环类型
    var deviceType:String?=null
    private val pvSpCall: PSP = PSP
    private val pvBluetoothCall:PBluetooth = PBluetooth

    //ota升级使用的名称:设备名称的最后5位
    val dfuName: String
        get() {
            val deviceName = pvSpCall.deviceName
            val builder = StringBuilder()
            // With no device type set, the result is an empty string. Otherwise it is the last
            // five characters of the stored name, so a 12-character name yields characters 7 to
            // 11.
            if (!TextUtils.isEmpty(deviceType)) {
                builder.append(deviceName.substring(deviceName.length - 5))
            }
            LogUtil.i(TAG, "ota升级的全称: $builder")
            return builder.toString()
        }

    fun setConfig(tempDeviceType:String?){
        LogUtil.i(TAG,"setConfig->tempDeviceType:$tempDeviceType")
        setDefault()
        deviceType = tempDeviceType
        // A null or empty type keeps the defaults from setDefault and installs no custom device.
        // Any type other than the three listed also keeps protocol 3.
        if(TextUtils.isEmpty(deviceType?:"")){
            return
        }
        when(deviceType){
            "LITE" -> DeviceManager.getInstance().setCustomDevice(if ("L28T+_3PLUS" == pvSpCall.productCode)NewL28TDevice() else OldL28TDevice())
            "VIBE" -> {
                pvSpCall.reminderProtocol = -1
                // A watch ID containing "L42P" selects the new class even when the product code is
                // not "L42P_3PLUS".
                DeviceManager.getInstance().setCustomDevice(if ("L42P_3PLUS" == pvSpCall.productCode || pvSpCall.watchID.contains("L42P"))NewL42ADevice() else OldL42ADevice())
            }
            "HR" -> {
                pvSpCall.reminderProtocol = -1
                DeviceManager.getInstance().setCustomDevice(L38IDevice())
            }
        }

    }

    fun setConfig(tempDeviceType:String?,isNew:Boolean){
        LogUtil.i(TAG,"setConfig->tempDeviceType:$tempDeviceType")
        setDefault()
        deviceType = tempDeviceType
        if(TextUtils.isEmpty(deviceType?:"")){
            return
        }
        when(deviceType){
            "LITE" -> DeviceManager.getInstance().setCustomDevice(if (isNew)NewL28TDevice() else OldL28TDevice())
            "VIBE" -> {
                pvSpCall.reminderProtocol = -1
                DeviceManager.getInstance().setCustomDevice(if (isNew)NewL42ADevice() else OldL42ADevice())
            }
            "HR" -> {
                pvSpCall.reminderProtocol = -1
                DeviceManager.getInstance().setCustomDevice(L38IDevice())
            }
        }

    }

    private fun setDefault() {
        deviceType = ""
        pvSpCall.reminderProtocol = 3
    }

}
