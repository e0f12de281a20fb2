/*
 * A custom Android view that plots one day of heart-rate samples as a smoothed curve. It draws
 * hour labels in a bottom band, four labelled gridlines, dashed max and min reference lines, and a
 * marker with the selected sample's time and BPM. setData sorts the samples and fixes the day
 * bounds, then init() resets the visible window to the whole day and converts each sample to a
 * screen point. A one-time global-layout listener records the view size and runs init() again.
 * Touch input picks the nearest sample, pans the window with one finger or scales it with two, and
 * every change rebuilds pointList from the visible window (min_time to max_time).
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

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

public class HeartRateDayDetailChart extends View {

    /**
     * The three constructors do identical setup. Field initializers run before this body, so
     * mLinePaint and goalEffects already exist when they are configured here.
     */
    public HeartRateDayDetailChart(Context context) {
        super(context);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        // 设置标线初始化
        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));
        // 设置X轴背景画笔
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);
        // 设置X轴文字画笔
        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(getResources().getColor(R.color.color_activity_detail_chart_XYtext_bg));
        // 设置标记线的画笔
        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        // 设置最大最小值虚线的画笔
        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        mCirclePaint = new Paint();//设置选中时控制点画笔
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);
        mTrianglePaint = new Paint();//三角形
        mTrianglePaint.setColor(Color.parseColor("#009EB6"));
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStrokeWidth(0);

        // Orders samples by ascending timeStamp using the difference of the two stamps; onDraw
        // relies on this order to join neighbouring points into a left-to-right curve.
        comparator = new Comparator<HeartRatePoint>() {
            @Override
            public int compare(HeartRatePoint lhs, HeartRatePoint rhs) {
                return (int) (lhs.timeStamp - rhs.timeStamp);
            }
        };
        // Must run during construction so the layout listener is registered before the first
        // layout pass.
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        // 设置标线初始化
        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));
        // 设置X轴背景画笔
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);
        // 设置X轴文字画笔
        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(getResources().getColor(R.color.color_activity_detail_chart_XYtext_bg));
        // 设置标记线的画笔
        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        // 设置最大最小值虚线的画笔
        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        mCirclePaint = new Paint();//设置选中时控制点画笔
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);
        mTrianglePaint = new Paint();//三角形
        mTrianglePaint.setColor(Color.parseColor("#009EB6"));
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStrokeWidth(0);

        comparator = new Comparator<HeartRatePoint>() {
            @Override
            public int compare(HeartRatePoint lhs, HeartRatePoint rhs) {
                return (int) (lhs.timeStamp - rhs.timeStamp);
            }
        };
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        // 设置标线初始化
        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));
        // 设置X轴背景画笔
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);
        // 设置X轴文字画笔
        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(getResources().getColor(R.color.color_activity_detail_chart_XYtext_bg));
        // 设置标记线的画笔
        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        // 设置最大最小值虚线的画笔
        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        mCirclePaint = new Paint();//设置选中时控制点画笔
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);
        mTrianglePaint = new Paint();//三角形
        mTrianglePaint.setColor(Color.parseColor("#009EB6"));
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStrokeWidth(0);

        comparator = new Comparator<HeartRatePoint>() {
            @Override
            public int compare(HeartRatePoint lhs, HeartRatePoint rhs) {
                return (int) (lhs.timeStamp - rhs.timeStamp);
            }
        };
        initLength();
    }

    private HeartRateCallBack mCallBack;

    public void setHeartRateCallBack(HeartRateCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Day bounds from TimeUtil; every pan and zoom is clamped to lie between MIN_TIME and
     * MAX_TIME.
     */
    private long MAX_TIME;// 横轴显示的最大值
    private long MIN_TIME;// 横轴的最小值

    /**
     * The order matters: MIN_TIME and MAX_TIME are set before init(), because init() copies them
     * into the visible window.
     */
    public void setData(List<HeartRatePoint> heartRatePoints, Calendar mCalendar, int bottomLine, int topLine) {
        if (heartRatePoints != null) {
            Collections.sort(heartRatePoints, comparator);
            this.heartRateDatas = heartRatePoints;
        } else {
            heartRateDatas = new ArrayList<HeartRatePoint>();
        }
        // Resets the selection when it would index past the new list; an empty list also gives 0,
        // and drawLine then returns early because pointList is empty.
        if (linex >= heartRateDatas.size()) {
            linex = 0;
        }
        MIN_TIME = TimeUtil.getDayStartTimeStamp(mCalendar);
        MAX_TIME = TimeUtil.getDayEndTimeStamp(mCalendar);
        getMaxMinTime();
        this.bottomLine = bottomLine;
        this.topLine = topLine;
        postInvalidate();
        init();
    }

    /**
     * A value of 0 serves as "not yet set", so with an empty list both extremes stay 0. The
     * results bound the drag check in onTouchEvent.
     */
    private void getMaxMinTime() {
        long minTime = 0;
        long maxTime = 0;
        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            for (HeartRatePoint curHeartRate : heartRateDatas) {
                if (maxTime == 0) {
                    maxTime = curHeartRate.timeStamp;
                }
                if (minTime == 0) {
                    minTime = curHeartRate.timeStamp;
                }
                if (curHeartRate.timeStamp > maxTime) {
                    maxTime = curHeartRate.timeStamp;
                }
                if (curHeartRate.timeStamp < minTime) {
                    minTime = curHeartRate.timeStamp;
                }
            }
        }
        this.minTime = minTime;
        this.maxTime = maxTime;

    }

    private float rate; // 修改的比列率
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
    private Paint mLinePaint = new Paint();// Y轴横线画笔
    private Paint mTextRectPaint; // 设置上面矩形框上面的文字
    private Paint mTimeBgPaint; // X轴背景画笔
    private Paint mTimeTextPaint; // X轴文字画笔
    private Paint mValueLinePaint; // 标记线画笔
    private Paint mMinMaxLinePaint;//最大最小值虚线画笔
    private Paint mCirclePaint;//设置选中时控制点画笔
    private Paint mTrianglePaint;//三角形

    /**
     * Gesture state: DRAG on the first finger, ZOOM when a second finger lands, NONE after a
     * pointer lifts, so moves are ignored until the next ACTION_DOWN.
     */
    private int mode = NONE; // 标记当前事件
    private static final int NONE = 0; // 无事件
    private static final int DRAG = 1; // Drag事件
    private static final int ZOOM = 2; // Zoom事件

    /**
     * Index of the selected sample, valid for both pointList and heartRateDatas because
     * convertData2Point adds one point per sample in the same order.
     */
    private int linex;// 竖线的位置
    private int min_val = 0;// 纵轴最小值
    private int max_val = 280;// 纵轴最大值

    /**
     * Timestamp under the two-finger midpoint; changeTimeRange scales the window around it.
     */
    private long touch_time;// 触摸的时间所在X处

    private int midx;

    /**
     * Earliest and latest sample timestamps, filled by getMaxMinTime.
     */
    private long maxTime, minTime;// 数据的最大时间值和最小时间值

    private List<Point> pointList = new ArrayList<Point>(); // 点对象
    private List<HeartRatePoint> heartRateDatas = new ArrayList<HeartRatePoint>();
    /**
     * min_time and max_time form the visible window. static_min and static_max hold the window at
     * the start of the current gesture; they are updated only in init() and on ACTION_UP, so each
     * drag or pinch is measured from that committed window.
     */
    private long min_time, max_time, total_time, static_min, static_max;//max_time,MAX_TIME为View的横轴显示的最大值，min_time，MIN_TIME为最小值。
    private float curd, prevd, prevx, curx, prevy, cury;
    private Rect layoutRect = new Rect();
    private boolean isFirstDraw = true;
    private int topLine = 180;
    private int bottomLine = 40;//心率最大最小值

    private int self_width;
    private int self_height;
    private int self_left;
    private int self_right;
    private Point p3 = new Point();// 中间件
    private Point p4 = new Point();// 中间件
    private Path path = new Path();// 路径对象
    private Path dottedPath = new Path();// 路径对象虚线
    PathEffect goalEffects = new DashPathEffect(new float[]{12, 6}, 1);

    Comparator<HeartRatePoint> comparator;

    /**
     * The listener keeps refreshing the cached size until the first callback. That first callback
     * runs init(), which needs self_width, and then removes the listener, so later size changes
     * are not picked up.
     */
    public void initLength() {
        @SuppressWarnings("deprecation")
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getDrawingRect(layoutRect);
                self_width = getWidth();
                self_height = getHeight();
                self_left = getLeft();
                self_right = getRight();
                if (isFirstDraw) {
                    init();
                    isFirstDraw = false;
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        });
    }

    /**
     * Appends without clearing, so every caller clears pointList first. Samples outside the window
     * still get points, placed beyond 0..width. Example: with a full-day window of 86400 s and a
     * width of 1080 px, dx is 0.0125, so a sample 21600 s after min_time lands at px 270.
     */
    private void convertData2Point() {// 转换成点对象
        float dx = (float) self_width / (max_time - min_time);// X轴的比例
        float dy = (float) self_height / (max_val - min_val);//Y轴的比例
        float px, py;
        for (HeartRatePoint point : heartRateDatas) {
            px = (point.timeStamp - min_time) * dx;
            // Y is inverted from max_val and then raised by two text heights plus 5 px to clear
            // the time band. With max_val 280, an avg of 140 lands at half the height minus that
            // margin.
            py = (max_val - point.avg) * dy - getTextHeight() * 2 - 5;
            pointList.add(new Point(px, py));
        }
    }

    /**
     * Restores the full-day window and commits it as the gesture baseline, then rebuilds the
     * points. It runs from setData and from the first layout.
     */
    private void init() {
        this.max_time = MAX_TIME;
        this.min_time = MIN_TIME;
        this.total_time = max_time - min_time;

        this.static_min = this.min_time;
        this.static_max = this.max_time;
        pointList.clear();
        convertData2Point();
        invalidate();

        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeWidth(5);
        performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The axes and the marker are drawn first, so the curve is painted over them.
        drawXAxis(canvas);
        drawYAxis(canvas);
        drawLine(canvas);

        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            mPaint.setStyle(Paint.Style.STROKE); // 设置空心
            mPaint.setStrokeWidth(2);
            for (int i = 0; i < pointList.size() - 1; i++) {
                Point startp = pointList.get(i);
                Point endp = pointList.get(i + 1);
                // Both control points sit at the horizontal midpoint and keep the y of their own
                // end, which makes the curve flat at every sample. Example: from (100,50) to
                // (200,80) the control points are (150,50) and (150,80).
                float wt = (startp.px + endp.px) / 2;
                p3.py = startp.py;
                p3.px = wt;
                p4.py = endp.py;
                p4.px = wt;

                path.reset();
                path.moveTo(startp.px, startp.py);
                path.cubicTo(p3.px, p3.py, p4.px, p4.py, endp.px, endp.py);
                canvas.drawPath(path, mPaint);
            }
        }
    }


    /**
     * 竖线及上面矩形框
     */
    private void drawLine(Canvas canvas) {
        try {
            // Needs a selection and at least one point; linex is an index into pointList.
            if (linex < 0 || pointList == null || pointList.size() <= 0) {
                return;
            }
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(Color.parseColor("#000000"));

            // The text block is 15 digit-widths wide and centred on the selected point, then moved
            // back inside the view.
            float rectWidth = getOneTextWidth() * 15;
            float rectX = pointList.get(linex).px - rectWidth / 2 - getPaddingLeft();
            float rectRight = pointList.get(linex).px + rectWidth / 2;
            // The left clamp adds the overflow to the right edge. The right clamp moves the left
            // edge back by the overflow: with width 1080, rectWidth 150 and px 1070, rectRight is
            // 1145, so rectX moves 65 px left.
            if (rectX < 0) {
                rectRight = rectRight - rectX;
                rectX = 0;
            }

            if (rectRight > self_width) {
                rectX = rectX - (rectRight - self_width);
            }


            // The marker line starts below both text rows (time at 1.5 and BPM at 3 text heights)
            // and ends at the top of the time band.
            float height = getTextHeight() * 3.5f;

            canvas.drawLine(pointList.get(linex).px, height,
                    pointList.get(linex).px, self_height
                            - getTextHeight() * 2 - 5,
                    mValueLinePaint);

            SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
            // Sample timestamps are in seconds, so they are multiplied by 1000 for Date.
            String time = timeSdf.format(new Date(heartRateDatas.get(linex).timeStamp * 1000L));

            String heartStr = heartRateDatas.get(linex).avg + " BPM";

            mTextRectPaint.setFakeBoldText(false);
            mTextRectPaint.setColor(getResources().getColor(R.color.white));
            mTextRectPaint.setColor(getResources().getColor(R.color.white));

            canvas.drawText(time, rectX + rectWidth * 0.5f - getTextWidth(time) * 0.5f, getTextHeight() * 1.5f, mTextRectPaint);
            mTextRectPaint.setFakeBoldText(true);


            canvas.drawText(heartStr, rectX + rectWidth * 0.5f - getTextWidth(heartStr) * 0.5f, getTextHeight() * 3f, mTextRectPaint);


            // Reports the selected value on every redraw, not only when the selection changes.
            if (mCallBack != null) {
                mCallBack.getHeartRateValue(heartRateDatas.get(linex).avg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * X轴
     *
     * @param canvas
     */
    private void drawXAxis(Canvas canvas) {


        mTimeBgPaint.setColor(getResources().getColor(R.color.dark_orange));
        mTimeTextPaint.setColor(getResources().getColor(R.color.white));
        // The time band is two text heights tall at the bottom of the drawing rect.
        canvas.drawRect(layoutRect.left, layoutRect.bottom - getTextHeight() * 2, layoutRect.right, layoutRect.bottom, mTimeBgPaint);

        String minDateStr = TimeUtil.timeStampToString(min_time, 2);

        int singleInterval = 2; // 单次的间隔

        float dx = (float) self_width / (max_time - min_time);// X轴的比例
        long curX = 0;

        float textY = this.layoutRect.bottom - getTextHeight() * 0.5f;

        /**
         * 初始化好每个时间
         */
        for (int i = 0; i < 24; i = i + singleInterval) {
            // Builds each hour's timestamp by appending HH:00:00 to min_time's formatted string
            // and parsing it back. The result is divided by 1000 to get seconds, matching the
            // sample stamps.
            curX = TimeUtil.getTimeStamp(minDateStr + " " + FormatUtil.addZero(i) + ":00:00", 1) / 1000;
            String iString = i + "";
            // A label is drawn only when its hour is strictly after min_time. Labels past max_time
            // are drawn off the right edge.
            if (curX > min_time) {
                // The label is centred on its hour by moving it left by half its text width.
                float startX = (float) ((curX - min_time) * dx - 0.5 * getTextWidth(iString));
                canvas.drawText(iString, startX, textY, mTimeTextPaint);
            }

        }
    }


    /**
     * All text metrics come from mTimeTextPaint, even for text drawn with other paints of the same
     * 10sp size.
     */
    private float getTextWidth(String text) {
        return mTimeTextPaint.measureText(text);
    }

    private float getOneTextWidth() {
        return getTextWidth("0");
    }

    private float getTextHeight() {
        Paint.FontMetrics fm = mTimeTextPaint.getFontMetrics();
        // The full line height rounded up, less 2 px.
        return (float) Math.ceil(fm.descent - fm.ascent) - 2;
    }

    /**
     * Y轴
     *
     * @param canvas
     */
    private void drawYAxis(Canvas canvas) {

        //绘制Y轴文字
        mPaint.setTextSize(UnitUtil.sp2px(10));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.white));

        mLinePaint.setColor(getResources().getColor(R.color.white));
        // Uses the same scale and margin as convertData2Point so the gridlines match the plotted
        // values.
        float dy = (float) self_height / (max_val - min_val);// y轴的比例
        float curY;
        Rect tmpRect = new Rect();
        int interval = 55;
        int linePaddingLeft = 10;
        int baseValue = 220;
        int startDrawLineX = 0;
        // The four gridlines are 220, 165, 110 and 55 (baseValue minus i*55); i=2 gives 110.
        for (int i = 0; i < 4; i++) {
            curY = (max_val - (baseValue - i * interval)) * dy - getTextHeight() * 2 - 5;
            String curValue = (baseValue - i * interval) + "";
            mPaint.getTextBounds(curValue, 0, curValue.length(), tmpRect);
            int width = tmpRect.width();
            // 绘制文字
            canvas.drawText(curValue, width, curY + getTextHeight() * 0.5f,
                    mPaint);
            canvas.drawLine(width + linePaddingLeft, curY, self_width,
                    curY, mLinePaint);
            if (i == 0) {
                // The dashed lines start where the "220" gridline starts.
                startDrawLineX = width + linePaddingLeft;
            }
        }

        // The reference lines use the same mapping but without the extra 5 px offset.
        float topLineY = (max_val - topLine) * dy - getTextHeight() * 2;

        mPaint.setColor(getResources().getColor(R.color.white));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        drawDottedLine(canvas, startDrawLineX, topLineY, self_right - 20, mMinMaxLinePaint);
        canvas.drawText(getContext().getString(R.string.s_max), 20 * 8, topLineY - 20, mPaint);

        mPaint.setColor(getResources().getColor(R.color.white));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        float bottomLineY = (max_val - bottomLine) * dy - getTextHeight() * 2;
        drawDottedLine(canvas, startDrawLineX, bottomLineY, self_right - 20, mMinMaxLinePaint);

        canvas.drawText(getContext().getString(R.string.s_min_min), 20 * 7.5f, bottomLineY + 30, mPaint);


    }

    private void drawDottedLine(Canvas canvas, float startX, float startY, float endX, Paint minMaxLinePaint) {
        dottedPath.reset();
        dottedPath.moveTo(startX, startY);
        dottedPath.lineTo(endX, startY);
        canvas.drawPath(dottedPath, minMaxLinePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when there is no data.
        if (heartRateDatas.size() == 0) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                prevx = event.getX();
                // Selects the point nearest the finger and redraws the marker there.
                linex = getClosestValueIndex(prevx);

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commits the window reached by the gesture as the baseline for the next one.
                static_max = max_time;
                static_min = min_time;
                break;
            // 第二个手指接触屏幕、记录两手指距离
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets the selection to the first sample and fixes the zoom
                // centre at the midpoint between the fingers.
                linex = 0;
                midx = (int) (event.getX(0) + event.getX(1)) / 2;
                touch_time = x2Timestamp(midx);
                mode = ZOOM;
                if (event.getPointerCount() > 1) {
                    prevd = spacing(event); // 两手指之间的距离
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    curx = event.getX();
                    // prevx is never updated during a move, so the offset is measured from the
                    // down position and added to static_min and static_max, not to the current
                    // window.
                    int diffx = (int) (prevx - curx);// 偏移量
                    // Seconds per pixel: a full day of 86400 s over 1080 px gives 80.
                    float offset = ((float) total_time / self_width);
                    // Example: at 80 s/px, dragging 10 px left makes diffx 10 and moves the window
                    // 800 s later.
                    long difflong = (int) (offset * diffx);// 转成时间坐标的差值

                    // 内存移动平移
                    long new_min = static_min + difflong;// 新的最小值
                    long new_max = static_max + difflong;//
                    // Rejects a move whose whole window would lie after the last sample or before
                    // the first.
                    if (new_min > maxTime || new_max < minTime) {// 移动方向，跟实际移动的方向相反，判断无效
                        break;
                    }

                    long tmp_min = min_time;
                    long tmp_max = max_time;
                    // The window is shifted back inside the day as a whole, so dragging against
                    // an edge keeps the span.
                    if (new_min < MIN_TIME) { new_max += MIN_TIME - new_min; new_min = MIN_TIME; }
                    if (new_max > MAX_TIME) { new_min -= new_max - MAX_TIME; new_max = MAX_TIME; }
                    min_time = new_min;// 落后
                    max_time = new_max;// 领先

                    // Spans under one hour (3600 s) are refused, and the previous window is
                    // restored.
                    if (Math.abs(max_time - min_time) < 3600) {
                        min_time = tmp_min;
                        max_time = tmp_max;
                        break;
                    }

                    pointList.clear();
                    convertData2Point();
                    invalidate();
                } else if (mode == ZOOM) {
                    curd = spacing(event);
                    // Spreading the fingers makes curd larger than prevd, so rate falls below 1
                    // and the window narrows. The rate is kept between 0.1 and 10.
                    rate = prevd / curd;
                    float rateMax = 10f;
                    rate = rate > rateMax ? rateMax : rate;
                    float minRate = 0.1f;
                    rate = rate < minRate ? minRate : rate;

                    // Checks the span before clamping; a zoom that would give less than one hour
                    // is ignored.
                    if ((float) (static_max - static_min) * rate < 3600f) {
                        break;
                    }

                    changeTimeRange();
                    pointList.clear();
                    convertData2Point();
                    invalidate();


                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * 计算两个触点间的距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private long x2Timestamp(float x) {
        // The inverse of the x mapping in convertData2Point. With a full-day window and a width of
        // 1080, x=540 maps to min_time plus 43200.
        long timestemp = (long) ((max_time - min_time) * (x / self_width) + min_time);
        return timestemp;
    }

    /**
     * 修改时间坐标
     */
    private void changeTimeRange() {
        // Scales each side's distance from touch_time. Example: with touch_time 43200 s into a
        // full-day baseline and rate 0.5, the window becomes the 6th to the 18th hour.
        min_time = (long) (touch_time - (touch_time - static_min) * rate);
        max_time = (long) (touch_time + (static_max - touch_time) * rate);

        // Each end is clamped on its own, so near a day edge the span shrinks instead of shifting.
        if (min_time <= MIN_TIME) {
            min_time = MIN_TIME;
        }
        if (max_time >= MAX_TIME) {
            max_time = MAX_TIME;
        }

        // Keeps total_time equal to the new span, so drags convert pixels to seconds at the
        // current zoom.
        total_time = max_time - min_time;

    }


    private int getClosestValueIndex(float curx) {
        // Starts at the view width, so a point farther away than that is never chosen and index 0
        // is returned. On a tie the earlier point is kept because the test is strict.
        float min = self_width;
        float index = 0;
        // 距离开始最近的值
        for (int i = 0; i < pointList.size(); i++) {
            float tmp = Math.abs(curx - pointList.get(i).px);
            if (tmp < min) {
                min = tmp;
                index = i;
            }
        }
        return (int) index;
    }


    /**
     * Screen coordinates of one sample, in pixels within the view.
     */
    private class Point {
        float px, py;

        Point() {

        }

        Point(float px, float py) {
            this.px = px;
            this.py = py;
        }
    }

}
