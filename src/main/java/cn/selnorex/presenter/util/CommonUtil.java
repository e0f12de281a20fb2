/*
 * A collection of static helpers: network check, location criteria, MD5 hex hashing, EventBus
 * registration, reviving a listener service, app version and language codes, firmware OTA
 * decisions, OTA file cleanup and download, Rx disposal and notification type mapping. The
 * firmware flow is the most involved. checkFirmwareDownload parses the server version and picks a
 * comparison per firmware type (checkIsNeedUpdate, checkApolloIsNeedUpdate or
 * checkApolloOrTEIsNeedUpdate). It then writes the chosen local file path and version into the
 * server OTAPathVersion and maps the outcome to -1, -2 or 1. DevelopUtil flags can force a path
 * even when versions do not call for one.
 */
package cn.selnorex.presenter.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.logic.NetUploadCache;
import cn.selnorex.server.mode.device.FirmwareVersionNew;
import cn.selnorex.sp.util.ToolUtilSP;

import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CommonUtil {

    private static final String TAG = "CommonUtil";
    /**
     * Marker returned by checkIsNeedUpdate in place of a file path when the device firmware is
     * newer than the server's; checkFirmwareDownload turns it into -2.
     */
    private static final String DEVICE_VERSION_THAN_SERVER = "DEVICE_VERSION_THAN_SERVER";

    private final static String DATABASE_NOT_BIND = "iting_not_bind";

    /**
     * Returns true only for a non-null context whose active network reports both isConnected and
     * the CONNECTED state. A missing service or any exception from the query gives false.
     */
    public static boolean checkNetWork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            try {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Asks for a fine-accuracy fix with bearing but no altitude, using a provider that may cost no
     * money and may draw high power.
     */
    public static Criteria getLocationCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    /**
     * Hashes the string's bytes in the platform default charset. The digest is read as a positive
     * BigInteger and formatted with %032x, so leading zero bytes are kept as zeros and the result
     * is always 32 lowercase hex characters. An empty string is returned if MD5 is unavailable,
     * and a null input throws.
     */
    public static final String MD5Operation(String pps) {

        try {
            String resultNo;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = pps.getBytes();
            messageDigest.update(bytes);
            BigInteger intNo = new BigInteger(1, messageDigest.digest());
            resultNo = String.format("%032x", intNo);
            return resultNo;
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Makes registration idempotent: registering an already registered object, or unregistering
     * one that is not registered, returns without touching EventBus.
     */
    public static void setEventBus(boolean isRegister, Object object) {
        if (isRegister && EventBus.getDefault().isRegistered(object)) {
            return;
        }
        if (!isRegister && !EventBus.getDefault().isRegistered(object)) {
            return;
        }
        if (isRegister) {
            EventBus.getDefault().register(object);
        } else {
            EventBus.getDefault().unregister(object);
        }
    }

    public static boolean ensureCollectorRunning(Context mContext, Class<?> listener) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so that the target cannot be cut off by
        // the list limit.
        List<RunningServiceInfo> runningServices = mActivityManager.getRunningServices(Integer.MAX_VALUE);
        boolean collectorRunning = false;
        // With no service list at all, the method returns false without attempting the revive
        // toggle.
        if (runningServices == null || runningServices.size() <= 0) {
            LogUtil.w(TAG, "ensureCollectorRunning() runningServices is NULL");
            return false;
        }
        for (RunningServiceInfo service : runningServices) {
            if (service.service.equals(new ComponentName(mContext, listener))) {
                LogUtil.w(TAG, "ensureCollectorRunning service - pid: " + service.pid + ", currentPID: "
                        + Process.myPid() + ", clientPackage: " + service.clientPackage + ", clientCount: "
                        + service.clientCount + ", clientLabel: "
                        + ((service.clientLabel == 0) ? "0"
                        : "(" + mContext.getResources().getString(service.clientLabel) + ")"));
                // A matching service counts as running only if it lives in this app's own process;
                // a match under another pid is logged but still triggers the revive.
                if (service.pid == Process.myPid()) {
                    collectorRunning = true;
                }
            }
        }
        if (!collectorRunning) {
            LogUtil.e(TAG, "ensureCollectorRunning: collector not running, reviving...");
            toggleNotificationListenerService(mContext, listener);
        }
        return collectorRunning;
    }

    /**
     * Disabling and then re-enabling the component makes the system unbind and rebind it.
     * DONT_KILL_APP keeps the app process alive across both changes, and the order matters because
     * enabling an already enabled component changes nothing.
     */
    private static void toggleNotificationListenerService(Context context, Class<?> listener) {
        LogUtil.i(TAG, "toggleNotificationListenerService() called");
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(new ComponentName(context, listener),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, listener),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to 1 when the app's own package cannot be found.
            versionCode = 1;
        }
        return versionCode;
    }

    /**
     * Maps the default locale's language to a numeric code: zh 200, en 201, fr 202, de 203. Any
     * other language also yields 202, the same as fr.
     */
    public static int returnLanguage() {
        LogUtil.i(TAG, "Locale.getDefault().getLanguage(): " + Locale.getDefault().getLanguage());
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                return 200;
            case "en":
                return 201;
            case "fr":
                return 202;
            case "de":
                return 203;
            default:
                return 202;
        }
    }

    /**
     * Returns -1 for a null version, an empty download URL, an unknown firmware type or no update.
     * It returns -2 when the device firmware is newer than the server's, and 1 when a path was
     * chosen and serverOTAPathVersion.isUpdate() agrees. As a side effect, the chosen path and the
     * server version are written into serverOTAPathVersion for the given firmware type.
     */
    public static int checkFirmwareDownload(Context context, FirmwareVersionNew versionNew,
                                            OTAPathVersion serverOTAPathVersion, OTAPathVersion deviceOTAPathVersion,
                                            int firmwareType) {
        String otaPath = "";
        if (versionNew == null) {
            return -1;
        }
        if (!TextUtils.isEmpty(versionNew.downloadUrl)) {
            String[] downloadUrlArr = versionNew.downloadUrl.split("/");

            // The local file name is the last URL segment, so a URL ending in /fw/app.bin is saved
            // as app.bin in the app's files directory.
            String saveOtaFilePath =
                    new File(context.getFilesDir(), downloadUrlArr[downloadUrlArr.length - 1]).getAbsolutePath();

            // The version string is parsed without a catch, so a non-numeric server version throws
            // NumberFormatException to the caller.
            float serverVersion = Float.parseFloat(versionNew.version);

            // firmware types: 0 touch panel, 1 picture, 2 apollo, 3 nordic, 4 heart rate, 5 freescale, 6 TE
            switch (firmwareType) {
                case 0:
                    otaPath =
                            checkIsNeedUpdate(Float.parseFloat(versionNew.version), deviceOTAPathVersion.touchPanelVersion,
                                    saveOtaFilePath, firmwareType);
                    serverOTAPathVersion.touchPanelPath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath)) {
                        serverOTAPathVersion.touchPanelVersion = Float.parseFloat(versionNew.version);
                    }
                    break;
                case 1:
                    LogUtil.i("NetOTA", "Picture--versionNew.build: " + versionNew.build + ",serverVersion: " + serverVersion);
                    otaPath = checkIsNeedUpdate(serverVersion, deviceOTAPathVersion.pictureVersion,
                            saveOtaFilePath, firmwareType);
                    if (!TextUtils.isEmpty(otaPath)) {
                        // The picture path is kept in an array and is only replaced when a path
                        // was chosen, so an array set by an earlier call stays.
                        serverOTAPathVersion.picturePathArray = new String[]{otaPath};
                    }
                    // The version is copied whenever the array is non-empty, which includes an
                    // array left from a previous call even when this call chose no path.
                    if (serverOTAPathVersion.picturePathArray != null && serverOTAPathVersion.picturePathArray.length > 0) {
                        LogUtil.i("NetOTA", "serverOTAPathVersion.picturePathArray: "
                                + Arrays.toString(serverOTAPathVersion.picturePathArray));
                        serverOTAPathVersion.pictureVersion = Float.parseFloat(versionNew.version);
                    }
                    break;
                case 2:
                    LogUtil.i("NetOTA", "apollo--versionNew.build: " + versionNew.build + ",serverVersion: " + serverVersion);
                    // Apollo also compares the server build against the device beta version; its
                    // check never returns the device-newer marker, so this type cannot produce -2.
                    otaPath = checkApolloIsNeedUpdate(serverVersion, deviceOTAPathVersion.apolloVersion,
                            Float.valueOf(versionNew.build), deviceOTAPathVersion.betaVersion, saveOtaFilePath);

                    serverOTAPathVersion.apolloPath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.apolloPath)) {
                        serverOTAPathVersion.apolloVersion = Float.parseFloat(versionNew.version);
                    }
                    break;

                case 3:
                    otaPath =
                            checkIsNeedUpdate(Float.parseFloat(versionNew.version), deviceOTAPathVersion.nordicVersion,
                                    saveOtaFilePath, firmwareType);
                    serverOTAPathVersion.nordicPath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.nordicPath)) {
                        serverOTAPathVersion.nordicVersion = Float.parseFloat(versionNew.version);
                    }
                    break;
                case 4:
                    otaPath =
                            checkIsNeedUpdate(Float.parseFloat(versionNew.version), deviceOTAPathVersion.heartRateVersion,
                                    saveOtaFilePath, firmwareType);
                    serverOTAPathVersion.heartRatePath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.heartRatePath)) {
                        serverOTAPathVersion.heartRateVersion = Float.parseFloat(versionNew.version);
                    }
                    break;

                case 5:

                    otaPath =
                            checkIsNeedUpdate(Float.parseFloat(versionNew.version), deviceOTAPathVersion.freeScaleVersion,
                                    saveOtaFilePath, firmwareType);
                    serverOTAPathVersion.freeScalePath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.freeScalePath)) {
                        serverOTAPathVersion.freeScaleVersion = Float.parseFloat(versionNew.version);
                    }
                    break;

                case 6:
                    // TE shares the version-then-build comparison with apollo but ignores
                    // DevelopUtil, so only version and build decide.
                    otaPath = checkApolloOrTEIsNeedUpdate(Float.parseFloat(versionNew.version),
                            deviceOTAPathVersion.teVersion, Float.valueOf(versionNew.build),
                            deviceOTAPathVersion.betaVersion, saveOtaFilePath);

                    serverOTAPathVersion.tePath = otaPath;
                    if (!TextUtils.isEmpty(serverOTAPathVersion.tePath)) {
                        serverOTAPathVersion.teVersion = Float.parseFloat(versionNew.version);
                    }
                    break;
            }

            if (!TextUtils.isEmpty(otaPath)) {
                // Reachable only for types that use checkIsNeedUpdate; for example server 1.2
                // against device 1.3 with no DevelopUtil override gives the marker and therefore
                // -2.
                if (otaPath.equals(DEVICE_VERSION_THAN_SERVER)) {
                    return -2;
                } else {
                    if (serverOTAPathVersion.isUpdate()) {
                        LogUtil.i("NetOTA", "----OTA  ："
                                + "清空升级文件，并下载固件中...,otaPath: " + otaPath);
                        return 1;
                    }
                }
            }
        }
        return -1;
    }

    // parses the two characters after the first one, divided by 10
    public static float get38INordicVersion(String nordicVersion) {
        return Float.valueOf(nordicVersion.substring(1, 3)) / 10.0f;
    }

    // parses the number between the first 'N' and the first 'R', 0 on failure
    public static float getL38INordicVersions(String nordicVersion) {

        // With no N the start index is 0. With no R the end index is -1, so substring throws and
        // the result stays 0. Example: xN1.5R gives 1.5.
        float result = 0;
        int startIndex = nordicVersion.indexOf("N") + 1;
        int endIndex = nordicVersion.indexOf("R");
        try {
            String substring = nordicVersion.substring(startIndex, endIndex);
            result = Float.parseFloat(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // parses the number between the first 'N' and the first 'K', 0 on failure
    public static float getL42ANordicVersions(String nordicVersion) {

        float result = 0;

        // Same scheme as getL38INordicVersions, except that the number ends at the first K; for
        // example N2.1K gives 2.1.
        int startIndex = nordicVersion.indexOf("N") + 1;
        int endIndex = nordicVersion.indexOf("K");
        try {
            String substring = nordicVersion.substring(startIndex, endIndex);
            result = Float.parseFloat(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the number between the first K and the first R, for example K3.0R gives 3.0; any
     * missing marker or unparsable text leaves 0.
     */
    public static float getL42AFreeScaleVersion(String nordicVersion) {
        float result = 0;
        int startIndex = nordicVersion.indexOf("K") + 1;
        int endIndex = nordicVersion.indexOf("R");
        try {
            String substring = nordicVersion.substring(startIndex, endIndex);
            result = Float.parseFloat(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A strictly newer positive server version always wins. On an equal version, the device beta
     * is scaled by 100 if its text form is longer than three characters, otherwise by 10, and
     * compared with the server build. Example: beta 1.5 has text 1.5, so 15, and build 16 updates;
     * beta 1.25 gives 125, so build 16 does not.
     */
    private static String checkApolloOrTEIsNeedUpdate(float serverApolloVersion, float deviceApolloVersion,
                                                      float buildApolloVersion, float deviceBetaVersion, String pathApollo) {
        LogUtil.i("NetOTA", "313---serverApolloVersion : " + serverApolloVersion
                + " deviceApolloVersion : " + deviceApolloVersion
                + " deviceBetaVersion : " + deviceBetaVersion);
        if (serverApolloVersion > deviceApolloVersion && serverApolloVersion > 0) {
            return pathApollo;
        } else if (serverApolloVersion == deviceApolloVersion) {

            float temp = String.valueOf(deviceBetaVersion).length() > 3 ? 100f : 10;
            deviceBetaVersion = deviceBetaVersion * temp;
            if (buildApolloVersion > deviceBetaVersion) {
                return pathApollo;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A newer positive server version returns the path. Otherwise the result is empty for equal
     * versions and the marker when the device is newer, unless the DevelopUtil flag for the type
     * forces the path. Type 2 has no flag here because apollo uses its own check.
     */
    private static String checkIsNeedUpdate(float serverVersion, float deviceVersion, String path, int firmwareType) {
        LogUtil.i("NetOTA", "305---serverVersion : " + serverVersion
                + " deviceVersion : " + deviceVersion);
        if (serverVersion > deviceVersion && serverVersion > 0) {
            return path;
        } else {
            String otaPath = "";
            if (deviceVersion > serverVersion) {
                otaPath = DEVICE_VERSION_THAN_SERVER;
            }

            boolean isUpdate = false;
            switch (firmwareType) {
                case 0:
                    isUpdate = DevelopUtil.updateTouchNewPath();
                    if (isUpdate) {
                        otaPath = path;
                    }
                    break;
                case 2:
                    break;
                case 1:
                    isUpdate = DevelopUtil.updatePictureNewPath();
                    if (isUpdate) {
                        otaPath = path;
                    }
                    break;
                case 3:
                    isUpdate = DevelopUtil.updateNordicNewPath();
                    if (isUpdate) {
                        otaPath = path;
                    }
                    break;
                case 4:
                    isUpdate = DevelopUtil.updateHeartRateNewPath();
                    if (isUpdate) {
                        otaPath = path;
                    }
                    break;
                case 5:
                    isUpdate = DevelopUtil.updateFreeScaleNewPath();
                    if (isUpdate) {
                        otaPath = path;
                    }
                    break;
            }
            return otaPath;
        }
    }

    /**
     * Same version and build comparison as checkApolloOrTEIsNeedUpdate, but when that finds no
     * update the DevelopUtil apollo flag can still force the path. It never returns the
     * device-newer marker.
     */
    private static String checkApolloIsNeedUpdate(float serverApolloVersion, float deviceApolloVersion,
                                                  float buildApolloVersion, float deviceBetaVersion, String pathApollo) {
        LogUtil.i("NetOTA", "313---serverApolloVersion : " + serverApolloVersion
                + " deviceApolloVersion : " + deviceApolloVersion
                + " deviceBetaVersion : " + deviceBetaVersion);
        if (serverApolloVersion > deviceApolloVersion && serverApolloVersion > 0) {
            return pathApollo;
        } else {
            if (serverApolloVersion == deviceApolloVersion) {
                float temp = String.valueOf(deviceBetaVersion).length() > 3 ? 100f : 10;
                deviceBetaVersion = deviceBetaVersion * temp;
                if (buildApolloVersion > deviceBetaVersion) {
                    return pathApollo;
                }
            }
            if (DevelopUtil.updateApolloNewPath()) {
                return pathApollo;
            }
        }
        return "";
    }

    /**
     * Resets the upload cache first, then removes stale OTA files when a context is given; the
     * connection flag does not affect either step.
     */
    public static void enterUIInit(Context context, boolean isConnectDevice) {
        NetUploadCache.INSTANCE.init();

        if (context != null) {
            clearOTAFiles(context);
        }
    }

    /**
     * Only the top level of the files directory is scanned. Entries whose names contain
     * application or kl17 are removed, directories included, and any other file ending in .bin is
     * deleted. Any failure, including a null listing, is caught and logged, which stops the scan
     * at that point.
     */
    public static void clearOTAFiles(Context context) {
        try {
            File[] otaFiles = context.getFilesDir().listFiles();
            for (File file : otaFiles) {
                if (file.getName().contains("application") || file.getName().contains("kl17")) {
                    if (file.isDirectory()) {
                        clearDirectory(file);
                    } else {
                        file.delete();
                    }
                } else if (file.getName().endsWith(".bin")) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted depth-first before the directory itself, because File.delete does not
     * remove a directory that still has entries.
     */
    public static void clearDirectory(File file) {
        try {
            File[] otaFiles = file.listFiles();
            for (File picFile : otaFiles) {
                if (picFile.isDirectory()) {
                    clearDirectory(picFile);
                } else {
                    picFile.delete();
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean downloadFile(String urlStr, String saveOtaFilePath) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Waits at most 10 seconds to connect and 30 seconds between reads.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only an HTTP 200 response is saved; any other status, or any exception while
            // connecting or copying, gives false.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();//获取返回值中拼接除的输入流
                int read;
                byte[] buffer = new byte[2048];
                BufferedOutputStream buf = null;
                try {
                    buf = new BufferedOutputStream(
                            new FileOutputStream(new File(saveOtaFilePath)));
                    // Copies in 2 KB chunks until read returns no more bytes, overwriting any file
                    // already at the path.
                    while ((read = inStream.read(buffer)) > 0) {
                        buf.write(buffer, 0, read);
                    }
                } finally {
                    try {
                        inStream.close();
                        if (buf != null) {
                            buf.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always returns null so callers can dispose and clear a field in one assignment, for example
     * d = dispose(d); an exception from dispose is swallowed.
     */
    public static Disposable dispose(Disposable disposable) {
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String returnAccountKey(PVSPCall spCall) {

        return ToolUtilSP.getAccountKey(spCall);
    }

    /**
     * Collapses a wide range of type codes into the four values 1 to 4. The long list maps to 2,
     * codes 3, 14 and 57 map to 3, code 4 stays 4, and every other code, including 1, 5 and 6,
     * becomes 1.
     */
    public static byte getOldNotificationType(byte type) {
        switch (type) {
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                type = 2;
                break;
            case 3:
            case 14:
            case 57:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }
}
