/*
 * Reports user milestones and screen visits to Apptentive as named events. Each public method
 * makes exactly one Apptentive.engage call with a fixed event name and the caller's context. The
 * object holds no state other than these constant names, so the methods can be called in any order
 * and as often as needed.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context

import com.apptentive.android.sdk.Apptentive

/**
 * Apptentive 管理类
 */
object ApptentiveManager {



    /**
     * These strings are the event names Apptentive records. Changing one makes the SDK log a
     * different event.
     */
    private val REACHED_STEP_GOAL = "Reached_step_goal"
    private val REACHED_DAILY_ACTIVITY_GOAL = "Reached_daily_activity_goal"
    private val REACHED_DISTANCE_GOAL = "Reached_distance_goal"
    private val REACHED_ALL_DAILY_GOALS = "Reached_all_daily_goals"
    private val VIEWED_LEADERBOARD_BACK_BUTTON = "Viewed_leaderboard_back_button"
    private val VIEWED_TIMELINE_BACK_BUTTON = "Viewed_timeline_back_button"
    private val VIEWED_WORKOUT_HISTORY_BACK_BUTTON = "Viewed_workout_history_back_button"
    /**
     * The apostrophe is part of the event name and is sent exactly as written.
     */
    private val VIEWED_FRIEND_PROFILE_BACK_BUTTON = "Viewed_friend's_profile_back_button"
    private val VIEWED_FRIEND_MEDALS_BACK_BUTTON = "Viewed_friend's_medals_back_button"
    /**
     * The event name is plural even though the constant name is not.
     */
    private val SAVED_NEW_GOAL = "Saved_new_goals"


    //达到了步行步数目标
    fun reachStepGoal(context: Context) {
        Apptentive.engage(context, REACHED_STEP_GOAL)
    }

    //达到了运动时间目标
    fun reachDailyActivityGoal(context: Context) {
        Apptentive.engage(context, REACHED_DAILY_ACTIVITY_GOAL)
    }

    //达到了步行距离目标
    fun reachDistanceGoal(context: Context) {
        Apptentive.engage(context, REACHED_DISTANCE_GOAL)
    }

    //达到了所有日常目标
    fun reachAllDialyGoal(context: Context) {
        Apptentive.engage(context, REACHED_ALL_DAILY_GOALS)
    }

    //用户查看了排行榜
    fun viewLeaderBoard(context: Context) {
        // Records the leaderboard back-button event, not a separate open-screen event.
        Apptentive.engage(context, VIEWED_LEADERBOARD_BACK_BUTTON)
    }

    //用户查看了运动周数据
    fun viewSportDetailUI(context: Context) {
        // Sport detail visits are recorded under the timeline back-button event.
        Apptentive.engage(context, VIEWED_TIMELINE_BACK_BUTTON)
    }

    //用户查看了运动历史
    fun viewWordOutHistory(context: Context) {
        Apptentive.engage(context, VIEWED_WORKOUT_HISTORY_BACK_BUTTON)
    }

    //用户查看了好友头像信息
    fun viewFriendProfile(context: Context) {
        Apptentive.engage(context, VIEWED_FRIEND_PROFILE_BACK_BUTTON)
    }

    //用户查看朋友获得的徽章
    fun viewFriendMedalsBack(context: Context) {
        Apptentive.engage(context, VIEWED_FRIEND_MEDALS_BACK_BUTTON)
    }

    //保存了新目标
    fun saveNewGoals(context: Context) {
        Apptentive.engage(context, SAVED_NEW_GOAL)
    }


}
