/*
 * Asks for the device bound to a userInfoId taken from LoginNet; the reply arrives as
 * GetPairDeviceNet.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 查询账户下绑定的设备；deviceType 为空时不限类型
 */
public class GetPairDevice extends BaseRequest {
    public long userInfoId;
    public String deviceType;

    public GetPairDevice(long userInfoId, String deviceType) {
        this.userInfoId = userInfoId;
        this.deviceType = deviceType;
    }
}
