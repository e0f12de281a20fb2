/*
 * Runs a firmware-update screen for a watch and switches among start, progress, success and
 * failure panels. Tapping start checks the adapter and the link, waits one second, then calls
 * start(), which arms a 60-second handler timeout and posts apolloOtaRunnable to hand the paths to
 * POta.updateApollo with iUpdateProgressCallBack. A second route uses the Device class instead:
 * connectToWatch() connects, service discovery posts START_OTA, and startOTA() reads the file at
 * finalOTAPathVersion.tePath and streams it to the device. Both routes report through the same
 * callback, whose updateResult restores the normal Bluetooth link and sets the ending panel. The
 * shared flags otaSate, isUpdateNow and BluetoothManager.isOTANow connect these steps, and
 * mHandler exists only after initData() has run.
 */
package cn.selnorex.common.view.ui.threeplus.ui.ota

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommDeviceDetailUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.ota.telink.controller.Device
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.channel.ChannelManager
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NL42AOtaUI : BaseUI{
    var ota_iv_type: ImageView? = null
    var ota_btn_start: Button? = null
    var ota_iv_38i: ImageView? = null
    var ota_iv_38i_updating :ImageView? = null
    var ota_ll_updating : LinearLayout? = null
    var ota_pb_progress : ProgressBar? = null
    var ota_ll_success : LinearLayout? = null
    var ota_btn_success : Button? = null
    var ota_ll_failed : LinearLayout? = null
    var ota_btn_failed : Button? = null
    var isUpdateNow : Boolean = false
    /**
     * Moves 0 to 1 when start() succeeds and to 2 in isL42AFail/isL42ASuccess; once at 2, the next
     * ACTION_GATT_DISCOVERED event triggers the version read.
     */
    var otaSate : Int = 0// ota状态： 0：开始升级，1：升级中，2：升级结束（成功或失败） 默认的是0
    /**
     * Time of the last GATT discovery after the update ended; the start button ignores taps for 5
     * seconds after it, and it stays 0 until then, so the first tap is never blocked.
     */
    var bleConnectTimeTemp: Long = 0
    /**
     * Holds the 30-second interval subscription made by getTimeOutDisposable() so dispose() and
     * the progress callback can cancel it.
     */
    var timeOutDisable: Disposable? = null
    /**
     * Read from the bundle's "from" key; finish() returns to MainUI when it is 0 and to
     * CommDeviceDetailUI for any other value.
     */
    var from = -1

    constructor(context: Context):super(context){

    }

    override fun init() {
        ota_iv_type = findViewById(R.id.ota_iv_type) as ImageView?
        ota_btn_start = findViewById(R.id.ota_btn_start) as Button?
        ota_iv_38i = findViewById(R.id.ota_iv_38i) as ImageView?
        ota_iv_38i_updating = findViewById(R.id.ota_iv_38i_updating) as ImageView?
        ota_ll_updating = findViewById(R.id.ota_ll_updating) as LinearLayout?
        ota_pb_progress = findViewById(R.id.ota_pb_progress) as ProgressBar?
        ota_ll_success = findViewById(R.id.ota_ll_success) as LinearLayout?
        ota_btn_success = findViewById(R.id.ota_btn_success) as Button?
        ota_ll_failed = findViewById(R.id.ota_ll_failed) as LinearLayout?
        ota_btn_failed = findViewById(R.id.ota_btn_failed) as Button?

        setOnClickListener(ota_btn_start ,ota_btn_success,ota_btn_failed)
    }

    /**
     * Runs on the main thread because it may start a connection and read versions that update the
     * UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun handEventBusMsg(msg: BluetoothMessage?) {
        if (msg == null) return
        val msgType = msg.msgType
        if (TextUtils.isEmpty(msgType)) return
        when (msgType) {
            // Once the Bluetooth service reports it has started, reconnects to the MAC stored in
            // preferences.
            BluetoothMessage.START_SERVICE_SUCCESS -> pvBluetoothCall.connect(pvSpCall.mac)
            BluetoothMessage.ACTION_GATT_DISCOVERED->{
                // Rediscovering services after the update ended reads back the new firmware
                // version and starts the 5-second guard against another start tap.
                if (otaSate == 2) {//2表示升级已结束。
                    proUpdateResult(true)
                    bleConnectTimeTemp = System.currentTimeMillis()
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun hanEventBusBluetooth(msg: UIModuleCallBackInfo){
        val msgType = msg.msgType
        when(msgType){
            // Losing Bluetooth mid-update cancels both timeouts, the 30-second interval and the
            // 60-second handler message, so neither reports a second failure after the failure
            // panel is shown here.
            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF->{
                dispose()
                mHandler?.removeMessages(WAIT_OTA_OVERTIME)
                ota_pb_progress?.let { it.setProgress(0) }
                ota_btn_start?.let { it.visibility = View.GONE }
                ota_ll_updating?.let {  it.visibility = View.GONE }
                ota_ll_success?.let { it.visibility = View.GONE }
                ota_ll_failed?.let { it.visibility = View.VISIBLE }
                isUpdateNow = false
                BluetoothManager.isOTANow = false
                isL42AFail()
            }
        }
    }

    private fun proUpdateResult(result: Boolean) {
        LogUtil.i(logTag, "升级成功$result")
        if (result) {
            LogUtil.i(logTag, "升级成功,现在获取版本号")
            // Reads the firmware version through the normal Bluetooth presenter now that the link
            // is back; pvBluetoothCallback must already be set or this throws.
            DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)
        } else {
            // Drops commands still queued for the stored MAC.
            PBluetooth.clearSendCommand(PSP.getMAC())
        }
    }

    override fun initData() {
        // Stops auto-connect for the duration of this screen; finish() posts the matching start
        // message when leaving.
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT))
        if (bundle != null) {
            // getInt returns 0 when the key is absent from a non-null bundle, which finish()
            // treats as coming from the main screen.
            from = bundle?.getInt("from")!!
        }
        isEventBus = true
        // Keeps the display on so the phone does not sleep during a long transfer.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        OtaApolloCommand.setStop(false)
        pvBluetoothScanCall.stopScan()
        // Copies the server's update package description; start() and apolloOtaRunnable fail early
        // if it is null.
        serverOTAPathVersion = PublicVar.otaPathVersion
        // Picks the device picture by type; any other type leaves both image views as the layout
        // defines them.
        when(pvSpCall?.deviceType){
            "VIBE" ->{
                ota_iv_38i?.let { it.visibility = View.GONE }
                ota_iv_type?.let { it.visibility = View.VISIBLE }
            }
            "HR"->{
                ota_iv_38i?.let { it.setImageResource(R.drawable.ota_38i) }
                ota_iv_type?.let { it.visibility = View.GONE }
                ota_iv_38i?.let { it.visibility = View.VISIBLE }
            }
            "LITE"->{
                ota_iv_38i?.let { it.setImageResource(R.mipmap.ota_28i_success) }
                ota_iv_type?.let { it.visibility = View.GONE }
                ota_iv_38i?.let { it.visibility = View.VISIBLE }
            }
        }
        // Bound to the main looper, so all three message types run on the UI thread;
        // removeMessages/hasMessages calls elsewhere use this instance to cancel or test pending
        // timeouts.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == CONNECT_WATCH) {//连接手环
                    connectToWatch()
                } else if (msg.what == START_OTA) {//启动OTA
                    startOTA()
                    BluetoothManager.isOTANow = true
                } else if (msg.what == WAIT_OTA_OVERTIME) {
                    // Reached when no success, failure or progress arrived in time; reporting
                    // failure here also restores the regular connection.
                    mIsOtaOverTime = true
                    iUpdateProgressCallBack.updateResult(false)
                }
            }
        }
    }

    private fun connectToWatch() {
        LogUtil.i(logTag, "connectToWatch")
        pvBluetoothScanCall.stopScan()
        // Drops any earlier Device connection before a new Device object replaces mOTADevice.
        disconnectOTADevice()
        BluetoothManager.isOTANow = true
        // The getRemoteDevice lookup by stored MAC requires an adapter; on a phone without
        // Bluetooth getDefaultAdapter() returns null and this throws.
        mOTADevice = Device(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pvSpCall!!.mac),
                null,
                0
        )
        mOTADevice?.setCallback(mOTACallback)
        mOTADevice?.connect(activity)
    }

    private val mOTACallback = object : Device.Callback() {
        override fun onConnected(device: Device) {
            LogUtil.i(logTag, "connected")
        }

        override fun onDisconnected(device: Device) {
            LogUtil.i(logTag, "disconnected")
        }

        override fun onServicesDiscovered(device: Device) {
            LogUtil.i(logTag, "onServicesDiscovered")
            // Removing the pending message first means repeated discoveries start the transfer
            // only once, one second after the last one.
            mHandler?.removeMessages(START_OTA)
            mHandler?.sendEmptyMessageDelayed(START_OTA, 1 * 1000)
        }

        override fun onOtaStateChanged(device: Device, state: Int) {
            when (state) {
                Device.STATE_PROGRESS -> {
                    LogUtil.i(logTag, "ota progress : " + device.otaProgress)
                    iUpdateProgressCallBack.curUpdateProgress(device.otaProgress)
                }
                Device.STATE_FAILURE -> {
                    LogUtil.i(logTag, "ota failure")
                    // While the handler timeout is still pending, a failure state is left for that
                    // timeout to report, so the result is reported once.
                    val hasMessages = mHandler!!.hasMessages(WAIT_OTA_OVERTIME)
                    if (!hasMessages) iUpdateProgressCallBack.updateResult(false)
                }
                Device.STATE_SUCCESS -> {
                    LogUtil.i(logTag, "ota success")
                    iUpdateProgressCallBack.updateResult(true)
                }
            }
        }
    }
    private var mOTADevice: Device? = null
    var serverOTAPathVersion: OTAPathVersion? = null
    /**
     * Only disconnects a connected device; exceptions from disconnect are printed and ignored so
     * cleanup continues.
     */
    private fun disconnectOTADevice() {
        if (mOTADevice != null) {
            if (mOTADevice!!.isConnected()) {
                try {
                    mOTADevice?.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun startOTA() {
        Flowable.just(1)
                .map(object : Function<Int, ByteArray> {

                    // Runs on an io thread; available() sizes the buffer to the whole file and a
                    // single read fills it.
                    override fun apply(t: Int): ByteArray {
                        try {
                            val stream = FileInputStream(finalOTAPathVersion?.tePath)
                            val bytes = ByteArray(stream.available())
                            stream.read(bytes)
                            stream.close()
                            return bytes
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // An IOException shows a toast and returns an empty array, which the
                            // subscriber treats as a failed update.
                            ToastUtil.showToast(context as Activity, R.string.s_failed)
                            goBack()
                        }

                        return ByteArray(0)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ByteArray> {
                    bytes ->
                    if (bytes != null && bytes.size > 0) {
                        mOTADevice?.startOta(bytes)
                        // Fixes the bar range at 100 for the progress values delivered through
                        // onOtaStateChanged.
                        iUpdateProgressCallBack.curUpdateMax(100)
                    } else {
                        iUpdateProgressCallBack.updateResult(false)
                    }
                }, Consumer<Throwable> { t -> t.printStackTrace(); iUpdateProgressCallBack.updateResult(false) } )
    }

    //OTA升级结果回调
    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        // Stays 0 until curUpdateMax is called, so progress before that is drawn against a zero
        // maximum.
        private var maxPackage = 0
        override fun curUpdateProgress(curPackage: Int) {
            ota_pb_progress?.setMax(maxPackage)
            ota_pb_progress?.setProgress(curPackage)
            // While a timeout is pending, each progress report pushes the deadline to 20 seconds
            // after the latest report (60 000 ms / 3 = 20 000 ms) and cancels the 30-second
            // interval, so a slow but active transfer is not cut off.
            if (mHandler != null && mHandler!!.hasMessages(WAIT_OTA_OVERTIME)) {
                //表示，已经有进度反馈了，就不需要等待OTA超时了
                LogUtil.w(logTag, "已经发现OTA进度反馈，去掉100秒超时！当前进度： " + curPackage)
                mHandler?.removeMessages(WAIT_OTA_OVERTIME)
                mHandler?.sendEmptyMessageDelayed(WAIT_OTA_OVERTIME, MAX_OTA_WAIT_TIME / 3)
                timeOutDisable?.dispose()
            }
        }

        override fun curUpdateMax(totalPackage: Int) {
            maxPackage = totalPackage
            ota_pb_progress?.setMax(totalPackage)
        }

        override fun updateResult(result: Boolean) {
            // Cancels the pending timeout so a late WAIT_OTA_OVERTIME message does not report the
            // result twice.
            mHandler?.removeMessages(WAIT_OTA_OVERTIME)
            // The order is start the service, enable auto-reconnect, then connect, which returns
            // the watch to the normal link whatever the outcome.
            pvBluetoothCall!!.startService()
            pvBluetoothCall!!.setIsAutoReconnect(pvSpCall!!.mac, true)
            pvBluetoothCall!!.connect(pvSpCall!!.mac)
            pvSpCall!!.setSPValue(PublicConstant.SP_OTA_UPDATEING, false)
            if (!result) PBluetooth.disConnect()
            LogUtil.i(logTag, "升级结果: " + result)
            pvOtaCall!!.clearCallback()
            dispose()
            if (result) {
                ota_btn_start?.let { it.visibility = View.GONE }
                ota_ll_updating?.let { it.visibility = View.GONE }
                ota_ll_success?.let { it.visibility = View.VISIBLE }
                // Saves the Nordic version from the server package as the installed version.
                OTAHelp.setNordicVersiontoSP(serverOTAPathVersion?.nordicVersion.toString(), pvSpCall)//保存OTA升级成功后Nordic的版本
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SUCCESS))
            } else {
                ota_pb_progress?.let { it.setProgress(0) }
                ota_btn_start?.let { it.visibility = View.GONE }
                ota_ll_updating?.let { it.visibility = View.GONE }
                ota_ll_success?.let { it.visibility = View.GONE }
                ota_ll_failed?.let { it.visibility = View.VISIBLE }
            }
            isUpdateNow = false
            BluetoothManager.isOTANow = false
            UIModuleCallBackInfo.isCanOTANow = false
            // Both branches set otaSate to 2, so a later service discovery reads the version even
            // after a failure.
            if (result) {
                isL42ASuccess() //处理UI界面
            } else {
                ota_pb_progress?.let { it.setProgress(0) }
                isL42AFail()
            }
        }
    }

    /**
     * 60 000 ms; start() waits this long for the first sign of progress, and each progress report
     * sets the next deadline to a third of it.
     */
    private val MAX_OTA_WAIT_TIME: Long = (60 * 1000).toLong()
    private val logTag = "OTAUpdateingFragment"
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    val CONNECT_WATCH = 8
    val START_OTA = 13
    val WAIT_OTA_OVERTIME = 14//等待OTA超时(根据进度变化来，超时时间是不一样的)
    private var mHandler: Handler? = null
    private var mIsHandleOtaResult: Boolean = false
    private var finalOTAPathVersion: OTAPathVersion? = null
    private var mIsOtaOverTime: Boolean = false

    /**
     * 获取即将升级的HeartRate,VibeAI固件的名称，如：38I00000
     */
    private fun getDfuName(): String {
        // Uses the last five characters of the watch ID, so an ID of "ABCDEFGH" gives "38IDEFGH"
        // or "42#DEFGH"; an ID shorter than five characters makes substring throw.
        val iccid = pvSpCall!!.watchID
        if (ChannelManager.getInstance().isEliteL38I) {
            return "38I" + iccid.substring(iccid.length - 5, iccid.length)
        } else {
            return "42#" + iccid.substring(iccid.length - 5, iccid.length)
        }
    }

    /**
     * 检查是否有可升级的文件，有则开始Apollo OTA
     * @return true， false
     */
    fun start(): Boolean {
        // Returns false when the name is empty or the server package is missing; goFailedBack()
        // may first check the connection type and stop scanning.
        if (TextUtils.isEmpty(getDfuName()) || serverOTAPathVersion == null) {
            goFailedBack()
            return false
        }
        // Returns false when the package has no touch-panel, heart-rate, picture or Apollo file,
        // and clears the global OTA flag since nothing will run.
        if (TextUtils.isEmpty(serverOTAPathVersion!!.touchPanelPath)
                && TextUtils.isEmpty(serverOTAPathVersion!!.heartRatePath)
                && (serverOTAPathVersion!!.picturePathArray == null || serverOTAPathVersion!!.picturePathArray.size == 0)
                && TextUtils.isEmpty(serverOTAPathVersion!!.apolloPath)) {
            BluetoothManager.isOTANow = false
            return false
        }
        mHandler?.removeMessages(WAIT_OTA_OVERTIME)
        // The timeout is armed before the runnable is posted, so even a runnable that exits early
        // ends in updateResult(false) after 60 seconds.
        mHandler?.sendEmptyMessageDelayed(WAIT_OTA_OVERTIME, MAX_OTA_WAIT_TIME)

        mHandler?.removeCallbacks(apolloOtaRunnable)
        // Removing the runnable before posting it with zero delay lets a repeated start() queue
        // only one transfer.
        mHandler?.postDelayed(apolloOtaRunnable, 0)
        return true
    }

    private val apolloOtaRunnable = Runnable {
        // Returns silently when the link is down; the 60-second timeout armed by start() then
        // reports the failure.
        if (!pvBluetoothCall!!.isConnect()) {
            return@Runnable
        }

        val stringDfuName = getDfuName()
        if (TextUtils.isEmpty(stringDfuName) || serverOTAPathVersion == null) {
            goFailedBack()
            return@Runnable
        }
        LogUtil.i(logTag, "获取OTA升级名称： " + stringDfuName)
        val touchPanelPath = serverOTAPathVersion!!.touchPanelPath
        val heartRatePath = serverOTAPathVersion!!.heartRatePath
        val picturePathArray = serverOTAPathVersion!!.picturePathArray
        val apolloPath = serverOTAPathVersion!!.apolloPath
        // The empty string fills one path argument that this screen never supplies.
        POta.updateApollo(
                stringDfuName,
                touchPanelPath,
                heartRatePath,
                picturePathArray,
                "",
                apolloPath,
                iUpdateProgressCallBack
        )
    }

    /**
     * Setting the field to null after disposing lets getTimeOutDisposable() build a fresh interval
     * for the next attempt.
     */
    private fun dispose() {
        if (timeOutDisable != null) {
            timeOutDisable!!.dispose()
            timeOutDisable = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    private fun getTimeOutDisposable() : Disposable{
        if (timeOutDisable == null){
            // The first tick comes 30 seconds after subscribing; its handler ends the OTA service,
            // shows the failure panel and calls dispose(), which stops later ticks once the caller
            // has stored this subscription in timeOutDisable.
            return Observable.interval(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                LogUtil.e(logTag, "OTA超时了！！")
                ToastUtil.showToast(context as Activity, R.string.ota_time_out)
                isUpdateNow = false
                ota_btn_start?.let { it.visibility = View.GONE }
                ota_ll_updating?.let { it.visibility = View.GONE }
                ota_ll_success?.let { it.visibility = View.GONE }
                ota_ll_failed?.let { it.visibility = View.VISIBLE }
                isUpdateNow = false
                BluetoothManager.isOTANow = false
                isL42AFail()
                pvBluetoothScanCall.stopScan()
                OtaManager.endService()
                mHandler?.removeMessages(WAIT_OTA_OVERTIME)
                dispose()
            }
        }
        // When an interval already exists, the existing subscription is returned instead of a new
        // one.
        return timeOutDisable as Disposable
    }
    override fun onClick(v: View) {
        LogUtil.e("test", " ------------ >> onClick")
        when(v.id){
            R.id.ota_btn_start-> {
                // Without an adapter the tap does nothing.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return
                val enabled = bluetoothAdapter.isEnabled()
                otaSate = 0
                if (enabled) {
                    if (PBluetooth.isConnect()) {
                        LogUtil.e(logTag, "蓝牙处于连接的状态，可以发送进入OTA的命令进入升级模式")
                        // Ignores taps within 5 seconds of the post-update service discovery, e.g.
                        // a tap at 3 000 ms after it returns here.
                        if (System.currentTimeMillis() - bleConnectTimeTemp < 5000) return
                        PBluetooth.clearSendCommand(PSP.getMAC())//clear the command queue
                        // The button stays disabled for the one-second delay so a second tap
                        // cannot queue another start.
                        ota_btn_start?.setEnabled(false)
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                val start = start()
                                ota_btn_start?.setEnabled(true)
                                if (start) {
                                    isUpdateNow = true
                                    otaSate = 1//升级中
                                    ota_btn_start?.let { it.visibility = View.GONE }
                                    ota_ll_success?.let { it.visibility = View.GONE }
                                    ota_ll_failed?.let { it.visibility = View.GONE }
                                    ota_ll_updating?.let { it.visibility = View.VISIBLE }
                                    // The 30-second interval is set only when start() returned
                                    // true, alongside the updating panel.
                                    timeOutDisable = getTimeOutDisposable()
                                }
                            }
                        }, 1000)

                    } else {
                        ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                    }
                } else {
                    // With Bluetooth off, asks the system to enable it; the user must tap start
                    // again afterwards.
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    context.startActivity(intent)
                }
            }

            R.id.ota_btn_success->{
                finish()
            }

            // Returns to the start panel for another attempt; for VIBE devices this replaces the
            // failure image that isL42AFail() showed.
            R.id.ota_btn_failed->{
                ota_ll_updating?.let { it.visibility = View.GONE }
                ota_ll_success?.let { it.visibility = View.GONE }
                ota_ll_failed?.let { it.visibility = View.GONE }
                ota_btn_start?.let { it.visibility = View.VISIBLE }
                //38I使用默认图标，42A
                when(pvSpCall.deviceType){
                    "VIBE"  ->{
                        ota_iv_38i?.let { it.visibility = View.GONE }
                        ota_iv_type?.let { it.visibility = View.VISIBLE }
                        ota_iv_type?.let { it.setImageResource(R.drawable.ota_iv_42a) }
                    }
                }
            }
        }
    }

    /**
     * Shows the failure image and marks the update as ended.
     */
    private fun isL42AFail() {
        otaSate = 2
        ota_iv_type?.let { it.visibility = View.VISIBLE }
        ota_iv_type?.let { it.setImageResource(R.drawable.ota_42a_failed) }
    }

    /**
     * Shows the success image and marks the update as ended.
     */
    private fun isL42ASuccess() {
        otaSate = 2
        ota_iv_type?.let { it.visibility = View.VISIBLE }
        ota_iv_type?.let { it.setImageResource(R.drawable.ota_iv_42a) }
    }

    override fun getID(): String? {
        return ID.OTAUI
    }

    /**
     * Stops scanning and the OTA service, cancels the interval and restores auto-connect before
     * switching screens, then resets from, removes this UI and unregisters from EventBus; an
     * exception from unregistering is printed and ignored.
     */
    fun finish() {
        PBluetoothScan.stopScan()
        POta.onBluetoothClose()
        OtaManager.endService()
        dispose()
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_START_AUTO_CONNECT))
        if (from == 0){
            changeUI(MainUI::class.java, false)
        }else{
            changeUI(CommDeviceDetailUI::class.java, false)
        }
        from = -1
        deleteUI(NL42AOtaUI::class.java)
        try {
            EventBus.getDefault().unregister(this)
        }catch (e: Exception){
            e.printStackTrace();
        }
    }

    fun goFailedBack() {
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            return
        }
        pvBluetoothScanCall.stopScan()
    }

    /**
     * While isUpdateNow is true, back only shows a tip, so the screen cannot be left mid-transfer
     * through goBack().
     */
    override fun goBack() {
        if (this.isUpdateNow){
            ToastUtil.showToast(context as Activity, R.string.ota_tips)
        }else {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ota_ui_view
    }

    companion object {
        val TAG = NL42AOtaUI::class.java.simpleName
    }

}
