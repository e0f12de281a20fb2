/*
 * Holds, in one process-wide object, the resource ids that screens read to pick their images,
 * backgrounds and text colours. setConfig assigns every field in one pass and routes through
 * setPairImages with "LITE", so the pairing images start as the LITE set. setPairConfig later
 * swaps only the five device-dependent pairing and unbinding images according to the stored device
 * type. Callers read the properties directly, and the private setters keep all writes inside these
 * two entry points, so running setConfig after setPairConfig puts the LITE images back.
 */
package cn.selnorex.common.device

import android.graphics.Color

import cn.selnorex.presenter.implement.PSP
import cn.threeplus.selnorex.pedometer.R

/**
 * 界面配置：各界面用到的图片、背景和文字颜色的资源 id。setConfig 装入本品牌的配置（应用启动时），
 * setPairConfig 按保存的设备类型换上配对、解绑用的图片（设备类型变化时）
 */
object ViewUIConfig {
    /** 滚轮中间的分隔线是否显示 */
    var isShowWheelCenterLine = true
        /**
         * The only Boolean here; unlike the Int fields, it is already true before setConfig runs,
         * and setConfig sets it to true again.
         */
        private set

    // 基础
    var welcomeBackground = 0; private set
    /**
     * Like every Int field in this object, this is 0 until setConfig runs; Android never gives a
     * resource the id 0, so a screen that reads a field earlier gets no usable image or colour.
     */
    var baseThemeBackground = 0; private set
    /**
     * Fields named with Color hold R.color resource ids, not ARGB values, so a reader resolves
     * them through the resources before painting; settingCameraBottomLayoutBG is the one
     * exception.
     */
    var topTextColor = 0; private set
    var dialogTextColor = 0; private set
    var lineColor = 0; private set
    /**
     * The blue background is a drawable selector while the red one is a plain colour resource;
     * both are resource ids, so both fit setBackgroundResource.
     */
    var blueButtonBackground = 0; private set
    var redButtonBackground = 0; private set
    var wheelDialogBackground = 0; private set
    var backIcon = 0; private set
    var updateIcon = 0; private set
    var syncIcon = 0; private set
    var saveIcon = 0; private set
    var editIcon = 0; private set
    var dateIcon = 0; private set
    var otaStartBG = 0; private set

    // 登录、个人资料
    var emailIcon = 0; private set
    /**
     * setConfig gives this the same image as emailIcon, and both password icons share one image
     * too, so with this configuration the selected and unselected states look alike.
     */
    var emailSelectedIcon = 0; private set
    var passwordIcon = 0; private set
    var passwordSelectedIcon = 0; private set
    var profileAccountIcon = 0; private set
    var profileAccountSelectedIcon = 0; private set
    var profileAccountEntityIcon = 0; private set
    var profileAccountEntityPastIcon = 0; private set
    /**
     * For gender, the entity and past icons share one image and the empty icon differs; for birth,
     * height, weight and country, setConfig gives all three states the same image.
     */
    var profileGenderEntityIcon = 0; private set
    var profileGenderEntityPastIcon = 0; private set
    var profileGenderEmptyIcon = 0; private set
    var profileBirthEntityIcon = 0; private set
    var profileBirthEntityPastIcon = 0; private set
    var profileBirthEmptyIcon = 0; private set
    var profileHeightEntityIcon = 0; private set
    var profileHeightEntityPastIcon = 0; private set
    var profileHeightEmptyIcon = 0; private set
    var profileWeightEntityIcon = 0; private set
    var profileWeightEntityPastIcon = 0; private set
    var profileWeightEmptyIcon = 0; private set
    var profileCountryEntityIcon = 0; private set
    var profileCountryEntityPastIcon = 0; private set
    var profileCountryEmptyIcon = 0; private set
    /**
     * setConfig points all four selected-text colours at the same colorPrimary id.
     */
    var profileBirthTextSelectedColor = 0; private set
    var profileWeightTextSelectedColor = 0; private set
    var profileHeightTextSelectedColor = 0; private set
    var profileCountryTextSelectedColor = 0; private set

    // 配对、解绑（随设备类型变化）
    var pairStartPhoneImage = 0; private set
    /**
     * This field and the four after it are the only ones setPairImages rewrites per device type;
     * pairStartPhoneImage is set only by setConfig and is the same for every device.
     */
    var pairStartScanWatchImage = 0; private set
    var pairSuccessResultImage = 0; private set
    var pairFailedResultImage = 0; private set
    var pairEndSuccessResultImage = 0; private set
    var unBindStartImage = 0; private set

    // 首页、活动详情
    var firstNameTextColorNotWhite = 0; private set
    var stepTextColorNotWhite = 0; private set
    var heartRateTextColorNotWhite = 0; private set
    var distanceTextColorNotWhite = 0; private set
    var caloriesTextColorNotWhite = 0; private set
    /**
     * exerciseTextColorNotWhite reuses this same sport-time colour id.
     */
    var activeTimeTextColorNotWhite = 0; private set
    var sleepTextColorNotWhite = 0; private set
    var exerciseTextColorNotWhite = 0; private set
    var activityDetailStepPointIcon = 0; private set
    var activityDetailHeartRatePointIcon = 0; private set
    var activityDetailDistancePointIcon = 0; private set
    var activityDetailCaloriesPointIcon = 0; private set
    var activityDetailActiveTimePointIcon = 0; private set
    var activityDetailSleepPointIcon = 0; private set
    var automaticTimeSuccessTextColor = 0; private set
    var automaticTimeFailTextColor = 0; private set

    // 底部 Tab
    var bottomActivityTextSelectColor = 0; private set
    /**
     * All six selected-tab colours are colorPrimary in setConfig, and one unselected colour serves
     * every tab.
     */
    var bottomPaymentTextSelectColor = 0; private set
    var bottomLeaderBoardTextSelectColor = 0; private set
    var bottomShortcutSettingsTextSelectColor = 0; private set
    var bottomReminderTextSelectColor = 0; private set
    var bottomSettingsTextSelectColor = 0; private set
    var bottomTextUnSelectColor = 0; private set
    var bottomActivityItemTextColor = 0; private set

    // 运动
    var exerciseFirstCircleColor = 0; private set
    var exerciseOtherCircleColor = 0; private set
    var exerciseNoDataCenterImage = 0; private set
    /**
     * The previous arrow reuses the title back image, the same id as backIcon; the next arrow is a
     * separate image.
     */
    var exercisePreIcon = 0; private set
    var exerciseNextIcon = 0; private set

    // 排行榜
    var leaderboardTabTodaySelectColor = 0; private set
    var leaderboardTabMedalsSelectColor = 0; private set
    var leaderboardTabUnSelectColor = 0; private set
    var leaderboardUnderMedalsTabTextColor = 0; private set
    /**
     * Medal colours reuse other ids: diamond shares colorPrimary with the selected tabs, silver
     * shares gray with the unselected tab, and bronze shares dark_orange with the under-medals tab
     * text.
     */
    var leaderboardDiamondColor = 0; private set
    var leaderboardGoldColor = 0; private set
    var leaderboardSilverColor = 0; private set
    var leaderboardBronzeColor = 0; private set
    /**
     * The three progress backgrounds reuse the activity-detail step, calorie and distance colour
     * ids, so leaderboard bars match the activity-detail colours.
     */
    var leaderboardProgressStepsBG = 0; private set
    var leaderboardProgressCaloriesBG = 0; private set
    var leaderboardProgressDistanceBG = 0; private set

    // 提醒
    var reminderEatIcon = 0; private set
    /**
     * Meeting uses the schedule image that dateIcon also uses; drink and customize share custom1,
     * and break time shares clock_ico with the active-time icons.
     */
    var reminderMeetingIcon = 0; private set
    var reminderAwakeIcon = 0; private set
    var reminderSleepIcon = 0; private set
    var reminderMedicineIcon = 0; private set
    var reminderDrinkIcon = 0; private set
    var reminderSportIcon = 0; private set
    var reminderBillsIcon = 0; private set
    var reminderCustomizeIcon = 0; private set
    var reminderBreakTimeIcon = 0; private set
    var reminderTimeContentColor = 0; private set

    // 设置
    var settingAutoSyncIcon = 0; private set
    var settingSelectRadioButtonIcon = 0; private set
    var settingDeleteRadioButtonIcon = 0; private set
    var settingBlueButtonBackground = 0; private set
    var settingEmptyButtonBackground = 0; private set
    var settingGoalStepIcon = 0; private set
    var settingGoalDistanceIcon = 0; private set
    var settingGoalCaloriesIcon = 0; private set
    var settingGoalActiveTimeIcon = 0; private set
    var settingGoalSleepIcon = 0; private set
    var settingPhoneBookProgressBG = 0; private set
    /** 相机底部栏背景，是颜色值（ARGB），不是资源 id：调用处用 setBackgroundColor */
    var settingCameraBottomLayoutBG = 0; private set
    var phoneBookBlueButtonBG = 0; private set
    var showItemSingleTypeIcon = 0; private set

    /** 装入本品牌（3plus）的界面配置 */
    fun setConfig() {
        // Every field is reassigned on each call, so setConfig can be run again to reset the whole
        // set; it does not read the stored device type, so the pairing images it leaves are always
        // the LITE ones.
        isShowWheelCenterLine = true

        welcomeBackground = R.drawable.ic_launcher
        baseThemeBackground = R.color.white
        topTextColor = R.color.black
        dialogTextColor = R.color.black
        lineColor = R.color.gray5
        blueButtonBackground = R.drawable.blue_button_selector
        redButtonBackground = R.color.red
        wheelDialogBackground = R.color.white
        backIcon = R.mipmap.title_back_white
        updateIcon = R.mipmap.device_ota
        syncIcon = R.drawable.l38i_time_update
        saveIcon = R.drawable.white_choice
        editIcon = R.mipmap.reminder_recycler_item_edit_bg
        dateIcon = R.mipmap.schedule_small
        otaStartBG = R.drawable.ota_button

        emailIcon = R.mipmap.mail_small
        emailSelectedIcon = R.mipmap.mail_small
        passwordIcon = R.drawable.account_icon
        passwordSelectedIcon = R.drawable.account_icon
        profileAccountIcon = R.drawable.account_icon
        profileAccountSelectedIcon = R.drawable.draw_layout_account
        profileAccountEntityIcon = R.drawable.account_icon
        profileAccountEntityPastIcon = R.drawable.draw_layout_account
        profileGenderEntityIcon = R.mipmap.profile_avatar_man_sel
        profileGenderEntityPastIcon = R.mipmap.profile_avatar_man_sel
        profileGenderEmptyIcon = R.mipmap.profile_avatar_women_sel
        profileBirthEntityIcon = R.mipmap.schedule_small
        profileBirthEntityPastIcon = R.mipmap.schedule_small
        profileBirthEmptyIcon = R.mipmap.schedule_small
        profileHeightEntityIcon = R.drawable.distan_ico
        profileHeightEntityPastIcon = R.drawable.distan_ico
        profileHeightEmptyIcon = R.drawable.distan_ico
        profileWeightEntityIcon = R.drawable.calu_ico
        profileWeightEntityPastIcon = R.drawable.calu_ico
        profileWeightEmptyIcon = R.drawable.calu_ico
        profileCountryEntityIcon = R.mipmap.permission_location
        profileCountryEntityPastIcon = R.mipmap.permission_location
        profileCountryEmptyIcon = R.mipmap.permission_location
        profileBirthTextSelectedColor = R.color.colorPrimary
        profileWeightTextSelectedColor = R.color.colorPrimary
        profileHeightTextSelectedColor = R.color.colorPrimary
        profileCountryTextSelectedColor = R.color.colorPrimary

        pairStartPhoneImage = R.mipmap.phone_small
        // "LITE" matches neither "HR" nor "VIBE", so setPairImages takes its else branch and loads
        // the LITE images; an HR or VIBE device needs a later setPairConfig call.
        setPairImages("LITE")

        firstNameTextColorNotWhite = R.color.green
        stepTextColorNotWhite = R.color.colorActivityDetailSteps
        heartRateTextColorNotWhite = R.color.colorActivityDetailHeartRate
        distanceTextColorNotWhite = R.color.colorActivityDetailDistance
        caloriesTextColorNotWhite = R.color.colorActivityDetailCalories
        activeTimeTextColorNotWhite = R.color.colorActivityDetailSportTime
        sleepTextColorNotWhite = R.color.colorActivityDetailSleep
        exerciseTextColorNotWhite = R.color.colorActivityDetailSportTime
        activityDetailStepPointIcon = R.drawable.step_ico
        activityDetailHeartRatePointIcon = R.drawable.heart_ico
        activityDetailDistancePointIcon = R.drawable.distan_ico
        activityDetailCaloriesPointIcon = R.drawable.calu_ico
        activityDetailActiveTimePointIcon = R.drawable.clock_ico
        activityDetailSleepPointIcon = R.drawable.bedm_ico
        automaticTimeSuccessTextColor = R.color.green
        automaticTimeFailTextColor = R.color.red

        bottomActivityTextSelectColor = R.color.colorPrimary
        bottomPaymentTextSelectColor = R.color.colorPrimary
        bottomLeaderBoardTextSelectColor = R.color.colorPrimary
        bottomShortcutSettingsTextSelectColor = R.color.colorPrimary
        bottomReminderTextSelectColor = R.color.colorPrimary
        bottomSettingsTextSelectColor = R.color.colorPrimary
        bottomTextUnSelectColor = R.color.gray
        bottomActivityItemTextColor = R.color.colorTextCustomLight

        exerciseFirstCircleColor = R.color.colorPrimary
        exerciseOtherCircleColor = R.color.gray
        exerciseNoDataCenterImage = R.mipmap.setting_img_floor_blank
        exercisePreIcon = R.mipmap.title_back_white
        exerciseNextIcon = R.mipmap.img_open

        leaderboardTabTodaySelectColor = R.color.colorPrimary
        leaderboardTabMedalsSelectColor = R.color.colorPrimary
        leaderboardTabUnSelectColor = R.color.gray
        leaderboardUnderMedalsTabTextColor = R.color.dark_orange
        leaderboardDiamondColor = R.color.colorPrimary
        leaderboardGoldColor = R.color.orange_min
        leaderboardSilverColor = R.color.gray
        leaderboardBronzeColor = R.color.dark_orange
        leaderboardProgressStepsBG = R.color.colorActivityDetailSteps
        leaderboardProgressCaloriesBG = R.color.colorActivityDetailCalories
        leaderboardProgressDistanceBG = R.color.colorActivityDetailDistance

        reminderEatIcon = R.drawable.eat1
        reminderMeetingIcon = R.mipmap.schedule_small
        reminderAwakeIcon = R.drawable.wake_up1
        reminderSleepIcon = R.drawable.sleep1
        reminderMedicineIcon = R.drawable.medicine1
        reminderDrinkIcon = R.drawable.custom1
        reminderSportIcon = R.drawable.activity1
        reminderBillsIcon = R.mipmap.alipay_icons
        reminderCustomizeIcon = R.drawable.custom1
        reminderBreakTimeIcon = R.drawable.clock_ico
        reminderTimeContentColor = R.color.black

        settingAutoSyncIcon = R.drawable.l38i_time_update
        settingSelectRadioButtonIcon = R.mipmap.setting_watch_faces_select
        settingDeleteRadioButtonIcon = R.drawable.btn_del_on
        // settingBlueButtonBackground and phoneBookBlueButtonBG use the same selector as
        // blueButtonBackground.
        settingBlueButtonBackground = R.drawable.blue_button_selector
        settingEmptyButtonBackground = R.color.white
        settingGoalStepIcon = R.drawable.step_ico
        settingGoalDistanceIcon = R.drawable.distan_ico
        settingGoalCaloriesIcon = R.drawable.calu_ico
        settingGoalActiveTimeIcon = R.drawable.clock_ico
        settingGoalSleepIcon = R.drawable.bedm_ico
        settingPhoneBookProgressBG = R.color.colorPrimary
        // Color.BLACK is the opaque ARGB value 0xFF000000.
        settingCameraBottomLayoutBG = Color.BLACK
        phoneBookBlueButtonBG = R.drawable.blue_button_selector
        // This is the same watch-face select image as settingSelectRadioButtonIcon.
        showItemSingleTypeIcon = R.mipmap.setting_watch_faces_select
    }

    /** 按保存的设备类型（LITE/HR/VIBE）换上配对、解绑用的图片；没有设备类型时用 LITE 的 */
    fun setPairConfig() {
        // PSP.deviceType is passed as it is read: null, or any string other than exactly "HR" or
        // "VIBE" (a different case such as "hr" included), falls into the LITE branch.
        setPairImages(PSP.deviceType)
    }

    /**
     * Every branch writes the same five fields, so no image from a previous device type survives a
     * switch.
     */
    private fun setPairImages(deviceType: String?) {
        when (deviceType) {
            "HR" -> {
                pairStartScanWatchImage = R.mipmap.img_l38i_wait_pair
                pairSuccessResultImage = R.drawable.bind_success_l38i
                pairFailedResultImage = R.drawable.bind_fail_l38i
                pairEndSuccessResultImage = R.drawable.device_type_38i
                unBindStartImage = R.drawable.ic_l38i
            }
            "VIBE" -> {
                pairStartScanWatchImage = R.mipmap.img_l42a_wait_pair
                pairSuccessResultImage = R.drawable.bind_success_l42c
                pairFailedResultImage = R.drawable.bind_fail_l42a
                pairEndSuccessResultImage = R.drawable.device_type_42a
                unBindStartImage = R.drawable.ic_42a
            }
            else -> {
                pairStartScanWatchImage = R.mipmap.img_l28t_wait_pair
                pairSuccessResultImage = R.drawable.bind_success_l28t
                pairFailedResultImage = R.drawable.bind_fail_l28t
                pairEndSuccessResultImage = R.drawable.device_type_28t
                unBindStartImage = R.drawable.ic_l28t_big
            }
        }
    }
}
