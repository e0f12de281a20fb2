/*
 * Loads the stored inactivity-alert settings, converts them for display and passes them to an
 * InactivityView. It also checks user edits and sends them to the device over PVBluetoothCall, and
 * opens picker popups for the interval, time and step values. The query and send paths both show a
 * dialog before their request and share one callback. That callback closes the dialog and reports
 * success or failure, routed by command type. onDestory detaches the view, so later Bluetooth
 * replies are dropped.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.InactivityView;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.threeplus.selnorex.pedometer.R;

import java.util.ArrayList;
import java.util.List;

public class InactivityImpl implements InactivityModel {
    /**
     * Screen that receives all results; it becomes null in onDestory, and the methods that check
     * it then return without doing anything.
     */
    private InactivityView view;
    
    public InactivityImpl(InactivityView view) {
        this.view = view;
    }

    @Override
    public void handleInactivityDatas(PVSPCall sp, Context context) {
        if(view == null) {
            return;
        }
        // Stored hours are handled as 0–23 values and converted further down only when a 12-hour
        // format is active.
        int intervalValue = sp.getInactivityAlertInterval();
        int startHour = sp.getInactivityAlertStartHour();
        int startMinuter = sp.getInactivityAlertStartMin();
        int endHour = sp.getInactivityAlertEndHour();
        int endMinuter = sp.getInactivityAlertEndMin();
        int stepValue = sp.getInactivitySteps();
        // Step values above 3000 are clamped and written back, so the stored value matches what
        // the view shows, e.g. a stored 5000 becomes 3000 in both places.
        if(stepValue > 3000) {
            stepValue = 3000;
            sp.setInactivitySteps(stepValue);
        }
        int week = sp.getInactivityAlertCycle();
        boolean isOpen = sp.getInactivityAlertSwitch();
        // The stored cycle is turned into a week string and then into a list of per-day flags for
        // the view's day selectors.
        String repeatstr = DataHelp.INSTANCE.getWeekString(week);
        // 周期
        ArrayList<Boolean> selectDatas = DataHelp.INSTANCE.getValueFromWeekString(repeatstr);
        String startAMPM = "";
        String endAMPM = "";
        int timeFormat = sp.getTimeFormat();
        // Formats 0 and 2 both use 12-hour display. Hour 0 becomes 12 with s_am, 1–11 stay as they
        // are with s_am, 12 stays with s_pm, and 13–23 drop by 12 with s_pm, e.g. 18:45 becomes
        // 6:45 with s_pm. Minutes are never changed.
        if(timeFormat == 0 || sp.getTimeFormat() == 2) {
            // 12小时制
            if(startHour == 0 && startMinuter==0) {
                startAMPM = context.getString(R.string.s_am);
                startHour = 12;
            } else if(startHour==0 && startMinuter >0) {
                startAMPM = context.getString(R.string.s_am);
                startHour = 12;
            } else if(startHour<12) {
                startAMPM = context.getString(R.string.s_am);
            } else if(startHour == 12 && startMinuter == 0) {
                startAMPM = context.getString(R.string.s_pm);
            } else if(startHour == 12 && startMinuter > 0) {
                startAMPM = context.getString(R.string.s_pm);
            } else if(startHour > 12) {
                startHour = startHour - 12;
                startAMPM = context.getString(R.string.s_pm);
            }

            // The end time is converted the same way, e.g. 00:10 becomes 12:10 with s_am.
            if(endHour == 0 && endMinuter==0) {
                endAMPM = context.getString(R.string.s_am);
                endHour = 12;
            } else if(endHour==0 && endMinuter >0) {
                endAMPM = context.getString(R.string.s_am);
                endHour = 12;
            } else if(endHour<12) {
                endAMPM = context.getString(R.string.s_am);
            } else if(endHour == 12 && endMinuter == 0) {
                endAMPM = context.getString(R.string.s_pm);
            } else if(endHour == 12 && endMinuter > 0) {
                endAMPM = context.getString(R.string.s_pm);
            } else if(endHour > 12) {
                endHour = endHour - 12;
                endAMPM = context.getString(R.string.s_pm);
            }
        }

        // In 24-hour mode both AM/PM strings stay empty and the hours are passed through
        // unchanged.
        view.showCycleDate(DataHelp.INSTANCE.getWeekString(sp.getInactivityAlertCycle()));
        view.showAmpmString(startAMPM, endAMPM);
        view.setInActivityDatas(isOpen, intervalValue, startHour, startMinuter, endHour, endMinuter, stepValue, selectDatas);
    }

    @Override
    public void queryDeviceData(PVBluetoothCall call) {
        if(view == null) {
            return;
        }
        // When the device is not connected, the method reports that and returns without showing
        // the dialog or sending any request.
        if(!call.isConnect()) {
            view.deviceDisconnect();
            return;
        }
        // The dialog opens before the request and is closed by setCallbackState when the
        // GET_INACTIVITY_ALERT reply arrives through the shared callback.
        view.showDialog();
        call.getInactivityAlert(callback);
    }

    @Override
    public void sendDataToDevice(Context context, PVBluetoothCall call, int intervalValue, String repeatStr,
                                 int stepValue, int startHh, int startMm, int endHh, int endMm, int openSwitch) {

        if(view == null) {
            return;
        }
        // The checks run in a fixed order: Bluetooth off, then device disconnected, then an empty
        // time window, then no repeat days. The first check that fails reports to the view and
        // stops before the dialog opens.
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
        // A start time equal to the end time is rejected as a timeError, e.g. 08:00 to 08:00.
        if(startHh == endHh && startMm == endMm) {
            view.timeError();
            return;
        }
        // An all-zero seven-character repeat string is rejected before it is converted.
        if(repeatStr.equals("0000000")) {
            view.repeatError();
            return;
        }
        byte[] repeats = DataHelp.INSTANCE.binaryStr2Bytes(repeatStr);
        // Only the first byte of the converted repeat string is sent to the device.
        byte repeat = repeats[0];
        view.showDialog();
        // In this call the argument order is openSwitch followed by endMm, so keep that order when
        // the call is edited.
        call.setInactivityAlert(callback,intervalValue,repeat,stepValue,startHh, startMm, endHh, openSwitch, endMm);
    }

    @Override
    public void showIntervalSelectView(View rootview, Context context, OnSelectListener listener, int finalIntervalValue) {
        List<Item> mintuelist = DataHelp.INSTANCE.getInactivityRealInterval();
        int indexs = 0;
        // The loop looks for the entry whose value equals the current interval. When none matches,
        // the picker opens at index 0.
        for (int i = 0; i < mintuelist.size(); i++) {
            if (finalIntervalValue == mintuelist.get(i).getValue()) {
                indexs = i;
                break;
            }
        }
        // The popup comes from CommSelectView.getInstance, and its data and listener are replaced
        // each time it opens. Unused columns are passed as null with index 0.
        CommSelectView commSelectView = CommSelectView.getInstance(context);
        commSelectView.setData(mintuelist, indexs, null, 0, null, 0);
        commSelectView.setListener(listener);
        commSelectView.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    // 开始时间
    @Override
    public void showTimeSelectView(View rootview, Context context,int timeFormat, OnSelectListener listener, int startHourIndex, int startMinuteIndex,int startAmPmIndex) {
        ArrayList<Item> hourlist = new ArrayList<>();
        ArrayList<Item> ampmList = new ArrayList<>();
        // Only the 12-hour formats 0 and 2 get an AM/PM column. In other formats ampmList stays an
        // empty list rather than null.
        if (timeFormat == 0 || timeFormat == 2) {
            hourlist = DataHelp.INSTANCE.getHoursList(0);
            ampmList = DataHelp.INSTANCE.getAMPMList(context);
        } else {
            hourlist = DataHelp.INSTANCE.getHoursList(1);
        }
        // Negative incoming indices are clamped to 0 so the picker always opens on a valid row.
        if (startHourIndex < 0) {
            startHourIndex = 0;
        }
        if (startMinuteIndex < 0) {
            startMinuteIndex = 0;
        }
        if (startAmPmIndex < 0) {
            startAmPmIndex = 0;
        }
        ArrayList<Item> minuterlist = DataHelp.INSTANCE.getMinuteList();
        CommSelectView commSelectView = CommSelectView.getInstance(context);
        commSelectView.setData(hourlist, startHourIndex, minuterlist, startMinuteIndex, ampmList, startAmPmIndex);
        commSelectView.setListener(listener);
        commSelectView.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    // 步
    @Override
    public void showStepSelectView(View rootview, Context context,  OnSelectListener listener, int inactiveStepIndex) {
        // A negative step index falls back to the first row. The step picker has one column.
        if(inactiveStepIndex < 0) {
            inactiveStepIndex = 0;
        }
        ArrayList<Item> steplist = DataHelp.INSTANCE.getInactivitySteps();
        CommSelectView commSelectView = CommSelectView.getInstance(context);
        commSelectView.setData(steplist, inactiveStepIndex, null, 0, null, 0);
        commSelectView.setListener(listener);
        commSelectView.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Routes a Bluetooth reply to the view. The dialog is always closed first, and only SET and
     * GET inactivity-alert replies send a result.
     */
    private void setCallbackState(boolean isSuccess, PVBluetoothCallback.BluetoothCommandType state) {
        if(view == null) {
            return;
        }
        view.cancelDialog();
        if(state == PVBluetoothCallback.BluetoothCommandType.SET_INACTIVITY_ALERT) {
            view.sendDataToDeviceResult(isSuccess);
        } else if(state == PVBluetoothCallback.BluetoothCommandType.GET_INACTIVITY_ALERT) {
            view.queryDeviceDataState(isSuccess);
        }
    }

    /**
     * Shared by queryDeviceData and sendDataToDevice. Success and the two-argument failure both
     * end in setCallbackState.
     */
    private PVBluetoothCallback callback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int i, int i1, String s, BluetoothCommandType bluetoothCommandType) {
            setCallbackState(true, bluetoothCommandType);
        }

        // The failure overload that takes an int has an empty body, so it neither closes the
        // dialog nor informs the view.
        @Override
        public void onFail(String s, int i, BluetoothCommandType bluetoothCommandType) {

        }

        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
            setCallbackState(false, bluetoothCommandType);
        }
    };

    @Override
    public void onDestory() {
        // Clears the view, so replies that arrive after the screen is gone stop at the null check
        // in setCallbackState.
        view = null;
    }
}
