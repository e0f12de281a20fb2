/*
 * Plain pair of public float angles with no validation; both default to 0.
 */
package cn.selnorex.mode;

/**
 * 表盘照片的一次时间线分析：时针与分针的角度（度）
 */
public class TimeAnalysisResult {
    public float hourAngle;
    public float minuteAngle;
}
