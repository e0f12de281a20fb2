package cn.selnorex.bluetooth.interfaces;

import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 一条命令的结果：收到手环应答（或不需要应答的命令写入完成）后成功，
 * 超时重试用完、手环报错或解析出错时失败
 */
public interface IBluetoothResultCallback {

    void onSuccess(String mac, Leaf leaf);

    /**
     * @param errorCode 解析结果（-1 错误，1/2 手环拒绝或协议错误）或 MBluetooth.ERROR_TIME_OUT
     */
    void onFail(String mac, int errorCode, Leaf leaf);
}
