/*
 * Names the account to delete by its accountId, alongside the inherited seq.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

public class AccountDelete extends BaseRequest {
    public String accountId;

    public AccountDelete(String accountId) {
        this.accountId = accountId;
    }
}
