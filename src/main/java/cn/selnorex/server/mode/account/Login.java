/*
 * Password login body: accountId, the password exactly as passed in, appId and the random seq. A
 * successful reply is read as LoginNet.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class Login extends BaseRequest {
    public String accountId;
    public String accountPassword;
    public int appId;

    public Login(String accountId, String accountPassword, int appId) {
        this.accountId = accountId;
        this.accountPassword = accountPassword;
        this.appId = appId;
    }
}
