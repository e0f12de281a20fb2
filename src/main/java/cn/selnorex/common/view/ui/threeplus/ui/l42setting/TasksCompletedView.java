/*
 * Draws a full grey ring with a colored arc over it. The arc starts at twelve o'clock and sweeps
 * clockwise in proportion to progress out of TOTAL_PROGRESS.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.threeplus.selnorex.pedometer.R;

/**
 * 心率圆环：灰色底环上按 progress / TOTAL_PROGRESS（最高心率 220）画出的进度弧
 */
public class TasksCompletedView extends View {
    private static final int TOTAL_PROGRESS = 220;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use a 10dp stroke, so the arc lies exactly over the base ring.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.gray5));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // The round cap makes the arc's ends extend slightly past the computed sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorActivityDetailHeartRate));
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0 to 220, so the arc never exceeds one full turn.
        this.progress = Math.max(0, Math.min(TOTAL_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring is fitted to the smaller side and centered in the view. Insetting by half the
        // stroke keeps the stroke's outer edge inside that square.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - half * 2, top + size - half * 2);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A start angle of -90 is the top of the circle. For example, a progress of 110 sweeps 180
        // degrees, to the bottom.
        canvas.drawArc(oval, -90, 360f * progress / TOTAL_PROGRESS, false, progressPaint);
    }
}
