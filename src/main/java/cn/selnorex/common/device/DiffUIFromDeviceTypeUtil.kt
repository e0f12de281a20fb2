/*
 * Builds the reminder grid, vibration options and related UI choices according to the device type
 * string read from DeviceConfig.deviceType, which is treated as "LITE" when unset.
 * updateReminderGrid clears and refills the caller's list from small private factories. Each
 * factory pairs a ViewUIConfig icon and a string resource with a numeric reminder type code.
 * updateReminderItemIconResId turns that code into a PublicConstant index with
 * updateReminderType2Index, then picks the icon. Tapping a grid item calls updateReminderGridItem,
 * which checks Bluetooth state, marks the bundle as an add, and switches the activity's UI.
 */
package cn.selnorex.common.device

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.reminder.ReminderAddChgUI
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import java.util.Arrays

/**
 * Class description：对于不同的类型，需要显示不同的UI，需要获取的数
 */

object DiffUIFromDeviceTypeUtil {
    /**
     * Declared nullable but set to a non-null name at initialisation, so the !! in
     * returnDeviceType holds as long as nothing assigns null here.
     */
    private var TAG: String? = DiffUIFromDeviceTypeUtil::class.java.simpleName

    /**
     * 获取当前设备的类型--->用于显示的UI,比如表盘
     * */
    fun returnDeviceType(): String {
        val deviceType = DeviceConfig.deviceType
        LogUtil.e(TAG!!, "当前同步数据的设备类型为deviceType = $deviceType")
        // A null type becomes "LITE", so every device-type switch in this object sends an unset
        // device down its "LITE" path.
        return deviceType ?: "LITE"
    }

    /**
     * 根据表盘id数组构建表盘Scale集合
     *
     * @param watchScales 表盘实体集合容器
     * @param watchFaceArray 表盘Id数组
     */
    private fun updateWatchFaceScaleList(watchScales: MutableList<WatchScale>?, watchFaceArray: IntArray): MutableList<WatchScale> {
        // Reuses the caller's list when one is passed. Clearing it first keeps repeated calls from
        // piling up duplicate rows.
        val watchFaceScales = watchScales ?: mutableListOf()
        if (watchFaceScales.isNotEmpty()) {//需要清除，否则会多出现
            watchFaceScales.clear()
        }
        var itemCount = watchFaceArray.size
        // Each WatchScale row holds two face ids, so the row count rounds up. For example, 5 ids
        // give 3 rows: (id0,id1), (id2,id3), (id4,-1). An empty array gives 0 rows and an empty
        // list.
        val reminderItemCount = if (itemCount % 2 == 0) itemCount / 2 else itemCount / 2 + 1
        for (i in 0 until reminderItemCount) {
            // With an odd count, the last row holds only the final id, with -1 in the second slot.
            // The method returns at once because that row is the last one anyway.
            if (i == reminderItemCount - 1 && itemCount % 2 == 1) {//单数，最后一个只有一个表盘
                watchFaceScales.add(WatchScale(watchFaceArray[itemCount - 1], false, -1, false))
                return watchFaceScales
            } else {
                watchFaceScales.add(WatchScale(watchFaceArray[i * 2], false, watchFaceArray[i * 2 + 1], false))
            }
        }
        return watchFaceScales
    }

    /**
     * 根据不同的类型获取对应的提醒数据
     * */
    fun updateReminderGrid(reminderItems: MutableList<ReminderItem>?): List<ReminderItem> {
        // The caller's list, when given, is cleared and refilled in place, and that same instance
        // is returned.
        val reminderItems = reminderItems ?: mutableListOf()
        if (reminderItems.isNotEmpty()) {
            reminderItems.clear()
        }
        // LITE and HR/VIBE each get six items, and any other type gets nine. The third
        // ReminderItem argument is the type code: eat 0, medicine 1, drink 2, sleep 3, wake up 4,
        // sport 5, meeting 6, customize 7, bills 8.
        when (returnDeviceType()) {
            "LITE" -> {
                //LITE类型，最多拥有6个提醒、eat、sport、wake up、sleep、medicine、customize
                reminderItems.add(returnReminderEat())
                reminderItems.add(returnReminderSport())
                reminderItems.add(reminderReminderWakeUp())
                reminderItems.add(returnReminderSleep())
                reminderItems.add(returnReminderMedicine())
                reminderItems.add(returnReminderCustomize())
            }
            "HR", "VIBE" -> {
                //HR和VIBE类型，最多拥有6个提醒，eat、break time、wake up、sleep、medicine、customize
                reminderItems.add(returnReminderEat())
                // Break time reuses type code 5, the same as sport, so updateReminderType2Index
                // maps it to TYPE_SPORT.
                reminderItems.add(returnReminderBreakTime())
                reminderItems.add(reminderReminderWakeUp())
                reminderItems.add(returnReminderSleep())
                reminderItems.add(returnReminderMedicine())
                reminderItems.add(returnReminderCustomize())
            }
            else -> {
                //默认拥有9个，按照如下顺序显示
                reminderItems.addAll(reminderReminderBaseItems())
                reminderItems.add(returnReminderDrink())
                reminderItems.add(returnReminderSport())
                reminderItems.add(returnReminderBills())
                reminderItems.add(returnReminderCustomize())
            }
        }
        return reminderItems
    }

    /***
     * 获取提醒——eat
     * */
    private fun returnReminderEat(): ReminderItem = ReminderItem(ViewUIConfig.reminderEatIcon, R.string.s_eat, 0)

    /***
     * 获取提醒——sport
     * */
    private fun returnReminderSport(): ReminderItem = ReminderItem(ViewUIConfig.reminderSportIcon, R.string.s_sport, 5)

    /***
     * 获取提醒——wake up
     * */
    private fun reminderReminderWakeUp(): ReminderItem = ReminderItem(ViewUIConfig.reminderAwakeIcon, R.string.s_wake_up, 4)

    /***
     * 获取提醒——sleep
     * */
    private fun returnReminderSleep(): ReminderItem = ReminderItem(ViewUIConfig.reminderSleepIcon, R.string.s_sleep, 3)

    /**
     * 获取提醒——medicine
     * */
    private fun returnReminderMedicine(): ReminderItem = ReminderItem(ViewUIConfig.reminderMedicineIcon, R.string.s_medicine, 1)

    /**
     * 获取提醒——customize
     * */
    private fun returnReminderCustomize(): ReminderItem = ReminderItem(ViewUIConfig.reminderCustomizeIcon, R.string.s_customize, 7)

    /**
     * 获取普遍系列的提醒集合
     * */
    private fun reminderReminderBaseItems(): MutableCollection<ReminderItem> = mutableListOf<ReminderItem>().apply {
        this.add(returnReminderEat())
        this.add(reminderReminderMeeting())
        this.add(reminderReminderWakeUp())
        this.add(returnReminderSleep())
        this.add(returnReminderMedicine())
    }

    /**
     * 获取提醒—break time
     * */
    private fun returnReminderBreakTime(): ReminderItem = ReminderItem(ViewUIConfig.reminderBreakTimeIcon, R.string.s_break_time, 5)

    /**
     * 获取提醒—drink water
     * */
    private fun returnReminderDrink(): ReminderItem = ReminderItem(ViewUIConfig.reminderDrinkIcon, R.string.s_drink_water, 2)

    /**
     * 获取提醒—BILLS
     * */
    private fun returnReminderBills(): ReminderItem = ReminderItem(ViewUIConfig.reminderBillsIcon, R.string.s_bills, 8)

    /**
     * 获取提醒—proramable timing meet
     * */
    private fun reminderReminderMeeting(): ReminderItem = ReminderItem(ViewUIConfig.reminderMeetingIcon, R.string.s_meeting, 6)


    /**
     * 更新提醒添加界面震动类型的icon和文本的显示
     * */
    fun updateReminderShockGoneOrVisibility(vararg views: View?) {
        // Only HR and LITE, which includes an unset type, hide the vibration views; every other
        // type shows them. Null entries in the vararg are skipped.
        when (returnDeviceType()) {
            "HR", "LITE" -> {
                for (item in views) {
                    item?.visibility = View.GONE
                }
            }
            else -> {
                for (item in views) {
                    item?.visibility = View.VISIBLE
                }
            }
        }
    }

    /***
     * 更新提醒添加页面，顶部文字的显示
     * */
    fun updateReminderAddShockTopDesc(textView: TextView, index: Int) {
        // Positions 0 to 9 follow the same order as the icon array in updateReminderItemIconResId,
        // with break time at 9. An index outside 0..9 returns without changing the TextView.
        val reminderTypes = intArrayOf(R.string.s_eat, R.string.s_meeting, R.string.s_wake_up, R.string.s_sleep, R.string.s_medicine,
                R.string.s_drink_water, R.string.s_sport, R.string.s_bills, R.string.s_customize,R.string.s_break_time)
        if (reminderTypes.isEmpty() || index < 0 || index >= reminderTypes.size) {
            return
        }
        textView.setText(reminderTypes[index])
    }

    /**
     * 点击提醒Grid，获取提醒添加界面
     * */
    fun updateReminderGridItem(context: Context, bundle: Bundle?, valueTag: Int, pvBluetoothCall: PVBluetoothCall) {
        // Stops here when the Bluetooth check in ToolUtil fails, so the bundle and UI are left
        // untouched.
        if (!ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true))
            return
        // A missing bundle is replaced with a new one. Both extras are always written so the
        // target screen opens in add mode for the tapped type.
        val bundle = bundle ?: Bundle()
        //为需要被添加的提醒，添加一个新增标示
        bundle.putBoolean(PublicConstant.REMINDER_IS_ADD_FLAG, true)
        bundle.putInt(PublicConstant.REMINDER_TYPE, valueTag)

        if (context is BaseActivity) {
            // Nothing happens unless the context is a BaseActivity. A bound watch opens
            // ReminderAddChgUI; otherwise the bind screen from DiffUIFromCustomTypeUtil opens.
            context.uiManager?.changeUI(if (ToolUtil.checkWatchBindState()) ReminderAddChgUI::class.java else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), bundle, false)
        }
    }

    /**
     * 获取提醒Grid的图标资源id
     * */
    fun updateReminderItemIconResId(type: Int): Int {
        // The PublicConstant value returned is used directly as an array index, so it must fall in
        // 0..9 or the lookup below throws ArrayIndexOutOfBoundsException.
        val index = updateReminderType2Index(type)

        val icons = intArrayOf(ViewUIConfig.reminderEatIcon, ViewUIConfig.reminderMeetingIcon, ViewUIConfig.reminderAwakeIcon, ViewUIConfig.reminderSleepIcon
                , ViewUIConfig.reminderMedicineIcon, ViewUIConfig.reminderDrinkIcon, ViewUIConfig.reminderSportIcon, ViewUIConfig.reminderBillsIcon, ViewUIConfig.reminderCustomizeIcon,ViewUIConfig.reminderBreakTimeIcon)

        return icons[index]
    }

    /***
     * 将APP端提醒类型转换为端提醒的类型
     * @param reminderType APP中提醒的类型
     * */
    fun updateReminderType2Index(reminderType: Int) = when (reminderType) {
        // Any code outside 0..8, including break time's shared 5 and negative values, ends up as
        // TYPE_SPORT.
        0 -> PublicConstant.TYPE_EAT
        1 -> PublicConstant.TYPE_MEDICINE
        2 -> PublicConstant.TYPE_DRINK_WATER
        3 -> PublicConstant.TYPE_SLEEP
        4 -> PublicConstant.TYPE_WAKE_UP
        5 -> PublicConstant.TYPE_SPORT
        6 -> PublicConstant.TYPE_MEETING
        7 -> PublicConstant.TYPE_PERSONAL_REMINDER
        8 -> PublicConstant.TYPE_BILLS
        else -> PublicConstant.TYPE_SPORT
    }

    /***
     * 获取OTA完毕后的设备更多版本号
     * */
    fun getDeviceVersionAfterOTA(pvBluetoothCall: PVBluetoothCall, callback: PVBluetoothCallback) {
        pvBluetoothCall.getDeviceVersionEx(callback)
    }


    /**
     * 更新震动类型的数组
     *
     * @return 震动类型数组
     */
    fun updateReminderShockTypeArray(isWake: Boolean) = when (returnDeviceType()) {
        "HR", "LITE" -> if (isWake) intArrayOf(7) else intArrayOf(2, 4)

        else -> if (isWake) intArrayOf(11, 7, 13) else intArrayOf(9, 2, 12, 4, 10)
    }


    /**
     * 更新震动类型
     * */
    fun updateReminderShockType(context: Context, shockList: MutableList<String>?, isWake: Boolean): MutableList<String> {
        // Cleared and refilled in place like the reminder list. The wake list has 3 labels and the
        // other has 5, the same lengths as the non-HR/LITE arrays from
        // updateReminderShockTypeArray.
        val shockList = shockList ?: mutableListOf()
        if (shockList.isNotEmpty()) {
            shockList.clear()
        }
        val shockStrings = if (isWake) {
            arrayOf(context.getString(R.string.s_sound), context.getString(R.string.s_vibration), context.getString(R.string.s_sound_vibration))
        } else {
            arrayOf(context.getString(R.string.s_sound), context.getString(R.string.s_vibration), context.getString(R.string.s_sound_vibration), context.getString(R.string.s_vibration_x2), context.getString(R.string.s_sound_x2))
        }
        // The spread operator passes the array's elements as varargs, so each label becomes one
        // list entry.
        shockList.addAll(Arrays.asList(*shockStrings))

        return shockList
    }


    /**
     * 获取设置提醒时的默认震动类型，当未设置震动类型的时候调用
     */
    fun getDefaultReminderShockType(): Int = 2


    /**
     * 点击起床闹钟震动类型后，调用设置震动
     */
    fun updateWakeUpShock() = 13
}
