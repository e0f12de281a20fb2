/*
 * Mutable record of one friend's identity and daily sport totals, with a getter and setter per
 * field. The ten-argument constructor fills every field except index and bitmap, which callers set
 * afterwards through their setters. The no-argument constructor leaves every field at its Java
 * default (null, 0 or 0.0). toString reports only the ten constructor fields.
 */
package cn.selnorex.pedometer.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 我的好友
 */

public class MyFriends implements Serializable{

    private String userName;
    private int ddid;
    private int memberId;
    private String iconUrl;
    private String dataDate;
    private int sportSteps;
    /**
     * Distance and calorie totals are doubles, while sportSteps is an int count.
     */
    private double sportDistance;
    private double sportCalorize;
    private long updateTime;
    private int gender;
    /**
     * Set only through setIndex; neither constructor assigns it and toString does not report it.
     */
    private int index;
    /**
     * In-memory image kept alongside the data; neither constructor sets it and toString omits it.
     */
    private Bitmap bitmap;

    /**
     * Leaves all fields at their defaults so each can be filled through its setter one at a time.
     */
    public MyFriends() {
    }

    /**
     * Takes the fields in declaration order from userName to gender; index and bitmap stay unset.
     */
    public MyFriends(String userName, int ddid, int memberId, String iconUrl, String dataDate, int sportSteps, double sportDistance, double sportCalorize, long updateTime, int gender) {
        this.userName = userName;
        this.ddid = ddid;
        this.memberId = memberId;
        this.iconUrl = iconUrl;
        this.dataDate = dataDate;
        this.sportSteps = sportSteps;
        this.sportDistance = sportDistance;
        this.sportCalorize = sportCalorize;
        this.updateTime = updateTime;
        this.gender = gender;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDdid() {
        return ddid;
    }

    public void setDdid(int ddid) {
        this.ddid = ddid;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public int getSportSteps() {
        return sportSteps;
    }

    public void setSportSteps(int sportSteps) {
        this.sportSteps = sportSteps;
    }

    public double getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(double sportDistance) {
        this.sportDistance = sportDistance;
    }

    public double getSportCalorize() {
        return sportCalorize;
    }

    public void setSportCalorize(double sportCalorize) {
        this.sportCalorize = sportCalorize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        // userName and iconUrl are printed in quotes but dataDate is not; a null field prints as
        // the word null.
        return "MyFriends{" +
                "userName='" + userName + '\'' +
                ", ddid=" + ddid +
                ", memberId=" + memberId +
                ", iconUrl='" + iconUrl + '\'' +
                ", dataDate=" + dataDate +
                ", sportSteps=" + sportSteps +
                ", sportDistance=" + sportDistance +
                ", sportCalorize=" + sportCalorize +
                ", updateTime=" + updateTime +
                ", gender=" + gender +
                '}';
    }
}
