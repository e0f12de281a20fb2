/*
 * Draws a battery icon from the view's current size on every onDraw. The icon is a rounded
 * outline, a small terminal on the right, and an inner bar sized by the level read from PSP. The
 * level is read only while drawing, so a new level appears only after something invalidates the
 * view.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.selnorex.presenter.implement.PSP;

/**
 * 标题栏的手环电量：电池外框加按电量（保存的 batteryPower，0 到 100）填充的电池芯，颜色为 setTextColor 给的颜色
 */
public class BatteryView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        // The outline is 1.5dp wide, and the insets below are all multiples of this stroke.
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        setTextColor(Color.WHITE);
    }

    /** @param color 颜色值（ARGB） */
    public void setTextColor(int color) {
        framePaint.setColor(color);
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = framePaint.getStrokeWidth();
        // The terminal is one twelfth of the view width. It is taken off the body's right edge so
        // that it still fits inside the view.
        float capWidth = getWidth() / 12f;
        float left = getPaddingLeft() + stroke;
        float top = getPaddingTop() + stroke;
        float right = getWidth() - getPaddingRight() - capWidth - stroke;
        float bottom = getHeight() - getPaddingBottom() - stroke;
        // 外框和正极
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, stroke * 2, stroke * 2, framePaint);
        // The terminal covers the middle third of the body's height.
        float capTop = top + (bottom - top) / 3;
        canvas.drawRect(right, capTop, right + capWidth, bottom - (bottom - top) / 3, fillPaint);
        // 电量
        int power = Math.max(0, Math.min(100, PSP.INSTANCE.getBatteryPower()));
        float gap = stroke * 1.5f;
        // The bar is inset by 1.5 strokes on every side. For example, a body 106px wide with a gap
        // of 3px leaves 100px, and a level of 40 fills 40px of it.
        rect.set(left + gap, top + gap, left + gap + (right - left - gap * 2) * power / 100f, bottom - gap);
        canvas.drawRect(rect, fillPaint);
    }
}
