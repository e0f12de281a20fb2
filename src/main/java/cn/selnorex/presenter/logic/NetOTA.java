/*
 * Runs a periodic over-the-air firmware check for a connected Bluetooth device, and downloads any
 * firmware images the server says are newer. A main-looper Handler reposts checkUpdateRunnable,
 * which asks pvBluetoothCall for the device version. pvBluetoothCallback parses that version into
 * deviceOTAVersion and asks pvServerCall for the firmware list. pvServerCallback walks seven
 * firmware slots, starts downloads and counts them in startDownloadNum, then posts EventBus events
 * when the work finishes or there is nothing to do. The callbacks and the runnable all share
 * interval, the version objects, curServerVersion, downloadUrl and startDownloadNum, and
 * deviceOTAVersion must be set before the server answer is handled.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.bluetooth.BluetoothManager;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.ota.util.OtaUtil;
import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.presenter.util.DevelopUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.device.FirmwareVersionNew;
import cn.selnorex.server.mode.device.GetFirmwareVersionNewNet;

import com.selnorex.base.channel.ChannelManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A single enum constant makes this a process-wide singleton, so every caller and callback shares
 * one set of scheduling and download state.
 */
public enum NetOTA {
    INSTANCE;

    private static final String TAG = NetOTA.class.getSimpleName();

    /**
     * Built from the device's reported version string in pvBluetoothCallback, and read by every
     * later version comparison, including all the getUpdateIndex overloads.
     */
    public OTAPathVersion deviceOTAVersion;
    /**
     * Recreated for each server firmware answer, filled by CommonUtil.checkFirmwareDownload, then
     * read for per-slot target file paths in startOrDownloadFirmware.
     */
    public OTAPathVersion serverOTAPathVersion;

    /**
     * Delay in milliseconds before the next run of checkUpdateRunnable; the 3000 default is
     * replaced by init, checkInit or the callbacks before any run.
     */
    public int interval = 3000;
    public int CHECK_ONE_VERSION_TIME = 60000;

    /**
     * 5 * 60 * 1000 = 300000 ms, the delay used after a version request has actually been sent.
     */
    public int CHECK_TOKEN_VERSION_TIME = 5 * 60 * 1000;

    public int TEM_MINUTES = 10 * 60 * 1000;
    /**
     * TEM_MINUTES is 600000 ms (10 minutes), used once the device is up to date; this one is
     * 3600000 ms (1 hour), used while downloads are pending.
     */
    public int CHECK_TOKEN_VERSION_TIME_C = 60 * 60 * 1000;

    private Handler handler;


    /**
     * Version label sent with the new-version event; set from slots 2, 3 and 6, so a later slot
     * overwrites an earlier one.
     */
    public String curServerVersion = "";

    PVServerCall pvServerCall = PServer.INSTANCE;
    PVSPCall pvspCall = PSP.INSTANCE;
    PVBluetoothCall pvBluetoothCall = PBluetooth.INSTANCE;
    /**
     * Only one copy should be queued at a time, which is why every scheduler calls removeCallbacks
     * before posting; each run reposts itself while handler is non-null.
     */
    Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "OTA：定时检查OTA中...");
            // ota过程中是不发起弹框提示
            if (BluetoothManager.INSTANCE.isOTANow) {
                LogUtil.i(TAG, "正在ota ");
                return;
            }
            if (!TextUtils.isEmpty(pvspCall.getDeviceType()) && pvBluetoothCall.isConnect()
                    && CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                LogUtil.w(TAG, "OTA：设备已连上并网络可用，获取设备版本");

                // Set before the repost below, so once a request goes out the next run is 5
                // minutes away unless a callback reschedules sooner through reCheckUpdate.
                interval = CHECK_TOKEN_VERSION_TIME;
                // The channel decides which Bluetooth command is used; a channel matching neither
                // branch sends no request but still gets the longer interval.
                if(ChannelManager.getInstance().isEliteOldL42A() || ChannelManager.getInstance().isEliteL38I()){
                    LogUtil.w(TAG, "38I/42A获取设备版本号");
                    pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
                }else if(ChannelManager.getInstance().isEliteNewL28T() || ChannelManager.getInstance().isEliteNewL42A()){
                    LogUtil.w(TAG, "新L28T获取设备版本号");
                    pvBluetoothCall.getDeviceVersionEx(pvBluetoothCallback);
                }
            } else {
                LogUtil.e(TAG, "OTA：设备没连上或没有网络，再过"+interval/1000+"秒重试...!!!");
            }
            // After onDestroy sets handler to null the loop stops here, though reCheckUpdate can
            // later create a new handler and restart it.
            if (handler != null) {
                handler.postDelayed(checkUpdateRunnable, interval);
            }
        }
    };
    /**
     * Empty or null means the device type from pvspCall is used when the version answer arrives.
     */
    private String updateType;
    /**
     * One local file path per slot (0 to 6), indexed by pos; an empty string marks a slot with no
     * pending download.
     */
    private String[] downloadUrl = new String[7];
    /**
     * Count of slots still waiting for a downloaded file; it rises in startOrDownloadFirmware and
     * falls in the DOWNLOAD_FIRMWARE handler.
     */
    private int startDownloadNum = 0;

    /**
     * Handles both the firmware list answer and each finished download, and drives the next
     * scheduling step from them.
     */
    PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(BaseResponse response, RequestType requestType) {
            switch (requestType) {
                case GET_FIRMWARE_VERSION:
                    if (response instanceof GetFirmwareVersionNewNet) {
                        GetFirmwareVersionNewNet.FirmwareVersionList firmwareVersionList = ((GetFirmwareVersionNewNet) response).firmwareVersion;
                        // A null list returns without touching interval, so the next run keeps the
                        // 5-minute delay set by the runnable.
                        if (firmwareVersionList == null) {
                            return;
                        }
                        // This handler reads deviceOTAVersion without a null check, so the
                        // Bluetooth version answer must have been processed first.
                        serverOTAPathVersion = new OTAPathVersion();
                        LogUtil.i(TAG,"本地NorDic = " + deviceOTAVersion.nordicVersion);

                        // For this channel any N entry newer than the device nordicVersion is
                        // enough; for example, server "2.3" against device 2.1 gives 0.2 > 0, so
                        // the OTA goes ahead.
                        if (ChannelManager.getInstance().isEliteL38I()) {
                            boolean isOTA = false;
                            for (int i = 0; firmwareVersionList.N != null && i < firmwareVersionList.N.size(); i++) {
                                float nordicVersion = Float.parseFloat(firmwareVersionList.N.get(i).version);
                                LogUtil.i(TAG,"服务器NorDic = " + nordicVersion);
                                if(nordicVersion - deviceOTAVersion.nordicVersion > 0){
                                    isOTA = true;
                                }
                            }

                            if(!isOTA){
                                LogUtil.e(TAG,"38I不需要OTA");
                                EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                                return;
                            }
                            LogUtil.e(TAG,"38I需要OTA");
                        }else if(ChannelManager.getInstance().isEliteOldL42A()){
                            // Old L42A compares N against nordicVersion first, then K against
                            // freeScaleVersion only if N found nothing newer; a null N list counts
                            // as up to date.
                            if (firmwareVersionList.N != null) {
                                boolean isOTA = false;
                                for (int i = 0; i < firmwareVersionList.N.size(); i++) {
                                    float nordicVersion = Float.parseFloat(firmwareVersionList.N.get(i).version);
                                    LogUtil.i(TAG,"服务器NorDic = " + nordicVersion);
                                    if(nordicVersion - deviceOTAVersion.nordicVersion > 0){
                                        isOTA = true;
                                        break;
                                    }
                                }

                                // isOTA is still false here only when no N entry was newer than
                                // the device.
                                if(!isOTA){
                                    if(firmwareVersionList.K != null){
                                        for (int i = 0; i < firmwareVersionList.K.size(); i++) {
                                            float freeScaleVersion = Float.parseFloat(firmwareVersionList.K.get(i).version);
                                            if(freeScaleVersion - deviceOTAVersion.freeScaleVersion > 0){
                                                isOTA = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if(!isOTA){
                                    EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                                    LogUtil.e(TAG,"42A不需要OTA");
                                    return;
                                }
                                LogUtil.e(TAG,"42A需要OTA");
                            }else{
                                EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                                LogUtil.e(TAG,"42A不需要OTA");
                                return;
                            }
                        }else if (ChannelManager.getInstance().isEliteNewL42A()){

                        }

                        // Reset before the slot loop so paths and counts from an earlier answer
                        // cannot mix with this one.
                        startDownloadNum = 0;
                        Arrays.fill(downloadUrl, "");
                        //启动检测更新
                        FirmwareVersionNew firmwareVersionNew = null;
                        int value = -1;
                        // Slots 0 to 6 run in a fixed order that matches the pos cases in
                        // startOrDownloadFirmware and getUpdateIndex; a null or empty list skips
                        // its slot.
                        for (int pos = 0; pos < 7; pos++) {

                            if (pos == 0) {
                                if (firmwareVersionList.T == null || firmwareVersionList.T.size() == 0) {
                                    //触摸版本信息为空，直接下一个
                                    continue;
                                }


                                firmwareVersionNew = firmwareVersionList.T.get(DevelopUtil.updateTouchLastNum(getUpdateIndex(firmwareVersionList.T, 0)));
                            } else if (pos == 1) {
                                if (firmwareVersionList.R == null || firmwareVersionList.R.size() == 0) {
                                    //图片版本信息为空，直接下一个
                                    continue;
                                }
                                firmwareVersionNew = firmwareVersionList.R.get(DevelopUtil.updatePictureLastNum(getUpdateIndex(firmwareVersionList.R, 1)));
                            } else if (pos == 2) {
                                if (firmwareVersionList.A == null || firmwareVersionList.A.size() == 0) {
                                    //apollo版本信息为空，直接下一个
                                    continue;
                                }


                                firmwareVersionNew = firmwareVersionList.A.get(DevelopUtil.updateApolloLastNum(getUpdateIndex(firmwareVersionList.A, 2)));
                            } else if (pos == 3) {
                                if (firmwareVersionList.N == null || firmwareVersionList.N.size() == 0) {
                                    //nordic版本信息为空，直接下一个
                                    continue;
                                }


                                firmwareVersionNew = firmwareVersionList.N.get(DevelopUtil.updateNordicLastNum(getUpdateIndex(firmwareVersionList.N, 3)));
                            } else if (pos == 4) {
                                if (firmwareVersionList.H == null || firmwareVersionList.H.size() == 0) {
                                    //heartRate版本信息为空，直接下一个
                                    continue;
                                }


                                firmwareVersionNew = firmwareVersionList.H.get(DevelopUtil.updateHeartRateLastNum(getUpdateIndex(firmwareVersionList.H, 4)));
                            } else if (pos == 5) {
                                if (firmwareVersionList.K == null || firmwareVersionList.K.size() == 0) {
                                    //freeScale版本信息为空，直接下一个
                                    continue;
                                }

                                firmwareVersionNew = firmwareVersionList.K.get(DevelopUtil.updateFreeScaleLastNum(getUpdateIndex(firmwareVersionList.K, 5)));

                            } else if (pos == 6) {
                                if (firmwareVersionList.TE == null || firmwareVersionList.TE.size() == 0) {
                                    //TE版本信息为空，直接下一个
                                    continue;
                                }
                                // Slot 6 uses the beta-aware index directly, without a DevelopUtil
                                // adjustment like the other slots.
                                firmwareVersionNew = firmwareVersionList.TE.get(getUpdateIndex(firmwareVersionList.TE, 6));
                            }

                            // A version of "0.0" leaves curServerVersion unchanged; slots 2 and 6
                            // append the build number, and slot 3 stores the bare version.
                            if ((pos == 2) && !firmwareVersionNew.version.equals("0.0")) {
                                curServerVersion = firmwareVersionNew.version + " build" + firmwareVersionNew.build;
                            } else if (pos == 3 && !firmwareVersionNew.version.equals("0.0")) {
                                curServerVersion = firmwareVersionNew.version;
                            } else if (pos == 6 && !firmwareVersionNew.version.equals("0.0")) {
                                curServerVersion = firmwareVersionNew.version + " build" + firmwareVersionNew.build;
                            }

                            //检查版本是否需要更新
                            value = CommonUtil.checkFirmwareDownload(PresenterAppContext.INSTANCE.getContext(), firmwareVersionNew, serverOTAPathVersion, deviceOTAVersion, pos);

                            LogUtil.i(TAG, "result: " + value);

                            startOrDownloadFirmware(value, pos, firmwareVersionNew);
                        }
                        LogUtil.i(TAG, "startDownloadNum: " + startDownloadNum + ",downloadUrl: " + Arrays.toString(downloadUrl));
                        // While downloads are pending, the periodic check is pushed out to one
                        // hour and the event waits for the DOWNLOAD_FIRMWARE handler.
                        if (startDownloadNum > 0) {
                            if (handler != null) {
                                handler.removeCallbacks(checkUpdateRunnable);
                                handler.postDelayed(checkUpdateRunnable, CHECK_TOKEN_VERSION_TIME_C);
                            }
                            return;
                        }

                        // No slot needed a download, so the UI is told the device is current and
                        // later checks wait 10 minutes.
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                        interval = TEM_MINUTES;
                        // value holds only the last processed slot's result, so the upload happens
                        // only when that slot returned -2.
                        if (value == -2) {
                            pvServerCall.uploadDeviceVersion(pvServerCallback);
                        }
                    }
                    break;
                case DOWNLOAD_FIRMWARE:
                    // Both objects come from the earlier version exchange; without them the
                    // recorded paths have no context and the result is ignored.
                    if (serverOTAPathVersion == null || deviceOTAVersion == null) {
                        LogUtil.i(TAG, "serverOTAPathVersion 为 null，apk出错，请检查");
                        return;
                    }
                    // Each finished download rescans all slots, so a slot whose file now exists is
                    // counted once and then cleared to empty so it is not decremented again.
                    for (int i = 0; i < downloadUrl.length; i++) {
                        if (!TextUtils.isEmpty(downloadUrl[i])) {
                            if (new File(downloadUrl[i]).exists()) {
                                //解压缩zip包
                                if (downloadUrl[i].endsWith("zip")) {
                                    OtaUtil.unZip(downloadUrl[i]);
                                    Log.e("TAG-startDownloadNum","解压application包");
                                }

                                LogUtil.i(TAG, "filePath: " + downloadUrl[i]);
                                // Decremented only for files that exist, so a slot counted with
                                // result 0 also completes here once its file is present.
                                startDownloadNum--;
                                Log.e("TAG-startDownloadNum","下载回调自减");
                                downloadUrl[i] = "";
                            }
                        }
                    }


                    // The event carries curServerVersion and the filled path object; after it the
                    // check interval drops to one minute.
                    if (startDownloadNum == 0) {
                        LogUtil.i(TAG, "下载固件成功: 全部下载完成了...");
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION, curServerVersion, serverOTAPathVersion));
                        interval = CHECK_ONE_VERSION_TIME;
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onSuccess(RequestType requestType) {

        }

        @Override
        public void onSuccess(Object object, RequestType requestType) {

        }

        @Override
        public void onFail(RequestType requestType, String msg) {

        }

        @Override
        public void onFail(RequestType requestType, int errorCode, String msg) {
            // A failed download drops the whole round and restarts the full check after one
            // minute; the counters are reset on the next firmware answer.
            switch (requestType) {
                case DOWNLOAD_FIRMWARE:
                    interval = CHECK_ONE_VERSION_TIME;
                    reCheckUpdate(false);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Turns the device's version reply into deviceOTAVersion, then asks the server for the
     * firmware list.
     */
    PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {

        @Override
        public void onSuccess(Object[] objects, int position, int total, String data, BluetoothCommandType bluetoothCommandType) {
            if (bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION || bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION_EX) {
                LogUtil.w(TAG, "OTA：获取设备版本成功,updateType:" + updateType + " 设备版本:" + pvspCall.getDeviceVersion());
                // An updateType set through checkUpdateNow or setUpdateType takes priority;
                // otherwise the stored device type fills it.
                if (TextUtils.isEmpty(updateType)) {
                    updateType = pvspCall.getDeviceType();
                }
                if (!TextUtils.isEmpty(updateType) && !TextUtils.isEmpty(pvspCall.getDeviceVersion())) {
                    // Old channels parse only the fields their checks use; other channels get a
                    // full parse followed by the DevelopUtil adjustment.
                    if(ChannelManager.getInstance().isEliteL38I()){
                        deviceOTAVersion = new OTAPathVersion();
                        deviceOTAVersion.nordicVersion = CommonUtil.getL38INordicVersions(pvspCall.getDeviceVersion());
                    }else if(ChannelManager.getInstance().isEliteOldL42A()){
                        deviceOTAVersion = new OTAPathVersion();
                        deviceOTAVersion.nordicVersion = CommonUtil.getL42ANordicVersions(pvspCall.getDeviceVersion());
                        deviceOTAVersion.freeScaleVersion = CommonUtil.getL42AFreeScaleVersion(pvspCall.getDeviceVersion());
                    }else{
                        deviceOTAVersion = OtaUtil.parseDeviceVersion(pvspCall.getDeviceVersion());
                        deviceOTAVersion = DevelopUtil.updateLastVersion(deviceOTAVersion);
                    }
                    LogUtil.i(TAG, "OTA：准备获取网络固件版本--90--deviceOTAVersion: " + deviceOTAVersion.toString());

                    // Cleared so a label from an earlier round is not sent with this round's
                    // event.
                    curServerVersion = "";
                    if (CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                        pvServerCall.getFirmwareVersionNew(pvServerCallback, deviceOTAVersion);
                    }

                }
            }
        }


        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {
            // A failed extended query falls back to the plain query with the same callback; if
            // that also fails, the else branch retries in one minute.
            if(bluetoothCommandType == BluetoothCommandType.GET_DEVICE_VERSION_EX){
                LogUtil.i(TAG, "OTA：获取设备版本失败...");
                pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
            }else{
                interval = CHECK_ONE_VERSION_TIME;
                //获取设备版本出错，稍后重试
                reCheckUpdate(false);
            }
        }

        @Override
        public void onFail(String s, int i, BluetoothCommandType bluetoothCommandType) {


        }
    };


    /**
     * Maps pos to the slot's target path in serverOTAPathVersion, then either reports no update or
     * records the slot and, for a positive result, starts the download.
     */
    private void startOrDownloadFirmware(int result, int pos, FirmwareVersionNew firmwareVersionNew) {
        String changeOTAPath = "";

        switch (pos) {
            case 0:
                changeOTAPath = serverOTAPathVersion.touchPanelPath;
                break;
            case 1:
                if (serverOTAPathVersion.picturePathArray != null && serverOTAPathVersion.picturePathArray.length > 0) {
                    changeOTAPath = serverOTAPathVersion.picturePathArray[0];
                }

                break;
            case 2:
                changeOTAPath = serverOTAPathVersion.apolloPath;
                break;
            case 3:
                changeOTAPath = serverOTAPathVersion.nordicPath;
                break;
            case 4:
                changeOTAPath = serverOTAPathVersion.heartRatePath;
                break;
            case 5:
                changeOTAPath = serverOTAPathVersion.freeScalePath;
                break;
            case 6:
                changeOTAPath = serverOTAPathVersion.tePath;
                break;

            default:
                break;
        }

        String url = firmwareVersionNew.downloadUrl;


        // A negative result, a missing URL or a missing local path all count as no update for this
        // slot, and a latest-version event is posted for each such slot.
        if (result < 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(changeOTAPath)) {
            //判断固件版本出错
            //如没有下载固件,或出错
            if (pos == 1 || pos == 3) {

                // Clearing here on slot 3 also drops a label set earlier by slot 2 in the same
                // pass.
                curServerVersion = "";
            }
            LogUtil.i(TAG, "OTA：检查版本完成：没有需要升级的...url: " + url + ",result: " + result + ",pos: " + pos + ",changeOTAPath: " + changeOTAPath);
            //无更新
            //显示最新版本
            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
        } else {
            // Counted for any non-negative result, including 0, where no download is started but
            // the path must still appear on disk to be cleared.
            startDownloadNum++;
            Log.e("TAG-startDownloadNum","需要下载的数量 = " + startDownloadNum);

            // Stored at index pos so the download handler can later find and check this file.
            downloadUrl[pos] = changeOTAPath;
            // The old file is deleted first so the existence check in the download handler only
            // matches a freshly written file.
            if (result > 0) {
                new File(changeOTAPath).delete();
                //下载
                pvServerCall.downloadByURL(url, new File(changeOTAPath), pvServerCallback);
                LogUtil.i(TAG, "OTA：清空升级文件，并下载固件中...changeOTAPath: " + changeOTAPath + ",url: " + url + ",pos: " + pos);
            }

        }
    }

    /**
     * Starts the loop with the first check one minute out and clears any pending download count;
     * removeCallbacks keeps a second init from making a second loop.
     */
    public void init() {
        LogUtil.i(TAG, "开启定时检查OTA...");
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        interval = CHECK_ONE_VERSION_TIME;
        handler.removeCallbacks(checkUpdateRunnable);
        handler.postDelayed(checkUpdateRunnable, interval);
        startDownloadNum = 0;
        Log.e("TAG-startDownloadNum","外部置 0 了 ：" + startDownloadNum);
    }


    /**
     * Same as init but with the first check one second away.
     */
    public void checkInit() {
        LogUtil.i(TAG, "开启定时检查OTA...");
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        interval = 1000;
        handler.removeCallbacks(checkUpdateRunnable);
        handler.postDelayed(checkUpdateRunnable, interval);
        startDownloadNum = 0;
        Log.e("TAG-startDownloadNum","外部置 0 了 ：" + startDownloadNum);
    }

    /**
     * Stops the loop; a later reCheckUpdate call recreates the handler.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "销毁检查OTA线程");
        if (handler != null) {
            handler.removeCallbacks(checkUpdateRunnable);
            // Once handler is null, the runnable's repost guard ends the loop.
            handler = null;
        }
    }


    /**
     * Clears OTA files on disk so the next round downloads fresh images, then runs a check at once
     * with a one-minute fallback interval.
     */
    public void checkUpdateNow(String updateType) {
        LogUtil.i(TAG, "升级类型:" + updateType);
        this.updateType = updateType;
        CommonUtil.clearOTAFiles(PresenterAppContext.INSTANCE.getContext());

        interval = CHECK_ONE_VERSION_TIME;
        reCheckUpdate(true);
    }

    /**
     * Replaces any queued run with one run, either immediately or after the current interval,
     * creating the handler if needed.
     */
    private void reCheckUpdate(boolean isNow) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(checkUpdateRunnable);
        if (isNow) {
            handler.post(checkUpdateRunnable);
        } else {
            handler.postDelayed(checkUpdateRunnable, interval);
        }
    }


    public void setUpdateType(String updateType) {
        LogUtil.i(TAG, "设置升级类型:" + updateType);
        this.updateType = updateType;
    }

    /**
     * Picks the device version field for the slot; slots 2 and 6 also use the beta-aware
     * comparison, and any other pos returns 0.
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, int pos) {

        if (pos == 0) {
            return getUpdateIndex(list, deviceOTAVersion.touchPanelVersion);
        } else if (pos == 1) {
            return getUpdateIndex(list, deviceOTAVersion.pictureVersion);
        } else if (pos == 2) {
            return getUpdateIndex(list, deviceOTAVersion.apolloVersion, deviceOTAVersion.betaVersion);
        } else if (pos == 3) {
            return getUpdateIndex(list, deviceOTAVersion.nordicVersion);
        } else if (pos == 4) {
            return getUpdateIndex(list, deviceOTAVersion.heartRateVersion);
        } else if(pos == 5){
            return getUpdateIndex(list, deviceOTAVersion.freeScaleVersion);
        }else if (pos == 6) {
            return getUpdateIndex(list, deviceOTAVersion.teVersion, deviceOTAVersion.betaVersion);
        }
        return 0;
    }

    // 返回第一个高于当前版本的索引，没有则返回最后一个
    public int getUpdateIndex(List<FirmwareVersionNew> list, float curVersion) {
        // Example: versions "1.1", "1.3", "1.5" with current 1.2 give index 1; with current 1.6
        // the result is 2. An entry that fails to parse is skipped but still counted, and an empty
        // list gives -1, which the slot loop avoids by skipping empty lists.
        int index = 0;
        for (FirmwareVersionNew version : list) {
            try {
                float newVersion = Float.parseFloat(version.version);
                if (newVersion > curVersion) {
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            index++;
        }
        return list.size() - 1;

    }

    /**
     * Beta values become build numbers by length: 0.5 prints as "0.5" (3 characters) and becomes
     * 5, while 0.25 prints as "0.25" and becomes 25.
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, float curVersion, float betaVersion) {
        int index = 0;
        // 将设备的beta版本换算成服务器的build编号
        betaVersion = betaVersion * ((String.valueOf(betaVersion).length() > 3) ? 100 : 10);
        for (FirmwareVersionNew version : list) {
            try {
                float newVersion = Float.parseFloat(version.version);
                float newBuild = Float.parseFloat(version.build);
                // An entry qualifies only with byforce == 1 and either a higher version or the
                // same version with a higher build; if none qualifies, the last index is returned.
                if ((newVersion > curVersion || (newVersion == curVersion && newBuild > betaVersion)) && version.byforce == 1) {
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            index++;
        }
        return list.size() - 1;

    }
}
