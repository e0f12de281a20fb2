/*
 * Shows the reminders stored for the paired device and keeps that list in step with the device
 * over Bluetooth. Opening the screen calls getReminder, which asks the device how many reminders
 * it holds. onBluetoothResult then either fetches that many reminders or clears the local table,
 * and initData rebuilds the list from the database. Toggling, editing and deleting go through the
 * adapter listener; each Bluetooth command's result comes back through onBluetoothResult and
 * refreshes the list. The channel checks isEliteNewL28T/isEliteNewL42A pick between the
 * ReminderExBT protocol, keyed by watchRemindId, and the ReminderBT protocol, which sends whole
 * reminder values.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.bluetooth.mode.ReminderExBT
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.RemindsNewAdapter
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.selnorex.base.device.DeviceManager
import com.mcxtzhang.commonadapter.lvgv.ViewHolder

import java.util.Collections

/**
 * Screen of the BaseUI family; its layout comes from getLayoutId, and init runs before any list
 * data is shown.
 */
class CommenuRemindsNewUI(context: Context) : BaseUI(context) {

    /**
     * Reset to 6 on every initData; onClick compares it for equality with mCurentRemindCount to
     * refuse a new reminder.
     */
    var MAX_REMINDER_COUNT = 6 //最多6条
    var adapter: RemindsNewAdapter? = null

    /**
     * Set to dataList.size at each initData, so it follows the last list loaded from the database
     * rather than the device.
     */
    var mCurentRemindCount = 0
    var reminder_btn: Button? = null

    var dataList: ArrayList<ReminderDB> = arrayListOf()
    var remind_recylerview: ListView? = null
    var reminder_no_data: RelativeLayout? = null
    var tv_remind_count: TextView? = null
    /**
     * In this class it is only ever set, to false in goBack.
     */
    var isFirstSend: Boolean = false

    /**
     * Starts a sync; the reply arrives in onBluetoothResult as GET_REMINDER_COUNT. When
     * disconnected it only starts a connection and returns, so nothing is loaded until it is
     * called again. For devices outside both channel checks and without isSupportReadSetProtocol
     * it does nothing, and the list comes only from initData.
     */
    fun getReminder() {
        if (ChannelManager.getInstance().isEliteNewL28T() ||
            ChannelManager.getInstance().isEliteNewL42A()) {
            if (!pvBluetoothCall?.isConnect()!!) {
                pvBluetoothCall?.connect(pvSpCall?.mac)
                return
            }
            // The loading dialog stays up until a GET_REMINDER_COUNT or GET_REMINDER branch closes
            // it.
            DialogUtil.showLoadingDialog(context)
            pvBluetoothCall?.getReminderCountNew(pvBluetoothCallback, pvSpCall?.mac)
        } else {
            if (DeviceManager.getInstance().customDevice.isSupportReadSetProtocol()) {
                if (!pvBluetoothCall?.isConnect()!!) {
                    pvBluetoothCall?.connect(pvSpCall?.mac)
                    return
                }
                DialogUtil.showLoadingDialog(context)
                pvBluetoothCall?.getReminderCount(pvBluetoothCallback, pvSpCall?.mac)
            }
        }
    }

    /**
     * Binds the views before getReminder so that later callbacks find them set; the button's
     * clicks go to onClick.
     */
    override fun init() {
        reminder_btn = findViewById(R.id.reminder_btn) as Button?
        remind_recylerview = findViewById(R.id.reminder_recylerview) as ListView?
        reminder_no_data = findViewById(R.id.reminder_no_data) as RelativeLayout?
        tv_remind_count = findViewById(R.id.tv_remind_count) as TextView?
        setOnClickListener(reminder_btn)
        getReminder()
    }

    companion object {
        val TAG = "CommenuRemindsUI"
    }

    /**
     * Rebuilds the list from the local database: shows the empty state or sorts newest first, then
     * builds a fresh adapter. It runs after a successful read or delete, a failed change, and a
     * 200/202 activity result.
     */
    override fun initData() {
        // The connection attempt is not awaited; the list below is still loaded from the database.
        if (!pvBluetoothCall?.isConnect()!!) {
            pvBluetoothCall?.connect(pvSpCall?.mac)
        }
        val deviceType = pvSpCall?.deviceType
        LogUtil.e(TAG, "deviceType = $deviceType")
        MAX_REMINDER_COUNT = 6
        if (tv_remind_count != null) {
            val strTwo = tv_remind_count!!.text.toString()
            // Rewrites the label so that any "10" in it reads "6", matching the limit set just
            // above.
            val replace = strTwo.trim().replace("10", "6")
            tv_remind_count!!.text = replace
        }
        // The list reference is replaced, and the adapter built below receives this same list, so
        // the listener's dataList[position] addresses the row that was tapped.
        dataList = pvDbCall?.reminderList as ArrayList<ReminderDB>
        if (dataList.size > 0) {
            reminder_no_data?.visibility = View.GONE
            // Sorts in place with reminderComparator, highest id first.
            Collections.sort(dataList, reminderComparator)
        } else if (dataList.size == 0) {
            reminder_no_data?.visibility = View.VISIBLE
        }
        // For example, three stored reminders give 3, so onClick still allows adding until the
        // count equals 6.
        mCurentRemindCount = dataList.size
        adapter = RemindsNewAdapter(getContext(), dataList, R.layout.remind_item_ui)
        adapter?.setTimeFormat(pvSpCall?.timeFormat)
        // The device type is set on the adapter as well as the time format before it is attached
        // to the ListView.
        adapter?.deviceType = pvSpCall.deviceType
        remind_recylerview?.adapter = adapter!!
        adapter?.notifyDataSetChanged()
        // The listener is set after the adapter is attached; taps on toggle, content or delete
        // views arrive in currentPositiom.
        adapter?.listener = listener
        LogUtil.e(TAG, "remindList.size = " + dataList.size)
        LogUtil.e(TAG, "  $dataList")
    }

    /**
     * Handles row taps by view id; each branch sends a command or opens the editor for
     * dataList[position].
     */
    var listener: RemindsNewAdapter.Listener = object : RemindsNewAdapter.Listener {
        override fun currentPositiom(position: Int, view: View, holder: ViewHolder) {
            val data = dataList[position]
            when (view.id) {
                // A toggle needs a live connection; without one it shows a failure toast, starts
                // connecting and sends nothing.
                R.id.item_tb_select_state -> {
                    if (!pvBluetoothCall?.isConnect()!!) {
                        ToastUtil.showToast(context as Activity, R.string.s_failed)
                        pvBluetoothCall?.connect(pvSpCall.mac)
                        return
                    }
                    // the listed reminder, with the given enable value
                    fun reminderOf(isOn: Boolean) = ReminderBT().apply {
                        index = data.remindId
                        watchRemindId = data.watchRemindId
                        hour = data.hour
                        min = data.min
                        type = data.type
                        enable = isOn
                        content = data.content
                        cycle = data.cycle
                    }
                    val oldRemind = reminderOf(data.getIsCheck())
                    val newReminder = reminderOf(!data.getIsCheck()) //修改之后的提醒
                    // The ExBT path sends one reminder, addressed by watchRemindId and index, with
                    // a single time entry and the flipped enable value; the other path sends the
                    // old and new pair.
                    if (ChannelManager.getInstance().isEliteNewL28T() ||
                        ChannelManager.getInstance().isEliteNewL42A()) {
                        val reminderExBT = ReminderExBT.Builder()
                            .id(oldRemind.watchRemindId)
                            .index(oldRemind.index)
                            .customType(oldRemind.content)
                            .cycle(oldRemind.cycle)
                            .enable(newReminder.enable)
                            .type(oldRemind.type)
                            .timeList(
                                arrayListOf(ReminderExBT.Time(oldRemind.hour, oldRemind.min)))
                            .build()
                        pvBluetoothCall.changeReminder(pvBluetoothCallback, reminderExBT, pvSpCall.mac)
                    } else {
                        pvBluetoothCall?.changeReminder(pvBluetoothCallback, oldRemind, newReminder)
                    }
                    // The progress dialog is closed when CHANGE_REMINDER comes back.
                    val message = context.resources.getString(R.string.s_data_sync)
                    DialogUtil.showProgressDialog(context, message, false, false)
                }
                // Editing passes the stored row under "data". Phone mode launches an activity with
                // request code 10010, which onActivityResult handles; otherwise the screen
                // switches in place.
                R.id.item_content3 -> {
                    bundle = Bundle()
                    bundle?.putSerializable("data", data)
                    if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
                        if (PublicConstant.isL28T(pvSpCall.deviceType)) {
                            val intent = Intent(context, L28TAddReminderActivity::class.java)
                            intent.putExtras(bundle)
                            activity.startActivityForResult(intent, 10010)
                        } else {
                            val intent = Intent(context, AddReminderActivity::class.java)
                            intent.putExtras(bundle)
                            activity.startActivityForResult(intent, 10010)
                        }
                    } else {
                        if (PublicConstant.isL28T(pvSpCall.deviceType)) {
                            changeUI(L28TCommenuAddRemindUI::class.java, bundle, false)
                        } else {
                            changeUI(CommenuAddRemindNewUI::class.java, bundle, false)
                        }
                    }
                }
                // Deleting first checks that Bluetooth is enabled, then that the device is
                // connected; either failure shows a toast and sends nothing.
                R.id.btnDelete ->
                    if (!ToolUtil.checkBluetoothState(context)) {
                        ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
                        return
                    } else if (!pvBluetoothCall?.isConnect()!!) {
                        ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                        pvBluetoothCall?.connect(pvSpCall.mac)
                        return //没有连接蓝牙直接返回，不删除
                    } else {
                        if (ChannelManager.getInstance().isEliteNewL28T() ||
                            ChannelManager.getInstance().isEliteNewL42A()) {
                            // A row with watchRemindId 0 returns quietly: no command is sent and
                            // no dialog is shown.
                            if (data.watchRemindId == 0) return
                            pvBluetoothCall?.deleteReminder(pvBluetoothCallback,
                                ReminderExBT.Builder().id(data.watchRemindId)
                                    .index(data.remindId).build(), pvSpCall.mac)
                            val message = context.resources.getString(R.string.s_data_sync)
                            DialogUtil.showProgressDialog(context, message, false, false)
                        } else {
                            val reminderBT = ReminderBT()
                            reminderBT.index = data.remindId
                            reminderBT.hour = data.hour
                            reminderBT.min = data.min
                            reminderBT.enable = data.getIsCheck()
                            reminderBT.content = data.content
                            reminderBT.cycle = data.cycle
                            // For example, a reminder stored at 24:30 is sent as 0:30; the other
                            // fields are copied from the row unchanged.
                            if (reminderBT.hour == 24) {
                                reminderBT.hour = 0 // hour 24 is sent as 0
                            }
                            pvBluetoothCall?.deleteReminder(pvBluetoothCallback, reminderBT)
                            val message = context.resources.getString(R.string.s_data_sync)
                            DialogUtil.showProgressDialog(context, message, false, false)
                        }
                    }
            }
        }
    }

    /**
     * Orders reminders by id, largest first; ids 3, 7 and 5 are shown as 7, 5, 3.
     */
    private val reminderComparator = object : Comparator<ReminderDB> {
        override fun compare(lhs: ReminderDB, rhs: ReminderDB): Int {
            return rhs.id.compareTo(lhs.id)
        }
    }

    /**
     * Only reminder_btn is registered, so this is the add action. With 6 listed it shows the limit
     * toast; otherwise it opens the add screen as an activity in phone mode or switches the UI in
     * place.
     */
    override fun onClick(v: View) {
        if (mCurentRemindCount == MAX_REMINDER_COUNT) { //最多6条
            ToastUtil.showToast(context as Activity, R.string.reminder_max)
            return
        }
        if (PublicConstant.BUG_FRAGMENT_PHONE_MODE == GlobalApplication.CURRENT_PHONE_MODE) {
            if (PublicConstant.isL28T(pvSpCall.deviceType)) {
                val intent = Intent(context, L28TAddReminderActivity::class.java)
                activity.startActivityForResult(intent, 10010)
            } else {
                val intent = Intent(context, AddReminderActivity::class.java)
                activity.startActivityForResult(intent, 10010)
            }
        } else {
            if (PublicConstant.isL28T(pvSpCall.deviceType)) {
                changeUI(L28TCommenuAddRemindUI::class.java, false)
            } else {
                changeUI(CommenuAddRemindNewUI::class.java, false) //，进入添加提醒界面
            }
        }
    }

    override fun getID(): String? {
        return ID.COMMENUREMINDSUI
    }

    /**
     * Clears isFirstSend, switches to MainUI and then removes this screen, so returning here
     * builds it again and runs init.
     */
    override fun goBack() {
        isFirstSend = false
        changeUI(MainUI::class.java, false)
        deleteUI(CommenuRemindsNewUI::class.java)
    }

    /**
     * Receives the result of every command this screen sends; command types not listed here are
     * ignored.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            // On success the list is reloaded from the database right away, then getReminder syncs
            // with the device in both cases.
            PVBluetoothCallback.BluetoothCommandType.DELETE_A_REMINDER -> {
                DialogUtil.closeDialog()
                if (isSuccess) {
                    LogUtil.e(TAG, "删除提醒成功")
                    initData()
                } else {
                    LogUtil.e(TAG, "删除提醒失败")
                }
                getReminder()
            }
            // A successful change triggers a full resync. A failure reloads the stored rows after
            // one second, so the toggle returns to its saved state.
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> {
                DialogUtil.closeDialog()
                if (isSuccess) {
                    LogUtil.e(TAG, "修改提醒成功")
                    getReminder()
                } else {
                    LogUtil.e(TAG, "修改提醒失败")
                    Handler().postDelayed({ initData() }, 1000)
                }
            }
            // The count is read from the Bluetooth state held for this MAC. For example, 4
            // requests four reminders, and the dialog stays open until GET_REMINDER arrives; 0
            // deletes all local reminders, shows the empty state and closes the dialog.
            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER_COUNT -> {
                if (isSuccess) {
                    if (ChannelManager.getInstance().isEliteNewL28T() ||
                        ChannelManager.getInstance().isEliteNewL42A()) {
                        val remindCount =
                            MBluetooth.getBluetoothVarByMAC(pvSpCall.mac).remindCount
                        LogUtil.e(TAG, "new 获取条数成功！！ = $remindCount")
                        if (remindCount > 0) {
                            pvBluetoothCall.getReminderNew(pvBluetoothCallback, remindCount,
                                pvSpCall.mac)
                        } else {
                            pvDbCall.delAllReminder()
                            initData()
                            DialogUtil.closeDialog()
                        }
                    } else {
                        val remindCount =
                            MBluetooth.getBluetoothVarByMAC(pvSpCall.mac).remindCount
                        LogUtil.e(TAG, "获取条数成功！！ = $remindCount")
                        if (remindCount > 0) {
                            pvBluetoothCall.getReminder(pvBluetoothCallback, remindCount, pvSpCall.mac)
                        } else {
                            pvDbCall.delAllReminder()
                            initData()
                            DialogUtil.closeDialog()
                        }
                    }
                } else {
                    // On failure the local list is left as it was.
                    DialogUtil.closeDialog()
                    LogUtil.e(TAG, "获取条数失败")
                }
            }
            // Ends the sync started by getReminder: on success the list is rebuilt from the
            // database, and the dialog is closed whatever the outcome.
            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "获取提醒数据成功")
                    initData()
                } else {
                    LogUtil.e(TAG, "获取提醒数据失败！！")
                }
                DialogUtil.closeDialog()
            }
            else -> {}
        }
    }

    /**
     * 10010 is the request code used by both the add and edit launches; result codes 200 and 202
     * both reload the list, and any other result leaves it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010) {
            if (resultCode == 200) {
                initData()
            } else if (resultCode == 202) {
                initData()
            }
        }
    }

    /**
     * The layout must contain the four view ids looked up in init.
     */
    override fun getLayoutId(): Int {
        return R.layout.commenu_reminds_ui
    }

}
