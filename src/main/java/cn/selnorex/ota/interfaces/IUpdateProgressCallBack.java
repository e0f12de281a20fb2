package cn.selnorex.ota.interfaces;

/**
 * 固件升级的进度与结果（在主线程回调）
 */
public interface IUpdateProgressCallBack {

    /**
     * @param totalPackage 进度的最大值（包数或 100）
     */
    void curUpdateMax(int totalPackage);

    /**
     * @param curPackage 当前进度，从 0 到 curUpdateMax 给出的最大值
     */
    void curUpdateProgress(int curPackage);

    void updateResult(boolean result);
}
