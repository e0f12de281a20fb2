/*
 * Provides a lazily created shared HeartRateUtils instance together with the context last passed
 * to it, plus entry points for preparing a line chart and showing heart-rate data with an
 * average-rate label.
 */
package apps.utils;

import android.content.Context;
import android.widget.TextView;

import cn.selnorex.pedometer.model.HeartRateData;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.LinkedList;
import java.util.List;

public class HeartRateUtils {
    private static HeartRateUtils instance;
    private static Context mContext;

    /**
     * The instance is created once, but each call replaces the stored context with the one given.
     */
    public static HeartRateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HeartRateUtils();
        }
        mContext = context;
        return instance;
    }

    private LineDataSet lineDataSet;
    private LinkedList<Entry> array;
    private LineData datas;

    public void init(LineChart curveChart) {
    }

    public void setListData(List<HeartRateData> hearData, LineChart curveChart, TextView txt_average_rate) {
    }
}
