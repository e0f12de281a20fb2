/*
 * One heart-rate sample: a timestamp in seconds and the average BPM that the day chart plots and
 * shows.
 */
package cn.selnorex.pedometer.UI;

public class HeartRatePoint
{

    /**
     * timeStamp : 1502071315
     * avg : 105
     */

    public long timeStamp;
    public int avg;

    public HeartRatePoint(long timeStamp, int avg)
    {
        this.timeStamp = timeStamp;
        this.avg = avg;
    }

    @Override
    public String toString()
    {
        return "HeartRatePoint{" +
            "timeStamp=" + timeStamp +
            ", avg=" + avg +
            '}';
    }
}
