/*
 * Password reset request keyed by account id. type and appId are plain integers chosen by the
 * caller, with no checks here.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class ForgetPassword extends BaseRequest {
    public String accountId;
    public int type;
    public int appId;

    public ForgetPassword(String accountId, int type, int appId) {
        this.accountId = accountId;
        this.type = type;
        this.appId = appId;
    }
}
