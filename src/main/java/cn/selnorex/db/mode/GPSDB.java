/*
 * One GPS track point stored through LitePal. saveGPSDatas in MDB treats startTime, groupIndex and
 * pointIndex together as the point's key, so a track sent again overwrites its points rather than
 * adding copies. The other fields are plain per-point values read and written through the
 * accessors.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

/**
 * GPS 轨迹点：手环 GPS 数据（GetGPSData）一点一条
 */
public class GPSDB extends LitePalSupport {

    /**
     * LitePal row id; it is not part of the overwrite key.
     */
    private int id;
    private int groupIndex;
    /**
     * Position of the point within its group.
     */
    private int pointIndex;
    /**
     * Shared by every point of one track; together with groupIndex and pointIndex it picks out one
     * point.
     */
    private long startTime;
    private boolean motion;
    private boolean canStart;
    private double latitude;
    private double longitude;
    private int elevation;
    private int speed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean getMotion() {
        return motion;
    }

    public void setMotion(boolean motion) {
        this.motion = motion;
    }

    public boolean getCanStart() {
        return canStart;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
