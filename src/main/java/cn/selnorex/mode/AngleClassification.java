/*
 * Mutable group holder with public fields; resultList starts empty, so whoever adds a result must
 * keep totalAngle, count and avgAngle consistent.
 */
package cn.selnorex.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 角度相近（相差不到 2 度）的一组分析结果：平均角度、角度之和与条数
 */
public class AngleClassification {
    public float avgAngle;
    public float totalAngle;
    public int count;
    public List<TimeAnalysisResult> resultList = new ArrayList<>();

    /**
     * Seeds the group with one result: avgAngle and totalAngle both equal the angle, and count is
     * 1.
     */
    public AngleClassification(float angle, TimeAnalysisResult result) {
        avgAngle = angle;
        totalAngle = angle;
        count = 1;
        resultList.add(result);
    }
}
