/*
 * Holds one record of sport totals for a user: step count, calories, distance and a sport
 * duration, keyed by days and uid. It extends LitePal's LitePalSupport, so each private field maps
 * to a table column and the record is saved and queried through LitePal; the class itself only
 * carries values and adds no checks.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * Description:The mode for DetailSportData
 */

public class DetailSportData extends LitePalSupport {

    private int id;

    private long days;

    private String uid;

    private int step;

    private float cal;

    private float dist;

    private int sportDuration;


    /**
     * Leaves every field at its Java default (0, 0f or null), so a caller can build an empty
     * record and fill it through the setters.
     */
    public DetailSportData(){

    }


    /**
     * id is not a parameter and stays 0 here; LitePal fills it in when the row is saved.
     */
    public DetailSportData(long days, String uid, int step, float cal, float dist, int sportDuration) {
        this.days = days;
        this.uid = uid;
        this.step = step;
        this.cal = cal;
        this.dist = dist;
        this.sportDuration = sportDuration;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }

    public float getDist() {
        return dist;
    }

    public void setDist(float dist) {
        this.dist = dist;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    @Override
    public String toString() {
        return "DetailSportData{" +
                "id=" + id +
                ", days=" + days +
                ", uid=" + uid +
                ", step=" + step +
                ", cal=" + cal +
                ", dist=" + dist +
                ", sportDuration=" + sportDuration +
                '}';
    }
}
