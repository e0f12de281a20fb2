/*
 * Holds one synced step and calorie record, keyed by user id and band MAC. The class has getters
 * only, so outside code can fill it only through LitePal when rows are read back. It extends
 * DataSupport rather than LitePalSupport.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * 孩子手环（LITE JR）同步到、尚未上传的一条运动记录
 */
public class SportCacheL28TDB extends DataSupport {
    private int id;
    private int uId;
    private String mac;
    /** 秒 */
    private long timeStamp;
    private int step;
    private int calories;

    public int getuId() {
        return uId;
    }

    public String getMac() {
        return mac;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getStep() {
        return step;
    }

    public int getCalories() {
        return calories;
    }

    @Override
    public String toString() {
        return "SportCacheL28TDB{uId=" + uId + ", mac=" + mac + ", timeStamp=" + timeStamp + ", step=" + step + ", calories=" + calories + '}';
    }
}
