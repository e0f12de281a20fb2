/*
 * Shows reminder items in a three-column grid and passes taps on them to device-specific handling.
 * init sets up the grid layout and background of rv_reminder_grid. initData then reads where the
 * screen was opened from, loads the item list and builds the adapter, which is attached to
 * rv_reminder_grid only if init has already found it. goBack uses the same entry flag to choose
 * where the user goes next.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.ReminderGridAdapter
import cn.threeplus.selnorex.pedometer.R

/**
 * 多应用提醒
 */

class ReminderGridUI(context: Context) : BaseUI(context) {
    private var rv_reminder_grid: RecyclerView? = null
    /**
     * Read from the bundle in initData; it is false when the bundle or key is absent, and it
     * decides both back-button visibility and the goBack target.
     */
    private var isReminder = false//是否从提醒界面进入

    private var reminderItems: MutableList<ReminderItem>? = null
    private var adapter: ReminderGridAdapter? = null

    override fun init() {
        rv_reminder_grid = findViewById(R.id.rv_reminder_grid)
        rv_reminder_grid?.layoutManager = GridLayoutManager(context, 3)
        rv_reminder_grid?.setHasFixedSize(true)

        DiffUIFromCustomTypeUtil.updateReminderBG(rv_reminder_grid)
    }

    override fun initData() {
        isReminder = bundle?.getBoolean(PublicConstant.REMINDER_IS_REMINDER) ?: false
        titleManager?.showBackView(isReminder)

        initReminderList()
        initAdapter()
    }

    private fun initReminderList() {
        reminderItems = DiffUIFromDeviceTypeUtil.updateReminderGrid(reminderItems) as MutableList<ReminderItem>
    }

    private fun initAdapter() {
        // The adapter and its click listener are built only once, so repeated calls just refresh
        // the list.
        if (adapter == null) {
            adapter = ReminderGridAdapter(context, reminderItems)

            adapter?.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item = reminderItems!![position]
                    // Items whose reminderIconId is zero or negative ignore taps.
                    if (item.reminderIconId > 0) {
                        DiffUIFromDeviceTypeUtil.updateReminderGridItem(context,bundle,item.tag,pvBluetoothCall)
                    }
                }
            })

            rv_reminder_grid?.adapter = adapter
        }
        // The refresh runs on every call, including the one that creates the adapter.
        adapter?.notifyDataSetChanged()
    }

    override fun getID(): String? {
        return ID.REMINDER_NULL
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_reminder_grid_rv
    }

    override fun goBack() {
        if (isReminder) {//返回提醒界面
            // From the reminder screen, back returns there; otherwise it offers to exit the app.
            changeUI(ReminderUI::class.java)
        } else {//正常流程
            ViewUtil.showExitApp(context as Activity)
        }
    }
}
