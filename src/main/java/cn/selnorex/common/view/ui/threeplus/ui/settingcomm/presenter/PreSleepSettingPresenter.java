/*
 * Backs the pre-sleep screen by forwarding bed time, wake time, auto-sleep state, picker and
 * device requests to a PreSleepSettingImpl model that reports back through the PreSleepSettingView
 * passed in. The bed and awake getters read the time format from the given PVSPCall at call time
 * and hand it to the model along with the call. onDestory releases the model.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.PreSleepSettingImpl;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.PreSleepSettingModel;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.PreSleepSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

public class PreSleepSettingPresenter implements BaseMvpPresenter{
    private PreSleepSettingModel model;
    public PreSleepSettingPresenter(PreSleepSettingView v){
        model = new PreSleepSettingImpl(v);
    }

    public void getBedTime(PVSPCall spCall){
        if(model!=null){
            // spCall must be non-null, because its getTimeFormat is read before the model runs.
            model.handleBedTime(spCall,spCall.getTimeFormat());
        }
    }
    public void getAwakeTime(PVSPCall spCall){
        if(model!=null){
            model.handleAwakeTime(spCall,spCall.getTimeFormat());
        }
    }
    public void getAutoState(PVSPCall spCall){
        if(model!=null){
            model.handleState(spCall);
        }
    }
    public void sendDeviceData(Context mContext, PVBluetoothCall call, boolean isSet, int bedhour, int bedminute, int awakehour, int awakeminute){
        if(model!=null){
            // Parameter order changes here: the model takes the Bluetooth call before the context.
            model.handleDevice(call,mContext,isSet,bedhour,bedminute,awakehour,awakeminute);
        }
    }
    public void showSelectView(PVSPCall spCall, View view, Context context, OnSelectListener listener, int value, int min, int ampm){
        if(model!=null){
            model.handleOnSelectView(spCall,view,context,listener,value,min,ampm);
        }
    }
    public void  getSwitchSettingAndAutoSleepSetting(PVBluetoothCall call){
        if(model!=null){
            model.getSwitchSettingAndAutoSleepSetting(call);
        }
    }
    @Override
    public void onDestory() {
        model.onDestory();
        model = null;
    }
}
