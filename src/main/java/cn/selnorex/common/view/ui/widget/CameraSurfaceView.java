/*
 * Measures to the parent's width and, once setAspectSize has been given positive sizes, to the
 * height that keeps that ratio. Until then it takes both sizes straight from the measure specs.
 */
package cn.selnorex.common.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 相机预览：按 setAspectSize 给的预览宽高比量出自己的大小（在父布局给的宽度内保持比例）
 */
public class CameraSurfaceView extends SurfaceView {
    private int aspectWidth;
    private int aspectHeight;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectSize(int width, int height) {
        // Zero or negative sizes are ignored, so the previous ratio, or the unscaled mode, stays
        // in place.
        if (width <= 0 || height <= 0) {
            return;
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Integer math multiplies before dividing. For example, a width of 1080 with a 3:4
            // aspect gives a height of 1440. The height spec is not consulted here.
            setMeasuredDimension(width, width * aspectHeight / aspectWidth);
        }
    }
}
