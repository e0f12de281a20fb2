// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, JitPack only). The app
// only names it as a parameter type (apps.utils.HeartRateUtils) and calls none of its members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
