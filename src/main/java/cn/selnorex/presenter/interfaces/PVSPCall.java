package cn.selnorex.presenter.interfaces;

import cn.selnorex.sp.interfaces.PMSPCall;

/**
 * 界面层使用的设置存储接口：与 PMSPCall 相同，由 PSP 转发到 MSP。
 */
public interface PVSPCall extends PMSPCall {

    /**
     * 自动睡眠开关即预设睡眠开关（SettingCommPreSleepNewUI 保存，PreSleepSettingImpl 读取）
     */
    default boolean getAutoSleepSwitch() {
        return getPresetSleepSwitch();
    }

    default void setAutoSleepSwitch(boolean value) {
        setPresetSleepSwitch(value);
    }
}
