/*
 * Response body that wraps one achievement record. The record holds run and ride totals, three run
 * and three ride string entries, each with a Mile counterpart, and an update time.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * desc   : 获取成就模型数据Bean
 */

public class GetWorkoutsLifeTimeAchievementNet extends BaseResponse {
	public Achievement achievement;

	/**
	 * 成就信息Model
	 */
	public static class Achievement {
		public long id;
		public long storeId;
		public int runTotal;
		public int rideTotal;
		public String runOne;
		public String runTwo;
		public String runThree;
		public String runOneMile;
		public String runTwoMile;
		public String runThreeMile;
		public String rideOne;
		public String rideTwo;
		public String rideThree;
		public String rideOneMile;
		public String rideTwoMile;
		public String rideThreeMile;
		public String updateTime;

		@Override
		public String toString() {
			// Prints the numeric fields bare and wraps every string field in single quotes. A null
			// string therefore shows as 'null' and an empty one as ''. Field order follows the
			// declaration order above.
			return "Achievement{" +
					"id=" + id +
					", storeId=" + storeId +
					", runTotal=" + runTotal +
					", rideTotal=" + rideTotal +
					", runOne='" + runOne + '\'' +
					", runTwo='" + runTwo + '\'' +
					", runThree='" + runThree + '\'' +
					", runOneMile='" + runOneMile + '\'' +
					", runTwoMile='" + runTwoMile + '\'' +
					", runThreeMile='" + runThreeMile + '\'' +
					", rideOne='" + rideOne + '\'' +
					", rideTwo='" + rideTwo + '\'' +
					", rideThree='" + rideThree + '\'' +
					", rideOneMile='" + rideOneMile + '\'' +
					", rideTwoMile='" + rideTwoMile + '\'' +
					", rideThreeMile='" + rideThreeMile + '\'' +
					", updateTime='" + updateTime + '\'' +
					'}';
		}
	}
}
