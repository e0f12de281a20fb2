/*
 * Sports record with public fields, set by a seven-argument constructor.
 */
package cn.selnorex.pedometer.model;

/**
 * 手环的一条运动记录（表 tb_sports）
 */
public class SportsData {
    public int sid;
    public int sport_type;
    /** 秒 */
    public long sport_time_stamp;
    public int sport_steps;
    public int sport_energy;
    public int sport_cal;
    public int sport_timeTotal;

    /**
     * The first parameter, sports_key_pk_id, is stored in sid. The other parameters go to fields
     * of the same name, in order.
     */
    public SportsData(int sports_key_pk_id, int sport_type, long sport_time_stamp, int sport_steps, int sport_energy, int sport_cal, int sport_timeTotal) {
        this.sid = sports_key_pk_id;
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_energy = sport_energy;
        this.sport_cal = sport_cal;
        this.sport_timeTotal = sport_timeTotal;
    }
}
