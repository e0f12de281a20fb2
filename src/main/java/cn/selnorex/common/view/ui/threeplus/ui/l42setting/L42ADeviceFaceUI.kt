/*
 * Lets the user pick a 12- or 24-hour time format and one of six watch faces, mirrors the choice
 * in the view and sends it to the connected band over Bluetooth. initData draws the saved state
 * from pvSpCall and, the first time with a connected device, asks the band for its current face
 * settings. The read reply lands in callback, which stores the face and calls initData again to
 * redraw. Clicks update mCurrentDateFormat or mCurrentPosition, highlight the view and call
 * setDataToDevice. onBluetoothResult writes both values back to pvSpCall only after a successful
 * SET_CUSTOMIZE_WATCH_FACE result.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import cn.selnorex.LogUtil
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.threeplus.selnorex.pedometer.R

/**
 * Screen state lives in mCurrentDateFormat and mCurrentPosition, which together always make up the
 * full pair sent to the device.
 */
class L42ADeviceFaceUI : BaseUI {
    var tv_watch_time_12: CheckBox? = null
    var tv_watch_time_24: CheckBox? = null
    var tv_face_sphere: TextView? = null
    var tv_face_orbit: TextView? = null// 表盘一
    var tv_face_dusk: TextView? = null// 表盘二
    var tv_face_premiere: TextView? = null// 表盘三
    var tv_face_sierra: TextView? = null// 表盘四
    var tv_face_ring: TextView? = null//表盘五
    /**
     * Guards the one-time device read in initData. It stays true after the first request, so the
     * initData call made from callback does not start a second read.
     */
    private var isFirstIncome = false// 数据是否已经获取了
    /**
     * 0 means 12-hour and 1 means 24-hour, matching the branches in setDataToDevice.
     */
    var mCurrentDateFormat = 0// 表盘时间制
    /**
     * Index 0..5 of the selected face, in the order sphere, orbit, dusk, premiere, sierra, ring.
     */
    var mCurrentPosition = 0;

    constructor(context: Context) : super(context) {
    }

    override fun init() {
        tv_watch_time_12 = findViewById(R.id.tv_watch_time_12)
        tv_watch_time_24 = findViewById(R.id.tv_watch_time_24)
        tv_face_sphere = findViewById(R.id.tv_face_sphere)
        tv_face_orbit = findViewById(R.id.tv_face_orbit)
        tv_face_dusk = findViewById(R.id.tv_face_dusk)
        tv_face_premiere = findViewById(R.id.tv_face_premiere)
        tv_face_sierra = findViewById(R.id.tv_face_sierra)
        tv_face_ring = findViewById(R.id.tv_face_ring)
        // The checkboxes get both a click listener and a checked-change listener. Only the click
        // path sends data to the device.
        setOnClickListener(tv_watch_time_12, tv_watch_time_24, tv_face_sphere, tv_face_orbit, tv_face_dusk, tv_face_premiere, tv_face_sierra, tv_face_ring)
        tv_watch_time_12?.setOnCheckedChangeListener(checkedChangeListener)
        tv_watch_time_24?.setOnCheckedChangeListener(checkedChangeListener)
    }


    // 12小时制与24小时制切换
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        // Keeps the two checkboxes mutually exclusive. Checking 24 calls initWatchTimeView(false),
        // which unchecks 12. That fires this listener again with the same result, and it stops
        // because setChecked does not notify when the state is unchanged.
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (tv_watch_time_12?.id == buttonView?.id) {
                initWatchTimeView(isChecked)// 当前为12小时制
            } else {
                initWatchTimeView(!isChecked)// 当前为24小时制
            }
        }
    }

    private fun initWatchTimeView(is12h: Boolean) {
        tv_watch_time_12?.isChecked = is12h
        tv_watch_time_24?.isChecked = !is12h
    }

    override fun initData() {
        // 表盘时间制
        if (pvSpCall!!.timeFormat == 1) {
            LogUtil.e(TAG, "当前为24小时制")
            initWatchTimeView(false)
            mCurrentDateFormat = 1
        } else {
            LogUtil.e(TAG, "当前为12小时制")
            initWatchTimeView(true)
            mCurrentDateFormat = 0
        }
        // 表盘样式
        var watch_p = pvSpCall!!.l42AWatchFace
        // Out-of-range values fall back to the last face. For example, a stored 7 or -1 becomes 5
        // and highlights tv_face_ring.
        if (watch_p > 5 || watch_p < 0) {
            watch_p = 5
        }
        mCurrentPosition = watch_p
        LogUtil.e(TAG, "当前表盘：" + watch_p)
        when (watch_p) {
            0 -> setTextViewBg(tv_face_sphere!!)
            1 -> setTextViewBg(tv_face_orbit!!)
            2 -> setTextViewBg(tv_face_dusk!!)
            3 -> setTextViewBg(tv_face_premiere!!)
            4 -> setTextViewBg(tv_face_sierra!!)
            5 -> setTextViewBg(tv_face_ring!!)
        }

        // The loading dialog opened here is closed by either method of callback, and the request
        // is made only while connected.
        if (pvBluetoothCall!!.isConnect()) {
            if (!isFirstIncome) {
                DialogUtil.showLoadingDialog(context)
                pvBluetoothCall?.getTimeSurfaceSetting(callback, pvSpCall?.mac)
                isFirstIncome = true
            }
        }
    }


    /**
     * Clears every face background before drawing the selection drawable, so at most one face
     * appears selected at a time.
     */
    fun setTextViewBg(view: TextView) {
        tv_face_sphere?.background = null
        tv_face_orbit?.background = null
        tv_face_dusk?.background = null
        tv_face_premiere?.background = null
        tv_face_sierra?.background = null
        tv_face_ring?.background = null
        view.background = context.resources.getDrawable(R.drawable.l42a_face_select)
    }

    /**
     * Without Bluetooth on and a connected device, the tap only shows a toast. No state changes
     * and nothing is sent.
     */
    override fun onClick(v: View) {
        val isOpen = ToolUtil.checkBluetoothState(context)
        if (!isOpen) {
            ToastUtil.showToast(context as Activity, context.getString(R.string.ob_open_bluetooth))
            return
        }
        if (!pvBluetoothCall!!.isConnect()) {
            ToastUtil.showToast(context as Activity, context.getString(R.string.cdd_devices_disconnect))
            return
        }
        when (v.id) {
            R.id.tv_watch_time_12 -> {
                mCurrentDateFormat = 0// 12小时制
                initWatchTimeView(true)// 12小时制
                // Sends the new format together with the current face, because each write carries
                // both values.
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_watch_time_24 -> {
                mCurrentDateFormat = 1// 24小时制
                initWatchTimeView(false)// 24小时制
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_sphere ->{
                mCurrentPosition = 0
                setTextViewBg(tv_face_sphere!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_orbit ->{
                mCurrentPosition = 1
                setTextViewBg(tv_face_orbit!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_dusk ->{
                mCurrentPosition = 2
                setTextViewBg(tv_face_dusk!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_premiere ->{
                mCurrentPosition = 3
                setTextViewBg(tv_face_premiere!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_sierra ->{
                mCurrentPosition = 4
                setTextViewBg(tv_face_sierra!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
            R.id.tv_face_ring ->{
                mCurrentPosition = 5
                setTextViewBg(tv_face_ring!!)
                setDataToDevice(mCurrentDateFormat, mCurrentPosition)
            }
        }
    }

    override fun getID(): String? {
        return ID.L42ADEVICEFACEUI
    }

    /**
     * Builds one setL38ITimeFace call from the pair. The third byte is 0x01 for the 24-hour format
     * and 0x02 for 12-hour, and all other fixed bytes are the same in both branches. Face indices
     * map to the seventh byte unevenly: 0→4, 1→1, 2→2, 4→5, 5→3. Index 3 instead sends 0 there and
     * 1 in the eighth byte. A dateFormat other than 0 or 1, or a face outside 0..5, sends nothing
     * but still leaves the progress dialog open.
     */
    fun setDataToDevice(dateFormat :Int, watchFace:Int){
        // The progress dialog is closed in onBluetoothResult.
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_data_sync), false, false)// 数据同步中
        when(dateFormat) {
            1 -> {
                when (watchFace) {
                    0 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 4.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    1 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 1.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    2 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 2.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    3 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 0.toByte(), 1.toByte(), 0x00, pvSpCall!!.mac)//表盘
                    4 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 5.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    5 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x01, 0x01
                            , 0x00, 0x00, 3.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                }
            }
            0 -> {
                when (watchFace) {
                    0 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 4.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    1 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 1.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    2 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 2.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    3 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 0.toByte(), 1.toByte(), 0x00, pvSpCall!!.mac)//表盘
                    4 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 5.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                    5 -> pvBluetoothCall!!.setL38ITimeFace(pvBluetoothCallback, 0x08, 0x07, 0x02, 0x01
                            , 0x00, 0x00, 3.toByte(), 0x00, 0x00, pvSpCall!!.mac)//表盘
                }
            }
        }
    }


    /**
     * Handles the reply to getTimeSurfaceSetting started in initData.
     */
    private val callback:PVBluetoothCallback =object : PVBluetoothCallback {
        override fun onSuccess(objects: Array<Any>?, len: Int, dataType: Int, mac: String?, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?) {
            DialogUtil.closeDialog()// 关闭加载框
            when (bluetoothCommandType) {
                PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING -> {
                    // Reads the values the Bluetooth layer stored for this MAC. If none exist,
                    // only the dialog is closed and nothing is redrawn.
                    val bluetoothVar = MBluetooth.getBluetoothVarByMAC(mac)
                    if (bluetoothVar != null) {
                        val dateFormat = bluetoothVar.dateFormat
                        val timeFloat = bluetoothVar.timeFormat
                        val fracValue = bluetoothVar.batteryShow
                        val sleepShow = bluetoothVar.lunarFormat
                        val orientationFormat = bluetoothVar.screenFormat

                        val backgroundShow = bluetoothVar.backgroundStyle
                        val dateBackgroundShow = bluetoothVar.sportDataShow
                        val batteryFormat = bluetoothVar.usernameFormat
                        LogUtil.e("42A表盘", "dateFormat=$dateFormat" +
                                ",timeFloat=$timeFloat" +
                                ",batteryShow=$fracValue" +
                                ",lunarFormat=$sleepShow")
                        LogUtil.e("42A表盘", "screenFormat=$orientationFormat" +
                                ",backgroundStyle=$backgroundShow" +
                                ",sportDataShow=$dateBackgroundShow" +
                                ",usernameFormat=$batteryFormat")
                        // Only backgroundStyle is kept, converted to a face index. The other
                        // fields are just logged, and the time format in pvSpCall is left
                        // unchanged.
                        pvSpCall?.l42AWatchFace = DataHelp.getL42ATimeFace(backgroundShow)
                        // Redraws from the updated pvSpCall. Since isFirstIncome is already true,
                        // no new read is requested.
                        initData()
                    }
                }
                else -> {
                }
            }
        }

        override fun onFail(mac: String?, errorCode: Int, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?) {}
        // Closes the loading dialog from initData so the screen is usable even when the read
        // fails.
        override fun onFail(mac: String?, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType?) {
            DialogUtil.closeDialog()// 关闭加载框
        }
    }

    /**
     * The dialog is closed for every command type, but only SET_CUSTOMIZE_WATCH_FACE changes state
     * or shows a toast.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        DialogUtil.closeDialog()// 关闭加载框
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE -> if (isSuccess) {
                LogUtil.e(TAG, "设置成功")
                // The selection is saved only after success. On failure pvSpCall keeps the old
                // values while the view still shows the new choice, until initData runs again.
                pvSpCall?.let { it.l42AWatchFace = mCurrentPosition }
                pvSpCall?.let { it.timeFormat = mCurrentDateFormat }
                ToastUtil.showToast(context as Activity, R.string.s_successful)
            } else {
                LogUtil.e(TAG, "设置失败")
                ToastUtil.showToast(context as Activity, R.string.s_failed)
            }
            else -> {}
        }
    }

    //处理UI界面返回动作
    override fun goBack() {
        // Returns to the settings screen that matches the stored device type. Any other type, or a
        // null pvSpCall, skips navigation and only removes this screen.
        when(pvSpCall?.deviceType){
            "VIBE" -> changeUI(L38And42SettingUI::class.java, false)
            "HR" -> changeUI(L38And42SettingUI::class.java, false)
            "LITE" -> changeUI(L28TSettingUI::class.java, false)
        }
        // Runs after changeUI in every case, so this screen is always removed.
        deleteUI(L42ADeviceFaceUI::class.java)
    }

    //返回layout的ID
    override fun getLayoutId(): Int {
        return R.layout.l42a_device_face_ui
    }

    companion object {
        /**
         * Used as the log tag for this screen, while the callback logs use their own literal tag.
         */
        val TAG = "42A表盘设置"
    }
}
