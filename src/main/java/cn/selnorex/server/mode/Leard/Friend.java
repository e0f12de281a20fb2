/*
 * Bean describing one friend entry: two long ids, an accountId, and name and image URL strings,
 * each read through a getter, with a toString that prints every field.
 */
package cn.selnorex.server.mode.Leard;

public class Friend {
    private long memberId;
    private long ddId;
    private String accountId;
    /**
     * Public, unlike the other fields, so callers can read or write it directly without going
     * through the accessors.
     */
    public String userName;
    private String remarkName;
    private String iconUrl;
    private String backIconUrl;


    public long getMemberId() {
        return memberId;
    }

    /**
     * The parameter is int although the field is long, so only values in int range can be set
     * here; setDdId below works the same way.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getDdId() {
        return ddId;
    }

    public void setDdId(int ddId) {
        this.ddId = ddId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackIconUrl() {
        return backIconUrl;
    }

    public void setBackIconUrl(String backIconUrl) {
        this.backIconUrl = backIconUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null field prints as null inside the
        // quotes.
        return "Friend{" +
                "memberId=" + memberId +
                ", ddId=" + ddId +
                ", accountId='" + accountId + '\'' +
                ", userName='" + userName + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", backIconUrl='" + backIconUrl + '\'' +
                '}';
    }
}
