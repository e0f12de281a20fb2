/*
 * Holds one stored sleep total for a user and a device on a given date, with the date kept as a
 * String. It extends LitePal's DataSupport, so each field becomes a column; the class only carries
 * values.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

public class UnbandSleepData extends DataSupport {

    /**
     * No getter or setter is declared for id, so within this class it is read only by toString.
     */
    private int id;
    private String uId;//m_uid
    private String deviceId;//m_deviceId
    private float sleep_time;//测量睡眠总时长
    private String date;
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(float sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public UnbandSleepData(){

    }

    public UnbandSleepData(String uId, String deviceId, float sleep_time, String date) {
        this.uId = uId;
        this.deviceId = deviceId;
        this.sleep_time = sleep_time;
        this.date = date;
    }

    @Override
    public String toString() {
        // The text starts with a bare brace and no class name, unlike the other records in this
        // package.
        return "{" +
                "id=" + id +
                ", uId='" + uId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", sleep_time=" + sleep_time +
                ", date='" + date + '\'' +
                '}';
    }
}
