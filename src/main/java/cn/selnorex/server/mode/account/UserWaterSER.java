/*
 * Pairs one day's water intake amount with its yyyyMMdd date string, both set by the constructor.
 */
package cn.selnorex.server.mode.account;

public class UserWaterSER {

    /**
     * 喝水量
     */
    public long userWater;

    /**
     * 日期（yyyyMMdd）
     */
    public String drinkTime;

    public UserWaterSER(long userWater, String drinkTime) {
        this.userWater = userWater;
        this.drinkTime = drinkTime;
    }
}
