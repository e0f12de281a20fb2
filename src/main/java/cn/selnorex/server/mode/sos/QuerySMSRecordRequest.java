/*
 * Request for a user's SMS records between a start time and an end time, capped at limit entries.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * <p>
 * <p>
 * 查询短信记录信息
 */

public class QuerySMSRecordRequest extends BaseRequest {
    /**
     * 用户ID
     */
    public long userInfoId;
    /**
     * 开始时间毫秒数
     */
    public int startTime;
    /**
     * 结束时间毫秒数
     */
    public int endTime;
    /**
     * 查询条数
     */
    public int limit;

    /**
     * Stores all four values as given, with no check on their range or order here.
     */
    public QuerySMSRecordRequest(long userInfoId, int startTime, int endTime, int limit) {
        this.userInfoId = userInfoId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
    }
}
