/*
 * Starts the app's main process. Any other process skips all set-up. The main process wires the
 * database, logging, Bluetooth, shared-preference, server, login/share and OTA modules, the image
 * loaders and the L38 remote-control listener in a fixed order, because later steps read values
 * that earlier ones set. A time-zone check clears the sport, sleep and heart-rate caches when the
 * offset has changed. The companion's static fields hold the context, the foreground flag and the
 * phone brand for other modules. Two EventBus handlers close all activities on request and pick
 * the device implementation once a watch reports which services it supports.
 */
package cn.selnorex.common

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import cn.selnorex.bluetooth.BluetoothAppContext
import cn.selnorex.bluetooth.BluetoothLeService
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.interfaces.BleBindStateListener
import cn.selnorex.bluetooth.mode.BleBindStateInfo
import cn.selnorex.bluetoothscan.BluetoothScanAppContext
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.AppFrontBackHelper
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.custom.BoxingGlideLoader
import cn.selnorex.db.DBAppContext
import cn.selnorex.ota.util.OtaAppContext
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.util.ServerAppContext
import cn.selnorex.server.util.SystemInfoUtil
import cn.selnorex.sp.SpAppContext
import cn.selnorex.sp.implement.MSP
import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareAppContext
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.application.BaseApplication
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.impl.NewL28TDevice
import com.selnorex.base.device.impl.NewL42ADevice
import com.selnorex.base.device.impl.OldL28TDevice
import com.selnorex.base.device.impl.OldL42ADevice
import com.bilibili.boxing.BoxingMediaLoader
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全局的实例入口，创建子module的时候，可以通过这个实例方便获取到context实例
 */
class GlobalApplication : BaseApplication() {

    companion object {

        /**
         * Assigned only in onCreate of the main process, after the process check; reading it
         * earlier, or in any other process, throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
            private set

        var application: Application? = null

        /**
         * 当前app，是否运行在前台
         */
        var onFront = true

        private var TAG = "GlobalApplication"

        /**
         * Starts as "LG" and is replaced by the phone brand about 100 ms after onCreate, so a
         * reader during that window sees the initial value.
         */
        var CURRENT_PHONE_MODE = "LG"

    }

    override fun onCreate() {
        super.onCreate()
        application = this
        Log.e("-GlobalApplication-", "----------------初始化啊----------------")
        // 根据进程名称初始化
        val processName = ToolUtil.getProcessName(android.os.Process.myPid())

        val packageName = packageName

        // A null or empty process name counts as the main process. Any process whose name differs
        // from the package name returns here, so companion fields such as context stay unset
        // there.
        if (!TextUtils.isEmpty(processName) && processName != packageName) {
            return
        }

        // 清空activity管理器
        PublicVar.allActivities.clear()

        // 配置自定义属性
        CustomConfig.setConfig(packageName)
        ViewUIConfig.setConfig()
        // Must be set before initBase, because DBAppContext.init and each module init in
        // initModule receive this context.
        context = applicationContext

        ViewTarget.setTagId(R.id.glide_tag)

        initBase()

        L38IRemoteControl.instance.init(this)

        BoxingMediaLoader.getInstance().init(BoxingGlideLoader())

        // 刷新时区时间问题
        handleTimeZoneOffSet()

        BluetoothLeService.isOpenCamera = false

        // Handler() with no looper binds to the calling thread, here the main thread, so the brand
        // lookup runs there after a 100 ms delay instead of during start-up.
        Handler().postDelayed(
            {
                val phoneInfo = SystemInfoUtil.getPhoneInfo(context)
                CURRENT_PHONE_MODE = phoneInfo?.phoneBrand!!
            },
            100
        )

        // 收集activity的生命周期
        ActivityLifecycle.initApplication(this)

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus rejects registering the same subscriber twice, so the isRegistered check
            // guards this call.
            EventBus.getDefault().register(this)
        }

        BluetoothManager.isOTANow = false

        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build()
        )

        // PSP.mac and PSP.deviceName are read on each call, so the bound device is always the
        // current one, not the one at startup.
        BluetoothLeService.mBleBindStateListener = object : BleBindStateListener {
            override fun getBondedInfo(): BleBindStateInfo {
                return BleBindStateInfo(PSP.mac, PSP.deviceName)
            }
        }

        ActivityMonitor.install(this)
    }

    // 刷新时区时间问题
    private fun handleTimeZoneOffSet() {
        // getOffset returns milliseconds for the current instant, including daylight saving;
        // dividing by 1000 gives seconds, e.g. UTC+8 gives 28800000 / 1000 = 28800.
        val offset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000).toLong()
        // A mismatch with the stored offset means the zone changed since the value was saved, so
        // cached sport, sleep and heart-rate rows are deleted and the new offset is stored; an
        // equal offset leaves the caches untouched.
        if (offset != PSP.timeOffSet) {
            Log.e("时区问题啊", "1.时区不对，开始清除缓存")
            // 切换时区的时候，需要清理数据库
            PDB.delAllSportCache()
            PDB.delAllSleep()
            PDB.delAllHeartRate()
            PSP.timeOffSet = offset
        } else {
            Log.e("时区问题啊", "2.时区正常")
        }
    }

    /**
     * Runs the module set-up first and then copies stored values into ServerVal, so PSP.token is
     * read only after initModule has set up the sp and presenter modules; the version name comes
     * from the package manager for this package.
     */
    private fun initBase() {
        // 数据库
        DBAppContext.init(context)

        // 初始化模块
        initModule()

        // 设置访问token
        ServerVal.setAccessToken(PSP.token)

        // 是否为正式服
        ServerVal.isRelease = java.lang.Boolean.parseBoolean("true")
        ServerVal.avatarPath = PublicConstant.PATH_TEMP_PHOTO

        Log.e(TAG, "ServerVal: " + ServerVal.isRelease)

        // 获取App的版本号
        val packageName = packageManager.getPackageInfo(packageName, 0).versionName
        PublicConstant.APP_VERSION = packageName
        ServerVal.appVersion = PublicConstant.APP_VERSION

        PPublicVar.setCustomType(CustomConfig.customType)

        // Keeps the companion's onFront flag in step with the app's foreground state for the life
        // of the process.
        AppFrontBackHelper().register(this, object : AppFrontBackHelper.OnAppStatusListener {
            override fun onFront() {
                onFront = true
            }

            override fun onBack() {
                onFront = false
            }
        })

    }

    private fun initModule() {
        // One flag from BuildVersionVal switches debug output for logging, Bluetooth and the
        // server module together.
        val isDebug = BuildVersionVal.getLogState()

        // 日志打印模块
        LogUtil.init(isDebug, isDebug)

        // 蓝牙模块
        BluetoothAppContext.init(context, isDebug)
        BluetoothScanAppContext.init(context)

        // sp模块
        SpAppContext.init(context, AppUtil.getStateSPMap(), AppUtil.getDefaultMap())

        // presenter模块
        PresenterAppContext.setContext(context)



        // server相关
        ServerAppContext.init(context, 70, "https://api.vendor.example/", "brandapp", isDebug)

        // 第三方登陆以及分享
        ThirdPartLoginShareAppContext.init(context)

        // OTA升级
        OtaAppContext.init(context)
    }

    /**
     * 处理EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo?) {
        // Runs on the main thread; a null event or an empty message type is dropped, and any type
        // other than close-activity is ignored.
        if (event == null || TextUtils.isEmpty(event.msgType)) {
            return
        }

        when (event.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_CLOSE_ACTIVITY -> PublicVar.clearAllActivities()
        }
    }

    /**
     * 处理EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: BluetoothMessage?) {
        // Uses the same guard as the handler above; only the remote-service support message is
        // handled, and any other Bluetooth message falls through.
        if (event == null || TextUtils.isEmpty(event.msgType)) {
            return
        }
        when (event.msgType) {
            BluetoothMessage.DEVICE_SUPPORT_REMOTE_SERVICE -> {
                // The stored device type decides which family is checked. The two checks are
                // independent, and a type that is neither leaves DeviceManager's current device
                // unchanged.
                val deviceType = MSP.INSTANCE.deviceType
                if (PublicConstant.isL28T(deviceType)) {
                    if (event.isSupportRemoteService) {
                        // For an L28T the event flag picks the implementation, e.g.
                        // isSupportRemoteService true installs NewL28TDevice and false installs
                        // OldL28TDevice.
                        DeviceManager.getInstance().customDevice = NewL28TDevice()
                    } else {
                        DeviceManager.getInstance().customDevice = OldL28TDevice()
                    }
                }
                if (PublicConstant.isL42A(deviceType)) {
                    // For an L42A the social-setting type is reset to 0 before the device is
                    // chosen, whichever service flag arrives.
                    Log.e(TAG, "event.isSupport1530Service :" + event.isSupport1530Service)
                    PSP.socialSettingType = 0 //1530服务将其置0
                    if (event.isSupport1530Service) {
                        DeviceManager.getInstance().customDevice = NewL42ADevice()
                    } else {
                        DeviceManager.getInstance().customDevice = OldL42ADevice()
                    }
                }
            }
        }
    }
}
