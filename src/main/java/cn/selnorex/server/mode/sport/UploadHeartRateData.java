/*
 * Upload body pairing an account id with heart-rate spans. The list is stored as the same
 * reference, so changing it before sending changes the body.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 上传心率数据：记录与 GetHeartRateDataNet.details 同样（时间为 GMT+8）
 */
public class UploadHeartRateData extends BaseRequest {
    public String accountId;
    public List<HeartRateSER> details;

    public UploadHeartRateData(String accountId, List<HeartRateSER> details) {
        this.accountId = accountId;
        this.details = details;
    }
}
