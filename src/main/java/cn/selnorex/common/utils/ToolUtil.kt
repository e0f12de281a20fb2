/*
 * Collects the app's shared helpers for watch binding and Bluetooth checks, weekday bitmask
 * handling, time and unit formatting, photo pick-and-crop routing, contact sort keys and sleep
 * totals, all on one Kotlin object. The connection checks chain together: checkWatchStateAll
 * requires binding first, then checkWatchBluetoothConn asks checkBluetoothStatus about the adapter
 * before checkWatchBluetoothConnType reads the presenter's isConnect flag. Reminder cycles are
 * seven-bit masks in which bit i maps to index i of the weekday arrays, a layout shared by
 * returnWeekTextDesc, getWeekString, the toggle-button pair and checkCycle. openCameraOrAlbum
 * starts a picker with a request code that onActivityResult later matches to send the image URI to
 * the crop screen. The single date formatter in sdf is shared by getSdf callers and
 * getSleepTotalTime.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.DiscModel
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.model.SortToken
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgPhotoCutUI
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.db.mode.ShortcutDiscSettingsDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.pedometer.UI.FormatUtil
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.logic.NetUploadCache
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.selnorex.base.device.CommDevice
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.listener.OnDeviceChangeListener
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.impl.ImageMedia

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import org.litepal.LitePalDB

/** 工具类 */

object ToolUtil {

    internal var TAG = ToolUtil::class.java.simpleName
    /**
     * Day-name resources indexed 0 to 6 in the order s_mon to s_sun, so bit i of a reminder cycle
     * selects entry i. weeksCH holds the capitalised short forms, which returnWeekTextDesc picks
     * when isChinese is true.
     */
    var weeks = intArrayOf(R.string.s_mon, R.string.s_tues, R.string.s_wed, R.string.s_thu, R.string.s_fri, R.string.s_sat, R.string.s_sun)
    private val weeksCH = intArrayOf(R.string.s_mon_short_capital, R.string.s_tue_short_capital, R.string.s_wed_short_capital, R.string.s_thu_short_capital, R.string.s_fri_short_capital, R.string.s_sat_short_capital, R.string.s_sun_short_capital)
    /**
     * One formatter with the pattern yyyy-MM-dd HH:mm:ss in the default locale. getSdf returns it,
     * and getSleepTotalTime uses it to parse the timestamps in sleep detail strings.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * True only when PublicVar.language is exactly "zh", ignoring case, so a value such as "zh-CN"
     * gives false. The isChinese(String) function applies the same test to any given code.
     */
    val isChinese
        get() = PublicVar.language.equals("zh", true)

    /**
     * 返回该应用进程名
     */
    fun getProcessName(): String? {
        try {
            // Reads the current process's cmdline. Its first line holds the process name padded
            // with NUL characters, which the trim removes because it drops every char at or below
            // a space. An empty file makes readLine return null and the trim throw, and the catch
            // turns that into null.
            val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            val processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 检查手表绑定＋连接状态
     *
     *
     * @return true 已绑定＋已连接
     */
    fun checkWatchStateAll(context: Context, pvBluetoothCall: PVBluetoothCall): Boolean {
        // Short-circuits: when the watch is not bound, the Bluetooth check is skipped, along with
        // any toast or enable-Bluetooth prompt it would raise.
        return checkWatchBindState() && checkWatchBluetoothConn(context, pvBluetoothCall)
    }

    /**
     * 检查手表绑定状态
     *
     * @return true 已绑定
     */
    fun checkWatchBindState(): Boolean {
        return DeviceUtil.checkBind()
    }

    /**
     * 检查手表连接蓝牙状态
     *
     * @return true 已连接
     */
    @JvmOverloads
    fun checkWatchBluetoothConn(context: Context, pvBluetoothCall: PVBluetoothCall, isShowToast: Boolean = true): Boolean {
        // Always passes true for isShowBleTipDialog, so callers of this overload get the system
        // enable-Bluetooth prompt when the adapter is off.
        return checkWatchBluetoothConn(context, pvBluetoothCall, isShowToast, true)
    }

    fun checkWatchBluetoothConn(context: Context, pvBluetoothCall: PVBluetoothCall, isShowToast: Boolean = true,
                                isShowBleTipDialog: Boolean): Boolean {
        // Adapter problems stop here. No adapter gives a not-supported toast, and a disabled
        // adapter with the prompt requested gives false. Only after that is the connection flag
        // consulted. When the prompt is not requested, a disabled adapter passes through to the
        // connection check.
        if (!checkBluetoothStatus(context, context.resources.getString(cn.selnorex.presenter.R.string.s_bluetooth_not_supported), isShowBleTipDialog)) return false
        return checkWatchBluetoothConnType(context, pvBluetoothCall, isShowToast)
    }

    fun checkWatchBluetoothConnType(context: Context, pvBluetoothCall: PVBluetoothCall, isShowToast: Boolean): Boolean {
        // The result is the presenter's isConnect flag alone. The toast is shown only when the
        // watch is disconnected and isShowToast is true.
        if (pvBluetoothCall.isConnect) return true
        if (isShowToast) ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
        return false
    }

    fun returnWeekTextDesc(context: Context, reminderDB: ReminderDB): String {
        val weekText: String
        // 127 has all seven low bits set, so it is shown as the single every-day string instead of
        // seven day names.
        if (reminderDB.cycle == 127)
            weekText = context.getString(R.string.s_reminder_every_day)
        else {
            val weeksRes = if (isChinese) weeksCH else weeks
            weekText = getWeekString(context, reminderDB.cycle, weeksRes)
        }
        return weekText
    }

    fun getWeekString(context: Context, cycle: Int, week: IntArray): String {
        val desc = StringBuilder()
        for (i in 0..6) {
            // Bit i of cycle selects week[i]. For example, cycle 5 (binary 101) appends the names
            // at indices 0 and 2, each followed by a space. The result therefore keeps a trailing
            // space, and it is empty when none of bits 0 to 6 are set.
            val isselect = cycle shr i and 0x01
            if (isselect == 1) desc.append(context.getString(week[i]) + " ")
        }
        return desc.toString()
    }

    fun isChinese(language: String): Boolean {
        return language.equals("zh", true)
    }

    fun getToggleButtons(toggleButtons: MutableList<ToggleButton>): Int {
        var cycle = 0
        var weight = 1
        for (i in toggleButtons.indices) {
            val toggleButton = toggleButtons[i]
            // Builds the cycle mask from the checked states, with button i worth 2^i, so checking
            // the first and third buttons gives 1 + 4 = 5. This reverses setToggleButtons, though
            // it reads every button in the list rather than exactly seven.
            if (toggleButton.isChecked) cycle += weight
            weight = weight shl 1
        }
        return cycle
    }

    fun setToggleButtons(cycle: Int, toggleButtons: MutableList<ToggleButton>) {
        // Always touches indices 0 to 6, so the list must hold at least seven buttons. Bit i of
        // cycle sets the checked state of button i.
        for (i in 0..6) {
            val toggleButton = toggleButtons[i]
            val curDay = cycle shr i and 0x01 == 1
            toggleButton.isChecked = curDay
        }
    }

    fun returnHourList(is24h: Boolean): List<String> {
        val hourList = ArrayList<String>()
        // In 24-hour mode the list runs 0 to 23 (24 entries); otherwise it runs 1 to 12 (12
        // entries), since until excludes the limit. Each value goes through FormatUtil.addZero.
        val limitList = if (is24h) 24 else 13
        for (i in (if (is24h) 0 else 1) until limitList) {
            hourList.add(FormatUtil.addZero(i))
        }
        return hourList
    }

    fun returnMinuteList(): List<String> {

        // 分
        val minList = ArrayList<String>()
        // Sixty entries, for minutes 0 to 59, each passed through FormatUtil.addZero.
        for (i in 0..59) {
            minList.add(FormatUtil.addZero(i))
        }
        return minList
    }

    /**
     * Returns the same twelve fixed strings on every call, as a read-only list.
     */
    fun returnTrackList(): List<String> {
        // 闹钟重复次数
        return listOf("5", "10",
                "15", "30", "45",
                "60", "5", "10",
                "15", "30", "45",
                "60")
    }

    fun returnToggleType(selectPosition: Int, itemPosition: Int): Int {
        // 0 marks the selected item and 1 marks every other item.
        return if (selectPosition == itemPosition) 0 else 1
    }

    fun initList(showItems: MutableList<ShowItem>?): MutableList<ShowItem> {
        // Reuses the caller's list when one is given, clearing it in place, and allocates a new
        // ArrayList only for null. Anyone holding the same instance sees it emptied.
        var showItems = showItems
        if (showItems == null) showItems = ArrayList()
        if (!showItems.isEmpty()) showItems.clear()
        return showItems
    }

    fun returnSportDB(pvSpCall: PVSPCall, pvDbCall: PVDBCall, calendar: Calendar, lastQueryTime: Long): SportCacheDB {
        // Delegates to the DB presenter for the day's summed record, keyed by the given calendar
        // and the account ID from the preferences presenter.
        return pvDbCall.getAllDaySumSportDB(calendar, pvSpCall.accountID)

    }

    fun returnTotalSleep(sleepDBList: ArrayList<SleepDB>): Int {
        var totalSleep = 0
        var awakeSleep = 0
        val channelManager = ChannelManager.getInstance()
        // For the isEliteNewL42A channel, the total is rebuilt from the awake, light and deep
        // fields and returned at once, so the log line below runs only on the other path. Example:
        // records (awake 10, light 120, deep 60) and (awake 5, light 100, deep 40) give 335.
        if (channelManager.isEliteNewL42A) {
            var deepSleep = 0
            var lightSleep = 0
            for (sleepDB in sleepDBList) {
                awakeSleep += sleepDB.awake
                lightSleep += sleepDB.light
                deepSleep += sleepDB.deep
            }
            return awakeSleep + lightSleep + deepSleep
        } else {
            // Other devices sum the stored total field; awake is summed only for the log.
            for (sleepDB in sleepDBList) {
                totalSleep += sleepDB.total
                awakeSleep += sleepDB.awake
            }
        }
        LogUtil.i(TAG, "totalSleep: $totalSleep, awakeSleep: $awakeSleep")
        return totalSleep
    }

    fun returnTotalSleepL42P(sleepDBList: ArrayList<SleepDB>): Float {

        var awakeSleep = 0f
        var lightSleep = 0f
        var deepSleep = 0f
        if (sleepDBList.isNotEmpty()) {
            for (sleepDB in sleepDBList) {
                lightSleep += sleepDB.light
                deepSleep += sleepDB.deep
                awakeSleep += sleepDB.awake
            }
        }
        LogUtil.i(TAG, "totalSleep: $lightSleep, awakeSleep: $awakeSleep, deepSleep: $deepSleep")
        // Each term divides by 360 and multiplies back by 360, which leaves the stage sum divided
        // by 60, up to float rounding. Light 120, deep 60 and awake 30 give 2 + 1 + 0.5 = 3.5. An
        // empty list gives 0.
        return awakeSleep / 360f * 360f / 60 +
                lightSleep / 360f * 360f / 60 +
                deepSleep / 360f * 360f / 60
    }

    /**
     * Hands out the shared formatter instance itself, so a pattern change made through it also
     * affects getSleepTotalTime.
     */
    fun getSdf(): SimpleDateFormat {
        return sdf
    }


    /**
     * 截取一位小数（不四舍五入）
     */
    private fun getRealNum(num: Double): Float {
        // Truncates toward zero to one decimal place: 3.79 becomes 37 tenths and so 3.7, and -3.79
        // becomes -3.7.
        return (num * 10).toInt() / 10.0f
    }

    /**
     * 千克转磅
     */
    fun KgToPound(pound: Float): Float {
        // Multiplies the value by 2.2046225 pounds per kilogram; 10 gives about 22.05.
        val f = 2.2046225f
        return pound * f
    }

    fun checkCycle(lastCycle: Int, updateCycle: Int): Int {
        var cycle = 0
        var weight = 1
        for (i in 0..6) {
            val curDayL = lastCycle shr i and 0x01 == 1
            val curDayU = updateCycle shr i and 0x01 == 1
            // Keeps a day only when both masks have it, which is a bitwise AND limited to bits 0
            // to 6. lastCycle 3 and updateCycle 6 share only bit 1, giving 2. Bits above 6 are
            // dropped.
            if (curDayL && curDayU) cycle += weight
            weight = weight shl 1
        }
        return cycle
    }

    /**
     * Maps a notifications list position to a switch type code from 4 to 9. The BLE disconnect
     * reminder position, and any unmatched position, leave the value at 0.
     */
    fun returnSwitchType(position: Int): Int {
        var switchType = 0

        if (position == PublicConstant.NOTIFICATIONS_CALL) {
            //来电提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_CALL")
            switchType = 4
        } else if (position == PublicConstant.NOTIFICATIONS_MISS_CALL) {
            //未接来电提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_MISS_CALL")
            switchType = 5
        } else if (position == PublicConstant.NOTIFICATIONS_SMS) {
            //短信提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_SMS")
            switchType = 6
        } else if (position == PublicConstant.NOTIFICATIONS_SOCIAL) {
            //社交提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_SOCIAL")
            switchType = 7
        } else if (position == PublicConstant.NOTIFICATIONS_EMAIL) {
            //邮件提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_EMAIL")
            switchType = 8
        } else if (position == PublicConstant.NOTIFICATIONS_CALENDAR) {
            //日程提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_CALENDAR")
            switchType = 9
        } else if (position == PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER) {
            //防丢器提醒
            LogUtil.i(TAG, "Toggle:SWITCH_TYPE_ANTI")
        }
        return switchType
    }

    //公里和英里格式化
    fun returnFormatNum(showStr: String): String? {

        var showStr = showStr
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(showStr)) return showStr

        // Only strings ending in 0 are cut. The cut keeps everything before the first comma, or
        // before the first dot when there is no comma. So "12.30" becomes "12", "1,50" becomes
        // "1", "10" stays "10", and "12.35" is unchanged.
        if (showStr.endsWith("0")) {

            showStr = if (showStr.contains(","))
                showStr.split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
            else
                showStr.split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
        }

        return showStr
    }

    /**
     * 英寸转公制
     *
     * @param inch
     * @return
     */
    fun heightInchToMetric(inch: String): Int {
        var inchMetric = 0
        val inchs = inch.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val inch1 = Integer.valueOf(inchs[0])
        val inch2 = Integer.valueOf(inchs[1])
        // Expects a feet.inches string such as "5.7" with both parts present; a missing part or
        // non-digits throw. Total inches times 2.54 are rounded: 5 feet 7 inches is 67 inches, or
        // 170.18, so 170.
        inchMetric = Math.round((inch1 * 12 + inch2).toFloat() * 2.54f)
        // 特定奇偶组合时结果加1
        if (inch1 % 2 == 0 && (inch2 == 1 || inch2 > 0 && inch2 % 2 == 0) ||
                inch1 % 2 == 1 && inch2 <= 3 && inch2 != 1 || inch2 > 4 && inch2 % 2 == 1) {
            // Reached for three alternatives joined by || by precedence: even feet with 1 or a
            // positive even inch count; odd feet with 0, 2 or 3 inches; or any odd inch count
            // above 4. For "5.7" the third holds, so 170 becomes 171, while "6.0" matches none and
            // stays 183.
            inchMetric += 1
        }

        LogUtil.i(TAG, "MyProfileHeightUI--heightInchToMetric--inch1: $inch1,inch2: $inch2")
        return inchMetric
    }


    fun heightMetricToInch(height: Int): String {
        var inchA: Int
        var inchB: Int
        val value: Double = height.toDouble()
        // Whole feet come from dividing by 30.48, and leftover inches from total inches minus 12
        // per foot, both truncated. 170 cm gives 5 feet and 66.93 - 60 = 6.93, so "5.6".
        inchA = (value / 30.48).toInt()
        val val2 = value / 2.54
        inchB = (value / 2.54 - inchA * 12).toInt()
        // Fixed overrides: 80 and 81 cm always report 8 leftover inches, and 244 cm is forced to
        // "7.11".
        when (height) {
            80, 81 -> inchB = 8
            244 -> {
                inchA = 7
                inchB = 11
            }
        }

        LogUtil.i(TAG, "MyProfileHeightUI--heightMetricToInch--inchPart: " + (val2 - inchA * 12))

        return inchA.toString() + "." + inchB
    }

    private fun small(bitmap: Bitmap, unit: Float): Bitmap {
        val sc: Float
        // Shrinks to 28 percent when unit exceeds 3 and to 37 percent otherwise, on both axes with
        // filtering. A 1000 by 1000 bitmap becomes about 280 by 280 or 370 by 370.
        sc = if (unit > 3) 0.28f
        else 0.37f

        val m = Matrix()
        m.postScale(sc, sc)
        val tp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        return tp
    }

    /**
     * 工具类 - NB相关
     *
     *
     * 检测绑定及蓝牙连接状态
     *
     * @param context
     * @param pvBluetoothCall            为空时不检测蓝牙连接
     * @param isCheckBluetoothPermission 是否检测蓝牙连接状态
     * @param isShowToast                未连接是否需要显示吐丝
     * @param isDeviceType               未绑定时是否需要跳转绑定页
     */
    @JvmOverloads
    fun checkNBDeviceBluetoothState(context: Context, pvBluetoothCall: PVBluetoothCall?,
                                    isCheckBluetoothPermission: Boolean, isShowToast: Boolean, isDeviceType: Boolean = true): Boolean {

        // An unbound watch returns false and opens the bind flow only when isDeviceType is true.
        // With isDeviceType false, an unbound watch goes on to the checks below as if it were
        // bound.
        if (!checkWatchBindState() && isDeviceType) {

            //去绑定
            DiffUIFromCustomTypeUtil.goNextStartBindUI()
            return false
        } else {
            //已绑定判断蓝牙连接
            return if (!isCheckBluetoothPermission) true else {
                // When isCheckBluetoothPermission is false, or no presenter is given, the result
                // is true without any Bluetooth check. Otherwise the three-argument overload runs,
                // which may also prompt the user to enable Bluetooth.
                if (pvBluetoothCall != null)
                    checkWatchBluetoothConn(context, pvBluetoothCall, isShowToast)
                else
                    true
            }
        }
    }

    /**
     * 检测网络状态
     *
     * @param context
     * @param isShowToast 是否显示toast
     * @return
     */
    @JvmOverloads
    fun showNetResult(context: Context, isShowToast: Boolean = true): Boolean {

        // Returns CommonUtil's network state; the not-connected toast shows only when isShowToast
        // is true.
        val netState = CommonUtil.checkNetWork(context)
        LogUtil.i(TAG, "现在网络是: $netState")
        if (!netState && isShowToast) ViewUtil.showToast(context, R.string.s_net_unconnect)
        return netState
    }

    fun return24HTextDesc(is24h: Boolean, hour: Int, min: Int): String {
        val amOrPm = if (!is24h) {
            // For 12-hour display, hour 0 becomes 12 and hours 13 to 23 lose 12, while 1 to 12
            // stay as they are. Hour 13 with minute 5 therefore passes 1 and 5 through
            // FormatUtil.addZero, joined by a colon.
            if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
        } else {
            hour
        }
        val hour1 = (if (is24h) FormatUtil.addZero(hour) else FormatUtil.addZero(amOrPm)) + ":" + FormatUtil.addZero(min)
        return hour1
    }

    fun return24HTextDesc(is24h: Boolean, hour: Int, min: Int, second: Int): String {
        val amOrPm = if (!is24h) {
            // Uses the same 12-hour mapping as the two-part overload, with seconds appended after
            // a second colon.
            if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
        } else {
            hour
        }
        val hour1 = (if (is24h) FormatUtil.addZero(hour) else FormatUtil.addZero(amOrPm)) + ":" + FormatUtil.addZero(min) + ":" + FormatUtil.addZero(second)
        return hour1
    }

    fun returnAmTextDesc(context: Context, is24h: Boolean, hour: Int): String {
        var isAmOrPm = false
        if (!is24h) {
            // Hours 0 to 11 count as morning and anything else as afternoon. In 24-hour mode the
            // result is an empty string and no resource is read.
            isAmOrPm = hour >= 0 && hour < 12
        }
        return if (is24h) "" else context.getString(if (isAmOrPm) R.string.s_am else R.string.s_pm)
    }


    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // Works for any pid. The reader is closed in finally even when reading fails, and any
            // Throwable, not just an IO error, yields null.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            val processName = reader.readLine()
            // A null or empty line is returned unchanged, so an empty cmdline gives null or ""
            // instead of throwing.
            return if (!TextUtils.isEmpty(processName)) processName.trim { it <= ' ' } else processName
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun checkEmptyString(context: Context, emptyStr: String, showToastId: Int): Boolean {
        // Shows the given string resource as a toast and returns false when the text is null or
        // empty; returns true otherwise.
        if (TextUtils.isEmpty(emptyStr)) {
            ViewUtil.showToast(context, showToastId)
            return false
        }
        return true
    }

    /**
     * 银行卡只显示后四位，前面的都用*代替
     *
     * @param bankCard 待处理的银行卡
     * @return 银行卡后四位，前面用*代替
     */
    fun bankCardReplaceWithStar(bankCard: String?): String? {
        // Null or empty input gives null. The pattern replaces each digit that is followed by at
        // least four more digits, so in an all-digit number every digit except the last four
        // becomes *, for example "1234567890" gives "******7890".
        return if (bankCard == null || TextUtils.isEmpty(bankCard)) null else replaceAction(bankCard, "(?<=\\d{0})\\d(?=\\d{4})")

    }

    /**
     * 将指定位数内的数字替换成"*"
     *
     * @param username 字符串
     * @param regular  正则表达式
     * @return 替换后的结果
     */
    private fun replaceAction(username: String, regular: String): String {
        return username.replace(regular.toRegex(), "*")
    }

    fun setDeviceTypeConfig(deviceType: String?) {
        //设备变化时同步协议类型
        val instance = DeviceManager.getInstance()
        // Each call registers a fresh listener that copies the current custom device's isSend03,
        // isPair and is6EProtocol flags into PBluetooth whenever the device changes. The listener
        // queries DeviceManager again instead of reading the device passed to the callback.
        instance.setOnDeviceChangeListener(object : OnDeviceChangeListener {
            override fun onDeviceChange(device: CommDevice?) {
                PBluetooth.setIsSend03PairProtocolType(DeviceManager.getInstance().customDevice.isSend03, DeviceManager.getInstance().customDevice.isPair, DeviceManager.getInstance().customDevice.is6EProtocol)
            }
        })
        // Device configuration is applied for the given type before ViewUIConfig's pairing setup
        // runs.
        DeviceConfig.setConfig(deviceType)
        //初始化UI配置
        ViewUIConfig.setPairConfig()
    }

    private fun processNBBind(context: Context, pvSpCall: PVSPCall) {
        val imei = pvSpCall.imei
        LogUtil.i(TAG, "processNBBind" + "->" + "imei" + ":" + pvSpCall.imei)
        LogUtil.i(TAG, "processNBBind" + "->" + "watchId" + ":" + pvSpCall.watchID)

        // Only an empty IMEI raises a toast; the watch ID is logged but never checked.
        if (TextUtils.isEmpty(imei)) ViewUtil.showToast(context, R.string.imei_read_error)
    }

    /**
     * 根据账户切换数据库
     */
    fun setDatabaseName(pvSpCall: PVSPCall) {
        // initDiffDeviceValue runs before the account key is read. LitePal then switches to a
        // database named by that key, using the default configuration.
        pvSpCall.initDiffDeviceValue()
        val dbName = CommonUtil.returnAccountKey(pvSpCall)
        LogUtil.i(TAG, "654--configKey--dbName: $dbName")
        LitePal.use(LitePalDB.fromDefault(dbName))
    }

    fun setDownloadEmpty() {
        NetUploadCache.resetIsFirstEnter()
    }

    fun setHandlerIsNull(handler: Handler?, runnable: Runnable): Handler? {
        // Always returns null, so the caller can write handler = setHandlerIsNull(handler,
        // runnable) to cancel pending posts of that runnable and drop the reference in one step. A
        // null handler is skipped.
        handler?.removeCallbacks(runnable)
        return null
    }

    fun deviceTypeIsL28T(): Boolean {

        return ChannelManager.getInstance().isEliteL28T
    }

    fun returnIs12h(pvSpCall: PVSPCall): Int {
        var is12h = 0
        val num = pvSpCall.timeFormat
        LogUtil.i(TAG, "713---num: $num")
        // A stored timeFormat of 1 or 255 means 12-hour and yields 1; every other value yields 0.
        if (num == 1 || num == 255) is12h = 1
        return is12h
    }


    fun onActivityResult(context: Context, bundle: Bundle?, userInfo: UserInfo?, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled. The album and camera request codes are the same ones
        // openCameraOrAlbum starts with.
        if (resultCode != Activity.RESULT_OK) return
        //相册回调,相机回调
        if (requestCode == PublicConstant.REQUEST_CODE_ALBUM) {

            // 单张图片
            val baseMedias = Boxing.getResult(data)
            // Only the first picked item is used, and only when it is an ImageMedia. Its thumbnail
            // file, not the full image, is sent to cropping.
            val baseMedia = baseMedias?.get(0)
            if (baseMedia is ImageMedia) {
                val thumbnailUri = Uri.fromFile(File(baseMedia.thumbnailPath))
                startActivity(context, thumbnailUri, bundle, userInfo)
            }

        } else if (requestCode == PublicConstant.REQUEST_CODE_CAMERA) {

            // The camera branch uses the fixed snapshot file path and reads nothing from data.
            val thumbnailUri = Uri.fromFile(File(PublicConstant.PATH_TEMP_PHOTO_SNAP1))
            startActivity(context, thumbnailUri, bundle, userInfo)

        }
    }

    private fun startActivity(context: Context, data: Uri?, bundle: Bundle?, userInfo: UserInfo?) {
        var bundle: Bundle? = bundle
        // A URI with no path shows a failure toast. Otherwise the URI goes into the caller's
        // bundle, or a new one, under the crop library's input key, with the user info added when
        // present. The crop screen then opens through the BaseActivity UI manager; a context that
        // is not a BaseActivity gets no screen.
        if (data != null && !TextUtils.isEmpty(data.path)) {
            if (bundle == null)
                bundle = Bundle()
            // 剪裁页面
            bundle.putParcelable("com.yalantis.ucrop.InputUri", data)

            if (userInfo != null)
                bundle.putSerializable(PublicConstant.USER_INFO, userInfo)
            if (context is BaseActivity) {
                val uiManager = context.uiManager
                uiManager?.changeUI(SettingWatchFacesAddChgPhotoCutUI::class.java, bundle, false)
            }
        } else ViewUtil.showToastFailed(context)
    }

    /**
     * Starts the camera or the document picker with the request code that onActivityResult later
     * matches.
     */
    fun openCameraOrAlbum(activity: Activity, isCamera: Boolean) {
        if (isCamera)
        //相机
            AppUtil.startCamera(activity, PublicConstant.REQUEST_CODE_CAMERA)
        else
        //相册
            AppUtil.openDocument(activity, PublicConstant.REQUEST_CODE_ALBUM)
    }

    fun checkGoogleVersion(context: Context, time: Int, versioncode: Int, pvspCall: PSP) {

        LogUtil.i(TAG, "Image: 定时检查Image中...")
        LogUtil.i(TAG, "Image:getGoogleExperience:" + pvspCall.googleExperience + ",versioncode:" + versioncode + ",getLastExperienceTime:" + pvspCall.lastExperienceTime)
        // All four conditions must hold: the stored rating version is below versioncode, the
        // network is up, a watch is bound, and at least time milliseconds have passed since
        // lastExperienceTime.
        if (pvspCall.googleExperience < versioncode && CommonUtil.checkNetWork(context)
                && DeviceUtil.checkBind() && System.currentTimeMillis() - pvspCall.lastExperienceTime >= time) {

            LogUtil.i(TAG, "谷歌评分：定时检查谷歌评分")
            // Storing versioncode before posting makes later calls with the same versioncode fail
            // the first test, so the event is posted at most once per version. lastExperienceTime
            // is not updated here.
            pvspCall.googleExperience = versioncode
            EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_GOOGLE_EXPERIENCE))
        }
    }

    fun setPasswordEditType(vararg editTexts: EditText) {
        if (editTexts.isEmpty()) return

        for (view in editTexts) {
            // Every given field becomes masked text input; an empty vararg returns at once.
            view.inputType = EditorInfo.TYPE_TEXT_VARIATION_PASSWORD or EditorInfo.TYPE_CLASS_TEXT
        }
    }

    fun checkEmailAndPasswordType(context: Context, email: String, password: String): Boolean {

        // Checks run in order and stop at the first failure, each with its own toast: empty email,
        // bad email format, empty password, a space in the password, then length.
        if (TextUtils.isEmpty(email)) {
            ViewUtil.showToast(context, R.string.s_email_null)
            return false
        } else if (!FormatUtil.checkEmailFormat(email)) {
            ViewUtil.showToast(context, R.string.s_email_wrong)
            return false
        }
        if (TextUtils.isEmpty(password)) {
            ViewUtil.showToast(context, R.string.s_password_null)
            return false
        } else if (password != password.replace(" ".toRegex(), "N")) {
            ViewUtil.showToast(context, R.string.s_password_can_not_contain_space)
            return false
        } else if (password.length < 6 || password.length > 16) {
            ViewUtil.showToast(context, R.string.s_password_length_tip)
            return false
        }
        return true
    }

    fun replace(str: String, oldChar: String, newChar: String): String {
        var str = str
        // Drops exactly one leading character when str starts with oldChar, then prefixes newChar:
        // replace("0123", "0", "+") gives "+123". Strings that do not start with oldChar come back
        // unchanged.
        if (str.startsWith(oldChar)) {
            str = str.substring(1)
            str = newChar + str
        }
        return str

    }

    /**
     * 中文，韩文，日文，泰文们
     */
    fun languageIsNotLetter(languageStr: String): Boolean {

        if (TextUtils.isEmpty(languageStr)) return false
        // Matches the whole string against these four codes, ignoring case, so "ZH" is true but
        // "zh-CN" is false. Empty input is false.
        val language = arrayOf("zh", "ja", "th", "ko")
        for (s in language) {
            if (languageStr.equals(s, true)) return true
        }
        return false
    }

    fun parseFloatNum(num: Float): Float {

        // Works on the float's text form. When that text is longer than three characters, it keeps
        // the integer part and the first digit after the dot without rounding, so 1.25 becomes 1.2
        // and 12.345 becomes 12.3. A three-character form such as "1.5" returns num itself.
        val numStr = num.toString()
        //小数点 需要解析出后面一位 但是不要四舍五入
        if (numStr.length > 3) {
            val numArr = numStr.split(".")
            if (numArr.size > 1 && !TextUtils.isEmpty(numArr[1])) {
                val decimalPoint = numArr[1]
                val realNum = numArr[0] + "." + decimalPoint[0]
                return realNum.toFloat()
            }
        }
        return num
    }

    fun setLayoutWidth(view: View, width: Int) {
        val parent = view.parent
        var type = -1
        // The cast must match the parent's layout type; params of any other LayoutParams class
        // throw ClassCastException.
        if (parent is LinearLayout) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = width
            view.layoutParams = params
            view.requestLayout()
            type = 0
        } else if (parent is RelativeLayout) {
            val params = view.layoutParams as RelativeLayout.LayoutParams
            params.width = width
            view.layoutParams = params
            view.requestLayout()
            type = 1
        } else if (parent is FrameLayout) {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = width
            view.layoutParams = params
            view.requestLayout()
            type = 2
        } else if (parent is RecyclerView) {
            // A RecyclerView parent only records type 3 for the log and leaves the width as it is.
            // Any other parent type also leaves the width unchanged, with type -1.
            type = 3
        }
        LogUtil.i(TAG, "tag is $type, width is $width")

    }

    fun isShowUpdateOtaView(): Boolean {
        // Reads the existNewVersion flag that setPublicOTAPathAndVersion sets, and also requires a
        // bound watch.
        return PublicVar.existNewVersion && DeviceUtil.checkBind()
    }

    fun goEmail(context: Context,
                serverEmail: String, userEmail: String, watchID: String?, version: String?) {
        try {
            val data = Uri.parse("mailto:$serverEmail")
            var watch_id = watchID
            var watch_Version = version
            // A null or empty watch ID or version is written as an empty string, so the body never
            // shows "null".
            if (TextUtils.isEmpty(watchID)) {
                watch_id = ""
            }
            if (TextUtils.isEmpty(version)) {
                watch_Version = "";
            }
            val system_version = Build.VERSION.RELEASE;
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = data
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    "[Example Android App] Help request");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "\n\n\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n" +
                            "D/N................. " + watch_id + "\n" +
                            "FwVersion........... " + watch_Version + "\n" +
                            "System Name......... Android OS\n" +
                            "System Version...... " + system_version + "\n" +
                            "Account............. " + userEmail + "\n" + "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n")
            // ACTION_SENDTO with a mailto URI targets email apps. When no app can take the intent,
            // the thrown exception lands in the catch and a failure toast is shown.
            context.startActivity(intent)


        } catch (e: Exception) {
            e.printStackTrace();
            ViewUtil.showToastFailed(context, false);
        }

    }

    fun setPublicOTAPathAndVersion(event: UIModuleCallBackInfo) {

        // Copies the server version and OTA path from the event and raises the flag read by
        // isShowUpdateOtaView; nothing here clears that flag.
        PublicVar.serverVersion = event.serverVersion
        PublicVar.existNewVersion = true
        PublicVar.otaPathVersion = event.otaPathVersion

        LogUtil.i(TAG, "853 existNewVersion is " + PublicVar.existNewVersion)
    }

    @JvmOverloads
    fun checkBluetoothStatus(context: Context, bluetoothNotSupported: String, isShowBleTipDialog: Boolean = true): Boolean {

        val mBluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        // No adapter means Bluetooth is unsupported, so the given message is toasted and false is
        // returned.
        if (mBluetoothAdapter == null) {
            ViewUtil.showToast(context, bluetoothNotSupported)
            return false
        } else {
            //用户未处于打开蓝牙状态，需要提示时请求打开
            if (!mBluetoothAdapter.isEnabled && isShowBleTipDialog) {
                // When the adapter is off and the prompt is wanted, the system enable request
                // starts and false is returned, even if the user then enables Bluetooth; a failed
                // launch is only logged. When the adapter is off and no prompt is wanted, the
                // result is true.
                try {
                    context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            } else
                return true
        }
    }

    fun loadContacts(context: Context, handler: Handler) {

        // Each call starts a new background thread running LoadContactsRunnable, which receives
        // the handler.
        val thread = Thread(LoadContactsRunnable(context, handler))
        thread.start()
    }


    /**
     * 根据手机号或名字得到其首字母
     *
     * @param sorKey 手机号或名字
     * @return
     */
    fun getSortLetterBySortKey(sorKey: String?): String? {
        if (sorKey == null)
            return null

        val key = sorKey.trim { it <= ' ' }

        if (key.isEmpty())
            return null

        var sortString: String? = "#"
        // Only the first trimmed character counts. A Latin letter gives itself in upper case, and
        // a CJK character below Android 5.0 goes through getSortLetter. Anything else, including
        // CJK on 5.0 and later, gives "#", so "alice" gives "A" and "123" gives "#".
        val sortKey = key.substring(0, 1).uppercase(Locale.CHINESE)

        // 正则表达式，判断首字母是否是英文字母
        if (sortKey.matches("[A-Z]".toRegex())) {
            sortString = sortKey.uppercase(Locale.CHINESE)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && sortKey.matches("^[\u4E00-\u9FFF]+$".toRegex())) {
            //Android 5.0以下，汉字按名字处理
            sortString = getSortLetter(sortKey.uppercase(Locale.CHINESE))
        }

        return sortString
    }

    fun getSortLetter(sorKey: String): String? {

        // Empty input gives "#". Otherwise the result is the first character of CharacterParser's
        // getSelling output, upper-cased, when it is A to Z, and "#" when it is not.
        var sortString: String? = "#"
        if (TextUtils.isEmpty(sorKey))
            return sortString
        // 汉字转换成拼音
        val sortKey = CharacterParser.getInstance().getSelling(sorKey).substring(0, 1).uppercase(Locale.CHINESE)
        // 正则表达式，判断首字母是否是英文字母
        if (sortKey.matches("[A-Z]".toRegex())) {
            sortString = sortKey.uppercase(Locale.CHINESE)
        }
        return sortString
    }

    /**
     * 取sort_key的sort_token
     *
     * @param sortKey
     * @return
     */
    fun parseSortKey(sortKey: String?): SortToken {

        val sortToken = SortToken()

        if (sortKey != null && sortKey.isNotEmpty()) {
            // 按汉字分割
            val sortStr = sortKey.replace(" ", "")
            // Spaces are removed, then runs of CJK characters act as separators, so only the
            // non-CJK fragments remain. "张 zhang 三 san" yields "zhang" and "san", adding "zs" to
            // simpleSpell and "zhangsan" to wholeSpell.
            val restStr = sortStr.split("[\\u4E00-\\u9FA5]+".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (rsStr in restStr) {
                if (rsStr.isNotEmpty()) {
                    val pyString = rsStr
                    val tempPy = rsStr
                    // 分割不为空才拼接
                    if (pyString.isNotEmpty()) {
                        // 取首字符作为简拼
                        sortToken.simpleSpell += pyString[0]
                        sortToken.wholeSpell += tempPy
                    }
                }
            }
        }
        return sortToken
    }

    fun parseSortKeyLollipop(sortKey: String?): SortToken {

        val sortToken = SortToken()

        if (sortKey != null && sortKey.length > 0) {
            // 分割
            val s = "(?=[A-Z])|\\s"
            // A key made only of CJK characters is split with an empty pattern, which yields each
            // character separately. Any other key is split before each capital letter and at each
            // whitespace, so "Zhang San" gives "Zhang" and "San". Empty pieces are skipped.
            val restStr = (if (sortKey.matches("[\\u4E00-\\u9FA5]+".toRegex())) "" else s).toRegex().split(sortKey)
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Each remaining piece adds getSortLetter of its first character to simpleSpell and
            // its getSelling form to wholeSpell.
            for (rsStr in restStr) {
                if (rsStr.isNotEmpty()) {
                    // 首字母作为简拼，拼音作为全拼
                    sortToken.simpleSpell += ToolUtil.getSortLetter(rsStr[0].toString())
                    sortToken.wholeSpell += CharacterParser.getInstance().getSelling(rsStr)
                }
            }
        }
        return sortToken
    }

    /**
     * 组装短链快捷开关设置
     */
    fun discDBListToDiscModelList(allNumDiscModelDBList: List<ShortcutDiscSettingsDB>): ArrayList<DiscModel> {
        val discModels = ArrayList<DiscModel>()
        if (allNumDiscModelDBList.isNotEmpty()) {
            val modelHashMap = HashMap<Int, Array<Any?>>()
            for (discSettingsDB in allNumDiscModelDBList) {
                val details = discSettingsDB.details

                // Details beginning with a dash are custom entries whose value is the third
                // dash-separated part: "-a-b" splits into "", "a" and "b", giving "b". Any other
                // details must be an integer, looked up in PublicConstant.discTypeToResID; a
                // non-number throws.
                val detailsN: Any? = if (details.startsWith("-"))
                //自定义
                    details.split("-")[2]
                else
                    PublicConstant.discTypeToResID[Integer.valueOf(details)]

                LogUtil.i(TAG, "detailsN: $detailsN,details:$details")

                // Values are grouped by num and appended in input order. Rows (1, "3"), (1,
                // "-a-b") and (2, "5") give num 1 with two entries and num 2 with one.
                var objects: Array<Any?>? = modelHashMap[discSettingsDB.num]
                objects = if (objects == null) arrayOf(detailsN) else objects.plus(detailsN)
                modelHashMap[discSettingsDB.num] = objects
            }
            // One DiscModel is built per num, in HashMap iteration order, so the order of groups
            // in the output need not follow the input.
            if (modelHashMap.isNotEmpty()) {
                val iterator = modelHashMap.entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    discModels.add(DiscModel(next.key,
                            next.value))
                }
            }
        }
        return discModels
    }


    /**
     * 检测蓝牙状态
     * 是否支持，是否开启
     * @return true 已开启蓝牙
     *
     */
    fun checkBluetoothState(context: Context): Boolean {

        val mBluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter

        //用户未处于打开蓝牙状态
        if (!mBluetoothAdapter.isEnabled) {
            // A disabled adapter starts the system enable request and returns false. Unlike
            // checkBluetoothStatus, this method has no prompt flag, no toast and no catch around
            // the launch.
            context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return false
        } else
            return true
    }

    fun getSleepTotalTime(sleepDBList: ArrayList<SleepDB>): Long {

        var total: Long = 0
        if (sleepDBList.size > 0) {
            var lightSleep: Long = 0
            var awake: Long = 0
            var Deep: Long = 0
            for (sleepDB in sleepDBList) {
                // Each detail is a comma-separated list of time&STAGE entries, with times in the
                // sdf pattern. Each entry's stage lasts until the next entry's time.
                val detail = sleepDB.detail
                val split = detail.split(",")
                if (split.isNotEmpty()) {
                    for (k in split.indices) {
                        val sleptSplit = split[k].split("&")
                        // The last entry has no successor and ends the loop, so it adds no time.
                        // Stages other than LIGHT, AWAKE and DEEP are ignored. Example: entries at
                        // T, T+30 min and T+120 min tagged LIGHT, DEEP and AWAKE add 30 min of
                        // light and 90 min of deep.
                        if (split.size <= k + 1) break
                        val split1 = split[k + 1]         //下一个
                        val t1 = split1.split("&")
                        val sleepStage = sleptSplit[1]
                        when (sleepStage) {
                            "LIGHT" -> lightSleep += sdf.parse(t1[0]).time - sdf.parse(sleptSplit[0]).time
                            "AWAKE" -> awake += sdf.parse(t1[0]).time - sdf.parse(sleptSplit[0]).time
                            "DEEP" -> Deep += sdf.parse(t1[0]).time - sdf.parse(sleptSplit[0]).time
                        }
                    }
                }
            }
            // Each stage is floored to whole minutes and turned into seconds, and the sum is
            // divided by 60, giving whole minutes. The example above gives 120, and an empty list
            // gives 0.
            total = (lightSleep / (60 * 1000) * 60 + awake / (60 * 1000) * 60 + Deep / (60 * 1000) * 60) / 60
        }

        return total
    }

}
