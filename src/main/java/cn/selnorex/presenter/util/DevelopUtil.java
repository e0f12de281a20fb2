/*
 * Gives the firmware-update code hooks to pass its choices through. Every *LastNum method returns
 * the given index unchanged, every *NewPath method returns false, and updateLastVersion returns
 * the same OTAPathVersion object it received.
 */
package cn.selnorex.presenter.util;

import cn.selnorex.ota.mode.OTAPathVersion;

/**
 * 开发者的固件升级选项：强制选服务器列表中的某一版本（*LastNum）、版本不新也下载（*NewPath）、
 * 改写手环版本（updateLastVersion）。本版本没有开发者设置界面，都不改变正常的选择。
 */
public class DevelopUtil {

    /**
     * Identity: an index of 3 comes back as 3, so the server-list choice stays as the caller
     * computed it.
     */
    public static int updateTouchLastNum(int index) {
        return index;
    }

    public static int updatePictureLastNum(int index) {
        return index;
    }

    public static int updateApolloLastNum(int index) {
        return index;
    }

    public static int updateNordicLastNum(int index) {
        return index;
    }

    public static int updateHeartRateLastNum(int index) {
        return index;
    }

    public static int updateFreeScaleLastNum(int index) {
        return index;
    }

    /**
     * Always false, so a download of a version that is not newer is never forced.
     */
    public static boolean updateTouchNewPath() {
        return false;
    }

    public static boolean updatePictureNewPath() {
        return false;
    }

    public static boolean updateApolloNewPath() {
        return false;
    }

    public static boolean updateNordicNewPath() {
        return false;
    }

    public static boolean updateHeartRateNewPath() {
        return false;
    }

    public static boolean updateFreeScaleNewPath() {
        return false;
    }

    /**
     * Returns the argument itself, including null.
     */
    public static OTAPathVersion updateLastVersion(OTAPathVersion deviceVersion) {
        return deviceVersion;
    }
}
