/*
 * Holds the server's daily sport totals. data starts as an empty ArrayList, so it is non-null
 * whenever nothing assigns it.
 */
package cn.selnorex.pedometer.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的当天运动总数据
 */
public class GetSportDateNew {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of totals: steps, calories and duration as ints, and distance as a double.
     */
    public static class DataBean {
        private int steps;
        /** 卡路里（千分之一） */
        private int cal;
        private double dist;
        /** 分钟 */
        private int sportDuration;

        public int getSteps() {
            return steps;
        }

        public int getCal() {
            return cal;
        }

        public double getDist() {
            return dist;
        }

        public int getSportDuration() {
            return sportDuration;
        }
    }
}
