/*
 * Mutable record; the constructor stores time, steps and calories as given.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条运动记录，timeStamp 为秒
 */
public class SportBT {
    public long timeStamp;
    public int step;
    public int calories;

    public SportBT(long timeStamp, int step, int calories) {
        this.timeStamp = timeStamp;
        this.step = step;
        this.calories = calories;
    }
}
