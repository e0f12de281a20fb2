/*
 * Mutable record; the constructor stores all seven values as given, so any unit conversion falls
 * to whoever builds it.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条锻炼（实时运动）记录（0x67）：开始时间为秒，时长为秒，距离为米
 */
public class RealTimeSportBT {
    public int index;
    public long startTimeStamp;
    /**
     * Held as an int, unlike the long start time.
     */
    public int sportTime;
    public int step;
    public int distance;
    public int calories;
    public int heartRateAvg;

    public RealTimeSportBT(int index, long startTimeStamp, int sportTime, int step, int distance, int calories, int heartRateAvg) {
        this.index = index;
        this.startTimeStamp = startTimeStamp;
        this.sportTime = sportTime;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.heartRateAvg = heartRateAvg;
    }
}
