/*
 * Request extending BaseRequest that carries a ddId and a friendId; the no-argument constructor
 * leaves both at zero.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class FollowFriend extends BaseRequest {
    public long ddId;
    public long friendId;

    public FollowFriend() {
    }

    public FollowFriend(long ddId, long friendId) {
        this.ddId = ddId;
        this.friendId = friendId;
    }
}
