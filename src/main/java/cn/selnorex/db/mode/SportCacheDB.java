/*
 * Caches one activity record per row, keyed to an account and a start time, with steps, calories,
 * distance and active time. isUpdateIng takes three values. Upload code should treat every value
 * other than 1 as pending, because a check for 0 alone would skip the -1 rows written for the
 * current day during sync.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 缓存的运动数据：一条一个时间段（save38IDisplaySport 写一天一条），timeStamp 为开始时间（秒）
 */
public class SportCacheDB extends LitePalSupport {

    private int id;
    /**
     * The value is in seconds, so multiply it by 1000 before passing it to java.util.Date or
     * Calendar, which expect milliseconds.
     */
    private long timeStamp; // 开始时间，秒
    private int step;
    private int calories;
    private int distance;
    private int sportTime;
    private String accountId;
    private int isUpdateIng; // 1 为服务器上已有（下载的或已上传）；0 与 -1（同步时写的当天记录）为待上传

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getIsUpdateIng() {
        return isUpdateIng;
    }

    public void setIsUpdateIng(int isUpdateIng) {
        this.isUpdateIng = isUpdateIng;
    }
}
