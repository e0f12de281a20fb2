/*
 * Request carrying an accountId and userName to look up, plus the caller's own ddId as myDdId, all
 * set by the only constructor.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryJoin extends BaseRequest {
    public String accountId;
    public String userName;
    public long myDdId;

    public QueryJoin(String accountId, String userName, long myDdId) {
        this.accountId = accountId;
        this.userName = userName;
        this.myDdId = myDdId;
    }
}
