/*
 * Declares the heart-rate settings model. Three methods open bottom pickers for the measurement
 * frequency and the low and high alarm limits, two exchange settings with the device through a
 * PVBluetoothCall, and one reads saved values through a PVSPCall. The onDestory cleanup the
 * implementation overrides is inherited from BaseMvpModel.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.model;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

/**
 * 类描述：心率设置
 */

public interface HeartRateSettingModl extends BaseMvpModel{
    void showFrequencySelectView(Context context, int selectData, View location, OnSelectListener onSelectListener);
    void showLowHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener);
    void showHightHrSelectView(Context context, int selectData, View location, OnSelectListener onSelectListener);
    void queryHeartRateSetting(PVBluetoothCall bluetoothCall);
    /**
     * In the implementation, the first flag decides whether the automatic frequency is sent. The
     * second flag sends the alarm threshold with 1 when on and 0 when off.
     */
    void sendDataToDevice(PVBluetoothCall bluetoothCall, boolean isOpen, int HrFrequency, boolean isOpen1, int lowHr, int hightHr);
    void getHeartReateSettingDatas(PVSPCall spCall);
}
