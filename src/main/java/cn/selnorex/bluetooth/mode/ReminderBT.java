/*
 * Mutable reminder record. The three argument-taking constructors all end in the eleven-argument
 * one with an int type, which masks cycle and replaces a null content with an empty string; the
 * no-argument constructor leaves every number at zero and content empty.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 手环上的一条提醒（0x95 / 0x97）：cycle 为星期位图，shock 为振动方式
 */
public class ReminderBT {
    public int index;
    /**
     * No constructor sets it, so it stays 0 unless assigned.
     */
    public int watchRemindId;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int cycle;
    public boolean enable;
    public int shock;
    public String content = "";

    public ReminderBT() {
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, byte cycle, boolean enable, String content) {
        this(index, type, year, month, day, hour, min, 0, cycle, enable, content);
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, int shock, byte cycle, boolean enable, String content) {
        this.index = index;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        // Masking keeps the weekday bits positive: (byte) 0x81 becomes 129, not -127.
        this.cycle = cycle & 0xFF;
        this.enable = enable;
        this.content = content == null ? "" : content;
    }

    public ReminderBT(int index, byte type, int year, int month, int day, int hour, int min, int shock, byte cycle, boolean enable, String content) {
        // type is widened without masking, so a byte above 0x7F becomes negative, unlike cycle.
        this(index, (int) type, year, month, day, hour, min, shock, cycle, enable, content);
    }

    @Override
    public String toString() {
        return "ReminderBT{index=" + index + ", watchRemindId=" + watchRemindId + ", type=" + type + ", date=" + year + "-" + month + "-" + day
                + ", time=" + hour + ":" + min + ", cycle=" + cycle + ", enable=" + enable + ", shock=" + shock + ", content=" + content + "}";
    }
}
