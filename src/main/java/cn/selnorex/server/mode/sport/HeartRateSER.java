/*
 * One span: start and end strings plus the average heart rate across it.
 */
package cn.selnorex.server.mode.sport;

/**
 * 服务器上的一段心率（时间为 GMT+8）
 */
public class HeartRateSER {
    public String startTime;
    public String endTime;
    public int heartAvg;
}
