/*
 * Drives a band's bonding as a strict chain of Bluetooth commands. All state lives in this
 * singleton object, so only one bonding runs at a time. Callers set the model with initBondType,
 * then call init (MAC, handler, settings access, UI callback), then startBond. startBond picks the
 * command list, posts the timeout message, connects and sends only the first command. bondCallback
 * sends each later command once the expected one succeeds. The last success, or any failure, calls
 * finish to cancel the timeout before the UI callback is told. onDestory cuts an unfinished chain
 * off.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp

import android.content.Context
import android.os.Handler
import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil
import java.util.Calendar

/**
 * 绑定手环：连接选中的手环，按型号依次发送绑定命令，每条成功后再发下一条；
 * 手表 ID、版本号、UID 存入设置。全部成功经 callback.onSuccess、任一条失败经 callback.onFail 报给界面
 * （WaitPairingUI 据此向 handler 发 1 / -1）；BOND_TIME_OUT 内没有结果时向 handler 发 819。
 */
object BandManager {
    private const val TAG = "BandManager"

    const val l42A = 1
    const val l28T = 2
    const val l28T_NEW = 3
    const val l38I = 4

    /** 超时发给 handler 的消息 */
    const val MSG_BOND_TIME_OUT = 819

    /** 绑定超时（毫秒） */
    private const val BOND_TIME_OUT = 60000L

    /** 每条命令等待应答的次数 */
    private const val RETRY = 4

    /** L38I / L42A：手表 ID → 绑定开始（UID）→ 版本 → 时间 → 用户信息 → 单位 → 绑定结束 → 电量 */
    private val L42A_STEPS = listOf(
        BluetoothCommandType.GET_WATCH_ID, BluetoothCommandType.BIND_START, BluetoothCommandType.GET_DEVICE_VERSION,
        BluetoothCommandType.SET_DATE_TIME, BluetoothCommandType.SET_USER_INFO, BluetoothCommandType.SET_UNIT,
        BluetoothCommandType.BIND_END, BluetoothCommandType.GET_BATTERY_POWER
    )

    /** L28T：版本 → 手表 ID → 写 UID → 用户信息 → 时间 → 单位 */
    private val L28T_STEPS = listOf(
        BluetoothCommandType.GET_DEVICE_VERSION, BluetoothCommandType.GET_WATCH_ID, BluetoothCommandType.SET_UID_28T,
        BluetoothCommandType.SET_USER_INFO, BluetoothCommandType.SET_DATE_TIME, BluetoothCommandType.SET_UNIT
    )

    /**
     * Any value other than l28T or l28T_NEW, including the default l42A and l38I, selects
     * L42A_STEPS in startBond.
     */
    private var bondType = l42A
    private var mac = ""
    private var handler: Handler? = null
    private var pvSpCall: PVSPCall? = null
    private var callback: PVBluetoothCallback? = null
    /**
     * step indexes into steps. isBonding gates bondCallback, so answers that arrive after finish
     * are dropped.
     */
    private var steps = L42A_STEPS
    private var step = 0
    private var isBonding = false

    /**
     * 绑定前由界面按型号设置（WaitPairingUI.initView）
     */
    fun initBondType(type: Int) {
        bondType = type
    }

    /**
     * @param type 扫描时的广播类型（大于 0 为新固件），型号已由 initBondType 给出
     */
    fun init(mac: String, handler: Handler, pvSpCall: PVSPCall, type: Int, callback: PVBluetoothCallback): BandManager {
        // Only stores references and does not start anything; it returns this so startBond can be
        // chained.
        this.mac = mac
        this.handler = handler
        this.pvSpCall = pvSpCall
        this.callback = callback
        LogUtil.i(TAG, "init $mac bondType=$bondType type=$type")
        return this
    }

    fun startBond(context: Context) {
        steps = if (bondType == l28T || bondType == l28T_NEW) L28T_STEPS else L42A_STEPS
        step = 0
        isBonding = true
        // The old timeout is removed before the new one is posted, so a restarted bond does not
        // get a stale timeout from an earlier attempt.
        handler?.removeMessages(MSG_BOND_TIME_OUT)
        handler?.sendEmptyMessageDelayed(MSG_BOND_TIME_OUT, BOND_TIME_OUT)
        // 写入手环的 UID 为当前登录用户的 ID
        pvSpCall?.setUID(pvSpCall?.getUserId() ?: 0L)
        BleConnectHandler.INSTANCE.setIsAllowConnected(true)
        // Commands still queued for this MAC are dropped, so the chain starts from its first step
        // with nothing else ahead of it.
        PBluetooth.clearSendCommand(mac)
        PBluetooth.connect(mac)
        // Only step 0 is sent here. Every later step is sent from bondCallback.onSuccess.
        send(steps[0])
    }

    private fun macs() = arrayOf(mac)

    private fun send(type: BluetoothCommandType) {
        LogUtil.i(TAG, "绑定：$type")
        // Without settings access nothing is sent. isBonding stays true, so the timeout message is
        // the only outcome.
        val sp = pvSpCall ?: return
        when (type) {
            BluetoothCommandType.GET_WATCH_ID -> PBluetooth.getWatchID(bondCallback, RETRY, macs())
            // The UID stored in startBond is narrowed to Int for the bind-start command.
            BluetoothCommandType.BIND_START -> PBluetooth.bindStart(bondCallback, sp.getUID().toInt(), RETRY, macs())
            BluetoothCommandType.SET_UID_28T -> PBluetooth.bindUID(bondCallback, RETRY, true, null, macs())
            BluetoothCommandType.GET_DEVICE_VERSION -> PBluetooth.getDeviceVersion(bondCallback, true, RETRY, macs())
            BluetoothCommandType.SET_DATE_TIME -> setDateTime(sp)
            BluetoothCommandType.SET_USER_INFO -> {
                // Age is the plain difference of years, so a birth year of Y gives 30 when the
                // current year is Y+30, whether or not the birthday has passed.
                val age = Calendar.getInstance().get(Calendar.YEAR) - sp.getBirthdayYear()
                PBluetooth.setUserInfo(bondCallback, sp.getGender(), age, sp.getHeight().toInt(), sp.getWeight().toInt(), RETRY, macs())
            }
            BluetoothCommandType.SET_UNIT -> PBluetooth.setUnit(bondCallback, sp.getUnit(), RETRY, macs())
            BluetoothCommandType.BIND_END -> PBluetooth.bindEnd(bondCallback, RETRY, macs())
            else -> PBluetooth.getBatteryPower(bondCallback, RETRY, macs())
        }
    }

    /**
     * 旧 L28T 用 0x6E 的时间命令（月份 0-11），其他型号用 0x04
     */
    private fun setDateTime(sp: PVSPCall) {
        // Month differs between the two branches: March is sent as 2 to the old L28T command and
        // as 3 to setDateTime.
        val calendar = Calendar.getInstance()
        // Only l28T takes this branch. l28T_NEW uses the same step list but the other time
        // command.
        if (bondType == l28T) {
            PBluetooth.setL28TDateTime(bondCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), RETRY, macs())
            return
        }
        val timeZone = TimeUtil.getTimeZone4City()
        // The three time-zone values are passed in array order. The value after the time format is
        // always 0.
        PBluetooth.setDateTime(bondCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), sp.getTimeFormat(), 0,
            timeZone[0], timeZone[1], timeZone[2], RETRY, macs())
    }

    private fun finish() {
        // finish does not clear the send queue. onFail and onDestory do that themselves.
        isBonding = false
        handler?.removeMessages(MSG_BOND_TIME_OUT)
    }

    private val bondCallback = object : PVBluetoothCallback {
        override fun onSuccess(objects: Array<Any?>?, position: Int, total: Int, mac: String?, type: BluetoothCommandType?) {
            // An answer for any command other than the one now expected is ignored. For example, a
            // repeated GET_WATCH_ID success that arrives after step has moved to BIND_START is
            // dropped.
            if (!isBonding || type != steps[step]) {
                return
            }
            if (type == BluetoothCommandType.GET_WATCH_ID) {
                // The watch ID is read from the per-MAC Bluetooth state that the answer has just
                // filled in, then saved to settings.
                pvSpCall?.setWatchID(PBluetooth.getBluetoothVarByMAC(mac)?.watchID)
            }
            // Advancing here and sending the next command keeps exactly one bonding command
            // outstanding at a time.
            step++
            if (step < steps.size) {
                send(steps[step])
                return
            }
            LogUtil.i(TAG, "绑定成功 $mac")
            finish()
            // The UI receives the watch ID read back from settings; position and total are fixed
            // at 0.
            callback?.onSuccess(arrayOf(pvSpCall?.getWatchID()), 0, 0, mac, type)
        }

        override fun onFail(mac: String?, type: BluetoothCommandType?) {
            // The overload without an error code forwards -1 so that both failure paths share one
            // handler.
            onFail(mac, -1, type)
        }

        override fun onFail(mac: String?, errorCode: Int, type: BluetoothCommandType?) {
            if (!isBonding) {
                return
            }
            LogUtil.e(TAG, "绑定失败：$type")
            finish()
            // Any commands still queued for the band are dropped after the failure.
            PBluetooth.clearSendCommand(mac)
            callback?.onFail(mac, type)
        }
    }

    /**
     * 离开绑定界面时调用：未完成的绑定不再继续
     */
    fun onDestory() {
        // The queue is cleared only when a bond is still running. finish always cancels the
        // timeout, and clearing handler and callback means any later result reaches no one.
        if (isBonding) {
            PBluetooth.clearSendCommand(mac)
        }
        finish()
        handler = null
        callback = null
    }
}
