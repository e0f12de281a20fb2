/*
 * Pulls heart-rate records from a connected device in steps: it asks for the record count, fetches
 * that many records, saves them to the database through TZDataHelper, then deletes them from the
 * device. startSync sends the first command and marks the static state as syncing. Each
 * acknowledgement arrives in pvBluetoothCallback, which sends the next command. A delete
 * acknowledgement, or any failure reported through the two-argument onFail, marks the sync
 * finished. Callers poll getSyncState, which also reports a sync as finished once five seconds
 * have passed.
 */
package cn.selnorex.presenter.logic;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.logic.tzhelp.DoSomeThing;
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * HeartRateSyncManager
 * 处理心率数据的同步
 * 在需要获取最新心率的时候调启 startSync
 *
 */


public enum HeartRateSyncManager {
    INSTANCE;

    // 初始状态
    public static int CURRENT_STATE = -1;
    /**
     * CURRENT_STATE starts at -1, which matches neither constant, so getSyncState returns -1 until
     * the first sync starts.
     */
    public static final int STATE_SYNCING_NOW = 1; // 正在同步
    public static final int STATE_SYNC_FINISH = 2; // 完成同步
    private String TAG = HeartRateSyncManager.class.getSimpleName();
    /**
     * Holds the address from the latest startSync; the count acknowledgement sends the detail
     * request to this address, not to the callback's mac.
     */
    private String mMacs = "";
    public static long LAST_SYNC_TIME_STAMP = 0; // 每次开始同步的时间

    /**
     * Returns without doing anything if no device is connected or a sync is already marked in
     * progress, so a repeated call during a sync is dropped.
     */
    public void startSync(String macs) {
        if (!PBluetooth.INSTANCE.isConnect()) {
            LogUtil.e(TAG, "蓝牙未连接，不能同步心率数据");
            return;
        }
        if (CURRENT_STATE == STATE_SYNCING_NOW) {
            LogUtil.e(TAG, "正在同步心率数据");
            return;
        }
        LogUtil.e(TAG, "开始查询心率数据条数");
        this.mMacs = macs;
        PBluetooth.INSTANCE.getHeartRateCount(pvBluetoothCallback, 4, new String[]{macs});
        // The state and timestamp change only after the count request has gone out; a call that
        // returns early leaves both as they were.
        CURRENT_STATE = STATE_SYNCING_NOW;
        LAST_SYNC_TIME_STAMP = System.currentTimeMillis();
    }

    public int getSyncState() {
        if (CURRENT_STATE == STATE_SYNCING_NOW) {
            // 如果正在同步，且距离开始同步超过5秒，
            // 则告诉APP同步完成，但是本身的同步有可能还没完成
            // 状态切换为 完成同步
            long time_stamp = System.currentTimeMillis();
            // Example: a sync started at 1000 ms and polled at 6001 ms gives 5001 > 5000 and flips
            // to finished; a poll at exactly 6000 ms still reports syncing.
            if (time_stamp - LAST_SYNC_TIME_STAMP > 5000) {
                CURRENT_STATE = STATE_SYNC_FINISH;
            }
        }
        return CURRENT_STATE;
    }

    /**
     * Setting any value other than STATE_SYNCING_NOW lets the next startSync go ahead.
     */
    public void setSyncState(int state) {
        CURRENT_STATE = state;
    }

    /**
     * Reads the records that the GET_HEART_RATE fetch left in the device's heartRateBTDataList and
     * saves them through TZDataHelper into PDB.
     */
    private void saveHeartData(final String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        //保存心率到数据库
        TZDataHelper.INSTANCE.saveHeartData(bluetoothVar.heartRateBTDataList, new DoSomeThing() {
            @Override
            public void onSaveFinish() {
                //调用删除心率数据
                PBluetooth.INSTANCE.deleteHeartRateData(pvBluetoothCallback, 4,
                        new String[]{mac});
            }

            @Override
            public void onSaveFail(String notes) {

            }
        }, PDB.INSTANCE);
    }

    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] values, int waitMilliSecond, int responseType, String mac, BluetoothCommandType cmdType) {
            switch (cmdType) {
                case GET_HEART_RATE_DATA_COUNT:
                    BluetoothVar tbv = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                    LogUtil.i(TAG, "查询心率条数成功！！ = " + tbv.heartRateCount);
                    // A count of zero ends the flow with no fetch and no delete, so no upload
                    // event is posted.
                    if (tbv.heartRateCount > 0) {
                        //正在同步
                        LogUtil.e(TAG, "开始获取心率详细数据");
                        PBluetooth.INSTANCE.getHeartRateData(pvBluetoothCallback, tbv.heartRateCount,
                                new String[]{mMacs});
                    } else {
                        LogUtil.e(TAG, "心率条数为0，结束流程");
                        CURRENT_STATE = STATE_SYNC_FINISH;
                    }
                    break;
                // The save sends the delete when it ends; the delete acknowledgement ends the sync.
                case GET_HEART_RATE:
                    LogUtil.e(TAG, "获取所有心率数据成功");
                    // 保存心率到数据库中
                    saveHeartData(mac);
                    break;
                case DELETE_HEART_RATE_DATA:
                    // 同步状态修改为 同步完成
                    LogUtil.e(TAG, "删除心率数据成功");
                    CURRENT_STATE = STATE_SYNC_FINISH;
                    // 清空计时
                    LAST_SYNC_TIME_STAMP = 0;
                    // 通知上传数据
                    EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_UPLOAD_DATA));
                    break;
            }
        }

        @Override
        public void onFail(String mac, BluetoothCommandType cmdType) {
            // Every failure ends the sync and clears the timer, whichever step failed; the switch
            // below only picks the log message.
            LAST_SYNC_TIME_STAMP = 0;
            CURRENT_STATE = STATE_SYNC_FINISH;
            switch (cmdType) {
                case GET_HEART_RATE_DATA_COUNT:
                    LogUtil.e(TAG, "获取心率条数失败");
                    break;
                case GET_HEART_RATE:
                    LogUtil.e(TAG, "获取心率数据失败");
                    break;
                case DELETE_HEART_RATE_DATA:
                    LogUtil.e(TAG, "删除心率数据失败");
                    break;
            }
        }

        // This overload changes no state, so the sync stays marked in progress until
        // getSyncState's five-second check or setSyncState changes it.
        @Override
        public void onFail(String mac, int waitTime, BluetoothCommandType cmdType) {

        }
    };
}
