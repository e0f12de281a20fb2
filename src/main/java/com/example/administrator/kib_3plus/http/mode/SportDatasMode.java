/*
 * Upload body for one child's band records: family, child, band MAC and watch type identifiers,
 * followed by a list of value entries. Every field is a string, including counts such as steps and
 * calories.
 */
package com.example.administrator.kib_3plus.http.mode;

import java.util.List;

/**
 * 上传的孩子运动记录：家庭、孩子、手环与各条记录
 */
public class SportDatasMode {
    private String familyId;
    private String childrenId;
    private String mac;
    private String watchType;
    private List<value> values;

    public SportDatasMode(String familyId, String childrenId, String mac, String watchType, List<value> values) {
        this.familyId = familyId;
        this.childrenId = childrenId;
        this.mac = mac;
        this.watchType = watchType;
        // The list is kept by reference, so entries added later still end up in the body.
        this.values = values;
    }

    /** 一条记录：开始、结束时间（yyyy-MM-dd HH:mm:ss）、步数与卡路里 */
    public static class value {
        private String startTime;
        private String endTime;
        private String steps;
        private String calories;

        public value(String startTime, String endTime, String steps, String calories) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.steps = steps;
            this.calories = calories;
        }
    }
}
