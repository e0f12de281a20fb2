/*
 * Has no constructor, so every field starts as null or zero and callers set only what each call
 * needs. It also serves as GetPairDeviceNet.device.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 账户下的设备（绑定时上传，也用于上报固件版本）；deviceId 为设备的 MAC
 */
public class Pair extends BaseRequest {
    public long userInfoId;
    public String deviceId;
    public String deviceName;
    public String watchId;
    public String deviceType;
    public String productCode;
    public String deviceVersion;
}
