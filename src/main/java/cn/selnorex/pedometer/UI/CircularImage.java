/*
 * Produces the mask for the MaskedImage base class: the only opaque pixels form the oval inscribed
 * in the view's current width and height.
 */
package cn.selnorex.pedometer.UI;

public class CircularImage extends MaskedImage {
    public CircularImage(final android.content.Context context) {
        super(context);
    }

    public CircularImage(final android.content.Context context, final android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(final android.content.Context context, final android.util.AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public android.graphics.Bitmap createMask() {
        // Sized from the current view, so it must run after layout; a width or height of 0 makes
        // createBitmap throw IllegalArgumentException. A new ARGB_8888 bitmap starts fully
        // transparent, so everything outside the oval stays clear.
        final android.graphics.Bitmap mask = android.graphics.Bitmap.createBitmap(getWidth(), getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        final android.graphics.Canvas canvas = new android.graphics.Canvas(mask);

        final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);

        final float width = getWidth();
        final float height = getHeight();
        final android.graphics.RectF rectF = new android.graphics.RectF(0, 0, width, height);

        canvas.drawOval(rectF, paint);

        return mask;
    }
}
