package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

/**
 * Model for the inactivity alert screen. It turns stored settings into display values, queries the
 * device and writes to it over Bluetooth, and opens the interval, time and step pickers. Nothing
 * is returned: results go to the InactivityView. Once the implementation's onDestory has run,
 * every method returns without effect.
 */
public interface InactivityModel extends BaseMvpModel {
    /**
     * 把sp中获取对数据转化为要显示对到界面中等样式
     * @param sp
     * @param context
     */
    void handleInactivityDatas(PVSPCall sp, Context context);

    /**
     * 从蓝牙获取设备对数据
     * @param call
     */
    void queryDeviceData(PVBluetoothCall call);

    /**
     * 向设备端发送数据
     * @param context
     * @param call
     * @param intervalValue
     * @param repeatStr
     * @param stepValue
     * @param startHh
     * @param startMm
     * @param endHh
     * @param endMm
     * @param openSwitch
     */
    void sendDataToDevice(Context context, PVBluetoothCall call, int intervalValue, String repeatStr, int stepValue, int startHh, int startMm, int endHh, int endMm, int openSwitch);

    /**
     * 显示间隔时间选择对话框
     * @param rootview
     * @param context
     * @param listener
     * @param finalIntervalValue
     */
    void showIntervalSelectView(View rootview, Context context,OnSelectListener listener, int finalIntervalValue);

    /**
     * 显示时间选择对话框
     * @param rootview
     * @param context
     * @param timeFormat
     * @param listener
     * @param startHourIndex
     * @param startMinuteIndex
     * @param startAmPmIndex
     */
    void showTimeSelectView(View rootview, Context context,int timeFormat, OnSelectListener listener, int startHourIndex, int startMinuteIndex,int startAmPmIndex);

    /**
     * 显示步数选择对话框
     * @param rootview
     * @param context
     * @param listener
     * @param inactiveStepIndex
     */
    void showStepSelectView(View rootview, Context context, OnSelectListener listener, int inactiveStepIndex);
}
