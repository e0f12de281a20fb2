/*
 * Hosts the app's screens in a single activity. On creation it sets a first-register flag,
 * configures device type, database name and OTA state from preferences, starts services, picks the
 * first screen from the saved login and device state, and registers on EventBus. Screens are
 * swapped through uiManager, and lifecycle, back, activity-result and permission callbacks are
 * forwarded to the current screen. When GATT connects, a device check may post a reset message,
 * which this same activity receives on the main thread and answers by unpairing and showing a
 * reset dialog; a token-expired message logs the user out instead. On destroy it stops services
 * and, one second later, kills the process if no activity is still active.
 */
package cn.selnorex.common

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils

import cn.selnorex.bluetooth.BluetoothLeService
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.threeplus.ui.RegistUI
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.home.ResetDialogView
import cn.selnorex.common.view.ui.threeplus.ui.home.TokenDialogView
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP

import com.selnorex.base.channel.ChannelManager
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.ApptentiveConfiguration
import com.apptentive.android.sdk.ApptentiveLog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

class ThreePlusMainActivity : BaseActivity() {
    /**
     * Holds the extras the launching intent carries under BUNDLE_WELCOME_RESULT, passed unchanged
     * to the first screen; it is null when the intent has none.
     */
    private var bundle: Bundle? = null
    private val pvSpCall = PSP
    /**
     * Handed to PBluetooth.checkInit and PBluetooth.getUID when GATT connects. Both failure
     * callbacks are empty, so only a success can trigger a reset. It posts MSG_TYPE_DEVICE_RESET
     * instead of calling showResetView, so the reset is handled in onCallBackHandle on the main
     * thread.
     */
    private var pvBluetoothCallback: PVBluetoothCallback = object : PVBluetoothCallback {
        override fun onFail(mac: String?, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?) {}
        override fun onFail(mac: String?, errorCode: Int, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?) {}
        override fun onSuccess(
            objects: Array<Any>?,
            len: Int,
            dataType: Int,
            mac: String?,
            bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?
        ) {
            // The channel flags choose the test: isEliteNewL42A reads the per-MAC initFlag, while
            // isEliteL38I or isEliteOldL42A reads the stored uid. Any other channel does nothing.
            if (ChannelManager.getInstance().isEliteNewL42A) {
                // A MAC with no known bluetooth state ends the callback without posting anything.
                val bluetoothVar = PBluetooth.getBluetoothVarByMAC(mac) ?: return
                if (!bluetoothVar.initFlag) {
                    LogUtil.e(TAG, "该设备已经进行重置的操作了，需要进行解绑并重新绑定的操作")
                    EventBus.getDefault().post(
                        UIModuleCallBackInfo(
                            UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET
                        )
                    )
                }
            } else if (ChannelManager.getInstance().isEliteL38I || ChannelManager.getInstance().isEliteOldL42A) {
                val uid = PSP.uid
                LogUtil.e(TAG, "获取UID成功 UID = $uid")
                // The test uses the stored PSP.uid, not the objects payload; for example, uid 0
                // posts the reset message and uid 5 does not.
                if (uid <= 0) {
                    LogUtil.e(TAG, "该设备已经进行重置的操作了，需要进行解绑并重新绑定的操作")
                    EventBus.getDefault().post(
                        UIModuleCallBackInfo(
                            UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(baseRootView)
        // Both managers are initialised before init(), because initView calls uiManager.changeUI.
        uiManager?.init(this)
        titleManager?.init(this)
        CommonUtil.enterUIInit(this, false)
        init()
    }

    /**
     * 初始化
     */
    fun init() {
        // Set to true on every creation of this activity.
        pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, true)
        bundle = intent.getBundleExtra(PublicConstant.BUNDLE_WELCOME_RESULT)
        //赋初始值
        startInitConfig()
        //注册EventBus
        CommonUtil.setEventBus(true, this)
        // EventBus is registered above before these services start, so messages they post from
        // then on can reach the subscribers below.
        GlobalTask.startService(this)
        PBluetooth.startService()
        PBluetooth.clearSendCommand()
        // This is the only call shown, so the first screen always comes from the isShowAnimation
        // branch.
        initView(true)
        DeviceUtil.checkNotificationPermission(this)
        //initApptentiveSDK
        val appApptentiveConfiguration =
            ApptentiveConfiguration("YOUR_APPTENTIVE_APP_KEY", "YOUR_APPTENTIVE_APP_SIGNATURE")
                .setLogLevel(ApptentiveLog.Level.DEBUG)
        Apptentive.register(GlobalApplication.application, appApptentiveConfiguration)
    }

    /**
     * 选择展示界面
     */
    private fun initView(isShowAnimation: Boolean) {
        // With no uiManager, no screen is shown at all.
        if (uiManager != null) {
            val selectUI: Class<out BaseUI?>
            if (isShowAnimation) {
                // The checks run in this order: no accountID gives FirstInComeUI, and being logged
                // out also gives FirstInComeUI. Non-empty deviceName and watchID give MainUI.
                // Otherwise device selection is shown; for example, logged in with a deviceName
                // but an empty watchID leads to SelectDeviceUI.
                selectUI =
                    if (pvSpCall.accountID == null) {
                        FirstInComeUI::class.java
                    } else {
                        var mCurrentMac = pvSpCall.deviceName
                        LogUtil.e(TAG, "mCurrentMac =  $mCurrentMac")
                        val isHaveLogin = pvSpCall.logInState
                        if (!isHaveLogin) {
                            FirstInComeUI::class.java
                        } else {
                            if (!TextUtils.isEmpty(mCurrentMac) && !TextUtils.isEmpty(pvSpCall.watchID)) {
                                MainUI::class.java
                            } else {
                                //清除蓝牙
                                mCurrentMac = pvSpCall.mac
                                // The disconnect uses the stored mac, not the deviceName logged
                                // above, and the mac is then cleared.
                                BluetoothManager.disConnect(mCurrentMac)
                                pvSpCall.mac = ""
                                SelectDeviceUI::class.java
                            }
                        }
                    }
            } else {
                val isHaveLogin = pvSpCall.logInState
                selectUI = if (pvSpCall.accountID == null) {
                    FirstInComeUI::class.java
                } else if (!isHaveLogin) {
                    FirstInComeUI::class.java
                } else {
                    FirstInComeUI::class.java
                }
            }
            // The welcome bundle goes to whichever screen was chosen.
            uiManager?.changeUI(selectUI, bundle, true)
        }
    }

    override fun onStart() {
        super.onStart()
        uiManager?.onActivityStart()
    }

    /**
     * 初始化值
     */
    private fun startInitConfig() {
        // Called from init() before EventBus registration and before any service starts.
        var deviceType = pvSpCall.deviceType
        ToolUtil.setDeviceTypeConfig(deviceType)
        ToolUtil.setDatabaseName(pvSpCall)
        DiffUIFromCustomTypeUtil.isUpdateOTAInit(pvSpCall)
    }

    /**
     * 重写停止方法
     */
    override fun onStop() {
        super.onStop()
        uiManager?.onActivityStop()
    }

    /**
     * 清空资源等
     */
    override fun onDestroy() {
        // Cleared here and set again in onResume.
        isActivites = false
        //取消注册EventBus
        CommonUtil.setEventBus(false, this)
        uiManager?.onActivityDestroy()
        titleManager?.onDestroy()
        super.onDestroy()
        // peek may return null, in which case there is no dialog to dismiss.
        TokenDialogView.peek(this)?.dissmiss()
        ResetDialogView.peek(this)?.dissmiss()
        PBluetoothScan.stopScan()
        killProcessIfN()
    }

    /**
     * 结束app
     */
    private fun killProcessIfN() {
        PBluetooth.disConnect()
        GlobalTask.stopService(this)
        PBluetooth.endService()
        val handler = Handler(Looper.getMainLooper())
        // The check runs 1000 ms later on the main looper. The process is killed only when
        // ActivityMonitor is installed and reports no active activity; if another activity of the
        // app is active by then, the process stays.
        handler.postDelayed(Runnable {
            if (ActivityMonitor.isInstalled() && !ActivityMonitor.hasActiveActivities()) {
                Process.killProcess(Process.myPid())
            }
        }, 1000)
    }

    /**
     * EventBus方式的回调
     *
     * @param messageInfo 消息类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(messageInfo: UIModuleCallBackInfo?) {
        // A null message or an empty msgType is ignored.
        if (messageInfo == null || TextUtils.isEmpty(messageInfo.msgType)) {
            return
        }
        when (messageInfo.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_TOKEN_EXPIRED -> showToken()

            // This unregisters the activity, so no later message, including token expiry or device
            // reset, is handled until it is created again.
            UIModuleCallBackInfo.MSG_TYPE_CLOSE_FOREGROUND_SERVER -> CommonUtil.setEventBus(false, this)

            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                val currentUi = uiManager?.currentUI
                currentUi?.onBluetoothOff()
            }

            // This is the message that pvBluetoothCallback posts after a reset check.
            UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET -> {
                LogUtil.i("主界面", "设备已经重置，需要重新绑定，请跳转到绑定界面")
                //发送到服务器，进行解绑操作
                showResetView()
            }
        }
    }

    /**
     * 设备已经重置，需要重新绑定，请跳转到绑定界面
     */
    @Synchronized
    fun showResetView() {
        // unPair gets a null callback, so its result is not observed. Clearing mac, deviceName and
        // watchID makes a later initView skip MainUI and reach SelectDeviceUI.
        PServer.unPair(null)
        pvSpCall.mac = ""
        pvSpCall.deviceName = ""
        pvSpCall.watchID = ""
        ResetDialogView.getInstance(this).show(this)
    }

    /**
     * 显示Token超期界面并跳转
     */
    @Synchronized
    fun showToken() {
        LogUtil.i("主界面", "Token有问题，重新登录")
        // The dialog is skipped when the login or register screen is already showing; the logout
        // steps below still run.
        if (currentUI?.javaClass !== FirstInComeUI::class.java && currentUI?.javaClass !== RegistUI::class.java) {
            TokenDialogView.getInstance(this).show(this)
        }
        // After this, further token, reset and bluetooth messages are not delivered to this
        // activity.
        CommonUtil.setEventBus(false, this)
        PSP.token = ""
        pvSpCall.logInState = false
        // The mac is read before AppUtil.existAccount runs, and is used to disconnect only if it
        // is non-empty.
        val mac = MSP.INSTANCE.mac
        AppUtil.existAccount(PDB, pvSpCall)
        if (!TextUtils.isEmpty(mac)) {
            MBluetooth.disConnect(mac)
        }
        // For a third-party login the accountID is also cleared, so initView later takes the
        // no-account branch.
        if (pvSpCall.thirdPartLogin) {
            pvSpCall.accountID = ""
        }
        uiManager?.changeUI(FirstInComeUI::class.java, false)
    }

    /**
     * 蓝牙消息的回调
     *
     * @param bluetoothMessage 蓝牙的消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBluetoothMessage(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) {
            return
        }
        when (bluetoothMessage.msgType) {
            BluetoothMessage.ACTION_GATT_CONNECTED -> {
                //L42检查是否进行了初始化配置
                if (ChannelManager.getInstance().isEliteNewL42A) {
                    // The check targets the mac stored in preferences at the moment of connection.
                    PBluetooth.checkInit(pvBluetoothCallback, pvSpCall.mac)
                } else if (ChannelManager.getInstance().isEliteL38I || ChannelManager.getInstance().isEliteOldL42A) {
                    PBluetooth.getUID(pvBluetoothCallback, 2, pvSpCall.mac)
                }
            }

            BluetoothMessage.ACTION_GATT_DISCONNECTED -> {
                // The disconnect is forwarded to the current screen, if there is one.
                val currentUi = uiManager?.currentUI
                currentUi?.onBluetoothDisconnected()

                LogUtil.w(TAG, BluetoothLeService.ConnectionChangeState + " 断连")
            }

            // A connection exception is only logged; the current screen is not told.
            BluetoothMessage.ACTION_GATT_DISCONNECTED_EXCEPTION -> LogUtil.w(
                TAG,
                BluetoothLeService.ConnectionChangeState + " 连接异常"
            )

            else -> {}
        }
    }

    /**
     * 重写回调方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The current screen sees the result before super does.
        if (uiManager?.currentUI != null) {
            uiManager?.currentUI?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 重写回退按键
     */
    override fun onBackPressed() {
        // Back is handled by the current screen; the activity finishes only when no screen exists.
        if (uiManager?.currentUI != null) {
            uiManager?.currentUI?.goBack()
        } else {
            finish()
        }
    }

    /**
     * 重写onPause方法
     */
    override fun onPause() {
        super.onPause()
        // Set to false while paused and back to true in onResume.
        PublicVar.isShowToast = false
        uiManager?.onActivityPause()
    }

    /**
     * 重写onResume方法
     */
    override fun onResume() {
        // Set before super.onResume, matching the reset in onDestroy.
        isActivites = true
        super.onResume()
        PublicVar.isShowToast = true
        uiManager?.onActivityResume()
    }

    companion object {
        val TAG: String = ThreePlusMainActivity::class.java.name

        /**
         * Shared by every instance of this activity; it starts true.
         */
        var isActivites: Boolean = true
    }


    /**
     * 权限请求结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // EasyPermissions also dispatches the result to this activity. Only granted permissions
        // are forwarded, in request order; for example, [A, B] with results [GRANTED, DENIED]
        // passes [A]. If none were granted, onPermissionsGranted is not called.
        permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }.takeIf { it.isNotEmpty() }?.let { currentUI?.onPermissionsGranted(requestCode, it) }
    }
}
