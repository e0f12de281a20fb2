/*
 * Request pairing a memberId with an int status, both set by its only constructor.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class HandleFriend extends BaseRequest {
    public long memberId;
    public int status;

    public HandleFriend(long memberId, int status) {
        this.memberId = memberId;
        this.status = status;
    }
}
