/*
 * Pairs a timestamp with an average heart-rate value; HeartRateDetailView sorts lists of these by
 * timeStamp, and toString prints both fields.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting;

@Deprecated
public class HeartRatePoint {
    public long timeStamp;
    public int avg;

    public HeartRatePoint() {
    }

    public HeartRatePoint(long timeStamp, int avg) {
        this.timeStamp = timeStamp;
        this.avg = avg;
    }

    @Override
    public String toString() {
        return "HeartRatePoint{" +
                "timeStamp=" + timeStamp +
                ", avg=" + avg +
                '}';
    }
}
