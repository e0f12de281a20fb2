/*
 * Runs the data sync with one or more watches as a chain of Bluetooth commands, where each success
 * reported to pvBluetoothCallback triggers the next command. start stores the outer callback and
 * the target macs. The chain then reads the version, sets default goals if none were ever set, and
 * reads battery, unit and the sport/sleep mode. It pulls, saves and deletes sleep and sport
 * records, and finally sets the clock. The outer callback gets SYNC_SUCCESS once the clock is set,
 * or SYNC_FAIL on a command or save failure. Because callback and mMacs live in the single enum
 * instance, a new start replaces the targets of any sync still running.
 */
package cn.selnorex.presenter.logic.tzhelp;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.TimeUtil;

import com.selnorex.base.channel.ChannelManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public enum L28TNewSyncManager {
    INSTANCE;

    /**
     * Passed as the data source argument on many of the commands in this chain.
     */
    private static final int DATA_SOURCE = 4;

    public static String TAG = L28TNewSyncManager.class.getSimpleName();
    /**
     * Macs that each chain command is sent to; save and delete target only the mac that reported
     * the data.
     */
    private String[] mMacs;
    private PVDBCall pvdbCall = PDB.INSTANCE;
    private PVSPCall pvspCall = PSP.INSTANCE;
    /**
     * Outer listener set by start. It may be null, in which case results are only logged, though
     * the EventBus event is still posted on success.
     */
    private PVBluetoothCallback callback;
    /**
     * With null or empty macs nothing is sent and the outer callback is never told.
     */
    public void start(PVBluetoothCallback callback, String[] macs) {
        if (macs == null || macs.length == 0){
            return;
        }
        this.callback = callback;
        this.mMacs = macs;
        LogUtil.e(TAG,"开始同步，获取UID");
        LogUtil.i(TAG,"开始获取软件版本！！");
        PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback,true, DATA_SOURCE,macs);
    }
    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] datas, int direction, int deviceId, String macAddress, BluetoothCommandType type) {
            final BluetoothVar bluetoothVarByMAC = PBluetooth.INSTANCE.getBluetoothVarByMAC(macAddress);
            switch (type) {
                // A UID success re-enters the chain at the version query.
                case SET_UID_28T:
                    LogUtil.e(TAG, "查询UID成功！！");
                    LogUtil.i(TAG, "开始获取软件版本！！");
                    PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback, true, DATA_SOURCE, mMacs);
                    break;
                case GET_DEVICE_VERSION:
                case GET_DEVICE_VERSION_EX:
                    LogUtil.e(TAG, "获取软件版本成功！！");
                    LogUtil.i(TAG, "发送命令获取watchID");
                    pvspCall.setDeviceVersion(bluetoothVarByMAC.softVersion);
                    // The goal state persists in preferences. Once any goal command has succeeded
                    // it is true, and later syncs go straight to the battery query. When it is
                    // false, the four goals are sent with values 10000, 1200, 8 and 5, followed by
                    // the battery query.
                    if (pvspCall.getGoalState()) {
                        LogUtil.e(TAG, "发送命令获取电量");
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, DATA_SOURCE, mMacs);
                    } else {
                        LogUtil.e(TAG, "发送命令同步28T运动目标");
                        PBluetooth.INSTANCE.setStepGoal(pvBluetoothCallback, 10000, DATA_SOURCE, mMacs);
                        PBluetooth.INSTANCE.setCaloriesGoal(pvBluetoothCallback, 1200, DATA_SOURCE, mMacs);
                        PBluetooth.INSTANCE.setSleepGoal(pvBluetoothCallback, 8, DATA_SOURCE, mMacs);
                        PBluetooth.INSTANCE.setDistanceGoal(pvBluetoothCallback, 5, DATA_SOURCE, mMacs);
                        PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, DATA_SOURCE, mMacs);
                    }
                    break;

                // Goal successes only record the state and do not advance the chain; the chain
                // continues from the battery reply, which was requested after them.
                case SET_STEP_GOAL:
                case SET_CALORIES_GOAL:
                case SET_DISTANCE_GOAL:
                case SET_SPORT_TIME_GOAL:
                case SET_SLEEP_GOAL:
                    LogUtil.i(TAG, "设置目标成功");
                    pvspCall.setGoalState(true);
                    break;
                case GET_BATTERY_POWER:
                    LogUtil.i(TAG, "获取电量成功");
                    LogUtil.i(TAG, "开始获取单位");
                    PBluetooth.INSTANCE.getUnit(pvBluetoothCallback, mMacs);
                    break;
                case GET_UNIT:
                    LogUtil.i(TAG, "单位获取成功");
                    LogUtil.i(TAG,"发送命令查询设备当前的模式");
                    PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback,DATA_SOURCE,mMacs);
                    break;
                // Mode 0 leads to the sleep records first and then to sport. Any other mode goes
                // straight to the sport count, so sleep records are not read in that pass. If no
                // state exists for the mac, the chain stops here with no callback.
                case GET_SPORT_SLEEP_MODE:
                    LogUtil.i(TAG,"查询模式成功");
                    if (bluetoothVarByMAC == null) return;
                    if (bluetoothVarByMAC.sportSleepMode == 0){
                        LogUtil.i(TAG,"查询模式：运动模式");
                        LogUtil.i(TAG,"去获取睡眠数据条数");
                        PBluetooth.INSTANCE.getSleepDataCount(pvBluetoothCallback,mMacs);
                        return;
                    }
                    LogUtil.i(TAG,"查询模式：睡眠模式");
                    LogUtil.i(TAG,"去获取运动数据条数");
                    PBluetooth.INSTANCE.getSportDataCount(pvBluetoothCallback,mMacs);
                    break;
                // A count above zero fetches that many sleep records. Zero skips ahead to the
                // sport count, the same step a finished sleep delete leads to.
                case L28T_SLEEP_COUNT:
                    int sleepCount = bluetoothVarByMAC.sleepCount;
                    LogUtil.i(TAG, "获取睡眠条数成功！ = " + sleepCount);
                    if (sleepCount > 0) {
                        LogUtil.i(TAG, "发送命令获取睡眠详细数据");
                        PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, sleepCount, DATA_SOURCE, mMacs);
                        break;
                    } else {
                        LogUtil.i(TAG, "睡眠条数为0，去获取运动条数");
                        PBluetooth.INSTANCE.getSportDataCount(pvBluetoothCallback, mMacs);
                        break;
                    }
                case GET_SLEEP_DATA:
                    LogUtil.i(TAG, "获取睡眠数据成功，开始保存");
                    saveSleep(macAddress);
                    break;
                case DELETE_SLEEP_DATA:
                    LogUtil.i(TAG, "删除睡眠数据成功，开始获取运动数据");
                    PBluetooth.INSTANCE.getSportDataCount(pvBluetoothCallback, mMacs);
                    break;

                // Same pattern for sport: records are fetched when the count is above zero,
                // otherwise the chain goes straight to setting the time.
                case L28T_SPORT_COUNT:
                    int count = bluetoothVarByMAC.sportCount;
                    LogUtil.i(TAG, "获取运动条数成功！= " + count);
                    if (count > 0) {
                        PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, count, DATA_SOURCE, mMacs);
                        break;
                    } else {
                        LogUtil.i(TAG, "运动条数为0,直接设置时间");
                        setTime();
                        break;
                    }
                // Saving happens asynchronously. The delete issued after a successful save brings
                // the chain to DELETE_SPORT_DATA and then to setTime.
                case GET_SPORT_DATA:
                    LogUtil.i(TAG, "获取运动数据成功，开始保存");
                    saveSport(macAddress);
                    break;
                case DELETE_SPORT_DATA:
                    LogUtil.i(TAG, "删除运动数据成功,设置时间");
                    setTime();
                    break;
                // Setting the clock is the last step, so this is the only place SYNC_SUCCESS is
                // produced.
                case SET_DATE_TIME:
                    LogUtil.i(TAG, "设置时间成功！同步流程结束");
                    sendSyncAllSuccess(macAddress);
                    break;

            }
        }

        @Override
        public void onFail(String macAddress, BluetoothCommandType type) {
            sendSyncFail(macAddress);
        }

        @Override
        public void onFail(String macAddress, int direction, BluetoothCommandType type) {

        }

    };

    private void sendSyncFail(String macAddress) {
        if (callback == null) return;
        callback.onFail(macAddress, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
    }


    /**
     * Reports success to the outer callback with data {100}, direction 1 and device id 0. It then
     * posts MSG_TYPE_SYNC_ALL_SUCCESS on EventBus even when no callback was set.
     */
    private void sendSyncAllSuccess(String nowMac) {
        LogUtil.i(TAG, "同步流程完毕(" + nowMac + ")");
        if (callback != null) {
            callback.onSuccess(new Object[]{100}, 1, 0, nowMac, PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS);
        }
        LogUtil.i("ActivityUI", "---所有同步流程都完成");
        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));

    }

    /**
     * The channel decides which command is sent. Calendar months run from 0, so the new command
     * gets month+1 (March is sent as 3) together with the stored time format and three time zone
     * values. The old command gets the raw month (March is sent as 2).
     */
    private void setTime() {
        LogUtil.i(TAG, "开始同步时间了");

        //新的28t使用setDateTime，老的28t使用setL28TDateTime
        if (ChannelManager.getInstance().isEliteNewL28T()) {
            int timeFormat = pvspCall.getTimeFormat();
            int[] timeZone4City = TimeUtil.getTimeZone4City();
            Calendar calendar = Calendar.getInstance();
            PBluetooth.INSTANCE.setDateTime(pvBluetoothCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), timeFormat, 0, timeZone4City[0], timeZone4City[1], timeZone4City[2], DATA_SOURCE, mMacs);
        } else {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            PBluetooth.INSTANCE.setL28TDateTime(pvBluetoothCallback,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                    hour, calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), DATA_SOURCE, mMacs);
        }
    }

    /**
     * Only the mac that reported the data is targeted here, not every mac in mMacs. Device data is
     * deleted only after the save succeeds. On a save failure the chain stops and a fail callback
     * is sent, so the records stay on the device.
     */
    private void saveSport(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        TZDataHelper.INSTANCE.saveSportDataNew(bluetoothVar.sportBTDataList, new DoSomeThing() {
                    @Override
                    public void onSaveFinish() {
                        PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, DATA_SOURCE, new String[]{mac});
                    }

                    @Override
                    public void onSaveFail(String errMsg) {
                        LogUtil.e(TAG, "数据保存失败");
                        sendSyncFail(mac);
                    }
                }
                , pvdbCall);
    }

    /**
     * Mirrors saveSport for sleep records: only the reporting mac is deleted, and only after the
     * save succeeds. The DELETE_SLEEP_DATA reply then moves the chain on to the sport count. A
     * failed save sends SYNC_FAIL and leaves the records on the device.
     */
    private void saveSleep(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        TZDataHelper.INSTANCE.saveSleepDataNew(bluetoothVar.sleepBTDataList, new DoSomeThing() {
                    @Override
                    public void onSaveFinish() {
                        PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, DATA_SOURCE, new String[]{mac});
                    }

                    @Override
                    public void onSaveFail(String errMsg) {
                        LogUtil.e(TAG, "数据保存失败");
                        sendSyncFail(mac);
                    }
                }
                , pvdbCall);
    }
}
