/*
 * details lists stored heart-rate spans, each a HeartRateSER with an average.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetHeartRateDataNet extends BaseResponse {
    public List<HeartRateSER> details;
}
