/*
 * Static counters: one set of values shared across the whole process, with no instance needed.
 */
package cn.selnorex.pedometer.model;

/**
 * 运动记录上传的进度：本次条数、今天的条数、总条数与已发送的条数
 */
public class SportDataSendInfo {
    public static int curCount;
    public static int curTodayCount;
    public static int totalDataCount;
    public static int totalSendedCount;
}
