/*
 * Lists nearby Bluetooth LE devices whose names match the stored device type and lets the user
 * pick one to pair. initData clears the saved device, then starts a scan through
 * pvBluetoothScanCall with callBack. Each match is appended to deviceList and deviceListName, and
 * message 0 is posted to hanlder, which closes the loading dialog and refreshes the adapter that
 * shares deviceList. Tapping a row sets mCurrentDevice, and the next button then stops scanning
 * and passes that device to WaitPairingUI in a Bundle. Scanning is also stopped on back and on
 * destroy.
 */
package cn.selnorex.common.view.ui.threeplus.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.bluetoothscan.BluetoothLeDevice
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.WaitPairingUI
import cn.selnorex.common.view.ui.threeplus.adapter.DeviceScannAdapter
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

class DeviceScannUI(context: Context) : BaseUI(context) {

    var recyclerview: RecyclerView? = null

    /**
     * Set by callBack's onStart and cleared in onStopScan, so a second scan is not started over a
     * running one.
     */
    private var isScanning = false

    /**
     * The adapter holds this same list, so new rows appear only after the adapter is notified.
     */
    var deviceList = ArrayList<CommBeans.ScannDevicesBeans>()

    /**
     * Holds the MAC addresses of the rows in deviceList, in the same order, and is checked so a
     * device seen again is skipped.
     */
    var deviceListName = ArrayList<String>()

    override fun getLayoutId() = R.layout.device_scann_ui

    override fun init() {
        BleConnectHandler.INSTANCE.setIsAllowConnected(false)
        removeAllDevices()
        initView()
    }

    override fun initData() {
        // Drops any earlier pick, disconnects PSP.mac and blanks the stored address and name, so
        // the user must choose again.
        mCurrentDevice = null
        BluetoothManager.disConnect(PSP.mac)
        pvSpCall.setMAC("")
        pvSpCall.setDeviceName("")
        // If Bluetooth is not usable, the method stops here and leaves the list and the scan state
        // as they were.
        if (!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.select_bluetooth_not_supported))) {
            return
        }
        deviceList.clear()
        deviceListName.clear()
        deviceAdapter?.notifyDataSetChanged()
        // A running scan is stopped first, so only one scan feeds callBack.
        if (isScanning) {
            pvBluetoothScanCall.stopScan()
        }
        pvBluetoothScanCall.startScan(callBack)
        DialogUtil.showLoadingDialog(context)
        BluetoothManager.checkBluetoothLeService()
    }

    override fun getID() = ID.SELECTDEVICE

    var deviceAdapter: DeviceScannAdapter? = null
    var mCurrentDevice: CommBeans.ScannDevicesBeans? = null


    private fun initView() {
        recyclerview = findViewById(R.id.recyclerview) as RecyclerView
        setOnClickListener(findViewById(R.id.btn_next))
        // Binds only once; if the RecyclerView already has an adapter, the lists and the click
        // listener are left unchanged.
        if (recyclerview?.adapter == null) {
            if (deviceAdapter == null) {
                deviceAdapter = DeviceScannAdapter(deviceList)
            }
            val linearLayoutManager = LinearLayoutManager(context)
            if (deviceList.size > 0) {
                deviceList.clear()
            }

            if (deviceListName.size > 0) {
                deviceListName.clear()
            }

            recyclerview?.layoutManager = linearLayoutManager
            recyclerview?.adapter = deviceAdapter

            deviceAdapter?.setOnItemClickListener(listener)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                BleConnectHandler.INSTANCE.setIsAllowConnected(false)
                removeAllDevices()
                // With a device picked, scanning stops and the device goes on to WaitPairingUI.
                // With no pick, the button restarts the scan unless one is already running.
                if (mCurrentDevice != null) {
                    BluetoothManager.checkBluetoothLeService()
                    hanlder.removeMessages(819)
                    pvBluetoothScanCall.stopScan()

                    bundle = Bundle()
                    bundle?.putSerializable(WaitPairingUI.DEVICE_KEY, mCurrentDevice)
                    changeUI(WaitPairingUI::class.java, bundle, false)
                    deleteUI(DeviceScannUI::class.java)
                } else {
                    if (isScanning) {
                        return
                    }
                    pvBluetoothScanCall.stopScan()
                    pvBluetoothScanCall.startScan(callBack)
                }
            }
        }
    }

    val listener = object : DeviceScannAdapter.OnItemClickListener {
        override fun ClickListener(view: DeviceScannAdapter.ViewHolder, position: Int) {
            deviceAdapter?.updateDeviceState(position)
            // position indexes deviceList, the same list the adapter displays.
            mCurrentDevice = deviceList[position]
        }
    }

    private val callBack = object : IBluetoothScanResultCallBack {
        override fun onStart() {
            isScanning = true
        }

        override fun onStopScan(timeout: Boolean) {
            LogUtil.i(TAG, "关闭扫描了！！！！")
            // If devices were found, hanlder already closed the dialog on the first result, so the
            // dialog is only closed here when nothing was found.
            if (deviceList.size == 0) {
                DialogUtil.closeDialog()
            }
            isScanning = false
            PBluetoothScan.stopScan()
        }

        // Skips results with an empty name or address. Duplicates are checked by address, so two
        // devices with the same name both show. Device types other than the three below add
        // nothing.
        override fun onLeScan(leDevice: BluetoothLeDevice?, mRssi: Int, scanRecord: Int) {
            val deviceName = leDevice?.name
            val mac = leDevice?.address
            LogUtil.i(TAG, "deviceName = " + deviceName)
            if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(mac)) {
                return
            }

            // 只显示名称与当前设备类型相符的设备
            val mType = pvSpCall?.deviceType;
            when(mType){

                "VIBE"->{
                    // Both lists grow together, so their indexes stay in step, and message 0 asks
                    // hanlder to redraw.
                    if(deviceName!!.contains("VIBE") && !deviceListName.contains(mac!!)){
                        deviceList.add(CommBeans.ScannDevicesBeans(deviceName,leDevice?.address!!, false, scanRecord))
                        deviceListName.add(mac!!)
                        hanlder.sendEmptyMessage(0)
                    }
                }
                "LITE"->{
                    // Example: with type LITE, a device named "X BASIC" at address A that is seen
                    // twice is added once, and a device named "X VIBE" is skipped.
                    if(deviceName!!.contains("BASIC") && !deviceListName.contains(mac!!)){
                        deviceList.add(CommBeans.ScannDevicesBeans(deviceName,leDevice?.address!!, false, scanRecord))
                        deviceListName.add(mac!!)
                        hanlder.sendEmptyMessage(0)
                    }
                }
                "HR"->{
                    if(deviceName!!.contains("HR") && !deviceListName.contains(mac!!)){
                        // Beans for HR devices are built without scanRecord.
                        deviceList.add(CommBeans.ScannDevicesBeans(deviceName,leDevice?.address!!, false))
                        deviceListName.add(mac!!)
                        hanlder.sendEmptyMessage(0)
                    }
                }
            }

        }
    }


    /**
     * Stops scanning before returning to DeviceTypeUI.
     */
    override fun goBack() {
        PBluetoothScan.stopScan()
        changeUI(DeviceTypeUI::class.java, false)
    }

    companion object {
        private var TAG = "DeviceScannUI"
    }

    override fun onDestroy() {
        PBluetoothScan.stopScan()
        super.onDestroy()
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates this
     * UI. List refreshes therefore run there, not inside the scan callback.
     */
    val hanlder = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Message 0 is sent once per added device, and each one closes the loading dialog and
            // redraws the whole list.
            if (msg?.what == 0) {
                DialogUtil.closeDialog()
                this.removeMessages(819)
               deviceAdapter?.notifyDataSetChanged()
            }
        }
    }
}
