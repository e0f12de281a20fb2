/*
 * sleeps lists stored sleep sessions, each a SleepSER with its segments.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetSleepDataNet extends BaseResponse {
    public List<SleepSER> sleeps;
}
