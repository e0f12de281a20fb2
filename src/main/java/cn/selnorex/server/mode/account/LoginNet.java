package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 登录或注册成功的返回
 */
public class LoginNet extends BaseResponse {
    public String token;
    public String accountId;
    public long userId;
    public long userInfoId;
    public String userName;
}
