/*
 * Draws a share card of five filled circles: a date badge at top left, a large steps circle, a
 * calories circle, a distance circle at bottom centre and a time circle at bottom right, each with
 * an icon and white text. Sizes come from the measured width and from mDateRadius, which
 * drawDateCircle computes, so it must draw first. setDate and setCircleTime replace the strings
 * and schedule a redraw.
 */
package cn.selnorex.common.view.ui.threeplus.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import cn.threeplus.selnorex.pedometer.R;

public class ShareCircleNewView extends View {
    private Context mContext;
    private int mWidth, mHeight;
    /**
     * Fill paints for each circle; mTextPaint is shared by all text, and its size changes several
     * times during one draw.
     */
    private Paint mStepPaint,mCaloriesPaint,mDistancePaint,mDatePaint,mTimePaint,mTextPaint;
    private Drawable stepDrawable,calDrawable,disDrawable,timeDrawable;
    private String mStepValue = "0";
    private String mCalValue = "0";
    private String mDisValue = "0";
    private String mMinuteValue = "0";
    private String mWhichDay = "Monday";
    private String mdates = "Jaunary ,27 2018";
    private String mDisUnit = "Miles";
    /**
     * Set on every draw by drawDateCircle and read by the other circles; it is zero until the
     * first draw.
     */
    private int mDateRadius;
    public ShareCircleNewView(Context context) {
        this(context, null);
    }

    public ShareCircleNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCircleNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = widthSize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = heightSize;
        }

        // Caps height at width: a 1080 by 1500 spec measures as 1080 by 1080, and all circles are
        // laid out against that square.
        if (mHeight > mWidth) {
            mHeight = mWidth;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    private void init(Context context) {
        mContext = context;
        stepDrawable = ContextCompat.getDrawable(context, R.drawable.share_step_icons);
        calDrawable = ContextCompat.getDrawable(context, R.drawable.share_cal_3x);
        disDrawable = ContextCompat.getDrawable(context, R.drawable.share_dis_icon);
        timeDrawable = ContextCompat.getDrawable(context, R.drawable.timer_3x);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawDateCircle sets mDateRadius, which every later circle reads.
        drawDateCircle(canvas);
        drawStepCiecle(canvas);
        drawCaloriesCircle(canvas);
        drawDistanceCircle(canvas);
        drawTimeCircle(canvas);
    }
    /**
     * The centre sits one date radius plus 8 dp in from the right edge and two date radii above
     * the bottom. At 1080 square and density 3 (date radius 150), x = 1080 - 174 = 906 and y =
     * 780.
     */
    private void drawTimeCircle(Canvas canvas){
        int rightOfSet = mDateRadius+dip2px(8);
        int x = mWidth-rightOfSet;
        int y = mHeight-mDateRadius*2;

        canvas.drawCircle(x,y,mDateRadius,mTimePaint);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timer_3x);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect rect = new Rect();
        // The bitmap is decoded only to get the icon size. The bounds run from y minus the icon
        // height to y, so the icon fills the space just above the centre; a 60 px icon at y 780
        // spans 720 to 780.
        rect.left = x - bitmapWidth/2;
        rect.top = y - bitmapHeight /2-bitmapHeight /2;
        rect.right = x + bitmapWidth/2;
        rect.bottom = y - bitmapHeight /2+bitmapHeight /2;
        timeDrawable.setBounds(rect);
        timeDrawable.draw(canvas);
        Rect textBounds = new Rect();
        mTextPaint.setTextSize(dip2px(15));
        mTextPaint.getTextBounds(mMinuteValue,0,mMinuteValue.length(),textBounds);
        int textWidth = textBounds.width();
        int textheight = textBounds.height();
        int d2 = dip2px(5);
        int x1 = x-textWidth/2;
        int y2 = rect.bottom+textheight+d2;
        canvas.drawText(mMinuteValue,x1,y2,mTextPaint);
        mTextPaint.setTextSize(dip2px(10));
        String minutes = getString(R.string.s_minutes);
        mTextPaint.getTextBounds(minutes,0,minutes.length(),textBounds);
        int x2 = x-textBounds.width()/2;
        // The label baseline sits two value heights below the value; those heights were measured
        // at 15 dp, before the size drops to 10 dp.
        int y3 = y2+textheight*2;
        canvas.drawText(minutes,x2,y3,mTextPaint);
    }
    /**
     * Centred horizontally, with the bottom of the circle 8 dp above the view's bottom edge: y =
     * 1080 - 150 - 24 = 906.
     */
    private void drawDistanceCircle(Canvas canvas){
        int radius = mDateRadius;
        int x = mWidth/2;
        int y = mHeight-radius-dip2px(8);
        canvas.drawCircle(x, y, radius, mDistancePaint);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_dis_icon);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect rect = new Rect();
        rect.left = x - bitmapWidth/2;
        rect.top = y - bitmapHeight /2-bitmapHeight /2;
        rect.right = x + bitmapWidth/2;
        rect.bottom = y - bitmapHeight /2+bitmapHeight /2;
        disDrawable.setBounds(rect);
        disDrawable.draw(canvas);

        mTextPaint.setTextSize(dip2px(15));
        Rect textBounds = new Rect();
        mTextPaint.getTextBounds(mDisValue, 0, mDisValue.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        int d1 = dip2px(9);
        int x1 = x - textWidth / 2;
        int y2 = rect.bottom + textHeight + d1;
        canvas.drawText(mDisValue,x1,y2,mTextPaint);

        mTextPaint.setTextSize(dip2px(13));
        mTextPaint.getTextBounds(mDisUnit,0,mDisUnit.length(),textBounds);
        int x2 = x-textBounds.width()/2;
        // The unit baseline is the value baseline plus the value height plus half the unit's own
        // height, which keeps the 15 dp and 13 dp lines apart.
        int y3 = y2+textHeight+textBounds.height()/2;
        canvas.drawText(mDisUnit,x2,y3,mTextPaint);
    }
    /**
     * The radius is a third of the width minus the date radius and 15 dp, and the left edge is 10
     * dp in. At 1080 square and density 3: radius 360 - 150 - 45 = 165, x = 195, y = 1080 - 300 -
     * 75 + 21 = 726.
     */
    private void drawCaloriesCircle(Canvas canvas){
        int radius = mWidth/3-mDateRadius-dip2px(15);
        int dx = dip2px(10);
        int x = radius + dx;
        int dy = dip2px(7);
        int y = mHeight -mDateRadius*2-mDateRadius/2 +dy;
        canvas.drawCircle(x, y, radius, mCaloriesPaint);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_cal_3x);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect rect = new Rect();
        rect.left = x - bitmapWidth/2;
        rect.top = y - bitmapHeight /2-bitmapHeight /2;
        rect.right = x + bitmapWidth/2;
        rect.bottom = y - bitmapHeight /2+bitmapHeight /2;
        calDrawable.setBounds(rect);
        calDrawable.draw(canvas);

        Rect textBounds = new Rect();
        mTextPaint.setTextSize(dip2px(21));
        mTextPaint.getTextBounds(mCalValue, 0, mCalValue.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        int d1 = dip2px(9);
        int x1 = x - textWidth / 2;
        int y2 = rect.bottom + textHeight + d1;
        canvas.drawText(mCalValue,x1,y2,mTextPaint);

        mTextPaint.setTextSize(dip2px(13));
        String cal = getString(R.string.cal);
        mTextPaint.getTextBounds(cal,0,cal.length(),textBounds);
        int x2 = x-textBounds.width()/2;
        int y3 = y2+textHeight+textBounds.height()/2;
        canvas.drawText(cal, x2, y3, mTextPaint);
    }
    /**
     * This is the largest circle: it is centred at two thirds of the width, with a radius of a
     * third of the width minus the date radius. With date radius 150 at width 1080: radius 210, x
     * 720, y 210 + 52 = 262.
     */
    private void drawStepCiecle(Canvas canvas){
        int radius = mWidth/3-mDateRadius;
        int x = mWidth/3*2;
        int y = radius + radius/4;
        canvas.drawCircle(x, y, radius, mStepPaint);
        stepDrawable.draw(canvas);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_step_icons);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect rect = new Rect();
        rect.left = x - bitmapWidth/2;
        // Unlike the other circles, the icon spans from one and a half heights to half a height
        // above the centre, which leaves room for the 23 dp value below.
        rect.top = y - bitmapHeight -bitmapHeight/2;
        rect.right = x + bitmapWidth/2;
        rect.bottom = y - bitmapHeight +bitmapHeight/2;
        stepDrawable.setBounds(rect);
        stepDrawable.draw(canvas);

        Rect textBounds = new Rect();
        mTextPaint.setTextSize(dip2px(23));
        mTextPaint.getTextBounds(mStepValue, 0, mStepValue.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        int dy = dip2px(5);
        int x1 = x - textWidth / 2;
        // The value baseline is measured from the circle centre rather than from the icon, text
        // height plus 5 dp below it.
        int y2 = y + textHeight + dy;
        canvas.drawText(mStepValue,x1,y2,mTextPaint);

        mTextPaint.setTextSize(dip2px(15));
        String step = getString(R.string.steps);
        mTextPaint.getTextBounds(step,0,step.length(),textBounds);
        int x2 = x-textBounds.width()/2;
        int y3 = y2+textHeight*2;
        canvas.drawText(step, x2, y3, mTextPaint);
    }

    /**
     * The radius is a ninth of the width plus 10 dp and is stored before drawing. At width 1080
     * and density 3: radius 150, centre x = 180 + 75 = 255, y = 225.
     */
    private void drawDateCircle(Canvas canvas){
        int radius = mWidth/3/3+dip2px(10);
        mDateRadius = radius;
        int x = mWidth/3/2+radius/2;
        int y = radius/2+radius;
        canvas.drawCircle(x,y,radius,mDatePaint);
        Rect textBounds = new Rect();
        // The weekday is measured before the size is set to 12 dp, so it uses the paint's previous
        // size: 15 dp on the first draw, 10 dp after drawTimeCircle.
        mTextPaint.getTextBounds(mWhichDay,0,mWhichDay.length(),textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        mTextPaint.setTextSize(dip2px(12));
        int y1 = y+radius/3;
        // An exact match on upper-case "WEDNESDAY" shifts the text 22 pixels left instead of 10;
        // these offsets are not scaled by density.
        if(mWhichDay.equals("WEDNESDAY")){
            canvas.drawText(mWhichDay,x-textWidth/2-22,y1 - textHeight-textHeight/2,mTextPaint);
        }else{
            canvas.drawText(mWhichDay,x-textWidth/2-10,y1-textHeight-textHeight/2,mTextPaint);
        }

        mTextPaint.setTextSize(dip2px(10));
        mTextPaint.getTextBounds(mdates,0,mdates.length(),textBounds);
        int datesWidth = textBounds.width();
        canvas.drawText(mdates,x-datesWidth/2,y1,mTextPaint);
    }
    /**
     * Adds 0.5 before truncating so the result rounds: 15 dp at density 3 gives 45.5, which
     * becomes 45.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private String getString(@StringRes int id){
        return mContext.getString(id);
    }

    /**
     * Replaces the weekday and the metric and unit strings, then calls postInvalidate, which works
     * off the UI thread. No string may be null, because onDraw calls length on each.
     */
    public void setDate(String whichDay,String dates,String steps,String cals,String mDis,String mDisU,String minutes){
        mWhichDay = whichDay;
        mStepValue = steps ;
        mCalValue = cals;
        mDisValue = mDis;
        mDisUnit = mDisU;
        mMinuteValue = minutes;
        postInvalidate();
    }
    /**
     * Updates only the weekday and the date line, then schedules a redraw.
     */
    public void  setCircleTime(String whichDay,String dates){
        mWhichDay = whichDay;
        mdates = dates;
        postInvalidate();
    }
}
