/*
 * A LitePal row mirroring one reminder on the band. MDB.saveReminder overwrites by remindId and
 * delReminder deletes by it, so remindId, not the row id, ties a row to the band. watchRemindId is
 * kept alongside it, while hour and min hold the time of day.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * 提醒：手环上提醒的本地副本，一条一个提醒（界面之间以 Serializable 传递）
 */
public class ReminderDB extends LitePalSupport implements Serializable {

    /**
     * LitePal row id, which is separate from the band's reminder index.
     */
    private int id;
    private int remindId; // 手环上的索引
    private int watchRemindId; // 新协议的提醒 id
    private String content;
    /**
     * Example: 0b101 = 5 sets bit0 and bit2, Monday and Wednesday; 0 sets no day.
     */
    private int cycle; // 星期位，bit0 为周一
    private int hour;
    private int min;
    private int type;
    private int shock;
    private boolean isCheck; // 开关

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public int getWatchRemindId() {
        return watchRemindId;
    }

    public void setWatchRemindId(int watchRemindId) {
        this.watchRemindId = watchRemindId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Prints every field, content included.
     */
    @Override
    public String toString() {
        return "ReminderDB{" +
                "id=" + id +
                ", remindId=" + remindId +
                ", watchRemindId=" + watchRemindId +
                ", content=" + content +
                ", isCheck=" + isCheck +
                ", cycle=" + cycle +
                ", hour=" + hour +
                ", min=" + min +
                ", type=" + type +
                ", shock=" + shock +
                '}';
    }
}
