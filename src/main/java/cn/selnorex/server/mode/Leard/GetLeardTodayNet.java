/*
 * details is the ranked list, with one LeardTodayModel per person, self included.
 */
package cn.selnorex.server.mode.Leard;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 排行榜（自己和好友）在查询日期内的运动汇总
 */
public class GetLeardTodayNet extends BaseResponse {
    public List<LeardTodayModel> details;
}
