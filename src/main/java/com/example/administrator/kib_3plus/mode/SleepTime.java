/*
 * Pairs a start and an end as raw long values; nothing checks that the end follows the start.
 */
package com.example.administrator.kib_3plus.mode;

/**
 * 一段睡眠的开始与结束时间
 */
public class SleepTime {
    public long startTime;
    public long endTime;

    public SleepTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
