/*
 * Heart-rate sample with public fields. It has an id, mode, value, index, min/max/avg statistics
 * and three long timestamps, all set by a ten-argument constructor.
 */
package cn.selnorex.pedometer.model;

/**
 * 手环的一条心率记录（表 tb_heart_rate）
 */
public class HeartRateData {
    public int heartRate_id;
    public int heartRate_mode;
    public long heartRate_time_stamp;
    public int heartRate_value;
    public int heartRate_index;
    public int heartRate_min;
    public int heartRate_max;
    public int heartRate_avg;
    public long heartRate_start_time_stamp;
    public long heartRate_end_time_stamp;

    /**
     * Arguments map one-to-one to fields in declaration order. Swapping two ints, such as min and
     * max, still compiles, so call sites must keep the order.
     */
    public HeartRateData(int heartRate_id, int heartRate_mode, long heartRate_time_stamp, int heartRate_value, int heartRate_index,
                         int heartRate_min, int heartRate_max, int heartRate_avg, long heartRate_start_time_stamp, long heartRate_end_time_stamp) {
        this.heartRate_id = heartRate_id;
        this.heartRate_mode = heartRate_mode;
        this.heartRate_time_stamp = heartRate_time_stamp;
        this.heartRate_value = heartRate_value;
        this.heartRate_index = heartRate_index;
        this.heartRate_min = heartRate_min;
        this.heartRate_max = heartRate_max;
        this.heartRate_avg = heartRate_avg;
        this.heartRate_start_time_stamp = heartRate_start_time_stamp;
        this.heartRate_end_time_stamp = heartRate_end_time_stamp;
    }
}
