/*
 * Sleep state record holding an id, a type code and a long timestamp, all set once in the
 * constructor.
 */
package cn.selnorex.pedometer.model;

/**
 * 手环的一条睡眠状态记录：类型（16 入睡、17 醒来……）与时间
 */
public class SleepData {
    public int sleep_id;
    public int sleep_type;
    public long sleep_time_stamp;

    public SleepData(int sleep_id, int sleep_type, long sleep_time_stamp) {
        this.sleep_id = sleep_id;
        this.sleep_type = sleep_type;
        this.sleep_time_stamp = sleep_time_stamp;
    }
}
