/*
 * A LitePal row for each fatigue and mood reading; saveMoodDatas in MDB overwrites a row with the
 * same timeStamp, so each reading needs its own timeStamp.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 疲劳度和情绪数据：一次测量一条
 */
public class MoodDB extends LitePalSupport {

    private int id;
    /**
     * The overwrite key, in seconds per PMDBCall.
     */
    private long timeStamp;
    private int fatigue; // 疲劳度
    private int mood; // 情绪

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }
}
