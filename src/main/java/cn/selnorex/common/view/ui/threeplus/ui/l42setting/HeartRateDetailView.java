/*
 * Draws a heart-rate chart: five horizontal grid lines labelled with values, a dashed line across
 * the middle of the chart area, and a bottom band holding hour labels 0 to 23 spread over a day.
 * setData stores sorted points and the day's start and end timestamps, and onDraw turns that range
 * into x positions. Horizontal scrolling adds to totalX, which widens the spacing between hour
 * labels. Both drawing passes share mPaint and change its colour before each use.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.selnorex.presenter.util.TimeUtil;
import cn.threeplus.selnorex.pedometer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class HeartRateDetailView extends View {

    private String TAG = HeartRateDetailView.class.getSimpleName();

    private int heartRateMinValue = 60;
    private int heartRateMaxValue = 180;

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Dashes are 12 px long with 6 px gaps and a phase of 1; mMinMaxLinePaint uses this effect for
     * the middle line.
     */
    private PathEffect goalEffects = new DashPathEffect(new float[]{12.0F, 6.0F}, 1.0F);
    private float zoomX;
    /**
     * Never assigned here, so it stays 0 and the dashed line runs from x = 0 to mWidth.
     */
    private float firstTimeX;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_DRAG = 1;
    private static final int ACTION_ZOOM = 2;
    public HeartRateDetailView(Context context) {
        this(context,null);
    }

    public HeartRateDetailView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeartRateDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private List<Point> pointList = new ArrayList<>();


    private List<HeartRatePoint> heartRateDatas = new ArrayList<>();

    private Paint mMinMaxLinePaint;
    private long startTimeStame;
    private long endTimeStame;
    private int mCurrentAction = ACTION_NONE;
    private GestureDetector gestureDetector;

    /**
     * Scroll distance in pixels, kept within 0 to 2 * mWidth, which is added to the drawable width
     * when spacing the hour labels.
     */
    private float totalX = 0;
    private long mCurrentMaxTimeStamp;
    private long mCurrentMinTimeStamp;
    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(sp2px(10));

        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));

        // Only onScroll changes state; onShowPress and onFling just log and fall through to the
        // defaults.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.e(TAG, "onScroll distanceX = " + distanceX);
                float action_x0 = e1.getX();
                float action_x1 = e2.getX();
                float rawX0 = e1.getRawX();
                float rawX1 = e2.getRawX();
                // GestureDetector reports distanceX as previous x minus current x, so dragging the
                // finger left increases totalX.
                totalX += distanceX;
                if (totalX < 0){
                    totalX = 0;
                }
                // With mWidth 1080 the cap is 2160, and when the cap is reached totalXX becomes
                // the smaller of 1130 and totalX.
                if (totalX > mWidth * 2){
                    totalX = mWidth * 2;

                    totalXX = mWidth + 50;
                    if (totalXX >= totalX){
                        totalXX =(int) totalX;
                    }
                }
                // Redraws so the hour labels are placed using the new offset.
                invalidate();
                Log.e(TAG, "onScroll getX = " + (action_x0 - action_x1));

                Log.e(TAG, "onScroll getRawX = " + (rawX0 - rawX1));
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.e(TAG, "onShowPress ");
                super.onShowPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.e(TAG, "onFling velocityX = " + velocityX);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }
    private  int totalXX = 0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Both branches take the size from the spec, so the view always measures to exactly the
        // size its parent offers.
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
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bottom band is drawn first, and the grid and dashed line are drawn over it.
        drawBottomView(canvas);
        drawFourTypeLineAndMinOrMaxView(canvas);


    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps later move events coming to
        // this view so the detector can report scrolls.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Gives the distance between the first two pointers, so the event must carry at least two
     * pointers.
     */
    private float getZoomX(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    private void drawFourTypeLineAndMinOrMaxView(Canvas canvas){
        // The chart area excludes the bottom band of three text heights and is split into five
        // rows. With height 600 and text height 26, contentHeight is 522 and each row is 104.4 px,
        // giving lines at 0, 104.4, 208.8, 313.2 and 417.6.
        float contentHeight = this.mHeight - 3 * getTextHeight();
        float item = (contentHeight) / 5;
        mPaint.setColor(Color.RED);
        String[] content = new String[]{"", "220", "165", "110", "55"};
        Rect mCurrentTextRect = new Rect();
        // The bounds of "220" set a single baseline offset of half a text height, which every
        // label uses. The top line at y = 0 gets an empty label.
        mPaint.getTextBounds(content[1], 0, content[1].length(), mCurrentTextRect);
        for (int i = 0; i < 5; i++) {
            float y = i * item;
            canvas.drawLine(0, y, this.mWidth, y, mPaint);
            canvas.drawText(content[i], 10, y + mCurrentTextRect.height() / 2, mPaint);
        }
        
         // The dashed line sits halfway down the chart area, not at a position taken from the
         // heart-rate values.
         float y = contentHeight/2;

        Path path = new Path();
        path.reset();
        path.moveTo(firstTimeX, y);
        path.lineTo(mWidth - firstTimeX, y);
        canvas.drawPath(path, mMinMaxLinePaint);


    }



    private void drawBottomView(Canvas canvas){

        mPaint.setColor(getResources().getColor(R.color.dark_orange));
        Rect mCurrentTextRect = new Rect();

        mCurrentTextRect.left = 0;
        mCurrentTextRect.right = this.mWidth;
        mCurrentTextRect.bottom = mCurrentTextRect.bottom = mHeight;
        // The band is three text heights tall, and the labels sit on a baseline half a text height
        // below the band's vertical middle.
        float bottomArcHeight = 3 * getTextHeight();
        mCurrentTextRect.top = (int) (this.mHeight - bottomArcHeight);

        canvas.drawRect(mCurrentTextRect, mPaint);

        // Integer division happens before the conversion to float: 1080 / 26 gives 41, a margin
        // kept on each side of the labels.
        float avaterWidth = mWidth/26;
        float topY = this.mHeight - (this.mHeight - mCurrentTextRect.top) / 2;
        float y = topY + getTextHeight() / 2;



        mPaint.setColor(Color.WHITE);
        String date = TimeUtil.timeStampToString(mCurrentMinTimeStamp, 2);

        Log.d(TAG, "avaterWidth = " + avaterWidth);
        Log.d(TAG, "date = " + date);
        /**
         * 得出每一秒的比率
         */
        float rate = (mWidth - 2 * avaterWidth + totalX)/ (mCurrentMaxTimeStamp - mCurrentMinTimeStamp);
        Log.e(TAG, "rate = " + rate);

        // rate is pixels per timestamp unit: (mWidth - 2 * margin + totalX) / range. With width
        // 1080, margin 41, totalX 0 and a range of 86400, rate is about 0.01155, and hour 12 lands
        // at 43200 * 0.01155 + 41, about 540. A larger totalX spreads the labels further and
        // pushes later hours past the right edge.
        for (int i = 0; i< 24; i++){
            // The hour is padded to two digits and the resulting timestamp is divided by 1000
            // before it is compared with mCurrentMinTimeStamp.
            long drawTimeStamp = TimeUtil.getTimeStamp(date + " " + addZero(i) + ":00:00", 1);
            drawTimeStamp = drawTimeStamp / 1000;
            // Hours that fall before the start of the range are skipped.
            if (drawTimeStamp >= mCurrentMinTimeStamp){
                float x = (drawTimeStamp - mCurrentMinTimeStamp) * rate + avaterWidth;
                Log.e(TAG, "x = " + x);
                canvas.drawText("" + i, x, y, mPaint);
            }
        }




    }



    private class Point{
        float px;
        float py;

        Point() {
        }

        Point(float px, float py) {
            this.px = px;
            this.py = py;
        }
    }


    /**
     * scaledDensity is applied as a float and the result is rounded to the nearest pixel.
     */
    private int sp2px(float spVal) {

        // scaledDensity is applied as a float and the result is rounded: at 2.75, 10sp gives 28 px.
        return (int) (spVal * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Text height is the font's ascent-to-descent span, rounded up, minus 2 px.
     */
    private float getTextHeight() {

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) - 2;
    }

    /**
     * Only stores the bounds and does not trigger a redraw.
     */
    public void setMinAndMaxHeartRateValue(int heartRateMinValue, int heartRateMaxValue){
        this.heartRateMinValue = heartRateMinValue;
        this.heartRateMaxValue = heartRateMaxValue;
    }

    /**
     * The caller's list is sorted in place and kept by reference, while null clears the current
     * list. Nothing is invalidated here, so the new day range shows on the next draw.
     */
    public void setData(List<HeartRatePoint> datas, Calendar calendar, int heartRateMinValue, int heartRateMaxValue){
        this.heartRateMinValue = heartRateMinValue;
        this.heartRateMaxValue = heartRateMaxValue;
        /**
         * 将 list 按 timestamp 大小的升序排列
         */
        if (datas != null){
            Collections.sort(datas, comparator);
            heartRateDatas = datas;
        }else{
            heartRateDatas.clear();
        }
        mCurrentMinTimeStamp = TimeUtil.getDayStartTimeStamp(calendar);
        mCurrentMaxTimeStamp = TimeUtil.getDayEndTimeStamp(calendar);
    }

    /**
     * Orders points by ascending timeStamp using the difference cast to int.
     */
    Comparator<HeartRatePoint> comparator = new Comparator<HeartRatePoint>() {
        @Override
        public int compare(HeartRatePoint o1, HeartRatePoint o2) {
            return (int) (o1.timeStamp - o2.timeStamp);
        }
    };

    /**
     * Pads single-digit hours: 7 becomes "07", while 12 stays "12".
     */
    public static String addZero(int i){
        return i < 10 ? ("0" + i) : (i + "");
    }


}
