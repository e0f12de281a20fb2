package cn.selnorex.ota.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.ota.mode.OTAPathVersion;

/**
 * 升级文件与版本号的工具
 */
public class OtaUtil {
    private static final String TAG = "OtaUtil";

    /** 版本号由“部件字母 + 数字”组成，如 "A1.2B0.3T1.0R2.0H0.1"、"TE1.1B0.2"、"N1.2K1.0R0.5" */
    private static final Pattern PART = Pattern.compile("([A-Z]+)(\\d+(?:\\.\\d+)?)");

    /**
     * 把下载的 zip 包解压到它所在的目录（同名文件被覆盖）
     *
     * @return 解压出至少一个文件时为 true
     */
    public static boolean unZip(String zipPath) {
        if (TextUtils.isEmpty(zipPath) || !new File(zipPath).isFile()) {
            return false;
        }
        File dir = new File(zipPath).getParentFile();
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // 不写到目录之外
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(zip, out);
                }
                count++;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "解压失败 " + zipPath + " " + e);
            return false;
        }
        return count > 0;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * 解析手环的版本号：N nordic、K freeScale、R 图片、T 触摸、H 心率、A apollo、TE telink、B beta
     */
    public static OTAPathVersion parseDeviceVersion(String deviceVersion) {
        OTAPathVersion version = new OTAPathVersion();
        if (TextUtils.isEmpty(deviceVersion)) {
            return version;
        }
        Matcher matcher = PART.matcher(deviceVersion);
        while (matcher.find()) {
            float value = Float.parseFloat(matcher.group(2));
            switch (matcher.group(1)) {
                case "N":
                    version.nordicVersion = value;
                    break;
                case "K":
                    version.freeScaleVersion = value;
                    break;
                case "R":
                    version.pictureVersion = value;
                    break;
                case "T":
                    version.touchPanelVersion = value;
                    break;
                case "H":
                    version.heartRateVersion = value;
                    break;
                case "A":
                    version.apolloVersion = value;
                    break;
                case "TE":
                    version.teVersion = value;
                    break;
                case "B":
                    version.betaVersion = value;
                    break;
                default:
                    LogUtil.e(TAG, "不认识的版本部件 " + matcher.group());
                    break;
            }
        }
        return version;
    }
}
