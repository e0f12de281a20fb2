/*
 * One LitePal row per date, holding that day's heart rate by slot. MDB.mergeHeartRate rewrites
 * detail in ascending slot order, recomputes avg from it and decides flag, which the upload query
 * and setHeartRateUploaded then read and set.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * 心率数据：一天一条，detail 为该天各时段的心率
 */
public class HeartRateDB extends LitePalSupport {

    private int id;
    private String date; // yyyy-MM-dd
    private String detail; // "时段&心率,..."
    private int avg;
    private int flag; // 1 为服务器上已有（已上传或下载的），0 为待上传

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
