/*
 * Public-field holder of a member's memberId, ddId, icon URL and user name.
 */
package cn.selnorex.server.mode.Leard;

public class LeardPendingModel {
    public long memberId;
    public long ddId;
    public String iconUrl;
    public String userName;
}
