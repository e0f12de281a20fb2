/*
 * Ties a preset name to three integer keys in one LitePal row. Nothing here stops two rows from
 * sharing a name, so a lookup by name may find more than one row.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 快捷键预设的三个按键
 */
public class ShortcutWatchKeysDB extends LitePalSupport {

    private int id;
    private String name; // 预设名
    /**
     * There are three fixed fields rather than a list, so a preset always holds exactly three
     * keys. A key that was never set holds Java's default of 0.
     */
    private int key0;
    private int key1;
    private int key2;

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

    public int getKey0() {
        return key0;
    }

    public void setKey0(int key0) {
        this.key0 = key0;
    }

    public int getKey1() {
        return key1;
    }

    public void setKey1(int key1) {
        this.key1 = key1;
    }

    public int getKey2() {
        return key2;
    }

    public void setKey2(int key2) {
        this.key2 = key2;
    }
}
