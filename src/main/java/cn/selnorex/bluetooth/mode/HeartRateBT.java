package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条心率记录，timeStamp 为秒
 */
public class HeartRateBT {
    public long timeStamp;
}
