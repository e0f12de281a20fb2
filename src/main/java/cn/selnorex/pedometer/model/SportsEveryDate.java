/*
 * Public fields with no constructor, so every value starts at zero.
 */
package cn.selnorex.pedometer.model;

/**
 * 一天的运动合计：时间（毫秒）、步数、卡路里
 */
public class SportsEveryDate {
    public long date_time_stamp;
    public int date_steps;
    public int date_cal;
}
