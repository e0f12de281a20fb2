/*
 * Runs a firmware update for the stored watch from one screen, switching its panels and device
 * images between start, updating, success and failed. Tapping start arms a 60-second timeout and,
 * 2 seconds later, opens a dedicated OTA connection to the stored MAC. Service discovery schedules
 * the update 1 second later: the firmware file is read on an IO thread and handed to that
 * connection, and progress and state callbacks feed the progress bar and cancel the timeout.
 * Success, failure, timeout and read errors all pass through updateResult, which drops the OTA
 * connection, restarts the normal Bluetooth service, reconnects and shows the outcome. The shared
 * BluetoothManager.isOTANow flag blocks back navigation while an update runs, and EventBus
 * messages handle reconnection and Bluetooth being switched off.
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
import android.widget.TextView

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
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.FileInputStream
import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NL28TOtaUI(context: Context) : BaseUI(context) {
    companion object {
        val TAG = NL28TOtaUI::class.java.simpleName
    }
    /**
     * Read from the bundle key "from" in initData; finish returns to MainUI when it is 0 and to
     * CommDeviceDetailUI for any other value, including the default -1, then resets it to -1.
     */
    var from = -1
    /**
     * Created in initData on the main looper, so every scheduled step below runs on the main
     * thread; before initData the null-safe calls on it do nothing.
     */
    private var mHandler: Handler? = null
    // 1分钟
    private val MAX_OTA_WAIT_TIME = (60 * 1000).toLong()
    private val logTag = "OTAUpdateingFragment"

    /**
     * Message codes for mHandler; each scheduled step removes its own code before posting, so at
     * most one of each kind is pending.
     */
    val CONNECT_WATCH = 8
    val START_OTA = 13
    val WAIT_OTA_OVERTIME = 14

    var timeOutDisable: Disposable? = null

    // 连接上去成功后,断开的是只是OTA设备
    private var mOTADevice: Device? = null

    private var mIsOtaOverTime = false

    /**
     * Snapshot of PublicVar.otaPathVersion taken in initData; its tePath is the firmware file that
     * startOTA reads.
     */
    private var finalOTAPathVersion: OTAPathVersion? = null

    private val mOTACallback = object : Device.Callback() {
        override fun onConnected(device: Device) {
            LogUtil.i(logTag, "connected")
        }

        override fun onDisconnected(device: Device) {
            LogUtil.i(logTag, "disconnected")
        }

        // Removing before posting means repeated discovery leaves a single START_OTA, fired 1
        // second after the last discovery.
        override fun onServicesDiscovered(device: Device) {
            LogUtil.i(logTag, "onServicesDiscovered")
            mHandler?.removeMessages(START_OTA)
            mHandler?.sendEmptyMessageDelayed(START_OTA, 1000L)
        }

        override fun onOtaStateChanged(device: Device, state: Int) {
            when (state) {
                Device.STATE_SUCCESS -> {
                    LogUtil.i(logTag, "ota success")
                    iUpdateProgressCallBack.updateResult(true)
                }
                Device.STATE_PROGRESS -> {
                    LogUtil.i(logTag, "ota progress : " + device.otaProgress)
                    iUpdateProgressCallBack.curUpdateProgress(device.otaProgress)
                }
                Device.STATE_FAILURE -> {
                    LogUtil.i(logTag, "ota failure")
                    // While the timeout is still pending, a failure is not reported here and the
                    // timeout reports it later. After the first progress report has removed the
                    // timeout, a failure reports immediately.
                    val hasMsg = mHandler?.hasMessages(WAIT_OTA_OVERTIME)!!
                    if (!hasMsg) {
                        iUpdateProgressCallBack.updateResult(false)
                    }
                }
            }
        }
    }


    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        //升级的当前进度
        override fun curUpdateProgress(curPackage: Int) {
            // The bar's scale is set to 100 by curUpdateMax right after startOta, so the device's
            // otaProgress is shown on a 0 to 100 range.
            ota_pb_progress?.progress = curPackage
            if (mHandler != null && mHandler?.hasMessages(WAIT_OTA_OVERTIME)!!) {
                LogUtil.w(logTag, "已经发现OTA进度反馈，去掉1分钟超时！当前进度： " + curPackage)
                mHandler?.removeMessages(WAIT_OTA_OVERTIME)
            }
        }

        //设置升级的总进度
        override fun curUpdateMax(totalPackage: Int) {
            // Called once with 100 as soon as the firmware is handed to the OTA connection; it
            // also stops the normal Bluetooth service, which updateResult starts again.
            dispose()
            LogUtil.i(logTag, "升级完成--:" + "totalPackage" + totalPackage)
            ota_pb_progress?.max = totalPackage
                pvBluetoothCall.endService()
        }

        //升级结果
        override fun updateResult(result: Boolean) {
            // This runs in order: clear the OTA flag and the pending timeout, drop the OTA
            // connection, restart the normal Bluetooth service, then re-enable auto-reconnect and
            // connect to the stored MAC. The same path serves success, failure and timeout.
            BluetoothManager.isOTANow = false
            // Removing the timeout here keeps a late timeout from reporting a second result for
            // the same update.
            mHandler?.removeMessages(WAIT_OTA_OVERTIME)

            disconnectOTADevice()
            pvBluetoothCall.startService()
            pvBluetoothCall.setIsAutoReconnect(pvSpCall.mac, true)
            pvBluetoothCall.connect(pvSpCall.mac)
            //重置OTA标志位到原始数据
            pvSpCall.setSPValue(PublicConstant.SP_OTA_UPDATEING, false)

            LogUtil.i(logTag, "升级结果: " + result)
            pvOtaCall.clearCallback()
            dispose()
            // Posting to the UI thread lets this method touch views whichever thread calls it.
            activity.runOnUiThread(Runnable {
                if (result) {
                    ota_btn_start?.visibility = View.GONE
                    ota_ll_updating?.visibility = View.GONE
                    ota_ll_success?.visibility = View.VISIBLE

                } else {
                    ota_pb_progress?.progress = 0
                    ota_btn_start?.visibility = View.GONE
                    ota_ll_updating?.visibility = View.GONE
                    ota_ll_success?.visibility = View.GONE
                    ota_ll_failed?.visibility = View.VISIBLE
                }
                UIModuleCallBackInfo.isCanOTANow = false

                if (result) {
                    // On success the other modules are told through EventBus, and the images are
                    // chosen by channel: L28T, then L38I, with every other channel getting the
                    // L42A images.
                    EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SUCCESS))
                    if (ChannelManager.getInstance().isEliteL28T) {
                        tv_ota_success?.text ="Your device will restart to complete the update."
                        isL28TSuccess()
                    } else if (ChannelManager.getInstance().isEliteL38I) {
                        isL38ISuccess()
                    } else {
                        isL42ASuccess()
                    }
                } else {
                    ota_pb_progress?.progress = 0
                    if (ChannelManager.getInstance().isEliteL28T) {
                        isL28TFail()
                    } else if (ChannelManager.getInstance().isEliteL38I) {
                        isL38IFail()
                    } else {
                        isL42AFail()
                    }
                }
            })
        }
    }

    /**
     * Reacts to the normal Bluetooth service: once it starts, the stored MAC is connected, and
     * once that connection's services are discovered the new firmware version is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) {
            return
        }
        when (bluetoothMessage.msgType) {
            BluetoothMessage.ACTION_GATT_DISCOVERED -> {
                proUpdateResult(true)
            }
            BluetoothMessage.START_SERVICE_SUCCESS -> {
                pvBluetoothCall.connect(pvSpCall.mac)
            }
        }
    }

    /**
     * Bluetooth being switched off shows the failed state directly and clears isOTANow, without
     * going through updateResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hanEventBusBluetooth(msg: UIModuleCallBackInfo) {
        when (msg.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                dispose()
                ota_pb_progress?.progress = 0
                ota_btn_start?.visibility = View.GONE
                ota_ll_updating?.visibility = View.GONE
                ota_ll_success?.visibility = View.GONE
                ota_ll_failed?.visibility = View.VISIBLE
                BluetoothManager.isOTANow = false
                if (ChannelManager.getInstance().isEliteL28T) {
                    isL28TFail()
                } else if (ChannelManager.getInstance().isEliteL38I) {
                    isL38IFail()
                } else {
                    isL42AFail()
                }

            }
        }
    }

    //升级完毕之后的结果
    private fun proUpdateResult(result: Boolean) {
        //升级成功就修改相关的信息
        if (result) {
            LogUtil.i(logTag, "升级成功,现在获取版本号")
            //修改相关的本地信息
            DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)
        }
    }

    /**
     * Binds the views for all panels; only the start, success and failed buttons get click
     * handling.
     */
    override fun init() {
        ota_iv_type = findViewById(R.id.ota_iv_type)
        ota_btn_start = findViewById(R.id.ota_btn_start)
        ota_iv_38i = findViewById(R.id.ota_iv_38i)
        ota_iv_38i_updating = findViewById(R.id.ota_iv_38i_updating)
        tv_ota_updating = findViewById(R.id.tv_ota_updating)
        tv_ota_success = findViewById(R.id.tv_ota_success)
        ota_ll_updating = findViewById(R.id.ota_ll_updating)
        ota_pb_progress = findViewById(R.id.ota_pb_progress)
        ota_ll_success = findViewById(R.id.ota_ll_success)
        ota_btn_success = findViewById(R.id.ota_btn_success)
        ota_ll_failed = findViewById(R.id.ota_ll_failed)
        ota_btn_failed = findViewById(R.id.ota_btn_failed)
        setOnClickListener(ota_btn_start, ota_btn_success, ota_btn_failed)
    }

    /**
     * Runs in order: cancels auto-connect, builds the handler, reads "from", registers for
     * EventBus, keeps the screen on, clears the OtaApolloCommand stop flag, stops scanning and
     * picks the device image.
     */
    override fun initData() {
        //删除掉自动连接
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT))
        finalOTAPathVersion = PublicVar.otaPathVersion
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    CONNECT_WATCH -> {
                        connectToWatch()
                    }
                    START_OTA -> {
                        startOTA()
                    }
                    WAIT_OTA_OVERTIME -> {
                        mIsOtaOverTime = true
                        iUpdateProgressCallBack.updateResult(false)
                    }
                }
            }
        }
        var bundle =  bundle
        if (bundle != null){
            // Bundle.getInt returns 0 for a missing key, so a bundle without "from" later returns
            // to MainUI.
            from = bundle.getInt("from")
        }
        setEventBus(true)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        OtaApolloCommand.setStop(false)
        pvBluetoothScanCall.stopScan()

        // Only "HR", "LITE" and "VIBE" change the images; any other type keeps the layout
        // defaults.
        var type = pvSpCall.deviceType
        when (type) {
            "HR"//38I
            -> {
                ota_iv_38i?.setImageResource(cn.threeplus.selnorex.pedometer.R.drawable.ota_38i)
                ota_iv_type?.visibility = View.GONE
                ota_iv_38i?.visibility = View.VISIBLE
            }
            "LITE"
            -> {

                tv_ota_updating?.setText(R.string.l38i_ota_updating)
                ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
                ota_iv_type?.visibility = View.GONE
                ota_iv_38i?.visibility = View.VISIBLE
            }
            "VIBE"
            -> {

                ota_iv_38i?.visibility = View.GONE
                ota_iv_type?.visibility = View.VISIBLE
            }
        }
    }

     /**
      * Nulls the reference after disposing, so repeated calls are no-ops.
      */
     fun dispose() {
        if (timeOutDisable != null) {
            timeOutDisable!!.dispose()
            timeOutDisable = null
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.ota_ui_view
    }

    /**
     * Clears every pending connect, start and timeout message, so none fires after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        dispose()
    }

    //获取当前页面的ID信息，后续方便界面的跳转
    override fun getID(): String? {
        return ID.OTAUI
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ota_btn_start -> {
                // With no Bluetooth adapter on the device, the tap is ignored.
                val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
                if (adapter.isEnabled) {
                    //表示蓝牙处于打开的状态，可以开始升级
                    LogUtil.e(logTag, "蓝牙处于连接的状态，可以发送进入OTA的命令进入升级模式")
                    ota_btn_start?.visibility = View.GONE
                    ota_ll_success?.visibility = View.GONE
                    ota_ll_failed?.visibility = View.GONE
                    ota_ll_updating?.visibility = View.VISIBLE
                    // The timeout starts counting now, so the 2-second connect delay and the
                    // connection time both count toward the 60 seconds.
                    BluetoothManager.isOTANow = true
                    mHandler?.removeMessages(WAIT_OTA_OVERTIME)
                    mHandler?.sendEmptyMessageDelayed(WAIT_OTA_OVERTIME, MAX_OTA_WAIT_TIME)
                    mHandler?.removeMessages(CONNECT_WATCH)
                    mHandler?.sendEmptyMessageDelayed(CONNECT_WATCH, 2000)
                } else {
                    // Only asks the system to enable Bluetooth; the user has to tap start again
                    // afterwards.
                    val enableBluetooth = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    context.startActivity(enableBluetooth)
                }
            }
            R.id.ota_btn_success -> finish()
            // Returns to the start state so another attempt can be made, restoring the pre-update
            // image for the device type.
            R.id.ota_btn_failed -> {
                ota_ll_updating?.visibility = View.GONE
                ota_ll_success?.visibility = View.GONE
                ota_ll_failed?.visibility = View.GONE
                ota_btn_start?.visibility = View.VISIBLE

                when (pvSpCall.deviceType) {
                    "HR"//38I
                    -> {

                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.visibility = View.VISIBLE
                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.setImageResource(R.drawable.ota_38i)
                    }
                    "LITE"
                    -> {


                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.visibility = View.VISIBLE
                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
                    }
                    "VIBE"
                    -> {
                        ota_iv_38i?.visibility = View.GONE
                        ota_iv_type?.visibility = View.VISIBLE
                        ota_iv_type?.setImageResource(R.drawable.ota_iv_42a)
                    }
                }
            }
        }
    }

    /**
     * The L28T and L38I helpers show ota_iv_38i and hide ota_iv_type, while the L42A helpers only
     * show ota_iv_type and leave ota_iv_38i as it was.
     */
    internal fun isL28TFail() {
        ota_iv_type?.visibility = View.GONE
        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_failed)
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_38i_updating?.visibility = View.GONE
    }

    internal fun isL28TSuccess() {
        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
        ota_iv_38i_updating?.visibility = View.GONE
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_type?.visibility = View.GONE
    }

    //更新38i 升级失败的图片
    internal fun isL38IFail() {
        ota_iv_38i?.setImageResource(R.drawable.ota_38i_failed)
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_38i_updating?.visibility = View.GONE
        ota_iv_type?.visibility = View.GONE
    }

    //更新38i 升级成功的图片
    internal fun isL38ISuccess() {
        ota_iv_38i?.setImageResource(R.drawable.ota_38i)
        ota_iv_38i_updating?.visibility = View.GONE
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_type?.visibility = View.GONE
    }

    //更新42A 的升级失败的时候的图片
    internal fun isL42AFail() {
        ota_iv_type?.visibility = View.VISIBLE
        ota_iv_type?.setImageResource(R.drawable.ota_42a_failed)
    }

    //更新42A 的升级成功的时候的图片
    internal fun isL42ASuccess() {
        ota_iv_type?.visibility = View.VISIBLE
        ota_iv_type?.setImageResource(R.drawable.ota_iv_42a)
    }

     /**
      * Tears down scanning, the OTA services and the OTA connection before re-enabling
      * auto-connect and navigating away. Unregistering comes last, and any exception it throws is
      * printed and swallowed.
      */
     fun finish() {
        PBluetoothScan.stopScan()
        POta.onBluetoothClose()
        OtaManager.endService()
        if (mOTADevice != null) {
            mOTADevice!!.disconnect()
        }
        dispose()
        // 通知连接模块可以启动自动连接服务
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_START_AUTO_CONNECT))
        if (from == 0) {
            changeUI(MainUI::class.java, false)
        }else{
            changeUI(CommDeviceDetailUI::class.java, false)
        }
        from = -1
       deleteUI(NL28TOtaUI::class.java)
        try {
            EventBus.getDefault().unregister(this@NL28TOtaUI)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stops scanning only when checkWatchBluetoothConnType reports no watch connection.
     */
    fun goFailedBack() {
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            // 已经连接上手表时不做处理
        } else {
            pvBluetoothScanCall.stopScan()
        }
    }

    /**
     * Back is refused with a toast while isOTANow is set; updateResult and the Bluetooth-off
     * handler clear it, so back works once a result is shown.
     */
    override fun goBack() {
        if (BluetoothManager.isOTANow) {
            ToastUtil.showToast(context as Activity, R.string.ota_tips)
            return
        }
        finish()
    }

    /**
     * Drops any earlier OTA connection before building a new Device for the stored MAC;
     * getRemoteDevice throws IllegalArgumentException if that MAC is not a valid address. A
     * successful connection leads through onServicesDiscovered to START_OTA.
     */
    private fun connectToWatch() {
        LogUtil.i(logTag, "connectToWatch")
        pvBluetoothScanCall.stopScan()
        disconnectOTADevice()
        BluetoothManager.isOTANow = true
        mOTADevice = Device(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pvSpCall.mac), null, 0)
        mOTADevice!!.setCallback(mOTACallback)
        mOTADevice!!.connect(activity)
    }

    /**
     * Disconnects only a connected device and keeps the reference, so finish may call disconnect
     * on it again.
     */
    internal fun disconnectOTADevice() {
        if (mOTADevice != null && mOTADevice!!.isConnected) {
            try {
                mOTADevice!!.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Reads the whole firmware file into one buffer sized by available(). An IOException yields an
     * empty array, which the consumer treats as failure. A null tePath makes the FileInputStream
     * constructor throw NullPointerException, which is not caught in map and reaches the error
     * consumer. Both paths end in updateResult(false).
     */
    private fun startOTA() {
        Flowable.just(1).map {
            try {
                val fis = FileInputStream(finalOTAPathVersion?.tePath)
                try {
                    val length = fis.available()
                    val buffer = ByteArray(length)
                    fis.read(buffer)
                    buffer
                } finally {
                    fis.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtil.showToast(context as Activity, R.string.s_failed)
                goBack()
                byteArrayOf()
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ByteArray> { buffer ->
                    if (buffer != null && buffer!!.size > 0) {
                        // Hands the firmware to the OTA connection, then fixes the progress scale
                        // at 100 and stops the normal Bluetooth service through curUpdateMax.
                        mOTADevice?.startOta(buffer)
                        iUpdateProgressCallBack.curUpdateMax(100)
                    } else {
                        iUpdateProgressCallBack.updateResult(false)
                    }
                }, Consumer<Throwable> { throwable ->
                    throwable
                            .printStackTrace()
                    iUpdateProgressCallBack.updateResult(false)
                })
    }

    /**
     * View references stay null until init binds them, which is why every use above is null-safe.
     */
    var ota_btn_start: Button? = null

    var ota_iv_type: ImageView? = null
    var ota_ll_updating: LinearLayout? = null
    var ota_pb_progress: ProgressBar? = null

    var ota_ll_success: LinearLayout? = null
    var ota_btn_success: Button? = null

    var ota_ll_failed: LinearLayout? = null
    var ota_btn_failed: Button? = null

    var ota_iv_38i: ImageView? = null
    var ota_iv_38i_updating: ImageView? = null
    var tv_ota_success: TextView? = null
    var tv_ota_updating: TextView? = null
}
