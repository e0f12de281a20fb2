/*
 * Drives the inactivity-reminder settings screen by passing each request straight to an
 * InactivityImpl model created with the InactivityView, which gets results back through that view.
 * This class adds no logic to any request: reading saved settings, querying the device, sending a
 * setting over Bluetooth and showing the interval, time and step pickers are each one delegation.
 * After onDestory releases the model, every method is a no-op, so calls that arrive after the
 * screen closes are dropped.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.InactivityImpl;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.InactivityModel;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.InactivityView;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

public class InactivityPresenter implements BaseMvpPresenter {
    private InactivityModel model;
    public InactivityPresenter(InactivityView v){
        model = new InactivityImpl(v);
    }
    @Override
    public void onDestory() {
        if(model!=null){
            model.onDestory();
            model = null;
        }

    }
    public void getInactivityDatas(PVSPCall call, Context context){
        if(model!= null){
            model.handleInactivityDatas(call, context);
        }
    }
    /**
     * Arguments reach the model unchanged and in the same order; no range check on hours, minutes
     * or sendnumber happens in this class.
     */
    public void sendDataToDevice(Context context, PVBluetoothCall pvBluetoothCall, int state, String weekday, int fromat, int fromHours, int fromMinute, int toHours, int toMinute, int sendnumber) {
        if(model!=null){
            model.sendDataToDevice(context,pvBluetoothCall,state,weekday,fromat,fromHours,fromMinute,toHours,toMinute,sendnumber);
        }
    }

    public void showIntervalSelectView(View view, Context context, OnSelectListener listener, int value) {
        if(model!=null){
            model.showIntervalSelectView(view,context,listener,value);
        }
    }

    public void showTimeSelectView(View view, Context context, int format, OnSelectListener listener, int value, int min, int ampm) {
        if(model!=null){
            model.showTimeSelectView(view,context,format,listener,value,min,ampm);
        }
    }

    public void showStepSelectView(View view, Context context, OnSelectListener listener, int value) {
        if(model!=null){
            model.showStepSelectView(view,context,listener,value);
        }
    }
    public void queryDeviceData(PVBluetoothCall call){
        if(model!=null){
            model.queryDeviceData(call);
        }
    }
}
