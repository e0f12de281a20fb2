package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条运动记录，timeStamp 为秒
 */
public class SportBT {
    public long timeStamp;
}
