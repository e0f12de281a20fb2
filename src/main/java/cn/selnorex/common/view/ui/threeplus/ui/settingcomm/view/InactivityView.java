/*
 * Callbacks the inactivity model uses to fill the screen with saved settings, picker text and
 * repeat days, and to report device send and query results or time and repeat errors.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

import java.util.List;

public interface InactivityView extends BaseMvpView {
    void  sendDataToDeviceResult(boolean isSuccess);
    void  setInActivityDatas(boolean isOpen,int format,int startHour,int startMinute,int endHour,int endMinute, int separatTime, List<Boolean> iscycle);
    void  showCycleDate(String days);
    void  showAmpmString(String startDate,String endDate);
    void queryDeviceDataState(boolean state);
    void timeError();
    void  repeatError();
}
