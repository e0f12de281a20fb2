/*
 * Plots one day of heart-rate samples as a smoothed curve over an hourly time axis, with
 * one-finger panning, two-finger zooming and a touch-selected sample marker. setData sorts the
 * samples, takes the day bounds from the Calendar, resets the visible window to the whole day and
 * maps each sample to a pixel point through convertData2Point. Size changes and every accepted pan
 * or zoom step rebuild pointList the same way and then redraw. onDraw paints the bottom time
 * strip, the Y grid with dashed max/min lines, the curve and finally the marker. The visible
 * window (min_time, max_time) is shared by every x mapping, while static_min and static_max hold
 * the window at the start of a gesture.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.selnorex.pedometer.interfaces.HeartRateCallBack;
import cn.selnorex.common.utils.UnitUtil;
import cn.selnorex.presenter.util.TimeUtil;
import cn.threeplus.selnorex.pedometer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HeartRateDayView extends View
{
    /**
     * setData sorts this list by timeStamp, which is in seconds, and index i here lines up with
     * index i in pointList; drawLine relies on that.
     */
    private List<HeartRatePoint> heartRateDatas = new ArrayList<>();//原始数据
    private List<Point> pointList = new ArrayList<>();//经过处理上像素坐标系后的数据，一个心率数据对应一个像素坐标系中的点
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Paint mRectBottomPaint;
    private Rect mBottomRect;
    /**
     * Height of the bottom time strip: two text heights, set once in init.
     */
    private float mBottomHeight;

    private Paint mTimeTextPaint;//时间刻度的画笔

    private Paint mTimeBgPaint;

    private Paint mTextRectPaint;
    private Paint mMinMaxLinePaint;
    private Paint mLinePaint;
    private Paint mValueLinePaint;

    /**
     * bottomLine and topLine are heart-rate values drawn as the dashed min and max lines, and
     * setData replaces these defaults.
     */
    private int bottomLine = 40;
    private int topLine = 180;
    /**
     * Heart-rate range spread over the full view height: each unit is mHeight/280 pixels, and
     * value 0 sits at mHeight minus two text heights minus 5.
     */
    private int min_val = 0;
    private int max_val = 280;

    private long MIN_TIME;//当天开始的时间戳
    private long MAX_TIME;//当天结束的时间戳

    /**
     * Earliest and latest sample times, both 0 when there is no data; a drag is accepted only
     * while the new window still overlaps this span.
     */
    private long minTime;//数据中的最小时间戳
    private long maxTime;//数据中的最大时间戳


    /**
     * Width of the widest Y label, recomputed by drawBottomRect on each draw; every x mapping
     * starts the plot area at mStartX + 10.
     */
    private int mStartX;

    /**
     * Reused control points for the curve segment between two samples, so drawPoints allocates
     * nothing per segment.
     */
    private Point p3 = new Point();
    private Point p4 = new Point();

    private Path path = new Path();

    // 动态改变的最大最小时间坐标
    private long max_time;
    /**
     * Current visible window in seconds; drag and zoom keep it inside MIN_TIME..MAX_TIME.
     */
    private long min_time;
    /**
     * Window width used to turn dragged pixels into seconds; setData and changeTimeRange update
     * it.
     */
    private long total_time;
    // 手指按下时的位置
    private float prevx;
    // 当前手指的位置
    private float curx;

    /**
     * Screen x halfway between the two fingers when a pinch starts; it is the zoom pivot.
     */
    private int midx;
    // 缩放中心对应的时间
    private long touch_time;
    /**
     * Gesture state: the first finger starts DRAG, a second finger switches to ZOOM, and lifting
     * that finger returns to NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    /**
     * Index of the selected sample in pointList; it starts at 0, so the first sample is marked as
     * soon as data is drawn.
     */
    private int linex;
    private HeartRateCallBack mCallBack;
    /**
     * Window at the start of the current gesture; drag and zoom apply their offsets to these
     * rather than to min_time/max_time, so moves do not compound, and ACTION_UP copies the result
     * back.
     */
    private long static_min;
    private long static_max;
    /**
     * Finger spacing at pinch start and now; rate = prevd / curd, so spreading the fingers gives a
     * rate below 1 and a narrower window.
     */
    private float prevd;
    private float curd;
    private float rate;

    private void init()
    {
        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(getResources().getColor(R.color.color_activity_detail_chart_XYtext_bg));

        mPaint = new Paint();
        mRectBottomPaint = new Paint();
        // Must follow the setup of mTimeTextPaint, because getTextHeight measures with that paint.
        mBottomHeight = 2 * getTextHeight();
        mBottomRect = new Rect();
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        // goalEffects is declared further down but is a field initializer, so it already exists
        // here: field initializers run before the constructor body calls init.
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);
        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));
        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
    }

    private float getTextHeight()
    {
        Paint.FontMetrics metrics = mTimeTextPaint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height; it is rounded up and
        // reduced by 2 px. Example: ascent -10.2 and descent 2.7 give 12.9, ceil 13, height 11.
        float textHight = (float) (Math.ceil(metrics.descent - metrics.ascent) - 2);
        return textHight;
    }


    public HeartRateDayView(Context context)
    {
        this(context, null);
    }

    public HeartRateDayView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HeartRateDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Both branches take the spec size unchanged, so the view uses whatever size the parent
        // offers, in any mode.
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

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pixel mapping depends on width and height, so the points are rebuilt from the raw
        // data on every size change.
        pointList.clear();
        convertData2Point();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Order matters: drawBottomRect sets mStartX, which the grid uses, and drawLine runs last
        // so the marker and its text sit above the curve.
        drawBottomRect(canvas);
        drawFourLineAndValue(canvas);
        drawPoints(canvas);
        drawLine(canvas);
    }


    private void drawLine(Canvas canvas)
    {
        try
        {
            if (linex < 0) return;

            if (pointList == null || pointList.size() <= 0) return;

            //画竖直线和数据框
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(Color.parseColor("#000000"));

            // The label box is 15 digit widths wide, centred on the marker line and pushed back
            // inside the view at either edge.
            float textAreaWidth = getOneTextWidth() * 15;
            float startY = getTextHeight() * 3.5f;
            float w = textAreaWidth;
            // A negative shift means the box would start left of the padding: startX stays 0 and
            // shift keeps the overhang, so rightEdge below measures the clamped box.
            float shift = pointList.get(linex).px - w / 2 - getPaddingLeft();
            float startX = 0;
            if (!(shift < 0))
            {
                startX = shift;
                shift = 0;
            }
            // Example: mWidth 1080, box 300, marker at 1000, no padding: shift 850 becomes startX,
            // the right edge of 1150 exceeds 1080, so startX moves left to 780.
            float rightEdge = pointList.get(linex).px + w / 2 - shift;
            if (rightEdge > mWidth)
            {
                startX = startX - (rightEdge - mWidth);
            }
            // The marker runs from just below the label text down to the y of value 0, 5 px above
            // the bottom strip.
            canvas.drawLine(pointList.get(linex).px, startY, pointList.get(linex).px, mHeight - getTextHeight() * 2 - 5, mValueLinePaint);
            SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
            // Timestamps are in seconds, so they are scaled to milliseconds for Date; linex
            // indexes heartRateDatas directly because both lists share the same order.
            String strHours = mFormat.format(new Date(heartRateDatas.get(linex).timeStamp * 1000));
            String resStr = heartRateDatas.get(linex).avg + " BPM";
            mTextRectPaint.setFakeBoldText(false);
            mTextRectPaint.setColor(getResources().getColor(R.color.white));
            mTextRectPaint.setColor(getResources().getColor(R.color.white));
            // The time goes on the first text row and the BPM, in bold, on the second; each is
            // centred in the box.
            canvas.drawText(strHours, startX + w * 0.5f - getTextWidth(strHours) * 0.5f, getTextHeight() * 1.5f, mTextRectPaint);
            mTextRectPaint.setFakeBoldText(true);
            canvas.drawText(resStr, startX + w * 0.5f - getTextWidth(resStr) * 0.5f, getTextHeight() * 3, mTextRectPaint);

            // Fires on every redraw while a sample is selected, not only when the selection
            // changes.
            if (mCallBack != null)
            {
                mCallBack.getHeartRateValue(heartRateDatas.get(linex).avg);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //用于画底部时间刻度的图形
    private void drawBottomRect(Canvas canvas)
    {
        int color = getResources().getColor(R.color.dark_orange);
        mRectBottomPaint.setColor(color);
        mBottomRect.left = 0;
        mBottomRect.right = mWidth;
        mBottomRect.bottom = mHeight;
        mBottomRect.top = (int) (mHeight - mBottomHeight);
        canvas.drawRect(mBottomRect, mRectBottomPaint);

        //找到四个Y刻度中最长的字符长度
        mStartX = 0;

        Rect mXYRect = new Rect();
        // The Y labels are 220, 165, 110 and 55; mStartX becomes the widest of them as measured
        // with mPaint.
        for (int i = 0; i < 4; i++)
        {
            String lengthStr = "" + (220 - i * 55);
            mPaint.getTextBounds(lengthStr, 0, lengthStr.length(), mXYRect);
            int currentWidth = mXYRect.width();

            if (mStartX < currentWidth)
            {
                mStartX = currentWidth;
            }
        }
        // Date of the window start, used to build an hourly time string whose parsed value is
        // divided by 1000 so it compares with second timestamps.
        String mDateTimeStr = TimeUtil.timeStampToString(min_time, 2);

        //每秒对应的像素数，用于将时间戳转换为X坐标
        float everyXShowTime = (float) (mWidth - mStartX - 10) / (float) (max_time - min_time);

        // Labels sit half a text height above the bottom edge of the view, inside the strip.
        float baseY = mBottomRect.bottom - getTextHeight() * 0.5f;

        mTimeTextPaint.setColor(getResources().getColor(R.color.white));

        // Over a full day on a 1040 px span this gives about 0.012 px per second, so labels sit
        // about 87 px apart.
        for (int i = 0; i < 24; i = i + 2)
        {
            // Labels go on every second hour from 0 to 22. Hours at or before the window start are
            // skipped, and hours past max_time map beyond the right edge of the canvas.
            long time = TimeUtil.getTimeStamp(mDateTimeStr + " " + FormatUtil.addZero(i) + ":00:00", 1) / 1000;
            if (time <= min_time)
            {
                continue;
            }
            float baseX = (float) (mStartX + 10 + (time - min_time) * everyXShowTime - getTextWidth("" + i) * 0.5);//标签的X坐标，以文字中心对齐
            canvas.drawText("" + i, baseX, baseY, mTimeTextPaint);
        }
    }

    private float getOneTextWidth()
    {
        return getTextWidth("0");
    }

    public void setHeartRateCallBack(HeartRateCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    private void drawPoints(Canvas canvas)
    {
        // Needs at least two points, because each neighbouring pair becomes one cubic segment.
        if (heartRateDatas == null || heartRateDatas.size() <= 0) return;
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);

        int pointSize = pointList.size();
        for (int i = 0; i < pointSize - 1; i++)
        {
            Point p1 = pointList.get(i);
            Point p2 = pointList.get(i + 1);
            // Both control points share the midpoint x, one at the start height and one at the end
            // height, so the curve is flat at every sample and never overshoots. Example:
            // (100,200) to (140,160) uses the controls (120,200) and (120,160).
            float px = (p1.px + p2.px) / 2.0f;
            p3.py = p1.py;
            p3.px = px;
            p4.py = p2.py;
            p4.px = px;
            path.reset();
            path.moveTo(p1.px, p1.py);
            path.cubicTo(p3.px, p3.py, p4.px, p4.py, p2.px, p2.py);
            canvas.drawPath(path, mPaint);
        }
    }


    //4个Y刻度的刻度值
    private void drawFourLineAndValue(Canvas canvas)
    {
        //temp_ratio：每个刻度值对应的像素数
        float temp_ratio = (float) mHeight / (float) (max_val - min_val);


        // Grid values 220, 165, 110 and 55 are placed with the same formula as convertData2Point,
        // so the samples line up with them. Example: mHeight 560 gives 2 px per BPM, so 220 sits
        // at 120 px minus the text offset.
        int temp = 220;
        float tempStartX = 0;
        mPaint.setTextSize(UnitUtil.sp2px(10));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.white));
        mLinePaint.setColor(getResources().getColor(R.color.white));
        for (int i = 0; i < 4; i++)
        {
            //画4条水平线
            float tempStartY = max_val - temp;
            tempStartY = tempStartY * temp_ratio - getTextHeight() * 2 - 5;

            // The label is right-aligned so it ends at mStartX, just left of the grid lines that
            // start at mStartX + 10.
            canvas.drawText("" + temp, mStartX, tempStartY + getTextHeight() * 0.5f, mPaint);

            canvas.drawLine(mStartX + 10, tempStartY, mWidth, tempStartY, mLinePaint);

            // Records where the grid lines start, so the dashed threshold lines begin at the same
            // x.
            if (i == 0)
            {
                tempStartX = mStartX + 10;
            }
            temp -= 55;
        }


        //最大值
        float globalHeight = (max_val - topLine) * temp_ratio - getTextHeight() * 2;
        mPaint.setColor(getResources().getColor(R.color.white));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        // topLine uses the same value-to-y scale as the grid and is drawn dashed; its label sits
        // at a fixed x of 160 px, 20 px above the line.
        drawDottedLine(canvas, tempStartX, globalHeight, mWidth - 20, mMinMaxLinePaint);
        canvas.drawText(getContext().getString(R.string.s_max), 160, globalHeight - 20, mPaint);

        //最小值
        float goalHeight = (max_val - bottomLine) * temp_ratio - getTextHeight() * 2;
        mPaint.setColor(getResources().getColor(R.color.white));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        drawDottedLine(canvas, tempStartX, goalHeight, mWidth - 20, mMinMaxLinePaint);
        // bottomLine is drawn the same way, with its label at x 150, 30 px below the line.
        canvas.drawText(getContext().getString(R.string.s_min_min), 150, goalHeight + 30, mPaint);
    }

    private Path dottedPath = new Path();
    /**
     * Dashes of 12 px on and 6 px off with a phase of 1, used by mMinMaxLinePaint.
     */
    private PathEffect goalEffects = new
            DashPathEffect(new float[]
            {12, 6}, 1);

    private void drawDottedLine(Canvas canvas, float startX, float startY, float stopX, Paint paint)
    {
        // Drawn as a path so the dash effect on the paint applies; the line is horizontal at
        // startY.
        dottedPath.reset();
        dottedPath.moveTo(startX, startY);
        dottedPath.lineTo(stopX, startY);
        canvas.drawPath(dottedPath, paint);
    }

    public void setData(List<HeartRatePoint> ratePoints, Calendar calendar, int bottomLine, int topLine)
    {
        // The caller's list is sorted in place and kept rather than copied; null clears the
        // current data instead.
        if (ratePoints != null)
        {
            Collections.sort(ratePoints, comparator);
            this.heartRateDatas = ratePoints;
        } else
        {
            heartRateDatas.clear();
        }
        // The day bounds must use the same unit as timeStamp, seconds, because convertData2Point
        // subtracts them directly.
        MIN_TIME = TimeUtil.getDayStartTimeStamp(calendar);
        MAX_TIME = TimeUtil.getDayEndTimeStamp(calendar);
        getMaxMinTime();
        this.bottomLine = bottomLine;
        this.topLine = topLine;
        // Each new data set resets both the window and the gesture baseline to the whole day.
        max_time = MAX_TIME;
        min_time = MIN_TIME;
        total_time = max_time - min_time;
        static_min = min_time;
        static_max = max_time;
        pointList.clear();
        convertData2Point();
        invalidate();
        // Notifies any click listener once the new data is in place.
        performClick();
    }

    private void convertData2Point()
    {
        // x is the seconds since the window start times pixels per second, plus the label column.
        // Example: 1100 px wide, mStartX 50 and a full day of 86400 s give about 0.012 px/s, so
        // 12:00 lands near 520 + 60 = 580.
        float everyXShowTime = (float) (mWidth - mStartX - 10) / (float) (max_time - min_time);
        //y坐标：temp_ratio：每个刻度值对应的像素数
        float temp_ratio = (float) mHeight / (float) (max_val - min_val);
        // Appends one point per sample in data order, so callers clear pointList first. Samples
        // outside the window are not filtered and get an x outside the plot.
        for (int i = 0; i < heartRateDatas.size(); i++)
        {
            HeartRatePoint heartRatePoint = heartRateDatas.get(i);
            float xShowStamp = (heartRatePoint.timeStamp - min_time) * everyXShowTime;
            float yShowStamp = max_val - (float) heartRatePoint.avg;
            // A higher BPM gives a smaller y; subtracting two text heights and 5 px keeps value 0
            // above the bottom strip.
            yShowStamp = yShowStamp * temp_ratio - getTextHeight() * 2 - 5;
            Point mPoint = new Point(xShowStamp + mStartX + 10, yShowStamp);
            pointList.add(mPoint);
        }
    }

    private void getMaxMinTime()
    {
        // 0 means unset, so both stay 0 with no data, and the first sample seeds them.
        maxTime = 0;
        minTime = 0;
        if (heartRateDatas != null && heartRateDatas.size() > 0)
        {
            for (int i = 0; i < heartRateDatas.size(); i++)
            {
                HeartRatePoint ratePoint = heartRateDatas.get(i);
                if (maxTime == 0)
                {
                    maxTime = ratePoint.timeStamp;
                }
                if (minTime == 0)
                {
                    minTime = ratePoint.timeStamp;
                }

                if (ratePoint.timeStamp > maxTime)
                {
                    maxTime = ratePoint.timeStamp;
                }
                if (ratePoint.timeStamp < minTime)
                {
                    minTime = ratePoint.timeStamp;
                }
            }
        }

    }


    /**
     * Pixel position of one sample; drawPoints and convertData2Point write its fields directly.
     */
    private class Point
    {
        float px;
        float py;

        Point()
        {
        }

        Point(float x, float y)
        {
            this.px = x;
            this.py = y;
        }
    }

    private float getTextWidth(String mTextStr)
    {
        // Every text width and height measurement uses the time-label paint, even for text drawn
        // with other paints.
        return mTimeTextPaint.measureText(mTextStr);
    }


    Comparator<HeartRatePoint> comparator = new Comparator<HeartRatePoint>()
    {
        @Override
        public int compare(HeartRatePoint o1, HeartRatePoint o2)
        {
            // Orders samples ascending by timeStamp, casting the long difference to int.
            return ((int) (o1.timeStamp - o2.timeStamp));
        }

    };

    private int getClosestValueIndex(float x)
    {
        // Linear scan for the point with the smallest horizontal distance to x. The starting
        // distance exceeds any on-screen gap, ties keep the earlier index, and an empty list
        // yields 0.
        int index = 0;
        float disx = mWidth + mStartX + 10;
        for (int i = 0; i < pointList.size(); i++)
        {
            float d = Math.abs(x - pointList.get(i).px);
            if (d < disx)
            {
                disx = d;
                index = i;
            }
        }
        return index;
    }

    private float spacing(MotionEvent event)
    {
        // Distance between the first two pointers, so it needs at least two fingers down.
        float x = event.getX(0) - event.getX(1);

        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            // First finger: selects the nearest sample and starts a drag from this x.
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                prevx = event.getX();
                linex = getClosestValueIndex(prevx);
                invalidate();
                break;
            // Second finger: the pivot time is taken at the midpoint of the two fingers, and the
            // selection resets to the first sample.
            case MotionEvent.ACTION_POINTER_DOWN:
                linex = 0;
                midx = (int) (event.getX(0) + event.getX(1)) / 2;
                touch_time = x2Timestamp(midx);
                mode = ZOOM;
                if (event.getPointerCount() > 1)
                {
                    prevd = spacing(event);
                }
                break;
            // Commits the window, so the next gesture starts from it.
            case MotionEvent.ACTION_UP:
                static_min = min_time;
                static_max = max_time;
                break;
            // Lifting one of two fingers stops both drag and zoom until the next first touch.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG)
                {
                    curx = event.getX();
                    // Dragged pixels times seconds per pixel. Example: 86400 s on 1080 px is 80
                    // s/px, so dragging left by 100 px moves the window 8000 s later.
                    float disx = total_time / (float) mWidth * (int) (prevx - curx);
                    long new_min_time = static_min + (int) disx;
                    long new_max_time = static_max + (int) disx;

                    // 限制拖动后的时间范围仍与数据范围重叠
                    if (new_min_time <= maxTime && new_max_time >= minTime)
                    {
                        long temp_min = min_time;
                        long temp_max = max_time;
                        // The window is clamped to the day; a result shorter than one hour is
                        // rejected and the previous window restored.
                        min_time = new_min_time > MIN_TIME ? new_min_time : MIN_TIME;
                        max_time = new_max_time < MAX_TIME ? new_max_time : MAX_TIME;
                        if (Math.abs(max_time - min_time) < 60 * 60)
                        {
                            min_time = temp_min;
                            max_time = temp_max;
                            break;
                        } else
                        {
                            pointList.clear();
                            convertData2Point();
                            invalidate();
                        }
                    } else
                    {
                        break;
                    }
                } else if (mode == ZOOM)
                {
                    curd = spacing(event);
                    // The scale is clamped to 0.1..10, and any window shorter than 3600 s,
                    // measured from the span at gesture start, is refused.
                    rate = prevd / curd;
                    if (rate > 10.0f) rate = 10.0f;
                    if (rate < 0.1f) rate = 0.1f;
                    if ((static_max - static_min) * rate >= 3600.0f)
                    {
                        changeTimeRange();//缩放

                        pointList.clear();
                        convertData2Point();
                        invalidate();
                    } else
                    {
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void changeTimeRange()
    {
        // Scales both distances from the pivot by rate, so touch_time keeps its place on screen.
        // Example: a window of 0..86400 s into the day, pivot 43200 and rate 0.5 give
        // 21600..64800, which is then clamped to the day.
        min_time = (long) (touch_time - (touch_time - static_min) * rate);
        max_time = (long) (touch_time + (static_max - touch_time) * rate);
        if (min_time <= MIN_TIME)
        {
            min_time = MIN_TIME;
        }
        if (max_time >= MAX_TIME)
        {
            max_time = MAX_TIME;
        }
        total_time = max_time - min_time;
    }

    /**
     * 知道像素坐标，计算对应的时间日期的时间戳
     *
     * @param x 屏幕x像素坐标
     */
    private long x2Timestamp(float x)
    {
        // Maps x linearly across the full view width onto the current window; x 540 of 1080 gives
        // the window's midpoint.
        return (long) (min_time + (max_time - min_time) * (x / mWidth));
    }
}
