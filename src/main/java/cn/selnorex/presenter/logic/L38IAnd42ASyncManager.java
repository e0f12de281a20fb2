/*
 * Runs the chained Bluetooth sync for the 38I and 42A watches: one shared PVBluetoothCallback
 * receives every command's success and sends the next command. The flow runs UID, then the goals
 * on first use, battery, version and unit, sport/sleep mode and record counts. It then fetches,
 * saves locally and deletes records on the watch, and setting the date and time ends it, reporting
 * success and starting heart-rate sync. start must come first, since it stores the caller's
 * callback and the MAC array most commands use. The state lives in enum fields, so a second start
 * replaces the callback and MACs of any run in progress.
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
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 38I和42A的同步策略
 */

public enum L38IAnd42ASyncManager {
    /**
     * Enum singleton, so every sync shares one set of fields and one command callback.
     */
    INSTANCE;

    public static String TAG = L38IAnd42ASyncManager.class.getSimpleName();
    /**
     * Set by start; most commands go to all of these MACs, while unit, time and delete commands go
     * only to the MAC that answered.
     */
    private String[] mMacs;
    /**
     * Caller's callback, null until start is called; sendSyncFail and sendSyncAllSuccess check for
     * null before using it.
     */
    private PVBluetoothCallback callback;

    private PVSPCall pvspCall = PSP.INSTANCE;
    private PVDBCall pvdbCall = PDB.INSTANCE;


    //蓝牙命令回调
    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {

        // Each case reads the watch's reply from the BluetoothVar kept for that MAC and then
        // issues the next command, so the order of steps comes from these cases rather than from
        // one method.
        @Override
        public void onSuccess(Object[] params, int size, int length, String mac, BluetoothCommandType type) {
            switch (type) {
                //设置时间命令
                case SET_DATE_TIME:
                    LogUtil.e(TAG, "设置时间成功,同步流程结束");
                    // Time setting is the last step, so the caller is told of success before
                    // heart-rate sync begins, and heart-rate sync is started only when it is not
                    // already syncing.
                    sendSyncAllSuccess(mac);
                    // 同步流程走完，再开始心率同步
                    if(HeartRateSyncManager.INSTANCE.getSyncState() != HeartRateSyncManager.STATE_SYNCING_NOW) {
                        HeartRateSyncManager.INSTANCE.startSync(mac);
                    }
                    break;

                case GET_UID:
                    long uid = pvspCall.getUID();
                    LogUtil.e(TAG, "获取UID成功 UID = " + uid);
                    // A UID of zero or less is treated as a reset watch: the reset event is posted
                    // and the flow stops here, with neither success nor failure sent to the
                    // caller.
                    if (uid <= 0 ) {
                        LogUtil.e(TAG, "该设备已经进行重置的操作了，需要进行解绑并重新绑定的操作");
                        EventBus.getDefault().post(new UIModuleCallBackInfo(
                                UIModuleCallBackInfo.MSG_TYPE_DEVICE_RESET));
                        return;
                    }
                    // The goal state is saved in preferences, so the defaults below are written
                    // only on a sync where no goal command has yet succeeded.
                    if(pvspCall.getGoalState()) {
                        LogUtil.e(TAG, "已经设置过目标了,先查询电量");
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
                    } else {
                        LogUtil.e(TAG, "没有设置过目标，需要进行第一次设置目标的操作");
                        //38i为各目标都赋初始值
                        PBluetooth.INSTANCE.setStepGoal(pvBluetoothCallback, 10000, 4, mMacs);
                        PBluetooth.INSTANCE.setCaloriesGoal(pvBluetoothCallback, 1200, 4, mMacs);
                        PBluetooth.INSTANCE.setDistanceGoal(pvBluetoothCallback, 5, 4, mMacs);
                        PBluetooth.INSTANCE.setSportTimeGoal(pvBluetoothCallback, 60, 4, mMacs);
                        PBluetooth.INSTANCE.setSleepGoal(pvBluetoothCallback, 8, 4, mMacs);
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
                    }

                    break;
                // A successful bind start also leads into the UID query, so a bind made with this
                // callback runs the same sync chain afterwards.
                case BIND_START:
                    LogUtil.e(TAG, "绑定开始成功，发送命令获取UID");
                    //向设备发送命令获取UID
                    PBluetooth.INSTANCE.getUID(pvBluetoothCallback, 4, mMacs);
                    break;

                //设置目标相关的命令回调
                case SET_STEP_GOAL:
                case SET_CALORIES_GOAL:
                case SET_DISTANCE_GOAL:
                case SET_SPORT_TIME_GOAL:
                case SET_SLEEP_GOAL:
                    LogUtil.i(TAG, "设置目标成功");
                    // Any one goal success sets the state, so if only the step goal succeeds the
                    // other goals are still not resent on later syncs.
                    pvspCall.setGoalState(true);
                    break;
                case GET_BATTERY_POWER:
                    //电量查询成功
                    LogUtil.e(TAG, "查询电量成功 = " + pvspCall.getBatteryPower() + ",开始查询设备版本号");
                    //去同步设备版本
                    PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback,false, 4, mMacs);
                    int unit = PSP.INSTANCE.getUnit();
                    // Only units 0 and 1 are sent, to the answering MAC alone; any other stored
                    // value sends no unit command.
                    switch (unit){
                        case 0:
                            PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 0, new String[]{mac}); //公制  0
                            break;
                        case 1:
                            PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 1, new String[]{mac});//   1 英制
                            break;
                        default:
                            break;
                    }
                    break;
                case GET_DEVICE_VERSION:

                    //保存版本号，取出版本号相关数据
                    LogUtil.e(TAG, "查询设备版本成功！！");
                    BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    // The version fields are only logged, and any exception reading them,
                    // including a missing BluetoothVar, is caught and the chain still goes on to
                    // the mode query, so a bad version reply does not stop the sync.
                    try {
                        String deviceType = var.deviceType;
                        String sWSoftVersion = var.softVersion;
                        String sWHardwareVersion = var.hardwareVersion;
                        String sWCommuProtocol = var.commProtocol;
                        String softVersionPeriod = var.functionVersion;//软件功能版本
                        String UITypeAndGBTypeStr = var.deviceInfo;
                        String dfuVersion = var.otherVersion;
                        LogUtil.e(TAG, "deviceType = " + deviceType);
                        LogUtil.e(TAG, "softVersion = " + sWSoftVersion);
                        LogUtil.e(TAG, "hardwareVersion = " + sWHardwareVersion);
                        LogUtil.e(TAG, "commProtocol = " + sWCommuProtocol);
                        LogUtil.e(TAG, "functionVersion = " + softVersionPeriod);
                        LogUtil.e(TAG, "deviceInfo = " + UITypeAndGBTypeStr);
                        LogUtil.e(TAG, "otherVersion = " + dfuVersion);

                        //去获取当前手表的sport 和 sleep 的模式
                        LogUtil.i(TAG, "开始查询模式！！");
                        PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, mMacs);
                    } catch (Exception e) {
                        // 上面会抛出的异常
                        e.printStackTrace();
                        LogUtil.e(TAG, "获取版本出现异常");
                        LogUtil.i(TAG, "开始查询模式！！");
                        PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, mMacs);
                        return;
                    }
                    break;
                case GET_SPORT_SLEEP_MODE:
                    //模式成功,现在设备是睡眠模式还是运动模式模式
                    var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    // The mode is only logged, with 0 shown as sport mode and any other value as
                    // sleep mode; it does not change the next step.
                    int deviceModel = var.sportSleepMode;//表示的是当前手表在什么模式
                    LogUtil.e(TAG, "查询模式成功！:" + (deviceModel == 0 ? "运动模式" : "睡眠模式"));
                    // 获取当前数据条数
                    PBluetooth.INSTANCE.getAllDataTypeCount(pvBluetoothCallback, 4, mMacs);
                    break;
                case GET_ALL_DATA_TYPE_COUNT:
                    //获取所有的数据条目成功
                    LogUtil.e(TAG, "获取所有数据条数成功！！");
                    var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int sportCount = var.sportCount;
                    int sleepCount = var.sleepCount;

                    LogUtil.e(TAG, "运动数据条数 = " + sportCount);
                    LogUtil.e(TAG, "睡眠数据条数 = " + sleepCount);

                    // Sport and sleep fetches are sent independently, so with 3 sport and 2 sleep
                    // records both fetches go out, and with 0 and 2 only the sleep fetch does.
                    if (sportCount > 0) {
                        PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, sportCount, 4, mMacs);
                    }

                    if (sleepCount > 0) {
                        PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, sleepCount, 4, mMacs);
                    }

                    // The time is set here only when both counts are zero. Otherwise it is set
                    // after DELETE_SPORT_DATA succeeds (or DELETE_SLEEP_DATA when there are no
                    // sport records), and the heart-rate count is asked for
                    // (its reply fetches heart-rate and, on the 42A, workout records).
                    if (sleepCount == 0 && sportCount == 0) {
                        setTime(mac);
                    } else {
                        PBluetooth.INSTANCE.getHeartRateCount(pvBluetoothCallback, 4, mMacs);
                    }
                    break;
                case GET_SLEEP_DATA:
                    LogUtil.e(TAG, "获取睡眠数据成功");
                    // Saving runs before the delete, so records leave the watch only once they are
                    // stored locally.
                    saveSleepData(mac);
                    break;

                case DELETE_SLEEP_DATA:
                    LogUtil.e(TAG, "删除睡眠数据成功");
                    var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    if (var.sportCount == 0) {
                        setTime(mac);
                    }
                    break;

                case GET_SPORT_DATA:
                    LogUtil.e(TAG, "获取运动数据成功");
                    // Same save-then-delete order as for sleep records; DELETE_SPORT_DATA success
                    // then sets the time.
                    saveSportData(mac);
                    break;

                case DELETE_SPORT_DATA:
                    LogUtil.e(TAG, "删除运动数据成功,最后设置时间");
                    setTime(mac);
                    break;
                case GET_HEART_RATE_DATA_COUNT:
                    var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int dataCount = var.heartRateCount;
                    LogUtil.i(TAG, "查询心率条数成功！！ = " + dataCount);
                    // Heart-rate records are fetched only when the count is positive; their save
                    // then deletes them from the watch, and that delete reply does nothing
                    // further.
                    if (dataCount > 0) {
                        LogUtil.e(TAG, "开始获取心率数据");
                        PBluetooth.INSTANCE.getHeartRateData(pvBluetoothCallback, dataCount,mMacs);
                    }

                    // 42A
                    if(ChannelManager.getInstance().isEliteOldL42A()) {
                        LogUtil.e(TAG, "42A发送命令获取计时运动的条数");
                        PBluetooth.INSTANCE.getRealTimeSportDataCount(pvBluetoothCallback, 4, mMacs);
                    }
                    // 38i
                    else {
                        // Counts are read again from the BluetoothVar, so this check sees the
                        // values stored from the latest replies.
                        var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                        sportCount = var.sportCount;
                        sleepCount = var.sleepCount;
                        dataCount = var.heartRateCount;
                        if (sportCount == 0 && sleepCount == 0 && dataCount == 0) {
                            //没有数据需要同步，设置时间
                            LogUtil.e(TAG, "38I没有任何的数据需要同步，设置时间吧");
                            setTime(mac);
                        }
                    }
                    break;

                case GET_HEART_RATE:
                    //获取心率数据完毕
                    LogUtil.e(TAG, "获取心率数据成功");
                    saveHeartData(mac);
                    break;
                case DELETE_HEART_RATE_DATA:
                    LogUtil.e(TAG, "删除心率数据成功");
                    break;

                //获取计时运动的条数
                case GET_REAL_TIME_SPORT_DATA_COUNT:
                    var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    int realSportCount = var.realTimeSportCount;
                    LogUtil.e(TAG, "计时运动的条数 = " + realSportCount);
                    // Workout records are fetched only when the count is positive, and their save
                    // triggers the delete.
                    if (realSportCount > 0) {
                        PBluetooth.INSTANCE.getRealTimeSportTime(pvBluetoothCallback, realSportCount, 4, mMacs);
                    }
                    sportCount = var.sportCount;
                    sleepCount = var.sleepCount;
                    dataCount = var.heartRateCount;
                    // For the 42A the time is set here only when all four counts are zero.
                    if(sportCount == 0 && sleepCount == 0 && dataCount == 0 && realSportCount == 0) {
                        LogUtil.e(TAG,"42A没有任何的数据需要同步，设置时间吧");
                        setTime(mac);
                    }

                    break;

                //获取计时运动数据
                case GET_REAL_TIME_SPORT_DATA:
                    LogUtil.e(TAG, "获取计时运动成功！！转化并保存");
                    // Saving runs off the main thread and the delete follows once it completes.
                    saveWorkOutData(mac);
                    break;

                //删除计时运动数据
                case DELETE_REAL_TIME_SPORT_TIME:
                    // Deleting workout records is a final step with no follow-up command; the time
                    // step comes from the sport or sleep delete path.
                    LogUtil.e(TAG, "删除计时运动成功！！");
                    break;
            }
        }

        @Override
        public void onFail(String mac, BluetoothCommandType type) {
            // Any command failure reported with a MAC and a type is passed to the caller as
            // SYNC_FAIL, and the chain stops because no next command is sent.
            L38IAnd42ASyncManager.this.sendSyncFail(mac);
        }

        // This failure form is ignored, so such a failure neither reports to the caller nor moves
        // the chain on.
        @Override
        public void onFail(String object, int command, BluetoothCommandType type) {

        }
    };

    /**
     * Stores the caller's callback and target MACs before sending the first command, since every
     * later step reads both fields.
     */
    public void start(PVBluetoothCallback callback, String[] macs) {
        this.callback = callback;
        this.mMacs = macs;
        LogUtil.e(TAG, "开始同步，发送命令获取UID");
        PBluetooth.INSTANCE.getUID(pvBluetoothCallback, 4, mMacs);
    }

    /**
     * Reports failure under the single SYNC_FAIL type whatever command failed; nothing is sent
     * when start has not set a callback.
     */
    private void sendSyncFail(String mac) {
        if (callback != null) {
            callback.onFail(mac, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
        }
    }

    /**
     * The EventBus post happens even when no callback is set, so UI listeners learn of the finish
     * in either case.
     */
    private void sendSyncAllSuccess(String mac) {
        LogUtil.i(TAG, "同步流程完毕"+"(" + mac + ")");
        if (callback != null) {
            callback.onSuccess(
                    new Object[]{100},
                    1,
                    0,
                    mac,
                    PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS
            );
        }
        LogUtil.i("ActivityUI", "---所有同步流程都完成");
        EventBus.getDefault().post(new UIModuleCallBackInfo(
                UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
    }

    /**
     * Sends the phone's current local time to the answering MAC; the time format comes from
     * preferences and the three time-zone values from TimeUtil in array order.
     */
    private void setTime(String mac) {
        int isFamilyMode = pvspCall.getTimeFormat();
        int timeZone[] = TimeUtil.getTimeZone4City();
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1: in March get(MONTH) returns 2 and 3 is sent.
        PBluetooth.INSTANCE.setDateTime(pvBluetoothCallback, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), isFamilyMode, 0,
                timeZone[0], timeZone[1], timeZone[2], 4, new String[]{mac});
    }

    /**
     * Saves the fetched sport records through TZDataHelper, passing callbacks that decide the next
     * step once the save ends.
     */
    private void saveSportData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);

        DoSomeThing doSome = new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                // Deletion is sent only after the save finishes, so a failed save leaves the
                // records on the watch for the next sync.
                PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, 4,new String[]{mac});
            }

            @Override
            public void onSaveFail(String msg) {
                // A failed save ends the sync with SYNC_FAIL, and the watch's records are not
                // deleted.
                sendSyncFail(mac);
            }

        };
        TZDataHelper.INSTANCE.saveSportData(var.sportBTDataList,doSome,pvdbCall);

    }

    /**
     * Sleep records are deleted from the watch only after the local save finishes.
     * DELETE_SLEEP_DATA success sets the time only when there are no sport records.
     */
    private void saveSleepData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        DoSomeThing doSome = new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                // The delete goes only to the answering MAC, and its reply decides whether the
                // time is set.
                PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, 4,new String[]{mac});

            }

            @Override
            public void onSaveFail(String msg) {
                sendSyncFail(mac);
            }
        };
        TZDataHelper.INSTANCE.saveSleepData(var.sleepBTDataList,doSome,pvdbCall);


    }

    /**
     * Same save-then-delete order as for sport and sleep records, for the heart-rate records read
     * for this MAC.
     */
    private void saveHeartData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        DoSomeThing doSome = new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteHeartRateData(pvBluetoothCallback, 4,new String[]{mac});
            }

            // A failed heart-rate save neither deletes the records nor reports to the caller, so
            // the rest of the chain is not affected.
            @Override
            public void onSaveFail(String msg) {

            }
        };
        TZDataHelper.INSTANCE.saveHeartData(var.heartRateBTDataList,doSome,pvdbCall);

    }

    /**
     * Writes the workout records to the database on an IO thread, then sends the delete command
     * from the main thread.
     */
    private void saveWorkOutData(final String mac) {
        Observable.just(new Object())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                        LinkedList<RealTimeSportBT> list = var.realTimeSportBTDataList;
                        // A null or empty list skips the database write, but the delete command is
                        // still sent afterwards.
                        if (null != list && list.size() > 0) {
                            pvdbCall.addRealTimeSportList(ModeConvertUtil.realTimeSportBTToRealTimeSportDBList(list));
                        }

                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.io()) //在子线程（IO线程中做耗时操作）
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新UI
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        LogUtil.e(TAG,"计时数据保存成功，开始发送删除命令");
                        // Unlike the other deletes, this one goes to every MAC stored by start,
                        // not only the MAC that returned the data.
                        PBluetooth.INSTANCE.deleteRealTimeSportTime(pvBluetoothCallback,4,mMacs);
                    }
                });
    }

}
