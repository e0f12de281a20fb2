/*
 * Runs a fixed chain of Bluetooth commands to sync a device: bind UID, read the software version
 * and watch ID, optionally set default goals and units, read battery and mode, pull sleep and/or
 * sport records, save them, delete them from the device, then set the device clock. start stores
 * the caller's callback and addresses. After that, each acknowledgement handled in
 * pvBluetoothCallback issues the next command, so the order comes from the switch cases and not
 * from a loop. Records are saved through TZDataHelper into PDB, and settings go through PSP. The
 * caller is told only of overall success or failure, and success also posts an EventBus event.
 */
package cn.selnorex.presenter.logic;

import cn.selnorex.bluetooth.BluetoothVar;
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

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public enum L28TSyncManager {
    INSTANCE;
    public static String TAG = L28TSyncManager.class.getSimpleName();
    /**
     * The caller's listener, replaced on every start; it only ever receives SYNC_SUCCESS or
     * SYNC_FAIL from this class.
     */
    private PVBluetoothCallback callback;
    private PVDBCall pvdbCall = PDB.INSTANCE;
    private PVSPCall pvspCall = PSP.INSTANCE;
    /**
     * Every chained command goes to all of these addresses, while saving and deleting use the
     * single mac that sent the acknowledgement.
     */
    private String[] mMacs;

    /**
     * A null or empty address array returns before anything is stored, so the previous callback
     * and addresses stay in place.
     */
    public void start(PVBluetoothCallback callback, String[] macs) {
        if(macs==null||macs.length==0){
            return;
        }
        this.callback = callback;
        mMacs = macs;
        LogUtil.e(TAG, "开始同步，获取UID");
        PBluetooth.INSTANCE.bindUID(pvBluetoothCallback,
                4, true, null, mMacs);
    }

    /**
     * With no callback set, a failure is reported nowhere; no EventBus event is posted for
     * failures.
     */
    private void sendSyncFail(String mac) {
        if (callback != null) {
            callback.onFail(mac, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
        }
    }

    /**
     * The EventBus event is posted even when no callback is set; the callback gets a single value
     * of 100 along with the mac.
     */
    private void sendSyncAllSuccess(String mac) {
        LogUtil.i(TAG, "同步流程完毕(" + mac + ")");
        if (callback != null) {
            callback.onSuccess(new Object[]{100}, 1, 0, mac, PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS);
        }
        LogUtil.i("ActivityUI","---所有同步流程都完成");
        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
    }

    /**
     * Calendar.MONTH is zero-based and is passed as read, so March goes out as 2; the hour is on
     * the 24-hour clock.
     */
    private void setTime() {
        LogUtil.i(TAG, "开始同步时间了");
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        PBluetooth.INSTANCE.setL28TDateTime(pvBluetoothCallback, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                hour, calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                4, mMacs);
    }

    private void saveSport(final String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        //保存运动
        TZDataHelper.INSTANCE.saveSportData(bluetoothVar.sportBTDataList, new DoSomeThing() {
            // Records are deleted from the device only after they are saved; a failed save reports
            // SYNC_FAIL, and the chain stops there.
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, 4,
                        new String[]{mac});
            }

            @Override
            public void onSaveFail(String notes) {
                sendSyncFail(mac);
            }
        }, pvdbCall);
    }

    /**
     * Works like saveSport: sleep records are deleted from the device only after a successful
     * save, and a failed save reports SYNC_FAIL.
     */
    private void saveSleep(final String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        //保存睡眠
        TZDataHelper.INSTANCE.saveSleepData(bluetoothVar.sleepBTDataList, new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, 4,
                        new String[]{mac});
            }

            @Override
            public void onSaveFail(String notes) {
                sendSyncFail(mac);
            }
        }, pvdbCall);
    }


    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] values, int waitMilliSecond, int responseType, String mac, BluetoothCommandType cmdType) {
            // Looked up by the acknowledging mac; it holds the values the device has just
            // reported, such as counts, version, watch ID and mode.
            BluetoothVar tbv = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
            switch (cmdType) {
                case SET_UID_28T:
                    LogUtil.e(TAG, "查询UID成功！！");
                    LogUtil.i(TAG, "开始获取软件版本！！");
                    PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback, true, 4, mMacs);
                    break;
                case GET_DEVICE_VERSION:
                case GET_DEVICE_VERSION_EX:
                    LogUtil.e(TAG, "获取软件版本成功！！");
                    LogUtil.i(TAG, "发送命令获取watchID");
                    // The version is stored in preferences before the watch ID request goes out.
                    pvspCall.setDeviceVersion(tbv.softVersion);
                    PBluetooth.INSTANCE.getWatchID(pvBluetoothCallback, 4, mMacs);
                    // setUnit is sent only for stored units 0 or 1. Its acknowledgement matches no
                    // case below, so the chain carries on through the watch ID reply alone.
                    int unit = PSP.INSTANCE.getUnit();
                    if (unit == 0) {
                        PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 0, 4, mMacs);
                    } else if (unit == 1) {
                        PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, 1, 4, mMacs);
                    }
                    break;

                case GET_WATCH_ID:
                    LogUtil.e(TAG, "绑定:获取watchID成功");
                    if (tbv != null) {
                        PSP.INSTANCE.setWatchID(tbv.watchID);
                    }
                    //如果没有这个标志，发送28T的命令，设置运动目标
                    if (pvspCall.getGoalState()) {
                        LogUtil.e(TAG, "发送命令获取电量");
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
                    } else {
                        LogUtil.e(TAG, "发送命令同步28T运动目标");
                        PBluetooth.INSTANCE.setStepGoal(pvBluetoothCallback, 10000, 4, mMacs);
                        PBluetooth.INSTANCE.setCaloriesGoal(pvBluetoothCallback, 1200, 4, mMacs);
                        PBluetooth.INSTANCE.setSleepGoal(pvBluetoothCallback, 8, 4, mMacs);
                        PBluetooth.INSTANCE.setDistanceGoal(pvBluetoothCallback, 5, 4, mMacs);
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
                    }
                    break;
                // The flag turns true on the first goal acknowledgement, so the next sync skips
                // every goal command whatever the other replies were.
                case SET_STEP_GOAL:
                case SET_CALORIES_GOAL:
                case SET_DISTANCE_GOAL:
                case SET_SPORT_TIME_GOAL:
                case SET_SLEEP_GOAL:
                    LogUtil.i(TAG, "设置目标成功");
                    // The battery query sent after the goals carries the chain on.
                    pvspCall.setGoalState(true);//已经同步28T的运动目标了
                    break;
                case GET_BATTERY_POWER:
                    LogUtil.i(TAG, "获取电量成功");
                    LogUtil.i(TAG, "发送命令查询设备当前的模式");
                    PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, mMacs);
                    break;
                case GET_SPORT_SLEEP_MODE:
                    LogUtil.i(TAG, "查询模式成功");
                    if (tbv != null) {
                        // Mode 0 starts with the sleep count; any other mode reads only the sport
                        // count. If there is no BluetoothVar for the mac, nothing further is sent.
                        if (tbv.sportSleepMode == 0) {
                            LogUtil.i(TAG, "查询模式：运动模式");
                            LogUtil.i(TAG, "去获取睡眠数据条数");
                            PBluetooth.INSTANCE.getSleepDataCount(pvBluetoothCallback, mMacs);
                        } else {
                            LogUtil.i(TAG, "查询模式：睡眠模式");
                            LogUtil.i(TAG, "去获取运动数据条数");
                            PBluetooth.INSTANCE.getSportDataCount(pvBluetoothCallback, mMacs);
                        }
                    }
                    break;
                case GET_SLEEP_DATA:
                    LogUtil.i(TAG, "获取睡眠数据成功，开始保存");
                    saveSleep(mac);
                    break;
                case L28T_SLEEP_COUNT:
                    int sleep_count = tbv.sleepCount;
                    LogUtil.i(TAG, "获取睡眠条数成功！ = " + sleep_count);
                    // Example: a count of 3 requests 3 sleep records, and the chain then goes
                    // save, delete, set time. So in mode 0, sport records are read only when the
                    // sleep count is 0.
                    if (sleep_count > 0) {
                        LogUtil.i(TAG, "发送命令获取睡眠详细数据");
                        //获取详细
                        PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, sleep_count, 4, mMacs);
                    } else {
                        LogUtil.i(TAG, "睡眠条数为0，去获取运动条数");
                        //获取运动数据条数
                        PBluetooth.INSTANCE.getSportDataCount(pvBluetoothCallback, mMacs);
                    }
                    break;
                case L28T_SPORT_COUNT:
                    int count = tbv.sportCount;
                    LogUtil.i(TAG, "获取运动条数成功！= " + count);
                    // A sport count of 0 skips the fetch, save and delete and goes straight to
                    // setting the clock.
                    if (count > 0) {
                        PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, count, 4, mMacs);
                    } else {
                        // 没有运动数据则直接设置时间，流程继续
                        LogUtil.i(TAG, "运动条数为0,直接设置时间");
                        setTime();
                    }
                    break;
                case GET_SPORT_DATA:
                    LogUtil.i(TAG, "获取运动数据成功，开始保存");
                    //保存运动在数据库中
                    saveSport(mac);
                    break;
                // Both delete paths end in setTime, so exactly one SET_DATE_TIME acknowledgement
                // per device closes the chain.
                case DELETE_SLEEP_DATA:
                    LogUtil.i(TAG, "删除睡眠数据成功，设置时间");
                    // 删除睡眠数据，流程继续
                    setTime();
                    break;
                case DELETE_SPORT_DATA:
                    LogUtil.i(TAG, "删除运动数据成功,设置时间");
                    // 删除运动数据，流程继续
                    setTime();
                    break;
                case SET_DATE_TIME:
                    LogUtil.i(TAG, "设置时间成功！同步流程结束");
                    // Success is reported with the mac that acknowledged the time command.
                    sendSyncAllSuccess(mac);
                    break;
            }
        }

        // A failed step sends no further command, so the chain stops and SYNC_FAIL is reported
        // with no retry.
        @Override
        public void onFail(String mac, BluetoothCommandType bluetoothCommandType) {
            sendSyncFail(mac);
        }

        // This overload does nothing, so the chain neither continues nor reports failure here.
        @Override
        public void onFail(String mac, int waitMilliSecond, BluetoothCommandType bluetoothCommandType) {
        }
    };
}
