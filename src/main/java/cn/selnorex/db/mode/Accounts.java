/*
 * A LitePal table row tying a uId to a login and a band's watchId and watchMac; MDB.getAccount
 * reads the first row for a uId, and updateAccount rewrites the columns it is given.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * 登录过的账号与它绑定的手环
 */
public class Accounts extends DataSupport {
    private int id;
    private String uId;
    private String userAccount;
    private String passWord;
    private String watchId;
    private String watchMac;

    public Accounts() {
    }

    public Accounts(String uId, String userAccount, String passWord, String watchId, String watchMac) {
        this.uId = uId;
        this.userAccount = userAccount;
        this.passWord = passWord;
        this.watchId = watchId;
        this.watchMac = watchMac;
    }

    public String getWatchId() {
        return watchId;
    }
}
