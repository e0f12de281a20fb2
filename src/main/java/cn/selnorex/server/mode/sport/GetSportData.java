/*
 * Request for one account's daily sport summaries over a start-to-end time range in a given time
 * zone. The constructor copies the account, the zone and both bounds into public fields.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * desc   : 获取运动的日汇总数据
 */

public class GetSportData extends BaseRequest {
    public String accountId;

    /**
     * 起始时间
     */
    public String startTime;

    /**
     * 终止时间
     */
    public String endTime;

    /**
     * 时区
     */
    public int timeZone;

    public GetSportData(String accountId, String date, int timeZone, String startTime, String endTime) {
        this.accountId = accountId;
        this.timeZone = timeZone;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
