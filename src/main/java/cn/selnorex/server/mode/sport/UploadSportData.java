/*
 * Upload body pairing an account id with sport records. Daily totals (sportType 0) and timed
 * sessions travel in the same list.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 上传运动数据：记录与 GetSportDataNet.details 同样（时间为 GMT+8）
 */
public class UploadSportData extends BaseRequest {
    public String accountId;
    public List<SportSER> details;

    public UploadSportData(String accountId, List<SportSER> details) {
        this.accountId = accountId;
        this.details = details;
    }
}
