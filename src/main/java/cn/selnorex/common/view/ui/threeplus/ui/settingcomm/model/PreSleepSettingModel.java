package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

/**
 * Model for the sleep-monitoring settings screen. It turns stored bed and awake times into picker
 * indices, sends the switch and the auto-sleep window to the device, and reads both back. All
 * results go to the PreSleepSettingView. In handleBedTime and handleAwakeTime, timeFormat 0 means
 * 12-hour.
 */
public interface PreSleepSettingModel extends BaseMvpModel {
    /**
     * 处理床时间
     * @param sp
     */
    void handleBedTime(PVSPCall sp, int timeFormat);

    /**
     * 处理醒时间
     * @param sp
     */
    void handleAwakeTime(PVSPCall sp, int timeFormat);

    /**
     * 处理睡眠监测数据
     * @param sp
     */
    void handleState(PVSPCall sp);

    /**
     * 处理设备端数据
     * @param context
     * @param isOpen
     * @param startHh
     * @param startMm
     * @param endHh
     * @param endMm
     */
    void handleDevice(PVBluetoothCall call, Context context, boolean isOpen, int startHh, int startMm, int endHh, int endMm);

    /**
     * 处理弹出选择键盘
     * @param sp
     * @param view
     * @param context
     * @param listener
     */
    void handleOnSelectView(PVSPCall sp, View view, Context context, OnSelectListener listener,int hourindex, int minuteindex, int apindex);

    /**
     * 获取开关设置和睡眠监测设置
     */
    void getSwitchSettingAndAutoSleepSetting(PVBluetoothCall call);
}
