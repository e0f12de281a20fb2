/*
 * Screen callbacks the heart-rate model invokes: first-entry flag, stored or corrected settings,
 * and the outcomes of saving to and reading from the device.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.view;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

/**
 * 类描述：心率设置
 */

public interface HeartRateSettingView extends BaseMvpView{
    void firstEnter(boolean firstEnter);
    void setHeartRateSettingDatas(boolean openHr, int HrFrequency, boolean openHrWarn, int lowHr, int hightHr);
    void resultFromDevice(boolean isSuccess);
    void quertDeviceData(boolean isSuccess);
}
