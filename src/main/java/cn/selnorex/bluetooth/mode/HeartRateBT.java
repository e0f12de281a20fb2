/*
 * Mutable record whose constructor stores index, time and heart rate as given.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条心率记录（0x5B），timeStamp 为秒
 */
public class HeartRateBT {
    public int index;
    public long timeStamp;
    public int heartRate;

    public HeartRateBT(int index, long timeStamp, int heartRate) {
        this.index = index;
        this.timeStamp = timeStamp;
        this.heartRate = heartRate;
    }
}
