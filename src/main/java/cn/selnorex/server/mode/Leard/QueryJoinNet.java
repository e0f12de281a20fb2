/*
 * accounts holds the matches, one JoinModel per found user.
 */
package cn.selnorex.server.mode.Leard;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 按账号或用户名搜索到的用户
 */
public class QueryJoinNet extends BaseResponse {
    public List<JoinModel> accounts;
}
