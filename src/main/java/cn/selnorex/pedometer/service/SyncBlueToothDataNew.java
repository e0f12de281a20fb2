/*
 * Runs one Bluetooth sync session with a band as a started service. onCreate connects to the band,
 * first scanning by name when no MAC is stored, and sends BindStart; onSuccess then drives a chain
 * in which each reply's command code picks the next commands to queue. Along the way it writes
 * goals, today's display totals, versions and battery to AppConfig and PublicData, hands sport,
 * sleep and heart records to background save tasks, and broadcasts sleep-mode, finished and
 * destroyed actions. Static flags keep a second session from starting while one is live or past
 * its date-time step, and a 60-second handler message stops a stalled session.
 */
package cn.selnorex.pedometer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import apps.utils.AppConfig;
import apps.utils.FindMacAddressManager;
import apps.utils.PublicData;

import cn.selnorex.bluetooth.util.DeviceConnectState38I42A;
import cn.selnorex.pedometer.asynctask.DBSaveHeartRateDataTask;
import cn.selnorex.pedometer.asynctask.DBSaveSleepCachesDataTask;
import cn.selnorex.pedometer.asynctask.DBSaveSleepDataTask;
import cn.selnorex.pedometer.asynctask.DBSaveSportDataTask;
import cn.selnorex.pedometer.bean.UpdateState;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.protocol.AboutSetting.BatteryPower;
import cn.selnorex.pedometer.protocol.AboutSetting.DateTime;
import cn.selnorex.pedometer.protocol.AboutSetting.DeviceVersion;
import cn.selnorex.pedometer.protocol.AboutSportSleep.DeviceDisplaySportSleep;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetHeartData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSleepData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSportData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GoalsSetting;
import cn.selnorex.pedometer.protocol.AboutSportSleep.SportSleepMode;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalHeartCount;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalSportSleepCount;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.AboutState.SwitchSetting;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives every command's success or failure through IResultCallback, because the service passes
 * itself as the callback to each command it builds.
 */
@Instrumented
public class SyncBlueToothDataNew extends Service implements IResultCallback {
    public final static String ACTION_HEART_DATA_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_HEART_DATA_AVAILABLE";
    public final static String ACTION_SYNC_FINISHED = "cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_FINISHED";
    public final static String ACTION_SYNC_DESTROY = "cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_DESTROY";
    /**
     * Broadcast from the handler after the sport/sleep-mode branch: ON when
     * GlobalVar.sportSleepMode is 1, OFF for any other value.
     */
    public final static String CURRENT_SLEEP_MODE_ON = "cn.selnorex.pedometer.service.CURRENT_SLEEP_MODE_ON";
    public final static String CURRENT_SLEEP_MODE_OFF = "cn.selnorex.pedometer.service.CURRENT_SLEEP_MODE_OFF";

    /**
     * Handler message codes: CANCEL starts the upload service, the two sleep-mode codes broadcast
     * the matching action, and UNFINISH_CLOSE is the timeout that stops the service.
     */
    private static final int CANCEL = 9999;
    private static final int SLEEP_MODE_OFF = 100;
    private static final int SLEEP_MODE_ON = 111;
    private static final int UNFINISH_CLOSE = 1111;
    private static final String TAG = SyncBlueToothDataNew.class.getName();
    /**
     * Read from AppConfig at start and used only in the log line of the -109 branch.
     */
    private static String mUid = "";
    /**
     * Static, so it outlives a single instance: isCreate blocks a second pass through initService
     * until onDestroy clears it.
     */
    private static boolean isCreate = false;
    /**
     * Lets the date-time command go out once when both the code 83 and code 85 branches run;
     * cleared at start, in the code 3 branch and on destroy.
     */
    private static boolean isSetTimeBefore = false;
    /**
     * Set when the date-time command is sent and cleared only in onDestroy; while it is true, a
     * new instance's initService returns without syncing.
     */
    public static boolean isSyncFinish = false;
    private DBService dbService;

    /**
     * Reused queue for the display, sport and sleep request batch; it is cleared before each fill
     * so earlier commands are not resent.
     */
    private LinkedList<Leaf> mLeafs = new LinkedList<>();
    /**
     * Watchdog delay: 60 * 1000 = 60000 ms after start, UNFINISH_CLOSE stops the service unless a
     * branch removes it first.
     */
    private static final long TIME_PERIOD = 60 * 1000;
    /**
     * Start time in ms; the code 4 branch logs the elapsed time from it.
     */
    private long synTime = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SLEEP_MODE_OFF:
                    sendBroadcast(new Intent(CURRENT_SLEEP_MODE_OFF));
                    break;

                case SLEEP_MODE_ON:
                    sendBroadcast(new Intent(CURRENT_SLEEP_MODE_ON));
                    break;

                case CANCEL:
                    // Reached through getEnd; if starting the upload service throws, the error is
                    // only printed and the sync goes on.
                    Intent mIntent = new Intent(getApplicationContext(), UploadDataService.class);
                    try {
                        startService(mIntent);
                        Log.e("TAG", "Android startService");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case UNFINISH_CLOSE:
                    Logger.d(TAG, "同步超时，自动结束当前Service");
                    // Reached only if no branch removed the watchdog within TIME_PERIOD; onDestroy
                    // then resets the static flags.
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    /**
     * Synchronized and guarded by the static flags so only one session starts at a time; an early
     * return schedules no watchdog and sends nothing.
     */
    private synchronized void initService() {
        if (isCreate) {
            Logger.d(TAG, "同步服务已经创建！");
            return;
        }
        if (isSyncFinish) {
            Logger.d(TAG, "上一次的同步流程还没有走完，所以不重新开始同步");
            return;
        }
        isCreate = true;
        synTime = System.currentTimeMillis();
        mUid = AppConfig.getUID();
        PublicData.isSynningSportData = true;
        dbService = new DBService(this);
        isSetTimeBefore = false;
        // Drops any pending handler messages before arming the timeout, so only this session's
        // watchdog is live.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(UNFINISH_CLOSE, TIME_PERIOD);
        synTime = System.currentTimeMillis();
        Logger.d(TAG, "同步开始");

        // With no stored MAC the band is found by scanning for a name built from the part of the
        // stored device name after '#', so that name must contain '#'. For example, a stored name
        // containing 38I and ending in #7 scans for HR #7. The first tag matched wins, and a name
        // with none of 28T, 38I or 42A leaves the scan name unchanged.
        if (AppConfig.getMacAddress().equals(AppConfig.NO_MAC)) {
            String deviceName = AppConfig.getDeviceName();
            Logger.d("重绑-流程", "deviceName = " + deviceName);
            String substring = deviceName.split("#")[1];
            Logger.d("重绑-流程", "id = " + substring);
            if (deviceName.contains("28T")) {
                FindMacAddressManager.INSTANCE.setBluetoothName("BASIC#" + substring);
            } else if (deviceName.contains("38I")) {
                FindMacAddressManager.INSTANCE.setBluetoothName("HR #" + substring);
            } else if (deviceName.contains("42A")) {
                FindMacAddressManager.INSTANCE.setBluetoothName("VIBE #" + substring);
            }
            FindMacAddressManager.INSTANCE.startScan();
            // When the manager invokes reConnect, it calls connectDevice, joining the path used
            // when a MAC is already stored.
            FindMacAddressManager.INSTANCE.setConnect(connect);
        } else {
            Logger.d("重绑-流程", "忽略所有条件，直接进行重连");
            connectDevice();
        }
    }

    private FindMacAddressManager.ReConnect connect = new FindMacAddressManager.ReConnect() {
        @Override
        public void reConnect() {
            connectDevice();
        }
    };

    /**
     * Connects by the stored MAC only when BluetoothLeL38IService reports no connection, then
     * always queues BindStart, the first command of the session, whose result returns to onSuccess
     * or onFaild.
     */
    private void connectDevice() {
        if(!BluetoothLeL38IService.isConnected){
            BluetoothUtil.getInstance().connectByNewMAC(AppConfig.getMacAddress());
        }
        BluetoothUtil.getInstance().send(new BindStart(this, 1, (byte) 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The upload service starts later through the handler, the shared syncing flag clears and
     * ACTION_SYNC_FINISHED is broadcast; whether the service then stops is left to the caller.
     */
    private void getEnd() {
        mHandler.sendEmptyMessage(CANCEL);
        PublicData.isSynningSportData = false;
        Intent syncSuccess = new Intent(SyncBlueToothDataNew.ACTION_SYNC_FINISHED);
        sendBroadcast(syncSuccess);
    }

    /**
     * Sends five goal values, then the switch and sport/sleep-mode commands, as one batch in a
     * local list kept apart from the mLeafs field; the -112 branch then sets the flag so later
     * syncs read goals instead.
     */
    private void setSwitchState() {
        LinkedList<Leaf> mLeafs = new LinkedList<>();
        mLeafs.addLast(new GoalsSetting(this, 4, (byte) 0, 100, (byte) 1));
        mLeafs.addLast(new GoalsSetting(this, 4, (byte) 1, 1200, (byte) 1));
        mLeafs.addLast(new GoalsSetting(this, 4, (byte) 2, 5, (byte) 1));
        mLeafs.addLast(new GoalsSetting(this, 4, (byte) 4, 60, (byte) 1));
        mLeafs.addLast(new GoalsSetting(this, 4, (byte) 3, 8, (byte) 1));
        mLeafs.addLast(new SwitchSetting(this, 1, 0));
        mLeafs.addLast(new SportSleepMode(this, 1, 0));
        BluetoothUtil.getInstance().send(mLeafs);
    }

    /**
     * Once the flag is set, the -109 branch chooses gotoReadDeviceGoal on every later sync.
     */
    private void setSwitchStateValue() {
        Logger.e("TAG", "目标设置成功！");
        AppConfig.setBandStateOthers(true);
    }

    @Override
    public void onSuccess(Leaf data) {
        switch (data.getCommandCode()) {
            case 8:
                // Stores the battery level, posts a connection-state event and asks for the device
                // version as the last read.
                AppConfig.setDeviceBattery(GlobalVar.batteryPower);
                EventBus.getDefault().post(new DeviceConnectState38I42A(2, "蓝牙断连"));
                Logger.d(TAG, "最后查版本号");
                BluetoothUtil.getInstance().send(new DeviceVersion(this, 1, 1));
                break;

            case 3:
                // Resetting the flag here lets a later session in the same process send the date
                // time again.
                setDeviceInfoSPValue();
                isSetTimeBefore = false;
                break;

            case 4:
                // getEnd runs before the battery and heart-count reads are queued, so the finished
                // broadcast and the upload start come before them.
                getEnd();
                Logger.i(TAG,"本次同步完毕,用时" + (System.currentTimeMillis() - synTime) + "毫秒!!!");
                Logger.d(TAG, "最后查电量");
                LinkedList<Leaf> leaf = new LinkedList<>();
                leaf.addLast(new BatteryPower(this, 1, 0));
                leaf.addLast(new TotalHeartCount(this, 1, 0));
                BluetoothUtil.getInstance().send(leaf);
                break;

            case 80:
                Logger.d(TAG, "直接开始同步了");
                // If any one of the five goals differs from GlobalVar, all five are copied into
                // AppConfig and an UpdateState event is posted; equal values change nothing.
                if (AppConfig.getSportGoal_Step() != GlobalVar.stepGoalsValue || AppConfig.getSportGoal_Sleep() != GlobalVar.sleepGoalsValue
                        || AppConfig.getSportGoal_Cal() != GlobalVar.calorieGoalsValue || AppConfig.getSportGoal_Act() != GlobalVar.stepTimeGoalsValue
                        || AppConfig.getSportGoal_Dis() != GlobalVar.distanceGoalsValue) {
                    AppConfig.setSportGoal_Step(GlobalVar.stepGoalsValue);
                    AppConfig.setSportGoal_Sleep(GlobalVar.sleepGoalsValue);
                    AppConfig.setSportGoal_Cal(GlobalVar.calorieGoalsValue);
                    AppConfig.setSportGoal_Act(GlobalVar.stepTimeGoalsValue);
                    AppConfig.setSportGoal_Dis(GlobalVar.distanceGoalsValue);
                    Logger.d(TAG, "更新本地目标值");
                    EventBus.getDefault().post(new UpdateState(4, "更新目标值"));

                } else {
                    Logger.d(TAG, "目标值无变化");
                }
                break;

            case 83:
                // Resets the sport count and the resend indexes; the isSetTimeBefore guard sends
                // the date time only once, even if the code 85 branch also runs.
                GlobalVar.sportCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }

                if (!isSetTimeBefore) {
                    isSetTimeBefore = true;
                    setDateTime();
                }
                break;

            case 82:
                Logger.d(TAG, "获取睡眠、运动、设备显示的数据-->三种数据");
                getDeviceDisplay_SportData_SleepData_HeartData();
                break;

            case 89:
                // With zero heart records the service stops and the watchdog is removed; otherwise
                // heart data is requested using GlobalVar.heartCount.
                if (GlobalVar.heartCount > 0) {
                    BluetoothUtil.getInstance().send(new GetHeartData(this, 2, 0, GlobalVar.heartCount));
                } else {
                    Logger.d(TAG, "心率条数为 0 ");
                    stopSelf();
                    mHandler.removeMessages(UNFINISH_CLOSE);
                }
                break;

            case 91:
                // A null or empty list stops the service and removes the watchdog instead of
                // saving.
                if (GlobalVar.heartRateDatas != null && GlobalVar.heartRateDatas.size() > 0) {
                    new DBSaveHeartRateDataTask(dbService, this).execute(GlobalVar.heartRateDatas);
                } else {
                    Logger.d(TAG, "心率条数为 0 ");
                    stopSelf();
                    mHandler.removeMessages(UNFINISH_CLOSE);
                }
                break;

            case 84:
                Logger.d(TAG, "获取运动数据成功，并保存");
                // For a null or empty list nothing is saved, and this branch takes no further
                // step.
                if (GlobalVar.sportsDatas != null && GlobalVar.sportsDatas.size() > 0) {
                    new DBSaveSportDataTask(dbService, SyncBlueToothDataNew.this).execute(GlobalVar.sportsDatas);
                }
                break;

            case 81:
                // The broadcast goes through the handler; in sleep mode (value 1) the record
                // counts are not queried and the date time is sent at once.
                mHandler.sendEmptyMessage(GlobalVar.sportSleepMode == 1 ? SLEEP_MODE_ON : SLEEP_MODE_OFF);
                if (GlobalVar.sportSleepMode == 1) {
                    setDateTime();
                } else {
                    Logger.d(TAG, "查询运动条数和睡眠条数");
                    BluetoothUtil.getInstance().send(new TotalSportSleepCount(this, 1, 0));
                }
                break;

            case 90:
                Logger.d(TAG, "删除心率数据成功！");
                GlobalVar.sleepCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
                // Clears the shared heart list, then stops the service and removes the watchdog,
                // ending the session normally.
                GlobalVar.heartRateDatas.clear();
                stopSelf();
                mHandler.removeMessages(UNFINISH_CLOSE);
                break;

            case 85:
                GlobalVar.sleepCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
                if (!isSetTimeBefore) {
                    isSetTimeBefore = true;
                    setDateTime();
                }
                break;

            case 86:
                if (GlobalVar.sleepDatas != null && GlobalVar.sleepDatas.size() > 0) {
                    // The records are converted to caches first, then two separate tasks save the
                    // raw sleep records and the caches.
                    ArrayList<SleepDataCache> caches = DataService.convertSleepData(GlobalVar.sleepDatas);
                    new DBSaveSleepDataTask(dbService, this).execute(GlobalVar.sleepDatas);
                    new DBSaveSleepCachesDataTask(this.getApplicationContext(), dbService).execute(caches);
                }
                break;

            case 87:
                Logger.d(TAG, "获取设备显示的数据成功，并保存！");
                setSPValues();
                // When both counts are zero, no sport or sleep request was queued, so the date
                // time is sent here instead.
                if (GlobalVar.sportCount == 0 && GlobalVar.sleepCount == 0) {
                    setDateTime();
                }
                break;

            case -112:
                setSwitchStateValue();
                break;

            case -109:
                // Clears the reset flag, then writes the goals and switches if this band never had
                // them set, or reads the goals and sleep mode otherwise.
                Logger.d(TAG, "本地UID = " + mUid + ",设备上的UID = " + GlobalVar.binUid);
                PublicData.IsReSet = false;
                if (!AppConfig.getBandStateOthers()) {
                    Logger.d(TAG, "去设置目标等状态");
                    setSwitchState();
                } else {
                    Logger.d(TAG, "去查询目标值");
                    gotoReadDeviceGoal();
                }
                break;
        }
        // Runs after every branch, including codes with no branch, so the send queue moves on.
        BluetoothUtil.getInstance().continueSend();
    }

    private void gotoReadDeviceGoal() {
        // Queues the goal read, then the sport/sleep-mode read; their branches update AppConfig
        // goals and choose the next step.
        BluetoothUtil.getInstance().send(new GoalsSetting(this, 1, 0));
        BluetoothUtil.getInstance().send(new SportSleepMode(this, 1, 0));
    }

    private void setDeviceInfoSPValue() {
        // VIBE bands take nodicVersion as the soft version and also store the KL17 and touch
        // versions; other bands use softVersion and skip those two.
        if (PublicData.selectDeviceName.equals("VIBE")) {
            PublicData.softVersion = GlobalVar.nodicVersion;
            PublicData.resMapVersion = GlobalVar.fontVersion;
            PublicData.heartrateVersion = GlobalVar.heartVersion;
            PublicData.kl17Version = GlobalVar.kl17Version;
            PublicData.touchVersion = GlobalVar.touchVersion;

            AppConfig.setDeviceSoftVersion(GlobalVar.nodicVersion);
            AppConfig.setDeviceFontVersion(GlobalVar.fontVersion);
            AppConfig.setDeviceHeartVersion(GlobalVar.heartVersion);
            AppConfig.setDeviceTouchVersion(GlobalVar.touchVersion);
            AppConfig.setDeviceKL17Version(GlobalVar.kl17Version);
            AppConfig.setDeviceAllVersion(GlobalVar.allVersion);
        } else {
            PublicData.softVersion = GlobalVar.softVersion;
            PublicData.resMapVersion = GlobalVar.fontVersion;
            PublicData.heartrateVersion = GlobalVar.heartVersion;
            AppConfig.setDeviceSoftVersion(GlobalVar.softVersion);
            AppConfig.setDeviceFontVersion(GlobalVar.fontVersion);
            AppConfig.setDeviceHeartVersion(GlobalVar.heartVersion);
            AppConfig.setDeviceAllVersion(GlobalVar.allVersion);
        }
    }

    @Override
    public void onFaild(Leaf data) {
        Logger.d(TAG, "同步失败回调 动作码  = " + data.getCommandCode());
        if (data.getBytes().length == 10) {
            if (data.getAction() == -109) {
                return;
            }
        }
        BluetoothUtil.getInstance().clearSendDatas();
        try {
            stopService(new Intent(this, BluetoothLeService.class));
        } catch (Exception e) {
            Logger.i(".", "e=" + e.toString());
        }

        Toast.makeText(this, getString(R.string.synchronous_failure), Toast.LENGTH_SHORT).show();
        getEnd();
        PublicData.isSynningSportData = false;
        stopSelf();
    }

    private void getDeviceDisplay_SportData_SleepData_HeartData() {
        // The display request always goes first, and sport and sleep requests are added only for
        // positive counts; for example, 3 sport and 0 sleep records queue two commands.
        mLeafs.clear();
        mLeafs.addLast(new DeviceDisplaySportSleep(this, 1, 0));
        Logger.d(TAG, "运动数据条数 = " + GlobalVar.sportCount + " 条 睡眠数据条数 = " + GlobalVar.sleepCount + " 条");
        if (GlobalVar.sportCount > 0) {
            mLeafs.addLast(new GetSportData(this, 2, 0, GlobalVar.sportCount));
        }
        if (GlobalVar.sleepCount > 0) {
            mLeafs.addLast(new GetSleepData(this, 2, 0, GlobalVar.sleepCount));
        }
        BluetoothUtil.getInstance().send(mLeafs);
    }

    private void setSPValues() {
        AppConfig.setSportData_Steps_Temp(GlobalVar.deviceDisplayStep);
        // Calories are divided by 1000 and active time multiplied by 60 before storing, so 12000
        // and 15 become 12 and 900; the same values go to both the temp and the current keys.
        AppConfig.setSportData_Cal_Temp(GlobalVar.deviceDisplayCalorie / 1000);
        AppConfig.setSportData_Act_Temp(GlobalVar.deviceDisplayStepTime * 60);
        AppConfig.setSportData_Dis_Temp(GlobalVar.deviceDisplayDistance);

        AppConfig.setDeviceDisplaySportData_Step(GlobalVar.deviceDisplayStep);

        AppConfig.setSportData_Steps(GlobalVar.deviceDisplayStep);
        AppConfig.setSportData_Cal(GlobalVar.deviceDisplayCalorie / 1000);
        AppConfig.setSportData_Act(GlobalVar.deviceDisplayStepTime * 60);
        AppConfig.setSportData_Dis(GlobalVar.deviceDisplayDistance);
    }

    /**
     * 当服务被销毁，应该在这里释放资源
     */
    @Override
    public void onDestroy() {
        Logger.d(TAG, "同步Service 结束");
        // Resets every static flag so a later onCreate can start a new session, broadcasts
        // ACTION_SYNC_DESTROY and drops all pending handler messages, including the watchdog.
        PublicData.isSynningSportData = false;
        isSetTimeBefore = false;

        Intent actionSyncDestroy = new Intent();
        actionSyncDestroy.setAction(ACTION_SYNC_DESTROY);
        sendBroadcast(actionSyncDestroy);

        isCreate = false;
        isSyncFinish = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 sends 1 for January.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        Logger.d(TAG, "设置设备的时间");
        // Marks the session as past this step; initService refuses to start another session until
        // onDestroy clears the flag.
        isSyncFinish = true;
        BluetoothUtil.getInstance().send(new DateTime(this, 7, year, month, day, hour, minute, second));
    }
}
