/*
 * No constructor is declared: fields start at zero and are assigned directly.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 手环的一次疲劳度与情绪测量，timeStamp 为秒
 */
public class MoodBT {
    public long timeStamp;
    public int fatigue;
    public int mood;
}
