/*
 * Parsed sleep reply: a result string and one DataBean per day, each listing DetailsBean status
 * segments. Both lists are created empty, so a newly built object returns empty lists rather than
 * null.
 */
package com.example.administrator.kib_3plus.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的孩子睡眠记录：每天一组，每组有各段状态
 */
public class ResponseSleepDatas {
    private String result;
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<DetailsBean> details = new ArrayList<>();

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            /** yyyy-MM-dd HH:mm:ss */
            private String startTime;
            private int status;

            public String getStartTime() {
                return startTime;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
