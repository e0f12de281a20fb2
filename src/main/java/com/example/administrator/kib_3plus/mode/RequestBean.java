/*
 * Sleep query built through setters only. childrenId and familyId are ints here, whereas
 * SportDatasMode keeps them as strings, and both time bounds stay null until set.
 */
package com.example.administrator.kib_3plus.mode;

/**
 * 查询孩子睡眠记录的请求
 */
public class RequestBean {
    private int childrenId;
    private int familyId;
    private String startTime;
    private String endTime;

    public void setChildrenId(int childrenId) {
        this.childrenId = childrenId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
