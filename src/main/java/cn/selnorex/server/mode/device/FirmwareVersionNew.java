/*
 * Plain holder, not a BaseRequest or BaseResponse, so it carries no seq.
 */
package cn.selnorex.server.mode.device;

/**
 * 服务器上的一个固件版本
 */
public class FirmwareVersionNew {
    public String version;
    public String build;
    public String downloadUrl;
    /** 1 = 强制升级，需要从该包依次升级 */
    public int byforce;
}
