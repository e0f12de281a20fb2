/*
 * Response body that adds grouped firmware version lists and a product version string to the base
 * response fields.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 获取设备固件版本返回json
 */

public class GetFirmwareVersionNewNet extends BaseResponse {

    public FirmwareVersionList firmwareVersion;

    public String crmProductVersion;

    public class FirmwareVersionList{
        /**
         * Only N starts as an empty list. R, T, H, K, A and TE start null, so check them before
         * iterating.
         */
        public List<FirmwareVersionNew> N = new ArrayList<>(); // nordic
        public List<FirmwareVersionNew> R; // picture
        public List<FirmwareVersionNew> T; // touch
        public List<FirmwareVersionNew> H; // heart rate
        public List<FirmwareVersionNew> K; // freescale
        public List<FirmwareVersionNew> A; // apollo
        public List<FirmwareVersionNew> TE; // te
    }
}
