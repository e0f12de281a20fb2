/*
 * Converts sleep records into a total divided by 60 and truncated to two decimals. Converts meters
 * to miles or kilometers based on the stored unit setting, and decides whether Bluetooth sync may
 * go ahead. checkBluetoothSync first requires a bound watch, then calls startConnScan. The
 * three-argument startConnScan passes true for the dialog flag.
 */
package cn.selnorex.common.utils

import android.content.Context
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil
import com.selnorex.base.channel.ChannelManager
import java.math.BigDecimal

object ActivityUtil {
    private var TAG = "ActivityUtil"

    fun returnTotalSleep(sleepDBList: ArrayList<SleepDB>): String {
        var total: String
        // The channel check picks which ToolUtil total is used, and both branches then apply the
        // same conversion.
        if (ChannelManager.getInstance().isEliteNewL42A()) {
            val time = ToolUtil.getSleepTotalTime(sleepDBList)
            // Dividing by 60 and truncating with ROUND_DOWN, a total of 100 gives "1.66" and 90
            // gives "1.50".
            val hh = BigDecimal(((time.toString() + "").toDouble() / 60).toString()).setScale(2, BigDecimal.ROUND_DOWN).toString()
            return hh
        } else {
            // Same conversion, with BigDecimal also built from the string form of the double.
            total = BigDecimal(((ToolUtil.returnTotalSleep(sleepDBList).toString() + "").toDouble() / 60).toString()).setScale(2, BigDecimal.ROUND_DOWN).toString()
        }
        return total
    }

    /**
     * 返回默认距离表示的值[unit:0\1][value:km\mile]
     *
     * @param meterValue 距离值（单位：米）
     */
    fun returnDistanceValue(meterValue: Int, pvSpCall: PVSPCall): Float {
        var result: Float
        // Only unit 1 gives miles, and any other value falls back to kilometers.
        if (pvSpCall.unit == 1) {
            result = UnitUtil.meterToMileN(meterValue)
        } else {
            result = UnitUtil.meterToKMN(meterValue)
        }
        return result
    }

    /**
     * An unbound watch returns false, and with isAuto it also opens the bind flow. Otherwise the
     * result is the connection check alone, since isStart is passed as false.
     */
    fun checkBluetoothSync(context: Context, isAuto: Boolean, pvBluetoothCall: PVBluetoothCall): Boolean {
        if (!ToolUtil.checkWatchBindState()) {
            if (isAuto) {
                DiffUIFromCustomTypeUtil.goNextStartBindUI()
            }
            return false
        }
        if (!ActivityUtil.startConnScan(context, false, pvBluetoothCall)) {
            LogUtil.i(TAG, "未连接")
            return false
        }
        return true
    }

    /**
     * @return true确定开始同步或者已经开始同步
     */
    fun startConnScan(context: Context, isStart: Boolean, pvBluetoothCall: PVBluetoothCall): Boolean {
        return startConnScan(context, isStart, pvBluetoothCall, true)
    }

    /**
     * @param isShowBleOpenDialog 连接过程中是否需要指示dlg
     * @return true确定开始同步或者已经开始同步
     */
    fun startConnScan(context: Context, isStart: Boolean, pvBluetoothCall: PVBluetoothCall, isShowBleOpenDialog: Boolean): Boolean {
        // The connection check runs even when isStart is true, so isStart only turns a failed
        // check into true.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, false, isShowBleOpenDialog)) {
            return true
        }
        if (isStart) {
            return true
        }
        return false
    }

    /**
     * Clamps negative times to 0, so -5 gives 0 and 30 stays 30.
     */
    private fun resetValue(deviceSportTime: Int): Int {
        return if (deviceSportTime < 0) 0 else deviceSportTime
    }
}
