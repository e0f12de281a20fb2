/*
 * Carries out the heart-rate settings screen's work for its presenter and holds the view it was
 * built with. The picker methods load a DataHelp list into the CommSelectView from getInstance and
 * show it at the bottom of a given anchor. The query and send methods check the Bluetooth
 * connection, show a dialog, then issue device commands that all report to one shared callback.
 * That callback routes each reply by command type to logging and view updates.
 * getHeartReateSettingDatas reads saved values, replaces out-of-range ones with defaults and hands
 * them to the view. After onDestory clears the view, the Bluetooth, stored-data and callback paths
 * do nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp;
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.view.HeartRateSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.util.LogUtil;

import java.util.List;

/**
 * 类描述：心率设置逻辑处理
 */

public class HeartReateSettingImpl implements HeartRateSettingModl{
    /**
     * Set to null by onDestory. Every method that reaches the screen, other than the three picker
     * methods, checks it first, so device replies arriving after teardown are dropped.
     */
    private HeartRateSettingView view;
    public HeartReateSettingImpl(HeartRateSettingView view) {
        this.view = view;
    }

    @Override
    public void showFrequencySelectView(Context context, int selectData, View location, OnSelectListener onSelectListener) {
        CommSelectView commSelectView = CommSelectView.getInstance(context);
        // The caller's selectData is used directly as the selected position, with no
        // value-to-index lookup like the two limit pickers do.
        commSelectView.setData(DataHelp.INSTANCE.getHeartFrequencyData(), selectData, null, 0, null, 0);
        commSelectView.setListener(onSelectListener);
        commSelectView.showAtLocation(location, Gravity.BOTTOM,0,0);
    }

    @Override
    public void showHightHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener) {
        CommSelectView hightHrSelectView = null;
        int hsIndex = 0;
        // A negative selection is treated as 0 before the lookup, so it can only match an item
        // whose value is 0.
        if(selectData < 0 ){
            selectData = 0;
        }
        hightHrSelectView = CommSelectView.getInstance(context);
        List<Item> heartHeighData = DataHelp.INSTANCE.getHeartHeighData();
        // Falls back to the first item when no item matches
        hsIndex = 0;
        // Looks for the item whose value equals selectData and keeps its position. For example, if
        // the third item holds that value, index 2 is preselected.
        for (int i = 0; i < heartHeighData.size(); i++) {
            if (selectData == heartHeighData.get(i).getValue()) {
                hsIndex = i;
                break;
            }
        }
        hightHrSelectView.setData(heartHeighData,hsIndex,null,0,null,0);
        hightHrSelectView.setListener(onSelectListener);
        hightHrSelectView.showAtLocation(location, Gravity.BOTTOM,0,0);
    }

    @Override
    public void showLowHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener) {
        CommSelectView lowHrSelectView = null;
        int lsIndex = 0;
        if(selectData < 0 ){
            selectData = 0;
        }
        lowHrSelectView = CommSelectView.getInstance(context);
        List<Item> heartLowData = DataHelp.INSTANCE.getHeartLowData();
        // Falls back to the first item when no item matches
        lsIndex = 0;
        // Same value-to-index lookup as the high-limit picker, run over the low-limit list.
        for (int i = 0; i < heartLowData.size(); i++) {
            if (selectData == heartLowData.get(i).getValue()) {
                lsIndex = i;
                break;
            }
        }


        lowHrSelectView.setData(heartLowData,lsIndex,null,0,null,0);
        lowHrSelectView.setListener(onSelectListener);
        lowHrSelectView.showAtLocation(location, Gravity.BOTTOM,0,0);
    }

    @Override
    public void queryHeartRateSetting(PVBluetoothCall bluetoothCall) {
        if(view == null){
            return;
        }
        // A disconnected device is reported to the view, and no dialog is shown or command sent.
        if(!bluetoothCall.isConnect()){
            view.deviceDisconnect();
            return;
        }
        view.showDialog();
        // Two reads go out back to back. Each reply that reaches setCallbackState closes the
        // dialog and calls quertDeviceData, so the view can be told twice per query.
        bluetoothCall.getAutoHeartRateFrequency(callback);
        bluetoothCall.getHeartRateAlarmThreshold(callback);
    }

    @Override
    public void sendDataToDevice(PVBluetoothCall bluetoothCall, boolean openHr, int HrFrequency, boolean openHrWarn, int lowHr, int hightHr) {
        if(view == null){
            return;
        }
        if(!bluetoothCall.isConnect()){
            view.deviceDisconnect();
            return;
        }
        view.showDialog();
        // With automatic measurement on, switch 18 is set and the chosen frequency is sent. With
        // it off, only a frequency of 0 is sent and no switch command is issued.
        if (openHr) {
            bluetoothCall.setSwitchSetting(callback, 18, openHr);
            bluetoothCall.setAutoHeartRateFrequency(callback, HrFrequency);
        } else {
            bluetoothCall.setAutoHeartRateFrequency(callback, 0);
        }
        // The threshold command is issued last and carries both limits whichever way the flag
        // goes. Its successful reply is the one that closes the dialog.
        if(openHrWarn){
            bluetoothCall.setHeartRateAlarmThreshold(callback,1,lowHr,hightHr);
        }else{
            bluetoothCall.setHeartRateAlarmThreshold(callback,0,lowHr,hightHr);
        }


    }

    @Override
    public void onDestory() {
         // Dropping the view makes later Bluetooth and stored-data calls, and pending device
         // replies, return without touching the screen. The picker methods still open.
         this.view = null;
    }

    @Override
    public void getHeartReateSettingDatas(PVSPCall spCall) {
        if(view == null){
            return;
        }
        // The first-entry flag is pushed to the view before the setting values.
        boolean firstEnter = spCall.getHeartFirstComeState();
        view.firstEnter(firstEnter);
        // Stored values outside their range fall back to the lower bound: frequency 10 to 60, low
        // limit 30 to 80, high limit 90 to 220. For example, a stored high limit of 250 becomes 90
        // and a frequency of 5 becomes 10.
        int frequencyDefult = 10;
        int lowHrDefult = 30;
        int hightHrDefult = 90;
        boolean openHr = spCall.getHeartRateAutoTrackSwitch();
        boolean openHrWarn = spCall.getHeartRateRangeAlertSwitch();
        int HrFrequency = spCall.getHeartRateFrequency();
        if (HrFrequency > 60 || HrFrequency < 10) {
            HrFrequency = frequencyDefult;
        }
        int lowHr = spCall.getHeartRateMin();
        if(lowHr > 80 || lowHr < 30){
            lowHr = lowHrDefult;
        }
        int hightHr = spCall.getHeartRateMax();
        if(hightHr > 220 || hightHr < 90){
            hightHr = hightHrDefult;
        }
        view.setHeartRateSettingDatas(openHr,HrFrequency,openHrWarn,lowHr,hightHr);
    }

    /**
     * One callback instance serves every command sent by this class. The command type decides what
     * happens, not which method sent it.
     */
    private PVBluetoothCallback callback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int position, int type, String command, BluetoothCommandType communicationType) {
            setCallbackState(communicationType, true);
        }

        @Override
        public void onFail(String command, int position, BluetoothCommandType communicationType) {

        }

        // Failures from this overload go through the same routing as successes, with isSuccess
        // false. The overload that also carries a position does nothing.
        @Override
        public void onFail(String command, BluetoothCommandType communicationType) {
            setCallbackState(communicationType, false);
        }
    };

    /**
     * Switch and frequency set results are only logged. The threshold set result goes to
     * resultFromDevice and, on success, also closes the dialog. Both read results close the dialog
     * and go to quertDeviceData. Other command types are ignored.
     */
    private void setCallbackState(BluetoothCommandType communicationType, boolean isSuccess) {
        if (view == null) {
            return;
        }
        if (communicationType == BluetoothCommandType.SET_SWITCH) {
            if (isSuccess) {
                LogUtil.e("setCallbackState", "自动心率开关设置成功！");
            } else {
                LogUtil.e("setCallbackState", "自动心率开关设置失败！");

            }
        } else if (communicationType == BluetoothCommandType.SET_HEART_RATE_FREQUENCY) {
            if (isSuccess) {
                LogUtil.e("setCallbackState", "自动心率周期设置成功！");
            } else {
                LogUtil.e("setCallbackState", "自动心率周期设置失败！");
            }
        } else if (communicationType == BluetoothCommandType.SET_HEART_RATE_ALARM_THRESHOLD) {
            if (isSuccess) {
                LogUtil.e("setCallbackState", "自动心率阈值设置成功！");
                view.cancelDialog();
            } else {
                LogUtil.e("setCallbackState", "自动心率阈值设置失败！");

            }
            view.resultFromDevice(isSuccess);
        }else if (communicationType == BluetoothCommandType.GET_HEART_RATE_FREQUENCY){
            view.cancelDialog();
            view.quertDeviceData(isSuccess);
        }else if (communicationType == BluetoothCommandType.GET_HEART_RATE_ALARM_THRESHOLD){
            view.cancelDialog();
            view.quertDeviceData(isSuccess);
        }

    }
}
