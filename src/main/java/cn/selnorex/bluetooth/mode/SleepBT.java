package cn.selnorex.bluetooth.mode;

/**
 * 一条睡眠状态记录，timeStamp 为秒；type 0 深睡 1 浅睡 2 清醒 3 入睡 0x10 上床 0x11 起床
 */
public class SleepBT {
    public int index;
    public int type;
    public long timeStamp;

    public SleepBT(int index, long timeStamp, int type) {
        this.index = index;
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public SleepBT(int type, long timeStamp) {
        this.type = type;
        this.timeStamp = timeStamp;
    }
}
