/*
 * Holds a server sleep response: a result code and a list of entries, each with a total duration.
 */
package cn.selnorex.pedometer.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的睡眠数据
 */
public class GetSyncSleepDate {
    /** 0 表示成功 */
    private int result;
    /**
     * Starts as an empty list, so a newly built instance returns an empty list here rather than
     * null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 分钟 */
        private int totalDuration;

        public int getTotalDuration() {
            return totalDuration;
        }
    }
}
