/*
 * Serializable public-field holder for one member's daily activity: step count as int; calorie,
 * distance and active time as float; praise state and count; and two date strings.
 */
package cn.selnorex.server.mode.Leard;

import java.io.Serializable;

public class LeardTodayModel implements Serializable {

    public long memberId;

    public long ddId;

    public String iconUrl;

    public String userName;

    public int gender;

    public int isPraise;

    public int praiseCount;

    public int sportsStep;

    public float sportsCalorie;

    public float sportsDistance;

    public float activeTime;

    public String updateTime;

    public String dataDate;
}
