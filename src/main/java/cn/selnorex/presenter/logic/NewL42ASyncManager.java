/*
 * Runs a full data sync with a wristband as a chain of Bluetooth commands, where each success
 * reaching pvBluetoothCallback picks and sends the next command for the same MAC. start stores the
 * outer listener and MAC array and sends the init check. The chain then reads goal, battery,
 * version, mode and record counts, fetches records, saves them to the database, deletes them from
 * the device and finally sets the device clock. A successful set-time reports SYNC_SUCCESS to the
 * outer listener and posts an EventBus event. Failures routed through sendSyncFail report
 * SYNC_FAIL. The listener and MAC array are shared singleton state that each start call replaces.
 */
package cn.selnorex.presenter.logic;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.logic.tzhelp.DoSomeThing;
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.presenter.util.TimeUtil;

import com.selnorex.base.channel.ChannelManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * description：同步所有数据的管理类
 */
public enum NewL42ASyncManager {
    INSTANCE;

    public static String TAG = NewL42ASyncManager.class.getSimpleName();


    /**
     * Outer listener for the final result, replaced on each start; when null, results are only
     * logged and, on success, posted to EventBus.
     */
    private PVBluetoothCallback callback;

    private PVDBCall pvdbCall = PDB.INSTANCE;
    private PVSPCall pvspCall = PSP.INSTANCE;
    /**
     * MAC array from the last start call; only the BIND_START step sends to the whole array, and
     * every later step targets the single MAC that answered.
     */
    private String[] mMacs;

    /**
     * The internal pvBluetoothCallback, not the caller's listener, receives each command result,
     * so the outer callback sees only the final SYNC_SUCCESS or SYNC_FAIL.
     */
    public void start(PVBluetoothCallback callback, String[] mMacs) {
        this.callback = callback;
        this.mMacs = mMacs;
        /**
         * 开始同步数据必须先要判断绑定了才可以同步
         */
        LogUtil.e(TAG, "开始同步，发送命令获取UID");
        PBluetooth.INSTANCE.checkInit(pvBluetoothCallback, mMacs);
    }

    /**
     * 同步失败
     */
    private void sendSyncFail(String mac) {
        // A null listener makes a failure silent here, with no EventBus event, unlike the success
        // path.
        if (null != callback) {
            callback.onFail(mac, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
        }
    }

    /**
     * 同步成功
     */
    private void sendSyncAllSuccess(String mac) {
        LogUtil.i(TAG, "同步流程完毕(" + mac + ")");
        if (null != callback) {
            // Sends the array {100} with progress 1 and allProgressCount 0; the EventBus post
            // below happens even when callback is null.
            callback.onSuccess(new Object[]{100}, 1, 0, mac, PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS);
        }
        LogUtil.i("ActivityUI", "---所有同步流程都完成");
        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
    }

    /**
     * 同步时间
     */
    private void setTime(String mac) {
        // The device is sent the phone's current local time plus the stored time format and a
        // three-part zone value from TimeUtil.
        int timeFormat = pvspCall.getTimeFormat();
        int[] timeZone = TimeUtil.getTimeZone4City();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 and is sent as 3.
        PBluetooth.INSTANCE.setDateTime(pvBluetoothCallback, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                timeFormat, 0, timeZone[0], timeZone[1], timeZone[2], 4, new String[]{mac});
    }

    /**
     * Reads the records that GET_SPORT_DATA left in the device's BluetoothVar; a null var for this
     * MAC would throw before any save starts.
     */
    private void saveSportData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        // Device records are deleted only after the save reports finish. If onSaveFail is called,
        // the records stay on the device and the sync ends with SYNC_FAIL.
        TZDataHelper.INSTANCE.saveSportData(var.sportBTDataList, new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, 4, new String[]{mac});
            }

            @Override
            public void onSaveFail(String msg) {
                sendSyncFail(mac);
            }
        }, pvdbCall);
    }

    /**
     * Same save-then-delete order as sport data: deleteSleepData is sent only from onSaveFinish,
     * and its success leads to DELETE_SLEEP_DATA.
     */
    private void saveSleepData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        TZDataHelper.INSTANCE.saveSleepData(var.sleepBTDataList, new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, 4, new String[]{mac});
            }

            @Override
            public void onSaveFail(String msg) {
                sendSyncFail(mac);
            }
        }, pvdbCall);
    }

    /**
     * Heart-rate records follow the same order, and the device delete is sent only after the save
     * finishes.
     */
    private void saveHeartData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        TZDataHelper.INSTANCE.saveHeartData(var.heartRateBTDataList, new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteHeartRateData(pvBluetoothCallback, 4, new String[]{mac});
            }

            @Override
            public void onSaveFail(String msg) {

            }
        }, pvdbCall);
    }

    /**
     * Stores timed-workout records, then asks the device to delete them, and its success arrives
     * as DELETE_REAL_TIME_SPORT_TIME.
     */
    private void saveWorkOutData(String mac){
        // The map body runs on an io thread because of subscribeOn, so the database write stays
        // off the main thread; any exception it throws, including from a missing BluetoothVar,
        // goes to the error handler below.
        Observable.just(new Object()).map(x -> {
            BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
            LinkedList<RealTimeSportBT> bts = var.realTimeSportBTDataList;
            // An empty or null list skips the write but still returns, so the delete command is
            // still sent.
            if (bts != null && bts.size() > 0)
                pvdbCall.addRealTimeSportList(ModeConvertUtil.realTimeSportBTToRealTimeSportDBList(bts));
            return new Object();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(x-> {
            LogUtil.e(TAG,"计时数据保存成功，开始发送删除命令");
            // The delete goes only to mac.
            PBluetooth.INSTANCE.deleteRealTimeSportTime(pvBluetoothCallback,4,new String[]{mac});
        }, throwable -> {
            throwable.printStackTrace();
            sendSyncFail(mac);
        });
    }


    /**
     * 蓝牙回调的一些方法
     */
    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        // Dispatches on the command type that just succeeded; most cases read the state that
        // command filled into the device's BluetoothVar and then send the next command.
        @Override
        public void onSuccess(Object[] object, int progress, int allProgressCount, String mac, BluetoothCommandType status) {
            switch (status) {
                case BIND_START:
                    LogUtil.e(TAG, "绑定开始成功，发送命令获取UID");
                    // Sends getUID to every MAC from the last start call, not just the one that
                    // answered.
                    PBluetooth.INSTANCE.getUID(pvBluetoothCallback, 4, mMacs);
                    break;
                case CHECK_INIT:
                    // A missing BluetoothVar means the device is not connected, and the onFail
                    // call below turns that into SYNC_FAIL.
                    BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    if (null == bluetoothVar) {
                        //蓝牙没连接直接返回失败
                        onFail(mac, status);
                    } else {
                        //这里一定要判断是否已经绑定
                        if (bluetoothVar.initFlag) {
                            PBluetooth.INSTANCE.getGoal(pvBluetoothCallback, 4, new String[]{mac});
                        } else {
                            LogUtil.e(TAG, "该设备已经进行重置的操作了，需要进行解绑并重新绑定的操作");
                            // The chain stops here with no further command and no SYNC_FAIL; the
                            // UI is told through EventBus instead.
                            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET));
                        }
                    }
                    break;
                case GET_GOAL_SETTING:
                    PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, new String[]{mac});
                    break;
                case SET_STEP_GOAL:
                case SET_CALORIES_GOAL:
                case SET_DISTANCE_GOAL:
                case SET_SPORT_TIME_GOAL:
                case SET_SLEEP_GOAL:
                    LogUtil.i(TAG, "设置目标成功");
                    // Goal-set results only record the goal state and do not move the sync chain
                    // forward.
                    pvspCall.setGoalState(true);
                    break;
                case GET_BATTERY_POWER:
                    LogUtil.e(TAG, "查询电量成功 = " + pvspCall.getBatteryPower() + ",开始查询设备版本号");
                    PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback, false, 4, new String[]{mac});
                    // The version query goes out first, then the unit command; stored unit values
                    // other than 0 or 1 send no unit command.
                    int unit = PSP.INSTANCE.getUnit();
                    if (unit == 0) {
                        PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 0, new String[]{mac});
                    } else if (unit == 1) {
                        PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 1, new String[]{mac});
                    }
                    break;
                case GET_DEVICE_VERSION:
                    LogUtil.e(TAG, "查询设备版本成功！！");
                    BluetoothVar bluetoothVar2 = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    // If the version fields cannot be read, for example when BluetoothVar is null,
                    // the catch block still sends the mode query, so a failed version read does
                    // not stop the sync.
                    try {
                        String deviceType = bluetoothVar2.deviceType;
                        String softVersion = bluetoothVar2.softVersion;
                        String hardwareVersion = bluetoothVar2.hardwareVersion;
                        String commProtocol = bluetoothVar2.commProtocol;
                        String functionVersion = bluetoothVar2.functionVersion;
                        String deviceInfo = bluetoothVar2.deviceInfo;
                        String otherVersion = bluetoothVar2.otherVersion;
                        LogUtil.e(TAG, "deviceType = " + deviceType);
                        LogUtil.e(TAG, "softVersion = " + softVersion);
                        LogUtil.e(TAG, "hardwareVersion = " + hardwareVersion);
                        LogUtil.e(TAG, "commProtocol = " + commProtocol);
                        LogUtil.e(TAG, "functionVersion = " + functionVersion);
                        LogUtil.e(TAG, "deviceInfo = " + deviceInfo);
                        LogUtil.e(TAG, "otherVersion = " + otherVersion);
                        LogUtil.i(TAG, "开始查询模式！！");
                        PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, new String[]{mac});
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "获取版本出现异常");
                        LogUtil.i(TAG, "开始查询模式！！");
                        PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, new String[]{mac});
                    }
                    break;
                case GET_SPORT_SLEEP_MODE:
                    BluetoothVar bluetoothVar6 = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int sportSleepMode = bluetoothVar6.sportSleepMode;
                    LogUtil.e(TAG, "查询模式成功！:" + (sportSleepMode == 0 ? "运动模式" : "睡眠模式"));
                    // The mode value is only logged; the next step is the same in either mode.
                    PBluetooth.INSTANCE.getAllDataTypeCount(pvBluetoothCallback, 4, new String[]{mac});
                    break;
                case GET_ALL_DATA_TYPE_COUNT:
                    LogUtil.e(TAG, "获取所有数据条数成功！！");
                    BluetoothVar bluetoothVar3 = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    //获取所有数据条数
                    int sportCount = bluetoothVar3.sportCount;
                    int sleepCount = bluetoothVar3.sleepCount;
                    LogUtil.e(TAG, "运动数据条数 = " + sportCount);
                    LogUtil.e(TAG, "睡眠数据条数 = " + sleepCount);
                    // Sport and sleep fetches are sent back to back when their counts are above
                    // zero, and each one's success leads to its own save and delete chain.
                    if (sportCount > 0)
                        PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, sportCount, 4, new String[]{mac});
                    if (sleepCount > 0)
                        PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, sleepCount, 4, new String[]{mac});
                    /**
                     * 如果运动和睡眠数据都为0 那么直接设置时间，否则再查询心率条数
                     */
                    if (sleepCount == 0 && sportCount == 0)
                        setTime(mac);
                    else
                        PBluetooth.INSTANCE.getHeartRateCount(pvBluetoothCallback, 4, new String[]{mac});
                    break;
                case GET_SLEEP_DATA:
                    LogUtil.e(TAG, "获取睡眠数据成功");
                    saveSleepData(mac);
                    break;
                case DELETE_SLEEP_DATA:
                    LogUtil.e(TAG, "删除睡眠数据成功");
                    BluetoothVar bluetoothVar7 = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    // When sport records exist, the clock is set from DELETE_SPORT_DATA instead,
                    // so the delete that finishes later decides when time is set.
                    if (bluetoothVar7.sportCount == 0)
                        setTime(mac);
                    break;
                case GET_SPORT_DATA:
                    LogUtil.e(TAG, "获取运动数据成功");
                    saveSportData(mac);
                    break;
                // Time is set here, after the sport records are deleted, or directly when the
                // counts are zero. DELETE_SLEEP_DATA sets time only when there are no sport records.
                case DELETE_SPORT_DATA:
                    LogUtil.e(TAG, "删除运动数据成功,最后设置时间");
                    setTime(mac);
                    break;
                case GET_HEART_RATE_DATA_COUNT: //42A 获取数据条数
                    BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int heartCount = var.heartRateCount;
                    LogUtil.i(TAG, "查询心率条数成功！！ = " + heartCount);
                    // The heart-rate fetch call here takes no 4 argument, unlike the other
                    // commands.
                    if(heartCount >0){
                        LogUtil.e(TAG,"开始获取心率数据");
                        PBluetooth.INSTANCE.getHeartRateData(pvBluetoothCallback, heartCount, new String[]{mac});
                    }
                    // The ChannelManager flag chooses whether the timed-workout count is queried
                    // next or whether this step may set the time itself.
                    if (ChannelManager.getInstance().isEliteOldL42A()) { //查询计时运动的数据
                        LogUtil.e(TAG, "42A发送命令获取计时运动的条数");
                        PBluetooth.INSTANCE.getRealTimeSportDataCount(pvBluetoothCallback, 4, new String[]{mac});
                    } else {
                        // setTime runs here only when all three counts are zero.
                        if(var.sportCount == 0
                                && var.sleepCount == 0
                                && var.heartRateCount == 0){ //所有的数据为0，直接设置时间
                            LogUtil.e(TAG, "38I没有任何的数据需要同步，设置时间吧");
                            setTime(mac);
                        }
                    }

                    break;
                case GET_HEART_RATE:  //42A 获取心率
                    LogUtil.e(TAG, "获取心率数据成功");
                    saveHeartData(mac);
                    break;
                case DELETE_HEART_RATE_DATA: //42A 删除心率
                    LogUtil.e(TAG, "删除心率数据成功");
                    break;
                case GET_REAL_TIME_SPORT_DATA_COUNT: //42A 获取计时运动的运动条数
                    BluetoothVar bluetoothVar5 = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int realTimeSportCount = bluetoothVar5.realTimeSportCount;
                    LogUtil.e(TAG, "计时运动的条数 = " + realTimeSportCount);
                    // For example, realTimeSportCount 2 sends getRealTimeSportTime and the check
                    // below fails, so the time is not set from this step.
                    if (realTimeSportCount > 0) { //如果计时数据大于0
                        PBluetooth.INSTANCE.getRealTimeSportTime(pvBluetoothCallback, realTimeSportCount, 4, new String[]{mac});
                    }
                      // Only when all four counts are zero is the time set here.
                      if(bluetoothVar5.sportCount == 0
                            && bluetoothVar5.sleepCount == 0
                            && bluetoothVar5.heartRateCount == 0
                            && realTimeSportCount == 0){
                        LogUtil.e(TAG,"42A没有任何的数据需要同步，设置时间吧");
                        setTime(mac);
                    }

                    break;
                case GET_REAL_TIME_SPORT_DATA:
                    LogUtil.e(TAG,"获取计时运动成功！！转化并保存");
                    // The save runs on a background thread, so this case returns before the
                    // records are stored.
                    saveWorkOutData(mac);
                    break;
                case DELETE_REAL_TIME_SPORT_TIME:
                    LogUtil.e(TAG,"删除计时运动成功！！");
                    break;
                case SET_DATE_TIME:
                    LogUtil.e(TAG, "设置时间成功,同步流程结束");
                    sendSyncAllSuccess(mac);
                    // Heart-rate sync is started for this MAC after the success report, unless
                    // HeartRateSyncManager already reports STATE_SYNCING_NOW.
                    if(HeartRateSyncManager.INSTANCE.getSyncState() != HeartRateSyncManager.STATE_SYNCING_NOW){
                        HeartRateSyncManager.INSTANCE.startSync(mac);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(String mac, int allProgressCount, BluetoothCommandType status) {

        }

        // Failures that arrive through this overload, including the CHECK_INIT case above, become
        // SYNC_FAIL for the outer listener.
        @Override
        public void onFail(String mac, BluetoothCommandType status) {
            sendSyncFail(mac);
        }
    };

}
