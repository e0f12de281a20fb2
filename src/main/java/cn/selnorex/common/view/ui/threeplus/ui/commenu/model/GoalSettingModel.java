/*
 * Declares the goal-setting model: a picker for one goal, goal values stored and read through
 * PVSPCall, and goals read from or written to a device through PVBluetoothCall.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

public interface  GoalSettingModel extends BaseMvpModel{

    /**
     * type selects the goal; CommenuGoalPresenter passes 0 for steps, 1 calories, 2 distance, 3
     * activity and 4 sleep.
     */
    public void showGoalSelectView(Context context, int type, View view, OnSelectListener listener, int value);

    public void queryGoalSettingValue( PVBluetoothCall pvBluetoothCall);

    /**
     * Distance comes before calorie here, while setGoalsValueToDevice takes calorie before
     * distance, so each caller must follow its own order.
     */
    public void saveGoalVaules( PVSPCall pvspCall,int type ,int value, int distance, int calorie, int activity);
    public void getGoalValues(PVSPCall pvspCall);

    public void setGoalsValueToDevice(PVBluetoothCall pvBluetoothCall,int step,int calorie ,int distance,int activeTime,int sleep);

}
