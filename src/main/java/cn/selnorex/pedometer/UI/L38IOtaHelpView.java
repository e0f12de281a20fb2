/*
 * Draws a progress dial: a white filled circle centred horizontally, a picture inside it, a pale
 * ring around it and a red arc that grows clockwise from the top to show mCurrentPosition out of
 * mMax. onMeasure derives the radius and ring width from the width alone, and every draw method
 * builds its geometry from those two values. onDraw paints the layers back to front, so the red
 * arc ends up on top. setmCurrentPosition triggers a redraw, but setmMax does not.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.threeplus.selnorex.pedometer.R;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class L38IOtaHelpView extends View
{
    private int mWidth;
    private int mHeight;
    private Paint mPaint;

    private int mCurrentSweepAngle = 1;
    private int mRadius;//大圆半径
    private int mRindWidth;//圆环的宽度
    /**
     * Defaults to 3600. It must stay non-zero, because the arc sweep divides by it.
     */
    private int mMax = 60 * 60;//最大进度


    /**
     * This drawable is what gets drawn; drawBitmap decodes the same resource only to read its
     * pixel size.
     */
    private Drawable l38iPic;
    private int mCurrentPosition = 1;//当前进度

    private void init(Context context)
    {
        l38iPic = ContextCompat.getDrawable(context, R.drawable.l38i_time_update);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }


    public L38IOtaHelpView(Context context)
    {
        this(context, null);
    }

    public L38IOtaHelpView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public L38IOtaHelpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY)
        {
            mWidth = widthSize;
        } else
        {
            mWidth = widthSize;
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY)
        {
            mHeight = heightSize;
        } else
        {
            mHeight = heightSize;
        }
        // Height is capped at the width. The radius is a quarter of the width and the ring width
        // an eighth of the radius, so a width of 400 px gives radius 100 and ring 12.
        if (mHeight > mWidth)
        {
            mHeight = mWidth;
        }
        mRadius = mWidth / 4;
        mRindWidth = mRadius / 8;
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawFirstCircle(canvas);
        drawBitmap(canvas);
        //白色圆环
        drawCircleRing(canvas);
        //红色进度圆环
        drawCircleRingIng(canvas);
    }

    /**
     * 画手表的图片
     *
     * @param canvas
     */
    private void drawBitmap(Canvas canvas)
    {
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.l38i_time_update);
        int w_p = bitmap.getWidth();
        int h_p = bitmap.getHeight();
        Rect rect = new Rect();
        // A picture wider or taller than the circle's diameter is squeezed into the circle's box,
        // which runs from mRadius to mWidth/2 + mRadius; a smaller one is centred at its own size.
        if (w_p > (mRadius * 2))
        {
            rect.left = mRadius;
            rect.right = mWidth / 2 + mRadius;
        } else
        {
            rect.left = mWidth / 2 - w_p / 2;
            rect.right = mWidth / 2 + w_p / 2;
        }

        if (h_p > (mRadius * 2))
        {
            rect.top = mHeight / 2 - mRadius;
            rect.bottom = mHeight / 2 + mRadius;
        } else
        {
            rect.top = mHeight / 2 - h_p / 2;
            rect.bottom = mHeight / 2 + h_p / 2;
        }

        l38iPic.setBounds(rect);
        l38iPic.draw(canvas);
    }

    /**
     * 画红色的圆环进度图
     *
     * @param canvas
     */
    private void drawCircleRingIng(Canvas canvas)
    {
        //设置空心圆的画笔颜色
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setStyle(Paint.Style.STROKE);
        // The red arc is half as thick, and its box is grown by a quarter ring width, so it covers
        // the outer half of the pale ring. Example: radius 100 and ring 12 give a pale stroke
        // spanning 94..106 and a red stroke spanning 100..106.
        mPaint.setStrokeWidth(mRindWidth / 2);

        //设置空心圆的半径
        RectF rectF = new RectF();
        rectF.left = mRadius - mRindWidth / 4;
        rectF.top = mHeight / 2 - mRadius - mRindWidth / 4;
        rectF.right = mWidth / 2 + mRadius + mRindWidth / 4;
        rectF.bottom = mHeight / 2 + mRadius + mRindWidth / 4;

        // Starts at 270 degrees, the top, and sweeps clockwise; integer arithmetic truncates, so
        // 900 of 3600 gives 90 degrees.
        canvas.drawArc(rectF, 270, mCurrentPosition * 360 / mMax, false, mPaint);
    }

    /**
     * 画白色的圆环
     *
     * @param canvas
     */
    private void drawCircleRing(Canvas canvas)
    {
        //设置空心圆的画笔颜色
        mPaint.setColor(getResources().getColor(R.color.colorWhite50));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRindWidth);

        //设置空心圆的半径
        RectF rectF = new RectF();
        // The box is centred on the big circle: when the width is a multiple of 4, mRadius to
        // mWidth/2 + mRadius is exactly 2 * mRadius wide.
        rectF.left = mRadius;
        rectF.top = mHeight / 2 - mRadius;
        rectF.right = mWidth / 2 + mRadius;
        rectF.bottom = mHeight / 2 + mRadius;

        canvas.drawArc(rectF, 0, 360, false, mPaint);
    }

    /**
     * 画第一个大圆，颜色为白色
     *
     * @param canvas
     */
    private void drawFirstCircle(Canvas canvas)
    {
        //设置画笔风格
        mPaint.setStyle(Paint.Style.FILL);
        //设置画笔颜色
        mPaint.setColor(Color.WHITE);
        //画大圆
        canvas.drawCircle(mRadius * 2, mHeight / 2, mRadius, mPaint);

    }

    /**
     * Does not redraw, so set it before the position, whose setter triggers the redraw.
     */
    public void setmMax(int mMax)
    {
        this.mMax = mMax;
    }

    public void setmCurrentPosition(int mCurrentPosition)
    {
        this.mCurrentPosition = mCurrentPosition;
        invalidate();
    }
}
