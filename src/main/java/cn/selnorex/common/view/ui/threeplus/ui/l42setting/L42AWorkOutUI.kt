/*
 * Shows the current account's locally stored timed-sport records in a list, newest first, and
 * pulls new records from the connected band. initData loads and sorts the local records, binds
 * them to the adapter and, if the band is connected, starts a device sync. The sync is a chain of
 * Bluetooth replies handled in onBluetoothResult: the record count comes first, then the records
 * themselves, then they are stored and deleted from the band, and finally the list is reloaded.
 * Every failure or empty reply along the chain stops the refresh spinner.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.selnorex.LogUtil
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.L42AWordOutAdapter
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.db.mode.RealTimeSportDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.threeplus.selnorex.pedometer.R

/**
 * 计时运动
 */
class L42AWorkOutUI(context: Context) : BaseUI(context) {
    companion object {
        val TAG = "计时运动"
    }

    /**
     * View references bound in init from the layout; each use goes through a safe call.
     */
    var work_out_tv_recent_data: TextView? = null
    var work_out_sr_refresh: SwipeRefreshLayout? = null
    var work_out_list_view: RecyclerView? = null
    var ll_last_data: LinearLayout? = null

    /**
     * Records shown by the adapter; updateDataList replaces this list rather than changing it in
     * place.
     */
    var mDataList = kotlin.collections.ArrayList<RealTimeSportDB>()
    var adapter: L42AWordOutAdapter? = null


    override fun init() {
        work_out_tv_recent_data = findViewById(R.id.work_out_tv_recent_data) as TextView?
        work_out_sr_refresh = findViewById(R.id.work_out_sr_refresh) as SwipeRefreshLayout?
        work_out_list_view = findViewById(R.id.work_out_list_view) as RecyclerView?
        ll_last_data = findViewById(R.id.ll_last_data) as LinearLayout?
    }

    override fun initData() {
        // Reconnects with the saved MAC; the device sync at the end of this method only starts if
        // isConnect is true by then.
        if (pvBluetoothCall?.isConnect != true) pvBluetoothCall?.connect(pvSpCall?.getMAC())

        this.mDataList = pvDbCall?.getRealTimeSportList(pvSpCall.getAccountID()) as kotlin.collections.ArrayList<RealTimeSportDB>

        if (null != mDataList) {
            LogUtil.e(TAG, "本地数据条数 = ${mDataList.size}")
            // The ll_last_data view is hidden only when records exist; nothing here shows it
            // again.
            if (mDataList.size > 0) {
                ll_last_data?.visibility = View.GONE
                mDataList.sortWith(workOutComparator)
            }
        } else {
            this.mDataList = ArrayList()
            LogUtil.e(TAG, "条数 = 0")
        }

        work_out_sr_refresh?.setOnRefreshListener(refreshListener)

        this.adapter = L42AWordOutAdapter(this.mDataList)
        val timeFormat: Int = pvSpCall.getTimeFormat()
        // A stored time format of 0 is passed as true, and any other value as false.
        adapter?.setTimeFormat(timeFormat == 0)
        adapter?.unit = pvSpCall.getUnit()
        val manager = LinearLayoutManager(context)
        work_out_list_view?.layoutManager = manager
        work_out_list_view?.adapter = adapter
        adapter?.notifyDataSetChanged()

        // 从设备获取数据
        if (pvBluetoothCall?.isConnect == true) {
            pvBluetoothCall.getRealTimeSportDataCount(pvBluetoothCallback, pvSpCall.getMAC())
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            // First sync step: the count is read from the per-MAC Bluetooth state. A count of 0
            // shows a toast and stops refreshing, while a positive count requests exactly that
            // many records.
            PVBluetoothCallback.BluetoothCommandType.GET_REAL_TIME_SPORT_DATA_COUNT -> { // 获取计时运动数据数量
                if (isSuccess) {
                    val realTimeSportCount: Int = MBluetooth.getBluetoothVarByMAC(pvSpCall.getMAC()).realTimeSportCount
                    LogUtil.e(TAG, "设备上的计时运动数据条数 ： $realTimeSportCount")
                    if (realTimeSportCount == 0) {
                        ToastUtil.showToast(context as Activity, R.string.s_activity_no_more_data)
                        work_out_sr_refresh?.isRefreshing = false
                    }
                    if (realTimeSportCount > 0) pvBluetoothCall.getRealTimeSportTime(pvBluetoothCallback, realTimeSportCount, pvSpCall.getMAC())
                } else {
                    work_out_sr_refresh?.isRefreshing = false
                    LogUtil.e(TAG, "获取计时运动条数失败")
                }
            }

            PVBluetoothCallback.BluetoothCommandType.GET_REAL_TIME_SPORT_DATA -> { // 获取计时运动数据
                if (isSuccess) {
                    LogUtil.e(TAG, "获取计时运动数据成功")
                    val realTimeSportBTDataList = MBluetooth.getBluetoothVarByMAC(pvSpCall.getMAC()).realTimeSportBTDataList
                    // A null or empty record list ends the sync here, before anything is stored or
                    // deleted.
                    if (null == realTimeSportBTDataList || realTimeSportBTDataList.isEmpty()) {
                        work_out_sr_refresh?.isRefreshing = false
                        LogUtil.e(TAG, "计时运动数据数据异常？？")
                        return
                    }
                    LogUtil.w(TAG, "计时运动数据条数：${realTimeSportBTDataList.size}")
                    // Records are converted and saved locally before the delete request, so the
                    // band is cleared only after the database holds the data.
                    val modeList: List<RealTimeSportDB> = ModeConvertUtil.realTimeSportBTToRealTimeSportDBList(realTimeSportBTDataList)
                    pvDbCall.addRealTimeSportList(modeList)
                    pvBluetoothCall.deleteRealTimeSportTime(pvBluetoothCallback, pvSpCall.getMAC())

                } else {
                    work_out_sr_refresh?.isRefreshing = false
                    LogUtil.e(TAG, "获取计时运动数据失败")
                }
            }

            // Last sync step: once the band's records are deleted, the list is rebuilt from the
            // database.
            PVBluetoothCallback.BluetoothCommandType.DELETE_REAL_TIME_SPORT_TIME -> { // 删除计时运动数据
                if (isSuccess) {
                    LogUtil.e(TAG, "删除计数运动数据成功")
                    work_out_sr_refresh?.isRefreshing = false
                    updateDataList()
                } else {
                    work_out_sr_refresh?.isRefreshing = false
                    LogUtil.e(TAG, "删除计数运动数据失败")
                }
            }

            else -> {
            }
        }
    }

    /**
     * Orders by descending startTimeStamp. For example, with db at 100 and db1 at 200 it returns
     * 1, so the record at 200 is placed before the one at 100.
     */
    private val workOutComparator = kotlin.Comparator<RealTimeSportDB> { db, db1 ->
        when {
            db1.startTimeStamp > db.startTimeStamp -> 1
            db1.startTimeStamp < db.startTimeStamp -> -1
            else -> 0
        }
    }


    /**
     * Pull-to-refresh first checks that Bluetooth is on and then that the band is connected;
     * either failure stops the spinner with a toast, otherwise the count step of the sync starts.
     */
    val refreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            if (!ToolUtil.checkBluetoothState(context)) {
                work_out_sr_refresh?.isRefreshing = false
                ToastUtil.showToast(context as Activity, R.string.s_enable_bluetooth_tip_1)
                return
            }
            if (!pvBluetoothCall.isConnect) {
                work_out_sr_refresh?.isRefreshing = false
                ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
                return
            }
            pvBluetoothCall?.getRealTimeSportDataCount(pvBluetoothCallback, pvSpCall.getMAC())
        }
    }

    /**
     * Reloads the account's records from the database, re-sorts them newest first and hands the
     * new list to the adapter.
     */
    fun updateDataList() {
        val list: ArrayList<RealTimeSportDB> = pvDbCall?.getRealTimeSportList(pvSpCall.getAccountID()) as ArrayList<RealTimeSportDB>
        mDataList = list
        if (mDataList.size > 0) {
            ll_last_data?.visibility = View.GONE
            mDataList.sortWith(workOutComparator)
        }
        adapter?.update(mDataList)

    }

    /**
     * Records the history view through ApptentiveManager, switches to MainUI, then removes this
     * screen.
     */
    override fun goBack() {
        ApptentiveManager.viewWordOutHistory(context)
        changeUI(MainUI::class.java, false)
        deleteUI(L42AWorkOutUI::class.java)

    }

    /**
     * Identifier and layout used by BaseUI for this screen.
     */
    override fun getID(): String? = ID.L42AWORKOUTUI
    override fun getLayoutId(): Int = R.layout.l42a_work_out_ui

}
