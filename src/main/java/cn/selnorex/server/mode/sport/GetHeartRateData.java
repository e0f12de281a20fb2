/*
 * Heart rate query request. The constructor stores the account ID, the time zone, and the start
 * and end time strings in public fields.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * desc   : 获取心率
 */

public class GetHeartRateData extends BaseRequest {
    public String accountId;

    public String startTime;

    public String endTime;

    public int timeZone;

    public GetHeartRateData(String accountId, String date, int timeZone, String startTime, String endTime) {
        this.accountId = accountId;
        this.timeZone = timeZone;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
