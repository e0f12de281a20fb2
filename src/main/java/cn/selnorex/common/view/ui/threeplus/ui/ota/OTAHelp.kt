/*
 * Prefixes the given version with N, appends the fixed R0.5H0.1 parts and stores it through
 * PVSPCall, so version 1.2 becomes N1.2R0.5H0.1; exceptions are printed and swallowed.
 */
package cn.selnorex.common.view.ui.threeplus.ui.ota

import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil

object OTAHelp {
    val TAG = OTAHelp::class.java.simpleName

    fun setNordicVersiontoSP(vserion: String, pvspCall: PVSPCall) {
        try {
            LogUtil.i(TAG, "vserion = $vserion")
            pvspCall.setDeviceVersion("N" + vserion + "R" + "0.5" + "H" + "0.1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
