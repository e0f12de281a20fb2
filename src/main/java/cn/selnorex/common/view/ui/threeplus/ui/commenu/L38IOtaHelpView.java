/*
 * Draws a circular progress indicator: a white filled disc, a picture centered on it, a full
 * translucent-white ring, and a red arc growing clockwise from twelve o'clock. Progress is
 * mCurrentPosition out of mMax, starting at 1 of 3600; setmCurrentPosition redraws, setmMax does
 * not. All geometry comes from onMeasure, which derives radius and ring width from the measured
 * width, so drawing relies on a finished measure pass.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.threeplus.selnorex.pedometer.R;

public class L38IOtaHelpView extends View {

    private int mWidth;
    private int mHeight;
    /**
     * A quarter of the measured width, so the circle spans the middle half horizontally.
     */
    private int mRadius;
    private int mRindWidth;
    private Paint mPaint;
    private Drawable l38iPic;
    private int mCurrentSweepAngle = 1;
    /**
     * Progress denominator; the arc sweep is position*360/max in whole degrees.
     */
    private int mMax = 3600;
    private int mCurrentPosition = 1;

    public L38IOtaHelpView(Context context) {
        this(context, null);
    }

    public L38IOtaHelpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public L38IOtaHelpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        l38iPic = ContextCompat.getDrawable(context, R.drawable.l38i_time_update);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else {
            mWidth = widthSpecSize;
        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mHeight = heightSpecSize;
        }
        // Height is capped at width so the circle, sized from width, fits vertically; e.g. 400x600
        // becomes 400x400 with radius 100 and ring width 12.
        if (mHeight > mWidth) {
            mHeight = mWidth;
        }
        this.mRadius = mWidth / 4;
        mRindWidth = (mRadius / 8);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later calls paint over earlier ones, so ring and arc sit on top of the disc and picture.
        drawFirstCircle(canvas);
        drawBitmap(canvas);
        drawCircleRing(canvas);
        drawCircleRingIng(canvas);
    }

    private void drawBitmap(Canvas canvas){
        // The decoded bitmap only supplies pixel size; the Drawable loaded in init is what gets
        // drawn.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.l38i_time_update);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Rect rect = new Rect();
        // A picture wider than the circle's diameter is squeezed into the circle's horizontal
        // span; a narrower one keeps its width, centered.
        if(bitmapWidth > mRadius * 2){
            rect.left = mRadius;
            rect.right = mRadius + mWidth/2;
        }else{
            rect.left = mWidth/2 - bitmapWidth/2;
            rect.right = mWidth/2 + bitmapWidth/2;
        }

        if(bitmapHeight > mRadius * 2){
            rect.top = mHeight/2 - mRadius;
            rect.bottom = mHeight/2 + mRadius;
        }else{
            rect.top = mHeight/2 - bitmapHeight/2;
            rect.bottom = mHeight/2 + bitmapHeight/2;
        }

        l38iPic.setBounds(rect);
        l38iPic.draw(canvas);
    }

    private void drawCircleRingIng(Canvas canvas) {
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRindWidth/2);

        RectF oval2 = new RectF();
        // The red stroke is half the ring width and its oval grows by a quarter ring width per
        // side, so it covers the outer half of the white ring.
        oval2.left = mRadius - mRindWidth/4;
        oval2.top = mHeight / 2 - mRadius - mRindWidth/4;
        oval2.right = mRadius + mWidth / 2 + mRindWidth/4;
        oval2.bottom = mHeight / 2 + mRadius + mRindWidth/4;
        // Integer math truncates: with mMax 3600 nothing shows until position 10, and position 900
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(oval2, 270, mCurrentPosition*360/mMax, false, mPaint);
    }

    private void drawCircleRing(Canvas canvas) {
        mPaint.setColor(getResources().getColor(R.color.colorWhite50));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRindWidth);

        RectF oval = new RectF();
        oval.left = mRadius;
        oval.top = mHeight / 2 - mRadius;
        oval.right = mRadius + mWidth / 2;
        oval.bottom = mHeight / 2 + mRadius;
        canvas.drawArc(oval, 0, 360, false, mPaint);
    }

    private void drawFirstCircle(Canvas canvas) {
        // Style and color are reset because the shared paint is left in stroke mode by the ring
        // methods.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mRadius * 2, mHeight / 2, mRadius, mPaint);
    }

    public void setmMax(int max) {
        this.mMax = max;
    }

    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
        invalidate();
    }
}
