/*
 * Draws a stroked ring and a filled disk, both centered in the view. Their sizes come from the
 * smaller half-dimension on each draw, so the shape stays round in a non-square view.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点：灰色外圈，内部实心圆的颜色由 setOnlyInnerColor 设置（只改内部，外圈不变）
 */
public class CircleColorView extends View {
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2dp wide.
        outerPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        outerPaint.setColor(Color.LTGRAY);
        innerPaint.setColor(Color.GRAY);
    }

    /** @param color 颜色值（ARGB） */
    public void setOnlyInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = outerPaint.getStrokeWidth();
        // A stroke is centered on its radius. Subtracting half the stroke keeps the ring's outer
        // edge inside the view.
        float radius = Math.min(cx, cy) - stroke / 2;
        canvas.drawCircle(cx, cy, radius, outerPaint);
        // The disk is 1.5 strokes smaller than the ring radius, which leaves a gap exactly one
        // stroke wide between the ring's inner edge and the disk.
        canvas.drawCircle(cx, cy, radius - stroke * 1.5f, innerPaint);
    }
}
