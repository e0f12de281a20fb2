/*
 * Runs a settings screen that lists L38I watch faces and sends the tapped one to the watch over
 * Bluetooth. initData reads the stored face index, builds the rows through DataHelp and, while
 * connected, asks the watch for its current face. A tap sends a face command built from a fixed
 * table of arguments. Both requests show a progress dialog that onBluetoothResult closes. That
 * callback writes the confirmed face and time format to pvSpCall and updates the adapter, while
 * mCurrentPosition and currentTimeFormat carry the tapped choice from the click to the set result.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.LogUtil
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.L38ITimeFormatAdapter
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.threeplus.selnorex.pedometer.R

class L38ITimeFormatUI(context: Context) : BaseUI(context) {
    var time_format_view: RecyclerView? = null
    var adapter: L38ITimeFormatAdapter? = null
    /**
     * Row of the latest accepted tap, read only when a SET_CUSTOMIZE_WATCH_FACE result succeeds,
     * so a second tap before the first result arrives replaces the value that gets saved.
     */
    var mCurrentPosition: Int = 0
    /**
     * 0 or 1 by the parity of the tapped row; it reaches pvSpCall.timeFormat only after the watch
     * reports a successful set.
     */
    var currentTimeFormat: Int = 0
    /**
     * Face index loaded from pvSpCall on each initData and passed, with the context, to DataHelp
     * when the rows are built.
     */
    var CURRENT_FACE_TYPE: Int = 0
    var datas: ArrayList<CommBeans.L38ITimeFormatBeans> = arrayListOf()
    var timeFaceStringDataList: ArrayList<String> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.l38i_time_format_ui
    }

    override fun init() {
        time_format_view = findViewById(R.id.time_format_view)
    }

    override fun initData() {
        // Clears the list still held by any earlier adapter, because a repeat call replaces datas
        // with a new list from DataHelp.
        if (datas.size > 0) {
            datas.clear()
        }
        CURRENT_FACE_TYPE = pvSpCall.l38ITimeFace
        // The watch is queried only while connected; with no link no dialog is shown and the rows
        // come only from the stored face index. The !! throws if pvBluetoothCall or its isConnect
        // value is null.
        if (pvBluetoothCall?.isConnect!!) {
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)
            // The answer comes back through onBluetoothResult as GET_CUSTOMIZE_WATCH_FACE. Because
            // that branch calls adapter with a safe call, an update arriving before the adapter is
            // assigned below is skipped.
            pvBluetoothCall?.getL38ITimeFace(pvBluetoothCallback)
        }
        timeFaceStringDataList = DataHelp.getL38ITimeFaceStringList()
        datas = DataHelp.getL38ITimeFaceDataList(CURRENT_FACE_TYPE, context)
        // The listener is attached before the adapter is set on the view, so every tap on a row
        // goes through the Bluetooth checks in listener.
        adapter = L38ITimeFormatAdapter(datas)
        adapter?.listener = listener
        time_format_view?.layoutManager = LinearLayoutManager(context)
        time_format_view?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    var listener: L38ITimeFormatAdapter.OnItemClickListener =
        object : L38ITimeFormatAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                // Both checks return before mCurrentPosition changes and before any dialog
                // appears, so a refused tap leaves the pending choice untouched.
                if (!ToolUtil.checkBluetoothState(context)) {
                    ToastUtil.showToast(context as Activity, context.getString(R.string.ob_open_bluetooth))
                    return
                }

                if (!pvBluetoothCall.isConnect) {
                    ToastUtil.showToast(context as Activity, context.getString(R.string.cdd_devices_disconnect))
                    return
                }
                mCurrentPosition = position
                // Even positions use time format 0, odd positions time format 1
                when (position) {
                    // Argument table, traced case by case: the first argument is always 8. The
                    // third is 2 on even rows and 1 on odd rows. The second is 0 for rows 0, 1, 6
                    // and 7, and 4 for the rest. The fourth and eighth are 1 only for rows 4, 5,
                    // 10 and 11. The sixth is 1 for rows 6 to 11, and the fifth, seventh and ninth
                    // stay 0. For example, row 10 sends 8, 4, 2, 1, 0, 1, 0, 1, 0 and row 3 sends
                    // 8, 4, 1, 0, 0, 0, 0, 0, 0.
                    0 -> {
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            0,
                            2,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                        // This branch assigns currentTimeFormat after the call, while the others
                        // assign it first; in every branch it is set before the click handler
                        // returns.
                        currentTimeFormat = 0
                    }
                    1 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            0,
                            1,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    2 -> {
                        currentTimeFormat = 0
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            2,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    3 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            1,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    4 -> {
                        currentTimeFormat = 0
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            2,
                            1,
                            0,
                            0,
                            0,
                            1,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    5 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            1,
                            1,
                            0,
                            0,
                            0,
                            1,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    6 -> {
                        currentTimeFormat = 0
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            0,
                            2,
                            0,
                            0,
                            1,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    7 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            0,
                            1,
                            0,
                            0,
                            1,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    8 -> {
                        currentTimeFormat = 0
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            2,
                            0,
                            0,
                            1,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    9 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            1,
                            0,
                            0,
                            1,
                            0,
                            0,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    10 -> {
                        currentTimeFormat = 0
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            2,
                            1,
                            0,
                            1,
                            0,
                            1,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    11 -> {
                        currentTimeFormat = 1
                        pvBluetoothCall.setL38ITimeFace(
                            pvBluetoothCallback,
                            8,
                            4,
                            1,
                            1,
                            0,
                            1,
                            0,
                            1,
                            0,
                            pvSpCall?.mac
                        )
                    }
                    else -> {
                    }
                }
                // Shown after the command is issued; onBluetoothResult closes it whatever command
                // type comes back.
                DialogUtil.showProgressDialog(
                    context,
                    context.getString(R.string.s_data_sync),
                    false,
                    false
                )
            }
        }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // Closed first for every command type, including those that fall to the empty else branch.
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "设置表盘成功！")
                    // On a confirmed set, the tapped row is stored through pvSpCall and passed to
                    // the adapter. The time format is saved only here, so a failed set leaves both
                    // the stored face and the stored time format as they were.
                    pvSpCall?.setL38ITimeFace(mCurrentPosition)
                    adapter?.update(mCurrentPosition)
                    pvSpCall?.timeFormat = currentTimeFormat
                } else {
                    LogUtil.e(TAG, "设置表盘失败！")
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE -> {
                if (isSuccess) {
                    LogUtil.e(TAG, "查询表盘成功！")
                    // Takes the values the Bluetooth layer keeps for the MAC saved in pvSpCall,
                    // which the query started in initData is answered into.
                    val bluetoothVar = MBluetooth.getBluetoothVarByMAC(pvSpCall?.mac)
                    var dataFormat: Int = bluetoothVar.dateFormat
                    var timeFormat: Int = bluetoothVar.timeFormat
                    var batteryShow: Int = bluetoothVar.batteryShow
                    var lunarFormat: Int = bluetoothVar.lunarFormat
                    var screenFormat: Int = bluetoothVar.screenFormat
                    var backgroundStyle: Int = bluetoothVar.backgroundStyle
                    var usernameFormat: Int = bluetoothVar.usernameFormat
                    var heartRateFormat: Int = bluetoothVar.heartRateFormat
                    LogUtil.e(
                        TAG,
                        "dataFormat:" + dataFormat + ",timeFormat:" + timeFormat + ",batteryShow:" + batteryShow
                    )
                    LogUtil.e(
                        TAG,
                        "lunarFormat:" + lunarFormat + ",screenFormat:" + screenFormat + ",backgroundStyle:" + backgroundStyle
                    )
                    LogUtil.e(
                        TAG,
                        "usernameFormat:" + usernameFormat + ",heartRateFormat:" + heartRateFormat + " "
                    )
                    // Digit string used to look up which face index the watch reports
                    val faceStringData =
                        (dataFormat.toString() + "" + timeFormat + "" + batteryShow + "" + lunarFormat + "" + screenFormat + "" + screenFormat + "" + backgroundStyle + "" + heartRateFormat + "" + usernameFormat)
                    // The fields are joined with no separator, so each one adds a single digit
                    // only while it lies between 0 and 9. The key passed to DataHelp depends on
                    // this exact field order, which differs from the order of the log lines above,
                    // so reordering the fields changes which face is found.
                    LogUtil.e(TAG, "查询返回的表盘数据：" + faceStringData)
                    val l38ITimeFace = DataHelp.getL38ITimeFace(faceStringData)
                    // The time format follows parity, as in the click table. An index outside 0 to
                    // 11 leaves pvSpCall.timeFormat unchanged but is still passed to
                    // adapter.update.
                    when (l38ITimeFace) {
                        0, 2, 4, 6, 8, 10 ->
                            pvSpCall?.timeFormat = 0
                        1, 3, 5, 7, 9, 11 ->
                            pvSpCall?.timeFormat = 1
                    }
                    // Unlike the set branch, a successful query updates the adapter but does not
                    // write the face index back through pvSpCall.setL38ITimeFace.
                    adapter?.update(l38ITimeFace)
                } else {
                    LogUtil.e(TAG, "查询表盘失败！")
                }
            }
            else -> {}
        }
    }

    override fun getID(): String? {
        return ID.L38ITIMEFORMATUI
    }

    /**
     * Shows L38And42SettingUI first and only then deletes this screen, so a screen is in place
     * when this one is removed.
     */
    override fun goBack() {
        changeUI(L38And42SettingUI::class.java, false)
        deleteUI(L38ITimeFormatUI::class.java)
    }

    companion object {
        /**
         * Tag for every log line written by this screen, including the set and query results.
         */
        val TAG = "38I表盘设置"
    }
}
