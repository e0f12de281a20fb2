/*
 * Receives each joined frame that ListenDeviceData dispatches.
 */
package cn.selnorex.bluetooth.interfaces;

/**
 * 手环主动从 8002 发来的数据（不是对手机命令的应答），如拍照、查找手机、音乐控制
 */
public interface IListenDeviceDataCallback {

    void getDeviceData(byte[] data);
}
