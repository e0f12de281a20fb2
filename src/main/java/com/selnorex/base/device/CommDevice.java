package com.selnorex.base.device;

/**
 * 手环型号的协议特性，由 DeviceManager 保存当前型号
 */
public class CommDevice {

    /** 连接后先写 0x03 指令，写完后才发送其他数据（L28T 绑定流程） */
    public boolean isSend03() {
        return false;
    }

    /** 连接前需要系统配对 */
    public boolean isPair() {
        return false;
    }

    /** 使用 0x6E 帧格式的协议（L28T） */
    public boolean is6EProtocol() {
        return false;
    }

    /** 支持从手环读取设置（目标、提醒、开关等） */
    public boolean isSupportReadSetProtocol() {
        return false;
    }
}
