/*
 * The constructor fills platform, token, id, secret and appId but leaves gender null and
 * platformId zero. Callers that need those two must set the fields afterwards.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 第三方登录：platform 为 facebook / google / twitter / wechat，id 为该平台上的用户 ID
 */
public class ThirdLogin extends BaseRequest {
    public String platform;
    public String token;
    public String id;
    public String secret;
    public String gender;
    public int platformId;
    public int appId;

    public ThirdLogin(String platform, String token, String id, String secret, int appId) {
        this.platform = platform;
        this.token = token;
        this.id = id;
        this.secret = secret;
        this.appId = appId;
    }
}
