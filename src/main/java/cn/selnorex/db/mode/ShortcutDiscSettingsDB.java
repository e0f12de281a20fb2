/*
 * Stores one slot of a shortcut preset's disc settings as a LitePal row. Rows that share a name
 * make up one preset, and num and details carry that slot's own values as an int and free text.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 快捷键预设的转盘设置：同一预设名下一格一条
 */
public class ShortcutDiscSettingsDB extends LitePalSupport {

    private int id;
    private String name; // 预设名
    private int num;
    private String details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
