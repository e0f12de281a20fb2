/*
 * Hourly sports total keyed by a long date and an hour, held in public fields. toString logs every
 * field.
 */
package cn.selnorex.pedometer.model;

/**
 * 一小时的运动合计（表 tb_sports_cache_data）
 */
public class SportDataCache {
    public long sportDataDate;
    public int sportDataHour;
    public int sportDataSteps;
    /**
     * Calories are an int and distance is a float. The constructor stores both unchanged.
     */
    public int sportDataCal;
    public float sportDataDis;

    public SportDataCache(long sportDataDate, int sportDataHour, int sportDataSteps, int sportDataCal, float sportDataDis) {
        this.sportDataDate = sportDataDate;
        this.sportDataHour = sportDataHour;
        this.sportDataSteps = sportDataSteps;
        this.sportDataCal = sportDataCal;
        this.sportDataDis = sportDataDis;
    }

    @Override
    public String toString() {
        return "SportDataCache{date=" + sportDataDate + ", hour=" + sportDataHour + ", steps=" + sportDataSteps
                + ", cal=" + sportDataCal + ", dis=" + sportDataDis + '}';
    }
}
