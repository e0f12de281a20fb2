/*
 * Public-field data holder for a member, including gender and isFriend as ints.
 */
package cn.selnorex.server.mode.Leard;

public class JoinModel {
    public String iconUrl;
    public String userName;
    public String accountId;
    public long memberId;
    public long ddId;
    public int gender;
    public int isFriend;
}
