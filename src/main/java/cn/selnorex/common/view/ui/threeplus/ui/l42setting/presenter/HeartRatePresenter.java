/*
 * Passes the heart-rate settings screen's requests to a model it builds from the view given at
 * construction. Each public method forwards its arguments unchanged to the matching model method
 * when the model exists. The screen talks only to this presenter, while the model calls the view
 * back directly. onDestory is to be called when the screen goes away so the model releases the
 * view.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.presenter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.model.HeartRateSettingModl;
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.model.HeartReateSettingImpl;
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.view.HeartRateSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

/**
 * 类描述：心率设置
 */

public class HeartRatePresenter implements BaseMvpPresenter{
    private HeartRateSettingModl modl;
    public HeartRatePresenter(HeartRateSettingView view) {
        // The model keeps the view itself; the presenter holds no view reference.
        modl = new HeartReateSettingImpl(view);
    }
    @Override
    public void onDestory() {
        // The model's onDestory clears its view. After that, Bluetooth and stored-data requests
        // forwarded here return early, but picker requests still open a picker.
        if(modl != null){
            modl.onDestory();
        }
    }

    /**
     * Argument order must match the model: frequency follows the measurement flag, then come the
     * alert flag and the low and high limits.
     */
    public void sendDataToDevice(PVBluetoothCall bluetoothCall, boolean openHr, int HrFrequency, boolean openHrWarn, int lowHr, int hightHr){
        if(modl != null){
            modl.sendDataToDevice(bluetoothCall,openHr,HrFrequency,openHrWarn,lowHr,hightHr);
        }
    }

    public void getHeartRateDatas(PVSPCall spCall){
        if(modl != null){
            modl.getHeartReateSettingDatas(spCall);
        }
    }

    public void showFrequencySelectView(Context context, int selectData, View location, OnSelectListener onSelectListener){
        if(modl != null){
            modl.showFrequencySelectView(context,selectData,location,onSelectListener);
        }
    }

    public void showLowHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener){
        if(modl != null){
            modl.showLowHrSelectView(context,selectData,location,onSelectListener);
        }
    }

    public void showHightHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener){
        if(modl != null){
            modl.showHightHrSelectView(context,selectData,location,onSelectListener);
        }
    }

    public void queryHeartRateSetting(PVBluetoothCall bluetoothCall){
        if(modl != null){
            modl.queryHeartRateSetting(bluetoothCall);
        }
    }
}
