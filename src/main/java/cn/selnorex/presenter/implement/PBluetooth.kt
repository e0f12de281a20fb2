/*
 * Maps each presenter request to a protocol Leaf chosen for the current watch model and queues it
 * on MBluetooth for one or more MAC addresses. Commands that expect an answer go through send.
 * send records the command type in pendingTypes once per target and wraps the caller in a
 * ResultCallback. That wrapper drops one pending entry, may run a success hook that stores
 * settings in PSP or picks values out of the device's BluetoothVar, and then reports to the
 * PVBluetoothCallback. checkContainSyncCommand reads pendingTypes to tell whether sync traffic is
 * still outstanding. Message pushes and the photo reply skip callbacks and pendingTypes and only
 * queue frames.
 */
package cn.selnorex.presenter.implement

import cn.selnorex.bluetooth.BluetoothLeService
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothVar
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback
import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.bluetooth.mode.ReminderExBT
import cn.selnorex.bluetooth.mode.SportBT
import cn.selnorex.bluetooth.protocol.Leaf
import cn.selnorex.bluetooth.protocol.MsgPush.MsgPush
import cn.selnorex.bluetooth.protocol.Setting.AutoSleep
import cn.selnorex.bluetooth.protocol.Setting.BatteryPower
import cn.selnorex.bluetooth.protocol.Setting.DateTime
import cn.selnorex.bluetooth.protocol.Setting.DeviceVersion
import cn.selnorex.bluetooth.protocol.Setting.GoalsSetting
import cn.selnorex.bluetooth.protocol.Setting.HeartRateAlarmThreshold
import cn.selnorex.bluetooth.protocol.Setting.HeartRateFrequency
import cn.selnorex.bluetooth.protocol.Setting.Inactivity
import cn.selnorex.bluetooth.protocol.Setting.L28TDateTime
import cn.selnorex.bluetooth.protocol.Setting.Language
import cn.selnorex.bluetooth.protocol.Setting.RestoreFactory
import cn.selnorex.bluetooth.protocol.Setting.SleepDataDetail
import cn.selnorex.bluetooth.protocol.Setting.SportDataDetail
import cn.selnorex.bluetooth.protocol.Setting.TimeOrder
import cn.selnorex.bluetooth.protocol.Setting.TimeSurfaceSetting
import cn.selnorex.bluetooth.protocol.Setting.TotalSportSleepCount
import cn.selnorex.bluetooth.protocol.Setting.Unit
import cn.selnorex.bluetooth.protocol.Setting.UserInfo
import cn.selnorex.bluetooth.protocol.Setting.VibrationIntentsionSetting
import cn.selnorex.bluetooth.protocol.Sport.DataCount
import cn.selnorex.bluetooth.protocol.Sport.DeleteData
import cn.selnorex.bluetooth.protocol.Sport.GetGPSData
import cn.selnorex.bluetooth.protocol.Sport.HeartRateDataDetail
import cn.selnorex.bluetooth.protocol.Sport.RealTimeSportDataDetail
import cn.selnorex.bluetooth.protocol.Sport.SportSleepMode
import cn.selnorex.bluetooth.protocol.State.BindEnd
import cn.selnorex.bluetooth.protocol.State.BindStart
import cn.selnorex.bluetooth.protocol.State.RemindCount
import cn.selnorex.bluetooth.protocol.State.RemindSettingExDate
import cn.selnorex.bluetooth.protocol.State.RemindSettingExDateShock
import cn.selnorex.bluetooth.protocol.State.SwitchSetting
import cn.selnorex.bluetooth.protocol.State.WatchID
import cn.selnorex.bluetooth.protocol.protocolL28T.ImComIngCallComeL28T
import cn.selnorex.bluetooth.protocol.protocolL28T.ImComIngCallHandUpL28T
import cn.selnorex.bluetooth.protocol.protocolL28T.SocialL28T
import cn.selnorex.bluetooth.protocol6E.BindUid
import cn.selnorex.bluetooth.protocol6E.GetGoalByType
import cn.selnorex.bluetooth.protocol6E.GetSleepDataCount
import cn.selnorex.bluetooth.protocol6E.GetSportDataCount
import cn.selnorex.bluetooth.protocol6E.GetSportSleepMode
import cn.selnorex.bluetooth.protocol6E.InitUserInfo
import cn.selnorex.bluetooth.protocol6E.SetCaloriesDistanceGoal
import cn.selnorex.bluetooth.protocol6E.TimeFormatAndUnit
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.bluetoothscan.BluetoothLeDevice
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.logic.L28TSyncManager
import cn.selnorex.presenter.logic.L38IAnd42ASyncManager
import cn.selnorex.presenter.logic.NewL42ASyncManager
import cn.selnorex.presenter.logic.SyncBluetoothDataNew
import cn.selnorex.presenter.logic.tzhelp.L28TNewSyncManager
import cn.selnorex.presenter.util.LogUtil
import com.selnorex.base.channel.ChannelManager
import java.util.Calendar
import java.util.LinkedList

/**
 * 蓝牙的 Presenter 门面：按当前手环型号选出命令，排进 MBluetooth 的队列，
 * 结果转成 PVBluetoothCallback（查询到的设置先存入 PSP）。
 * 不带 mac 的方法作用于已绑定的手环；retry 为等待应答的次数。
 */
object PBluetooth : PVBluetoothCall {
    private const val TAG = "PBluetooth"

    /** 界面发出的命令等待应答的次数 */
    private const val RETRY = 2

    /** 正在等待结果的命令类型 */
    private val pendingTypes = LinkedList<BluetoothCommandType>()

    /**
     * These are the types that count as sync traffic for checkContainSyncCommand. A pending
     * command of any other type, such as a setting write, does not make that check return true.
     */
    private val SYNC_TYPES = setOf(
        BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT, BluetoothCommandType.L28T_SPORT_COUNT, BluetoothCommandType.L28T_SLEEP_COUNT,
        BluetoothCommandType.GET_SPORT_DATA, BluetoothCommandType.GET_SLEEP_DATA, BluetoothCommandType.DELETE_SPORT_DATA,
        BluetoothCommandType.DELETE_SLEEP_DATA, BluetoothCommandType.GET_HEART_RATE_DATA_COUNT, BluetoothCommandType.GET_HEART_RATE,
        BluetoothCommandType.DELETE_HEART_RATE_DATA, BluetoothCommandType.GET_SPORT_SLEEP_MODE, BluetoothCommandType.GET_GPS_DATA,
        BluetoothCommandType.GET_HEART_RATE_EX, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA_COUNT,
        BluetoothCommandType.GET_REAL_TIME_SPORT_DATA, BluetoothCommandType.DELETE_REAL_TIME_SPORT_TIME
    )

    /**
     * 把 MBluetooth 的结果转给界面，成功时先执行 onSuccess（存设置、取结果值）
     */
    private class ResultCallback(
        private val callback: PVBluetoothCallback?,
        private val type: BluetoothCommandType,
        private val onSuccess: ((BluetoothVar) -> Array<Any?>)?
    ) : IBluetoothResultCallback {
        // LinkedList.remove drops only the first equal entry. With two targets, one entry of this
        // type therefore stays until the second device answers. Without a hook the callback
        // receives an empty array, and position and total are always 0 on this path.
        override fun onSuccess(mac: String, leaf: Leaf) {
            pendingTypes.remove(type)
            val values = onSuccess?.invoke(MBluetooth.getBluetoothVarByMAC(mac)) ?: arrayOf()
            callback?.onSuccess(values, 0, 0, mac, type)
        }

        // The error code only reaches the log; the caller gets the onFail overload without it.
        override fun onFail(mac: String, errorCode: Int, leaf: Leaf) {
            pendingTypes.remove(type)
            LogUtil.e(TAG, "$type 失败 $errorCode")
            callback?.onFail(mac, type)
        }
    }

    /**
     * Common path for every command that expects an answer. create receives the ResultCallback so
     * the Leaf it builds can report back to it. The optional onSuccess hook runs before the caller
     * is told about success.
     */
    private fun send(
        callback: PVBluetoothCallback?, type: BluetoothCommandType, retry: Int, macs: Array<String>?,
        onSuccess: ((BluetoothVar) -> Array<Any?>)? = null, create: (IBluetoothResultCallback) -> Leaf
    ) {
        // Blank MACs are dropped here. A null array, an empty array, or only empty strings (for
        // example bound() with no stored MAC) leads to an immediate onFail with an empty MAC, and
        // nothing is queued or counted.
        val targets = macs?.filter { it.isNotEmpty() }?.toTypedArray()
        if (targets.isNullOrEmpty()) {
            callback?.onFail("", type)
            return
        }
        // Adds one pending entry per target to match one removal per answer or failure. For
        // example, two MACs add two entries of the same type.
        repeat(targets.size) { pendingTypes.add(type) }
        MBluetooth.send(create(ResultCallback(callback, type, onSuccess)), retry, targets)
    }

    /**
     * 手环协议中没有这条命令的格式：直接经回调失败
     */
    private fun notSupport(callback: PVBluetoothCallback?, type: BluetoothCommandType, macs: Array<String>?) {
        // Fails synchronously with the first MAC given, or an empty MAC when there is none.
        // pendingTypes is not touched because nothing is queued.
        LogUtil.e(TAG, "$type 还不支持")
        callback?.onFail(macs?.firstOrNull() ?: "", type)
    }

    /**
     * Wraps the stored MAC. When none is stored this gives [""], which send filters out and turns
     * into an immediate failure.
     */
    private fun bound(): Array<String> = arrayOf(PSP.getMAC() ?: "")

    /**
     * A null MAC becomes [""], so send reports failure instead of queueing.
     */
    private fun macs(mac: String?): Array<String> = arrayOf(mac ?: "")

    /** L28T 的 0x6E 协议（由 setIsSend03PairProtocolType 按当前型号设置） */
    private fun is6E() = MBluetooth.is6EProtocol

    /** 新 L42A、新 L28T 的提醒带振动方式（0x97） */
    private fun isShockReminder() = ChannelManager.getInstance().isEliteNewL42A || ChannelManager.getInstance().isEliteNewL28T

    // ------------------------------ 服务与连接 ------------------------------

    override fun startService() {
        MBluetooth.startService()
    }

    override fun endService() {
        MBluetooth.endService()
    }

    /**
     * 断开并清空所有手环的命令与数据（退出账号时）
     */
    fun resetService() {
        // pendingTypes is emptied together with MBluetooth's queues, so checkContainSyncCommand
        // starts again from false. The service is ended last, after disconnecting and clearing.
        MBluetooth.disConnect()
        MBluetooth.clearAll()
        pendingTypes.clear()
        MBluetooth.endService()
    }

    override fun connect(mac: String?) {
        // A null or empty MAC is ignored without any callback.
        if (mac.isNullOrEmpty()) {
            return
        }
        BluetoothLeService.connect(mac)
    }

    /**
     * 重新连接已绑定的手环：先扫描，扫到它（或扫描结束）时连接
     */
    override fun connectByScan() {
        val mac = PSP.getMAC()
        // Does nothing when no MAC is stored or the bound watch is already connected.
        if (mac.isNullOrEmpty() || isConnect()) {
            return
        }
        PBluetoothScan.startScan(object : IBluetoothScanResultCallBack {
            override fun onStart() {
            }

            override fun onLeScan(bluetoothLeDevice: BluetoothLeDevice, rssi: Int, scanRecordLength: Int) {
                // The scanned address must equal the stored MAC exactly as a string.
                if (bluetoothLeDevice.address == mac) {
                    PBluetoothScan.stopScan()
                    connect(mac)
                }
            }

            override fun onStopScan(isConnectBle: Boolean) {
                // A connection is tried whenever scanning stops, even if the watch was never seen,
                // so the stored MAC is still attempted directly.
                connect(mac)
            }
        })
    }

    override fun disConnect() {
        MBluetooth.disConnect()
    }

    override fun disConnect(mac: String?) {
        MBluetooth.disConnect(mac)
    }

    /**
     * Checks the stored MAC; the overload below checks any MAC.
     */
    override fun isConnect(): Boolean = BluetoothManager.isConnect(PSP.getMAC())

    fun isConnect(mac: String?): Boolean = BluetoothManager.isConnect(mac)

    override fun setIsAutoReconnect(mac: String?, isAutoReconnect: Boolean) {
        BluetoothLeService.setAutoReconnect(mac, isAutoReconnect)
    }

    fun setIsSend03PairProtocolType(isSend03: Boolean, isPair: Boolean, is6EProtocol: Boolean) {
        MBluetooth.setIsSend03PairProtocolType(isSend03, isPair, is6EProtocol)
    }

    /**
     * True while at least one command of a SYNC_TYPES type is still waiting for its answer or
     * failure.
     */
    override fun checkContainSyncCommand(): Boolean = pendingTypes.any { it in SYNC_TYPES }

    /**
     * 同步已绑定手环的数据：按当前型号走各自的同步流程；型号未定时按 syncType 走 SyncBluetoothDataNew
     */
    override fun syncBluetoothData(callback: PVBluetoothCallback?, syncType: Int) {
        val channel = ChannelManager.getInstance()
        // Branches are tested in order and the first matching model wins. syncType only reaches
        // the fallback branch. Every branch targets the bound MAC.
        when {
            channel.isEliteNewL28T -> L28TNewSyncManager.INSTANCE.start(callback, bound())
            channel.isEliteOldL28T -> L28TSyncManager.INSTANCE.start(callback, bound())
            channel.isEliteNewL42A -> NewL42ASyncManager.INSTANCE.start(callback, bound())
            channel.isEliteL38I || channel.isEliteOldL42A -> L38IAnd42ASyncManager.INSTANCE.start(callback, bound())
            else -> SyncBluetoothDataNew.INSTANCE.start(callback, syncType, bound())
        }
    }

    fun clearSendCommand() {
        clearSendCommand(PSP.getMAC())
    }

    fun clearSendCommand(mac: String?) {
        MBluetooth.clearSendCommand(mac)
        // pendingTypes is emptied only when MBluetooth.hasCommand reports nothing queued.
        // Otherwise the entries of the cleared commands stay in the list.
        if (!MBluetooth.hasCommand()) {
            pendingTypes.clear()
        }
    }

    /**
     * @return 该手环还没有任何应答时为 null
     */
    override fun getBluetoothVarByMAC(mac: String?): BluetoothVar? = MBluetooth.findBluetoothVar(mac)

    override fun getRealTimeHeartRateValue(): Int = BluetoothLeService.getRealTimeHeartRate()

    // ------------------------------ 设备信息与绑定状态 ------------------------------

    fun checkInit(callback: PVBluetoothCallback?, mac: String?) = checkInit(callback, macs(mac))

    /**
     * 查询手环是否已完成绑定初始化，结果在 initFlag（恢复出厂后为 false）
     */
    fun checkInit(callback: PVBluetoothCallback?, macs: Array<String>?) {
        // Has no success hook, so the callback gets an empty array and initFlag must be read
        // through getBluetoothVarByMAC. The fixed RETRY is used here.
        send(callback, BluetoothCommandType.CHECK_INIT, RETRY, macs) { BindEnd(it) }
    }

    fun getUID(callback: PVBluetoothCallback?, retry: Int, mac: String?) = getUID(callback, retry, macs(mac))

    /**
     * 读取手环保存的用户 UID，存入 PSP.uid（0 表示手环已被重置）
     */
    fun getUID(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // The UID is stored in PSP widened to Long and is also returned as the single result
        // value.
        send(callback, BluetoothCommandType.GET_UID, retry, macs, {
            PSP.setUID(it.UID.toLong())
            arrayOf(it.UID)
        }) { BindStart(it, 1, 0) }
    }

    /**
     * 绑定开始：把 uid 写入手环（0x93）
     */
    fun bindStart(callback: PVBluetoothCallback?, uid: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.BIND_START, retry, macs) { BindStart(it, 5, 0.toByte(), uid) }
    }

    /**
     * 绑定结束（0x94 写 1）：之后 checkInit 得到 initFlag 为 true
     */
    fun bindEnd(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.BIND_END, retry, macs) { BindEnd(it, 1.toByte()) }
    }

    /**
     * L28T：把 PSP 中的 UID 写入手环
     */
    fun bindUID(callback: PVBluetoothCallback?, retry: Int, isBind: Boolean, data: Any?, macs: Array<String>?) {
        // The UID written always comes from PSP, narrowed to Int and packed into 4 bytes by
        // ParseUtil.intToByteArray, whatever isBind and data hold.
        send(callback, BluetoothCommandType.SET_UID_28T, retry, macs) { BindUid(it, ParseUtil.intToByteArray(PSP.getUID().toInt(), 4)) }
    }

    fun getWatchID(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // Returns watchID as the only result value.
        send(callback, BluetoothCommandType.GET_WATCH_ID, retry, macs, { arrayOf(it.watchID) }) { WatchID(it) }
    }

    override fun getBatteryPower(callback: PVBluetoothCallback?, mac: String?) = getBatteryPower(callback, RETRY, macs(mac))

    /**
     * 电量存入 PSP.batteryPower
     */
    fun getBatteryPower(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // The battery level is both saved and returned. The 6E branch names its BatteryPower class
        // in full because the imported BatteryPower from the Setting package has the same simple
        // name.
        send(callback, BluetoothCommandType.GET_BATTERY_POWER, retry, macs, {
            PSP.setBatteryPower(it.batteryPower)
            arrayOf(it.batteryPower)
        }) { if (is6E()) cn.selnorex.bluetooth.protocol6E.BatteryPower(it) else BatteryPower(it) }
    }

    /**
     * The interface versions always save to PSP and target the bound watch.
     */
    override fun getDeviceVersion(callback: PVBluetoothCallback?) = getDeviceVersion(callback, true, RETRY, bound())

    /**
     * @param isSave 为 true 时版本号存入 PSP.deviceVersion（固件升级据此比较版本）
     */
    fun getDeviceVersion(callback: PVBluetoothCallback?, isSave: Boolean, retry: Int, macs: Array<String>?) {
        readVersion(callback, BluetoothCommandType.GET_DEVICE_VERSION, isSave, retry, macs)
    }

    override fun getDeviceVersionEx(callback: PVBluetoothCallback?) {
        readVersion(callback, BluetoothCommandType.GET_DEVICE_VERSION_EX, true, RETRY, bound())
    }

    private fun readVersion(callback: PVBluetoothCallback?, type: BluetoothCommandType, isSave: Boolean, retry: Int, macs: Array<String>?) {
        send(callback, type, retry, macs, {
            // A null or empty version is never saved, so PSP keeps its previous version. The raw
            // value, even null, is still passed to the callback.
            if (isSave && !it.softVersion.isNullOrEmpty()) {
                PSP.setDeviceVersion(it.softVersion)
            }
            arrayOf(it.softVersion)
        }) { DeviceVersion(it) }
    }

    // ------------------------------ 时间、单位、语言、用户信息 ------------------------------

    /**
     * @param month 1-12
     * @param timeZoneWest 0 东 1 西（TimeUtil.getTimeZone4City）
     */
    fun setDateTime(
        callback: PVBluetoothCallback?, year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int, timeFormat: Int,
        reserve: Int, timeZoneWest: Int, timeZoneHour: Int, timeZoneMin: Int, retry: Int, macs: Array<String>?
    ) {
        // Has no hook; success returns an empty array.
        send(callback, BluetoothCommandType.SET_DATE_TIME, retry, macs) {
            DateTime(it, year, month, day, hour, min, second, timeFormat, reserve, timeZoneWest, timeZoneHour, timeZoneMin)
        }
    }

    /**
     * L28T 的时间（0x6E），month 为 0-11；手环回传时间存在 dateTime
     */
    fun setL28TDateTime(callback: PVBluetoothCallback?, year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int, retry: Int, macs: Array<String>?) {
        // Shares SET_DATE_TIME with setDateTime, so pendingTypes and callers cannot tell the two
        // apart. Only this one returns the watch's dateTime.
        send(callback, BluetoothCommandType.SET_DATE_TIME, retry, macs, { arrayOf(it.dateTime) }) {
            L28TDateTime(it, year, month, day, hour, min, second)
        }
    }

    fun setLanguage(callback: PVBluetoothCallback?, language: Int?, retry: Int, macs: Array<String>?) {
        // A null language is sent as 0.
        send(callback, BluetoothCommandType.SET_LANGUAGE, retry, macs) { Language(it, language ?: 0) }
    }

    /**
     * 0 公制，1 英制
     */
    fun setUnit(callback: PVBluetoothCallback?, unit: Int, macs: Array<String>?) = setUnit(callback, unit, RETRY, macs)

    fun setUnit(callback: PVBluetoothCallback?, unit: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.SET_UNIT, retry, macs) {
            // On 6E the unit travels in one command together with time format, date format and
            // battery display. The other three are re-sent from PSP, with the time format
            // converted by l28TTimeFormat.
            if (is6E()) TimeFormatAndUnit(it, l28TTimeFormat(), unit, PSP.getDateFormat(), PSP.getBatteryShow()) else Unit(it, unit)
        }
    }

    override fun getUnit(callback: PVBluetoothCallback?) = getUnit(callback, RETRY, bound())

    fun getUnit(callback: PVBluetoothCallback?, macs: Array<String>?) = getUnit(callback, RETRY, macs)

    /**
     * 单位存入 PSP.unit
     */
    fun getUnit(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // The unit is saved to PSP before the callback sees it.
        send(callback, BluetoothCommandType.GET_UNIT, retry, macs, {
            PSP.setUnit(it.unit)
            arrayOf(it.unit)
        }) { if (is6E()) TimeFormatAndUnit(it) else Unit(it) }
    }

    /** PSP 的时间格式（1 为 24 小时）转成 L28T 的（2 为 24 小时） */
    private fun l28TTimeFormat() = if (PSP.getTimeFormat() == 1) 2 else 1

    /**
     * Float values are truncated by toInt. For example, 175.9 cm is sent as 175.
     */
    override fun setUserInfo(callback: PVBluetoothCallback?, sex: Int, age: Int, height: Float, weight: Float) =
        setUserInfo(callback, sex, age, height.toInt(), weight.toInt(), RETRY, bound())

    fun setUserInfo(callback: PVBluetoothCallback?, sex: Int, age: Int, height: Int, weight: Int, retry: Int, mac: String?) =
        setUserInfo(callback, sex, age, height, weight, retry, macs(mac))

    /**
     * @param height 厘米
     * @param weight 公斤
     */
    fun setUserInfo(callback: PVBluetoothCallback?, sex: Int, age: Int, height: Int, weight: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.SET_USER_INFO, retry, macs) {
            // On 6E the command also carries PSP's unit and a step length. For example, sex 0 and
            // 175 cm give 175 × 0.415 = 72.6, sent as 72; any other sex with 160 cm gives 66.08,
            // sent as 66. Other models receive only sex, age, height and weight.
            if (is6E()) InitUserInfo(it, sex, height, age, weight, PSP.getUnit(), stepSize(sex, height)) else UserInfo(it, sex, age, height, weight)
        }
    }

    /**
     * L28T 的用户信息：年龄由出生年份算出
     */
    fun updateL28TUserInfo(
        callback: PVBluetoothCallback?, sex: Int, year: Int, month: Int, day: Int, height: Int, weight: Int, reserve: Int,
        goalStep: Int, retry: Int, mac: String?
    ) {
        // Age is the current year minus the birth year, without regard to month and day. A user
        // whose birthday is still ahead this year is counted one year older.
        val age = Calendar.getInstance().get(Calendar.YEAR) - year
        setUserInfo(callback, sex, age, height, weight, retry, macs(mac))
    }

    /** 步幅（厘米）：男 身高×0.415，女 身高×0.413 */
    private fun stepSize(sex: Int, height: Int) = (height * if (sex == 0) 0.415 else 0.413).toInt()

    // ------------------------------ 目标 ------------------------------

    override fun setStepGoal(callback: PVBluetoothCallback?, value: Int) = setStepGoal(callback, value, RETRY, bound())

    override fun setStepGoal(callback: PVBluetoothCallback?, value: Int, mac: String?) = setStepGoal(callback, value, RETRY, macs(mac))

    fun setStepGoal(callback: PVBluetoothCallback?, value: Int, retry: Int, macs: Array<String>?) {
        // Every model uses GoalsSetting for the step goal; there is no 6E branch.
        send(callback, BluetoothCommandType.SET_STEP_GOAL, retry, macs) { GoalsSetting(it, GoalsSetting.STEP, value) }
    }

    override fun setCaloriesGoal(callback: PVBluetoothCallback?, value: Int) = setCaloriesGoal(callback, value, RETRY, bound())

    override fun setCaloriesGoal(callback: PVBluetoothCallback?, value: Int, mac: String?) = setCaloriesGoal(callback, value, RETRY, macs(mac))

    fun setCaloriesGoal(callback: PVBluetoothCallback?, value: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.SET_CALORIES_GOAL, retry, macs) {
            // On 6E the goal kind is chosen by the number passed to SetCaloriesDistanceGoal: 1 for
            // calories here, 2 for distance and 3 for sleep below.
            if (is6E()) SetCaloriesDistanceGoal(it, 1, value) else GoalsSetting(it, GoalsSetting.CALORIES, value)
        }
    }

    override fun setDistanceGoal(callback: PVBluetoothCallback?, value: Int) = setDistanceGoal(callback, value, RETRY, bound())

    override fun setDistanceGoal(callback: PVBluetoothCallback?, value: Int, mac: String?) = setDistanceGoal(callback, value, RETRY, macs(mac))

    fun setDistanceGoal(callback: PVBluetoothCallback?, value: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.SET_DISTANCE_GOAL, retry, macs) {
            if (is6E()) SetCaloriesDistanceGoal(it, 2, value) else GoalsSetting(it, GoalsSetting.DISTANCE, value)
        }
    }

    override fun setSportTimeGoal(callback: PVBluetoothCallback?, value: Int) = setSportTimeGoal(callback, value, RETRY, bound())

    override fun setSportTimeGoal(callback: PVBluetoothCallback?, value: Int, mac: String?) = setSportTimeGoal(callback, value, RETRY, macs(mac))

    fun setSportTimeGoal(callback: PVBluetoothCallback?, value: Int, retry: Int, macs: Array<String>?) {
        // Every model uses GoalsSetting for the sport time goal.
        send(callback, BluetoothCommandType.SET_SPORT_TIME_GOAL, retry, macs) { GoalsSetting(it, GoalsSetting.SPORT_TIME, value) }
    }

    override fun setSleepGoal(callback: PVBluetoothCallback?, value: Int) = setSleepGoal(callback, value, RETRY, bound())

    override fun setSleepGoal(callback: PVBluetoothCallback?, value: Int, mac: String?) = setSleepGoal(callback, value, RETRY, macs(mac))

    fun setSleepGoal(callback: PVBluetoothCallback?, value: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.SET_SLEEP_GOAL, retry, macs) {
            // On 6E the value is multiplied by 60 before sending, for example 8 becomes 480. Other
            // models receive it unchanged.
            if (is6E()) SetCaloriesDistanceGoal(it, 3, value * 60) else GoalsSetting(it, GoalsSetting.SLEEP, value)
        }
    }

    override fun getGoal(callback: PVBluetoothCallback?) = getGoal(callback, RETRY, bound())

    /**
     * 读出的目标存入 PSP（L28T 一次只读步数目标）
     */
    fun getGoal(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_GOAL_SETTING, retry, macs, {
            // Only positive values are stored. A goal the reply left at 0 keeps its PSP value,
            // which is how the 6E reply with only a step goal leaves the other four goals alone.
            if (it.stepGoalsValue > 0) PSP.setStepGoal(it.stepGoalsValue)
            if (it.calorieGoalsValue > 0) PSP.setCaloriesGoal(it.calorieGoalsValue)
            if (it.distanceGoalsValue > 0) PSP.setDistanceGoal(it.distanceGoalsValue)
            if (it.sportTimeGoalsValue > 0) PSP.setSportTimeGoal(it.sportTimeGoalsValue)
            if (it.sleepGoalsValue > 0) PSP.setSleepGoal(it.sleepGoalsValue)
            arrayOf()
        }) { if (is6E()) GetGoalByType(it, 0x85.toByte()) else GoalsSetting(it) }
    }

    // ------------------------------ 开关与各项设置 ------------------------------

    override fun setSwitchSetting(callback: PVBluetoothCallback?, type: Int, isOpen: Boolean) = setSwitchSetting(callback, type, isOpen, PSP.getMAC())

    /**
     * 改一个开关：在手环当前的开关位图上改第 type 位后整体写入
     * （位图未读过时由 PSP 中的开关拼出）
     */
    override fun setSwitchSetting(callback: PVBluetoothCallback?, type: Int, isOpen: Boolean, mac: String?) {
        // A negative switchValue means the bitmap has not been read yet, so it is rebuilt from
        // PSP. The cached value in BluetoothVar is changed before the command is sent, so later
        // calls build on it even if this write fails.
        val bluetoothVar = MBluetooth.getBluetoothVarByMAC(mac)
        if (bluetoothVar.switchValue < 0) {
            bluetoothVar.switchValue = storedSwitchValue()
        }
        // type should be 0 to 31, because Kotlin's shl uses only the low five bits of the shift
        // count. Example: bits 4 and 6 set give 80; opening type 5 gives 112; then closing type 4
        // gives 96.
        bluetoothVar.switchValue = if (isOpen) bluetoothVar.switchValue or (1 shl type) else bluetoothVar.switchValue and (1 shl type).inv()
        val switchValue = bluetoothVar.switchValue
        send(callback, BluetoothCommandType.SET_SWITCH, RETRY, macs(mac)) { SwitchSetting(it, switchValue) }
    }

    override fun getSwitchSetting(callback: PVBluetoothCallback?) = getSwitchSetting(callback, PSP.getMAC())

    /**
     * 读出的开关存入 PSP
     */
    override fun getSwitchSetting(callback: PVBluetoothCallback?, mac: String?) {
        send(callback, BluetoothCommandType.GET_SWITCH, RETRY, macs(mac), {
            val value = it.switchValue
            // The infix and binds tighter than !=, so this tests (value and mask) != 0.
            fun bit(type: Int) = value and (1 shl type) != 0
            PSP.setAntiSwitch(bit(SWITCH_ANTI_LOST))
            PSP.setPresetSleepSwitch(bit(SWITCH_AUTO_SLEEP))
            PSP.setCallSwitch(bit(SWITCH_CALL))
            PSP.setMissCallSwitch(bit(SWITCH_MISS_CALL))
            PSP.setSMSSwitch(bit(SWITCH_SMS))
            PSP.setSocialSwitch(bit(SWITCH_SOCIAL))
            PSP.setEmailSwitch(bit(SWITCH_EMAIL))
            PSP.setCalendarSwitch(bit(SWITCH_CALENDAR))
            PSP.setRaiseWakeSwitch(bit(SWITCH_RAISE_WAKE))
            PSP.setHeartRateAutoTrackSwitch(bit(SWITCH_HEART_RATE))
            // The raw bitmap is returned, so callers can also read bits that are not mapped into
            // PSP.
            arrayOf(value)
        }) { SwitchSetting(it) }
    }

    /**
     * Bit positions in the switch bitmap, the same numbering setSwitchSetting takes as type. Only
     * these ten bits are written from PSP or read back into it; other bits pass through the cached
     * value untouched.
     */
    private const val SWITCH_ANTI_LOST = 0
    private const val SWITCH_AUTO_SLEEP = 3
    private const val SWITCH_CALL = 4
    private const val SWITCH_MISS_CALL = 5
    private const val SWITCH_SMS = 6
    private const val SWITCH_SOCIAL = 7
    private const val SWITCH_EMAIL = 8
    private const val SWITCH_CALENDAR = 9
    private const val SWITCH_RAISE_WAKE = 14
    private const val SWITCH_HEART_RATE = 18

    private fun storedSwitchValue(): Int {
        // Starts from 0 and sets only the switches PSP holds as on. For example, with only call
        // and SMS on the result is (1 shl 4) or (1 shl 6) = 80.
        var value = 0
        fun set(type: Int, isOpen: Boolean) {
            if (isOpen) value = value or (1 shl type)
        }
        set(SWITCH_ANTI_LOST, PSP.getAntiSwitch())
        set(SWITCH_AUTO_SLEEP, PSP.getPresetSleepSwitch())
        set(SWITCH_CALL, PSP.getCallSwitch())
        set(SWITCH_MISS_CALL, PSP.getMissCallSwitch())
        set(SWITCH_SMS, PSP.getSMSSwitch())
        set(SWITCH_SOCIAL, PSP.getSocialSwitch())
        set(SWITCH_EMAIL, PSP.getEmailSwitch())
        set(SWITCH_CALENDAR, PSP.getCalendarSwitch())
        set(SWITCH_RAISE_WAKE, PSP.getRaiseWakeSwitch())
        set(SWITCH_HEART_RATE, PSP.getHeartRateAutoTrackSwitch())
        return value
    }

    /**
     * @param repeat 星期位图（127 为每天）
     */
    override fun setAutoSleep(callback: PVBluetoothCallback?, startHour: Int, startMin: Int, endHour: Int, endMin: Int, repeat: Int) {
        // Always targets the bound watch.
        send(callback, BluetoothCommandType.SET_AUTO_SLEEP, RETRY, bound()) { AutoSleep(it, startHour, startMin, endHour, endMin, repeat) }
    }

    /**
     * 入睡、清醒时间存入 PSP
     */
    override fun getAutoSleep(callback: PVBluetoothCallback?) {
        send(callback, BluetoothCommandType.GET_AUTO_SLEEP, RETRY, bound(), {
            // Only the sleep start and end times are saved. The callback gets an empty array, so
            // the values must be read from PSP or BluetoothVar.
            PSP.setBedtimeHour(it.enterSleepHour)
            PSP.setBedTimeMin(it.enterSleepMin)
            PSP.setAwakeTimeHour(it.quitSleepHour)
            PSP.setAwakeTimeMin(it.quitSleepMin)
            arrayOf()
        }) { AutoSleep(it) }
    }

    override fun setInactivityAlert(
        callback: PVBluetoothCallback?, interval: Int, repeat: Byte, steps: Int, startHour: Int, startMin: Int,
        endHour: Int, openSwitch: Int, endMin: Int
    ) {
        send(callback, BluetoothCommandType.SET_INACTIVITY_ALERT, RETRY, bound()) {
            // The parameter order here (endHour, openSwitch, endMin) differs from Inactivity's
            // (switch first, steps last). Any nonzero openSwitch counts as on.
            Inactivity(it, openSwitch != 0, repeat, interval, startHour, startMin, endHour, endMin, steps)
        }
    }

    /**
     * 久坐提醒存入 PSP
     */
    override fun getInactivityAlert(callback: PVBluetoothCallback?) {
        // All eight inactivity fields are copied to PSP. The callback gets an empty array.
        send(callback, BluetoothCommandType.GET_INACTIVITY_ALERT, RETRY, bound(), {
            PSP.setInactivityAlertSwitch(it.inactivitySwitch)
            PSP.setInactivityAlertCycle(it.inactivityCycle)
            PSP.setInactivityAlertInterval(it.inactivityInterval)
            PSP.setInactivityAlertStartHour(it.inactivityStartHour)
            PSP.setInactivityAlertStartMin(it.inactivityStartMin)
            PSP.setInactivityAlertEndHour(it.inactivityEndHour)
            PSP.setInactivityAlertEndMin(it.inactivityEndMin)
            PSP.setInactivitySteps(it.inactivitySteps)
            arrayOf()
        }) { Inactivity(it) }
    }

    override fun setAutoHeartRateFrequency(callback: PVBluetoothCallback?, frequency: Int) = setAutoHeartRateFrequency(callback, frequency, PSP.getMAC())

    /**
     * @param frequency 分钟，0 关闭自动测量
     */
    override fun setAutoHeartRateFrequency(callback: PVBluetoothCallback?, frequency: Int, mac: String?) {
        // The frequency goes to the watch unchanged; no PSP value is written on this path.
        send(callback, BluetoothCommandType.SET_HEART_RATE_FREQUENCY, RETRY, macs(mac)) { HeartRateFrequency(it, frequency) }
    }

    /**
     * 周期存入 PSP（0 表示自动测量关闭，周期保持原值）
     */
    override fun getAutoHeartRateFrequency(callback: PVBluetoothCallback?) {
        send(callback, BluetoothCommandType.GET_HEART_RATE_FREQUENCY, RETRY, bound(), {
            PSP.setHeartRateAutoTrackSwitch(it.heartRateFrequency > 0)
            if (it.heartRateFrequency > 0) PSP.setHeartRateFrequency(it.heartRateFrequency)
            // The frequency is returned even when it is 0.
            arrayOf(it.heartRateFrequency)
        }) { HeartRateFrequency(it) }
    }

    override fun setHeartRateAlarmThreshold(callback: PVBluetoothCallback?, isOpen: Int, low: Int, high: Int) =
        setHeartRateAlarmThreshold(callback, isOpen, low, high, PSP.getMAC())

    override fun setHeartRateAlarmThreshold(callback: PVBluetoothCallback?, isOpen: Int, low: Int, high: Int, mac: String?) {
        send(callback, BluetoothCommandType.SET_HEART_RATE_ALARM_THRESHOLD, RETRY, macs(mac)) { HeartRateAlarmThreshold(it, isOpen, low, high) }
    }

    /**
     * 报警开关与上下限存入 PSP
     */
    override fun getHeartRateAlarmThreshold(callback: PVBluetoothCallback?) {
        send(callback, BluetoothCommandType.GET_HEART_RATE_ALARM_THRESHOLD, RETRY, bound(), {
            // The alarm counts as on only when the reply holds exactly 1; any other value stores
            // off.
            PSP.setHeartRateRangeAlertSwitch(it.heartRateAlarmSwitch == 1)
            PSP.setHeartRateMin(it.heartRateLow)
            PSP.setHeartRateMax(it.heartRateHigh)
            arrayOf()
        }) { HeartRateAlarmThreshold(it) }
    }

    /**
     * @param strength 振动强度 0 / 50 / 75 / 100
     */
    override fun setShockStrength(callback: PVBluetoothCallback?, strength: Int, mac: String?) {
        send(callback, BluetoothCommandType.SET_SHOCK_STRENGTH, RETRY, macs(mac)) { VibrationIntentsionSetting(it, strength) }
    }

    /**
     * L28T 写时间格式、日期格式与电量显示（0x34）；其他手环写表盘设置（0x05）
     */
    override fun setTimeSurfaceSetting(
        callback: PVBluetoothCallback?, dateFormat: Byte, timeFormat: Byte, batteryShow: Byte, lunarFormat: Byte,
        screenFormat: Byte, backgroundStyle: Byte, sportDataShow: Byte, usernameFormat: Byte
    ) {
        // 6E sends only the time format, the date format, the battery display and PSP's unit
        // through the shared format command, and the other five bytes are not sent. Other models
        // write all eight bytes in parameter order.
        if (is6E()) {
            send(callback, BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW, RETRY, bound()) {
                TimeFormatAndUnit(it, timeFormat.toInt(), PSP.getUnit(), dateFormat.toInt(), batteryShow.toInt())
            }
        } else {
            val values = byteArrayOf(dateFormat, timeFormat, batteryShow, lunarFormat, screenFormat, backgroundStyle, sportDataShow, usernameFormat)
            send(callback, BluetoothCommandType.SET_TIME_SURFACE_SETTING, RETRY, bound()) { TimeSurfaceSetting(it, values) }
        }
    }

    override fun getTimeSurfaceSetting(callback: PVBluetoothCallback?, mac: String?) {
        // Has no hook, so the result must be read from BluetoothVar.
        send(callback, BluetoothCommandType.GET_TIME_SURFACE_SETTING, RETRY, macs(mac)) { TimeSurfaceSetting(it) }
    }

    /**
     * L38I 表盘：[长度, 8 个设置字节] 经 0x05 写入，写完即成功
     */
    override fun setL38ITimeFace(
        callback: PVBluetoothCallback?, length: Byte, dateFormat: Byte, timeFormat: Byte, batteryShow: Byte, lunarFormat: Byte,
        screenFormat: Byte, heartRateFormat: Byte, usernameFormat: Byte, other: Byte, mac: String?
    ) {
        // A 14-byte frame laid out as 6F 05 71, then length, then 00, then the eight setting bytes
        // in parameter order, then 8F.
        val frame = byteArrayOf(0x6F, 0x05, 0x71, length, 0x00, dateFormat, timeFormat, batteryShow, lunarFormat, screenFormat,
            heartRateFormat, usernameFormat, other, 0x8F.toByte())
        send(callback, BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE, RETRY, macs(mac)) { TimeOrder(it, frame, true, false) }
    }

    override fun getL38ITimeFace(callback: PVBluetoothCallback?) {
        // The read request has 70 where the write has 71, with length 01 and a single 00 payload
        // byte.
        val frame = byteArrayOf(0x6F, 0x05, 0x70, 0x01, 0x00, 0x00, 0x8F.toByte())
        send(callback, BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE, RETRY, bound()) { TimeOrder(it, frame, true, true) }
    }

    override fun restoreFactory(callback: PVBluetoothCallback?, mac: String?) {
        // Always targets the given MAC, never the bound watch by default.
        send(callback, BluetoothCommandType.SET_RETSET_FACTORY, RETRY, macs(mac)) { RestoreFactory(it, 0) }
    }

    // ------------------------------ 提醒 ------------------------------

    override fun addReminder(callback: PVBluetoothCallback?, reminderBT: ReminderBT) = addReminder(callback, reminderBT, PSP.getMAC())

    override fun addReminder(callback: PVBluetoothCallback?, reminderBT: ReminderBT, mac: String?) {
        // For an add, the same reminder fills both the old slot and the new slot, and the
        // operation is 0.
        sendReminder(callback, BluetoothCommandType.NEW_REMINDER, 0, reminderBT, reminderBT, macs(mac))
    }

    override fun addReminder(callback: PVBluetoothCallback?, reminderExBT: ReminderExBT, mac: String?) {
        // The extended reminder is converted and then follows the plain add path.
        addReminder(callback, toReminderBT(reminderExBT), mac)
    }

    override fun changeReminder(callback: PVBluetoothCallback?, oldReminder: ReminderBT, newReminder: ReminderBT) {
        sendReminder(callback, BluetoothCommandType.CHANGE_REMINDER, 1, oldReminder, newReminder, bound())
    }

    /**
     * 按序号在手环读出的提醒中找到原来的提醒后修改
     */
    override fun changeReminder(callback: PVBluetoothCallback?, reminderExBT: ReminderExBT, mac: String?) {
        // The old reminder is looked up by index in the list last read from this watch. If no read
        // has happened yet or the index is unknown, the call fails at once with this MAC and
        // nothing is queued.
        val oldReminder = findReminder(mac, reminderExBT.index)
        if (oldReminder == null) {
            callback?.onFail(mac, BluetoothCommandType.CHANGE_REMINDER)
            return
        }
        sendReminder(callback, BluetoothCommandType.CHANGE_REMINDER, 1, oldReminder, toReminderBT(reminderExBT), macs(mac))
    }

    override fun deleteAReminder(callback: PVBluetoothCallback?, reminderBT: ReminderBT) {
        // Deleting passes the same reminder as both old and new, and the operation is 2.
        sendReminder(callback, BluetoothCommandType.DELETE_A_REMINDER, 2, reminderBT, reminderBT, bound())
    }

    override fun deleteReminder(callback: PVBluetoothCallback?, reminderBT: ReminderBT) = deleteAReminder(callback, reminderBT)

    override fun deleteReminder(callback: PVBluetoothCallback?, reminderExBT: ReminderExBT, mac: String?) {
        // The lookup works as in changeReminder: an index missing from the last read list fails at
        // once without queueing.
        val reminder = findReminder(mac, reminderExBT.index)
        if (reminder == null) {
            callback?.onFail(mac, BluetoothCommandType.DELETE_A_REMINDER)
            return
        }
        sendReminder(callback, BluetoothCommandType.DELETE_A_REMINDER, 2, reminder, reminder, macs(mac))
    }

    /**
     * @param operation 0 新增，1 修改（原提醒 + 新提醒），2 删除
     */
    private fun sendReminder(
        callback: PVBluetoothCallback?, type: BluetoothCommandType, operation: Int, oldReminder: ReminderBT,
        newReminder: ReminderBT, macs: Array<String>?
    ) {
        // Delete sends no text. Add and change send the new reminder's content as UTF-8, so a
        // non-ASCII character takes more than one byte of the length.
        val text = if (operation == 2) ByteArray(0) else (newReminder.content ?: "").toByteArray(Charsets.UTF_8)
        val shock = isShockReminder()
        // 每条提醒 9 字节（带振动方式为 10 字节），修改时两条
        val recordLength = if (shock) 10 else 9
        // Examples: adding "Run" without shock is 1 + 9 + 3 = 13; changing to "Run" with shock is
        // 1 + 20 + 3 = 24; deleting without shock is 1 + 9 = 10.
        val length = 1 + recordLength * (if (operation == 1) 2 else 1) + text.size
        send(callback, type, RETRY, macs) {
            if (shock) RemindSettingExDateShock(it, length, operation.toByte(), oldReminder, text, newReminder, 0x97.toByte())
            else RemindSettingExDate(it, length, operation.toByte(), oldReminder, text, newReminder, 0x95.toByte())
        }
    }

    private fun findReminder(mac: String?, index: Int): ReminderBT? =
        MBluetooth.findBluetoothVar(mac)?.reminderBTDataList?.firstOrNull { it.index == index }

    private fun toReminderBT(reminderExBT: ReminderExBT): ReminderBT {
        // The content comes from customType, empty when null. Only the first timeList entry
        // supplies hour and min; with an empty list they keep ReminderBT's defaults.
        val reminderBT = ReminderBT()
        reminderBT.index = reminderExBT.index
        reminderBT.watchRemindId = reminderExBT.id
        reminderBT.type = reminderExBT.type
        reminderBT.cycle = reminderExBT.cycle
        reminderBT.enable = reminderExBT.enable
        reminderBT.shock = reminderExBT.shockRingType
        reminderBT.content = reminderExBT.customType ?: ""
        reminderExBT.timeList.firstOrNull()?.let {
            reminderBT.hour = it.hour
            reminderBT.min = it.min
        }
        return reminderBT
    }

    override fun getReminderCount(callback: PVBluetoothCallback?) = getReminderCount(callback, PSP.getMAC())

    /**
     * 条数在 remindCount
     */
    override fun getReminderCount(callback: PVBluetoothCallback?, mac: String?) {
        // The count is also returned as the single result value.
        send(callback, BluetoothCommandType.GET_REMINDER_COUNT, RETRY, macs(mac), { arrayOf(it.remindCount) }) { RemindCount(it) }
    }

    override fun getReminderCountNew(callback: PVBluetoothCallback?, mac: String?) = getReminderCount(callback, mac)

    override fun getReminder(callback: PVBluetoothCallback?, count: Int) = getReminder(callback, count, PSP.getMAC())

    /**
     * 提醒在 reminderBTDataList，并存入数据库（提醒列表读 PDB.reminderList）
     */
    override fun getReminder(callback: PVBluetoothCallback?, count: Int, mac: String?) {
        // Both readers run saveReminders. The old one builds RemindSettingExDate and the new one
        // builds RemindSettingExDateShock, with the same (1, 0, count) arguments.
        send(callback, BluetoothCommandType.GET_REMINDER, RETRY, macs(mac), ::saveReminders) { RemindSettingExDate(it, 1, 0, count) }
    }

    override fun getReminderNew(callback: PVBluetoothCallback?, count: Int, mac: String?) {
        send(callback, BluetoothCommandType.GET_REMINDER, RETRY, macs(mac), ::saveReminders) { RemindSettingExDateShock(it, 1, 0, count) }
    }

    private fun saveReminders(bluetoothVar: BluetoothVar): Array<Any?> {
        // The database is cleared before refilling it from the watch list. A null list therefore
        // leaves the database empty.
        PDB.delAllReminder()
        bluetoothVar.reminderBTDataList?.forEach {
            PDB.saveReminder(ReminderDB().apply {
                remindId = it.index
                watchRemindId = it.index // 手环以序号标识提醒
                content = it.content
                cycle = it.cycle
                hour = it.hour
                min = it.min
                type = it.type
                shock = it.shock
                setIsCheck(it.enable)
            })
        }
        return arrayOf()
    }

    // ------------------------------ 数据（同步流程使用） ------------------------------

    fun getAllDataTypeCount(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // Has no hook, so the counts must be read from BluetoothVar.
        send(callback, BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT, retry, macs) { TotalSportSleepCount(it) }
    }

    /**
     * L28T：从今天 0 点起的运动记录条数（时间高字节在前）
     */
    fun getSportDataCount(callback: PVBluetoothCallback?, macs: Array<String>?) {
        // Uses the fixed RETRY and a start time of local midnight.
        send(callback, BluetoothCommandType.L28T_SPORT_COUNT, RETRY, macs) { GetSportDataCount(it, todayStart()) }
    }

    fun getSleepDataCount(callback: PVBluetoothCallback?, macs: Array<String>?) {
        send(callback, BluetoothCommandType.L28T_SLEEP_COUNT, RETRY, macs) { GetSleepDataCount(it, todayStart()) }
    }

    /**
     * 模式在 sportSleepMode：0 运动模式
     */
    fun getSportSleepMode(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_SPORT_SLEEP_MODE, retry, macs, { arrayOf(it.sportSleepMode) }) {
            // On 6E the request carries the current time in seconds, converted the same way as
            // todayStart.
            if (is6E()) GetSportSleepMode(it, nowSeconds()) else SportSleepMode(it)
        }
    }

    private fun todayStart(): ByteArray {
        // Local midnight in the default time zone. Milliseconds are left as they are, but the
        // division by 1000 drops them.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return secondsBytes(calendar.timeInMillis / 1000)
    }

    private fun nowSeconds() = secondsBytes(System.currentTimeMillis() / 1000)

    /**
     * The seconds are narrowed to Int, packed into 4 bytes by ParseUtil.intToByteArray, and the
     * byte order is reversed before sending.
     */
    private fun secondsBytes(seconds: Long) = ParseUtil.intToByteArray(seconds.toInt(), 4).reversedArray()

    /**
     * 运动记录同时转成 sportBTDataList（同步流程从这里保存）
     */
    fun getSportData(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_SPORT_DATA, retry, macs, { bluetoothVar ->
            bluetoothVar.sportBTDataList = bluetoothVar.sportBTDataListL28T?.mapTo(LinkedList()) { SportBT(it.timeStamp, it.steps, it.calorie) }
            arrayOf()
        }) { SportDataDetail(it, count) }
    }

    /**
     * 睡眠记录同时放到 sleepBTDataList（同步流程从这里保存）
     */
    fun getSleepData(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_SLEEP_DATA, retry, macs, {
            // Assigns the same list object rather than a copy, and null passes through.
            it.sleepBTDataList = it.sleepBTDataListL28T
            arrayOf()
        }) { SleepDataDetail(it, count) }
    }

    fun deleteSportData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.DELETE_SPORT_DATA, retry, macs) { DeleteData(it, DeleteData.SPORT) }
    }

    fun deleteSleepData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.DELETE_SLEEP_DATA, retry, macs) { DeleteData(it, DeleteData.SLEEP) }
    }

    fun deleteHeartRateData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.DELETE_HEART_RATE_DATA, retry, macs) { DeleteData(it, DeleteData.HEART_RATE) }
    }

    fun getHeartRateCount(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        // Returns heartRateCount as the only result value.
        send(callback, BluetoothCommandType.GET_HEART_RATE_DATA_COUNT, retry, macs, { arrayOf(it.heartRateCount) }) {
            DataCount(it, DataCount.HEART_RATE)
        }
    }

    override fun getRealTimeSportDataCount(callback: PVBluetoothCallback?, mac: String?) = getRealTimeSportDataCount(callback, RETRY, macs(mac))

    fun getRealTimeSportDataCount(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA_COUNT, retry, macs, { arrayOf(it.realTimeSportCount) }) {
            DataCount(it, DataCount.REAL_TIME_SPORT)
        }
    }

    fun getGPSData(callback: PVBluetoothCallback?, group: Int, count: Int, retry: Int, macs: Array<String>?) {
        // The first GetGPSData argument is always 1; group and count come from the caller.
        send(callback, BluetoothCommandType.GET_GPS_DATA, retry, macs) { GetGPSData(it, 1, group, count) }
    }

    /**
     * This overload uses a retry of 4 instead of RETRY.
     */
    fun getHeartRateData(callback: PVBluetoothCallback?, count: Int, macs: Array<String>?) = getHeartRateData(callback, count, 4, macs)

    /**
     * 心率记录在 heartRateBTDataList
     */
    fun getHeartRateData(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.GET_HEART_RATE, retry, macs) { HeartRateDataDetail(it, count) }
    }

    fun getHeartRateDataEx(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) {
        // Sends the same command as getHeartRateData under a different type, so pendingTypes and
        // callers track the two separately.
        send(callback, BluetoothCommandType.GET_HEART_RATE_EX, retry, macs) { HeartRateDataDetail(it, count) }
    }

    // 以下数据的应答格式在手环协议中还没有

    fun get38IHeartRateData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.GET_38I_HEART_RATE, macs)

    /**
     * Like the other methods in this group, it fails synchronously through notSupport whatever
     * retry or count is given.
     */
    fun get38ISleepData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.GET_38I_SLEEP_DATA, macs)

    fun getMoodData(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.GET_MOOD_DATA, macs)

    fun deleteMoodData(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.DELETE_MOOD_DATA, macs)

    fun getGPSCount(callback: PVBluetoothCallback?, group: Int, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.GET_GPS_COUNT, macs)

    fun getDeviceDisplay(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) =
        notSupport(callback, BluetoothCommandType.GET_DEVICE_DISPLAY, macs)

    override fun getRealTimeSportTime(callback: PVBluetoothCallback?, count: Int, mac: String?) = getRealTimeSportTime(callback, count, RETRY, macs(mac))

    /**
     * 锻炼记录在 realTimeSportBTDataList
     */
    fun getRealTimeSportTime(callback: PVBluetoothCallback?, count: Int, retry: Int, macs: Array<String>?) {
        // Has no hook; the records are read from realTimeSportBTDataList.
        send(callback, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA, retry, macs) { RealTimeSportDataDetail(it, count) }
    }

    override fun deleteRealTimeSportTime(callback: PVBluetoothCallback?, mac: String?) = deleteRealTimeSportTime(callback, RETRY, macs(mac))

    fun deleteRealTimeSportTime(callback: PVBluetoothCallback?, retry: Int, macs: Array<String>?) {
        send(callback, BluetoothCommandType.DELETE_REAL_TIME_SPORT_TIME, retry, macs) { DeleteData(it, DeleteData.REAL_TIME_SPORT) }
    }

    // ------------------------------ 遥控拍照 ------------------------------

    /**
     * 拍照完成后回复手环（6F EF 71 ... 03）
     */
    override fun sendTakePhotoResponse() {
        // An 11-byte reply sent through sendCustomLeaf with no callback. It never enters
        // pendingTypes, so checkContainSyncCommand does not see it.
        val response = byteArrayOf(0x6F, 0xEF.toByte(), 0x71, 0x05, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x8F.toByte())
        MBluetooth.sendCustomLeaf(null, response, true, false, RETRY, bound())
    }

    // ------------------------------ 消息推送（MessagePush、GlobalTask 调用） ------------------------------

    /** L28T 推送的消息类别：0xB3 条数帧、0xB5 文字帧中的类别字节 */
    private const val L28T_EMAIL = 0x01
    /**
     * Category values are distinct powers of two: 1, 2, 4, 8 and 0x20.
     */
    private const val L28T_MISS_CALL = 0x02
    private const val L28T_CALENDAR = 0x04
    private const val L28T_SMS = 0x08
    private const val L28T_SOCIAL = 0x20

    /** L28T 帧中文字的字节数（不足补 0） */
    private const val L28T_TEXT_LEN = 52

    /**
     * 来电：姓名（没有时为号码）与来电；L28T 为 0xB2 帧
     */
    fun sendIncomeCall(name: String?, retry: Int, mac: String?) {
        if (is6E()) {
            // The head is empty, so the name text starts at byte 3 and the frame is 3 + 0 + 52 + 1
            // = 56 bytes. A null name leaves the text bytes at 0.
            push(retry, mac, ImComIngCallComeL28T(null, l28TFrame(0xB2, byteArrayOf(), name)))
        } else {
            // Other models get the name frame first and then the income-call type with count 1,
            // queued in that order.
            push(retry, mac, MsgPush(null, MsgPush.PHONE_NAME, MsgPush.CODE_INCOME_CALL, MsgPush.text(name, MsgPush.MAX_NAME_LEN)),
                MsgPush(null, MsgPush.TYPE_INCOME_CALL, 1))
        }
    }

    /**
     * 挂断：手环结束来电的显示
     */
    fun sendOffCall(retry: Int, mac: String?) {
        if (is6E()) {
            // A fixed 7-byte frame that carries no name or count.
            push(retry, mac, ImComIngCallHandUpL28T(null, byteArrayOf(0x6E, 0x01, 0xB3.toByte(), 0x02, 0x40, 0x00, 0x8F.toByte())))
        } else {
            push(retry, mac, MsgPush(null, MsgPush.TYPE_OFF_CALL, 1))
        }
    }

    /**
     * 未接来电：姓名、时间与未接条数；L28T 只有条数
     */
    fun sendMissCall(name: String?, dateTime: String?, count: Int, retry: Int, mac: String?) {
        if (is6E()) {
            // The count is capped at 255 so it fits in one byte; for example, 300 missed calls is
            // sent as 255.
            push(retry, mac, ImComIngCallHandUpL28T(null, byteArrayOf(0x6E, 0x01, 0xB3.toByte(), 0x01, L28T_MISS_CALL.toByte(), count.coerceAtMost(0xFF).toByte(), 0x8F.toByte())))
        } else {
            // Three frames go out in order: the name, the call time from time(dateTime), then the
            // miss-call type with the count.
            push(retry, mac, MsgPush(null, MsgPush.PHONE_NAME, MsgPush.CODE_MISS_CALL, MsgPush.text(name, MsgPush.MAX_NAME_LEN)),
                MsgPush(null, MsgPush.PHONE_NAME, MsgPush.CODE_CALL_TIME, time(dateTime)),
                MsgPush(null, MsgPush.TYPE_MISS_CALL, count))
        }
    }

    fun sendSMS(name: String?, content: String?, dateTime: String?, count: Int, retry: Int, mac: String?) =
        sendMessage(MsgPush.SMS, MsgPush.TYPE_SMS, L28T_SMS, name, content, dateTime, count, retry, mac)

    fun sendEmail(title: String?, content: String?, dateTime: String?, count: Int, retry: Int, mac: String?) =
        sendMessage(MsgPush.MAIL, MsgPush.TYPE_EMAIL, L28T_EMAIL, title, content, dateTime, count, retry, mac)

    fun sendCalendar(title: String?, content: String?, dateTime: String?, count: Int, retry: Int, mac: String?) =
        sendMessage(MsgPush.CALENDAR, MsgPush.TYPE_CALENDAR, L28T_CALENDAR, title, content, dateTime, count, retry, mac)

    /**
     * 社交消息（GlobalTask 转发 L38I 的消息时 title 为应用名）
     *
     * @param type 条数帧的消息类型：2 社交，或应用的类型（手环据此显示应用）
     */
    fun sendSocial(title: String?, content: String?, dateTime: String?, type: Int, count: Int, retry: Int, mac: String?) =
        sendMessage(MsgPush.SOCIAL, type.toByte(), L28T_SOCIAL, title, content, dateTime, count, retry, mac)

    /**
     * 0x6F：标题、内容、时间三帧后发条数；L28T：一帧 0xB5 [01, 类别, 条数, "标题: 内容"]
     */
    private fun sendMessage(
        cmd: Byte, type: Byte, l28TKind: Int, title: String?, content: String?, dateTime: String?, count: Int, retry: Int, mac: String?
    ) {
        if (is6E()) {
            // Examples: title "Tom" and content "Hi" give "Tom: Hi"; an empty or null title gives
            // "Hi"; a null content gives "Tom"; both missing give empty text.
            val text = listOfNotNull(title?.takeIf { it.isNotEmpty() }, content).joinToString(": ")
            // A three-byte head of 01, the category and the count capped at 255. The frame is then
            // 3 + 3 + 52 + 1 = 59 bytes.
            val head = byteArrayOf(0x01, l28TKind.toByte(), count.coerceAtMost(0xFF).toByte())
            push(retry, mac, SocialL28T(null, l28TFrame(0xB5, head, text)))
        } else {
            // Four frames are queued in this order: title, content, time, then the type frame with
            // the count.
            push(retry, mac, MsgPush(null, cmd, MsgPush.CODE_NAME, MsgPush.text(title, MsgPush.MAX_NAME_LEN)),
                MsgPush(null, cmd, MsgPush.CODE_CONTENT, MsgPush.text(content, MsgPush.MAX_CONTENT_LEN)),
                MsgPush(null, cmd, MsgPush.CODE_TIME, time(dateTime)),
                MsgPush(null, type, count))
        }
    }

    /** yyyyMMdd'T'HHmmss 的 ASCII 字节 */
    private fun time(dateTime: String?) = (dateTime ?: "").toByteArray(Charsets.US_ASCII)

    /** [6E, 01, cmd, head..., 文字（L28T_TEXT_LEN 字节）, 8F] */
    private fun l28TFrame(cmd: Int, head: ByteArray, text: String?): ByteArray {
        // The array starts zero-filled, so the text bytes that MsgPush.text leaves unwritten stay
        // 0.
        val frame = ByteArray(3 + head.size + L28T_TEXT_LEN + 1)
        frame[0] = 0x6E
        frame[1] = 0x01
        frame[2] = cmd.toByte()
        head.copyInto(frame, 3)
        MsgPush.text(text, L28T_TEXT_LEN).copyInto(frame, 3 + head.size)
        frame[frame.size - 1] = 0x8F.toByte()
        return frame
    }

    /**
     * 推送不回调界面，按顺序排进该手环的队列
     */
    private fun push(retry: Int, mac: String?, vararg leaves: Leaf) {
        // Each leaf is a separate send to one MAC, in order. There is no callback and no
        // pendingTypes entry, and the MAC is not filtered for blanks here as send does.
        for (leaf in leaves) {
            MBluetooth.send(leaf, retry, macs(mac))
        }
    }

    // NB 手环的银行卡、交通卡：手环协议中没有这两条命令的格式

    override fun getNBBankCount(callback: PVBluetoothCallback?) =
        notSupport(callback, BluetoothCommandType.GET_NB_BANK_COUNT, bound())

    /**
     * Fails at once through notSupport, whatever card parameters are given.
     */
    override fun sendNBBankOrTrafficCardSetting(
        callback: PVBluetoothCallback?, isBankCard: Boolean, operation: Int, cardType: Int, isDefault: Boolean, cardCode: String?
    ) = notSupport(callback, BluetoothCommandType.SET_NB_BANK_INFO, bound())
}
