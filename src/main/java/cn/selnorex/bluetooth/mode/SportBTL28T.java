/*
 * Mutable record; the constructor takes index, steps, calorie and then time, unlike SportBT, which
 * takes time first.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 运动详细数据的一条记录（0x54），timeStamp 为秒
 */
public class SportBTL28T {
    public int index;
    public int steps;
    public int calorie;
    public long timeStamp;

    public SportBTL28T(int index, int steps, int calorie, long timeStamp) {
        this.index = index;
        this.steps = steps;
        this.calorie = calorie;
        this.timeStamp = timeStamp;
    }
}
