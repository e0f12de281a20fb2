/*
 * Stores one location saved in the shortcut settings as a LitePal row, with a display name and a
 * detail string. Nothing is checked on set, so null values are stored and returned as null.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 快捷键设置里保存的位置
 */
public class ShortcutLocationDB extends LitePalSupport {

    private int id;
    private String addressName;
    private String addressDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}
