/*
 * Holds one goal setting for a user: a custom name, step, calorie and sleep goals, and the most
 * steps, calories and sleep time. It extends LitePal's DataSupport, so the fields map to table
 * columns and the record is stored through that library. The class only carries values and puts no
 * checks on them.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

public class GoalSetting extends DataSupport{


    private int id;

    /**
     * uid is an int here, while DetailSportData, UnbandSleepData and UnitDBS keep their user id as
     * a String, so a lookup across these tables has to convert one side.
     */
    private int uid;

    private int firmlyId;

    //目标的自定义名
    private String name;

    private int stepGoals;

    private int caloriesGoals;

    private int sleepGoals;

    //最多步数
    private int mostSteps;

    //最多卡路里
    private int mostCalories;

    //最多睡眠时间
    private float mostSleepTime;


    public GoalSetting(){

    }

    /**
     * Sets every field but id, which stays 0 until LitePal assigns it on save.
     */
    public GoalSetting(int uid, int firmlyId, String name, int stepGoals, int caloriesGoals, int sleepGoals, int mostSteps, int mostCalories, float mostSleepTime) {
        this.uid = uid;
        this.firmlyId = firmlyId;
        this.name = name;
        this.stepGoals = stepGoals;
        this.caloriesGoals = caloriesGoals;
        this.sleepGoals = sleepGoals;
        this.mostSteps = mostSteps;
        this.mostCalories = mostCalories;
        this.mostSleepTime = mostSleepTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFirmlyId() {
        return firmlyId;
    }

    public void setFirmlyId(int firmlyId) {
        this.firmlyId = firmlyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStepGoals() {
        return stepGoals;
    }

    public void setStepGoals(int stepGoals) {
        this.stepGoals = stepGoals;
    }

    public int getCaloriesGoals() {
        return caloriesGoals;
    }

    public void setCaloriesGoals(int caloriesGoals) {
        this.caloriesGoals = caloriesGoals;
    }

    public int getSleepGoals() {
        return sleepGoals;
    }

    public void setSleepGoals(int sleepGoals) {
        this.sleepGoals = sleepGoals;
    }

    public int getMostSteps() {
        return mostSteps;
    }

    public void setMostSteps(int mostSteps) {
        this.mostSteps = mostSteps;
    }

    public int getMostCalories() {
        return mostCalories;
    }

    public void setMostCalories(int mostCalories) {
        this.mostCalories = mostCalories;
    }

    public float getMostSleepTime() {
        return mostSleepTime;
    }

    /**
     * The parameter is an int that Java widens to float on assignment, so a value such as 7.5 can
     * be stored through the constructor but not through this setter, which can only give whole
     * numbers such as 7.0.
     */
    public void setMostSleepTime(int sleepTime) {
        this.mostSleepTime = sleepTime;
    }

    @Override
    public String toString() {
        // name is wrapped in single quotes, so a null name prints as 'null'.
        return "GoalSetting{" +
                "id=" + id +
                ", uid=" + uid +
                ", firmlyId=" + firmlyId +
                ", name='" + name + '\'' +
                ", stepGoals=" + stepGoals +
                ", caloriesGoals=" + caloriesGoals +
                ", sleepGoals=" + sleepGoals +
                ", mostSteps=" + mostSteps +
                ", mostCalories=" + mostCalories +
                ", mostSleepTime=" + mostSleepTime +
                '}';
    }
}
