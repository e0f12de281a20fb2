/*
 * Holds one sleep record made of two parts: a summary and a detail. The summary covers the server
 * id, start and end timestamps, and durations for falling asleep, awake, light and deep sleep,
 * plus a total. The detail part holds a detail id, a group id, its own timestamp and a status, and
 * the record also counts awakenings. toString prints the durations cut to whole minutes,
 * toStringWeekMonth prints them in full with an hour label, and toStirngDayJson wraps days in a
 * details array.
 */
package cn.selnorex.pedometer.model;

import apps.utils.NumberUtils;

public class SleepDataCache {
    public int id;                  // 记录总和的id
    public long startTime0;          // 总和 开始时间戳
    public long endTime0;            // 总和 结束时间戳
    public double sleepDuration;    // 总和 入睡时长
    public double awakeDuration;    // 总和 清醒时长
    public double lightDuration;    // 总和 浅睡时长
    public double deepDuration;     // 总和 深睡时长
    public double totalDuration;    // 总和 总共的时长
    /**
     * days is pasted unescaped into the JSON built by toStirngDayJson, so it must already hold
     * comma-separated JSON elements for the result to parse.
     */
    public String days;
    public int detailId;            // 记录详情表的id
    public int groupId;             // 记录详情table中的相同 ID
    public long startTime1;         // 详情表记录的 时间戳
    public int status;              // 当前 状态类型
    public int awakeCount;

    /**
     * detailId, groupId, startTime1 and status start at -1 to mean no detail row is set. The
     * summary span and awakeCount start at 0, and the durations, id and days keep their Java
     * defaults.
     */
    public SleepDataCache(){
        this.startTime0 = 0;
        this.endTime0 = 0;
        this.detailId = -1;
        this.groupId = -1;
        this.startTime1 = -1;
        this.status = -1;
        this.awakeCount = 0;
    }

    public SleepDataCache(int id, long startTime0, long endTime0, double sleepDuration, double awakeDuration, double lightDuration, double deepDuration, double totalDuration, String days, int detailId, int groupId, long startTime1, int status, int awakeCount) {
        this.id = id;
        this.startTime0 = startTime0;
        this.endTime0 = endTime0;
        this.sleepDuration = sleepDuration;
        this.awakeDuration = awakeDuration;
        this.lightDuration = lightDuration;
        this.deepDuration = deepDuration;
        this.totalDuration = totalDuration;
        this.days = days;
        this.detailId = detailId;
        this.groupId = groupId;
        this.startTime1 = startTime1;
        this.status = status;
        this.awakeCount = awakeCount;
    }

    @Override
    public String toString() {
        // Each duration is cast to int, which truncates toward zero, and shown with a minute
        // label. For example, 95.8 prints as 95.
        return "SleepDataCache{" +
                "服务器ID=" + id +
                ", startTime0=" + NumberUtils.timeStamp2format(startTime0) +
                ", endTime0=" + NumberUtils.timeStamp2format(endTime0) +
                ", 入睡=" + (int)sleepDuration +
                "分, 清醒=" + (int)awakeDuration +
                "分, 浅睡=" + (int)lightDuration +
                "分, 深睡=" + (int)deepDuration+
                "分, 总共时间=" + (int)totalDuration +
                "分, 日期='" + days + '\'' +
                ", 详情Id=" + detailId +
                ", 组Id=" + groupId +
                ", 时间=" + startTime1 +
                ", 状态=" + status +
                ", 唤醒次数=" + awakeCount +
                '}';
    }

    /**
     * Prints the same fields as toString, but the durations keep full double precision and carry
     * an hour label, so 7.5 stays 7.5.
     */
    public String toStringWeekMonth(){
        return "SleepDataCache{" +
                "服务器ID=" + id +
                ", startTime0=" + NumberUtils.timeStamp2format(startTime0) +
                ", endTime0=" + NumberUtils.timeStamp2format(endTime0) +
                ", 入睡=" + sleepDuration +
                "时, 清醒=" + awakeDuration +
                "时, 浅睡=" + lightDuration +
                "时, 深睡=" + deepDuration+
                "时, 总共时间=" + totalDuration +
                "时, 日期='" + days + '\'' +
                ", 详情Id=" + detailId +
                ", 组Id=" + groupId +
                ", 时间=" + startTime1 +
                ", 状态=" + status +
                ", 唤醒次数=" + awakeCount +
                '}';
    }

    /**
     * Wraps days as the body of a details array. For example, a days value of {"a":1},{"a":2}
     * gives {"details":[{"a":1},{"a":2}]}, and a null days puts the text null inside the brackets.
     */
    public String toStirngDayJson(){
        return "{\"details\":["+days+"]}";
    }

}
