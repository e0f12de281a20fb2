/*
 * Groups today's step count, calories, distance and sport time as four public ints, so any
 * fractional value must be rounded before construction.
 */
package cn.selnorex.pedometer.bean;

/**
 *
 * 今日运动数据
 */

public class TodaySportDatas {
    public TodaySportDatas(int step, int cal, int distance, int sportTime) {
        this.step = step;
        this.cal = cal;
        this.distance = distance;
        this.sportTime = sportTime;
    }

    public int step;
    public int cal;
    public int distance;
    public int sportTime;
}
