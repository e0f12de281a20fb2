/*
 * Checks the firmware versions of a connected device against the versions a server advertises,
 * downloads the update archive, and turns the extracted binaries into a queue of commands sent one
 * at a time through DFUUpdateService. checkVersion asks the device for its versions over
 * Bluetooth, and onSuccess stores them in shared preferences and PublicData. If any stored server
 * version differs, onSuccess runs CheckNewFirmWare, which fetches the check URL and hands the
 * reply to parseRespondBodyL38 or parseRespondBodyL42 depending on the bound device name; a newer
 * version leads to gotoDownloadZip. After the handler is told the archive is ready, readyDate
 * unzips it and builds the queue, startUpgrade sends the head, and parseRevDatas advances the
 * queue for each device reply. State is shared through the singleton and the static fields of
 * PublicData and GlobalVar, so the context and handler must be set before the download steps run.
 */
package cn.selnorex.pedometer.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import apps.utils.AppConfig;
import apps.utils.ConfigHelper;
import apps.utils.HttpUtil;
import apps.utils.NumberUtils;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.bean.UpdateState;
import cn.selnorex.pedometer.interfaces.IAboutUpgrade;
import cn.selnorex.pedometer.model.UpgradeInfo;
import cn.selnorex.pedometer.protocol.AboutSetting.DeviceVersion;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DFUUpdateService;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The class annotation goes with the JSONObjectInstrumentation and URLConnectionInstrumentation
 * calls below, which wrap JSON parsing and connection opening.
 */
@Instrumented
public class UpdateUtils implements IResultCallback {

    /**
     * Created eagerly and returned by getInstance, so the context, handler and order queue set
     * through it are shared by every caller that goes through getInstance.
     */
    public static UpdateUtils updateUtils = new UpdateUtils();
    private String updateUrl;
    /**
     * Used for the files directory, preferences, toasts and UI-thread posts, and as the
     * IAboutUpgrade progress listener; gotoDownloadZip, readyDate and readFile dereference it, so
     * it must be set before they run.
     */
    private Activity mContext = null;
    /**
     * gotoDownloadZip does nothing while this is null; it receives the empty message 2222 once the
     * archive is on disk.
     */
    private Handler mHandler;
    private final int UPDATESUCCESS = 5555;
    /**
     * Return codes of parseRevDatas: finished, still in progress, or an unexpected reply or empty
     * queue.
     */
    public final static int UPDATE_SUCCESS = 0;
    public final static int UPDATE_ING = 1;
    public final static int UPDATE_FAILD = 2;

    //--------------------------------------------------------
    private byte[] binContents = null;// bin档内容
    /**
     * Either the raw contents of a .dat file, or a 14-byte block built by readFile with a CRC16 of
     * the payload in its last two bytes.
     */
    private byte[] crcCheck = null;// crc档内容
    /**
     * 12 bytes long, with the payload length little-endian in bytes 8 to 11 and the first eight
     * left at zero.
     */
    private byte[] binLength = null;// bin档第二次内容
    /**
     * 8 bytes: the payload length little-endian, then the first four bytes of the file as read
     * from disk, before any header is cut off.
     */
    private byte[] binTotalLength = null;// bin档第一次内容
    private byte[] binLengths = null;// bin档长度
    private byte[] resMapLengths = null;// 资源文件档长度
    private int fileLens = 0;// 升级档所有档案大小
    /**
     * Only ever dismissed in this class, on the download's failure paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by startUpgrade; sendDatasToDevice writes each queued command through it.
     */
    private DFUUpdateService dfuUpdateService;
    //--------------------------------------------------------
    LinkedList<OrderInfo> sendOrders = new LinkedList<>();// 即将要传输的数据队列
    private final byte SEND_PACKAGE_COUNT = 10;// 单次最多发送的包数
    /**
     * Keeps the server's remindFlag value, while PublicData.remindFlag is set to "1" whatever the
     * server sent.
     */
    private String remindFlag = "0";
    /**
     * Download thread. Every exit of GetNordicZip that catches or returns sets it back to null, so
     * a later gotoDownloadZip builds a fresh Thread; a Thread object cannot be started twice.
     */
    Thread getZip = null;
    /**
     * An empty value makes CheckNewFirmWare return before any request is made.
     */
    private String checkUrl = "";

    public UpdateUtils() {
    }

    public static UpdateUtils getInstance() {
        return updateUtils;
    }

    /**
     * 设置Activity上下文..
     *
     * @param mContext
     */
    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置handler..
     *
     * @param mHandler
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 检测新版本...
     */
    public void checkVersion(String checkUrl) {
        // Stored before the request so that the check started from onSuccess uses this URL.
        this.checkUrl = checkUrl;
        // Passing this as the callback routes the device's answer to onSuccess or onFaild.
        Leaf leaf = new DeviceVersion(this, 1, 1);
        BluetoothUtil.getInstance().send(leaf);
    }

    @Override
    public void onSuccess(Leaf leaf) {
        // Only command code 3 carries the version data; other codes skip straight to continueSend.
        if (leaf.getCommandCode() == 3) {
            Logger.i("CrashHandler", "获取版本信息成功:");
            Logger.i("CrashHandler", "DeviceVersion" + GlobalVar.softVersion);
            // Each component version the Bluetooth layer put into GlobalVar is saved under its own
            // key in the "setting" preferences.
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "FONT_VERSION", GlobalVar.fontVersion);
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "ALL_VERSION", GlobalVar.allVersion);
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "HEART_VERSION", GlobalVar.heartVersion);
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "SOFT_VERSION", GlobalVar.nodicVersion);
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "TOUCH_VERSION", GlobalVar.touchVersion);
            ConfigHelper.setSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", "KL17_VERSION", GlobalVar.kl17Version);

            // Mirrored into PublicData, where both the comparison below and the numeric checks in
            // the parsers read the device versions.
            PublicData.softVersion = GlobalVar.nodicVersion;
            PublicData.resMapVersion = GlobalVar.fontVersion;
            PublicData.heartrateVersion = GlobalVar.heartVersion;
            PublicData.touchVersion = GlobalVar.touchVersion;
            PublicData.kl17Version = GlobalVar.kl17Version;
            Logger.i("CrashHandler", "DeviceVersion" + PublicData.softVersion);
            Logger.i("CrashHandler", "DeviceVersion" + PublicData.resMapVersion);
            Logger.i("CrashHandler", "DeviceVersion" + PublicData.heartrateVersion);
            Logger.i("CrashHandler", "DeviceVersion" + PublicData.touchVersion);
            Logger.i("CrashHandler", "DeviceVersion" + PublicData.kl17Version);

            // Plain string equality, so "1.0" and "1.00" count as different here; the parsers
            // later compare numerically and decide whether anything is actually newer.
            if (!PublicData.serverNordicVersion.equals(PublicData.softVersion) ||
                    !PublicData.serverResMapVersion.equals(PublicData.resMapVersion) ||
                    !PublicData.serverHeartrateVersion.equals(PublicData.heartrateVersion) ||
                    !PublicData.serverKl17Version.equals(PublicData.kl17Version) ||
                    !PublicData.serverTouchVersion.equals(PublicData.touchVersion)
            ) {//比较服务器版本?=我们读取的版本
                // A new thread is started on each mismatch, because CheckNewFirmWare makes a
                // network call.
                new Thread(CheckNewFirmWare).start();
            }
        }
        // Called for every successful command, not only version replies, so the Bluetooth send
        // queue moves on to its next entry.
        BluetoothUtil.getInstance().continueSend();
    }

    /**
     * Nothing is retried or continued here when the version request fails.
     */
    @Override
    public void onFaild(Leaf leaf) {

    }

    /**
     * 检测新版本的线程...
     */
    public void openCheckNewFirmWare(String checkUrl) {
        // Unlike checkVersion, this skips the device query and compares against whatever device
        // versions PublicData already holds.
        this.checkUrl = checkUrl;
        Thread thread = new Thread(CheckNewFirmWare);
        thread.start();
    }

    Runnable CheckNewFirmWare = new Runnable() {
        @Override
        public void run() {
            Logger.d("CrashHandler", "---CheckNewFireWareL42---");
            // TextUtils.isEmpty also treats null as empty, so neither an unset nor a cleared URL
            // reaches the request.
            if (TextUtils.isEmpty(checkUrl)){
                return;
            }
            Logger.d("CrashHandler", "" + checkUrl);
            new HttpUtil(GlobalApplication.Companion.getApplication().getApplicationContext());
            // An asynchronous GET; onError does nothing, so a network failure ends the check
            // silently.
            OkHttpUtils.INSTANCE.getAsyncWithoutParms(checkUrl, new OkHttpUtils.ResultCallBack<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Logger.d("CrashHandler", "" + response);
                    // The bound device name picks the reply format: an empty name goes to
                    // parseRespondBodyL38 with three component versions, "VIBE" goes to
                    // parseRespondBodyL42 with five, and any other name parses nothing.
                    String devicename = (String) ConfigHelper.getSharePref(mContext, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
                    Logger.d("CrashHandler", "" + devicename);
                    if (devicename.equals("")) {
                        parseRespondBodyL38(response);
                    } else if (devicename.equals("VIBE")) {
                        parseRespondBodyL42(response);
                    }

                }
            }, "CheckNewFirmWare");
        }
    };

    /**
     * Handles the five-component reply. It stores the update URL and the server versions in
     * PublicData, compares each one numerically with the device version, sets the matching
     * UpVersion flag, and starts the archive download if any flag is set.
     */
    private void parseRespondBodyL42(String jsonData) {
        try {
            // A cheap text check before parsing; if any of the three keys is missing, the method
            // does nothing and leaves PublicData unchanged.
            if (jsonData.indexOf("\"result\"") != -1 && jsonData.indexOf("\"message\"") != -1 && jsonData.indexOf("\"data\"") != -1) {
                JSONObject reslutJSONObject = JSONObjectInstrumentation.init(jsonData);
                String reslut = reslutJSONObject.getString("result");
                Logger.e("CrashHandler", "11111111111111>>result:" + reslut);
                // Only a result of "0" goes on; any other value is logged and ignored.
                if ("0".equals(reslut)) {
                    JSONObject datasJSONObj = reslutJSONObject.getJSONObject("data");
                    String allVersion = datasJSONObj.getString("version");
                    updateUrl = datasJSONObj.getString("updateurl");
                    remindFlag = datasJSONObj.getString("remindFlag");

                    PublicData.updateUrl = updateUrl;
                    PublicData.remindFlag = "1";

                    Logger.i("CrashHandler", "data" + datasJSONObj);
                    Logger.i("CrashHandler", "server_newver" + allVersion);
                    GlobalVar.allVersion = allVersion;
                    int index1 = allVersion.trim().indexOf("");
                    int index2 = allVersion.trim().indexOf("");
                    int index3 = allVersion.trim().indexOf("");
                    int index4 = allVersion.trim().indexOf("");
                    int index5 = allVersion.trim().indexOf("");

                    // The trimmed version string is cut at the located positions into five parts,
                    // in the order nordic, kl17, resource, touch panel and heart rate; a bad
                    // position throws, and the outer catch only logs it.
                    String server_nodic_newver = allVersion.trim().substring(index1 + 1, index5);
                    String server_kl17_newver = allVersion.trim().substring(index5 + 1, index2);
                    String server_res_newver = allVersion.trim().substring(index2 + 1, index4);
                    String server_touchpanel_newver = allVersion.trim().substring(index4 + 1, index3);
                    String server_hearts_newver = allVersion.trim().substring(index3 + 1, allVersion.trim().length());

                    Logger.i("CrashHandler", "" + server_nodic_newver);
                    Logger.i("CrashHandler", "" + server_res_newver);
                    Logger.i("CrashHandler", "" + server_hearts_newver);
                    Logger.i("CrashHandler", "" + server_kl17_newver);
                    Logger.i("CrashHandler", "" + server_touchpanel_newver);

                    // Stored so the next onSuccess can spot a mismatch against the device's
                    // versions.
                    PublicData.serverNordicVersion = server_nodic_newver;
                    PublicData.serverHeartrateVersion = server_hearts_newver;
                    PublicData.serverResMapVersion = server_res_newver;
                    PublicData.serverKl17Version = server_kl17_newver;
                    PublicData.serverTouchVersion = server_touchpanel_newver;
                    if (PublicData.softVersion != "" && PublicData.resMapVersion != "" && PublicData.kl17Version != ""
                            && PublicData.touchVersion != "") {

                        Logger.i("CrashHandler", "" + server_hearts_newver);
                        // Versions are compared as floats, so "1.10" parses as 1.1 and is older
                        // than "1.9": 1.1 minus 1.9 is negative and no update is flagged. A string
                        // that is not a number throws NumberFormatException, which the outer catch
                        // logs, and no flag is changed.
                        float localNodicVersion = Float.parseFloat(PublicData.softVersion);
                        float localResVersion = Float.parseFloat(PublicData.resMapVersion);
                        float localHeartrateVersion = Float.parseFloat(PublicData.heartrateVersion);
                        float localKl17Version = Float.parseFloat(PublicData.kl17Version);
                        float localTouchVersion = Float.parseFloat(PublicData.touchVersion);

                        float serverNodicVersion = Float.parseFloat(PublicData.serverNordicVersion);
                        float serverResVersion = Float.parseFloat(PublicData.serverResMapVersion);
                        float serverHeartrateVersion = Float.parseFloat(PublicData.serverHeartrateVersion);
                        float serverKl17Version = Float.parseFloat(PublicData.serverKl17Version);
                        float serverTouchVersion = Float.parseFloat(PublicData.serverTouchVersion);


                        // A flag is true only when the server value is strictly greater; equal
                        // versions give 0 and leave the flag false.
                        PublicData.nordicUpVersion = serverNodicVersion - localNodicVersion <= 0 ? false : true;
                        PublicData.resMapUpVersion = serverResVersion - localResVersion <= 0 ? false : true;
                        PublicData.heartrateUpVersion = serverHeartrateVersion - localHeartrateVersion <= 0 ? false : true;


                        PublicData.kl17UpVersion = serverKl17Version - localKl17Version <= 0 ? false : true;
                        PublicData.touchUpVersion = serverTouchVersion - localTouchVersion <= 0 ? false : true;


                        Logger.i("CrashHandler", "serverNordicVersion" + serverNodicVersion + "," + localNodicVersion);
                        Logger.i("CrashHandler", "serverResMapVersion" + serverResVersion + "," + localResVersion);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverHeartrateVersion + "," + localHeartrateVersion);

                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverTouchVersion + "," + localTouchVersion);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverKl17Version + "," + localKl17Version);

                        // Any single newer component is enough to fetch the whole archive;
                        // readyDate later picks out only the flagged parts.
                        if (PublicData.nordicUpVersion || PublicData.resMapUpVersion
                                || PublicData.kl17UpVersion || PublicData.touchUpVersion
                                || PublicData.heartrateUpVersion) {
                            Logger.i("CrashHandler", "" + server_hearts_newver);

                            AppConfig.setServerNordicVersion(server_nodic_newver);
                            gotoDownloadZip();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every parse or conversion failure ends here with only a log line; server versions
            // stored before the failure stay in PublicData.
            Logger.e("", "" + e.getMessage());
        }

    }

    /**
     * Same flow as parseRespondBodyL42, but for three components: nordic, resource and heart rate.
     * kl17UpVersion and touchUpVersion are not written here, so they keep whatever values they
     * had, and readyDate still reads them.
     */
    private void parseRespondBodyL38(String jsonData) {
        Logger.d("CrashHandler", "" + jsonData);
        try {
            if (jsonData.indexOf("\"result\"") != -1 && jsonData.indexOf("\"message\"") != -1 && jsonData.indexOf("\"data\"") != -1) {
                JSONObject reslutJSONObject = JSONObjectInstrumentation.init(jsonData);
                String reslut = reslutJSONObject.getString("result");
                Logger.e("CrashHandler", "11111111111111>>result:" + reslut);
                if ("0".equals(reslut)) {
                    JSONObject datasJSONObj = reslutJSONObject.getJSONObject("data");
                    //服务器返回的版本
                    String allVersion = datasJSONObj.getString("version");
                    //服务器返回的url路径
                    updateUrl = datasJSONObj.getString("updateurl");
                    // 服务器返回升级信息提示
                    remindFlag = datasJSONObj.getString("remindFlag");

                    PublicData.updateUrl = updateUrl;
                    PublicData.remindFlag = "1";
                    Logger.i("CrashHandler", "data" + datasJSONObj);
                    Logger.i("CrashHandler", "server_newver" + allVersion);
                    Logger.i("CrashHandler", "updateUrl" + updateUrl);

                    GlobalVar.allVersion = allVersion;
                    int index1 = allVersion.trim().indexOf("");
                    int index2 = allVersion.trim().indexOf("");
                    int index3 = allVersion.trim().indexOf("");

                    // The trimmed version string is cut at the located positions into nordic,
                    // resource and heart-rate parts; a bad position throws and the outer catch
                    // logs it.
                    String server_nodic_newver = allVersion.trim().substring(index1 + 1, index2);
                    String server_res_newver = allVersion.trim().substring(index2 + 1, index3);
                    String server_hearts_newver = allVersion.trim().substring(index3 + 1, allVersion.trim().length());

                    Logger.i("CrashHandler", "" + server_nodic_newver);
                    Logger.i("CrashHandler", "" + server_res_newver);
                    Logger.i("CrashHandler", "" + server_hearts_newver);

                    PublicData.serverNordicVersion = server_nodic_newver;
                    PublicData.serverHeartrateVersion = server_hearts_newver;
                    PublicData.serverResMapVersion = server_res_newver;

                    if (PublicData.softVersion != "" && PublicData.resMapVersion != "" && PublicData.heartrateVersion != "") {
                        Logger.i("CrashHandler", "" + server_hearts_newver);
                        float localNodicVersion = Float.parseFloat(PublicData.softVersion);
                        float localResVersion = Float.parseFloat(PublicData.resMapVersion);
                        float localHeartrateVersion = Float.parseFloat(PublicData.heartrateVersion);

                        float serverNodicVersion = Float.parseFloat(PublicData.serverNordicVersion);
                        float serverResVersion = Float.parseFloat(PublicData.serverResMapVersion);
                        float serverHeartrateVersion = Float.parseFloat(PublicData.serverHeartrateVersion);

                        // Same strictly-greater rule as in parseRespondBodyL42: a server version
                        // equal to the device version does not flag an update.
                        PublicData.nordicUpVersion = serverNodicVersion - localNodicVersion <= 0 ? false : true;
                        PublicData.resMapUpVersion = serverResVersion - localResVersion <= 0 ? false : true;
                        PublicData.heartrateUpVersion = serverHeartrateVersion - localHeartrateVersion <= 0 ? false : true;

                        Logger.i("CrashHandler", "serverNordicVersion" + serverNodicVersion + "," + localNodicVersion);
                        Logger.i("CrashHandler", "serverResMapVersion" + serverResVersion + "," + localResVersion);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverHeartrateVersion + "," + localHeartrateVersion);

                        if (PublicData.nordicUpVersion || PublicData.resMapUpVersion || PublicData.heartrateUpVersion) {
                            Logger.i("CrashHandler", "" + server_hearts_newver);

                            AppConfig.setServerNordicVersion(server_nodic_newver);
                            // 请求下载zip包..
                            gotoDownloadZip();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("", "" + e.getMessage());
        }

    }

    /**
     * 下载nordic的zip内容,进行升级。。
     */
    public void gotoDownloadZip() {
        // Requires mHandler and also mContext, which is dereferenced below. The file name is the
        // text after the last '/', so "a/b/pack.zip" gives "pack.zip"; a URL with no '/' gives
        // lastIndexOf -1, plus 1 is 0, and the whole URL is used as the name.
        if (mHandler != null) {
            PublicData.nordicZipName = PublicData.updateUrl.substring(PublicData.updateUrl.lastIndexOf("/") + 1);
            File file = new File(mContext.getApplicationContext().getFilesDir(), PublicData.nordicZipName);
            // A file with that name is reused without checking its contents, and the handler is
            // told straight away that the archive is ready.
            if (file.exists()) {
                Logger.i("CrashHandler", "");
                PublicData.isDownloadZip = true;
                mHandler.sendEmptyMessage(2222);
            } else {
                Logger.i("CrashHandler", "");

                if (getZip == null) {
                    getZip = new Thread(GetNordicZip);
                }
                Logger.i("CrashHandler", "" + getZip.isAlive());
                // The isAlive check stops a second start while a download is still running.
                if (!getZip.isAlive()) {
                    Logger.i("CrashHandler", "");
                    getZip.start();
                }
            }
        }
    }

    /**
     * 解压zip包..解析版本..等
     *
     * @return
     */
    public boolean readyDate() {
        // Builds the upgrade queue from the downloaded archive. It unzips the archive, reads the
        // binary of each flagged component, and passes what it read to proOrders, in the fixed
        // order nordic, resource, heart rate, kl17, touch panel. It returns whether anything was
        // queued.
        Logger.i("", "readyDate" + PublicData.nordicZipName);
        boolean isBreak = false;
        ArrayList<UpgradeInfo> list = new ArrayList<UpgradeInfo>();
        // readFile looks for extracted names in getFilesDir, so the archive's entries are expected
        // to land there.
        NumberUtils.unZip(mContext, mContext.getFilesDir() + "/" + PublicData.nordicZipName);

        // The nordic part comes as a nested application.zip holding a .bin and a .dat; the .dat
        // provides its CRC block instead of a computed one.
        if (PublicData.nordicUpVersion) {//如果nordic需要更新,则解压application.zip文件,进行相关的bin和Dat的读取..
            NumberUtils.unZip(mContext, mContext.getFilesDir() + "/" + "application.zip");

            // The fields are copied into an UpgradeInfo right after each readFile call, because
            // the next call resets them.
            if (readFile("application.bin", "application.dat")) {
                Logger.i("", "nordicUpVersion");
                isBreak = true;
                // Each component gets its own order code (4, 64, 32, 8, 16), which baseOrders
                // sends in its opening command; proOrders also treats code 64 specially.
                list.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents,
                        (byte) 4));
            }
        }

        // Short-circuit evaluation means readFile runs only for flagged components; a flagged
        // component whose file is missing is left out without any error.
        if (PublicData.resMapUpVersion && readFile("Picture.bin", null)) {
            Logger.i("", "resMapUpVersion");
            isBreak = true;
            list.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents,
                    (byte) 64));
        }

        if (PublicData.heartrateUpVersion && readFile("Heartrate.bin", null)) {
            Logger.i("", "heartrateUpVersion");
            isBreak = true;
            list.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents,
                    (byte) 32));
        }

        if (PublicData.kl17UpVersion && readFile("kl17.bin", null)) {
            Logger.i("", "kl17UpVersion");
            isBreak = true;
            list.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents,
                    (byte) 8));
        }
        if (PublicData.touchUpVersion && readFile("TouchPanel.bin", null)) {
            Logger.i("", "touchUpVersion");
            isBreak = true;
            list.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents,
                    (byte) 16));
        }
        // Only builds the queue when at least one component was read; otherwise the previous queue
        // and max are left as they were.
        if (isBreak) proOrders(list);
        return isBreak;
    }

    /**
     * 获取升级总共需要多少次
     *
     * @return
     */
    public int getMax() {
        // Stays -1 until proOrders has run; after that it is the total number of queued commands,
        // used as the progress maximum.
        return max;
    }

    private int max = -1;// 升级总指令数

    /**
     * 开始升级...
     *
     * @param parent
     * @param mService
     * @return 是否成功开始升级
     */
    public boolean startUpgrade(Activity parent, DFUUpdateService mService) {
        // Returns false with nothing sent when either argument is null; the queue must already
        // have been built by readyDate or proOrders.
        if (parent == null || mService == null)
            return false;
        this.mContext = parent;
        this.dfuUpdateService = mService;
        // Sends only the first command; each later one is sent from parseRevDatas once the device
        // acknowledges the previous one.
        sendDatasToDevice();
        return true;
    }

    /**
     * 升级的时候,开始发送数据..
     */
    private void sendDatasToDevice() {
        // An empty queue sends nothing. Calling this again without removing the head resends the
        // same command.
        if (sendOrders.size() > 0) {
            //发送第一个指令数据....
            byte[] content = sendOrders.getFirst().content;
            dfuUpdateService.sendDataToPedometer(content, sendOrders.getFirst().is1531Flag);
            if (mContext instanceof IAboutUpgrade) {
                // Progress is commands finished out of the total: with max 20 and 15 still queued
                // (including the one just sent), 5 is reported.
                if (max > 0) {//max记录的是总共需要发送指令数,所以除去当前正在发送的数据,就可以计算已经发送的数据..
                    ((IAboutUpgrade) mContext).curUpgradeProgress(max, max - sendOrders.size());
                }
            }
        }
    }

    /**
     * 读取升级档...
     *
     * @param binName （xxx.bin档名）
     * @param crcName （xxx.dat档名）
     * @return 是否成功读取
     */
    private boolean readFile(String binName, String crcName) {
        // Loads one upgrade binary and fills binContents, binLength, binTotalLength and crcCheck
        // from it. It returns true only when the payload, the length block and the CRC block are
        // all present.
        Logger.i("CrashHandler", "读取文件中,请稍等...!");
        Logger.e("CrashHandler", "binName=" + binName + "" + crcName);
        // Cleared first so that a missing file leaves them null and the method returns false,
        // instead of reusing the previous component's data.
        binContents = null;
        crcCheck = null;
        binLength = null;
        binTotalLength = null;

        File binFile = new File(mContext.getFilesDir(), binName);
        if (binFile.exists()) {
            try {
                FileInputStream binInput = null;
                // The whole file is read into an array sized to the file's length.
                binContents = new byte[(int) binFile.length()];
                binInput = new FileInputStream(binFile);
                binInput.read(binContents);
                binInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int fileLen = (int) binFile.length();
            Logger.i("CrashHandler", "fileLen=" + fileLen);

            // Keeps the unstripped array, whose first four bytes are copied into binTotalLength
            // below.
            byte[] bs = binContents;

            // Depending on the file name, a header of four or five leading bytes is cut off
            // binContents and fileLen is reduced to match, so the length blocks and the CRC cover
            // only the remaining payload.
            if (binName.toLowerCase().contains("") || binName.toLowerCase().contains("")
                    || binName.toLowerCase().contains("") || binName.toLowerCase().contains("picture")) {
                // picture.bin
                binContents = Arrays.copyOfRange(binContents, 4, binContents.length);
                fileLen -= 4;
            } else if (binName.toLowerCase().contains("") || binName.toLowerCase().contains("touchpanel") || binName.toLowerCase().contains("heartrate")) {
                // kl17.bin
                binContents = Arrays.copyOfRange(binContents, 5, binContents.length);
                fileLen -= 5;
            }

            // The length is written little-endian: 70000 is 0x00011170, so bytes 8 to 11 become
            // 0x70, 0x11, 0x01, 0x00.
            binLength = new byte[12];
            for (int i = 0; i < 4; i++) {
                binLength[i + 8] = (byte) ((fileLen >> 8 * i) & 0xFF);
            }
            // Same length bytes in the first four positions; the next four come from bs, the
            // file's original first four bytes.
            binTotalLength = new byte[8];
            for (int i = 0; i < 4; i++) {
                binTotalLength[i] = (byte) ((fileLen >> 8 * i) & 0xFF);
                binTotalLength[i + 4] = bs[i];
            }
        }

        // With a .dat name the CRC block is that file's contents; if the .dat is missing, crcCheck
        // stays null and the method returns false.
        if (crcName != null) {
            File crcFile = new File(mContext.getFilesDir(), crcName);
            if (crcFile.exists()) {
                try {
                    FileInputStream crcInput = new FileInputStream(crcFile);
                    crcCheck = new byte[(int) crcFile.length()];
                    crcInput.read(crcCheck);
                    crcInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a .dat, a 14-byte block is built with the CRC16 of the stripped payload in
            // its last two bytes, crc[0] then crc[1]; the first twelve bytes stay zero.
            if (binContents != null) {
                crcCheck = new byte[14];
                byte[] crc = NumberUtils.crc16(binContents);
                crcCheck[crcCheck.length - 2] = crc[0];
                crcCheck[crcCheck.length - 1] = crc[1];
            }
        }
        Logger.e("CrashHandler", "binTotalLength=" + (binTotalLength == null));

        // binTotalLength is not checked, but it is filled in the same block as binLength.
        if (binContents != null && binLength != null && crcCheck != null) {
            return true;
        }
        return false;
    }

    /**
     * 组装升级指令...
     *
     * @param list
     * @return
     */
    public int proOrders(ArrayList<UpgradeInfo> list) {
        // Clearing first throws away any unfinished queue from an earlier upgrade.
        sendOrders.clear();
        // A local block shared by the whole upgrade: it holds the combined length of all
        // components, and it hides the field of the same name.
        byte[] binTotalLength = new byte[8];

        int length = 0;
        for (UpgradeInfo info : list) {
            // A component with no total-length block makes the method return -1 with the queue
            // already cleared and max unchanged.
            if (info.binTotalLength != null) {//累加所有的文件总大小
                length += ParseUtil.bytesToLong(info.binTotalLength, 0, 3);
                // Only the component with order code 64 supplies the last four bytes of the shared
                // block; if there is none, those bytes stay zero.
                if (info.orderCode == 64) {
                    System.arraycopy(info.binTotalLength, 4, binTotalLength, 4, 4);
                }
            } else {
                return -1;
            }
        }
        // The summed length is written little-endian into the first four bytes, replacing each
        // component's own length.
        for (int i = 0; i < 4; i++) {
            binTotalLength[i] = (byte) ((length >> 8 * i) & 0xFF);
        }
        // The first component also gets the opening commands and the last one the closing command,
        // so one list produces a single continuous session.
        for (int i = 0; i < list.size(); i++) {
            UpgradeInfo info = list.get(i);
            baseOrders(binTotalLength, info.binLength, info.crcCheck, info.binContents,
                    info.orderCode, i == 0, i == list.size() - 1);
        }
        // max is recorded for the progress reports in sendDatasToDevice and parseRevDatas.
        max = sendOrders.size();
        return max;
    }

    /**
     * 把所有的信息放入到发送指令的集合中..然后在表示层中,发送...
     *
     * @param binTotalLength
     * @param binLength
     * @param crcCheck
     * @param binContents
     * @param orderCode
     * @param isHead         是否为第一个子项需要放置(1)(2)...
     */
    private void baseOrders(byte[] binTotalLength, byte[] binLength, byte[] crcCheck,
                            byte[] binContents, byte orderCode, boolean isHead,
                            boolean is_allOver) {
        // The opening pair appears once per session: the 0x09 control command, followed by the
        // combined total-length block as data.
        if (isHead) {
            sendOrders.addLast(new OrderInfo(new byte[]{0x09}, true, ""));
            sendOrders.addLast(new OrderInfo(binTotalLength, false, "BIN_TOTAL_LENGTH"));
        }
        // Each component starts with a control command carrying its order code, followed by its
        // length block; the CRC block is sent as data between the control entries that follow.
        sendOrders.addLast(new OrderInfo(new byte[]{0x01, orderCode}, true, ""));
        sendOrders.addLast(new OrderInfo(binLength, false, "BIN_LENGTH"));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));
        sendOrders.addLast(new OrderInfo(crcCheck, false, ""));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));

        // The 0x03 control command comes before the payload chunks.
        sendOrders.addLast(new OrderInfo(new byte[]{0x03}, true, ""));

        if (binContents != null) {
            int length = binContents.length;
            int iNeed;
            // Chunk count is the length divided by 200, rounded up: 450 bytes gives 3 chunks of
            // 200, 200 and 50, and 400 bytes gives exactly 2.
            if (length % 200 == 0) {//然后根据长度,分包...每包大小为200字节
                iNeed = length / 200;
            } else {
                iNeed = length / 200 + 1;
            }
            Log.i("CrashHandler", "内容总长度为:" + length + "   每包发送的最大长度为:" + 200 + "   总包数为:" + iNeed);
            int offset = 0;
            for (int i = 0; i < iNeed; i++, offset += 200) {
                // The last chunk is sized to what remains, so no padding is sent.
                if (i + 1 == iNeed) {
                    byte[] content = new byte[length - offset];
                    System.arraycopy(binContents, offset, content, 0, content.length);
                    sendOrders.addLast(new OrderInfo(content, false, "BIN_CONTENT"));
                } else {
                    byte[] content = new byte[200];
                    System.arraycopy(binContents, offset, content, 0, content.length);
                    sendOrders.addLast(new OrderInfo(content, false, "BIN_CONTENT"));
                }
            }
        }

        // 0x04 closes each component's payload.
        sendOrders.addLast(new OrderInfo(new byte[]{0x04}, true, ""));

        // Only the last component adds 0x05, which parseRevDatas treats as the end of the whole
        // upgrade.
        if (is_allOver) {
            sendOrders.addLast(new OrderInfo(new byte[]{0x05}, true, ""));
        }
    }

    /**
     * 接收应答数据,处理解析,到此下一步应该解析为,进度到多少..
     * 刷新进度..
     *
     * @param datas
     * @return 0 是升级完成；1 升级中；2 异常
     */
    public int parseRevDatas(byte[] datas) {
        // Matches a device reply against the head of the queue, removes the head and sends the
        // next command when the reply acknowledges it, and reports whether the upgrade is
        // finished, still running or failed.
        if (sendOrders.size() > 0) {
            String note = sendOrders.getFirst().note;
            byte[] orders = sendOrders.getFirst().content;
            if (datas == null) {//说明回调失败...
                if (!(note.equals("BIN_TOTAL_LENGTH") || note.equals("BIN_LENGTH")
                        || note.equals("BIN_CONTENT") || note.endsWith(""))) {
                    // When the head is the single 0x05 end command, the queue is cleared, progress
                    // is reported as max out of max, and UPDATE_SUCCESS is returned.
                    if (orders.length == 1 && orders[0] == 0x05) {
                        // 全部工序结束
                        sendOrders.clear();
                        if (mContext instanceof IAboutUpgrade) {
                            if (max > 0) {
                                ((IAboutUpgrade) mContext).curUpgradeProgress(max, max - sendOrders.size());
                            }
                        }
                        Logger.i("CrashHandler", "");
                        return UPDATE_SUCCESS;
                    }
                    Logger.i("CrashHandler", "");
                    sendOrders.removeFirst();
                    sendDatasToDevice();
                }
            } else {
                // A three-byte reply starting with 0x10 and ending with 0x01 acknowledges a
                // control command, and byte 1 names it. 0x01 advances only while the head is
                // BIN_LENGTH, 0x09 only while it is BIN_TOTAL_LENGTH, and 0x03 advances whatever
                // the head is; for example {0x10, 0x01, 0x01} with BIN_LENGTH at the head removes
                // it and sends the next entry.
                if (datas.length == 3 && datas[0] == 0x10 && datas[2] == 0x01) {
                    if ((datas[1] == 0x01 && note.equals("BIN_LENGTH"))
                            || (datas[1] == 0x09 && note.equals("BIN_TOTAL_LENGTH"))
                            || datas[1] == 0x03
                            || (datas[1] == 0x04 && note.equals("")))
                    {
                        Logger.e("CrashHandler", "sendorders is1 " + (sendOrders == null));
                        sendOrders.removeFirst();
                        sendDatasToDevice();
                    }
                } else if (datas[0] == 0x11) {
                    // 应答
                    sendOrders.removeFirst();
                    sendDatasToDevice();
                } else {
                    // Any other reply ends with UPDATE_FAILD and leaves the queue as it was, so
                    // the caller decides whether to resend or stop.
                    return UPDATE_FAILD;
                }
            }
            // Also returned when a 0x10 reply matched none of the cases; the head then stays
            // queued and nothing new is sent.
            return UPDATE_ING;
        }
        // An empty queue reports failure, so calling this after completion or before proOrders
        // returns UPDATE_FAILD.
        return UPDATE_FAILD;
    }

    /**
     * 升级的数据，存放起来
     * content 将要传输的数据
     * is1531Flag 是否为控制指令
     * note 数据类型标记
     */
    class OrderInfo {
        /**
         * The array is stored as given, not copied.
         */
        public byte[] content;// 将要传输的数据
        public boolean is1531Flag;// 是否为控制指令
        public String note;// 数据类型标记

        public OrderInfo(byte[] content, boolean is1531Flag, String note) {
            super();
            this.content = content;
            this.is1531Flag = is1531Flag;
            this.note = note;
        }
    }

    /**
     * 网络错误的提示，在主线程上显示
     */
    Runnable ShowNetWorkError = new Runnable() {
        @Override
        public void run() {
            // Posted with runOnUiThread by GetNordicZip, because the download runs on a background
            // thread and the toast must be shown on the UI thread.
            Toast.makeText(mContext,
                    mContext.getString(R.string.NetWorkError), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 下载zip包
     */
    Runnable GetNordicZip = new Runnable() {
        @Override
        public void run() {
            // Downloads PublicData.updateUrl into the files directory under the name after its
            // last '/'. On success it marks the archive as downloaded and notifies the handler and
            // EventBus; on failure it clears the download state.
            Logger.i("", "thread id = " + Thread.currentThread().getId());
            Logger.e("CrashHandler", "serverNordicUrl=" + PublicData.updateUrl);
            // An empty URL or one without '/' gives no usable file name, so the state is cleared
            // and the network-error toast is shown.
            if ("".equals(PublicData.updateUrl)
                    || PublicData.updateUrl.lastIndexOf("/") == -1) {// 服务器传回来的nordic_zip目前字串是空字串
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                PublicData.nordicZipName = "";
                getZip = null;
                if (mContext != null) {
                    mContext.runOnUiThread(ShowNetWorkError);
                }
                return;
            }
            PublicData.nordicZipName = PublicData.updateUrl.substring(PublicData.updateUrl.lastIndexOf("/") + 1);
            Logger.i("CrashHandler", "下载nordic的url : " + PublicData.updateUrl + "" + PublicData.nordicZipName);
            try {
                URL INWebServices = new URL(PublicData.updateUrl);
                HttpURLConnection HttpUrlConn = null;
                // For https URLs, the hostname verifier installed below hands each check to the
                // default hostname verifier.
                HttpUrlConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(INWebServices.openConnection());
                if (INWebServices.getProtocol().toLowerCase().equals("https")) {
                    ((HttpsURLConnection) HttpUrlConn).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String arg0, SSLSession arg1) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
                        }
                    });
                } else {
                    HttpUrlConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(INWebServices.openConnection());
                }
                HttpUrlConn.connect();
                HttpUrlConn.setConnectTimeout(1000 * 15);
                // Only an HTTP 200 response is saved; any other code clears the name and the
                // downloaded flag and shows the network-error toast.
                if (HttpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    File file = new File(mContext.getApplicationContext().getFilesDir(),
                            PublicData.nordicZipName);
                    // An existing file is deleted first, so the new download is never appended to
                    // an old partial file.
                    if (file.exists()) {
                        file.delete();
                    }
                    InputStream inStream = HttpUrlConn.getInputStream();
                    boolean result = file.createNewFile();
                    OutputStream outStream = new FileOutputStream(file);

                    Logger.i("CrashHandler", "" + result + "-----" + file.getPath());

                    byte[] buffer = new byte[4096];
                    int len;

                    Logger.i("CrashHandler", "" + PublicData.nordicZipName + "");
                    // Copied in 4 KB blocks until read returns -1 at the end of the stream.
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }

                    Logger.i("CrashHandler", "" + PublicData.nordicZipName + "");

                    outStream.flush();
                    outStream.close();

                    Logger.i("CrashHandler", "" + PublicData.nordicZipName + "");
                    // The flag, the handler message 2222 and the UpdateState event all announce
                    // that the archive is ready, as gotoDownloadZip does when the file already
                    // exists.
                    PublicData.isDownloadZip = true;
                    mHandler.sendEmptyMessage(2222);

                    EventBus.getDefault().post(new UpdateState(2, ""));
                    getZip = null;
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    PublicData.nordicZipName = "";
                    PublicData.isDownloadZip = false;
                    getZip = null;
                    if (mContext != null) {
                        mContext.runOnUiThread(ShowNetWorkError);
                    }
                    return;
                }


            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                PublicData.isDownloadZip = false;
                getZip = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // Any other failure, network errors included, is handled like a malformed URL: the
                // flag and thread reference are cleared and no toast is shown.
                e.printStackTrace();
                Logger.i("", "Exception" + e.getMessage());
                PublicData.isDownloadZip = false;
                getZip = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

    };
}
