/*
 * memberId is the relationship id, the same one FriendInfoModel carries.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 关注好友的返回：新好友关系的 ID
 */
public class FollowFriendNet extends BaseResponse {
    public long memberId;
}
