package cn.selnorex.bluetooth.mode;

/**
 * 手环的一条锻炼（实时运动）记录
 */
public class RealTimeSportBT {
}
