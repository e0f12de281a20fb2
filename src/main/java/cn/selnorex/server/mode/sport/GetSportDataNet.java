/*
 * details lists stored sport records, with daily totals and timed workouts mixed together.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetSportDataNet extends BaseResponse {
    public List<SportSER> details;
}
