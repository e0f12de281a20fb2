/*
 * device reuses the Pair class, so it also carries a seq.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 账户下绑定的设备；没有绑定时 device 为空
 */
public class GetPairDeviceNet extends BaseResponse {
    public Pair device;
}
