package cn.selnorex.ota.mode;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 固件各部分的版本号和升级文件路径（手环当前版本，或服务器上需要升级的版本）
 */
public class OTAPathVersion {

    public String touchPanelPath = "";
    public String[] picturePathArray;
    public String apolloPath = "";
    public String nordicPath = "";
    public String heartRatePath = "";
    public String freeScalePath = "";
    public String tePath = "";

    public float touchPanelVersion;
    public float pictureVersion;
    public float apolloVersion;
    public float nordicVersion;
    public float heartRateVersion;
    public float freeScaleVersion;
    public float teVersion;
    public float betaVersion;

    /**
     * 是否有需要升级的固件文件
     */
    public boolean isUpdate() {
        return !TextUtils.isEmpty(touchPanelPath) || (picturePathArray != null && picturePathArray.length > 0)
                || !TextUtils.isEmpty(apolloPath) || !TextUtils.isEmpty(nordicPath) || !TextUtils.isEmpty(heartRatePath)
                || !TextUtils.isEmpty(freeScalePath) || !TextUtils.isEmpty(tePath);
    }

    @Override
    public String toString() {
        return "OTAPathVersion{touchPanel=" + touchPanelVersion + " " + touchPanelPath
                + ", picture=" + pictureVersion + " " + Arrays.toString(picturePathArray)
                + ", apollo=" + apolloVersion + " " + apolloPath + ", nordic=" + nordicVersion + " " + nordicPath
                + ", heartRate=" + heartRateVersion + " " + heartRatePath + ", freeScale=" + freeScaleVersion + " " + freeScalePath
                + ", te=" + teVersion + " " + tePath + ", beta=" + betaVersion + "}";
    }
}
