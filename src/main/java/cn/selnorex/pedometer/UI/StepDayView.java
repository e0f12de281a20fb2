/*
 * Draws a chart of 24 vertical bars across the view width, with a white footer strip carrying
 * three time labels. onMeasure splits the width into 49 equal slots, and drawRect fills the odd
 * slots with bars whose top edges come from the X array. X is filled once in init with random
 * values from 0 to 99. drawBottom runs after drawRect, so the footer paints over the bars' lower
 * ends. setData stores a list in myPointList and schedules a redraw.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.selnorex.pedometer.bean.MyPoint;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;

public class StepDayView extends View {

    private int mWidth;
    private int mHeight;
    private Paint bottmPaint;
    private Paint contentPaint;
    private Paint textPaint;
    private int mContentColor;
    private Context mContext;
    private int[] X;
    private int mSpace;
    private List<MyPoint> myPointList;

    private int six_AM;
    private int twelve_PM;
    private int six_PM;

    /**
     * Number of values init writes into X, one per bar.
     */
    private int totalSize = 24;

    public StepDayView(Context context) {
        this(context,null);
    }

    public StepDayView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StepDayView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.StepDayView);
        // Reads the first attribute of the StepDayView styleable as the bar colour, defaulting to
        // colorViolet; init runs afterwards, so contentPaint picks it up.
        mContentColor = a.getColor(0,ContextCompat.getColor(context,R.color.colorViolet));
        a.recycle();
        init();
    }

    private int dip2px(float f){
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (f * scale +0.5f);
    }

    private void init() {
        X = new int[24];
        for (int i = 0; i < totalSize; i++) {
            // Each value is 0 to 99 and becomes a bar's top y in pixels, so a larger value draws a
            // shorter bar; the values stay fixed for the view's lifetime.
            int x = (int) (Math.random() * 100);
            X[i] = x;
        }
        bottmPaint = new Paint();
        bottmPaint.setColor(Color.WHITE);
        bottmPaint.setStyle(Paint.Style.FILL);
        bottmPaint.setAntiAlias(true);

        contentPaint = new Paint();
        contentPaint.setColor(mContentColor);
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext,R.color.colorViolet));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(10));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY){ //确定了大小
            mWidth = widthSize;
        }else {
            mWidth = widthSize;
        }
        // 49 slots hold 24 bars and 25 gaps; with integer division a 1080 px width gives 22 px
        // slots, leaving 1080 - 1078 = 2 px unused at the right.
        mSpace = mWidth/49;
        int HeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int HeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (HeightMode == MeasureSpec.EXACTLY){//确定了大小
            mHeight = HeightSize;
        }else {
            mHeight = HeightSize;
        }
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRect(canvas);
        drawBottom(canvas);
    }

    private void drawRect(Canvas canvas) {
        int ii = 0;
        // ii advances only on bars, so slot 1 reads X[0] and slot 47 reads X[23].
        for (int i = 0; i < 49; i++) {
            // only odd slots get a bar, even slots are gaps
            if (i%2 != 0){
                Rect rect = new Rect();
                rect.left = mSpace * i;
                Math.random();
                rect.top = X[ii];
                ii++;
                rect.right = mSpace * (i+1);
                // Bars end 50 px above the bottom, but the footer starts at mHeight - 100, so
                // their lowest 50 px are covered.
                rect.bottom = mHeight - 50;
                canvas.drawRect(rect,contentPaint);
            }
        }
    }

    private void drawBottom(Canvas canvas) {
        canvas.drawRect(0,mHeight - 100,mWidth,mHeight,bottmPaint);

        Rect bounds = new Rect();
        textPaint.getTextBounds("6 AM",0,"6 AM".length(),bounds);
        int textWidth = bounds.width()/2;

        // Labels start at the left edges of slots 11, 23 and 35, with the baseline at mHeight - 50
        // inside the footer; with 22 px slots, "6 AM" starts at x = 242.
        canvas.drawText("6 AM",mSpace * 11,mHeight - 50,textPaint);
        canvas.drawText("12 PM",mSpace*23,mHeight - 50,textPaint);
        canvas.drawText("6 PM",mSpace*35,mHeight - 50,textPaint);
    }

    /**
     * Stores the list reference as given and schedules a redraw from any thread.
     */
    public void setData(List<MyPoint> data) {
        myPointList = data;
        postInvalidate();
    }
}
