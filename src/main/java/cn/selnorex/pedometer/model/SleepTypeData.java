/*
 * Plain record that pairs an id and a timestamp with a parsed sleep duration. toString reports all
 * three fields.
 */
package cn.selnorex.pedometer.model;

public class SleepTypeData {
    public int id;
    public long sleep_time_stamp;
    public double sleep_time;//经过解析得出的时间长度

    public SleepTypeData(int id, long sleep_time_stamp, double sleep_time) {
        this.id = id;
        this.sleep_time = sleep_time;
        this.sleep_time_stamp = sleep_time_stamp;
    }

    /**
     * The no-argument constructor leaves every field at zero, to be assigned later.
     */
    public SleepTypeData() {
    }

    @Override
    public String toString() {
        return "SleepTypeData{" +
                "id=" + id +
                ", sleep_time_stamp=" + sleep_time_stamp +
                ", sleep_time=" + sleep_time +
                '}';
    }
}
