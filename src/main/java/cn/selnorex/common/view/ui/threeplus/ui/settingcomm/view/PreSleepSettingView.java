/*
 * Callbacks the pre-sleep model uses to show bed and wake times with their type, the auto-sleep
 * and switch states, device query outcomes and invalid times.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

public interface PreSleepSettingView extends BaseMvpView {
        void  bedTimeView(int type,int hour,int minute);
        void  awakeTimeView(int type,int hour,int minute);
        void  setAutoSleepState(boolean isAutoSleep);
        void  isAutoSleep(boolean isAutoSleep);
        void  queryDeviceAutoSleepSetting(boolean suc);
        void  setSwitchState(boolean switchBool);
        void  queryDeviceSwitchSetting(boolean suc);
        void  timeError();
}
