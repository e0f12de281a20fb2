/*
 * A started Android service that keeps the app in the foreground with a persistent notification,
 * forwards Bluetooth on/off and locale broadcasts to the presenter objects, and plays a looping
 * alarm with vibration when a find-phone request arrives. onCreate registers the stop receiver and
 * the EventBus subscription. onStartCommand captures the application context, posts the foreground
 * notification once per instance, then init registers the find-phone callback and the Bluetooth
 * receiver. The notification builder and stop PendingIntent stay in fields so the locale receiver
 * can rebuild the notification text. The MediaPlayer, Vibrator and isPlayRingFlag are shared by
 * playAlarm, play38IAlarm and stopVibratorAlarm, and onDestroy unregisters receivers and the
 * EventBus subscription and releases them.
 */
package cn.selnorex.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.NotifyRunnable
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.messagepush.server.NotificationReceiveService
import cn.selnorex.presenter.PPublicConstant
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.implement.POther
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.logic.WeatherLocation
import cn.selnorex.presenter.mode.L38ISocialInfo
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.R

/**
 * Started through the companion's startService with the application context; onBind returns null,
 * so clients cannot bind to it.
 */
class GlobalTask : Service() {

    /**
     * Fetched lazily on the first find-phone request and kept for later ones.
     */
    private var audioMgr: AudioManager? = null

    /**
     * Fetched lazily in startFindPhone and set back to null by stopVibratorAlarm, so each find
     * request fetches it again.
     */
    private var vibrator: Vibrator? = null

    /**
     * Created on the first start command with a main-looper handler; onDestroy calls its
     * onDestroy.
     */
    private var runnable: NotifyRunnable? = null

    /**
     * 播放铃声与震动，防止重复播放
     */
    private var isPlayRingFlag = false
    /**
     * Null until the first onStartCommand, so startForegroundNotify and registerBluetoothState
     * rely on that call order.
     */
    private var context: Context? = null
    /**
     * Kept so the locale receiver can update the title and text and re-post under the same
     * FOREGROUND_ID.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * Reused by the locale receiver when it re-adds the stop action button.
     */
    private var pendingIntentYes: PendingIntent? = null
    private var stopServiceReceiver: StopServiceReceiver? = null
    /**
     * Prevents repeated start commands from rebuilding the foreground notification; cleared in
     * onCreate and onDestroy.
     */
    private var isServiceStarted = false
    /**
     * Becomes true only if context was non-null at registration, otherwise the next start command
     * tries again.
     */
    private var isBluetoothStateRegistered = false

    private val pvBluetoothCall = PBluetooth
    private val pvOtaCall = POta
    private val pvBluetoothScanCall = PBluetoothScan
    private val pvOtherCall = POther
    private val pvSpCall = PSP
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Created during construction on the main thread, so it posts to the main looper; it only
     * carries the 8-second stop in play38IAlarm and is nulled in onDestroy.
     */
    private var mHandler: Handler? = Handler()

    /**
     * 闹铃类型,默认-1，即不响铃
     * 4:查找手机 1:38I提示
     */
    private var alarmType = -1


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG, "431--Service: onCreate  执行了 isServiceStarted: $isServiceStarted")
        BluetoothManager.checkBluetoothLeService()
        // onCreate runs once per instance, so each new instance starts unstarted until
        // onStartCommand flips the flag.
        isServiceStarted = false
        //7.0后处理应用被直接杀死，通知栏无法消除的处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && stopServiceReceiver == null) {
            stopServiceReceiver = StopServiceReceiver()
            registerReceiver(stopServiceReceiver, IntentFilter(DiffUIFromCustomTypeUtil.updateReceiverAction()))
        }
        // Subscribes the @Subscribe handlers below; onDestroy removes the subscription.
        setEventBus(true)
    }


    /**
     * 启动事件推送服务
     */
    private fun registerNotificationReceiveService() {
        try {
            if (DeviceUtil.checkAnswerPhonePermission(context)) {
                Log.e(TAG, "开启推送服务")
                // Disabling and immediately re-enabling the component, with DONT_KILL_APP so this
                // process survives, forces a component state change on every start command.
                packageManager.setComponentEnabledSetting(ComponentName(this, NotificationReceiveService::class.java), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                packageManager.setComponentEnabledSetting(ComponentName(this, NotificationReceiveService::class.java), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            }
        } catch (e: Exception) {
            // Failures are only logged, so onStartCommand continues.
            Log.e(TAG, "开启推送服务出现异常")
            e.printStackTrace()
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i(TAG, "431--Service: onStartCommand  执行了 isServiceStarted: $isServiceStarted")
        // The application context outlives the service and is also the context the Bluetooth
        // receiver is registered on and unregistered from.
        context = applicationContext
        if (runnable == null) {
            runnable = NotifyRunnable(context!!, Handler(Looper.getMainLooper()))
        }
        // Runs on every start command, not only the first.
        PresenterAppContext.init(context, PublicConstant.permissionArray)
        // Only the first start command per instance builds the foreground notification.
        if (!isServiceStarted) {
            isServiceStarted = true
            startForegroundNotify()
        }

        // init runs on every start command; registerBluetoothState guards itself, but the
        // find-phone callback is registered again each time.
        init(intent)
        registerNotificationReceiveService()
        // The default Service result is START_STICKY, so the system may recreate the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 设置service为前台service，并显示常驻通知栏
     */
    private fun startForegroundNotify() {
        //开启Service前台服务
        var pendingIntent: PendingIntent? = null
        var bluetoothAppOffpendingIntent: PendingIntent? = null
        // Channels exist only on API 26 and later; the channel id must match the one passed to the
        // builder below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = "Channel One_elite"
            val channel = NotificationChannel("cn.threeplus.selnorex.pedometer", name, NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        run {
            // context!! throws if this runs before onStartCommand has set context.
            context!!.apply {
                val notificationIntent = Intent(this, ThreePlusMainActivity::class.java)
                //从服务点进去加标识
                notificationIntent.putExtra("from_mainservice", true)
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)
                //点击停止
                val bundle1 = Bundle()
                bundle1.putInt("broadcast_key", 1)
                val intentBcYes = Intent()
                intentBcYes.action = DiffUIFromCustomTypeUtil.updateReceiverAction()
                intentBcYes.putExtras(bundle1)
                // This broadcast carries the action StopServiceReceiver listens for;
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
                // request code 12345.
                pendingIntentYes = PendingIntent.getBroadcast(this, 12345, intentBcYes, PendingIntent.FLAG_UPDATE_CURRENT)
                bluetoothAppOffpendingIntent = pendingIntentYes
                // setOngoing(true) keeps the notification from being swiped away, and the single
                // action button fires the stop broadcast.
                builder = NotificationCompat.Builder(this, "cn.threeplus.selnorex.pedometer")
                        .setContentTitle(this@GlobalTask.resources.getString(R.string.app_name))
                        .setTicker(this@GlobalTask.resources.getString(R.string.app_name))
                        .setContentText(AppUtil.updateAppName(this, cn.threeplus.selnorex.pedometer.R.string.s_app_is_running))
                        .setLargeIcon(BitmapFactory.decodeResource(this@GlobalTask.resources, DiffUIFromCustomTypeUtil.updateNotifyIcon()))
                        .setSmallIcon(cn.threeplus.selnorex.pedometer.R.mipmap.foreground_apk)
                        .setContentIntent(pendingIntent)
                        .addAction(cn.threeplus.selnorex.pedometer.R.mipmap.foreground_apk, AppUtil.updateAppName(this, cn.threeplus.selnorex.pedometer.R.string.s_stop_app_capital), bluetoothAppOffpendingIntent)
                        .setOngoing(true)
                        .setWhen(0)
                // A failure to enter the foreground is swallowed so the rest of onStartCommand
                // still runs.
                try {
                    //开启前台进程
                    startForeground(FOREGROUND_ID, builder?.build())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }

    /**
     * 查找手机的回调
     */
    private val iRemoteFindPhotoControl = object : IRemoteFindPhotoControl {
        override fun startFindPhone() {
            // Ignored unless the user is logged in and the saved device mac is connected.
            if (!pvSpCall.logInState || !BluetoothManager.isConnect(pvSpCall.mac)) {
                return
            }
            try {
                if (audioMgr == null) {
                    audioMgr = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                if (vibrator == null) {
                    vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                //获取最大音量
                val max = audioMgr?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                //设置媒体音量为最大
                audioMgr?.setStreamVolume(AudioManager.STREAM_MUSIC, max!!, AudioManager.FLAG_PLAY_SOUND)
                //将app移动到前台
                moveTaskToFront()
                // A single 1500 ms vibration, not a repeating pattern.
                vibrator?.vibrate(1500)
                // Must be set before playAlarm, which does nothing while alarmType is -1.
                alarmType = 4//默认处理为查找手机
                // Does nothing if a ring is already playing, so repeated requests do not stack
                // players.
                playAlarm()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun endFindPhone() {
            // Stops sound and vibration together; also called when Bluetooth turns off.
            stopVibratorAlarm()
        }
    }

    fun init(intent: Intent?) {
        LogUtil.i(TAG, "准备开启服务...")
        //开启自动监听服务
        PBluetooth.startService()
        registerBluetoothState()
        //注册手机查找操作的回调
        pvOtherCall.registerRemoteFindPhone(iRemoteFindPhotoControl)
        L38IRemoteControl.instance.registerRemoteFindPhone(iRemoteFindPhotoControl)
        ToolUtil.setDeviceTypeConfig(pvSpCall.deviceType)
    }


    private fun setEventBus(isOpen: Boolean) {
        CommonUtil.setEventBus(isOpen, this)
    }

    private fun registerBluetoothState() {
        // Keeps repeated start commands from registering the receiver twice.
        if (isBluetoothStateRegistered) return
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)//监听蓝牙的开关状态
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        // Priority only affects the order of ordered broadcasts.
        intentFilter.priority = 1000
        context?.registerReceiver(mGattUpdateReceiver, intentFilter)
        isBluetoothStateRegistered = context != null
    }

    private val mGattUpdateReceiver = object : BroadcastReceiver() {

        @SuppressLint("RestrictedApi")
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                //监听手机蓝牙开关状态
                if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                    when {
                        // On Bluetooth off: stop scanning, tell OTA, disconnect, stop any alarm,
                        // then notify the UI. Intermediate TURNING states match neither branch.
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF -> {
                            LogUtil.i(TAG, "蓝牙断开了")
                            pvBluetoothScanCall.stopScan()
                            pvOtaCall.onBluetoothClose()
                            pvBluetoothCall.disConnect()
                            //如果在播放闹钟时发现断开蓝牙，则关闭闹钟
                            iRemoteFindPhotoControl.endFindPhone()
                            EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF))
                        }
                        // The UI is told first, then the Bluetooth service restarts so it can
                        // reconnect.
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON -> {
                            EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_ON))
                            LogUtil.i(TAG, "蓝牙开启了")
                            pvBluetoothCall.startService()
                        }
                    }
                } else if (Intent.ACTION_LOCALE_CHANGED == action) {//监听语言切换广播
                    LogUtil.i(TAG, "语言切换了")
                    // builder is null until startForegroundNotify has run, in which case only the
                    // country and close steps happen.
                    if (builder != null) {
                        // setContentTitle returns the builder, so apply continues on it; strings
                        // are re-read from resources in the new locale.
                        builder?.setContentTitle(resources.getString(R.string.app_name))?.apply {
                            setTicker(resources.getString(R.string.app_name))
                            setContentText(AppUtil.updateAppName(context, cn.threeplus.selnorex.pedometer.R.string.s_app_is_running))
                        }
                        //通知栏重设
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            //清空之前的动作按钮
                            builder?.mActions?.clear()
                            //重新添加动作按钮
                            builder?.addAction(cn.threeplus.selnorex.pedometer.R.mipmap.foreground_apk, AppUtil.updateAppName(context, cn.threeplus.selnorex.pedometer.R.string.s_stop_app_capital), pendingIntentYes)
                        }
                        // Calling startForeground again with the same id replaces the visible
                        // notification.
                        startForeground(FOREGROUND_ID, builder?.build())
                    }
                    //重新设置国家列表
                    CountryOperator.clearCountryMap()
                    //通知关闭界面
                    val closeMessge = UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CLOSE_ACTIVITY)
                    EventBus.getDefault().post(closeMessge)
                }
            } catch (e: Exception) {
                // Any failure in either branch is swallowed so the receiver never throws.
                e.printStackTrace()
            }

        }
    }


    override fun onDestroy() {
        LogUtil.i(TAG, "----停止服务...")
        // Unsubscribing first keeps EventBus handlers from running during teardown.
        setEventBus(false)
        try {
            // Exceptions here, such as unregistering a receiver that was never registered, are
            // ignored.
            context?.unregisterReceiver(mGattUpdateReceiver)
            if (stopServiceReceiver != null) {
                unregisterReceiver(stopServiceReceiver)
                stopServiceReceiver = null
            }
        } catch (e: Exception) {
            //什么都不需要做
        }

        if (mHandler != null) {
            // Cancels a pending 8-second stop from play38IAlarm.
            mHandler?.removeCallbacksAndMessages(null)
        }
        // With the handler null, later play38IAlarm calls skip scheduling the timeout.
        mHandler = null
        if (runnable != null) {
            runnable?.onDestroy()
        }
        // Releases the player and cancels vibration so nothing keeps ringing after the service
        // ends.
        stopVibratorAlarm()
        isServiceStarted = false
        // true also removes the persistent notification.
        stopForeground(true)
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        LogUtil.i(TAG, "onTaskRemoved执行了...")
    }


    /*********************************================响应Event事件==================************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(callBackInfo: UIModuleCallBackInfo?) {
        // Null events or events with an empty type are ignored.
        if (callBackInfo == null || TextUtils.isEmpty(callBackInfo.msgType)) return
        when (callBackInfo.msgType) {
            // Logging out or unpairing stops any ringing alarm and clears the OTA flag.
            UIModuleCallBackInfo.MSG_TYPE_LOG_OUT, UIModuleCallBackInfo.MSG_TYPE_UN_PAIR -> {
                //退出登录或解绑
                stopVibratorAlarm()
                UIModuleCallBackInfo.isCanOTANow = false
            }
            UIModuleCallBackInfo.MSG_TYPE_CLOSE_FOREGROUND_SERVER -> {  //调用退出程序，关闭所有现存的Activity
                val manager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // From Lollipop, every task of this app is finished and removed; older versions
                // fall back to the app's own activity list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val appTasks = manager.appTasks
                    for (task in appTasks) {
                        task.finishAndRemoveTask()
                    }
                } else {
                    PublicVar.clearAllActivities()
                }
                // stopSelf leads to onDestroy, which removes the notification and receivers.
                stopSelf()//停止服务
            }
            // Only logged.
            UIModuleCallBackInfo.MSG_TYPE_GOOGLE_EXPERIENCE -> {
                LogUtil.i(TAG, "谷歌商店评分")
            }
            // No action is taken for this type.
            UIModuleCallBackInfo.MSG_TYPE_TOKEN_EXPIRED -> { //Token 失效

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: BluetoothMessage?) {
        if (msg == null || TextUtils.isEmpty(msg.msgType)) return
        when (msg.msgType) {
            // Scanning stops once the GATT services of the connected device are found.
            BluetoothMessage.ACTION_GATT_DISCOVERED -> {
                pvBluetoothScanCall.stopScan()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onL38ISocialInfoReceived(socialInfo: L38ISocialInfo?) {
        if (socialInfo == null) return
        LogUtil.i(TAG, "发送38I社交消息")
        // Unknown types give an empty name, and then nothing is sent.
        val appNameByType = AppUtil.getAppNameByType(this, socialInfo.socialType)
        if (TextUtils.isEmpty(appNameByType)) return
        // The text joins title and content with a colon, so title "News" and content "Hello"
        // becomes "News:Hello"; it goes to the saved device mac.
        PBluetooth.sendSocial(appNameByType, socialInfo.title + ":" + socialInfo.content, socialInfo.dateTime, 2, socialInfo.socialCount, 5, pvSpCall.mac)
    }


    /**
     * 检测app是否处于后台，如果后台，则将app移动到前台
     */
    private fun moveTaskToFront() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans up to 100 tasks; on current Android versions only this app's own tasks are
        // returned.
        val runningTasks = am.getRunningTasks(100)
        for (runningTaskInfo in runningTasks) {
            val rootActivity = runningTaskInfo.topActivity
            val pName = rootActivity?.packageName
            //如果app位于后台,将app从后台切换到前台
            if (pName == packageName) {
                LogUtil.i(TAG, "app在后台,移到前台...")
                am.moveTaskToFront(runningTaskInfo.id, 0)
                return
            }
        }
        // Reached only when no task of this package was found.
        LogUtil.i(TAG, "在前台，不需要。。。")
    }


    /**
     * 播放闹铃
     */
    private fun playAlarm() {
        try {
            // Skips while a ring is already playing or no alarm type is set.
            if (!isPlayRingFlag && alarmType != -1) {
                LogUtil.i(TAG, "准备播放铃声")
                initMedia()
                // Loops until stopVibratorAlarm stops it.
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
                isPlayRingFlag = true
                // The dialog appears only if an activity is currently tracked; its OK button stops
                // the alarm.
                val activity: Activity? = ActivityLifecycle.getActivity()
                if (activity != null) {
                    DialogUtil.showFindPhoneDialog(activity, -1, cn.threeplus.selnorex.pedometer.R.string.s_otherfunction_close_ring, cn.threeplus.selnorex.pedometer.R.string.s_ok_capital, cn.threeplus.selnorex.pedometer.R.string.s_cancel, false,
                            object : DialogUtil.DialogOkCallBack {
                                override fun onClickOK() {
                                    stopVibratorAlarm()
                                }
                            }, null)
                }
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "播放音乐异常...")
            // On a failure with type 4 it retries once with type 1; if that also fails, alarmType
            // is 1, so the stack trace is printed and recursion ends.
            if (alarmType == 4) {
                alarmType = 1
                playAlarm()
            } else {
                e.printStackTrace()
            }
        }
    }

    /**
     * 播放38I提示的最大时间--8s
     */
    private val MAX_38I_PLAY_TIMES = 8000L

    /**
     * 播放38I提示铃声
     */
    private fun play38IAlarm() {
        try {
            if (alarmType != -1) {
                LogUtil.i(TAG, "准备播放铃声")
                // Unlike playAlarm, this ignores isPlayRingFlag: it stops and releases any current
                // sound first, so each call restarts with a fresh player.
                stopVibratorAlarm()
                initMedia()
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
                isPlayRingFlag = true
                if (mHandler != null) {
                    // Removing earlier callbacks gives each call a full 8 seconds from its own
                    // start.
                    mHandler?.removeCallbacksAndMessages(null)
                    mHandler?.postDelayed(object : Runnable {
                        override fun run() {
                            stopVibratorAlarm()
                        }
                    }, MAX_38I_PLAY_TIMES)
                }
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "播放音乐异常...")
            if (alarmType == 4) {
                alarmType = 1
                // Same single fallback as playAlarm: 4 becomes 1, and a second failure ends with a
                // stack trace.
                play38IAlarm()
            } else {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化媒体播放器(音频声音播放,初始化闹钟)
     */
    private fun initMedia() {
        // A player is created only when none exists; stopVibratorAlarm releases and nulls it, so
        // the next alarm creates a new one.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, cn.threeplus.selnorex.pedometer.R.raw.beep)
        }
        // STREAM_MUSIC is the stream whose volume startFindPhone raises.
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * 停止铃声和震动
     */
    private fun stopVibratorAlarm() {
        // Can be called repeatedly; with nothing playing only the flag is reset.
        isPlayRingFlag = false//重置铃声播放标志位
        if (mediaPlayer != null) {
            mediaPlayer?.isLooping = false
            mediaPlayer?.stop()
            // After release the player cannot be reused, hence it is set to null.
            mediaPlayer?.release()
            mediaPlayer = null
        }
        if (vibrator != null) {
            vibrator?.cancel()
            // Nulled so the next find request fetches the vibrator again.
            vibrator = null
        }
    }

    /**
     * 接收定位信息并保存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun obtainGPSLocation(locationInfo: LocationInfo) {
        LogUtil.i(TAG, "obtainGPSLocation--WeatherLocation--收到消息...locationInfo: $locationInfo,isAutoWeather: ${pvSpCall.isAutoWeather}")
        // The location is kept unless both longitude and latitude equal the reset sentinel; one
        // value differing is enough, e.g. a sentinel longitude with any other latitude is still
        // saved.
        if (locationInfo.longitude != PPublicConstant.RESET_LOCATION_LAT_LNG ||
                locationInfo.latitude != PPublicConstant.RESET_LOCATION_LAT_LNG) {
            PPublicVar.locationInfo = locationInfo
        }

    }

    /**
     * 设置是否需要自动请求天气
     */
    private fun resetWeatherLocation(isAuto: Boolean) {
        if (isAuto) {
            val lifeCycle = WeatherLocation.instance.isLocationAlive()
            // From stopped, the location is started and resumed; from paused, only resumed; other
            // states are left as they are.
            if (lifeCycle == WeatherLocation.LIFE_ON_STOP) {
                LogUtil.i(TAG, "WeatherLocation--onStop -> onStart")
                WeatherLocation.instance.onStart()
                WeatherLocation.instance.onResume()
            } else if (lifeCycle == WeatherLocation.LIFE_ON_PAUSE) {
                LogUtil.i(TAG, "WeatherLocation--onPause -> onResume")
                WeatherLocation.instance.onResume()
            }
        } else {
            LogUtil.i(TAG, "WeatherLocation----onPause")
            // When automatic weather is off, location updates are paused.
            WeatherLocation.instance.onPause()
        }
    }


    companion object {

        /**
         * Every startForeground call uses this id, so the locale update replaces the same
         * notification.
         */
        val FOREGROUND_ID = 0x1234

        private val TAG = GlobalTask::class.java.simpleName

        /**
         * Set on the start intent; neither onStartCommand nor init reads it.
         */
        val START_ACTION = "ACTION_START_GOBAL_TASK"

        /**
         * Uses the application context so the caller's context is not held.
         */
        fun startService(ctx: Context) {
            val intent = Intent(ctx.applicationContext, GlobalTask::class.java)
            intent.action = START_ACTION
            ctx.applicationContext.startService(intent)
        }

        /**
         * Stopping the service triggers onDestroy, which removes the notification and
         * registrations.
         */
        fun stopService(ctx: Context) {
            ctx.applicationContext.stopService(Intent(ctx.applicationContext, GlobalTask::class.java))
        }
    }
}
