package apps.utils;

import android.content.Context;

import com.apptentive.android.sdk.Apptentive;
import com.example.administrator.kib_3plus.Utils.Logger;

public class ApptentiveManager {
    private static ApptentiveManager instance;

    private ApptentiveManager() {
    }

    /**
     * Created on first call; the class keeps no other state.
     */
    public static ApptentiveManager getInstance() {
        if (null == instance) {
            instance = new ApptentiveManager();
        }
        return instance;
    }

    /**
     * 登录次数的存储键
     */
    private static final String LOGIN_TOTAL_KEY = "login_total_ley";

    /**
     * attach this function to any point in your app,  login 5 times show Apptentice
     */
    public void login_5_times_show_Apptentice(Context context) {
        // The counter defaults to 2 when never stored and stops rising at 5: the first call stores
        // 3, and two more calls reach 5.
        int count = (int) ConfigHelper.getSharePref(context, "setting", LOGIN_TOTAL_KEY, ConfigHelper.DATA_INT);
        Logger.d("登录次数", "当前登录的次数 = " + count);
        if (count != 5) {
            Logger.d("登录次数", "次数开始累加 = " + (count + 1));
            ConfigHelper.setSharePref(context, "setting", LOGIN_TOTAL_KEY, count + 1);
        }
    }

    /**
     * 完成步数目标 the event = Reached_step_goal
     */
    public void Reached_Step_Goal(Context context) {
        // Each event method only forwards a fixed name to Apptentive; the string literal, not the
        // method name, is what gets recorded, so keep it unchanged.
        Apptentive.engage(context, "Reached_step_goal");
    }

    /**
     * 完成运动目标 the event = Reached_daily_activity_goal
     */
    public void Reached_DailyActivity_Goal(Context context) {
        Apptentive.engage(context, "Reached_daily_activity_goal");
    }

    /**
     * 完成距离目标 the event = Reached_distance_goal
     */
    public void Reached_Distance_Goal(Context context) {
        Apptentive.engage(context, "Reached_distance_goal");
    }

    /**
     * 完成所有运动日常目标 the event = Reached_all_daily_goals
     */
    public void Reached_AllDaily_Goal(Context context) {
        Apptentive.engage(context, "Reached_all_daily_goals");
    }

    /**
     * attach to leaderboard exit button / back button the event = Viewed_leaderboard_back_button
     */
    public void Viewed_Leaderboard_back_button(Context context) {
        Apptentive.engage(context, "Viewed_leaderboard_back_button");
    }

    /**
     * attach to time line exit button / back button the event = Viewed_timeline_back_button
     */
    public void Viewed_TimeLine_back_button(Context context) {
        Apptentive.engage(context, "Viewed_timeline_back_button");
    }

    /**
     * attach to workout history exit button / back button the event = Viewed_workout_history_back_button
     */
    public void Viewed_WorkoutHistory_back_button(Context context) {
        Apptentive.engage(context, "Viewed_workout_history_back_button");
    }

    /**
     * attach to friend's profile exit button / back button the event = Viewed_friend's_profile_back_button
     */
    public void Viewed_FriendsProfile_back_button(Context context) {
        Apptentive.engage(context, "Viewed_friend's_profile_back_button");
    }

    /**
     * attach to friend's medals exit button/back button the event = Viewed_friend's_medals_back_button
     */
    public void Viewed_FriendsMedals_back_button(Context context) {
        Apptentive.engage(context, "Viewed_friend's_medals_back_button");
    }

    /**
     * attach to Saved new goals the event = Saved_new_goals
     */
    public void Save_New_Goals(Context context) {
        Apptentive.engage(context, "Saved_new_goals");
    }

    /**
     * login 5 times within 30 days
     */
    public void Login_5_2_The_App_Within_30_days(Context context) {
        // Uses the same key and default as login_5_times_show_Apptentice, which does the counting;
        // this method only checks and resets.
        int count = (int) ConfigHelper.getSharePref(context, "setting", LOGIN_TOTAL_KEY, ConfigHelper.DATA_INT);
        Logger.d("登录次数", "当前登录的次数 = " + count);
        if (count == 5) {
            //show dialog
            Logger.d("登录次数", "已经达到登录次数标准，开始显示对话框,并清除次数");
            // Storing -1 means the counter must rise six more times (-1 to 5) before the event
            // fires again.
            ConfigHelper.setSharePref(context, "setting", LOGIN_TOTAL_KEY, -1);
            Apptentive.engage(context, "5_login_to_the_app_within_30_days");
        }
    }

}
