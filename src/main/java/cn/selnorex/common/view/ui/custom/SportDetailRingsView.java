/*
 * Draws three stroked rings of equal width, centered in the view. The stroke width and radii are
 * recomputed from the view's current size on every draw, so the rings follow resizing.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 运动详情顶部的三个同心圆环（步数、卡路里、距离），圆环用 setTextColor 给的颜色画
 */
public class SportDetailRingsView extends View {
    private static final int RING_COUNT = 3;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SportDetailRingsView(Context context) {
        this(context, null);
    }

    public SportDetailRingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.BLACK);
    }

    /** @param color 颜色值（ARGB） */
    public void setTextColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The radius is split into seven equal strips. For example, a radius of 70 gives 10px
        // rings centered at 65, 45 and 25, with 10px gaps between them and an empty center 20px
        // across.
        float ringWidth = radius / (RING_COUNT * 2 + 1);
        ringPaint.setStrokeWidth(ringWidth);
        for (int i = 0; i < RING_COUNT; i++) {
            float r = radius - ringWidth / 2 - i * ringWidth * 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ringPaint);
        }
    }
}
