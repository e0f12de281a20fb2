/*
 * Runs the app's home screen: it builds its view through MainUIHolder, starts the data downloads
 * and the notification-access check, and picks a device implementation from the stored device
 * type. It keeps steps, calories, distance, sport time, sleep and goals on screen. A sync runs
 * from initData through autoSync to startSync and startBluetooth. That path either asks a
 * connected device for battery, goals and activity, or scans to connect, and shows a spinner
 * capped at SYNC_TIME_OUT seconds. EventBus handlers receive the results, stop the spinner and
 * re-read stored data with refreshData off the main thread. MainUIDisposableManager callbacks
 * drive the periodic notification check, auto sync and the heart rate, battery and connection
 * display; its subscriptions end on activity destroy, token expiry, unpair and device reset.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.ThreePlusMainActivity
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.PermissionUtils
import cn.selnorex.common.view.ui.threeplus.ui.commenu.ComMenuDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuFindFriendUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuLeaderNewUI
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.BandManager
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.SyncUserInfoToDevice
import cn.selnorex.common.view.ui.threeplus.ui.detail.SportDataDetailUI
import cn.selnorex.common.view.ui.threeplus.ui.detail.SportDetailActivity
import cn.selnorex.common.view.ui.threeplus.ui.downmanager.DownDataManager
import cn.selnorex.common.view.ui.threeplus.ui.home.holder.MainUIHolder
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.HearRateDetailUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL28TOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL42AOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.OtaUI
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.logic.HeartRateSyncManager
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.presenter.logic.tzhelp.HeartRateDataLog
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.BluetoothUtils
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.impl.L38IDevice
import com.selnorex.base.device.impl.NewL28TDevice
import com.selnorex.base.device.impl.NewL42ADevice
import com.selnorex.base.device.impl.OldL28TDevice
import com.selnorex.base.device.impl.OldL42ADevice

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * init and initData rely on mMainUIHolder, which is created only in getBaseRootLayout; until then
 * every holder call here is skipped by the safe calls.
 */
class MainUI(context: Context) : BaseUI(context) {

    companion object {
        /**
         * Tag used for every log line written by this screen.
         */
        const val TAG = "主界面"
    }

    var datas = arrayListOf<CommBeans.L38ITimeFormatBeans>()//设备数据

    /**
     * Both timestamps are set to the current time by the first refreshData and then kept. A value
     * of zero or less means not yet set; the sport timestamp is passed to ToolUtil.returnSportDB.
     */
    var lastQuerySportDataTime: Long = 0
    var lastQuerySleepDataTime: Long = 0

    /**
     * Created in init, which also sets its listener; torn down by onDisable on activity destroy
     * and by reSetDisposable on token expiry, unpair or device reset.
     */
    var mMainUIDisposableManager: MainUIDisposableManager? = null
    var mMainUIHolder: MainUIHolder? = null

    //首次加载状态
    var firstConnect = false //首次连接状态
    /**
     * Guards the once-per-instance startup in init (download event, access token, DownDataManager,
     * HeartRateDataLog), so re-running init does not repeat it.
     */
    var firstLoad = false  //首次加载

    /**
     * In seconds; startAnim multiplies it by 1000, so 60 gives a 60000 ms spinner timeout.
     */
    val SYNC_TIME_OUT = 60

    /**
     * The holder is created here, so this must run before init can attach click listeners to its
     * views.
     */
    override fun getBaseRootLayout(): ViewGroup? {
        mMainUIHolder = MainUIHolder(getContext())
        return mMainUIHolder?.getMiddleView()
    }


    override fun getID(): String? {
        return ID.MAINUI
    }

    override fun getLayoutId(): Int {
        // No layout resource is used; the root view comes from getBaseRootLayout.
        return -1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        // Registers this screen on EventBus so the @Subscribe handlers below receive events.
        setEventBus(true)
        try {
            // Resets BandManager state; a failure is only printed so the rest of init still runs.
            BandManager.onDestory() //重置

        } catch (e: Exception) {
            e.printStackTrace()
        }
        //初始化控件
        mMainUIHolder?.initOnClickListener(this)

        //创建消息订阅管理类
        mMainUIDisposableManager = MainUIDisposableManager()

        //检查推送监听的开启状态
        try {
            // Opens the system notification-listener settings when some activity can handle that
            // intent and this package is not yet enabled. If PackageManager is null, the !! throws
            // and the catch swallows it.
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            val packageManager = GlobalApplication.context?.packageManager
            val notificationEnabled = isNotificationEnabled()
            if (packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.size > 0 && !notificationEnabled) {
                //如果用户的系统中有对应的程序能够响应这个intent，则调用startActivity来启动这个Activity
                getContext().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The manager calls these back on its subscriptions; each callback first returns early if
        // the host activity is finishing.
        mMainUIDisposableManager?.mListener = (object : MainUIDisposableManager.OnMainUIDisposableListener {
            override fun onCheckNotifySubscribe() {
                try {
                    //检查推送监听的开启状态
                    val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    val packageManager = GlobalApplication.context?.packageManager
                    val notificationEnabled = isNotificationEnabled()
                    // Unlike the check in init, once access is enabled this stops the periodic
                    // check. If no activity resolves the intent, nothing happens and the check
                    // keeps running.
                    if (packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.size > 0) {
                        if (!notificationEnabled) {
                            //如果用户的系统中有对应的程序能够响应这个intent，则调用startActivity来启动这个Activity
                            getContext().startActivity(intent)
                        } else {
                            mMainUIDisposableManager?.stopCheckNotify()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAutoSyncSubscribe() {
                if (isActivityFinishing()) {
                    return
                }
                // Auto sync runs only when the stored switch is on; the !! throws if getPvSpCall
                // returns null.
                if (getPvSpCall()?.getAutoSyncSwitch()!!) {
                    autoSync()
                }
            }

            override fun onConnectSubscribe() {
                if (isActivityFinishing()) {
                    return
                }
                var deviceType = getPvSpCall()?.getDeviceType()!!
                // L28T device types do not show the real-time heart rate; all other types refresh
                // it on every tick.
                if (!PublicConstant.isL28T(deviceType)) {   //l28t不设置心跳
                    val realTimeHeartRateValue = getPvBluetoothCall().getRealTimeHeartRateValue()
                    mMainUIHolder?.setHeart(realTimeHeartRateValue.toString())
                }
                val isConnect = getPvBluetoothCall()!!.isConnect()
                // The connection label is picked from isConnect and shown with the stored battery
                // level for the current device type.
                val connectState = getContext()?.getString(if (isConnect) R.string.s_connect else R.string.s_nb_disconnected)
                val power = getPvSpCall()!!.getBatteryPower()
                if (mMainUIHolder != null) {
                    mMainUIHolder?.setBatteryAndConnectState(getPvSpCall().getDeviceType(), power, connectState!!)
                }
            }

            override fun onReConnectSubscribe() {

            }
        })
        if (datas.size > 0) {
            datas.clear()
        }
        // firstLoad is set before the work, so a second init skips this block even if the first
        // run threw part way.
        if (!firstLoad) {
            firstLoad = true
            EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_DOWNLOAD_DATA))
            // Falls back to the stored token when ServerVal has none; initData repeats this check.
            if (TextUtils.isEmpty(ServerVal.getAccessToken())) {
                ServerVal.setAccessToken(getPvSpCall().getToken())
            }

            //修改为都下载数据
            DownDataManager.getInstance().startAll()
            HeartRateDataLog.INSTANCE.init(true)
        }

        //时区改变
        TimeZoneChangeHelper.getInstance().startMonitor(GlobalApplication.context)
    }

    /**
     * 判断通知是否开启
     *
     * @return true 开启, false 未开启
     */
    private fun isNotificationEnabled(): Boolean {
        // Reads the secure setting that lists enabled notification listeners and does a substring
        // match on this package name; a missing setting (null) counts as disabled.
        val pkgName = getContext().packageName
        val flat = Settings.Secure.getString(getContext().contentResolver, "enabled_notification_listeners")
        return flat != null && flat.contains(pkgName)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 906 is the request code used when onClick starts SportDetailActivity. Only result codes
        // 0 or 1 restart a sync; RESULT_OK (-1) does not.
        if (requestCode == 906 && (resultCode == 1 || resultCode == 0)) {
            startSync(true)
        }
    }

    override fun onClick(v: View) {
        if (bundle == null) {
            bundle = Bundle()
        }

        when (v.id) {
            // Each data tile puts a "type" into the shared bundle: step 0, calories 1, distance 2,
            // activity 3, sleep 10. In BUG_FRAGMENT_PHONE_MODE the detail opens as
            // SportDetailActivity for result 906; otherwise SportDataDetailUI replaces this UI in
            // place.
            R.id.main_new_ll_content_step -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("type", 0)
                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                    getBundle()?.putInt("type", 0)
                    val intent = Intent(getActivity(), SportDetailActivity::class.java)
                    intent.putExtras(getBundle())
                    getActivity().startActivityForResult(intent, 906)
                } else {
                    getUIManager()?.changeUI(SportDataDetailUI::class.java, getBundle(), false)
                }
            }
            R.id.main_new_ll_content_dis -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("type", 2)
                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                    val intent = Intent(getActivity(), SportDetailActivity::class.java)
                    intent.putExtras(getBundle())
                    getActivity().startActivityForResult(intent, 906)
                } else {
                    getUIManager()?.changeUI(SportDataDetailUI::class.java, getBundle(), false)
                }
            }
            R.id.main_new_ll_content_cal -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("type", 1)

                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                    val intent = Intent(getActivity(), SportDetailActivity::class.java)
                    intent.putExtras(getBundle())
                    getActivity().startActivityForResult(intent, 906)
                } else {
                    getUIManager()?.changeUI(SportDataDetailUI::class.java, getBundle(), false)
                }
            }
            R.id.main_new_ll_content_activity -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("type", 3)
                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                    val intent = Intent(getActivity(), SportDetailActivity::class.java)
                    intent.putExtras(getBundle())
                    getActivity().startActivityForResult(intent, 906)
                } else {
                    getUIManager()?.changeUI(SportDataDetailUI::class.java, getBundle(), false)
                }
            }
            R.id.main_new_ll_content_sleep -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("type", 10)
                if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                    val intent = Intent(getActivity(), SportDetailActivity::class.java)
                    intent.putExtras(getBundle())
                    getActivity().startActivityForResult(intent, 906)
                } else {
                    getUIManager()?.changeUI(SportDataDetailUI::class.java, getBundle(), false)
                }
            }
            R.id.main_new_ll_addFriend -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("from", 1)
                getUIManager()?.changeUI(CommenuFindFriendUI::class.java, getBundle(), false)
            }
            // The bundle is shared across clicks, so keys put by earlier clicks, such as type or
            // from, are still in it.
            R.id.main_new_ll_leader_board -> {
                getUIManager()?.changeUI(CommenuLeaderNewUI::class.java, getBundle(), false)
            }
            R.id.main_new_ll_right_content_heart_rate -> {
                // Opens heart rate details without a bundle.
                getUIManager()?.changeUI(HearRateDetailUI::class.java, false)
            }

            R.id.main_new_ibn_menu -> {
                mMainUIHolder?.openDrawer()
            }
            // Subscribes to connection updates before the sync so reconnects are tracked during
            // it.
            R.id.main_new_ibn_sync -> {
                initHeartDataListener()
                startSync(true)
            }
            R.id.main_new_ll_l28t, R.id.main_new_ll_l42a, R.id.main_new_ll_l38i -> {
                getUIManager()?.changeUI(ComMenuDeviceUI::class.java, false)
            }
            // Firmware update needs a connected device and stored battery of at least 30, so 29
            // shows the low-power toast and 30 proceeds. The OTA screen is picked by channel: new
            // L28T, then new L42A, otherwise the generic OtaUI.
            R.id.main_new_tv_update -> {   //有更新
                if (!getPvBluetoothCall().isConnect()) {
                    ToastUtil.showToast(getContext() as Activity, R.string.cdd_devices_disconnect)
                    return
                }
                if (getPvSpCall()!!.getBatteryPower() < 30) {
                    ToastUtil.showToast(getContext() as Activity, cn.threeplus.selnorex.pedometer.R.string.s_power_low)
                    return
                }
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                getBundle()?.putInt("from", 0)
                val isEliteNewL28T = ChannelManager.getInstance().isEliteNewL28T()
                if (isEliteNewL28T) {
                    getUIManager()?.changeUI(NL28TOtaUI::class.java, getBundle(), false)
                } else if (ChannelManager.getInstance().isEliteNewL42A()) {
                    getUIManager()?.changeUI(NL42AOtaUI::class.java, getBundle(), false)
                } else {
                    getUIManager()?.changeUI(OtaUI::class.java, getBundle(), false)
                }
            }

        }
    }

    override fun initData() {
        BleConnectHandler.INSTANCE.setIsAllowConnected(true)
        // isRequestPermission starts true and is cleared here, so the permission prompt is shown
        // at most once per instance.
        if (isRequestPermission) {
            isRequestPermission = false
            PermissionUtils.INSTANCE.showRequestPermission(getContext())
        }
        mMainUIHolder?.initView(getPvSpCall()?.getDeviceType()!!)
        // Chooses the device implementation from the stored type. For VIBE, a watch ID containing
        // "L42P" gives NewL42ADevice, otherwise OldL42ADevice. For HR it is L38IDevice. For LITE,
        // product code "L28T+_3PLUS" gives NewL28TDevice, otherwise OldL28TDevice. Any other type
        // sets no device and no heart data listener.
        when (getPvSpCall()?.getDeviceType()) {
            "VIBE" -> {
                DeviceConfig.setConfig("VIBE")
                initHeartDataListener()
                DeviceManager.getInstance().setCustomDevice(if (getPvSpCall().getWatchID().contains("L42P")) NewL42ADevice() else OldL42ADevice())
            }
            "HR" -> {
                DeviceConfig.setConfig("HR")
                initHeartDataListener()
                DeviceManager.getInstance().setCustomDevice(L38IDevice())
            }
            "LITE" -> {
                initHeartDataListener()
                DeviceConfig.setConfig("LITE")
                if ("L28T+_3PLUS" == getPvSpCall().getProductCode()) {
                    DeviceManager.getInstance().setCustomDevice(NewL28TDevice())
                } else {
                    DeviceManager.getInstance().setCustomDevice(OldL28TDevice())
                }
            }
        }
        mMainUIHolder?.initMenu()

        setEventBus(true)
        //服务器设备绑定信息同步
        if (!getPvSpCall()?.getDeviceBondState()!!) {
            Log.e(TAG, "尚未将设备绑定信息同步至服务器")
            getPvServerCall().pair(getPvServerCallback())
        } else {
            Log.e(TAG, "设备绑定信息已同步至服务器")
        }
        refreshGoal()
        refreshData()
        if (TextUtils.isEmpty(ServerVal.getAccessToken())) {
            ServerVal.setAccessToken(getPvSpCall().getToken())
        }
        Log.e(TAG, "ServerVal.accessToken set = ${!TextUtils.isEmpty(ServerVal.getAccessToken())}")
        // Runs on every initData, so each return to this screen may start a sync or a scan.
        autoSync()
        if (!firstConnect) {
            getPvBluetoothCall()?.isConnect()!!
            firstConnect = true
        }
    }

    var isRequestPermission = true
    /**
     * 自动同步
     */
    private fun autoSync() {
        // When connected and a sync command is already queued, only the spinner starts. When
        // connected with nothing queued, a sync starts. When disconnected, a scan-connect starts
        // only if Bluetooth is on; otherwise nothing happens.
        if (getPvBluetoothCall().isConnect()) {
            if (getPvBluetoothCall().checkContainSyncCommand()) {
                LogUtil.i(TAG, "处于同步中")
                startAnim()
            } else {
                startSync(true)
            }
        } else {
            if (BluetoothUtils.isBluetoothEnabled()) {
                PBluetooth.connectByScan()
            }
        }
    }

    /**
     * 更新目标
     */
    private fun refreshGoal() {

        // Reads the five stored goals and pushes them to the view; this is skipped before the
        // holder exists.
        if (mMainUIHolder != null) {
            val readStepGoal = getPvSpCall()!!.getStepGoal()
            val readCalGoal = getPvSpCall()!!.getCaloriesGoal()
            val readDisGoal = getPvSpCall()!!.getDistanceGoal()
            val readSleepGoal = getPvSpCall()!!.getSleepGoal()
            val readSportTimeGoal = getPvSpCall()!!.getSportTimeGoal()
            mMainUIHolder?.refreshGoalView(readStepGoal, readCalGoal, readDisGoal, readSleepGoal, readSportTimeGoal)
        }
    }

    /**
     * Only PAIR results are handled; success stores the bond flag so initData stops re-pairing.
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.PAIR -> {
                Log.e(TAG, "成功将设备绑定信息同步至服务器")
                getPvSpCall()?.setDeviceBondState(true)
            }
            else -> {
            }
        }
    }

    /**
     * A PAIR failure stores false so the pairing is retried on the next initData.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            PVServerCallback.RequestType.PAIR -> {
                Log.e(TAG, "设备绑定信息同步至服务器失败")
                getPvSpCall()?.setDeviceBondState(false)
            }
            else -> {
            }
        }
    }

    private fun onDisable() {
        mMainUIDisposableManager?.onDestory()
    }

    /**
     * Subscriptions are disposed before the base class tears down.
     */
    override fun onActivityDestroy() {
        onDisable()
        super.onActivityDestroy()
    }

    override fun goBack() {
        // Back closes the drawer if it is open; otherwise it sends the user to the home screen
        // instead of finishing the activity.
        if (mMainUIHolder?.isDrawerOpen() == true) {
            mMainUIHolder?.closeDrawer()
        } else {
            val home = Intent()
            with(home) {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_HOME)
                getContext().startActivity(home)
            }
        }
    }

    /**
     * 开始连接蓝牙
     */
    private fun initHeartDataListener() {
        // A main-looper handler is set only when none exists, then the connection subscription
        // starts.
        if (getHandler() == null) {
            setHandler(Handler(Looper.getMainLooper()))
        }
        mMainUIDisposableManager?.subscribeBleConnectDisposable()
    }

    private fun isActivityFinishing(): Boolean {
        // The cast assumes the context is an Activity; any other context throws
        // ClassCastException.
        if ((getContext() as Activity).isFinishing) {
            return true
        }
        return false
    }


    /**
     * 启动同步
     *
     * @param isAutoSync
     */
    private fun startSync(isAutoSync: Boolean) {
        // The location-permission and GPS checks apply only when the device is disconnected,
        // because a scan may follow. Without permission the sync is dropped without any message.
        if (!getPvBluetoothCall().isConnect()) {
            if (!DeviceUtil.checkGPSPermission(getContext())) {
                LogUtil.e(TAG, "没有位置权限，不能往下执行了")
                return
            }
            AppUtil.checkGPSStatus(getContext(), true, true)
        }
        startBluetooth(isAutoSync)
    }

    /**
     * 同步蓝牙
     */
    private fun startBluetooth(isAuto: Boolean) {
        // If checkBluetoothSync passes and a sync is already queued, only a toast is shown.
        // Otherwise battery, goals (when the device supports the read-set protocol) and activity
        // are requested, and the spinner starts. If the check fails, a scan-connect starts and the
        // spinner still runs.
        if (ActivityUtil.checkBluetoothSync(getContext(), isAuto, getPvBluetoothCall())) {
            if (getPvBluetoothCall().checkContainSyncCommand()) {
                LogUtil.i(TAG, "处于同步中")
                ViewUtil.showToast(getContext(), R.string.s_syncing_back)
            } else {
                getPvBluetoothCall()?.getBatteryPower(getPvBluetoothCallback(), getPvSpCall()?.getMAC())
                if (DeviceManager.getInstance().getCustomDevice().isSupportReadSetProtocol()) {
                    getPvBluetoothCall().getGoal(getPvBluetoothCallback())
                }
                // The activity request and the spinner need a non-null callback; without one only
                // battery and goal requests go out.
                getPvBluetoothCallback()?.let {
                    DiffNotUIFromDeviceTypeUtil.updateActivityOrder(getPvBluetoothCall(), getPvBluetoothCallback()!!)
                    startAnim()
                }
            }
        } else {
            getPvBluetoothCall()?.connectByScan()
            startAnim()
        }
    }


    /**
     * GET_GOAL_SETTING answers the getGoal request sent in startBluetooth; the refreshed goals are
     * redrawn.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        super.onBluetoothSuccess(bluetoothCommandType)
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_GOAL_SETTING -> {
                refreshGoal()
            }
            else -> {
            }
        }
    }

    /**
     * 开始动画
     */
    private fun startAnim() {
        // 60 seconds become 60000 ms for the holder's spinner.
        mMainUIHolder?.startAnim(SYNC_TIME_OUT * 1000)
    }


    /**
     * Delivered on the main thread; events are dropped while the activity is finishing or when the
     * type is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo?) {
        LogUtil.i(TAG, "----接收到消息---- ${event?.msgType}")
        if (isActivityFinishing()) {
            return
        }
        if (event == null || TextUtils.isEmpty(event.msgType)) {
            return
        }
        when (event.msgType) {
            // On Bluetooth off the update hint is hidden and the sync managers are marked
            // finished, so a later sync is not seen as still running.
            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                mMainUIHolder?.setNewVersionViewSate(View.GONE)
                //蓝牙断开--停止同步
                val isEliteL28T = ChannelManager.getInstance().isEliteL28T()
                if (isEliteL28T) {
                    HeartRateSyncManager.INSTANCE.setSyncState(HeartRateSyncManager.STATE_SYNC_FINISH)
                }
                SyncUserInfoToDevice.INSTANCE.setSyncState(SyncUserInfoToDevice.STATE_SYNC_FINISH)
            }
            UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET -> { //UI线程-显示重置
                LogUtil.i(TAG, "设备已经重置，需要重新绑定，请跳转到绑定界面")
                showReset()
            }

            // Stores the OTA path and version carried in the event and allows OTA now; the update
            // hint is shown.
            UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION -> {   //UI线程-有新的固件可用(注意：新的版本信息在event里面)
                LogUtil.i(TAG, "ActivityUI : 新的固件可用")
                mMainUIHolder?.setNewVersionViewSate(View.VISIBLE)
                ToolUtil.setPublicOTAPathAndVersion(event)
                UIModuleCallBackInfo.isCanOTANow = true
            }

            UIModuleCallBackInfo.MSG_TYPE_START_AUTO_CONNECT -> {  //OTA开始，自动重连
                LogUtil.e(TAG, "OTA开始，打开自动重连机制")
                this.initHeartDataListener()
            }
            UIModuleCallBackInfo.MSG_TYPE_UPDATE_SUCCESS -> {     //UI线程-固件升级成功--隐藏
                mMainUIHolder?.setNewVersionViewSate(View.GONE)
            }
            UIModuleCallBackInfo.MST_TYPE_UPDATE_UI -> {
                LogUtil.i(TAG, "ActivityUI : 更新UI")
            }
            // Token expiry and unpair both drop subscriptions and disconnect; the token view
            // appears only when hosted by ThreePlusMainActivity.
            UIModuleCallBackInfo.MSG_TYPE_TOKEN_EXPIRED, UIModuleCallBackInfo.MSG_TYPE_ACTION_UNPAIR -> {//token过期--退出登录
                reSetDisposable()
                if (getContext() is ThreePlusMainActivity) {
                    (getContext() as ThreePlusMainActivity).showToken()
                }
            }
            UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT -> {
                LogUtil.e(TAG, "OTA开始或者一直连接不上设备，取消自动重连机制")
            }
            // End of a full sync: stop the spinner, redraw goals and data, then post
            // MSG_UPLOAD_DATA to start the upload.
            UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS -> { // 同步成功转圈停止
                LogUtil.i(TAG, "ActivityUI : 所有同步流程都完成!!!")
                mMainUIHolder?.clearAnimation()
                refreshGoal()
                refreshData()
                EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_UPLOAD_DATA))//通知开启上传

            }
            UIModuleCallBackInfo.MSG_TYPE_SYNC_SUCCESS -> {
                LogUtil.i(TAG, "ActivityUI : 整点同步成功")
            }
            UIModuleCallBackInfo.MSG_TYPE_UPDATE_CURR_MONTH_DATA -> {
                LogUtil.i(TAG, "ActivityUI : 更新当月数据")
            }
            // Sport or sleep updates both re-read stored data through refreshData.
            UIModuleCallBackInfo.MSG_TYPE_UPDATE_SPORT_DATA, UIModuleCallBackInfo.MSG_TYPE_UPDATE_SLEEP_DATA -> {
                LogUtil.i(TAG, "ActivityUI : 更新运动/睡眠数据")
                refreshData()
            }

            UIModuleCallBackInfo.MSG_PERMIT_START_DOWNLOAD_DATA -> {
                LogUtil.i(TAG, "ActivityUI : 更新运动/睡眠数据")
            }
        }
    }

    /**
     * Disposes the manager's subscriptions and disconnects the stored MAC.
     */
    private fun reSetDisposable() {
        mMainUIDisposableManager?.onDestory()
        BluetoothManager.disConnect(getPvSpCall().getMAC())
    }

    /**
     * Unregisters from EventBus first so no further events reach this screen; the host must be
     * ThreePlusMainActivity or the cast throws.
     */
    @Synchronized
    fun showReset() {
        setEventBus(false)
        LogUtil.i(TAG, "设备主动重置了，需要重新绑定")
        reSetDisposable()

        (getContext() as ThreePlusMainActivity).showResetView()
    }

    @SuppressLint("CheckResult")
    private fun refreshData() {
        // Each timestamp is taken on the first call only and reused by later refreshes.
        if (lastQuerySportDataTime <= 0) {
            lastQuerySportDataTime = System.currentTimeMillis()
        }
        if (lastQuerySleepDataTime <= 0) {
            lastQuerySleepDataTime = System.currentTimeMillis()
        }
        // The calendar is taken on the caller's thread at the current time. The map runs on
        // Schedulers.single, and the locals it writes are read in subscribe on the main thread
        // after it completes.
        val calendar = Calendar.getInstance()

        val unit = getPvSpCall()!!.getUnit()
        var stepValue = 0
        var calValue = 0
        var disValue = 0.0
        var timeValue = 0
        var sleepValue: String = "0.0"
        var totalSleep = "0.00"

        Flowable.just(true)
                .map {
                    val dayData = ToolUtil.returnSportDB(getPvSpCall(), getPvDbCall(), calendar, lastQuerySportDataTime)
                    stepValue = dayData.step
                    calValue = dayData.calories
                    // Old L28T derives distance from steps through DataHelp; others use the stored
                    // distance. Both are divided by 1000.0, so 2500 becomes 2.5.
                    disValue = if (ChannelManager.getInstance().isEliteOldL28T()) {  //L28T根据步数换算距离
                        DataHelp.getL28TDistanceValue(stepValue) / 1000.0
                    } else {
                        dayData.distance / 1000.0
                    }
                    timeValue = dayData.sportTime
                    val daySleepData = arrayListOf<SleepDB>()
                    val retDayData = TZDataHelper.INSTANCE.getDaySleepDataEx(calendar, pvDbCall, pvSpCall)
                    // A null result makes the !! throw, which reaches the error consumer: the
                    // stack trace is printed and the view is not updated.
                    daySleepData.addAll(retDayData!!)

                    //计算睡眠数据
                    if (ChannelManager.getInstance().isEliteNewL42A()) {
                        totalSleep = ActivityUtil.returnTotalSleep(daySleepData)
                    } else {

                        totalSleep = ActivityUtil.returnTotalSleep(daySleepData)
                    }
                    sleepValue = totalSleep.toString()

                    LogUtil.e(TAG, "睡眠时间 = $totalSleep")
                    true
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After the view update, the step total is checked against the goal.
                    mMainUIHolder?.refreshActivityDataView(stepValue, calValue, disValue, timeValue, sleepValue, totalSleep, unit)
                    apptentiveJude(stepValue)
                }, { e ->
                    e.printStackTrace()
                })
    }

    private fun apptentiveJude(step: Int) {
        // Fires when steps meet or pass the goal; for example, goal 8000 with 8000 steps triggers
        // it. This runs on every refresh.
        if (step >= getPvSpCall().getStepGoal()) {
            ApptentiveManager.reachStepGoal(getContext())
        }
    }

    /**
     * Handles plain string broadcasts on the main thread; null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: String?) {
        if (msg == null) {
            return
        }
        when (msg) {

            BluetoothMessage.CONNECTED -> {
                // Handler() binds to the main looper here because of ThreadMode.MAIN; the sync
                // starts 2 seconds after connection.
                val handler = Handler()
                handler.postDelayed({ startSync(true) }, 2000)
            }
            BluetoothMessage.ACTION_GATT_DISCONNECTED -> {
                mMainUIHolder?.setNewVersionViewSate(View.GONE)
            }
            else -> {}
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusBluetooth(msg: BluetoothMessage?) {
        if (msg == null) {
            return
        }
        when (msg.msgType) {
            // Two seconds after GATT connects, the network OTA check is started.
            BluetoothMessage.ACTION_GATT_CONNECTED -> {
                val handler = Handler()
                handler.postDelayed({
                    NetOTA.INSTANCE.checkInit()
                }, 2000)
            }
            BluetoothMessage.ACTION_GATT_DISCONNECTED -> {

                mMainUIHolder?.setNewVersionViewSate(View.GONE)
                // Passes the disconnect on to whichever UI is current, which may be another
                // screen.
                uiManager?.currentUI?.onBluetoothDisconnected()
            }
        }
    }

}
