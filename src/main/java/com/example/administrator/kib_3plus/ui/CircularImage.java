/*
 * MaskedImage subclass whose createMask draws a view-sized ARGB_4444 bitmap. It first paints a
 * circle in mColor whose radius is half the width, then paints a black oval that fills the whole
 * bounds over it.
 */
package com.example.administrator.kib_3plus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    /**
     * 圆形遮罩的绘制颜色
     */
    private int mColor = 0xffffff00;

    public CircularImage(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();

        // Bitmap.createBitmap throws if the width or height is zero, so this needs the view to be
        // laid out first.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor);

        // The radius is half the width, so on a 100x60 view the circle reaches past the top and
        // bottom and is clipped by the bitmap.
        int circle_X = width / 2;
        int cyrcle_Y = height / 2;
        canvas.drawCircle(circle_X, cyrcle_Y, circle_X, paint);

        paint.setColor(0xff000000);

        float w = (float) getWidth();
        float h = (float) getHeight();
        canvas.drawOval(new RectF(0, 0, w, h), paint);

        return mask;
    }

    /**
     * 设置背景色
     */
    public void setBackgroundPaint(int color) {
        // Only the stored colour changes here; it takes effect the next time createMask runs.
        this.mColor = color;
        super.invalidate();
    }
}
