/*
 * Request to remove devices from a user account; the constructor puts exactly one device ID into
 * the list.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 删除账户下的设备表
 */

public class UnPair extends BaseRequest{
    long userInfoId;
    List<String> deviceIds = new ArrayList<>();

    public UnPair(long userInfoId, String deviceId) {
        super();
        this.userInfoId = userInfoId;
        deviceIds.add(deviceId);
    }
}
