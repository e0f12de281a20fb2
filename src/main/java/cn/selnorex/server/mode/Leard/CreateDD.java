/*
 * Body that creates a leaderboard identity, sent after a NO_DD reply; the new ddId comes back in
 * DDIDNet.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class CreateDD extends BaseRequest {
    public String accountId;
    public String userName;
    public String deviceType;
    public String iconUrl;

    public CreateDD(String accountId, String userName, String deviceType, String iconUrl) {
        this.accountId = accountId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.iconUrl = iconUrl;
    }
}
