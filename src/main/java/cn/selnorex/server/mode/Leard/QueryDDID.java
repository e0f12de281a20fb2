/*
 * Looks up an account's ddId; a NO_DD reply means CreateDD is needed.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryDDID extends BaseRequest {
    public String accountId;

    public QueryDDID(String accountId) {
        this.accountId = accountId;
    }
}
