/*
 * Workout record with public fields, set by an eight-argument constructor in field order.
 */
package cn.selnorex.pedometer.model;

/**
 * 手环的一次锻炼（表 tb_workouts）
 */
public class WorkoutsData {
    public int workouts_key_pk_id;
    public int sport_type;
    /** 秒 */
    public long sport_time_stamp;
    public int sport_steps;
    /** 米 */
    public int sport_distance;
    public int sport_cal;
    public int sport_heart;
    public int sport_timeTotal;

    /**
     * Steps, distance, calories, heart and total time are all ints, so only the argument order
     * keeps them apart. The timestamp is the only long.
     */
    public WorkoutsData(int workouts_key_pk_id, int sport_type, long sport_time_stamp, int sport_steps, int sport_distance, int sport_cal, int sport_heart, int sport_timeTotal) {
        this.workouts_key_pk_id = workouts_key_pk_id;
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_distance = sport_distance;
        this.sport_cal = sport_cal;
        this.sport_heart = sport_heart;
        this.sport_timeTotal = sport_timeTotal;
    }
}
