/*
 * The view contract through which a presenter shows the step, calorie, distance, sleep and
 * heart-rate goals, and reports whether sending them to the device succeeded.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.view;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

public interface GoalSettingView extends BaseMvpView {

    // 显示获取到的目标值
    void showGoalValues(int stepGoal, int calorieGoal, int distanceGoal,int selected_goal_sleep, int selected_goal_heart_rate);

    // 发送数据到设备的结果
    void sendDataToDeviceResult(boolean isSuccess);

}
