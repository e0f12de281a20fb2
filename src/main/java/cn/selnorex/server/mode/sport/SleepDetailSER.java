package cn.selnorex.server.mode.sport;

/**
 * 睡眠中的一段：开始时间（GMT+8）与状态（0 深睡，1 浅睡 ...，见 TZDataHelper.sleepTypeIntToString）
 */
public class SleepDetailSER {
    public String startTime;
    public int status;
}
