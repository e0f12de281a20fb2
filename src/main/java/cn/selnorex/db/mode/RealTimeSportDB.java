/*
 * A LitePal row for each timed workout. addRealTimeSportList in MDB overwrites the row with the
 * same startTimeStamp, and getRealTimeSportList returns the rows of one accountId, so both fields
 * must be set for a row to be found by those calls. The totals are stored as given, apart from the
 * per-day sums MDB builds from SportCacheDB.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 计时运动（workout）：一次一条
 */
public class RealTimeSportDB extends LitePalSupport {

    /**
     * LitePal row id; records are matched by startTimeStamp instead.
     */
    private int id;
    private String accountId;
    private long startTimeStamp; // 开始时间，秒
    private int step;
    private int calories;
    private int distance;
    private int sportTime;
    private int heartRateAvg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public void setHeartRateAvg(int heartRateAvg) {
        this.heartRateAvg = heartRateAvg;
    }
}
