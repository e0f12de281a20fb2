/*
 * A singleton that sends a user's sex, age, birth date, height, weight and step goal to a
 * connected watch over Bluetooth. startSync reads the stored height and weight by device key and
 * converts them to whole centimetres and kilograms, using fallbacks when needed. It then picks the
 * PBluetooth command by device type. A static state flag blocks a second sync while the callback
 * is still outstanding.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import android.util.Log;

import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.HeightWeightDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.util.LogUtil;

public enum SyncUserInfoToDevice {

    INSTANCE;

    private String TAG = SyncUserInfoToDevice.class.getSimpleName();

    public static final int STATE_SYNCING_NOW = 1;// 正在同步
    public static final int STATE_SYNC_FINISH = 2;

    /**
     * This field is static, so the instance getter and setter and the callback all share it. The
     * value -1 means no sync has started.
     */
    public static int CURRENT_STATE = -1;   // 同步当前状态

    public int getSyncState() {
        return CURRENT_STATE;
    }

    public void setSyncState(int state) {
        this.CURRENT_STATE = state;
    }

    /**
     * 同步个人信息
     */
    public void startSync(int age, int sex, int year, int month, int day, int goalStep,
                          String deviceType, String deviceDbKey, String deviceMac) {
        if (!PBluetooth.INSTANCE.isConnect()) {  // 蓝牙是否已连接
            LogUtil.e(TAG, "蓝牙未连接，不能同步个人数据");
            return;
        }
        if (CURRENT_STATE == STATE_SYNCING_NOW) {   // 正在同步
            LogUtil.e(TAG, "正在同步心率数据");
            return;
        }

        int weight;
        int height;

        LogUtil.e(TAG, "age = " + age + ",sex = " + sex + ",year = " + year + ",month = " + month + ",day = " + day);
        LogUtil.e(TAG, "stepGoal = " + goalStep + ",deviceType = " + deviceType + ",macs = " + deviceMac);

        // If the record is null, both try blocks throw and fall back to 173 cm and 65 kg.
        HeightWeightDB heightWeightDB = MDB.INSTANCE.getHeightWeightDB(deviceDbKey);
        // A "cm" value such as "170.5 cm" is truncated to 170. Text in feet and inches such as
        // 5'7''ft gives 5*12+7 = 67 inches, and 67 / 0.3937 ≈ 170.2, which becomes 170 cm. An
        // unknown unit or a parse error falls back to 173.
        try {
            String heightValue = heightWeightDB.getHeightValue();
            if (heightValue.contains("cm")) {
                height = (int) Float.parseFloat(heightValue.split("cm")[0].trim());
                LogUtil.e(TAG, "当前身高 = " + height);
            } else if (heightValue.contains("ft")) {
                // 英尺英寸换算为厘米
                height = (int) (((Integer.parseInt(heightValue.split("ft")[0].trim().split("'")[0]) * 12 +
                        Integer.parseInt(heightValue.split("ft")[0].trim().split("'")[1].split("''")[0])) / 0.3937));
                LogUtil.e(TAG,"28T当前cms：= "+height);
                LogUtil.e(TAG, "当前身高 = " + height);
            } else {
                height = 173;   // 默认身高
            }
        } catch (Exception e) {
            e.printStackTrace();
            height = 173;   // 默认身高
            LogUtil.e(TAG, "28T距离问题异常值cms：= " + height);
        }
        try {
            String weightValue = heightWeightDB.getWeightValue();
            // Any value without "kg" is read as pounds. For "150 lbs", 150 / 2.2065 ≈ 67.98, which
            // is cast to 67 kg. Any exception yields 65.
            if (weightValue.contains("kg")) {
                weight = (int) Float.parseFloat(weightValue.split("kg")[0]);
            } else {
                weight = (int) ((int) Float.parseFloat(weightValue.split("lbs")[0].trim()) / 2.2065);
            }
        } catch (Exception e) {
            e.printStackTrace();
            weight = 65;   // 默认体重
        }

        // Only HR, VIBE and LITE send a command. Any other type returns without changing the
        // state, and a null deviceType throws from the string switch.
        switch (deviceType) {   // 不同手表类型

            case "HR":
            case "VIBE":
                // The state is set before the command so that the guard above rejects overlapping
                // calls until the callback resets it.
                CURRENT_STATE = STATE_SYNCING_NOW;
                PBluetooth.INSTANCE.setUserInfo(pvBluetoothCallback, sex, age, height, weight, 0, new String[]{deviceMac});
                break;
            case "LITE":
                Log.e("个人信息", "身高 = " + height + ",体重 = " + weight);
                CURRENT_STATE = STATE_SYNCING_NOW;
                PBluetooth.INSTANCE.updateL28TUserInfo(pvBluetoothCallback, sex, year, month, day, height, weight, 0, goalStep, 4, deviceMac);
                break;
        }
    }


    /**
     * Both commands share this callback. Success and the two-argument failure mark the sync
     * finished, so the next startSync can go ahead.
     */
    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] successModle, int modelSubflag, int modelID, String desc, BluetoothCommandType cmdType) {
            LogUtil.e(TAG, "onSuccess");
            CURRENT_STATE = STATE_SYNC_FINISH;
        }

        @Override
        public void onFail(String desc, int modelID, BluetoothCommandType cmdType) {

        }

        @Override
        public void onFail(String desc, BluetoothCommandType cmdType) {
            LogUtil.e(TAG, "onFail");
            CURRENT_STATE = STATE_SYNC_FINISH;
        }
    };


}
