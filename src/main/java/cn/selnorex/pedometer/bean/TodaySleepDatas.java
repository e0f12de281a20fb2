/*
 * Wraps a single float sleep time for today in a public field.
 */
package cn.selnorex.pedometer.bean;

/**
 *
 * 今日睡眠数据
 */

public class TodaySleepDatas {
    public TodaySleepDatas(float sleepTime) {
        this.sleepTime = sleepTime;
    }
    public float sleepTime;
}
