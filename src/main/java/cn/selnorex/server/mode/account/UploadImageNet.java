/*
 * Prefix iconUrl with ServerVal.host, or with Urls.HOST when host is empty.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 上传头像的返回：iconUrl 为头像在服务器上的路径（接在服务器地址后）
 */
public class UploadImageNet extends BaseResponse {
    public String iconUrl;
}
