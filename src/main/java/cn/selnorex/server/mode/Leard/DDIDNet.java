/*
 * Carries the ddId that DDRequest and later leaderboard calls send.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 查询或创建 DD（排行榜身份）的返回
 */
public class DDIDNet extends BaseResponse {
    public long ddId;
}
