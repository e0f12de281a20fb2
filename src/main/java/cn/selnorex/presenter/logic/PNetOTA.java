/*
 * Runs a firmware update check for the connected band and downloads any newer firmware images into
 * local files. checkInit arms a 60-second timeout, resets the download counter, clears old OTA
 * files and asks the device for its version over Bluetooth. pvBluetoothCallback parses the reply
 * into deviceOTAVersion and requests the server firmware list. pvServerCallback then walks seven
 * firmware slots, picks an entry per slot with getUpdateIndex and hands it to
 * startOrDownloadFirmware, which counts pending slots in startDownloadNum and records their target
 * paths in downloadUrl. Each download completion decrements that counter, and reaching zero
 * reports TYPE_HAS_NEW_VERSION; setUpdateType must have been given a non-empty value before the
 * version reply arrives.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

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
 * 所有关于连接网络的 OTA 升级
 * 这里只检测升级的上层逻辑，并处理下载固件的操作。
 */

public enum PNetOTA {
    INSTANCE;

    private static final String TAG = PNetOTA.class.getSimpleName();

    /**
     * Recreated for every server firmware list reply and passed to
     * CommonUtil.checkFirmwareDownload with each slot index; startOrDownloadFirmware then reads
     * its per-slot path fields as download destinations, and it is posted with the new-version
     * event.
     */
    public OTAPathVersion serverOTAPathVersion;
    /**
     * Collaborators are held through their interfaces but always point at the enum singletons of
     * the implementing classes.
     */
    PVServerCall pvServerCall = PServer.INSTANCE;
    PVSPCall pvspCall = PSP.INSTANCE;
    PVBluetoothCall pvBluetoothCall = PBluetooth.INSTANCE;
    /**
     * Despite the name, each element holds the local file path of a pending slot, indexed by slot
     * number 0 to 6; it is set when a slot becomes pending and blanked once the download callback
     * finds the file.
     */
    private String[] downloadUrl = new String[7];
    /**
     * Number of slots still waiting for their file; raised in startOrDownloadFirmware, lowered in
     * the DOWNLOAD_FIRMWARE callback, and only reset to zero by checkInit.
     */
    private int startDownloadNum = 0;
    //解析设备固件版本
    public OTAPathVersion deviceOTAVersion;
    private OnVersionCheckListener monVersionCheckListener;
    /**
     * Created lazily on the main looper by addRequestTimeOutEvent, so it stays null until the
     * first checkInit and every removal of the timeout is guarded.
     */
    private Handler mHandler;
    /**
     * Only tested for emptiness: while it is empty, device version replies are ignored.
     */
    private String updateType;
    /**
     * Display string of the server version; an Apollo or TE entry with version "1.2" and build "5"
     * gives "1.2 build5", a Nordic entry gives just "1.2", and a later slot in the loop overwrites
     * an earlier one.
     */
    public String curServerVersion = "";

    /**
     * Handles both the firmware list reply and every finished firmware download, because
     * startOrDownloadFirmware passes this same callback to each downloadByURL call.
     */
    PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(BaseResponse response, RequestType type) {
            switch (type) {
                case GET_FIRMWARE_VERSION:
                    if (response instanceof GetFirmwareVersionNewNet) {//获取Server 固件版本
                        GetFirmwareVersionNewNet.FirmwareVersionList list = ((GetFirmwareVersionNewNet) response).firmwareVersion;
                        // Returning here leaves the timeout armed, so the listener only hears
                        // TYPE_FAIL_TIME_OUT after the 60 seconds.
                        if (list == null) {
                            return;
                        }
                        serverOTAPathVersion = new OTAPathVersion();
                        // 1: 有需要升级的固件  0: 无需升级
                        int isShowFlag = 0;
                        FirmwareVersionNew versionNew = null;
                        // Keeps only the result of the last slot checked; after the loop it
                        // decides whether the device version is uploaded.
                        int result = -1;
                        LogUtil.i(TAG, "本地NorDic = " + deviceOTAVersion.nordicVersion);
                        // Pre-check for this family: any list.N entry newer than the device's
                        // nordicVersion sets the flag. For example, a device at 1.5 with server
                        // versions "1.2" and "1.6" is flagged because 1.6 - 1.5 > 0; with no newer
                        // entry the listener gets TYPE_NOT_NEW_VERSION and the slot loop is
                        // skipped.
                        if (ChannelManager.getInstance().isEliteL38I()) {
                            for (int i = 0; i < (null == list.N ? 0 : list.N.size()); i++) {
                                float nordic = Float.parseFloat(list.N.get(i).version);
                                LogUtil.i(TAG, "服务器NorDic = " + nordic);
                                if (nordic - deviceOTAVersion.nordicVersion > 0) {
                                    isShowFlag = 1;
                                }
                            }
                            if (isShowFlag == 0) {
                                LogUtil.e(TAG, "38I不需要OTA");
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(requestTimeOutRunnable);
                                }
                                if (monVersionCheckListener != null) {
                                    monVersionCheckListener.onSuccess(OnVersionCheckListener.TYPE_NOT_NEW_VERSION);
                                }
                                return;
                            } else {
                                LogUtil.e(TAG, "38I需要OTA");
                            }
                        } else if (ChannelManager.getInstance().isEliteOldL42A()) {
                            if (null != list.N) {
                                for (int i = 0; i < list.N.size(); i++) {
                                    float nordic = Float.parseFloat(list.N.get(i).version);
                                    LogUtil.i(TAG, "服务器NorDic = " + nordic);
                                    if (nordic - deviceOTAVersion.nordicVersion > 0) {
                                        isShowFlag = 1;
                                        break;
                                    }
                                }
                                if (isShowFlag == 0 && null != list.K) {
                                    for (int i = 0; i < list.K.size(); i++) {
                                        float nordic = Float.parseFloat(list.K.get(i).version);
                                        if (nordic - deviceOTAVersion.freeScaleVersion > 0) {
                                            isShowFlag = 1;
                                            break;
                                        }
                                    }
                                }
                                // Unlike the other pre-check, this path also posts
                                // MSG_TYPE_UPDATE_LATEST_VERSION before cancelling the timeout and
                                // reporting no new version.
                                if (isShowFlag == 0) {
                                    EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                                    LogUtil.e(TAG, "42A不需要OTA");
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(requestTimeOutRunnable);
                                    }
                                    if (monVersionCheckListener != null) {
                                        monVersionCheckListener.onSuccess(OnVersionCheckListener.TYPE_NOT_NEW_VERSION);
                                    }
                                    return;
                                } else {
                                    LogUtil.e(TAG, "42A需要OTA");
                                }
                            } else {
                                EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                                LogUtil.e(TAG, "42A不需要OTA");
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(requestTimeOutRunnable);
                                }
                                if (monVersionCheckListener != null) {
                                    monVersionCheckListener.onSuccess(OnVersionCheckListener.TYPE_NOT_NEW_VERSION);
                                }
                                return;
                            }
                        }
                        // The loop index is the slot number used throughout: the type given to
                        // getUpdateIndex, the index into downloadUrl and the pos handled by
                        // startOrDownloadFirmware. A null or empty list skips its slot, so result
                        // is not updated for it.
                        for (int i = 0; i < 7; i++) {
                            if (i == 0) { //设备
                                if (list.T != null && list.T.size() != 0) {
                                    int pos = getUpdateIndex(list.T, 0);
                                    // The index from getUpdateIndex goes through a DevelopUtil
                                    // hook before use, so the entry taken is whatever that hook
                                    // returns; slot 6 has no such hook.
                                    pos = DevelopUtil.updateTouchLastNum(pos);
                                    versionNew = list.T.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 1) { //UI
                                if (list.R != null && list.R.size() != 0) {
                                    int pos = getUpdateIndex(list.R, 1);
                                    pos = DevelopUtil.updatePictureLastNum(pos);
                                    versionNew = list.R.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 2) { //公版
                                if (list.A != null && list.A.size() != 0) {
                                    int pos = getUpdateIndex(list.A, 2);
                                    pos = DevelopUtil.updateApolloLastNum(pos);
                                    versionNew = list.A.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 3) { //天王
                                if (list.N != null && list.N.size() != 0) {
                                    int pos = getUpdateIndex(list.N, 3);
                                    pos = DevelopUtil.updateNordicLastNum(pos);
                                    versionNew = list.N.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 4) { //心率
                                if (list.H != null && list.H.size() != 0) {
                                    int pos = getUpdateIndex(list.H, 4);
                                    pos = DevelopUtil.updateHeartRateLastNum(pos);
                                    versionNew = list.H.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 5) { //FreeScale
                                if (list.K != null && list.K.size() != 0) {
                                    int pos = getUpdateIndex(list.K, 5);
                                    pos = DevelopUtil.updateFreeScaleLastNum(pos);
                                    versionNew = list.K.get(pos);
                                } else {
                                    continue;
                                }
                            } else if (i == 6) {//TE
                                if (list.TE != null && list.TE.size() != 0) {
                                    int pos = getUpdateIndex(list.TE, 6);
                                    versionNew = list.TE.get(pos);
                                } else {
                                    continue;
                                }
                            }
                            // Entries with version "0.0" never change the display string.
                            if (i == 2 && !versionNew.version.equals("0.0")) {//Apollo版本
                                curServerVersion = versionNew.version + " build" + versionNew.build;
                            } else if (i == 3 && !versionNew.version.equals("0.0")) {//Nordic版本
                                curServerVersion = versionNew.version;
                            } else if (i == 6 && !versionNew.version.equals("0.0")) {//TE版本
                                curServerVersion = versionNew.version + " build" + versionNew.build;
                            }
                            // Results -1 and -2 mean nothing to fetch for this slot. Any other
                            // value marks the check as having an update, and
                            // startOrDownloadFirmware counts 0 as pending without starting a
                            // download and a positive value as pending with a download.
                            result = CommonUtil.checkFirmwareDownload(PresenterAppContext.INSTANCE.getContext(), versionNew, serverOTAPathVersion, deviceOTAVersion, i);
                            LogUtil.i(TAG, "result: " + result);
                            if (result != -1 && result != -2) {//有升级的固件
                                isShowFlag = 1;
                            }
                            startOrDownloadFirmware(result, i, versionNew);
                        }
                        // Reports no new version when no slot was flagged; the timeout itself is
                        // cancelled in the branch below.
                        if (isShowFlag == 0) {
                            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                            if (monVersionCheckListener != null) {
                                monVersionCheckListener.onSuccess(OnVersionCheckListener.TYPE_NOT_NEW_VERSION);
                            }
                        }
                        LogUtil.i(TAG, "startDownloadNum: " + startDownloadNum + ",downloadUrl: " + Arrays.toString(downloadUrl));
                        // With pending slots nothing more happens here; completion is reported
                        // from the DOWNLOAD_FIRMWARE callbacks.
                        if (startDownloadNum > 0) {
                            //有需要升级的固件，开始下载
                        } else { //无需下载，但更新手环大的版本号为最新版本
                            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION));
                            // Only when the last slot checked returned -2 is the device version
                            // uploaded, and the timeout is not cancelled on that path.
                            if (result == -2) { //上传设备版本
                                pvServerCall.uploadDeviceVersion(pvServerCallback);
                            } else {
                                // 不需要任何升级，移除超时消息
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(requestTimeOutRunnable);
                                }
                            }
                        }
                    }
                    break;
                // Each slot whose recorded file now exists is counted once and blanked, so a later
                // callback does not count it again. For example, with slots 2 and 3 pending, a
                // first callback finding only slot 2's file takes the counter from 2 to 1, and the
                // next one finding slot 3's file takes it to 0.
                case DOWNLOAD_FIRMWARE:
                    if (serverOTAPathVersion == null || deviceOTAVersion == null) {
                        LogUtil.i(TAG, "serverOTAPathVersion 为 null，apk出错，请检查");
                        if (mHandler != null) {
                            mHandler.removeCallbacks(requestTimeOutRunnable);
                        }
                        if (monVersionCheckListener != null) {
                            monVersionCheckListener.onFail(-1);
                        }
                        return;
                    }
                    for (int i = 0; i < 7; i++) {
                        if (TextUtils.isEmpty(downloadUrl[i]) || !new File(downloadUrl[i]).exists()) {
                            continue;
                        }
                        // Zip files are unpacked through OtaUtil.unZip before the slot is counted
                        // as done.
                        if (downloadUrl[i].endsWith("zip")) {
                            OtaUtil.unZip(downloadUrl[i]);
                            Log.e("TAG-startDownloadNum", "解压application包");
                        }
                        LogUtil.i(TAG, "filePath: " + downloadUrl[i]);
                        startDownloadNum--;
                        Log.e("TAG-startDownloadNum", "下载回调自减");
                        downloadUrl[i] = "";
                    }
                    // Only the callback that brings the counter to zero enables OTA through the
                    // static isCanOTANow flag, posts MSG_TYPE_NEW_VERSION with the display version
                    // and paths, cancels the timeout and reports TYPE_HAS_NEW_VERSION.
                    if (startDownloadNum == 0) {// 全部下载完成，通知界面有新版本
                        LogUtil.i(TAG, "下载固件成功: 全部下载完成了...");
                        UIModuleCallBackInfo.isCanOTANow = true;
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION, curServerVersion, serverOTAPathVersion));
                        if (mHandler != null) {
                            mHandler.removeCallbacks(requestTimeOutRunnable);
                        }
                        if (monVersionCheckListener != null) {
                            monVersionCheckListener.onSuccess(OnVersionCheckListener.TYPE_HAS_NEW_VERSION);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(RequestType type) {

        }

        @Override
        public void onFail(RequestType type, String errorNatureInfo) {

        }

        @Override
        public void onSuccess(Object mode, RequestType type) {

        }

        // Only a failed download is handled, by cancelling the timeout and reporting
        // TYPE_FAIL_DOWNLOAD_FIRMWARE; other failures, including a failed firmware list request,
        // leave the timeout to report.
        @Override
        public void onFail(RequestType type, int errorType, String errorNatureInfo) {
            switch (type) {
                case DOWNLOAD_FIRMWARE:
                    if (mHandler != null) {
                        mHandler.removeCallbacks(requestTimeOutRunnable);
                    }
                    if (monVersionCheckListener != null) {
                        monVersionCheckListener.onFail(OnVersionCheckListener.TYPE_FAIL_DOWNLOAD_FIRMWARE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the device version replies requested by checkInit, or by the fallback in onFail.
     */
    PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int len, int dataType, String mac, BluetoothCommandType commandType) {
            // Both command types are handled alike; the version string is read back from pvspCall
            // rather than from the objects argument.
            if (commandType == BluetoothCommandType.GET_DEVICE_VERSION || commandType == BluetoothCommandType.GET_DEVICE_VERSION_EX) {
                LogUtil.w(TAG, "OTA：获取设备版本成功,updateType:" + updateType + " 设备版本:" + pvspCall.getDeviceVersion());
                // With an empty updateType or an empty stored version nothing is sent and the
                // armed timeout stays the only outcome.
                if (!TextUtils.isEmpty(updateType) && !TextUtils.isEmpty(pvspCall.getDeviceVersion())) {
                    if (ChannelManager.getInstance().isEliteL38I()) {
                        deviceOTAVersion = new OTAPathVersion();
                        deviceOTAVersion.nordicVersion = CommonUtil.getL38INordicVersions(pvspCall.getDeviceVersion());
                    } else if (ChannelManager.getInstance().isEliteOldL42A()) {
                        deviceOTAVersion = new OTAPathVersion();
                        deviceOTAVersion.nordicVersion = CommonUtil.getL42ANordicVersions(pvspCall.getDeviceVersion());
                        deviceOTAVersion.freeScaleVersion = CommonUtil.getL42AFreeScaleVersion(pvspCall.getDeviceVersion());
                    } else {
                        // Other device families use the generic parser, then a DevelopUtil hook
                        // that may replace the parsed result.
                        deviceOTAVersion = OtaUtil.parseDeviceVersion(pvspCall.getDeviceVersion());
                        deviceOTAVersion = DevelopUtil.updateLastVersion(deviceOTAVersion);
                    }
                    LogUtil.i(TAG, "OTA：准备获取网络固件版本--90--deviceOTAVersion: " + deviceOTAVersion.toString());
                    // Cleared on each check so a value from an earlier check cannot be shown.
                    curServerVersion = "";
                    // Without network no server request is made, so the timeout reports the
                    // failure.
                    if (CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) { //获取服务器的固件信息
                        pvServerCall.getFirmwareVersionNew(pvServerCallback, deviceOTAVersion);
                    }
                }
            }
        }

        @Override
        public void onFail(String info, BluetoothCommandType commandType) {
            // A failed extended version request falls back to the plain request with this same
            // callback. Any other failure, including that plain request failing, cancels the
            // timeout and reports error 0.
            if (commandType == BluetoothCommandType.GET_DEVICE_VERSION_EX) {
                LogUtil.i(TAG, "OTA：获取设备版本失败...");
                pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
            } else {
                if (mHandler != null) {
                    mHandler.removeCallbacks(requestTimeOutRunnable);
                }
                if (monVersionCheckListener != null) {
                    monVersionCheckListener.onFail(0);
                }
            }

        }

        @Override
        public void onFail(String mainInfo, int errorType, BluetoothCommandType commandType) {

        }
    };

    /**
     * Posted 60 seconds after checkInit and cancelled on each finished path; when it does run it
     * only reports TYPE_FAIL_TIME_OUT and neither stops downloads nor resets the counter.
     */
    private Runnable requestTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (monVersionCheckListener != null) {
                monVersionCheckListener.onFail(OnVersionCheckListener.TYPE_FAIL_TIME_OUT);
            }
        }
    };

    /**
     * @param flag     是否下载   大于0下载  等于0更新手环大版本号
     * @param pos      当前服务器第N个分类
     * @param versionNew 当前服务器第N个分类下中具体版本
     * @return true 开始下载  false无需下载
     */
    private boolean startOrDownloadFirmware(int flag, final int pos, final FirmwareVersionNew versionNew) {
        // The slot number selects which local path of serverOTAPathVersion receives the file; slot
        // 1 uses only the first element of picturePathArray, and an unknown slot leaves the path
        // empty. The server loop ignores the returned boolean.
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
        final String downloadUrl = versionNew.downloadUrl;
        // A slot becomes pending only when flag is 0 or more and both the URL and the local path
        // are non-empty; for example flag 1 with a URL and a Nordic path counts one pending slot
        // and starts its download.
        if (flag >= 0 && !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(changeOTAPath)) {//需要升级的
            startDownloadNum++;
            Log.e("TAG-startDownloadNum", "需要下载的数量 = " + startDownloadNum);
            // Recording the path lets the DOWNLOAD_FIRMWARE callback find this slot's file.
            this.downloadUrl[pos] = changeOTAPath;
            if (flag > 0) { // 需要下载
                // The old file is deleted first because the download callback treats an existing
                // file as finished.
                new File(changeOTAPath).delete();
                pvServerCall.downloadByURL(downloadUrl, new File(changeOTAPath), pvServerCallback);
                LogUtil.i(TAG, "OTA：清空升级文件，并下载固件中...changeOTAPath: " + changeOTAPath + ",url: " + downloadUrl + ",pos: " + pos);
            }
            return true;
        } else {//不需要升级的
            // The display string is cleared when slot 1 or slot 3 has nothing to fetch.
            if (pos == 1 || pos == 3) {
                curServerVersion = "";
            }
            LogUtil.i(TAG, "OTA：检查版本完成：没有需要升级的...url: " + downloadUrl + ",result: " + flag + ",pos: " + pos + ",changeOTAPath: " + changeOTAPath);
            // The timeout is cancelled here only while no slot is pending yet; later slots in the
            // same loop can still become pending.
            if (mHandler != null && startDownloadNum == 0) {
                mHandler.removeCallbacks(requestTimeOutRunnable);
            }
        }
        return false;
    }

    /**
     * 检查当前需要升级的固件信息
     *
     * @param listener 检查结果回调
     */
    public void checkInit(OnVersionCheckListener listener) {
        // The timeout is armed before any request so that every path below either cancels it or
        // lets it report; the downloadUrl entries are not reset here.
        monVersionCheckListener = listener;
        addRequestTimeOutEvent();
        startDownloadNum = 0;
        CommonUtil.clearOTAFiles(PresenterAppContext.INSTANCE.getContext());
        LogUtil.i(TAG, "OTA：手动检查升级信息...");
        // Proceeds only with a known device type, a Bluetooth connection and a working network;
        // otherwise the timeout is cancelled and the listener gets error -1.
        if (!TextUtils.isEmpty(pvspCall.getDeviceType()) && pvBluetoothCall.isConnect() && CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {//已连接
            LogUtil.w(TAG, "OTA：设备已连上并网络可用，获取设备版本");
            // Two device families use the plain version request and two the extended one; for any
            // other family no request is sent.
            if (ChannelManager.getInstance().isEliteOldL42A() || ChannelManager.getInstance().isEliteL38I()) {//42A 38I
                LogUtil.w(TAG, "38I/42A获取设备版本号");
                pvBluetoothCall.getDeviceVersion(pvBluetoothCallback);
            } else if (ChannelManager.getInstance().isEliteNewL28T() || ChannelManager.getInstance().isEliteNewL42A()) {//新L28T 新42A
                LogUtil.w(TAG, "新L28T获取设备版本号");
                pvBluetoothCall.getDeviceVersionEx(pvBluetoothCallback);
            }
        } else {
            // 不满足 移除超时消息
            if (mHandler != null) {
                mHandler.removeCallbacks(requestTimeOutRunnable);
            }
            if (monVersionCheckListener != null) {
                monVersionCheckListener.onFail(-1);
            }
        }
    }

    /**
     * Must be set to a non-empty value before the device version reply, or the Bluetooth callback
     * drops it.
     */
    public void setUpdateType(String updateType) {
        LogUtil.i(TAG, "设置升级类型:" + updateType);
        this.updateType = updateType;
    }

    /**
     * 根据具体跟类型获取服务器的具体下标index
     *
     * @param list 根据不同固件类型传递不同分组 D，T，N，A ..
     * @param type 传递的类型
     * @return 服务器列表中需要升级的下标
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, int type) {
        // Maps the slot number to the matching field of deviceOTAVersion, so that field must be
        // set; slots 2 and 6 also compare builds against betaVersion, and an unknown type gives
        // index 0.
        if (type == 0) {
            return getUpdateIndex(list, deviceOTAVersion.touchPanelVersion);
        }
        if (type == 1) {
            return getUpdateIndex(list, deviceOTAVersion.pictureVersion);
        }
        if (type == 2) {
            return getUpdateIndex(list, deviceOTAVersion.apolloVersion, deviceOTAVersion.betaVersion);
        }
        if (type == 3) {
            return getUpdateIndex(list, deviceOTAVersion.nordicVersion);
        }
        if (type == 4) {
            return getUpdateIndex(list, deviceOTAVersion.heartRateVersion);
        }
        if (type == 5) {
            return getUpdateIndex(list, deviceOTAVersion.freeScaleVersion);
        }
        if (type == 6) {
            return getUpdateIndex(list, deviceOTAVersion.teVersion, deviceOTAVersion.betaVersion);
        }
        return 0;
    }

    /**
     * 根据版本号
     *
     * @param list 服务器版本列表
     * @return 第一个高于本地版本的下标，没有则返回最后一个
     */
    public int getUpdateIndex(List<FirmwareVersionNew> list, float local) {
        // Returns the first entry whose parsed version is strictly above local, else the last
        // index. For local 1.5, versions "1.2", "1.6", "1.8" give 1, while "1.2", "1.4" give 1 as
        // the last entry. Unparseable versions are skipped but still advance the index, and an
        // empty list gives -1, which is why callers check for empty lists first.
        int index = 0;
        float serverNum;

        for (FirmwareVersionNew fvn : list) {
            try {
                serverNum = Float.parseFloat(fvn.version);
                if (serverNum > local) {
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        return list.size() - 1;
    }

    public int getUpdateIndex(List<FirmwareVersionNew> list, float local, float betaVersion) {
        // Same search, but an entry must also have byforce equal to 1 and, at an equal version, a
        // build above the scaled beta value; without a match the last index is returned.
        int index = 0;
        float che, build;
        float bet;


        for (FirmwareVersionNew fvn : list) {
            try {
                che = Float.parseFloat(fvn.version);
                build = Float.parseFloat(fvn.build);
                bet = betaVersion;
                // The beta value is scaled by the length of its text: 1.5 prints as "1.5" (length
                // 3) and becomes 15, while 1.25 prints as "1.25" and becomes 125. With local 2.0
                // and beta 1.5, an entry "2.0" with build "16" and byforce 1 is chosen.
                bet *= (String.valueOf(betaVersion).length() > 3) ? 100 : 10;
                if ((che > local || (che == local && build > bet)) && fvn.byforce == 1) {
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
     * Runs the timeout on the main looper; removing before posting keeps a single pending timeout
     * and restarts the 60-second window on each checkInit.
     */
    private void addRequestTimeOutEvent() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(requestTimeOutRunnable);
        mHandler.postDelayed(requestTimeOutRunnable, 60 * 1000);
    }

    /**
     * 版本检查结果回调
     */
    public interface OnVersionCheckListener {
        /**
         * 没有新版本
         */
        int TYPE_NOT_NEW_VERSION = 0;

        /**
         * 有新版本且已下载完成
         */
        int TYPE_HAS_NEW_VERSION = 1;

        /**
         * 新版本下载失败
         */
        int TYPE_FAIL_DOWNLOAD_FIRMWARE = 2;

        /**
         * 检查超时
         */
        int TYPE_FAIL_TIME_OUT = 3;

        /**
         * 版本检查完成后回调
         *
         * @param type 升级状态，00无最新版，01有最新版
         */
        void onSuccess(int type);

        /**
         * 版本检查失败后回调
         *
         * @param errorType 错误类型
         */
        void onFail(int errorType);
    }
}
