/*
 * Handles five goals: steps, calories, distance, activity time and sleep. getGoalValues reads them
 * from preferences, replacing out-of-range values with defaults, and saveGoalVaules writes them
 * back. queryGoalSettingValue asks the connected device for its goals, and setGoalsValueToDevice
 * sends them with one command each; both first check Bluetooth and the connection and show a
 * dialog. The query's callback cancels that dialog, while send results go to
 * sendDataToDeviceResult through goalBack. showGoalSelectView fills a one-column picker with the
 * list for a goal type and preselects the current value.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.GoalSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标设置页面的逻辑实现
 */
public class GoalSettingImpl implements GoalSettingModel {
    public GoalSettingImpl(GoalSettingView view) {
        this.view = view;
    }
    /**
     * Cleared by onDestory; each method and callback that uses it checks it first.
     */
    private GoalSettingView view;

    @Override
    public void onDestory() {
        view = null;
    }


    //开始发送数据给设备
    @Override
    public void setGoalsValueToDevice(PVBluetoothCall pvBluetoothCall, int stepGoal, int calGoal, int distGoal, int activityGoal, int sleepGoal) {
        // bluetoothClose is reported only when the adapter is not enabled. A disconnected device
        // stops here too.
        if (view == null) {
            return;
        }
        //判断蓝牙
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            view.bluetoothClose();
            return;
        }
        //判断设备是否连接
        if (!pvBluetoothCall.isConnect()) {
            view.deviceDisconnect();
            return;
        }
        // The dialog is shown, then the five commands are sent back to back, all with goalBack;
        // nothing here waits between them.
        view.showDialog();
        //开始发送数据给设备
        pvBluetoothCall.setStepGoal(goalBack, stepGoal);
        pvBluetoothCall.setCaloriesGoal(goalBack, calGoal);
        pvBluetoothCall.setDistanceGoal(goalBack, distGoal);
        pvBluetoothCall.setSportTimeGoal(goalBack, activityGoal);
        pvBluetoothCall.setSleepGoal(goalBack, sleepGoal);
    }

    //保存目标值
    @Override
    public void saveGoalVaules(PVSPCall PVSPCall, int stepGoal, int calGoal, int distGoal, int activityGoal, int sleepGoal) {
        // Values are stored as given, without the range checks that getGoalValues applies on read.
        PVSPCall.setStepGoal(stepGoal);
        PVSPCall.setCaloriesGoal(calGoal);
        PVSPCall.setDistanceGoal(distGoal);
        PVSPCall.setSportTimeGoal(activityGoal);
        PVSPCall.setSleepGoal(sleepGoal);
    }

    //获取目标设置的值
    @Override
    public void getGoalValues(PVSPCall PVSPCall) {
        int stepGoal1 = PVSPCall.getStepGoal();
        int calGoal = PVSPCall.getCaloriesGoal();
        int distGoal = PVSPCall.getDistanceGoal();
        int activityGoal = PVSPCall.getSportTimeGoal();
        int sleepGoal = PVSPCall.getSleepGoal();

        // A goal outside its range takes a default: steps 1000–100000 else 10000, calories 50–5000
        // else 1200, distance 1–500 else 5, activity 15–525 else 60, sleep 1–24 else 8. For
        // example, a stored 0 steps shows as 10000.
        int stepGoal = stepGoal1 >= 1000 && stepGoal1 <= 100000 ? stepGoal1 : 10000;
        int calValue = calGoal >= 50 && calGoal <= 5000 ? calGoal : 1200;
        int distValue = distGoal >= 1 && distGoal <= 500 ? distGoal : 5;
        int activityValue = activityGoal >= 15 && activityGoal <= 525 ? activityGoal : 60;
        int sleepValue = sleepGoal >= 1 && sleepGoal <= 24 ? sleepGoal : 8;
        if (view != null) {
            view.showGoalValues(stepGoal, calValue, distValue, activityValue, sleepValue);
        }
    }

    //查询目标设置
    @Override
    public void queryGoalSettingValue(PVBluetoothCall pvBluetoothCall) {
        if (view == null) {
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().enable()) {
            view.bluetoothClose();
            return;
        }
        if (!pvBluetoothCall.isConnect()) {
            view.deviceDisconnect();
            return;
        }
        view.showDialog();
        // Goals are read from the BluetoothVar kept for the replying device's MAC, not from
        // resultData, and are shown without getGoalValues' range checks.
        pvBluetoothCall.getGoal(new PVBluetoothCallback() {
            @Override
            public void onSuccess(Object[] resultData, int delayedTime, int requestId, String mac, BluetoothCommandType type) {
                Log.e("TAG", "查询返回的设备中的目标值");
                if (view != null) {
                    view.cancelDialog();
                }
                BluetoothVar bluetoothVarByMAC = MBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
                int stepGoalsValue = bluetoothVarByMAC.stepGoalsValue;
                int calorieGoalsValue = bluetoothVarByMAC.calorieGoalsValue;
                int distanceGoalsValue = bluetoothVarByMAC.distanceGoalsValue;
                int sportTimeGoalsValue = bluetoothVarByMAC.sportTimeGoalsValue;
                int sleepGoalsValue = bluetoothVarByMAC.sleepGoalsValue;
                Log.e("TAG", "步数 目标 = " + stepGoalsValue);
                Log.e("TAG", "卡路里 目标 = " + calorieGoalsValue);
                Log.e("TAG", "距离 目标 = " + distanceGoalsValue);
                Log.e("TAG", "运动时间 目标 = " + sportTimeGoalsValue);
                Log.e("TAG", "睡眠 目标 = " + sleepGoalsValue);
                if (view != null) {
                    view.showGoalValues(stepGoalsValue, calorieGoalsValue, distanceGoalsValue, sportTimeGoalsValue, sleepGoalsValue);
                }
            }

            @Override
            public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
                // On failure the dialog is cancelled and the view keeps the values it already
                // shows.
                if (view != null) {
                    view.cancelDialog();
                }
            }

            @Override
            public void onFail(String s, int i, BluetoothCommandType bluetoothCommandType) {

            }
        });
    }

    /**
     * Any type other than 0–4 leaves the list empty, and the picker is still shown with it.
     */
    @Override
    public void showGoalSelectView(Context context, int type, View parent, OnSelectListener listener, int stateCode) {
        if (view != null) {
            //0步数 1千卡 2距离 3 运动时间 4 睡眠
            List<Item> list = new ArrayList<>();
            switch (type) {
                case 0:
                    list = DataHelp.INSTANCE.getStepGoalsString();
                    break;
                case 1:
                    list = DataHelp.INSTANCE.getCalGoalsString();
                    break;
                case 2:
                    list = DataHelp.INSTANCE.getDistanceGoalsString();
                    break;
                case 3:
                    list = DataHelp.INSTANCE.getActivityGoalsString();
                    break;
                case 4:
                    list = DataHelp.INSTANCE.getSleepGoalsString();
                    break;
            }
            // 未找到对应的值时，默认选中第一项
            int position = 0;
            // stateCode is a goal value, not an index, and the first item with that value is
            // selected; for example, 8000 matching the fourth item selects index 3.
            for (int i = 0; i < list.size(); i++) {
                int value = list.get(i).getValue();
                if (value == stateCode) {
                    position = i;
                    break;
                }
            }
            // Example: 12 items and unmatched 5000 gives 0. An empty list, as for any other type,
            // ends at 0.
            if (position >= list.size()){
                position = list.size()-1;
            }
            if (position < 0) {
                position = 0;
            }
            // Only the first column is filled; the other two get null lists.
            CommSelectView commSelectView = CommSelectView.getInstance(context);
            commSelectView.setData(list, position, null, 0, null, 0);
            commSelectView.setListener(listener);
            commSelectView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }



    /**
     * One callback is shared by all five set commands. Success is reported only for the step-goal
     * reply, while a failure of any command reports false, so one send can produce several
     * results. Neither branch cancels the dialog.
     */
    private PVBluetoothCallback goalBack = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] resultData, int delayedTime, int requestId, String mac, BluetoothCommandType type) {
            if (type == BluetoothCommandType.SET_STEP_GOAL){
                if (view != null) {
                    view.sendDataToDeviceResult(true);
                }
            }
        }

        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
            if (view != null) {
                view.sendDataToDeviceResult(false);
            }
        }

        @Override
        public void onFail(String s, int i, BluetoothCommandType bluetoothCommandType) {

        }
    };

}
