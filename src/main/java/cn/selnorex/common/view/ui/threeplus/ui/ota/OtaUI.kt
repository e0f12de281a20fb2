/*
 * Runs a watch firmware update screen: it loads the server's update paths, starts the transfer,
 * shows its progress and shows the result for the connected device's model. Pressing start either
 * waits one second and calls start() (device still connected) or tears Bluetooth down and sends
 * the update directly (device already disconnected). The progress callback fills the bar and, with
 * updateResult, restores the Bluetooth service and reconnects; EventBus messages then fetch the
 * new version or report a lost link. The shared isUpdateNow flag blocks back navigation, and
 * timeOutDisable holds a single 15-second watchdog that every end path cancels through dispose().
 */
package cn.selnorex.common.view.ui.threeplus.ui.ota

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommDeviceDetailUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtaUI : BaseUI {
    /**
     * True from the moment an update call is issued until a result, timeout or Bluetooth-off
     * message arrives; goBack refuses to leave while it is set.
     */
    var isUpdateNow: Boolean = false
    /**
     * Filled from PublicVar in initData; start() treats null as a failure before any update call
     * is made.
     */
    var serverOTAPathVersion: OTAPathVersion? = null
    /**
     * Set from the bundle's "from" entry; finish() returns to MainUI when it is 0 and to the
     * device detail screen otherwise, then resets it to -1.
     */
    var from = -1

    /**
     * Receives progress from pvOtaCall.update / updateWithOutEnterMode; all visibility changes
     * here go through nullable views, so calls after the views are gone are ignored.
     */
    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        override fun curUpdateProgress(curPackage: Int) {
            ota_pb_progress?.progress = curPackage
        }

        // Reported once the total package count is known; the watchdog is cancelled here, so the
        // 15-second limit only covers the time before the transfer size arrives.
        override fun curUpdateMax(totalPackage: Int) {
            dispose()
            LogUtil.i(TAG, "升级完成--:totalPackage$totalPackage")
            ota_pb_progress?.max = totalPackage
            // Stops the app's own Bluetooth service while the transfer runs; updateResult starts
            // it again.
            pvBluetoothCall.endService()
        }

        // Runs on both outcomes: restart the Bluetooth service, turn auto-reconnect on for the
        // saved MAC and connect, clear the stored "updating" flag and the OTA callbacks, then
        // cancel the watchdog before changing the UI.
        override fun updateResult(result: Boolean) {
            pvBluetoothCall.startService()
            pvBluetoothCall.setIsAutoReconnect(pvSpCall.getMAC(), true)
            pvBluetoothCall.connect(pvSpCall.getMAC())
            pvSpCall.setSPValue(PublicConstant.SP_OTA_UPDATEING, false)
            LogUtil.i(TAG, "升级结果: $result")
            pvOtaCall.clearCallback()
            dispose()
            if (result) {
                ota_btn_start?.visibility = View.GONE
                ota_ll_updating?.visibility = View.GONE
                ota_ll_success?.visibility = View.VISIBLE
                // Only a successful update stores the server's nordic version locally and
                // broadcasts the success message.
                OTAHelp.setNordicVersiontoSP(serverOTAPathVersion?.nordicVersion.toString(), pvSpCall)
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SUCCESS))
            } else {
                ota_pb_progress?.progress = 0
                ota_btn_start?.visibility = View.GONE
                ota_ll_updating?.visibility = View.GONE
                ota_ll_success?.visibility = View.GONE
                ota_ll_failed?.visibility = View.VISIBLE
            }
            isUpdateNow = false
            // Clears the global permission flag on both outcomes, so another update has to be
            // allowed again elsewhere.
            UIModuleCallBackInfo.isCanOTANow = false

            if (result) {
                titleManager?.setCustomChildView(true, false, R.string.s_update_complete, -1, -1)
                tv_ota_success?.setText(R.string.ota_success)
                when {
                    // Picks the model-specific image; L38I also swaps the success text before
                    // showing its image.
                    ChannelManager.getInstance().isEliteL28T -> isL28TSuccess()
                    ChannelManager.getInstance().isEliteL38I -> {
                        tv_ota_success?.setText(R.string.l38i_ota_success)
                        isL38ISuccess()
                    }
                    else -> isL42ASuccess()
                }
            } else {
                ota_pb_progress?.progress = 0
                when {
                    ChannelManager.getInstance().isEliteL28T -> isL28TFail()
                    ChannelManager.getInstance().isEliteL38I -> isL38IFail()
                    else -> isL42AFail()
                }
            }
        }
    }

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.ota_ui_view
    }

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
     * Follows the reconnect started in updateResult: START_SERVICE_SUCCESS triggers the connect,
     * and discovered GATT services trigger the version query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        // Null messages and messages with an empty type are ignored.
        if (bluetoothMessage != null && !TextUtils.isEmpty(bluetoothMessage.msgType)) {
            when (bluetoothMessage.msgType) {
                /**
                 * 蓝牙连接
                 */
                BluetoothMessage.ACTION_GATT_DISCOVERED -> proUpdateResult(true)
                BluetoothMessage.START_SERVICE_SUCCESS -> pvBluetoothCall.connect(pvSpCall.getMAC())
            }
        }
    }

    /**
     * Bluetooth turning off during an update is treated as a failure: watchdog cancelled, bar
     * reset, failure panel and the model's failure image shown.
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
                isUpdateNow = false
                if (ChannelManager.getInstance().isEliteL28T) isL28TFail()
                else if (ChannelManager.getInstance().isEliteL38I) {
                    isL38IFail()
                } else {
                    //42A不做判断
                    isL42AFail()
                }

            }
        }
    }

    /**
     * Only true is ever acted on; it asks the device for its version through the shared Bluetooth
     * callback, which must be non-null here or the !! throws.
     */
    private fun proUpdateResult(isResult: Boolean) {
        if (isResult) {
            //升级成功
            LogUtil.i(TAG, "升级成功,现在获取版本号")
            DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)
        }
    }


    /**
     * Posting the cancel-auto-connect message pairs with the start-auto-connect message posted in
     * finish().
     */
    override fun initData() {
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT))
        if (getBundle() != null)
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "from" leads
            // finish() back to MainUI.
            from = getBundle()?.getInt("from")!!
        isEventBus = true
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Clears any earlier stop request in the OTA command layer before a new update can begin.
        OtaApolloCommand.setStop(false)
        pvBluetoothScanCall.stopScan()

        serverOTAPathVersion = PublicVar.otaPathVersion
        // Chooses the start image by stored device type; a type other than HR, LITE or VIBE leaves
        // the layout's default images.
        when (pvSpCall.getDeviceType()) {
            "HR" -> {
                tv_ota_updating?.setText(R.string.l38i_ota_updating)
                ota_iv_38i?.setImageResource(R.drawable.ota_38i)
                ota_iv_type?.visibility = View.GONE
                ota_iv_38i?.visibility = View.VISIBLE
            }
            "LITE" -> {
                ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
                ota_iv_type?.visibility = View.GONE
                ota_iv_38i?.visibility = View.VISIBLE
            }
            "VIBE" -> {
                ota_iv_38i?.visibility = View.GONE
                ota_iv_type?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the update-mode device name from the last five characters of the stored watch ID,
     * e.g. "AA:BB:CC:DD:EE:FF" gives "42#EE:FF", or "38IEE:FF" on L38I; an ID shorter than five
     * characters makes substring throw.
     */
    private fun getDfuName(): String {
        val mac = pvSpCall.getWatchID()
        return if (ChannelManager.getInstance().isEliteL38I) {
            "38I${mac.substring(mac.length - 5, mac.length)}"
        } else {
            "42#${mac.substring(mac.length - 5, mac.length)}"
        }
    }

    /**
     * Used for a device that is still connected: it issues pvOtaCall.update with the server's
     * paths and the progress callback.
     */
    fun start() {
        val dfuName = getDfuName()
        // A missing server version sends the user to goFailedBack without changing isUpdateNow.
        if (TextUtils.isEmpty(dfuName) || serverOTAPathVersion == null) {
            goFailedBack()
            return
        }
        // A false result from the device-type check stops here through goFailedBack, so no update
        // call is made.
        val isDNotUpdata = DiffNotUIFromDeviceTypeUtil.updateOTA(serverOTAPathVersion!!)
        if (isDNotUpdata) {
            ViewUtil.setDrawerLockMode(false)
            // Only the first picture path is sent; a null or empty array sends an empty string
            // instead.
            val picturePathArray = serverOTAPathVersion?.picturePathArray
            if (TextUtils.isEmpty(serverOTAPathVersion ?.apolloPath) && !TextUtils.isEmpty(serverOTAPathVersion ?.nordicPath))
            /**
             * 如果只更新nordic
             */
                pvOtaCall.update(dfuName,
                        serverOTAPathVersion ?.touchPanelPath,
                        serverOTAPathVersion ?.heartRatePath,
                        serverOTAPathVersion ?.freeScalePath,
                        if (picturePathArray != null && picturePathArray.isNotEmpty()) picturePathArray[0] else "",
                        "",
                        serverOTAPathVersion ?.nordicPath
                        , iUpdateProgressCallBack)
            else
                pvOtaCall.update(dfuName,
                        serverOTAPathVersion ?.touchPanelPath,
                        serverOTAPathVersion ?.heartRatePath,
                        serverOTAPathVersion ?.freeScalePath,
                        if (picturePathArray != null && picturePathArray.isNotEmpty()) picturePathArray[0] else "",
                        ""
                        , serverOTAPathVersion ?.nordicPath
                        , iUpdateProgressCallBack)
        } else {
            goFailedBack()
            return
        }
        // Set only after an update call was issued; the model image shown is the normal (success)
        // one while the transfer runs.
        isUpdateNow = true
        if (ChannelManager.getInstance().isEliteL28T) {
            isL28TSuccess()
        } else if (ChannelManager.getInstance().isEliteL38I) {
            isL38ISuccess()
        } else {
            isL42ASuccess()
        }
    }

    /**
     * Holds at most one watchdog; dispose() cancels it and nulls it so getTimeOutDisposable can
     * create a fresh one next time.
     */
    var timeOutDisable: Disposable? = null

    /**
     * Carries the one-second delayed start; finish() removes any pending run so start() cannot
     * fire after leaving.
     */
    private val startHandler = Handler()

    private fun dispose() {
        timeOutDisable?.dispose()
        timeOutDisable = null
    }

    /**
     * Cancels the watchdog and drops the keep-screen-on flag added in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** 超过15秒没收到升级结果时,提示升级失败 */
    private fun getTimeOutDisposable(): Disposable {
        // An existing watchdog is returned unchanged, so repeated starts do not stack timers.
        return if (timeOutDisable == null) {
            // interval emits every 15 seconds, but the handler calls dispose() on its first tick,
            // so it acts only once.
            Observable.interval(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(aLong: Long) {
                            LogUtil.e(TAG, "OTA超时了！！")
                            ToastUtil.showToast(context as Activity, R.string.ota_time_out)
                            isUpdateNow = false
                            if (ota_btn_start != null) ota_btn_start?.visibility = View.GONE
                            if (ota_ll_updating != null) ota_ll_updating?.visibility = View.GONE
                            if (ota_ll_success != null) ota_ll_success?.visibility = View.GONE
                            if (ota_ll_failed != null) ota_ll_failed?.visibility = View.VISIBLE
                            isUpdateNow = false
                            if (ChannelManager.getInstance().isEliteL38I) {
                                isL38IFail()
                            } else if (ChannelManager.getInstance().isEliteL28T) {
                                isL28TFail()
                            } else {
                                isL42AFail()
                            }
                            // After showing the failure it stops scanning and ends the OTA service
                            // so the stalled transfer does not continue in the background.
                            pvBluetoothScanCall.stopScan()
                            OtaManager.endService()
                            dispose()
                        }
                    })
        } else {
            timeOutDisable as Disposable
        }
    }

    /**
     * The start button splits on connection state; the success button leaves the screen; the
     * failure button resets to the start state.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ota_btn_start -> {
                /***
                 * 支持实际设备更新，以及重启重连状态下更新
                 */
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // With no Bluetooth adapter the tap does nothing.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled) {
                        // Connected device: wait one second, then call start(), show the updating
                        // panel and arm the watchdog.
                        if (PBluetooth.isConnect()) {
                            LogUtil.e(TAG, "蓝牙处于连接的状态，可以发送进入OTA的命令进入升级模式")
                            //发进入OTA的命令 再进行入蓝牙升级
                            val handler = startHandler
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    start()
                                    ota_btn_start?.visibility = View.GONE
                                    ota_ll_success?.visibility = View.GONE
                                    ota_ll_failed?.visibility = View.GONE
                                    ota_ll_updating?.visibility = View.VISIBLE
                                    timeOutDisable = getTimeOutDisposable()
                                }
                            }, 1000)
                        } else {
                            // Disconnected device: stop scanning, disconnect, end both the
                            // Bluetooth and OTA services, then send the update without the
                            // enter-update-mode step.
                            LogUtil.e(TAG, "蓝牙处于断开的状态，此时设备可能处于OTA模式，或者重启重连状态")
                            LogUtil.e(TAG, "直接进行OTA操作")
                            ota_pb_progress?.progress = 0
                            pvBluetoothScanCall.stopScan()
                            //断开连接
                            pvBluetoothCall.disConnect()
                            //关闭服务
                            pvBluetoothCall.endService()
                            //开启侧滑的使能
                            ViewUtil.setDrawerLockMode(false)
                            //结束OTA服务
                            OtaManager.endService()

                            val dfuName = getDfuName()
                            val picturePathArray = serverOTAPathVersion?.picturePathArray
                            // The direct update is issued only when the apollo path is empty and a
                            // nordic path is present.
                            if (TextUtils.isEmpty(serverOTAPathVersion ?.apolloPath) && !TextUtils.isEmpty(serverOTAPathVersion ?.nordicPath))
                            /**
                             * 如果只更新nordic
                             */
                                pvOtaCall.updateWithOutEnterMode(dfuName,
                                        serverOTAPathVersion ?.touchPanelPath,
                                        serverOTAPathVersion ?.heartRatePath,
                                        serverOTAPathVersion ?.freeScalePath,
                                        if (picturePathArray.orEmpty().isNotEmpty()) picturePathArray ?.get(0) else "",
                                        "",
                                        serverOTAPathVersion ?.nordicPath,
                                        iUpdateProgressCallBack)

                            // For L28T and L38I the updating image replaces the normal one; other
                            // models switch the single type image to the updating drawable.
                            isUpdateNow = true
                            if (ChannelManager.getInstance().isEliteL28T) {
                                ota_iv_38i?.visibility = View.GONE
                                ota_iv_38i_updating?.visibility = View.VISIBLE
                                ota_iv_38i_updating?.setImageResource(R.mipmap.ota_28i_success)
                            } else if (ChannelManager.getInstance().isEliteL38I) {
                                ota_iv_38i?.visibility = View.GONE
                                ota_iv_38i_updating?.visibility = View.VISIBLE
                                ota_iv_38i_updating?.setImageResource(R.drawable.ota_38i)
                            } else {
                                ota_iv_type?.setImageResource(R.drawable.ota_42a_updating)
                            }
                            isUpdateNow = true
                            ota_btn_start?.visibility = View.GONE
                            ota_ll_success?.visibility = View.GONE
                            ota_ll_failed?.visibility = View.GONE
                            ota_ll_updating?.visibility = View.VISIBLE
                            // Arms the 15-second watchdog for the direct path as well.
                            timeOutDisable = getTimeOutDisposable()
                        }
                    } else {
                        // Bluetooth is off: ask the system to enable it; the user has to tap start
                        // again afterwards.
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        context.startActivity(enableBtIntent)
                    }
                }
            }
            R.id.ota_btn_success -> finish()
            // Returns to the pre-update layout; if no device type is stored, the start button is
            // shown but the images keep their failure state.
            R.id.ota_btn_failed -> {
                ota_ll_updating?.visibility = View.GONE
                ota_ll_success?.visibility = View.GONE
                ota_ll_failed?.visibility = View.GONE
                ota_btn_start?.visibility = View.VISIBLE
                val deviceType = pvSpCall.getDeviceType() ?: return
                when (deviceType) {
                    "HR" -> {
                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.visibility = View.VISIBLE
                        ota_iv_38i?.setImageResource(R.drawable.ota_38i)
                    }
                    "LITE" -> {
                        ota_iv_type?.visibility = View.GONE
                        ota_iv_38i?.visibility = View.VISIBLE
                        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
                    }
                    "VIBE" -> {
                        ota_iv_38i?.visibility = View.GONE
                        ota_iv_type?.visibility = View.VISIBLE
                        ota_iv_type?.setImageResource(R.drawable.ota_iv_42a)

                    }
                }
            }
        }
    }

    var ota_iv_type: ImageView? = null
    var ota_btn_start: Button? = null
    var ota_iv_38i: ImageView? = null
    var ota_iv_38i_updating: ImageView? = null
    var ota_ll_updating: LinearLayout? = null

    var tv_ota_updating: TextView? = null
    var tv_ota_success: TextView? = null

    var ota_pb_progress: ProgressBar? = null
    var ota_ll_success: LinearLayout? = null
    var ota_btn_success: Button? = null
    var ota_ll_failed: LinearLayout? = null
    var ota_btn_failed: Button? = null

    /**
     * These helpers set the per-model result image: L28T and L38I switch the shared image view and
     * hide the updating one, other models only swap the single type image.
     */
    private fun isL28TFail() {
        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_failed)
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_38i_updating?.visibility = View.GONE
    }

    private fun isL28TSuccess() {
        ota_iv_38i?.setImageResource(R.mipmap.ota_28i_success)
        ota_iv_38i_updating?.visibility = View.GONE
        ota_iv_38i?.visibility = View.VISIBLE
    }

    private fun isL38IFail() {
        ota_iv_38i?.setImageResource(R.drawable.ota_38i_failed)
        ota_iv_38i?.visibility = View.VISIBLE
        ota_iv_38i_updating?.visibility = View.GONE
    }

    private fun isL38ISuccess() {
        ota_iv_38i?.setImageResource(R.drawable.ota_38i)
        ota_iv_38i_updating?.visibility = View.GONE
        ota_iv_38i?.visibility = View.VISIBLE
    }

    private fun isL42AFail() {
        ota_iv_type?.visibility = View.VISIBLE
        ota_iv_type?.setImageResource(R.drawable.ota_42a_failed)
    }

    private fun isL42ASuccess() {
        ota_iv_type?.visibility = View.VISIBLE
        ota_iv_type?.setImageResource(R.drawable.ota_iv_42a)
    }


    override fun getID(): String? {
        return ID.OTAUI
    }

    /**
     * Leaves the screen: stop scanning, close OTA, cancel the watchdog and any pending delayed
     * start, restore auto-connect and the screen timeout, pick the return screen from "from", then
     * remove this UI.
     */
    fun finish() {
        PBluetoothScan.stopScan()
        POta.onBluetoothClose()
        OtaManager.endService()
        dispose()
        startHandler.removeCallbacksAndMessages(null)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_START_AUTO_CONNECT))
        if (from == 0) {
            changeUI(MainUI::class.java, false)
        } else {
            changeUI(CommDeviceDetailUI::class.java, false)
        }
        from = -1
        deleteUI(OtaUI::class.java)
        // Unregistering is wrapped so that an object that is not registered does not stop the
        // exit.
        try {
            EventBus.getDefault().unregister(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns early when the watch check reports a connection; otherwise it only stops scanning
     * and does not change the visible panels.
     */
    fun goFailedBack() {
        val connected = ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)
        if (connected) return
        pvBluetoothScanCall.stopScan()
    }

    /**
     * While an update is running, back only shows a tip; otherwise it runs the full finish()
     * cleanup.
     */
    override fun goBack() {
        if (isUpdateNow) {
            ToastUtil.showToast(context as Activity, R.string.ota_tips)
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Log tag shared by every log call in this screen.
         */
        val TAG: String = OtaUI::class.java.simpleName
    }
}
