/*
 * Four counters, one per medal tier, each paired with a date string for its latest award; total is
 * kept as a separate field.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 奖牌统计：各种奖牌的个数与最近一次获得的日期
 */
public class QueryTotalMedalNet extends BaseResponse {
    public int total;
    public int diamondSum;
    public int goldSum;
    public int silverSum;
    public int bronzeSum;
    public String diamondDate;
    public String goldDate;
    public String silverDate;
    public String bronzeDate;
}
