/*
 * Serializable record of one heart-rate sample holding a value, a timestamp and a heart_id. The id
 * field is never set by these constructors and is left for the caller.
 */
package cn.selnorex.pedometer.model;

import apps.utils.NumberUtils;

import java.io.Serializable;

public class HeartData implements Serializable {

    public int id;
    public int heart_id;
    public int heart_value;
    public long heart_time_stamp;
    /**
     * A fixed serialVersionUID keeps stored instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 3L;

    public HeartData() {
    }

    public HeartData(int heart_value, long heart_time_stamp) {
        // A heart_id of -1 is used when none is supplied.
        this.heart_id = -1;
        this.heart_value = heart_value;
        this.heart_time_stamp = heart_time_stamp;
    }

    public HeartData(int heart_id, int heart_value, long heart_time_stamp) {
        this.heart_id = heart_id;
        this.heart_value = heart_value;
        this.heart_time_stamp = heart_time_stamp;
    }

    @Override
    public String toString() {
        // Prints heart_id under the label "id" and heart_value under "type", followed by the raw
        // and formatted timestamp. The id field is not printed.
        return "id:" + heart_id + " type:" + heart_value + " time_stamp:" + heart_time_stamp + " 格式化：" + NumberUtils.timeStamp2format(heart_time_stamp) + "\n";
    }
}
