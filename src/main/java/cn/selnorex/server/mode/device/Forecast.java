/*
 * One forecast day: integer low and high, a numeric code, and display strings.
 */
package cn.selnorex.server.mode.device;

import java.io.Serializable;

/**
 * 一天的天气预报
 */
public class Forecast implements Serializable {
    public String date;
    public String dateZH;
    public String dayZH;
    public int low;
    public int high;
    public String textZH;
    public int code;
}
