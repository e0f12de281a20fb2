/*
 * One body serves both WeChat steps, so only the current step's fields are set and the rest stay
 * null.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * 微信授权：用 code 换 token（appid/secret/code/grantType），或用 token 取用户信息（accessToken/openId）
 */
public class WechatToken extends BaseRequest {
    public String appid;
    public String secret;
    public String code;
    public String grantType;
    public String accessToken;
    public String openId;
}
