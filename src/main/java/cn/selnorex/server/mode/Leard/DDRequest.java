/*
 * Single-field body: ddId comes from DDIDNet, and seq comes from BaseRequest.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 只带一个 ddId 的请求（待处理好友、奖牌统计）
 */
public class DDRequest extends BaseRequest {
    public long ddId;

    public DDRequest(long ddId) {
        this.ddId = ddId;
    }
}
