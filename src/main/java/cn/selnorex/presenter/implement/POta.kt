/*
 * Routes firmware-update requests to MOta or OtaManager and fills in the bound device's address
 * from PSP. The short update overload delegates to the overload that takes mac, which logs and
 * calls MOta.enterModeAndUpdate. updateWithOutEnterMode calls MOta.update directly, and
 * updateApollo goes through OtaManager.INSTANCE instead. Progress and results reach the caller
 * through the IUpdateProgressCallBack it passes in, until clearCallback detaches it.
 * onBluetoothClose and endService make the same OtaManager.endService call.
 */
package cn.selnorex.presenter.implement

import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.implement.MOta
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.presenter.util.LogUtil

/**
 * 固件升级的 Presenter 门面，作用于已绑定的手环（PSP.getMAC()）。
 * dfuName 是手环在升级模式下广播的名字（"38I"/"42#" + 手表ID后5位），只用于日志。
 */
object POta {
    private const val TAG = "POta"

    /**
     * Nordic 方式（L38I、旧 L42A）：手环先进入升级模式，再发送各固件
     */
    fun update(
        dfuName: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
        picturePath2: String?, nordicPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?
    ) = update(dfuName, touchPanelPath, heartRatePath, freeScalePath, picturePath, picturePath2, nordicPath, iUpdateProgressCallBack, PSP.getMAC())

    /**
     * Lets a caller target a device other than the one stored in PSP; mac may be null and is
     * passed on unchanged.
     */
    fun update(
        dfuName: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
        picturePath2: String?, nordicPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?, mac: String?
    ) {
        LogUtil.i(TAG, "升级 $dfuName $mac")
        MOta.enterModeAndUpdate(mac, touchPanelPath, heartRatePath, freeScalePath, picturePath, picturePath2, nordicPath, iUpdateProgressCallBack)
    }

    /**
     * 手环已处于升级模式（应用连不上它）时直接发送固件
     */
    fun updateWithOutEnterMode(
        dfuName: String?, touchPanelPath: String?, heartRatePath: String?, freeScalePath: String?, picturePath: String?,
        picturePath2: String?, nordicPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?
    ) {
        LogUtil.i(TAG, "升级模式下的手环 $dfuName")
        MOta.update(PSP.getMAC(), touchPanelPath, heartRatePath, freeScalePath, picturePath, picturePath2, nordicPath, iUpdateProgressCallBack)
    }

    /**
     * Apollo 方式（新 L42A）：经应用自己的连接的升级服务发送
     */
    fun updateApollo(
        dfuName: String?, touchPanelPath: String?, heartRatePath: String?, pictures: Array<String>?, language: String?,
        apolloPath: String?, iUpdateProgressCallBack: IUpdateProgressCallBack?
    ) {
        LogUtil.i(TAG, "Apollo 升级 $dfuName")
        OtaManager.INSTANCE.updateApollo(PSP.getMAC(), touchPanelPath, heartRatePath, pictures, language, apolloPath, iUpdateProgressCallBack)
    }

    /**
     * 蓝牙关闭：正在进行的升级以失败结束
     */
    fun onBluetoothClose() {
        OtaManager.endService()
    }

    /**
     * 不再回调进度与结果
     */
    fun clearCallback() {
        // Both holders are cleared because an update may have been started on either path: MOta
        // for the Nordic variants, OtaManager for Apollo.
        OtaManager.INSTANCE.clearCallback()
        MOta.clearCallback()
    }

    fun endService() {
        OtaManager.endService()
    }
}
