/*
 * Reminder record filled by a seven-argument constructor that stores every value exactly as
 * passed.
 */
package cn.selnorex.pedometer.model;

/**
 * 一条提醒（表 tb_remind_notes）：类型、文字、时间、七天的开关（"1111100"）、是否已设到手环
 */
public class RemindNotesData {
    public int remind_id;
    public int remind_type;
    public String remind_text;
    /**
     * No checks are made here: hours and minutes are not range-checked, and the length of
     * remind_week is not validated.
     */
    public int remind_time_hours;
    public int remind_time_minutes;
    public String remind_week;
    public int remind_set_ok;

    public RemindNotesData(int remind_id, int remind_type, String remind_text, int remind_time_hours, int remind_time_minutes, String remind_week, int remind_set_ok) {
        this.remind_id = remind_id;
        this.remind_type = remind_type;
        this.remind_text = remind_text;
        this.remind_time_hours = remind_time_hours;
        this.remind_time_minutes = remind_time_minutes;
        this.remind_week = remind_week;
        this.remind_set_ok = remind_set_ok;
    }
}
