/*
 * Presenter for the goal settings screen. It wraps a GoalSettingImpl built around the view and
 * forwards each call to it, reading and saving goals, sending goals to the device, and opening a
 * picker for one goal. Each picker method fixes the goal type code passed to the model.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.GoalSettingImpl;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.GoalSettingModel;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.GoalSettingView;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVSPCall;

public class CommenuGoalPresenter implements BaseMvpPresenter {
    /**
     * Set in the constructor and cleared by onDestory; the forwarding methods check it, so calls
     * after teardown do nothing.
     */
    private GoalSettingModel model;

    public CommenuGoalPresenter(GoalSettingView view){
        model = new GoalSettingImpl(view);
    }
    public void queryGoalSettingValue(PVBluetoothCall bluetoothCall){
        if(model != null) model.queryGoalSettingValue(bluetoothCall);
    }

    public void saveGoalValues(PVSPCall spCall,int type ,int value, int distance, int calorie, int activity){
        // Argument order is kept as is: distance before calorie, unlike setGoalValuesToDevice.
        if(model != null) model.saveGoalVaules(spCall,type,value,distance,calorie,activity);
    }

    public void getGoalValues(PVSPCall spCall){
        if(model != null) model.getGoalValues(spCall);
    }

    public void showGoalStepSelectView(Context context, View view, OnSelectListener listener, int value){
        // Type 0 is steps; the next methods use 1 calories, 2 distance, 3 activity and 4 sleep.
        if(model != null) model.showGoalSelectView(context, 0,view, listener,value);
    }

    public void showGoalCalSelectView(Context context,View view, OnSelectListener listener, int value){
        if(model != null) model.showGoalSelectView(context,1,view,listener,value);
    }
    public void showGoalDistanceSelectView(Context context,View view, OnSelectListener listener, int value){
        if(model != null) model.showGoalSelectView(context,2,view ,listener,value);
    }
    public void showGoalActivitySelectView(Context context,View view, OnSelectListener listener, int value){
        if(model != null) model.showGoalSelectView(context, 3,view ,listener,value);
    }

    public void showGoalSleepView(Context context,View view, OnSelectListener listener, int value){
        if(model != null) model.showGoalSelectView(context,4,view ,listener,value);
    }

    public void setGoalValuesToDevice(PVBluetoothCall pvBluetoothCall,int step,int calorie ,int distance,int activeTime,int sleep){
        // The device order is step, calorie, distance, activeTime, sleep.
        if(model != null) model.setGoalsValueToDevice(pvBluetoothCall,step,calorie,distance,activeTime,sleep);
    }

    @Override
    public void onDestory() {
        // Requires model to still be set, because there is no null check before this call;
        // clearing it afterwards turns the other methods into no-ops.
        model.onDestory();
        model = null;

    }


}
