package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * <p>
 * <p>
 * 第一次上传急救卡信息的回传json对象
 */

public class UpdateFirstAidResponse extends BaseResponse {
    /**
     * 急救卡 ID
     */
    public long sosArchivesId;
}
