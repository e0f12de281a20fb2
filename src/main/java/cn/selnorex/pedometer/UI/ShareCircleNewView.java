/*
 * Draws a share card made of five filled circles, each with an icon and white centred text: a date
 * circle top-left, a larger step circle top-right, calories lower-left, distance bottom-centre and
 * minutes bottom-right. onDraw calls drawDateCircle first because it stores mDateRadius, which
 * every other circle method uses for its size or position; with a different order those methods
 * would read the previous frame's radius, or 0 on the first draw. setDate and setCircleTime
 * replace the displayed strings and call postInvalidate, which can be called from a background
 * thread.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.threeplus.selnorex.pedometer.R;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * 描述:分享的时间圆形
 */
@Instrumented
public class ShareCircleNewView extends View{

    private int mWidth;
    private int mHeight;
    private Context mContext;
    private Paint mDatePaint;
    private Paint mStepPaint;
    private Paint mCaloriesPaint;
    private Paint mDistancePaint;
    private Paint mTimePaint;
    /**
     * Computed on each draw as a third of a third of the width plus 10dp; it stays 0 until the
     * first onDraw.
     */
    private int mDateRadius;
    private String mStepValue="0";
    private String mCalValue="0";
    private String mDisValue="0";
    private String mMinuteValue="0";
    private String mWhichDay="Monday";
    private String mdates = "Jaunary ,27 2018";
    private String mDisUnit = "Miles";

    /**
     * One paint is shared by every circle method, and each method sets its own text size before
     * measuring so the measured bounds match the drawn text.
     */
    private Paint mTextPaint;

    private Drawable stepDrawable,disDrawable,calDrawable,timeDrawable;

    public ShareCircleNewView(Context context) {
        this(context,null);
    }

    public ShareCircleNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShareCircleNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both branches take the spec size whatever the mode, so the view fills the space it is
     * offered. Height is then limited to the width, so the card is never taller than it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY){
            mWidth = widthSpecSize;
        }else {
            mWidth = widthSpecSize;
        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY){
            mHeight = heightSpecSize;
        }else {
            mHeight = heightSpecSize;
        }

        if (mHeight > mWidth){
            mHeight = mWidth;
        }

        setMeasuredDimension(mWidth,mHeight);
    }

    private void init(Context context){
        this.mContext = context;
        stepDrawable = ContextCompat.getDrawable(mContext,R.drawable.share_step_icons);
        calDrawable = ContextCompat.getDrawable(mContext,R.drawable.share_cal_3x);
        disDrawable = ContextCompat.getDrawable(mContext,R.drawable.share_dis_icon);
        timeDrawable = ContextCompat.getDrawable(mContext,R.drawable.timer_3x);

        mDatePaint = new Paint();
        mDatePaint.setAntiAlias(true);
        mDatePaint.setStyle(Paint.Style.FILL);
        mDatePaint.setColor(Color.parseColor("#454545"));

        mStepPaint = new Paint();
        mStepPaint.setAntiAlias(true);
        mStepPaint.setStyle(Paint.Style.FILL);
        mStepPaint.setColor(Color.parseColor("#7CFC00"));

        mCaloriesPaint = new Paint();
        mCaloriesPaint.setAntiAlias(true);
        mCaloriesPaint.setStyle(Paint.Style.FILL);
        mCaloriesPaint.setColor(Color.parseColor("#FFD700"));

        mDistancePaint = new Paint();
        mDistancePaint.setAntiAlias(true);
        mDistancePaint.setStyle(Paint.Style.FILL);
        mDistancePaint.setColor(Color.parseColor("#4A708B"));

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setStyle(Paint.Style.FILL);
        mTimePaint.setColor(Color.parseColor("#454545"));

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(dip2px(15));
    }

    /**
     * Later circles paint over earlier ones wherever they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDateCircle(canvas);
        drawStepCiecle(canvas);
        drawCaloriesCircle(canvas);
        drawDistanceCircle(canvas);
        drawTimeCircle(canvas);

    }

    /**
     * 画时间圆环
     * @param canvas
     */
    private void drawTimeCircle(Canvas canvas) {
        // With a 900x900px view at density 3, mDateRadius is 130, so this centre is at
        // (900-130-24, 900-260) = (746, 640).
        int radius = mDateRadius;
        int centerX = mWidth - mDateRadius - dip2px(8);
        int centerY = mHeight - mDateRadius*2;

        canvas.drawCircle(centerX,centerY,radius,mTimePaint);
        // The bitmap is decoded only to read its pixel size, which sets the drawable's bounds.
        Bitmap step = BitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.timer_3x);
        int bitmapWidth = step.getWidth()/2;
        int bitmapHeight = step.getHeight()/2;

        // The rect covers one full icon height above the centre, so the icon's bottom edge sits on
        // the centre line and the text below starts from rect.bottom.
        Rect rect = new Rect();
        rect.left = centerX - bitmapWidth;
        rect.top = centerY -bitmapHeight-bitmapHeight;
        rect.right = centerX + bitmapWidth;
        rect.bottom = centerY -bitmapHeight+bitmapHeight;
        timeDrawable.setBounds(rect);
        timeDrawable.draw(canvas);

        Rect rect2 = new Rect();
        mTextPaint.setTextSize(dip2px(15));
        mTextPaint.getTextBounds(mMinuteValue,0,mMinuteValue.length(),rect2);
        int one1 = rect2.width();
        int one2 = rect2.height();
        // drawText takes a baseline, so adding the text height plus 5dp places the value below the
        // icon.
        canvas.drawText(mMinuteValue,centerX-one1/2,rect.bottom+one2+dip2px(5),mTextPaint);

        mTextPaint.setTextSize(dip2px(13));
        String minute = "Minutes";
        mTextPaint.getTextBounds("Minutes",0,minute.length(),rect2);
        int m2 = rect2.width();
        // The label's baseline sits two value-heights below the value's baseline.
        canvas.drawText(minute,centerX - m2/2,rect.bottom+one2+dip2px(5)+one2*2,mTextPaint);

    }

    /**
     * 画距离圆环
     * @param canvas
     */
    private void drawDistanceCircle(Canvas canvas) {
        int radius = mDateRadius;
        int centerX = mWidth/2;
        // In the 900px example this gives a centre of (450, 900-130-24) = (450, 746).
        int centerY = mHeight - mDateRadius - dip2px(8);

        canvas.drawCircle(centerX,centerY,radius,mDistancePaint);
        Bitmap step = BitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.share_dis_icon);
        int bitmapWidth = step.getWidth()/2;
        int bitmapHeight = step.getHeight()/2;

        Rect rect = new Rect();
        rect.left = centerX - bitmapWidth;
        rect.top = centerY -bitmapHeight-bitmapHeight;
        rect.right = centerX + bitmapWidth;
        rect.bottom = centerY -bitmapHeight+bitmapHeight;
        disDrawable.setBounds(rect);
        disDrawable.draw(canvas);


        mTextPaint.setTextSize(dip2px(15));
        Rect rect2 = new Rect();
        mTextPaint.getTextBounds(mDisValue,0,mDisValue.length(),rect2);
        int one1 = rect2.width();
        int one2 = rect2.height();
        canvas.drawText(mDisValue,centerX-one1/2,rect.bottom+one2+dip2px(9),mTextPaint);
        // rect2 is reused, so from this line on it holds the unit's bounds, and the unit's
        // baseline is offset by half the unit's own height.
        mTextPaint.getTextBounds(mDisUnit,0,mDisUnit.length(),rect2);
        int cal = rect2.width();
        canvas.drawText(mDisUnit,centerX - cal/2,rect.bottom+one2+dip2px(9)+one2+rect2.height()/2,mTextPaint);


    }

    /**
     * 画卡路里圆环
     * @param canvas
     */
    private void drawCaloriesCircle(Canvas canvas) {
        // This radius comes from the width and mDateRadius: at 900px and density 3 it is
        // 300-130-45 = 125, with the centre at x = 125+30 = 155.
        int radius = mWidth/3 - mDateRadius-dip2px(15);
        int centerX = radius + dip2px(10);
        // At 900px height this is 900-260-65+21 = 596.
        int centerY = mHeight - mDateRadius*2 -mDateRadius/2+dip2px(7);
        canvas.drawCircle(centerX,centerY,radius,mCaloriesPaint);
        Bitmap step = BitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.share_cal_3x);
        int bitmapWidth = step.getWidth()/2;
        int bitmapHeight = step.getHeight()/2;

        Rect rect = new Rect();
        rect.left = centerX - bitmapWidth;
        rect.top = centerY -bitmapHeight-bitmapHeight;
        rect.right = centerX + bitmapWidth;
        rect.bottom = centerY -bitmapHeight+bitmapHeight;
        calDrawable.setBounds(rect);
        calDrawable.draw(canvas);


        Rect rect2 = new Rect();
        mTextPaint.setTextSize(dip2px(21));
        mTextPaint.getTextBounds(mCalValue,0,mCalValue.length(),rect2);
        int one = rect2.width();
        int two = rect2.height();
        // The value uses 21dp text and the "Cal" label 18dp; the label's baseline sits one
        // value-height plus half a label-height below the value's baseline.
        canvas.drawText(mCalValue,centerX - one/2,rect.bottom+two+dip2px(9),mTextPaint);

        mTextPaint.setTextSize(dip2px(18));

        String cal = "Cal";
        mTextPaint.getTextBounds(cal,0,cal.length(),rect2);
        int c1 = rect2.width();
        int c2 = rect2.height();

        canvas.drawText(cal,centerX-c1/2,rect.bottom+two+dip2px(9)+two+c2/2,mTextPaint);


    }

    /**
     * 画步数圆环
     * @param canvas
     */
    private void drawStepCiecle(Canvas canvas) {
        // The step circle takes the right two-thirds: at 900px wide, totalRadius is 300, the
        // radius is 300-130 = 170 and the centre is (600, 170+42) = (600, 212).
        int totalRadius = mWidth/3;
        int radius = totalRadius - mDateRadius;
        int centerX = totalRadius *2;
        int centerY = radius + radius/4;
        canvas.drawCircle(centerX,centerY,radius,mStepPaint);
        stepDrawable.draw(canvas);
        Bitmap step = BitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.share_step_icons);
        int bitmapWidth = step.getWidth()/2;
        int bitmapHeight = step.getHeight()/2;

        // Unlike the other circles, this icon runs from one and a half to one half of its height
        // above the centre, so it floats higher and the text is placed from centerY rather than
        // from rect.bottom.
        Rect rect = new Rect();
        rect.left = centerX - bitmapWidth;
        rect.top = centerY -step.getHeight()-bitmapHeight;
        rect.right = centerX + bitmapWidth;
        rect.bottom = centerY -step.getHeight()+bitmapHeight;
        stepDrawable.setBounds(rect);
        stepDrawable.draw(canvas);
        Rect rect2 = new Rect();
        mTextPaint.setTextSize(dip2px(23));
        mTextPaint.getTextBounds(mStepValue,0,mStepValue.length(),rect2);
        int width = rect2.width();
        int height = rect2.height();
        canvas.drawText(mStepValue,centerX-width/2,centerY+height+dip2px(5),mTextPaint);

        mTextPaint.setTextSize(dip2px(21));
        String str = "Steps";
        Rect rect3 = new Rect();
        mTextPaint.getTextBounds(str,0,str.length(),rect3);
        int w1 = rect3.width();
        // The "Steps" baseline sits two value-heights below the value's baseline.
        canvas.drawText(str,centerX - w1/2,centerY+height+dip2px(5)+height*2,mTextPaint);
    }

    /**
     * 画日期
     * @param canvas
     */
    private void drawDateCircle(Canvas canvas) {
        // At 900px wide and density 3, totalColumn is 300, the radius is 100+30 = 130 and the
        // centre is (150+65, 65+130) = (215, 195).
        int totalColumn = mWidth/3;
        int radius = totalColumn/3+dip2px(10);
        mDateRadius = radius;
        int radius2 = totalColumn/2+radius/2;
        int centerY = radius/2+radius;
        canvas.drawCircle(radius2,centerY,radius,mDatePaint);

        Rect rect = new Rect();
        mTextPaint.setTextSize(dip2px(15));
        mTextPaint.getTextBounds(mWhichDay,0,mWhichDay.length(),rect);
        int h = rect.width();
        int w = rect.height();
        mTextPaint.setTextSize(dip2px(15));

        // h holds the text width and w its height; the day name's baseline is placed one and a
        // half text-heights above the date line's baseline at centerY + radius/3.
        canvas.drawText(mWhichDay,radius2 - h/2,centerY +radius/3-w-w/2,mTextPaint);
        mTextPaint.setTextSize(dip2px(10));
        mTextPaint.getTextBounds(mdates,0,mdates.length(),rect);
        int d = rect.width();
        canvas.drawText(mdates,radius2-d/2,centerY+radius/3,mTextPaint);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values: at density 3, 15dp gives 45.5, which becomes 45.
     */
    private int dip2px(float dpValue){
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue*scale+0.5f);
    }

    /**
     * Sets the day name, the three metric values, the distance unit and the minutes; the dates
     * argument is not stored, and the date line under the day name is changed only through
     * setCircleTime.
     */
    public void setDate(String whichDay, String dates,String mStepValue, String mCalValue, String mDisValue,String mUnit,String minute){
        //步数，卡路里，距离，分钟
        this.mWhichDay = whichDay;
        this.mStepValue = mStepValue;
        this.mCalValue = mCalValue;
        this.mDisValue = mDisValue;
        this.mDisUnit = mUnit;
        this.mMinuteValue = minute;
        postInvalidate();
    }

    /**
     * Replaces the two lines in the date circle and schedules a redraw.
     */
    public void setCircleTime(String day,String dates){
        this.mWhichDay = day;
        this.mdates = dates;
        postInvalidate();
    }
}
