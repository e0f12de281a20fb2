package cn.selnorex.pedometer.interfaces;

/**
 * 固件升级的进度：共 max 条指令，已发送 progress 条
 */
public interface IAboutUpgrade {
    void curUpgradeProgress(int max, int progress);
}
