/*
 * Upload body pairing an account id with sleep sessions, each with its own detail segments; the
 * list is stored by reference.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 上传睡眠数据：记录与 GetSleepDataNet.sleeps 同样（时间为 GMT+8）
 */
public class UploadSleepData extends BaseRequest {
    public String accountId;
    public List<SleepSER> sleeps;

    public UploadSleepData(String accountId, List<SleepSER> sleeps) {
        this.accountId = accountId;
        this.sleeps = sleeps;
    }
}
