/*
 * friends lists the invitations, each a FriendInfoModel naming its sender.
 */
package cn.selnorex.server.mode.Leard;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 等待自己处理的好友请求
 */
public class GetPendingFriendNet extends BaseResponse {
    public List<FriendInfoModel> friends;
}
