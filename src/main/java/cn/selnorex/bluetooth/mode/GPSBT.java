/*
 * Mutable holder for one track point; the constructor takes every field in declaration order and
 * stores each one as given, without checks.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 一个 GPS 轨迹点（0x6B）
 */
public class GPSBT {
    public int group;
    public int point;
    public long startTime;
    /**
     * Both flags are plain booleans, set through the constructor or by direct assignment.
     */
    public boolean isMotion;
    public boolean canStart;
    public double latitude;
    public double longitude;
    public int elevation;
    public int speed;

    public GPSBT(int group, int point, long startTime, boolean isMotion, boolean canStart,
                 double latitude, double longitude, int elevation, int speed) {
        this.group = group;
        this.point = point;
        this.startTime = startTime;
        this.isMotion = isMotion;
        this.canStart = canStart;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Lists every field on one line, for logging.
        return "GPSBT{group=" + group + ", point=" + point + ", startTime=" + startTime + ", isMotion=" + isMotion
                + ", canStart=" + canStart + ", latitude=" + latitude + ", longitude=" + longitude
                + ", elevation=" + elevation + ", speed=" + speed + "}";
    }
}
