/*
 * Renders a square summary card of one day's activity. It shows a large green step circle and
 * smaller circles for the weekday and date, calories, active minutes and distance, most with an
 * icon and a label. onMeasure stores the granted width and height. onDraw then has drawCanvas fit
 * the largest centred square into them, and derives every circle position and radius from that
 * square's side. setDate and setCircleTime replace the displayed strings and request a redraw, so
 * all text is drawn exactly as given, without formatting.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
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

import com.example.administrator.kib_3plus.Utils.Logger;

public class ShareCircleView extends View {
    private static final String TAG = "ShareCircleView";

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mUnitPaint;
    private Drawable stepDrawable;
    private Drawable calDrawable;
    private Drawable disDrawable;
    private Drawable timeDrawable;

    /**
     * Defaults shown until setDate or setCircleTime supplies values; each string is measured with
     * length(), so a null passed in would throw during onDraw.
     */
    private String mStepValue = "0";
    private String mCalValue = "0";
    private String mDisValue = "0";
    private String mMinuteValue = "0";
    private String mWhichDay = "Monday";
    private String mdates = "03";
    private String mDisUnit = "Miles";

    public ShareCircleView(Context context){
        this(context,null);
    }

    public ShareCircleView(Context context,@Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public ShareCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context){
         stepDrawable = ContextCompat.getDrawable(context,R.drawable.share_step_icons);
         calDrawable = ContextCompat.getDrawable(context,R.mipmap.share_cal_3x);
         disDrawable = ContextCompat.getDrawable(context,R.drawable.share_dis_icon);
         timeDrawable = ContextCompat.getDrawable(context,R.mipmap.timer_3x);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(dip2px(15));
        mTextPaint.setColor(Color.WHITE);

        mUnitPaint = new Paint();
        mUnitPaint.setTextSize(dip2px(10));
        mUnitPaint.setColor(Color.parseColor("#9D9D9D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset every frame because later steps shrink mTextPaint to 10 and 6 dp; without this the
        // step count would be drawn small on every redraw after the first.
        mTextPaint.setTextSize(dip2px(15));
        Rect showRect = new Rect();
        // drawCanvas only fills showRect with the square's coordinates; the circles are all drawn
        // below.
        drawCanvas(canvas,showRect);

        int paddingSize = dip2px(10);
        int length = showRect.right - showRect.left;
        Logger.d(TAG,"这个正方形的边长: length = "+length);
        // Integer division comes first: a 1080 px side gives 1080/8 = 135, times 3 = 405.
        int stepRadius = length/8*3;
        //最外层
        int stepCenterX = length - paddingSize - stepRadius + showRect.left;
        // showRect is always square, so the second term is zero and the centre sits at half of
        // stepRadius, 202 for a 1080 px side.
        int stepCenterY = stepRadius/2 + (length - (showRect.bottom - showRect.top))/2;

        //拿到步数,画第一个最大的圆
        mPaint.setColor(Color.parseColor("#7CFC00"));
        // The radius equals stepCenterY, so the circle's top touches y = 0; at 1080 px and density
        // 3 it is centred at (1080 - 30 - 405, 202) = (645, 202).
        canvas.drawCircle(stepCenterX,stepCenterY,stepCenterY,mPaint);

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mStepValue,0,mStepValue.length(),bounds);
        int stepWidth = bounds.width()/2;
        int stepHeight = bounds.height()/2;

        //画圆中间显示的步数
        canvas.drawText(mStepValue,stepCenterX - stepWidth,stepCenterY + stepHeight,mTextPaint);

        //画步数上面的小图标
        Rect bottom3xRect = new Rect();
        // A 30 x 25 dp icon box centred on the circle, with its bottom one full text height above
        // the centre so it sits over the number.
        bottom3xRect.left = stepCenterX - dip2px(15);
        bottom3xRect.right = stepCenterX + dip2px(15);
        bottom3xRect.bottom = stepCenterY - (stepHeight *2);
        bottom3xRect.top = bottom3xRect.bottom - dip2px(25);
        stepDrawable.setBounds(bottom3xRect);
        stepDrawable.draw(canvas);

        //画步数底部的文字,大小默认 "Steps"
        Rect textRect = new Rect();
        mUnitPaint.getTextBounds("Steps",0,"Steps".length(),textRect);
        // The label baseline sits one full step-text height below the centre, plus the label's own
        // height.
        canvas.drawText("Steps", stepCenterX - textRect.width()/2, stepCenterY+(stepHeight*2) + textRect.height(),mUnitPaint);
        //第二个小圆圈
        int disCircleX = stepCenterX - stepCenterY;
        int whichDayCx = disCircleX - paddingSize - stepCenterY;
        int whichDayCy = stepCenterY- dip2px(10);
        // 202/2 + 24 = 125 px in the example; the distance circle reuses this radius.
        int whichDayCircleRadius = stepCenterY / 2 + dip2px(8);
        mPaint.setColor(Color.parseColor("#454545"));
        canvas.drawCircle(whichDayCx,whichDayCy,whichDayCircleRadius,mPaint);

        //第二个圆的内容
        //星期几
        mTextPaint.setTextSize(dip2px(10));
        // mTextPaint is now 10 dp; the weekday is centred horizontally and lifted 8 dp above the
        // day circle's centre.
        mTextPaint.getTextBounds(mWhichDay,0,mWhichDay.length(),bounds);
        int daysWidth = bounds.width()/2;
        int daysHeight = bounds.height()/2;
        canvas.drawText(mWhichDay,whichDayCx - daysWidth,whichDayCy+daysHeight - dip2px(8),mTextPaint);
        //几号
        String date = mdates;
        // The date shares the weekday's left edge, sits one measured height below it, and is drawn
        // at the 6 dp size set next.
        mTextPaint.getTextBounds(date,0,date.length(),bounds);
        mTextPaint.setTextSize(dip2px(6));
        canvas.drawText(date,whichDayCx - daysWidth,whichDayCy + daysHeight + bounds.height(),mTextPaint);

        //画左边的小圆
        mTextPaint.setTextSize(dip2px(15));
        // Shares the day circle's x but is centred on the square's side vertically; its radius,
        // 202 - 24 = 178 px in the example, is also used for the minutes circle.
        int calCircleCy = length/2;
        int calCircleRadius = stepCenterY - dip2px(8);
        mPaint.setColor(Color.parseColor("#FFD700"));
        canvas.drawCircle(whichDayCx,calCircleCy,calCircleRadius,mPaint);

        //画左边小圆的内容,千卡
        //千卡
        String cal = mCalValue;
        mTextPaint.getTextBounds(cal,0,cal.length(),bounds);
        canvas.drawText(cal,whichDayCx - (bounds.width()/2),calCircleCy+bounds.height()/2,mTextPaint);
        //画小圆的图标千卡
        bottom3xRect.left = whichDayCx - dip2px(15);
        bottom3xRect.right = whichDayCx + dip2px(15);
        // bounds now holds the calorie value's size, so the icon sits one value height above the
        // centre.
        bottom3xRect.bottom = calCircleCy - bounds.height();
        bottom3xRect.top = bottom3xRect.bottom - dip2px(25);
        calDrawable.setBounds(bottom3xRect);
        calDrawable.draw(canvas);

        mUnitPaint.getTextBounds("Cal",0,"Cal".length(),bounds);
        canvas.drawText("Cal",whichDayCx-bounds.width()/2,calCircleCy+bounds.height()*2+dip2px(6),mUnitPaint);

        //画右边的小圆
        int timeCircleCx,timeCircleCy;
        // In landscape the square is centred horizontally, giving half the leftover width + side -
        // diameter + 8 dp; 1920 x 1080 at density 3 gives 420 + 1080 - 356 + 24 = 1168. Otherwise
        // the circle sits 15 dp in from the right edge: 1080 - 45 - 178 = 857.
        if (mWidth > mHeight){
            int differ = mWidth - length;
            if (differ != 0){
                timeCircleCx = (differ/2)+length-calCircleRadius*2+dip2px(8);
            }else {
                timeCircleCx = differ;
            }

        }else {
            timeCircleCx = mWidth-dip2px(15)-calCircleRadius;
        }
        // Two calorie radii below the day circle's centre: 172 + 356 = 528 in the example.
        timeCircleCy = whichDayCy+calCircleRadius*2;
        mPaint.setColor(Color.parseColor("#4D4D4D"));
        canvas.drawCircle(timeCircleCx,timeCircleCy,calCircleRadius,mPaint);

        //画右边小圆内容
        mTextPaint.getTextBounds(mMinuteValue,0,mMinuteValue.length(),bounds);

        int minWidth = bounds.width()/2;
        int minHeight = bounds.height()/2;
        canvas.drawText(mMinuteValue,timeCircleCx - minWidth,timeCircleCy + minHeight,mTextPaint);

        //画右边小圆顶部图标定时器
        bottom3xRect.left = timeCircleCx - dip2px(13);
        bottom3xRect.right = timeCircleCx + dip2px(13);
        bottom3xRect.bottom = timeCircleCy - (minHeight*2);
        bottom3xRect.top = bottom3xRect.bottom - dip2px(20);
        timeDrawable.setBounds(bottom3xRect);
        timeDrawable.draw(canvas);

        mUnitPaint.getTextBounds("Minutes",0,"Minutes".length(),textRect);
        canvas.drawText("Minutes",timeCircleCx - textRect.width()/2,timeCircleCy + (textRect.height()*2)+dip2px(8),mUnitPaint);

        //画底部小圆
        int disCircleY = length - dip2px(50);
        mPaint.setColor(Color.parseColor("#4A708B"));
        canvas.drawCircle(disCircleX,disCircleY,whichDayCircleRadius,mPaint);

        //画低部圆的内容,距离
        String  disValue= mDisValue;
        // Distance value and unit use 10 dp text, and the unit is drawn with mTextPaint in white
        // rather than the grey mUnitPaint.
        mTextPaint.setTextSize(dip2px(10));
        mTextPaint.getTextBounds(disValue,0,disValue.length(),bounds);
        canvas.drawText(disValue,disCircleX - bounds.width()/2,disCircleY + bounds.height()/2,mTextPaint);
        //距离图标
        bottom3xRect.left = disCircleX - dip2px(10);
        bottom3xRect.right = disCircleX + dip2px(10);
        bottom3xRect.bottom = disCircleY - bounds.height();
        bottom3xRect.top = bottom3xRect.bottom - dip2px(18);
        disDrawable.setBounds(bottom3xRect);
        disDrawable.draw(canvas);

        //底部文字,距离单位
        String dis = mDisUnit;
        mTextPaint.getTextBounds(dis,0,dis.length(),bounds);
        canvas.drawText(dis,disCircleX - bounds.width()/2,disCircleY + bounds.height() * 2 + dip2px(5),mTextPaint);
    }

    /**
     * Fills rect with the largest square that fits the view, centred along the longer side; 1080 x
     * 1920 gives left 0, top 420, right 1080, bottom 1500. Equal sides take the else branch.
     */
    private void drawCanvas(Canvas canvas,Rect rect){
        mPaint.setColor(Color.parseColor("#FFD39B"));
        if (mWidth < mHeight){
            //算出一个正方形，left = 0,top 居中,right = 宽,bottom = top + right
            int differ = mHeight - mWidth;
            Logger.d(TAG,"长与宽的差值 : "+differ);
            rect.left = 0;
            rect.top = differ/2;
            rect.right = mWidth;
            rect.bottom = rect.top + rect.right;
        }else {
            //算出一个水平居中的正方形
            int height = mHeight;
            Logger.d(TAG,"宽 > 长 : "+height);
            rect.left = (mWidth - mHeight)/2;
            rect.top = 0;
            rect.right = rect.left + height;
            rect.bottom = height;
        }
    }

    /**
     * Rounds to the nearest pixel for non-negative input: 15 dp at density 2.75 is 41.25 + 0.5,
     * truncated to 41.
     */
    private int dip2px(float dipValue){
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale+0.5f);

    }

    /**
     * Both branches take the spec size as-is, so under any mode the view uses the parent's offered
     * size; drawCanvas lays out from these stored values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY){ //确定了大小
            mWidth = widthSize;
        }else {
            mWidth = widthSize;
        }
        int HeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int HeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (HeightMode == MeasureSpec.EXACTLY){//确定了大小
            mHeight = HeightSize;
        }else {
            mHeight = HeightSize;
        }
        Logger.d(TAG,"尺寸: 宽 = "+mWidth+",长 = "+mHeight);
        setMeasuredDimension(mWidth,mHeight);
    }

    /**
     * Replaces every displayed string and schedules a redraw; postInvalidate may be called off the
     * UI thread. Callers must pre-format numbers and units.
     */
    public void setDate(String whichDay,String date,String stepValue,String calValue,String disValue,String disUnit,String minuteValue){
        this.mWhichDay = whichDay;
        this.mdates = date;
        this.mStepValue = stepValue;
        this.mCalValue = calValue;
        this.mDisValue = disValue;
        this.mDisUnit = disUnit;
        this.mMinuteValue = minuteValue;
        postInvalidate();
    }

    /**
     * Changes only the day circle's text, leaving the activity values as they were.
     */
    public void setCircleTime(String whichDay,String dates){
        this.mWhichDay = whichDay;
        this.mdates = dates;
        postInvalidate();
    }
}
