/*
 * Holds one boolean in an enum singleton, so every caller in the process shares the same value,
 * which starts as false.
 */
package cn.selnorex.manager;

/**
 * 当前手环是否通过了应答校验（ResultCallBackHandler 设置）
 */
public enum DynamicTimeManager {
    INSTANCE;

    private boolean isAppcommDevice;

    public void setIsAppcommDevice(boolean isAppcommDevice) {
        this.isAppcommDevice = isAppcommDevice;
    }

    public boolean isAppcommDevice() {
        return isAppcommDevice;
    }
}
