/*
 * Supplies drawable, color and icon resource ids for settings, goals, activity detail and sync
 * screens, mostly by returning fields of ViewUIConfig unchanged. A few helpers do more work.
 * updateSyncShowItem builds the sync row model, and returnCountryTimeZoneId resolves a country id,
 * falling back to a home zone. Two methods decode a resource into a bitmap and set it on an
 * ImageView. No state is kept apart from the log tag.
 */
package cn.selnorex.common.device

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import cn.selnorex.common.model.ShowItem
import cn.selnorex.library.timezone.TimeZoneOperator
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

/**
 * Class description：显示不同动UI的配置的工具类
 */

object ViewUIConfigUtil {
    private var TAG: String = ViewUIConfigUtil::class.java.simpleName
    /***
     * 同步Item的显示内容
     * */
    fun updateSyncShowItem(isShowAll: Boolean, currentAutoSync: Boolean): ShowItem {
        // Showing all selects the auto-sync label; otherwise the plain data-sync label is used.
        val showSettingText = if (isShowAll) R.string.s_auto_sync else R.string.s_data_sync
        val showTxtRight = if (isShowAll) {
            // Right-hand value: 0 when auto sync is on, 1 when off, -1 when not showing all. For
            // example, (true, false) gives 1 and (false, true) gives -1.
            if (currentAutoSync) 0 else 1
        } else {
            -1
        }
        return ShowItem(ViewUIConfig.settingAutoSyncIcon, showSettingText, showTxtRight)
    }

    /***
     *  返回国家对应的时区的名字，CIty,country
     * */
    private fun returnCountryTimeZoneName(context: Context, countryId: Int): String {
        // The id goes through returnCountryTimeZoneId first, so 0 or negative ids look up the home
        // zone's city.
        val cityByIndex = TimeZoneOperator(context).getCityWithId(returnCountryTimeZoneId(countryId))
        // The lookup must find a city: city is read null-safely, but the !! on country throws
        // NullPointerException when getCityWithId returns null.
        return cityByIndex?.city + "," + cityByIndex!!.country
    }

    /***
     *  返回国家对应的时区的id
     * */
    fun returnCountryTimeZoneId(countryId: Int): Int {
        LogUtil.i(TAG, "countryId:$countryId")
        // Ids of 0 or below fall back to the home zone from DiffValueFromCutomType; positive ids
        // pass through. For example, 0 gives the home zone and 12 gives 12.
        return if (countryId <= 0) DiffValueFromCutomType.diffCityCountryHomeZone() else countryId
    }

    /***
     * 获取Resource ID所对应的bitmap
     * */
    private fun returnBaseResIdBitmap(context: Context, resId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resId)

    /***
     * 返回选择单选按钮的背景
     * */
    fun returnSelectRadioBG(): Int = ViewUIConfig.settingSelectRadioButtonIcon

    /***
     * 更新删除choose的背景
     * */
    fun updateDeleteRadioBG(context: Context, imageView: ImageView?) {
        // Because of the safe call, a null ImageView skips the bitmap decode entirely. Otherwise a
        // new bitmap is decoded on every call.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, returnDeleteRadioBG()))
    }

    /***
     * 返回删除choose的BG
     * */
    fun returnDeleteRadioBG(): Int {
        return ViewUIConfig.settingDeleteRadioButtonIcon
    }

    /***
     *  根据单一类型更新ImageView的显示
     * */
    fun updateShowItemSingleType(context: Context, imageView: ImageView?) {
        // Same pattern: decoding happens only when the ImageView is non-null.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.showItemSingleTypeIcon))
    }

    /***
     * 返回同步的Icon
     * */
    fun returnSyncIcon(): Int = ViewUIConfig.syncIcon

    /***
     * 返回保存的icon
     * */
    fun returnSaveIcon(): Int = ViewUIConfig.saveIcon

    /***
     * 返回 的编辑图标
     * */
    fun returnEditIcon(): Int = ViewUIConfig.editIcon

    /***
     * 返回 时间选择图标
     * */
    fun returnDateIcon(): Int = ViewUIConfig.dateIcon

    /***
     * 返回 设置界面Item 更新图标
     * */
    fun returnUpdateIcon(): Int = ViewUIConfig.updateIcon

    /***
     *  返回 ，SettingType 的蓝色按钮背景
     * */
    fun returnSettingTypeBlueButtonBG(): Int {
        return ViewUIConfig.settingBlueButtonBackground
    }

    /***
     *  返回 ，PhoneBook 的蓝色按钮背景
     * */
    fun returnPhoneBookBlueButtonBG(): Int = ViewUIConfig.phoneBookBlueButtonBG

    /***
     *  返回 ，SettingType 的空心按钮背景
     * */
    fun returnSettingTypeEmptyButtonBG(): Int = ViewUIConfig.settingEmptyButtonBackground

    /***
     * 返回步数的颜色
     * */
    fun returnStepColor(): Int = ViewUIConfig.stepTextColorNotWhite


    /**
     * 返回心率的颜色
     */
    fun returnHeartRateColor(): Int = ViewUIConfig.heartRateTextColorNotWhite

    /***
     * 返回距离的颜色
     * */
    fun returnDistanceColor(): Int = ViewUIConfig.distanceTextColorNotWhite

    /***
     * 返回卡路里的颜色
     * */
    fun returnCaloriesColor(): Int = ViewUIConfig.caloriesTextColorNotWhite

    /***
     * 返回运动时间的颜色
     * */
    fun returnActiveTimeColor(): Int = ViewUIConfig.activeTimeTextColorNotWhite

    /***
     * 返回睡眠的颜色
     * */
    fun returnSleepColor(): Int = ViewUIConfig.sleepTextColorNotWhite

    /***
     * 返回所有ActivityDetail的颜色
     * */
    fun returnActivityDetailAllColors(): IntArray {
        // Order is steps, heart rate, distance, calories, active time, sleep, the same order as
        // returnActivityDetailAllDiffColors, so index i refers to one metric in both.
        return intArrayOf(returnStepColor(), returnHeartRateColor(), returnDistanceColor(), returnCaloriesColor(), returnActiveTimeColor(), returnSleepColor())
    }

    /***
     * 返回所有ActivityDetail的不同颜色
     * */
    fun returnActivityDetailAllDiffColors(): IntArray {
        // These are R.color resource ids, not the ViewUIConfig values used by the single-color
        // accessors above.
        return intArrayOf(R.color.colorActivityDetailSteps, R.color.colorActivityDetailHeartRate, R.color.colorActivityDetailDistance,
                R.color.colorActivityDetailCalories, R.color.colorActivityDetailSportTime, R.color.colorActivityDetailSleep)
    }

    /***
     *  返回设置目标时，步数的Icon
     * */
    fun returnSettingGoalStepIcon(): Int {
        // This and the goal accessors below return ViewUIConfig fields unchanged, with no
        // device-type check.
        return ViewUIConfig.settingGoalStepIcon
    }

    /***
     *  返回设置目标时，距离的Icon
     * */
    fun returnSettingGoalDistanceIcon(): Int {
        return ViewUIConfig.settingGoalDistanceIcon
    }

    /***
     *  返回设置目标时，卡路里的Icon
     * */
    fun returnSettingGoalCaloriesIcon(): Int {
        return ViewUIConfig.settingGoalCaloriesIcon
    }

    /***
     *  返回设置目标时，运动时间的Icon
     * */
    fun returnSettingGoalActiveTimeIcon(): Int = ViewUIConfig.settingGoalActiveTimeIcon

    /***
     *  返回设置目标时，睡眠的Icon
     * */
    fun returnSettingGoalSleepIcon(): Int = ViewUIConfig.settingGoalSleepIcon
}
