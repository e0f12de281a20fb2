/*
 * The same sleep query with an extra integer qryType, which is zero until set.
 */
package com.example.administrator.kib_3plus.mode;

/**
 * 带查询类型的睡眠记录请求
 */
public class RequestBeans extends RequestBean {
    private int qryType;

    public void setQryType(int qryType) {
        this.qryType = qryType;
    }
}
