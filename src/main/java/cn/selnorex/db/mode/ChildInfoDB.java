/*
 * A LitePal row for one child; MDB.getAllChildInfo returns every row, and toString prints uId and
 * name.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * 家庭里的一个孩子（LITE JR 手环的使用者）
 */
public class ChildInfoDB extends DataSupport {
    private int id;
    private int uId;
    private String name;

    public int getuId() {
        return uId;
    }

    @Override
    public String toString() {
        return "ChildInfoDB{uId=" + uId + ", name=" + name + '}';
    }
}
