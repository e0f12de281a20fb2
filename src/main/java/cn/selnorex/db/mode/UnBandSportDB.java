/*
 * Keeps one row per user, band and date. Because the stored value is the server's total minus what
 * the phone already holds, adding it to local data gives the server's full day. For example, a
 * server total of 8000 steps with 3000 already local stores 5000, and 3000 + 5000 = 8000.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * 手环未绑定时服务器上当天的运动总数（扣除本机已有的部分），按用户、手环与日期存一行
 */
public class UnBandSportDB extends DataSupport {
    private int id;
    private String userId;
    private String watchId;
    private String date;
    private int step;
    /**
     * The short names car and dis are kept as they are, because they are the column names LitePal
     * maps.
     */
    private int car;
    private int dis;
    private int activity;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** 卡路里 */
    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    /** 运动分钟 */
    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }
}
