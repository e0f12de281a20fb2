/*
 * Shows stored bedtime, awake time and the auto-sleep switch on a PreSleepSettingView, turning
 * hours into picker indices when the 12-hour format is on. It sends the switch state and the sleep
 * window to the device and reads both back. Both directions issue two Bluetooth commands back to
 * back, and each reply comes separately through one shared callback. That callback closes the
 * dialog and routes the result by command type. onDestory detaches the view.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.LogUtil;
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.PreSleepSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;

import java.util.ArrayList;

public class PreSleepSettingImpl implements PreSleepSettingModel {
    /**
     * Screen for all results. It is nulled by onDestory, after which the callback path returns
     * early.
     */
    private PreSleepSettingView view;
    public PreSleepSettingImpl(PreSleepSettingView view) {
        this.view = view;
    }

    @Override
    public void handleBedTime(PVSPCall sp, int timeFormat) {
        if(view == null || sp == null) {
            return;
        }
        // In format 0, hours map to a (hourIndex, amPmIndex) pair: 0 gives (12,1), 12 gives
        // (12,0), 13–23 give (hour-12,0) and 1–11 give (hour,1), e.g. 22:15 gives (10,15,0). The
        // minute is used directly as its index.
        int hour = sp.getBedtimeHour();
        int minute = sp.getBedTimeMin();
        LogUtil.e("hour: "+hour+" minute:"+minute+" timeFormat："+(timeFormat==0?"12小时制":"24小时制"));
        // Only format 0 counts as 12-hour here. Every other value, including 2, passes the raw
        // hour and minute with amPmIndex 0.
        if(timeFormat == 0) {
            int amPmIndex = 0;
            int hourIndex;
            int minuteIndex;
            if(hour == 0) {
                hourIndex = 12;
                amPmIndex = 1;
            } else if(hour == 12) {
                hourIndex = hour;
                amPmIndex = 0;
            } else if(hour > 12) {
                hourIndex = hour -12;
                amPmIndex = 0;
            } else {
                hourIndex = hour;
                amPmIndex = 1;
            }
            minuteIndex = minute;
            view.bedTimeView(hourIndex,minuteIndex,amPmIndex);
        } else {
            view.bedTimeView(hour, minute,0);
        }
    }

    @Override
    public void handleAwakeTime(PVSPCall sp,int timeFormat) {
        if(view == null || sp == null) {
            return;
        }
        // The awake time uses the same mapping as the bedtime, e.g. 07:30 gives (7,30,1) and 00:05
        // gives (12,5,1).
        int hour = sp.getAwakeTimeHour();
        int minute = sp.getAwakeTimeMin();
        LogUtil.e("hour: "+hour+" minute:"+minute+" timeFormat："+(timeFormat==0?"12小时制":"24小时制"));
        if(timeFormat == 0) {
            int amPmIndex = 0;
            int hourIndex;
            int minuteIndex;
            if(hour == 0) {
                hourIndex = 12;
                amPmIndex = 1;
            } else if(hour == 12) {
                hourIndex = hour;
                amPmIndex = 0;
            } else if(hour > 12) {
                hourIndex = hour -12;
                amPmIndex = 0;
            } else {
                hourIndex = hour;
                amPmIndex = 1;
            }
            minuteIndex = minute;
            view.awakeTimeView(hourIndex,minuteIndex,amPmIndex);
        } else {
            view.awakeTimeView(hour, minute,0);
        }
    }

    @Override
    public void handleState(PVSPCall sp) {
        if(view == null) {
            return;
        }
        // The stored auto-sleep switch is passed straight to the view.
        view.isAutoSleep(sp.getAutoSleepSwitch());
    }

    @Override
    public void handleDevice(PVBluetoothCall call, Context context, boolean isOpen, int startHh, int startMm, int endHh, int endMm) {
        if(view == null) {
            return;
        }
        // The order is Bluetooth enabled, then connected, then a non-empty window. Each failure
        // reports to the view and returns before any command is sent.
        BluetoothManager bluetooth = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetooth.getAdapter();
        if(!bluetoothAdapter.isEnabled()) {
            view.bluetoothClose();
            return;
        }
        if(!call.isConnect()) {
            view.deviceDisconnect();
            return;
        }
        if(startHh == endHh && startMm == endMm) {
            view.timeError();
            return;
        }
        // One dialog covers two commands, each answered separately through the callback. The first
        // reply to arrive calls cancelDialog.
        view.showDialog();
        call.setSwitchSetting(callback, 3,isOpen);
        call.setAutoSleep(callback, startHh,startMm, endHh, endMm,127);
    }

    /**
     *   设置选择数据，并弹出对话框
     * @param view
     * @param context
     * @param listener
     */
    @Override
    public void handleOnSelectView(PVSPCall sp,View view, Context context, OnSelectListener listener, int hourindex, int minuteindex, int apindex) {
        // Here view is the anchor parameter, which shadows the field, so this check guards the
        // anchor and not the screen.
        if(view == null) {
            return;
        }
        int timeFormat = sp.getTimeFormat();
        ArrayList<Item> minuterlist = null;
        ArrayList<Item> hourlist = null;
        ArrayList<Item> amlist = null;
        minuterlist = DataHelp.INSTANCE.getMinuteList();
        // Formats 0 and 2 get the 12-hour hour list plus an AM/PM column. Other formats get the
        // 24-hour list and no third column.
        if(timeFormat == 0 || timeFormat == 2) {
            hourlist = DataHelp.INSTANCE.getHoursList(0);
            amlist = DataHelp.INSTANCE.getAMPMList(context);
        } else {
            hourlist = DataHelp.INSTANCE.getHoursList(1);
            amlist = null;
        }

        CommSelectView pickerView = CommSelectView.getInstance(context);
        // The incoming indices are passed as they are, with no clamping of negative values.
        pickerView.setData(hourlist,hourindex,minuterlist,minuteindex,amlist,apindex);
        pickerView.setListener(listener);
        pickerView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送命令到设备后的回调
     * @param isSuccess
     * @param state
     */
    private void call(PVBluetoothCallback.BluetoothCommandType state, boolean isSuccess) {
        // Receives every reply to the commands sent from this class and turns it into the matching
        // view update.
        if(view == null) {
            return;
        }
        if(view != null) {
            view.cancelDialog();
        }
        // SET replies report whether that setting was saved. Command types not listed here only
        // close the dialog.
        if(state == PVBluetoothCallback.BluetoothCommandType.SET_AUTO_SLEEP) {
            // 设置自动睡眠
            if(isSuccess) {
                view.setAutoSleepState(true);
            } else {
                view.setAutoSleepState(false);
            }
        } else if(state == PVBluetoothCallback.BluetoothCommandType.SET_SWITCH) {
            // 设置开关
            if(isSuccess) {
                view.setSwitchState(true);
            } else {
                view.setSwitchState(false);
            }
        } else if(state == PVBluetoothCallback.BluetoothCommandType.GET_AUTO_SLEEP) {
            view.queryDeviceAutoSleepSetting(isSuccess);
        } else if(state == PVBluetoothCallback.BluetoothCommandType.GET_SWITCH) {
            view.queryDeviceSwitchSetting(isSuccess);
        }
    }

    // 设置命令回调
    private PVBluetoothCallback callback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int i, int i1, String s, BluetoothCommandType bluetoothCommandType) {
            // Both successful replies, SET and GET, go through call with true.
            call(bluetoothCommandType,true);
        }

        // This failure overload has an empty body, so it neither closes the dialog nor reaches the
        // view.
        @Override
        public void onFail(String s, int i, BluetoothCommandType bluetoothCommandType) {

        }

        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
            // The two-argument failure reports false for whichever command failed.
            call(bluetoothCommandType,false);
        }
    };

    @Override
    public void getSwitchSettingAndAutoSleepSetting(PVBluetoothCall call) {
        if(view == null) {
            return;
        }
        // When the device is disconnected, neither query is sent and no dialog is shown.
        if(!call.isConnect()) {
            view.deviceDisconnect();
            return;
        }
        // The switch query and the auto-sleep query share one dialog, and each produces its own
        // reply in call.
        view.showDialog();
        call.getSwitchSetting(callback);
        call.getAutoSleep(callback);
    }

    @Override
    public void onDestory() {
        // Clears the view so replies that arrive late stop at the null check in call.
        view = null;
    }
}
