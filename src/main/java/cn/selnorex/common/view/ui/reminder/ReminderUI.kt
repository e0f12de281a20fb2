/*
 * Shows the reminders stored in the local database as a list, keeps that list in step with the
 * band over Bluetooth, and lets the user toggle, delete, edit or add reminders. initData draws
 * whatever is already stored, then asks the band for its reminders and blocks taps until a reply
 * arrives. Each Bluetooth reply comes back through onBluetoothSuccess or onBluetoothFail, which
 * re-enable taps and rebuild the list from the database with getReminderFromSQL. reminderItems
 * (display rows) and reminderDBList (database rows) are parallel by index, and toggleArray holds
 * each row's real on/off state while edit mode shows -1 instead.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ReminderRecyclerAdapter
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.threeplus.selnorex.pedometer.R

import com.melnykov.fab.FloatingActionButton
import com.melnykov.fab.ScrollDirectionListener

class ReminderUI constructor(context: Context) : BaseUI(context) {

    private var rv_reminder: RecyclerView? = null
    private var fab_reminder: FloatingActionButton? = null
    /**
     * Read from the stored time format in initData before any rows are built, because every row's
     * time and AM/PM text depends on it.
     */
    private var is24h = false

    /**
     * Display rows; index i always describes reminderDBList[i], which is what the click handlers
     * rely on when they map a position back to a database row.
     */
    private var reminderItems: MutableList<ReminderItem>? = null
    private var reminderDBList: MutableList<ReminderDB>? = null
    private var adapter: ReminderRecyclerAdapter? = null // 数据显示的适配器
    /**
     * While true, every row shows toggleType -1 instead of its switch, the fab stays hidden and
     * the title button reads save.
     */
    internal var isEditStatus = false// true：处于编辑状态
    /**
     * On/off state per list position (0 on, 1 off), kept separately so leaving edit mode can
     * restore each row's switch after it was replaced by -1.
     */
    private val toggleArray = IntArray(PublicConstant.REMINDER_MAX_COUNT)
    /**
     * False from the start of a band request until a reply or failure; isSupportClick() turns a
     * false value into a "syncing" toast.
     */
    private var isSupportClick = false

    /**
     * E.g. once the stored count reaches REMINDER_MAX_COUNT, the comparison is false, so the fab
     * is hidden and the add path shows the max-count toast.
     */
    private val isShowFab: Boolean //是否显示 fab
        get() = (reminderDBList?.size ?: 0) < PublicConstant.REMINDER_MAX_COUNT

    override fun getID(): String? = ID.REMINDER

    override fun getLayoutId(): Int = R.layout.ui_reminder

    /** 手环上的提醒条数（GET_REMINDER_COUNT 的应答） */
    private val bluetoothDataInt: Int
        get() = pvBluetoothCall.getBluetoothVarByMAC(pvSpCall.mac)?.remindCount ?: 0

    override fun init() {
        // Must run before setOnClickListener, which dereferences rv_reminder to attach the fab's
        // scroll handling.
        rv_reminder = ViewUtil.setRecyclerView(context, findViewById(R.id.rv_reminder) as RecyclerView)
        fab_reminder = findViewById(R.id.fab_reminder) as FloatingActionButton
        setOnClickListener()
    }

    fun setOnClickListener() {

        if (fab_reminder != null) {
            fab_reminder!!.attachToRecyclerView(rv_reminder!!, object : ScrollDirectionListener {
                override fun onScrollDown() {
                    // Show the fab
                    fabShowOrHide(isEditStatus || !isShowFab)
                }

                override fun onScrollUp() {
                    // Hide the fab
                    fabShowOrHide(true)
                }
            })
        }

        if (fab_reminder != null) {
            fab_reminder!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 判断手环是否在编辑状态以及蓝牙是否连接
                    if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
                        // 皇冠手环滚动 Reminder数据同步之前，和更改操作的时候的逻辑开关，如果手环不在连接的状态就直接退出
                        return
                    }
                    if (!isSupportClick()) {
                        return
                    }

                    // Checked after the connection and sync checks, so the limit toast appears
                    // only when adding would otherwise proceed.
                    if (!isShowFab) {
                        ViewUtil.showToast(context,R.string.s_reminder_toast_max_count)
                        return
                    }
                    // A bound device goes to the reminder grid with REMINDER_IS_REMINDER set in
                    // the shared bundle; an unbound one is sent into the binding flow instead.
                    if (ToolUtil.checkWatchBindState()) { // 判断 设备是否 绑定
                        if (bundle == null) bundle = Bundle()
                        bundle?.putBoolean(PublicConstant.REMINDER_IS_REMINDER, true) // 需要加上增加reminder的标志
                        changeUI(ReminderGridUI::class.java, bundle, false)
                    } else {
                        DiffUIFromCustomTypeUtil!!.goNextStartBindUI()
                    }
                }
            })
        }
    }

    /**
     * Sets visibility and also runs the fab's own hide/show animation, so both stay consistent.
     */
    private fun fabShowOrHide(isHide: Boolean) {
        if (isHide) {
            fab_reminder!!.visibility = View.GONE
            fab_reminder!!.hide(true)
        } else {
            fab_reminder!!.visibility = View.VISIBLE
            fab_reminder!!.show(true)
        }
    }

    fun isSupportClick(): Boolean {
        if (!isSupportClick) {
            ViewUtil.showToast(context, R.string.s_reminder_sync_data)
            return false
        }
        return true
    }

    override fun initData() {

        // Read before getReminderFromSQL so the rows built there use the current format.
        is24h = pvSpCall!!.timeFormat == 1
        if (reminderItems == null) {
            reminderItems = ArrayList()
        }
        if (reminderDBList == null) {
            reminderDBList = ArrayList()
        }
        isEditStatus = false
        fab_reminder?.setVisibility(View.GONE)
        fabShowOrHide(true)
        // Stored rows are shown before the band replies; on the first run the adapter is still
        // null, so initRecycler at the end is what first hands these rows to the list.
        getReminderFromSQL()
        // 判断手环蓝牙是否连接NB手环
        if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true)) {
            // 蓝牙连接正常,先获取数据,确保获得数据后再执行点击事件和滑动事件
            isSupportClick = false
            // A LITE device is asked for its reminders directly with a count of 0; other types
            // first ask for the count, and the reply continues in the GET_REMINDER_COUNT branch.
            when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                "LITE" -> pvBluetoothCall.getReminder(pvBluetoothCallback, 0)
                else -> pvBluetoothCall.getReminderCount(pvBluetoothCallback)
            }
        }

        initRecycler()
    }

    override fun onPause() {
        super.onPause()
        deleteUI(ReminderUI::class.java)
    }

    override fun goBack() {
        if (isEditStatus) { //编辑状态下需要点击返回键，返回正常模式
            // In edit mode, back only leaves edit mode; otherwise it goes to ViewUtil.showExitApp,
            // which needs the context to be an Activity.
            updateEditStatusType()
            return
        }
        ViewUtil.showExitApp(context as Activity)
    }

    /**
     * The title's right button acts as the edit/save switch; it works only with a usable watch
     * connection and after the band has answered.
     */
    override fun goSave() {
        if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
            // 判断手环是否在编辑状态以及蓝牙是否连接
            return
        }

        if (!isSupportClick()) {
            return
        }

        updateEditStatusType()
    }

    private fun updateEditStatusType() {
        isEditStatus = !isEditStatus
        // Entering edit mode hides the fab and leaving it shows the fab; the title button switches
        // between save and edit to match.
        fabShowOrHide(isEditStatus)
        titleManager?.updateShowRightType(if (isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)

        // 设定每一个 item 的状态，是否处于编辑状态
        for (i in reminderItems!!.indices) {
            // Outside edit mode each row gets back its real state from toggleArray, e.g. a
            // reminder stored as off returns as 1.
            reminderItems!![i].toggleType = if (isEditStatus) -1 else toggleArray[i]
        }
        adapter?.addDatas(reminderItems!!)
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Any success closes the loading dialog opened by toggle or delete before the command type
        // is examined.
        DialogUtil.closeDialog()

        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER, PVBluetoothCallback.BluetoothCommandType.DELETE_A_REMINDER -> {
                ViewUtil.showToastSuccess(context, false)
                getReminderFromSQL()
            }

            // Replies that arrive while the screen is not resumed are ignored, so isSupportClick
            // stays false until the next request.
            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER -> if (mIsResume) {
                isSupportClick = true
                getReminderFromSQL()
            }

            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER_COUNT -> if (mIsResume) {
                // bluetoothDataInt reads remindCount from the band's stored state for the saved
                // MAC and falls back to 0 when none exists.
                if (bluetoothDataInt != 0) { // 有提醒则获取提醒
                    getReminderFromSQL()
                    // If the band dropped the connection after the count reply, clicks are
                    // re-enabled and the list stays as stored.
                    if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        isSupportClick = true
                        return
                    }
                    pvBluetoothCall.getReminder(pvBluetoothCallback, bluetoothDataInt)
                    LogUtil.e(TAG, "---->>pvBluetoothCall.getReminder执行")
                } else {// 没提醒则提示用户去添加提醒
                    // A band with no reminders clears both the stored rows and the list, then
                    // moves to the grid screen where one can be added.
                    isSupportClick = true
                    pvDbCall!!.delAllReminder()
                    reminderItems?.clear()
                    changeUI(ReminderGridUI::class.java)
                }
            }

            else -> {
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Every failed command re-enables taps, so one failed request cannot leave the screen
        // blocked.
        isSupportClick = true
        DialogUtil.closeDialog()

        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER, PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER -> {
                ViewUtil.showToastFailed(context)
                // After a failed change the list is rebuilt from the database, so a switch the
                // user moved shows its stored state again; a failed new reminder only shows the
                // toast.
                if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER) getReminderFromSQL()
            }
            else -> {
            }
        }
    }

    private fun initRecycler() {
        // The adapter and its listener are created once; the listeners read reminderItems and
        // reminderDBList when clicked, so they see the lists as last rebuilt.
        if (adapter == null) {
            adapter = ReminderRecyclerAdapter()
            // 为适配器设定脚布局
            adapter!!.setFooter(LayoutInflater.from(context).inflate(R.layout.item_reminder_recycler_footer, rv_reminder, false))

            rv_reminder?.adapter = adapter // 为 recyclerview设定适配器

            adapter!!.setOnReminderRecyclerClickListener(object : ReminderRecyclerAdapter.OnReminderEditClickListener {

                override fun onToggleClick(v: View, position: Int) {
                    if (position >= reminderItems!!.size) return
                    if ((ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true))) {
                        // 蓝牙连接正常
                        if (!isSupportClick()) {
                            // Refreshes the rows from reminderItems, whose toggleType was not
                            // changed, so the list keeps showing the stored state.
                            adapter?.notifyDataSetChanged()
                            return
                        }

                        val reminderItem = reminderItems!![position]

                        // Flips the state, e.g. an off row (1) becomes 0 (on); the new value is
                        // stored in toggleArray and passed to ReminderBT as true.
                        reminderItem.toggleType = if (reminderItem.toggleType > 0) 0 else 1

                        toggleArray[position] = reminderItem.toggleType

                        val reminderDB = reminderDBList!![position]
                        val reminderBT = ReminderBT(reminderDB.remindId, reminderDB.type.toByte(), 0, 0, 0, reminderDB.hour, reminderDB.min, reminderDB.shock,
                          reminderDB.cycle.toByte(), toggleArray[position] == 0,  //0-开，1-关
                          reminderDB.content)
                        // 开关通过 changeReminder 修改手环中的提醒
                        DialogUtil.showLoadingDialog(context, true)
                        // The band gets the stored reminder and the changed copy; the
                        // CHANGE_REMINDER reply then reloads the list from the database.
                        pvBluetoothCall.changeReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderDB), reminderBT)
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onDeleteClick(v: View, position: Int) {

                    if (position >= reminderItems!!.size) return

                    if ((ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true))) {
                        DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_reminder, R.string.s_reminder_delete, object : DialogUtil.DialogOkCallBack {
                            override fun onClickOK() {
                                // 删除手环中对应的提醒
                                DialogUtil.showLoadingDialog(context, true)
                                // The position is read again when OK is pressed; a successful
                                // DELETE_A_REMINDER reply reloads the list from the database.
                                pvBluetoothCall.deleteAReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderDBList!![position]))
                            }
                        })
                    }
                }

                override fun onGoDetailClick(v: View, position: Int) {
                    // 蓝牙连接正常,进入详情页面,编辑添加功能依赖于在线数据，所以未同步前无法点击
                    if ((ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, true, true))) {
                        // Detail opens only outside edit mode and after the band has answered.
                        if (!isEditStatus) {
                            if (!isSupportClick()) {
                                return
                            }

                            // 定义Bundle 用于携带 数据
                            val bundle = Bundle()
                            // For an out-of-range position the bundle has no REMINDER_EDIT entry
                            // and ReminderAddChgUI opens with an empty bundle.
                            if (position >= 0 && position < reminderDBList!!.size) {
                                val reminderDB = reminderDBList!![position]
                                bundle.putSerializable(PublicConstant.REMINDER_EDIT, reminderDB)
                                LogUtil.i(TAG, "247---position: $position,bundle: " + reminderDBList!![position].toString())
                            }
                            adapter?.notifyDataSetChanged()
                            changeUI(ReminderAddChgUI::class.java, bundle, false)
                        }
                    }
                }
            })
        }
        // Runs on every initData, not only when the adapter is first created, so the list always
        // shows the current reminderItems.
        adapter?.addDatas(reminderItems!!)
    }

    /**
     * <li>查询数据库中,是否有Reminder数据,如果有则直接刷新显示到页面上
     */
    private fun getReminderFromSQL() {
        val count = pvDbCall!!.reminderCount
        // With no stored rows the screen goes straight to the grid and leaves the current lists as
        // they are.
        if (count == 0) { //直接处理手环无提醒的情况
            changeUI(ReminderGridUI::class.java)
            return
        }

        reminderItems?.clear()
        reminderDBList?.clear()
        // The field is replaced by the database's list, so the click handlers use the new rows by
        // index.
        reminderDBList = pvDbCall!!.reminderList

        val size = reminderDBList!!.size
        // Rows are built only when the count fits REMINDER_MAX_COUNT, which also keeps every
        // toggleArray index in range.
        if (reminderDBList != null && size <= PublicConstant.REMINDER_MAX_COUNT) {
            var reminderItem: ReminderItem
            var reminderDB: ReminderDB
            var toggleType: Int
            var icon_rid: Int
            var timeDesc: String
            var amDesc: String
            var dateDesc: String

            for (i in 0 until size) {
                reminderDB = reminderDBList!![i]
                // 更新 reminderItem 的 icon
                icon_rid = DiffUIFromDeviceTypeUtil.updateReminderItemIconResId(reminderDB.type.toInt())
                timeDesc = ToolUtil.return24HTextDesc(is24h, reminderDB.hour, reminderDB.min)
                amDesc = ToolUtil.returnAmTextDesc(context, is24h, reminderDB.hour)
                dateDesc = ToolUtil.returnWeekTextDesc(context, reminderDB)

                // -1：编辑状态，0：开，1：关
                toggleType = if (isEditStatus) -1 else if (reminderDB.isCheck) 0 else 1
                reminderItem = ReminderItem(icon_rid, timeDesc, amDesc, dateDesc, toggleType)
                reminderItems?.add(reminderItem)
                toggleArray[i] = if (reminderDB.isCheck) 0 else 1
            }
            adapter?.addDatas(reminderItems!!)
            // Hides the fab in edit mode or at the reminder limit and shows it otherwise.
            fabShowOrHide(isEditStatus || (!isEditStatus && !isShowFab))
        }
    }

    companion object {

        internal var TAG = "ReminderUI"
    }
}
