/*
 * Heart-rate sample placed on a unit square. x is the fraction of the local day, and y runs from 0
 * at 275 BPM down to 1 at 0 BPM.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate;

import android.graphics.PointF;

import java.util.Calendar;

public class HeartRatePoint extends PointF{
    public static final int MAX_HEART_RATE = 275;

    public final long time;
    public final int value;

    public HeartRatePoint(long time, int value) {
        super(getXValue(time), getYValue(value));
        // The constructor takes seconds, but the stored time is in milliseconds.
        this.time = time * 1000;
        this.value = value;
    }

    private static float getXValue(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);

        // For example, 13:30 gives (13 + 30/60) / 24 = 0.5625.
        return ((calendar.get(Calendar.HOUR_OF_DAY) + (calendar.get(Calendar.MINUTE))/60f)*1.0f)/24;
    }

    private static float getYValue(int value){
        // For example, 110 BPM gives (275 - 110) / 275 = 0.6.
        return ((MAX_HEART_RATE - (float)value)*1.0f)/(MAX_HEART_RATE*1.0f);
    }
}
