/*
 * Reply after login or registration: the session token, three separate ids and profile data.
 * userInfoId is the id that GetPairDevice later sends.
 */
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
    /** 账号资料：性别、身高、体重（注册时的单位），生日（毫秒） */
    public int sex;
    public double height;
    public double weight;
    public long birthday;
}
