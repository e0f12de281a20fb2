/*
 * Summarizes one sleep: each duration field gives minutes in one state, awakeCount counts wakings,
 * and details lists the timed state changes.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

/**
 * 服务器上的一次睡眠（时间为 GMT+8，时长为分钟）
 */
public class SleepSER {
    public String startTime;
    public String endTime;
    public int totalDuration;
    public int deepDuration;
    public int lightDuration;
    public int awakeDuration;
    public int sleepDuration;
    public int awakeCount;
    public List<SleepDetailSER> details;
}
