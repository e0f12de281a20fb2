package cn.selnorex.server.mode.sport;

/**
 * 服务器上的一条运动记录（时间为 GMT+8 的 "yyyy-MM-dd HH:mm:ss"）；
 * sportType 0 为一天的汇总，其他为计时运动的模式
 */
public class SportSER {
    public String startTime;
    public String endTime;
    public int sportType;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
}
