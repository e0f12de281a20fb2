/*
 * Draws one night of sleep as a horizontal bar. The map set by setSleepDetailData is scanned for
 * its earliest start and latest end, and that span is stretched over the padded width. Each
 * segment is then drawn as a colored rectangle, and the two extremes are printed as HH:mm labels
 * under the bar. The grey base bar is always drawn first, so with no usable data it is the only
 * thing shown.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.threeplus.selnorex.pedometer.R;

/**
 * 一天的睡眠图：横轴为入睡到醒来的时间，深睡、浅睡、清醒各段按时间画成不同颜色的色块（键 "DEEP"、"LIGHT"、"AWAKE"，
 * 时间戳为秒），下方标出开始和结束时刻；没有数据时只画空的底条
 */
public class DataViewChart extends View {
    /** 当前一周各天的文字：[0] 最后一天，[1] 第一天，[2..6] 其间各天（DetailSportDataHelp 写入） */
    public static String[] curWeek = new String[7];
    private static final String[] KEYS = {"DEEP", "LIGHT", "AWAKE"};
    /**
     * COLORS pairs with KEYS by index. The keys are also drawn in this order, so AWAKE paints over
     * LIGHT, which paints over DEEP, where segments overlap.
     */
    private static final int[] COLORS = {R.color.colorSleepDeep, R.color.colorSleepLight, R.color.colorSleepAwake};

    private Map<String, List<SleepTime>> sleepData;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Labels use the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public DataViewChart(Context context) {
        this(context, null);
    }

    public DataViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 12sp converted to pixels, so it follows the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_activity_detail_chart_XYtext_bg));
    }

    public void setSleepDetailData(Map<String, List<SleepTime>> sleepData) {
        this.sleepData = sleepData;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 160dp; resolveSize lets an exact or smaller parent spec override
        // it.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A strip one and a half times the text size is kept free below the bar for the time
        // labels.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        barPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorSleepNothingE));
        canvas.drawRect(left, top, right, bottom, barPaint);

        // start and end begin at opposite extremes so that the first segment replaces both. A null
        // map, or keys with no lists, leave them there.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        if (sleepData != null) {
            for (String key : KEYS) {
                List<SleepTime> list = sleepData.get(key);
                if (list == null) continue;
                for (SleepTime time : list) {
                    start = Math.min(start, time.getStart());
                    end = Math.max(end, time.getEnd());
                }
            }
        }
        // This returns with no data (end still at MIN_VALUE) and also when every segment has zero
        // length, which would otherwise divide by zero below.
        if (end <= start) {
            return;
        }
        // Pixels per second. For example, a 300 px bar and an 8-hour span of 28800 s give about
        // 0.0104, so a segment starting 3600 s in begins 37.5 px from the left edge.
        float scale = (right - left) / (end - start);
        for (int i = 0; i < KEYS.length; i++) {
            List<SleepTime> list = sleepData.get(KEYS[i]);
            if (list == null) continue;
            barPaint.setColor(ContextCompat.getColor(getContext(), COLORS[i]));
            for (SleepTime time : list) {
                canvas.drawRect(left + (time.getStart() - start) * scale, top, left + (time.getEnd() - start) * scale, bottom, barPaint);
            }
        }
        // Timestamps are seconds, so they are multiplied by 1000 for Date.
        String startText = timeFormat.format(new Date(start * 1000));
        String endText = timeFormat.format(new Date(end * 1000));
        // The baseline is raised by the font's descent so that descenders stay inside the view.
        float baseline = getHeight() - getPaddingBottom() - textPaint.descent();
        canvas.drawText(startText, left, baseline, textPaint);
        // The end label is right-aligned by subtracting its measured width.
        canvas.drawText(endText, right - textPaint.measureText(endText), baseline, textPaint);
    }
}
