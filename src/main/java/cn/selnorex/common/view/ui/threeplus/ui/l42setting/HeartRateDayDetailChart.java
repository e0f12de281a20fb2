/*
 * Draws one day of heart-rate samples as a curve that can be dragged and pinch-zoomed, and reports
 * the value under the selection. setData sorts the samples, sets the day bounds and calls init,
 * which resets the visible window (min_time..max_time, in seconds) to the whole day and maps each
 * sample to a screen point in pointList, matched by index to heartRateDatas. The first layout pass
 * records the view size and runs init again. onDraw paints the hour bar, grid and goal lines, the
 * selection bubble, then the curve. Touch moves or scales the window and rebuilds pointList;
 * ACTION_UP stores the window in static_min/static_max as the base for the next gesture.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.selnorex.presenter.util.TimeUtil;
import cn.threeplus.selnorex.pedometer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Every constructor runs initLength, so the paints exist and the layout listener is registered
 * before any setData call.
 */
@Deprecated
public class HeartRateDayDetailChart extends View {
    /**
     * Optional listener; when null, the selected value is drawn but not reported.
     */
    private HeartRateCallBack mCallBack;

    private Paint mPaint;
    private Paint mLinePaint;
    private Paint mTextRectPaint;
    private Paint mTimeBgPaint;
    private Paint mTimeTextPaint;
    private Paint mValueLinePaint;
    private Paint mMinMaxLinePaint;
    private Paint mCirclePaint;
    private Paint mTrianglePaint;

    private int linex; //当前选中点的下标
    /**
     * Pinch scale factor prevd/curd, kept between 0.1 and 10; values below 1 narrow the window,
     * which zooms in.
     */
    private float rate;
    /**
     * Finger distance when the second pointer went down; each zoom ratio is measured against it,
     * not against the previous move.
     */
    private float prevd;
    /**
     * X midpoint of the two fingers at pinch start, used once to find touch_time.
     */
    private int midx;
    /**
     * Timestamp under the pinch midpoint; changeTimeRange scales the window around it.
     */
    private long touch_time;

    /**
     * 点类（包含x，y坐标）
     */
    private class Point {
        float px;
        float py;

        Point() {
        }

        Point(float x, float y) {
            px = x;
            py = y;
        }
    }

    private float curx, cury, curd; //当前
    private float prevx, prevy; //原先
    private static final int NONE = 0; //原始
    private static final int DRAG = 1; //拖动
    private static final int ZOOM = 2; //缩放
    private int mode = NONE; //模式

    private int self_width; //控件的宽度
    private int self_height; //控件的高度
    private int self_left; //控件的左部
    private int self_right; //控件的右部

    private int min_val = 0;  //定义数据中的最小值和最大值
    private int max_val = 280;
    private long MAX_TIME; //最大时间戳，用于坐标
    private long MIN_TIME; //最小时间戳，用于坐标
    private long maxTime; //心率数据的最大时间戳
    private long minTime; //心率数据的最小时间戳
    private long static_max; //拖动的时候的最大时间
    private long static_min; //拖动的时候的最小时间
    private long min_time; //最小时间
    private long total_time; //时间跨度
    private long max_time; //最大时间

    /**
     * Screen coordinates of each sample, in the same order and count as heartRateDatas, so one
     * index (linex) addresses both; rebuilt whenever the window changes.
     */
    private List<Point> pointList = new ArrayList<Point>();
    /**
     * Samples in ascending timestamp order after setData; the curve joins neighbours in list
     * order.
     */
    private List<HeartRatePoint> heartRateDatas = new ArrayList<>();
    /**
     * Cleared on the first layout so the listener runs init only once.
     */
    private boolean isFirstDraw = true; //是否是第一次绘制
    /**
     * Values of the upper and lower dashed goal lines, on the same 0 to 280 scale as the curve.
     */
    private int topLine = 180;
    private int bottomLine = 40;

    /**
     * Reused Bezier control points, overwritten for every segment in onDraw.
     */
    private Point p3 = new Point();
    private Point p4 = new Point(); //曲线控制点
    private Path path = new Path();
    private Rect layoutRect = new Rect();

    private Path dottedPath = new Path();//虚线路径
    /**
     * Dash pattern of 12 px drawn and 6 px gap, used by the goal lines.
     */
    PathEffect goalEffects = new DashPathEffect(new float[]{12, 6}, 1);

    private int space = 165;

    private Context context;

    public HeartRateDayDetailChart(Context context) {
        super(context);
        this.context = context;
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLength();
    }

    /**
     * The listener is called from drawCurrentSelectValue, so a new one receives a value at the
     * next redraw.
     */
    public void setHeartRateCallBack(HeartRateCallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * Creates each Paint once; several get their colours set again on every draw, so those set
     * here are only starting values. Text sizes come from sp2px, which yields 40 px.
     */
    private void initd() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(sp2px(10));
        //竖线的画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true); //防止边缘的锯齿
        mLinePaint.setTextSize(sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        //文本矩形的画笔
        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true); //防止边缘的锯齿
        mTextRectPaint.setTextSize(sp2px(10));
        //时间条的背景画笔
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);//图像抖动处理
        //时间文本画笔
        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(sp2px(10));
        mTimeTextPaint.setColor(getResources().getColor(R.color.color_activity_detail_chart_XYtext_bg));
        //测量值线的画笔
        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        //最大值最小值线的画笔
        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);//防止边缘的锯齿
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);//图像抖动处理
        mMinMaxLinePaint.setPathEffect(goalEffects);//设置虚线效果
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);//采用线条
        mMinMaxLinePaint.setStrokeWidth(1.0f);

        //默认点的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);

        mTrianglePaint = new Paint();
        mTrianglePaint.setColor(Color.parseColor("#009EB6"));
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStrokeWidth(0F);

    }

    /**
     * The given list is sorted in place and kept, not copied, so later changes by the caller
     * affect the chart. A null list is treated as empty. The day bounds must be set before init,
     * which copies them into the visible window; linex goes back to the first sample so the
     * selection index stays inside the new lists.
     */
    public void setData(List<HeartRatePoint> list, Calendar calendar, int bottomLine, int topLine) {
        if (list != null) {
            Collections.sort(list, comparator);
            this.heartRateDatas = list;
        } else {
            this.heartRateDatas = new ArrayList<>();
        }
        MIN_TIME = TimeUtil.getDayStartTimeStamp(calendar);
        MAX_TIME = TimeUtil.getDayEndTimeStamp(calendar);
        getMaxMinTime();
        this.bottomLine = bottomLine;
        this.topLine = topLine;
        linex = 0;
        this.postInvalidate();
        // If the view has not been laid out yet, self_width is still 0 and the points come out
        // misplaced; the first layout pass runs init again with the real size.
        init();
    }

    /**
     * 找出心率数据的开始和结束时间戳
     */
    private void getMaxMinTime() {
        // Zero doubles as "not yet set", so the first sample seeds both bounds; an empty list
        // leaves both at 0. These bounds only gate dragging in onTouchEvent.
        maxTime = 0;
        minTime = 0;
        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            for (HeartRatePoint lhr : heartRateDatas) {
                maxTime = maxTime == 0 ? lhr.timeStamp : maxTime;
                minTime = minTime == 0 ? lhr.timeStamp : minTime;
                maxTime = lhr.timeStamp > maxTime ? lhr.timeStamp : maxTime;
                minTime = lhr.timeStamp < minTime ? lhr.timeStamp : minTime;
            }
        }
    }

    /**
     * 将数据转换为点进行绘制曲线
     */
    private void convertData2Point() {
        // Pixels per second across the usable width: with 1000 px and a full 86400 s window, len_x
        // is about 0.0116, so a sample 43200 s after min_time sits 500 px right of getStartX().
        float len_x = (self_width - getStartX()) / (float) (max_time - min_time);
        // Values map on a fixed 0 to 280 scale; with a 560 px tall view each unit is 2 px.
        float len_y = self_height / (float) (max_val - min_val);
        for (HeartRatePoint hr : heartRateDatas) {
            float px = len_x * (hr.timeStamp - min_time) + getStartX();
            // Higher values go up, and the curve is lifted by two text heights plus 5 px so it
            // clears the hour bar at the bottom. Example: height 560 and avg 70 give 2 * 210 = 420
            // before that lift.
            float py = len_y * (max_val - hr.avg) - getTextHeight() * 2 - 5;
            Point p = new Point(px, py);
            pointList.add(p);
        }
    }

    public void initLength() {
        initd();
        // The first call reads the size, runs init and removes the listener, so later size changes
        // are not picked up by self_width or self_height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // layoutRect is in the view's own coordinates and bounds the hour bar; self_left
                // and self_right are positions in the parent.
                getDrawingRect(layoutRect);
                self_width = getWidth();
                self_height = getHeight();
                self_left = getLeft();
                self_right = getRight();
                if (isFirstDraw) { // 执行初始化
                    init();
                    isFirstDraw = false;
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Resets zoom and scroll to the whole day, stores that as the gesture base and rebuilds
     * pointList from the current size. The mPaint style, colour and stroke set here are replaced
     * by the draw methods before use.
     */
    private void init() {
        max_time = MAX_TIME;
        min_time = MIN_TIME;
        total_time = max_time - min_time;
        static_min = min_time;
        static_max = max_time;
        pointList.clear();
        convertData2Point();
        invalidate();
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5.0f);
        // Runs any click listener set on the view after each reset.
        performClick();
    }

    /**
     * Left margin reserved for the value labels, used by every x mapping. It depends on mPaint's
     * text size, which initd and drawFourLineAndMinMaxValues both set to sp2px(10).
     */
    private int getStartX() { //计算出最大值所占的宽度
        Rect rect = new Rect();
        String max_st = 2200 + ""; //最大值
        mPaint.getTextBounds(max_st, 0, max_st.length(), rect);
        return rect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order sets the layering: hour bar and grid first, then the selection marker and
        // bubble, with the curve painted last on top.
        drawBottomTimePath(canvas); //底部时间轴的绘制
        drawFourLineAndMinMaxValues(canvas); //绘制四条水平的直线和最大最小值目标两条线
        drawCurrentSelectValue(canvas); //绘制当前选中的心率
        //绘制实际的数据

        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2.0f);

            // Each pair of neighbours is joined by a cubic curve whose two control points share
            // the midpoint x and copy the end y values, giving flat tangents at every sample. For
            // (100,200) to (200,300) the controls are (150,200) and (150,300). A single sample
            // draws no segment.
            for (int i = 0; i < pointList.size() - 1; i++) {
                float x3 = (pointList.get(i).px + pointList.get(i + 1).px) / 2;
                p3.py = pointList.get(i).py;
                p3.px = x3;
                p4.py = pointList.get(i + 1).py;
                p4.px = x3;
                path.reset();
                path.moveTo(pointList.get(i).px, pointList.get(i).py);
                path.cubicTo(p3.px, p3.py, p4.px, p4.py, pointList.get(i + 1).px, pointList.get(i + 1).py);
                canvas.drawPath(path, mPaint);
            }
        }
    }

    //绘制当前选中的心率
    private void drawCurrentSelectValue(Canvas canvas) {
        try {
            if (linex >= 0) {
                if (pointList != null && pointList.size() > 0) {
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    mPaint.setColor(Color.parseColor("#000000"));  //设置文本的颜色
                    // Bubble width is fifteen digit widths of the time-bar font; both text lines
                    // are centred in that width.
                    float rect_width = getOneTextWidth() * 15;   //框的宽度
                    float offsetX = rect_width / 2;
                    float maopao_height = getTextHeight() * 3.5f; //冒泡的高度
                    // Left edge of the bubble; if it passes the left side it is pinned to 0 and
                    // the negative overshoot is kept in leftShift, so the right edge is pushed
                    // right by the same amount.
                    float minx = pointList.get(linex).px - offsetX - getPaddingLeft();  //左边代表的x
                    float leftShift = 0; //左边超出的距离

                    if (minx < 0) {
                        leftShift = minx;
                        minx = 0;
                    }
                    float maxx = pointList.get(linex).px + offsetX - leftShift; //右边代表的x

                    if (maxx > self_width) {
                        minx -= maxx - self_width - getStartX();
                    }

                    // Vertical marker from below the bubble down to the top of the hour bar.
                    canvas.drawLine(pointList.get(linex).px, maopao_height, pointList.get(linex).px, self_height - getTextHeight() * 2 - 5, mValueLinePaint);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Timestamps are seconds, hence the multiplication by 1000 for Date; linex
                    // picks the sample that matches the selected point by order.
                    String text_value = sdf.format(new Date(heartRateDatas.get(linex).timeStamp * 1000L));
                    float cache_width;
                    String bd_st = heartRateDatas.get(linex).avg + " BPM";  //补充在末尾的单位
                    mTextRectPaint.setFakeBoldText(false); //设置非加粗
                    mTextRectPaint.setColor(getResources().getColor(R.color.white));
                    mTextRectPaint.setColor(getResources().getColor(R.color.white));
                    cache_width = getTextWidth(text_value) * 0.5f;
                    // The time sits at 1.5 text heights from the top; the bold BPM line below it
                    // sits at 3 text heights.
                    canvas.drawText(text_value, minx + rect_width * 0.5f - cache_width, getTextHeight() * 1.5f, mTextRectPaint); //时间
                    mTextRectPaint.setFakeBoldText(true); //设置加粗
                    cache_width = getTextWidth(bd_st) * 0.5f;
                    canvas.drawText(bd_st, minx + rect_width * 0.5f - cache_width, getTextHeight() * 3, mTextRectPaint); //显示心率文本

                    // Reported on every redraw while points exist, not only when the selection
                    // changes.
                    if (mCallBack != null) {
                        mCallBack.getHeartRateValue(heartRateDatas.get(linex).avg); //回调出当前选中的心率
                    }
                }
            }
        } catch (Exception e) {
            // Any error while drawing the bubble is printed and onDraw goes on to draw the curve.
            e.printStackTrace();
        }

    }

    //绘制底部的时间轴
    @SuppressWarnings("deprecation")
    private void drawBottomTimePath(Canvas canvas) {
        mTimeBgPaint.setColor(getResources().getColor(R.color.dark_orange));
        mTimeTextPaint.setColor(getResources().getColor(R.color.white));
        // The bar is two text heights tall; the curve and grid mappings subtract the same amount
        // to stay above it.
        float height = getTextHeight() * 2;
        //绘制底部时间条背景
        canvas.drawRect(layoutRect.left, layoutRect.bottom - height, layoutRect.right,
                layoutRect.bottom, mTimeBgPaint);  //画一个横向的矩形,默认按照顶视图分析,则单位为像素距离
        String timeCache = "";
        // Date of the window start, used to build each hour's timestamp; a zoomed or scrolled
        // window still labels hours of that date.
        timeCache = (TimeUtil.timeStampToString(min_time, 2));
        // Same pixels per second as convertData2Point, so the hour labels line up with the curve.
        float len_temp_x = (float) (self_width - getStartX()) / (float) (max_time - min_time);  //每秒的像素长度
        float offset_y = layoutRect.bottom - getTextHeight() * 0.5f;

        //只绘制奇数小时的刻度
        for (int i = 0; i < 24; i++) {
            // Only odd hours after min_time get a label. With the whole day and 1000 px usable
            // width, hour 13 is 46800 s in and lands near 541.7 px plus getStartX(), moved left by
            // half its label width to centre it.
            if (i % 2 != 0) {
                long tempTime = TimeUtil.getTimeStamp(timeCache + " " + addZero(i) + ":00:00", 1);
                // Divided by 1000 so it compares with min_time, which is in seconds.
                tempTime /= 1000;
                if (tempTime > min_time) {
                    float xCache = (float) ((tempTime - min_time) * len_temp_x - getTextWidth(i + "") * 0.5);
                    xCache += getStartX();
                    canvas.drawText(i + "", xCache, offset_y, mTimeTextPaint);
                }
            }
        }
    }

    /**
     * Pads hours to two digits for the parsed time string: 7 gives "07", 13 stays "13".
     */
    public static String addZero(int key) {
        if (key < 10) {
            return "0" + "" + key;
        }
        return "" + key;
    }

    //绘制四条水平的直线和最大最小值目标两条线
    private void drawFourLineAndMinMaxValues(Canvas canvas) {
        mPaint.setTextSize(sp2px(10));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(this.getResources().getColor(R.color.white));
        mLinePaint.setColor(this.getResources().getColor(R.color.white));

        // Same vertical scale as convertData2Point, so the grid lines match curve values.
        float len_y = self_height / (float) (max_val - min_val);  //纵坐标

        float tempWidth = 0f;
        float tempHeight = 0f;
        int xOrigin = 0;
        Rect mRect = new Rect();
        //绘制四条水平的直线
        for (int i = 0; i < 4; i++) {
            // Grid values 220, 165, 110 and 55, placed with the same y mapping as the samples,
            // including the 5 px lift.
            int tempValue = 220 - i * 55;  //四条横线所表示的值
            float py = len_y * (max_val - tempValue) - getTextHeight() * 2 - 5;
            String max_st = tempValue + "";
            mPaint.getTextBounds(max_st, 0, max_st.length(), mRect);

            // The label is right-aligned, ending 10 px past its own width and centred vertically
            // on the line; the line starts 10 px after that.
            tempHeight = py + getTextHeight() * 0.5f;
            tempWidth = mRect.width() + 10;
            //绘制横线的数值label
            canvas.drawText(max_st, tempWidth, tempHeight, mPaint);
            //绘制水平的直线
            int lineStartX = (int) (tempWidth + 10);
            canvas.drawLine(lineStartX, py, self_width - getStartX(), py, mLinePaint);
            //目标虚线以第一条横线的起点为起点
            if (i == 0) {
                xOrigin = lineStartX;
            }
        }

        //计算最大值目标线的y坐标
        float text_maxY = len_y * (max_val - topLine) - getTextHeight() * 2;
        // The goal y leaves out the 5 px lift used for samples, so a goal line sits 5 px below a
        // sample of the same value.
        mPaint.setColor(this.getResources().getColor(R.color.white));

        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        //绘制虚线最大值
        drawDottedLine(canvas, xOrigin, text_maxY, self_right - 20, mMinMaxLinePaint);
        //绘制label
        canvas.drawText(getContext().getString(R.string.s_max), 160, text_maxY - 20, mPaint);

        // The lower goal line uses the same mapping with bottomLine; both dashed runs span from
        // the first grid line's start to 20 px left of getRight(), a parent coordinate.
        text_maxY = len_y * (max_val - bottomLine) - getTextHeight() * 2;
        mPaint.setColor(this.getResources().getColor(R.color.white));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.white));
        //绘制虚线最小值
        drawDottedLine(canvas, xOrigin, text_maxY, self_right - 20, mMinMaxLinePaint);
        //绘制label
        canvas.drawText(getContext().getString(R.string.s_min_min), 150, text_maxY + 30, mPaint);
    }

    /**
     * The run is drawn as a path with the given paint, so mMinMaxLinePaint's dash pattern applies;
     * the shared path is reset on each call.
     */
    private void drawDottedLine(Canvas canvas, float startX, float py, float endX, Paint paint) {
        dottedPath.reset();
        dottedPath.moveTo(startX, py);
        dottedPath.lineTo(endX, py);
        canvas.drawPath(dottedPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no samples every event is consumed and ignored, so the chart neither scrolls nor
        // zooms.
        if (heartRateDatas.size() == 0) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //按下

                // One finger selects the nearest sample by x and starts a drag measured from this
                // x.
                mode = DRAG;
                prevx = event.getX();
                linex = getClosestValueIndex(prevx);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger moves the selection to the first sample and switches to zooming
                // around the finger midpoint.
                linex = 0;
                midx = ((int) (event.getX(0) + event.getX(1))) / 2;  //左右两个index的中心点
                touch_time = x2Timestamp(midx);
                mode = ZOOM;
                if (event.getPointerCount() > 1) {
                    prevd = spacing(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    curx = event.getX();
                    // Drag offsets are measured from the window saved at the last ACTION_UP
                    // (static_min/static_max) plus the total finger travel since ACTION_DOWN, not
                    // added step by step. Seconds per pixel: 86400 s over 1000 px gives 86.4.
                    // Moving the finger left (curx < prevx) shifts the window to later times.
                    long min = (static_min) + (int) (((float) total_time / (self_width - getStartX())) * (int) (prevx - curx));
                    long max = (static_max) + (int) (((float) total_time / (self_width - getStartX())) * (int) (prevx - curx));
                    // The drag applies only while the new window still overlaps the span from the
                    // first to the last sample, so the data cannot be scrolled fully out of view.
                    if (!(min > maxTime || max < minTime)) {
                        long cache_min = min_time;
                        long cache_max = max_time;
                        // A window past either end of the day is shifted back inside it, keeping
                        // its span. If the result is shorter than
                        // 3600 s (one hour), the previous window is restored. So dragging against
                        // an edge stops instead of shrinking the window.
                        long shift = min < MIN_TIME ? MIN_TIME - min : (max > MAX_TIME ? MAX_TIME - max : 0);
                        min_time = min + shift;
                        max_time = max + shift;
                        long cal_value = Math.abs(max_time - min_time);
                        if (cal_value >= 3600) {
                            pointList.clear();
                            convertData2Point();
                            invalidate();
                        } else {
                            min_time = cache_min;
                            max_time = cache_max;
                        }
                    }
                } else if (mode == ZOOM) {
                    curd = spacing(event);
                    // Fingers spreading apart make curd larger, so rate drops below 1 and the
                    // window narrows. Example: an 86400 s base with fingers going from 200 px to
                    // 400 px apart gives rate 0.5 and t = 43200.
                    rate = prevd / curd;
                    rate = rate > 10 ? 10 : rate;
                    rate = rate < 0.1f ? 0.1f : rate;
                    long t = (long) ((static_max - static_min) * rate);
                    // Scales below one hour are ignored, leaving the last accepted window in
                    // place.
                    if (t >= 3600) {
                        changeTimeRange();
                        pointList.clear();
                        convertData2Point();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; the remaining finger does nothing
                // until a new ACTION_DOWN.
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                // The window shown at release becomes the base for the next drag or pinch, which
                // both measure from it rather than step by step.
                static_max = max_time;
                static_min = min_time;
                break;

            default:
                break;
        }
        return true;
    }

    //获取两手间距 pointerCount为2
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, so two pointers must be down; offsets
        // of 3 and 4 give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //根据坐标求出对应的时间戳  x坐标x轴  y纵轴
    private long x2Timestamp(float x) {
        // Inverse of the x mapping: with getStartX() 60 and width 1060, x = 560 is 50% across and
        // gives the window midpoint.
        float percent = (x - getStartX()) / (self_width - getStartX()); //x占的百分比距离
        long tempTime = (long) ((max_time - min_time) * percent + min_time);
        return tempTime;
    }

    //实时修改时间范围 便于图表的缩放展示
    private void changeTimeRange() {
        // The distances from touch_time to each edge are scaled by rate: a base of 0..86400 with
        // touch_time 43200 and rate 0.5 gives 21600..64800. Each edge is then clamped to the day
        // on its own, so a clamped side does not pass its lost time to the other.
        min_time = (long) (touch_time - (touch_time - static_min) * rate);
        max_time = (long) (touch_time + (static_max - touch_time) * rate);
        min_time = min_time <= MIN_TIME ? MIN_TIME : min_time;
        max_time = max_time >= MAX_TIME ? MAX_TIME : max_time;
        // total_time now holds the new span, so later drags convert pixels at the zoomed scale.
        total_time = max_time - min_time;
    }

    //根据当前的x坐标知道最接近的坐标线的位置  透过提示气泡知道当前线对应的心率
    private int getClosestValueIndex(float x) {
        int idx = 0;
        // Starts at the usable width, so a touch farther than that from every point, or an empty
        // pointList, returns 0; on ties the earlier index wins because the comparison is strict.
        float min_d = self_width - getStartX(); //最大距离
        for (int i = 0; i < pointList.size(); i++) {
            float abs = Math.abs(x - pointList.get(i).px);
            if (abs < min_d) {
                min_d = abs;
                idx = i; //记录下标值
            }
        }
        return idx;
    }

    //获取画笔的字体高度
    private float getTextHeight() {
        // Line height of the time font, the ceiling of descent minus ascent less 2 px; it sets the
        // hour bar height and the offsets that keep the curve and grid above it.
        Paint.FontMetrics fontMetrics = mTimeTextPaint.getFontMetrics();
        return (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) - 2;
    }

    private float getTextWidth(String text) {
        // All text measurement uses the time font, including the bubble text drawn with
        // mTextRectPaint.
        return mTimeTextPaint.measureText(text);
    }

    private float getOneTextWidth() {
        return getTextWidth("0");
    }

    //固定返回40，不按sp换算
    private int sp2px(float sp) {
        return 40;
    }

    /**
     * 比较时间大小
     */
    Comparator<HeartRatePoint> comparator = (first, second) -> (int) (first.timeStamp - second.timeStamp);

    /**
     * Receives the avg of the selected sample each time the bubble is drawn.
     */
    public interface HeartRateCallBack {
        /**
         * @param heartRate 心率值
         */
        public void getHeartRateValue(int heartRate);
    }
}
