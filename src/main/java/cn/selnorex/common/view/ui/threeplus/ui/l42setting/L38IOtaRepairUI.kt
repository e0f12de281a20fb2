/*
 * Repairs a watch's firmware by fetching firmware package lists from the server, downloading the
 * chosen packages to local paths, then scanning for the device under a name built from its watch
 * ID and handing the paths to MOta for the update. A button click drives the flow: it checks
 * Bluetooth and network, then either asks the server for versions or, once every download is
 * finished, goes straight to startRepair. Server replies arrive in pvServerCallbacks, which picks
 * one package per slot 0..5 through getUpdateIndex and downloads it through
 * startOrDownloadFirmware. The last finished download triggers startRepair, and
 * iUpdateProgressCallBack reports progress and the result. The flags isClick, isRepairNow,
 * isRepairSuccess and isDownZipSuccess carry state between these callbacks and decide what the
 * next click or back press does.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetoothscan.BluetoothLeDevice
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.ComMenuDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.commenu.L38IOtaHelpView
import cn.selnorex.common.view.ui.threeplus.ui.ota.OTAHelp
import cn.selnorex.ota.implement.MOta
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DevelopUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.FirmwareVersionNew
import cn.selnorex.server.mode.device.GetFirmwareVersionNewNet
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description:修复l38i固件UI
 */
class L38IOtaRepairUI(context: Context) : BaseUI(context) {

    var l38i_help_view: L38IOtaHelpView? = null
    var l38i_tv_text: TextView? = null
    var l38i_btn_start: Button? = null
    /**
     * Set true only after every awaited file has arrived and been unpacked. A later click then
     * skips the server query and starts the repair directly; goBack clears it.
     */
    var isDownZipSuccess = false

    // 判断再次点击是进入修复还是退出
    var isClick = false
    // 是否修复成功
    var isRepairSuccess = false
    // 是否是修复中
    var isRepairNow = false

    // 本地固件版本(与服务器匹配版本)
    var deviceOTAVersion: OTAPathVersion? = null

    //服务器上固件是否已经下载和下载标记
    var startDownloadNum = 0

    //服务器上面的版本
    var serverOTAPathVersion: OTAPathVersion? = null

    //当前服务器上的固件版本号
    var curServerVersion = ""
    //待下载固件的本地文件路径
    var downloadUrl:ArrayList<String> = arrayListOf("","","","","","")
    var serverNordicVersion = "3.7"


    companion object {
        val TAG = L38IOtaRepairUI::class.java.simpleName
    }

    override fun init() {
        // Registers for EventBus so getMessage receives Bluetooth-off notices. goBack unregisters
        // with setEventBus(false), so the pairing must stay balanced.
        setEventBus(true)
        l38i_help_view = findViewById(R.id.l38i_help_view)
        l38i_tv_text = findViewById(R.id.l38i_tv_text)
        l38i_btn_start = findViewById(R.id.l38i_btn_start)
        setOnClickListener(l38i_btn_start)
    }



    /**
     * A Bluetooth-off message during the flow counts as a failed repair. Clearing isRepairNow lets
     * goBack leave this screen again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(msg: UIModuleCallBackInfo) {
        when (msg.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                ToastUtil.showToast(context as Activity, R.string.s_failed)
                isRepairNow = false
            }
        }
    }


    /**
     * Stops auto-connect and scanning before the flow begins. It also builds deviceOTAVersion,
     * which is sent with the server query and read by the getUpdateIndex overloads as the device's
     * current versions.
     */
    override fun initData() {
        EventBus.getDefault().post(UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_CANCEL_AUTO_CONNECT))
        pvBluetoothScanCall.stopScan()
        deviceOTAVersion = OTAPathVersion()
        deviceOTAVersion?.nordicVersion = CommonUtil.getL38INordicVersions(pvSpCall.deviceVersion)
        // 固定设为最低版本，保证服务器上的 Nordic 版本总会被判定为较新
        deviceOTAVersion?.nordicVersion=0.1F
    }

    /**
     * Checks run in a set order: Bluetooth must be on, then the network must be up. Only then does
     * a click after a successful repair exit; otherwise it shows the loading dialog and starts or
     * resumes the repair.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.l38i_btn_start -> {
                //未打开蓝牙
                if (!ToolUtil.checkBluetoothState(context)) {
                    ToastUtil.showToast(context as Activity, R.string.ob_open_bluetooth)
                    return
                }
                //检查网络连接
                if (CommonUtil.checkNetWork(PresenterAppContext.getContext())) {
                    if (isClick && isRepairSuccess) { //修复成功,再次点击,直接退出
                        goBack()
                        return
                    }

                }else{
                    ToastUtil.showToast(context as Activity, R.string.s_net_unconnect)
                    return
                }
                //开始查询服务器固件版本信息
                DialogUtil.showLoadingDialog(context, false)
                isClick = true
                if (isDownZipSuccess) {
                    startRepair()
                } else{
                    // A retry after a failed download starts counting afresh.
                    startDownloadNum = 0
                    // Clears every slot so that paths left from a failed attempt are not counted
                    // again when download callbacks arrive.
                    downloadUrl.fill("")
                    pvServerCall.getFirmwareVersionNew(pvServerCallbacks, deviceOTAVersion)
                }
            }
        }
    }

    override fun getID(): String? {
        return ID.L38IOTAREPAIRUI
    }

    override fun getLayoutId(): Int {
        return R.layout.l38i_ota_repair_ui
    }

    /**
     * Back is refused while a repair is running. Otherwise it reconnects to the saved MAC, forgets
     * finished downloads so the next visit fetches again, and swaps this screen for
     * ComMenuDeviceUI.
     */
    override fun goBack() {
        if (isRepairNow) {
            ToastUtil.showToast(context as Activity, R.string.ota_tips)
            return
        }
        setEventBus(false)
        pvBluetoothCall?.connect(pvSpCall?.getMAC())
        isDownZipSuccess = false
        changeUI(ComMenuDeviceUI::class.java, false)
        deleteUI(L38IOtaRepairUI::class.java)
    }


    //启动修复l38i固件
    fun startRepair() {
        // On the L38I channel the service and all Bluetooth devices are released before scanning.
        // A failure here is only logged, and the scan still starts.
        try {
            if (ChannelManager.getInstance().isEliteL38I) {
                pvBluetoothCall.endService()
                BluetoothManager.disconnectAll()
                BluetoothManager.removeDevice(PSP.getMAC())
                BluetoothManager.removeAllDevice()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "结束服务出现异常")
        }

        pvBluetoothScanCall.stopScan()
        val watchID = pvSpCall.getWatchID()
        // The target name is "38I" plus the last five characters of the watch ID, so "ABCDE12345"
        // gives "38I12345". An ID shorter than five characters makes substring throw.
        val dfuName = "38I"+ watchID.substring(watchID.length - 5, watchID.length)
        PBluetoothScan.startScan(object : IBluetoothScanResultCallBack {
            var mScaned = false
            override fun onStart() {

            }

            override fun onLeScan(device: BluetoothLeDevice?, signalStrength: Int, type: Int) {
                // The scan may report many devices and repeats of them. mScaned ensures that only
                // the first match starts MOta.update.
                if (mScaned) {
                    return
                }
                if (device?.name.isNullOrEmpty()) {
                    return
                }
                // Matching is by substring, so any advertised name that contains dfuName
                // qualifies. From this point isRepairNow blocks goBack until updateResult or a
                // Bluetooth-off message clears it.
                dfuName?.takeIf { device!!.name!!.contains(it) }?.let {
                    isRepairNow = true
                        mScaned = true
                        PBluetoothScan.stopScan()
                    val picture = serverOTAPathVersion?.picturePathArray
                    // Passes the paths held in serverOTAPathVersion along with the first picture
                    // path, or "" when there is none. The second picture slot is always empty.
                    MOta.update(device?.address,
                        serverOTAPathVersion?.touchPanelPath, //触屏板
                        serverOTAPathVersion?.heartRatePath, //心率
                        serverOTAPathVersion?.freeScalePath, //脂肪秤
                        if (picture != null && picture.isNotEmpty()) picture[0] else "", //图片
                        "", //图片2
                        serverOTAPathVersion?.nordicPath, //nordic
                        iUpdateProgressCallBack
                    )
                    }
            }

            // The loading dialog closes whenever the scan stops, whether it found the device or
            // timed out.
            override fun onStopScan(isTimeoutStopScan: Boolean) {
                DialogUtil.closeDialog()
            }
        })
    }



    /**
     * Maps slot pos (0..5) to the local path held in serverOTAPathVersion and decides whether it
     * must be awaited or downloaded. A result of 0 or more, with both the URL and the path
     * present, counts the slot in startDownloadNum and records the path. Only a result above 0
     * deletes the old file and starts a download.
     */
    private fun startOrDownloadFirmware(result: Int, pos: Int, firmwareVersionNews: FirmwareVersionNew) {
        val changeOTAPath = when (pos) {
            // The !! here assumes the checkFirmwareDownload call just before this one has filled
            // serverOTAPathVersion for this slot; a null path throws.
            0 -> serverOTAPathVersion?.touchPanelPath!!
            1 -> {
                var picturePath = ""
                val picture = serverOTAPathVersion?.picturePathArray
                if (picture != null && picture.isNotEmpty()) {
                    picturePath = picture[0]
                }
                picturePath //图片
            }
            2 -> serverOTAPathVersion?.apolloPath!!
            3 -> serverOTAPathVersion?.nordicPath!!
            4 -> serverOTAPathVersion?.heartRatePath!!
            5 -> serverOTAPathVersion?.freeScalePath!!
            else -> ""
        }
        val url = firmwareVersionNews.downloadUrl
        if (result >= 0 && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(changeOTAPath)) {
            // 记录需要下载的文件个数
            startDownloadNum++
            downloadUrl[pos] = changeOTAPath
            if (result > 0) {
                File(changeOTAPath).delete()//清空旧版本的
                pvServerCall.downloadByURL(url, File(changeOTAPath), pvServerCallbacks)
                LogUtil.e(TAG, "当前服务器上的固件版本 = {${serverOTAPathVersion?.nordicVersion}}")
                LogUtil.i(TAG, "OTA：清空升级文件，并下载固件中...changeOTAPath: $changeOTAPath,url: $url,pos: $pos")
            }
        } else {
            // 版本号为下载处理为空
            if (pos == 1 || pos == 3) {
                curServerVersion = ""
            }
            LogUtil.i(TAG, "OTA：检查版本完成：没有需要升级的...url: $url,result: $result,pos: $pos,changeOTAPath: $changeOTAPath")
        }
    }


    /**
     * 一个版本升级超过 1 个包时，等级达到最高且是强制升级后，以最高版本为起始升级
     */
    fun getUpdateIndex(firmwareVersionNews: List<FirmwareVersionNew>,type: Int): Int {
        // Dispatches slot type 0..5 to the overload that compares the list against the matching
        // field of deviceOTAVersion. Slot 2 also uses betaVersion together with the build number.
        // Any other type returns index 0.
        if (type == 0) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.touchPanelVersion!!)
        } else if (type == 1) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.pictureVersion!!)
        } else if (type == 2) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.apolloVersion!!, deviceOTAVersion?.betaVersion!!)
        } else if (type == 3) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.nordicVersion!!)
        } else if (type == 4) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.heartRateVersion!!)
        } else if (type == 5) {
            return getUpdateIndex(firmwareVersionNews,deviceOTAVersion?.freeScaleVersion!!)
        }
        return 0
    }

    /**
     * 根据当前固件版本和 version 比较，选择出升级起始点
     */
    fun getUpdateIndex(firmwareVersionNews: List<FirmwareVersionNew>, deviceVersion: Float): Int {
        var index = 0
        for (firmwareVersionNew in firmwareVersionNews) {
            try {
                if (firmwareVersionNew.version.toFloat() > deviceVersion) {
                    val byforce = firmwareVersionNew.byforce
                    if (byforce == 1) {//强制升级的，需要从该包依次升级
                        return index
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            index++
        }
        return firmwareVersionNews.size - 1
    }

    /**
     * 根据当前固件版本,Build 值和 version,build 比较，选择出升级起始点.
     */
    fun getUpdateIndex(firmwareVersionNews: List<FirmwareVersionNew>,deviceVersion: Float, deviceBetaVersion: Float): Int {
        var index = 0
        var version: Float
        var build: Float
        for (firmwareVersionNew in firmwareVersionNews) {
            try {
                version = firmwareVersionNew.version.toFloat()
                build = firmwareVersionNew.build.toFloat()
                // Scales the beta value to compare with build according to the length of its text:
                // 0.5 ("0.5", 3 characters) becomes 5.0, while 0.25 ("0.25", 4 characters) becomes
                // 25.0.
                val mDeviceBetaVersion = if (deviceBetaVersion.toString().length > 3) deviceBetaVersion * 100 else deviceBetaVersion * 10

                if (version > deviceVersion || version == deviceVersion && build > mDeviceBetaVersion) {
                    val byforce = firmwareVersionNew.byforce
                    if (byforce == 1) {//强制升级的，需要从该包依次升级
                        return index
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            index++
        }
        return firmwareVersionNews.size - 1
    }


    private val pvServerCallbacks = object : PVServerCallback {
        override fun onSuccess(requestType: PVServerCallback.RequestType?) {
        }

        override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {
        }

        override fun onSuccess(baseResponse: BaseResponse?, type: PVServerCallback.RequestType?) {
            when (type) {
                // For each slot 0..5 that has a non-empty list (T, R, A, N, H, K in that order),
                // it picks a start index with getUpdateIndex and passes it through DevelopUtil
                // before indexing. It then asks CommonUtil.checkFirmwareDownload for a result,
                // which startOrDownloadFirmware acts on.
                PVServerCallback.RequestType.GET_FIRMWARE_VERSION -> if (baseResponse is GetFirmwareVersionNewNet) {
                    val firmwareVersion = baseResponse.firmwareVersion ?: return
                    serverOTAPathVersion = OTAPathVersion()
                    var firmwareVersionNew: FirmwareVersionNew? = null
                    for (i in 0..5) {
                        if (i == 0) {
                            if (firmwareVersion.T == null || firmwareVersion.T.size == 0) continue
                            firmwareVersionNew = firmwareVersion.T[DevelopUtil.updateTouchLastNum(getUpdateIndex(firmwareVersion.T,0))]

                        } else if (i == 1) {
                            if (firmwareVersion.R == null || firmwareVersion.R.size == 0) continue
                            firmwareVersionNew = firmwareVersion.R[DevelopUtil.updatePictureLastNum(getUpdateIndex(firmwareVersion.R,1))]

                        } else if (i == 2) {
                            if (firmwareVersion.A == null || firmwareVersion.A.size == 0) continue
                            firmwareVersionNew = firmwareVersion.A[DevelopUtil.updateApolloLastNum(getUpdateIndex(firmwareVersion.A,2))]

                        } else if (i == 3) {
                            if (firmwareVersion.N == null || firmwareVersion.N.size == 0) continue
                            firmwareVersionNew = firmwareVersion.N[DevelopUtil.updateNordicLastNum(getUpdateIndex(firmwareVersion.N,3))]

                        } else if (i == 4) {
                            if (firmwareVersion.H == null || firmwareVersion.H.size == 0) continue
                            firmwareVersionNew = firmwareVersion.H[DevelopUtil.updateHeartRateLastNum(getUpdateIndex(firmwareVersion.H,4))]

                        } else if (i == 5) {
                            if (firmwareVersion.K == null || firmwareVersion.K.size == 0) continue
                            firmwareVersionNew = firmwareVersion.K[DevelopUtil.updateFreeScaleLastNum(getUpdateIndex(firmwareVersion.K,5))]
                        }

                        // curServerVersion is only set from slots 2 and 3, and only when the
                        // version is not "0.0". Slot 2 also appends the build number.
                        if (i == 2 && "0.0" != firmwareVersionNew?.version) {
                            curServerVersion = firmwareVersionNew?.version + " build" + firmwareVersionNew?.build
                        } else if (i == 3 && "0.0" != firmwareVersionNew?.version) {
                            curServerVersion = firmwareVersionNew?.version!!
                        }

                        val result = CommonUtil.checkFirmwareDownload(PresenterAppContext.getContext(),firmwareVersionNew, serverOTAPathVersion, deviceOTAVersion, i)
                        startOrDownloadFirmware(result, i, firmwareVersionNew!!)
                    }
                }
                // Each finished download rescans all recorded paths. Files that now exist are
                // unzipped if they end in "zip", uncounted, and cleared so that a later callback
                // cannot count them again. With two awaited files, the first callback brings the
                // count to 1 and the second to 0, which starts the repair.
                PVServerCallback.RequestType.DOWNLOAD_FIRMWARE -> try {
                    if (serverOTAPathVersion != null && deviceOTAVersion != null) {

                        for (i in 0..5) {
                            if (!TextUtils.isEmpty(downloadUrl[i])) {
                                val file = File(downloadUrl[i])
                                if (file.exists()) {//该固件升级包已经更新
                                    if (downloadUrl[i].endsWith("zip")) OtaUtil.unZip(downloadUrl[i])
                                    LogUtil.i(TAG, "filePath: " + downloadUrl[i])
                                    startDownloadNum--
                                    downloadUrl[i] = ""
                                }
                            }
                        }
                        if (startDownloadNum == 0) {//下载完成
                            LogUtil.i(TAG, "下载固件成功: 全部下载完成了...")
                            isDownZipSuccess=true
                            startRepair()
                        }

                    } else {
                        LogUtil.i(TAG, "serverOTAPathVersion 为 null，apk出错，请检查")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {}
            }
        }

        // A failed request only closes the dialog. isClick stays true and no counters change, so
        // the next click queries the server again because isDownZipSuccess is still false.
        override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
            DialogUtil.closeDialog()
        }

        override fun onFail(requestType: PVServerCallback.RequestType?, responseCode: Int, message: String?) {
            DialogUtil.closeDialog()
        }
    }



    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        override fun curUpdateProgress(curPackage: Int) {
            // Moves the help view's position to the package number that MOta reports.
            l38i_help_view?.setmCurrentPosition(curPackage)
        }

        // Sets the help view's maximum to the total package count and closes the loading dialog
        // once the update reports it.
        override fun curUpdateMax(totalPackage: Int) {
            LogUtil.i(TAG, "升级完成--:totalPackage$totalPackage")
            l38i_help_view?.setmMax(totalPackage)
            DialogUtil.closeDialog()
        }

        // Whatever the outcome, it ends the running state and restarts the service on the L38I
        // channel. On success, the next click exits and the server's nordic version is saved
        // through pvSpCall. On failure, the flags are reset so the next click retries from the
        // start, and the help view goes back to position 1.
        override fun updateResult(result: Boolean) {
            LogUtil.i(TAG, "修复升级完成")
            isRepairNow = false
            if (ChannelManager.getInstance().isEliteL38I) {
                pvBluetoothCall.startService()
            }
            if (result) { //升级成功，那保存版本号到sp中
                ToastUtil.showToast(context as Activity, R.string.ota_repair)
                isRepairSuccess = true
                OTAHelp.setNordicVersiontoSP(serverOTAPathVersion?.nordicVersion.toString(),pvSpCall)
            } else {
                ToastUtil.showToast(context as Activity, R.string.s_failed)
                isRepairSuccess = false
                isRepairNow = false
                isClick =false
                l38i_help_view?.setmCurrentPosition(1)
            }
        }

    }
}
