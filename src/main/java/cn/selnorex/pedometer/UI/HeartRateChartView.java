/*
 * Draws one day of heart-rate readings as a smoothed line chart, with bpm gridlines, optional
 * alert-limit lines, a translucent bottom strip of hour labels, and a tooltip for a tapped
 * reading. The view's size comes from the one-shot layout listener that initLength registers.
 * setData then turns each HeartRateData into a pixel Point in pointList, one per reading in list
 * order, and onDraw joins consecutive points with cubic curves. convertData2Point, x2Timestamp and
 * time2coordinateX share one horizontal mapping: seconds since min_time, scaled over the day's
 * span plus four extra hours. A touch picks the nearest point, whose value is drawn and also
 * passed to the hosting Context through ISetViewVal.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;

import apps.utils.ConfigHelper;
import apps.utils.ParseUtil;
import apps.utils.TimesrUtils;

import cn.selnorex.common.view.ui.threeplus.ui.detail.PublicData;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.ISetViewVal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRateChartView extends View {
    private String TAG = getClass().getSimpleName();
    /**
     * Static, so one Paint is shared by every instance; onDraw sets colour, style and text
     * settings again before each group of draws instead of relying on earlier state.
     */
    private static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tipPaint;
    /**
     * Vertical scale bounds in bpm: max_val maps to y 0 and min_val to the top of the bottom
     * strip, so 210 bpm spans the plot height.
     */
    private int min_val = 20;
    private int max_val = 230;
    private int self_width;
    /**
     * Alert limits drawn as lines when the alert switch is on; every constructor overwrites them
     * from shared preferences.
     */
    private int lowLimit = 50;
    private int highLimit = 180;
    private int self_height;
    private int self_left;
    private int self_right;
    /**
     * Index of the selected reading, used in both pointList and heartRateDatas; 0 means nothing is
     * selected, and onDraw then skips the tooltip.
     */
    private int linex;
    private float curx, cury, curd;
    private float prevx, prevy, prevd;
    private int midx;
    /**
     * Pixel positions rebuilt by convertData2Point, one per entry of heartRateDatas and in the
     * same order, so an index into one list is valid in the other.
     */
    private List<Point> pointList;
    private Context context;
    SurfaceHolder surfaceHolder;

    /**
     * Lets initLength's listener run init only on the first layout pass.
     */
    private boolean isFirstDraw = true;
    public static final int VIEW_HEARTRATE = 9;
    private List<HeartRateData> heartRateDatas;

    /**
     * Inflation constructor with a style; unlike the one-argument form, it leaves the shared
     * max_time and min_time unchanged.
     */
    public HeartRateChartView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        pointList = new ArrayList<Point>();
        tipPaint = new Paint();
        this.context = context;
        lowLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        highLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        // A low limit of 0 or less resets both limits to 50/180, so a stored high limit is
        // discarded along with it.
        if (lowLimit <= 0) {
            lowLimit = 50;
            highLimit = 180;
        }
        setFocusable(true);
    }

    public HeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointList = new ArrayList<Point>();
        tipPaint = new Paint();
        this.context = context;
        lowLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        highLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        if (lowLimit <= 0) {
            lowLimit = 50;
            highLimit = 180;
        }
        setFocusable(true);
    }

    /**
     * Constructor for views created in code: it also sets the shared static range from a fresh
     * Calendar, before the limits are read.
     */
    public HeartRateChartView(Context context) {
        super(context);
        pointList = new ArrayList<Point>();
        tipPaint = new Paint();
        max_time = TimesrUtils.getTimesLastSec(Calendar.getInstance());
        min_time = TimesrUtils.getTimesMorning(Calendar.getInstance());
        Logger.e(TAG, "++max_time:" + max_time + "/min_time:" + min_time);
        lowLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        highLimit = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        if (lowLimit <= 0) {
            lowLimit = 50;
            highLimit = 180;
        }
        this.context = context;
        setFocusable(true);
    }

    /**
     * The chart gets its size only through this call. Until the first global layout, self_width
     * and self_height are 0. On that first pass the listener creates an empty data list and a
     * Calendar for now, then runs init.
     */
    public void initLength() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Logger.i(TAG, "==>>onGlobalLayout ");
                        self_width = getWidth();
                        self_height = getHeight();
                        self_left = getLeft();
                        self_right = getRight();
                        Logger.i(TAG, "==>>w,h,l,r: " + self_width + ", " + self_height + ", " + self_left + ", " + self_right);
                        if (isFirstDraw) {
                            heartRateDatas = new ArrayList<HeartRateData>();
                            calendar = Calendar.getInstance();
                            init();
                            isFirstDraw = false;
                            // The listener removes itself, so later size changes are not picked
                            // up.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );

    }


    /**
     * Replaces the readings and the day shown, keeping the list by reference. Setting linex to 0
     * clears any previous selection.
     */
    public void setData(List<HeartRateData> heartRateDatas, Calendar calendar) {
        Logger.i(TAG, "==>>setData ");
        this.heartRateDatas = heartRateDatas;
        this.calendar = calendar;
        linex = 0;
        // 设置MIN_TIME，MAX_TIME
        MIN_TIME = TimesrUtils.getTimesMorning(calendar);// 0点
        MAX_TIME = TimesrUtils.getTimesLastSec(calendar);// 23：59：59
        min_time = MIN_TIME;
        max_time = MAX_TIME;
        // Conversion uses the current self_width, so data set before the first layout pass puts
        // every point at x 0.
        convertData2Point();
        invalidate();
    }

    /**
     * 将data数据转为point数据
     */
    private void convertData2Point() {
        Logger.i(TAG, "==>>convertData2Point ");
        // A null list returns before the clear below, so the previous points stay in place.
        if (heartRateDatas == null)
            return;
        float rateX, rateY;
        Logger.i(TAG, "==>>convertData2Point():rate: ");
        Logger.i(TAG, "==>>min_time: " + min_time);
        Logger.i(TAG, "==>>max_time: " + max_time);
        Logger.i(TAG, "==>>(max_time - min_time): " + (max_time - min_time));
        Logger.i(TAG, "==>>total_time: " + total_time);
        Logger.i(TAG, "==>>self_width: " + self_width);
        Logger.i(TAG, "==>>self_width: " + self_height);
        pointList.clear();
        // The denominator adds 14400 s (4 h) to the span, so the day fills only part of the width.
        // Example: width 1080 and span 86399 s give rateX = 1080 / 100799 ≈ 0.010714 px per
        // second, and a reading 43200 s after min_time lands at x 462.
        rateX = (float) self_width / (max_time - min_time + 4 * 60 * 60);
        // Plot height excludes the 68 dp strip. Example: height 800 at density 2 leaves 800 - 136
        // = 664 px, so rateY = 664 / 210 ≈ 3.162 px per bpm.
        rateY = (float) (self_height - dp2px(marginBottom)) / (max_val - min_val);
        Logger.i(TAG, "==>>convertData2Point():rate: " + rateX + ", " + rateY);
        for (HeartRateData heartRateData : heartRateDatas) {
            // Timestamps are in seconds, like min_time; a reading before min_time gets a negative
            // x, and the int cast truncates toward zero.
            int pointX = (int) ((heartRateData.heartRate_time_stamp - min_time) * rateX);
            Logger.i(TAG, "heartRateData.heartRate_time_stamp" + heartRateData.heartRate_time_stamp);
            Logger.i(TAG, "min_time: ==" + min_time);
            Logger.i(TAG, "rateX: ==" + rateX);
            Logger.i(TAG, "rateX: ==" + pointX);
            // Inverted so that higher bpm sits higher on screen. With rateY 3.162, 80 bpm gives
            // (230 - 80) * 3.162 ≈ 474.
            int pointY = (int) ((max_val - heartRateData.heartRate_value) * rateY);
            pointList.add(new Point(pointX, pointY));
            Logger.i(TAG, "==>>point:" + pointX + ", " + pointY);
        }
    }

    /**
     * Sets the shared range from calendar and records it in static_min and static_max as
     * changeTimeRange's baseline, then rebuilds the points. invalidate only schedules a draw, so
     * the paint settings below still come before onDraw, which replaces them anyway.
     */
    public void init() {
        Logger.i(TAG, "==>>w,h,l,r: " + self_width + ", " + self_height + ", " + self_left + ", " + self_right);
        max_time = TimesrUtils.getTimesLastSec(calendar);
        Logger.i(TAG, "==>>TimesrUtils.getTimesLastSec: " + max_time);
        min_time = TimesrUtils.getTimesMorning(calendar);
        total_time = max_time - min_time;
        static_min = min_time;
        static_max = max_time;

        convertData2Point();
        invalidate();

        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        performClick();
    }

    /**
     * 画虚线
     */
    private void drawDottedLine(Canvas canvas, int startX, int startY, int stopX, int stopY, Paint paint) {
        Logger.i(TAG, "==>>drawDottedLine ");
        Path mPath = new Path();
        mPath.moveTo(startX, startY);
        mPath.lineTo(stopX, stopY);
        // Dashes run 5 px on and 5 px off, starting 1 px into the pattern. The effect stays on the
        // passed paint after return, so later draws with that paint are dashed too.
        PathEffect mEffects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(mEffects);
        canvas.drawPath(mPath, paint);
    }

    /**
     * 底部有蒙板的高度
     */
    private final int marginBottom = 68;

    /**
     * Draws back to front: strip, bpm grid, alert lines, tooltip, curve, hour labels. It reads
     * calendar, which setData or the first layout pass in initLength must have set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d(TAG, "==>>onDraw");
        // Every draw resets the shared range to calendar's whole day, so a range set through
        // setTimeRange lasts only until the next draw.
        max_time = TimesrUtils.getTimesLastSec(calendar);
        Logger.i(TAG, "==>>TimesrUtils.getTimesLastSec: " + max_time);
        min_time = TimesrUtils.getTimesMorning(calendar);
        mPaint.setColor(Color.parseColor("#6a000000"));
        mPaint.setStyle(Paint.Style.FILL);
        Logger.d(TAG, "==>>onDraw: rect " + ((self_height) - dp2px(marginBottom)) + ", ," + self_width + ","
                + (self_height));
        // 蒙板矩形
        canvas.drawRect(0, (self_height) - dp2px(marginBottom), self_width, (self_height), mPaint);
        mPaint.setTextSize(dp2px(12));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        // The same vertical scale as convertData2Point (68 equals marginBottom), so the gridlines
        // line up with the points.
        float rateY = (float) (self_height - dp2px(68)) / (max_val - min_val);
        // Five gridlines at 200, 160, 120, 80 and 40 bpm. Labels end at x 80 and the 1 dp lines
        // run from x 90 to the right edge. With rateY 3.162, the 200 line sits at 30 * 3.162 ≈ 95.
        for (int i = 0; i < 5; i++) {
            Logger.d(TAG, "==>>onDraw: line " + (200 - i * 40));
            float y = rateY * (max_val - (200 - i * 40));
            mPaint.setColor(getResources().getColor(R.color.black));
            canvas.drawText((200 - i * 40) + "", 80, y, mPaint);
            mPaint.setColor(getResources().getColor(R.color.gray));
            canvas.drawRect(90, y, self_width, y + dp2px(1), mPaint);
        }
        // The switch is read from preferences on every draw, but the limits were read only once,
        // in the constructor.
        boolean isOpen = (boolean) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_RANGE_ALERTSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        if (isOpen) {
            Logger.i("", "highLimit=" + highLimit + ",lowLimit=" + lowLimit);
            mPaint.setColor(getResources().getColor(R.color.red_max));
            float yMax = rateY * (max_val - highLimit);
            canvas.drawRect(0, yMax, self_width, yMax + dp2px(1.5f), mPaint);
            // Alignment is still RIGHT from the grid, so the label ends 15 dp from the right edge
            // and 5 dp above its line.
            canvas.drawText("Max:" + highLimit, self_width - dp2px(15), yMax - dp2px(5), mPaint);

            mPaint.setColor(getResources().getColor(R.color.orange_min));
            float yMin = rateY * (max_val - lowLimit);
            canvas.drawRect(0, yMin, self_width, yMin + dp2px(1.5f), mPaint);
            canvas.drawText("Min:" + lowLimit, self_width - dp2px(15), yMin - dp2px(5), mPaint);
        }
        // The tooltip relies on pointList having been rebuilt from the current heartRateDatas,
        // because linex indexes both lists.
        if (linex != 0 && !heartRateDatas.isEmpty() && heartRateDatas.size() > 0)
        {
            int cur_val = heartRateDatas.get(linex).heartRate_value;
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(android.graphics.Color.WHITE);

            tipPaint.setStyle(Paint.Style.FILL);
            tipPaint.setColor(Color.rgb(0, 137, 216));
            tipPaint.setAntiAlias(true);

            SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            // x2Timestamp returns seconds; multiplying by 1000 gives the milliseconds Date
            // expects. HH:mm is formatted in the default time zone.
            Date date = new Date(x2Timestamp(pointList.get(linex).px) * 1000);
            String time_now = ft.format(date);
            Rect bounds = new Rect();
            tipPaint.getTextBounds(time_now, 0, time_now.length(), bounds);

            int old = ParseUtil.px2dip(320);
            int textWith = bounds.width();
            int textHeight = bounds.height();
            int top = bounds.top;
            int bottom = bounds.bottom;
            Logger.d("", "心率坐标 old = " + old + ",文字的宽度 = " + textWith + ",文字高度 = " + textHeight + ",距离顶部的距离 = " + top);

            // 提示框背景
            canvas.drawRect(pointList.get(linex).px + ParseUtil.px2dip(320), ParseUtil.px2dip(190), pointList.get(linex).px + ParseUtil.px2dip(360) + 100,
                    ParseUtil.px2dip(480), tipPaint);

            // The box, value, time and marker line all add the same ParseUtil.px2dip(320) shift
            // that the curve and hour labels use, so they line up with the drawn point.
            canvas.drawText(" " + cur_val, pointList.get(linex).px + ParseUtil.px2dip(320), ParseUtil.px2dip(320), mPaint);
            canvas.drawText(" " + ft.format(new java.sql.Date(x2Timestamp(pointList.get(linex).px) * 1000)) + " ",
                    pointList.get(linex).px + ParseUtil.px2dip(320), ParseUtil.px2dip(450), mPaint);

            // A vertical 1 dp marker from the top of the view down to the top edge of the strip.
            canvas.drawRect(pointList.get(linex).px + ParseUtil.px2dip(320), 0,
                    pointList.get(linex).px + ParseUtil.px2dip(320) + dp2px(1), (self_height) - dp2px(marginBottom),
                    mPaint);
            // The cast below requires the host Context to implement ISetViewVal. The value is
            // pushed to it on every draw while a selection exists.
            Logger.i("", "setCurval=" + cur_val);
            ((ISetViewVal) context).setCurVal(cur_val);
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        Point startp = new Point();
        Point endp = new Point();
        // Each consecutive pair is joined by a cubic Bézier whose two control points sit at the
        // pair's horizontal midpoint, one at each end's height, giving flat tangents at every
        // reading. For (100,300) to (140,200), the controls are (120,300) and (120,200). With
        // fewer than two points, nothing is drawn.
        for (int i = 0; i < pointList.size() - 1; i++) {
            Logger.i(TAG, "==>>draw point: " + i);
            startp = pointList.get(i);
            endp = pointList.get(i + 1);
            // Integer division truncates the midpoint when the sum is odd.
            int px = (startp.px + endp.px) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.py = startp.py;
            p3.px = px;
            p4.py = endp.py;
            p4.px = px;
            Path path = new Path();
            Logger.i(TAG, "==>>draw p3: " + p3.toString());
            Logger.i(TAG, "==>>draw p4: " + p4.toString());
            Logger.i(TAG, "==>>draw startp: " + startp.toString());
            Logger.i(TAG, "==>>draw endp: " + endp.toString());
            path.moveTo(startp.px + ParseUtil.px2dip(320), startp.py);
            path.cubicTo(p3.px + ParseUtil.px2dip(320), p3.py, p4.px + ParseUtil.px2dip(320), p4.py, endp.px + ParseUtil.px2dip(320), endp.py);
            canvas.drawPath(path, mPaint);
        }
        // 底部时间轴

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Label size is a sixth of the strip height: at density 2, 136 * 2 / 12 = 22 px.
        mPaint.setTextSize((dp2px(68) * 2) / 12);
        int offset = 0;
        // Label step in minutes. Spans over 12 h get 120 and other spans 60; the chain below then
        // lowers the step for spans of 2 h or less. A span of 0 or less keeps the first choice.
        if ((max_time - min_time) > 43200) {// 12小时以上--隔2小时显示
            offset = 120;
        } else {// 12小时以下--隔1小时显示
            offset = 60;
        }

        if ((7200 < (max_time - min_time)) && ((max_time - min_time) <= 18000)) {// 大于2小时，但不超过5小时
            offset = 60;
        } else if ((3600 < (max_time - min_time)) && ((max_time - min_time) <= 7200)) {// 大于1小时，但不超过2小时
            offset = 30;
        } else if ((1800 < (max_time - min_time)) && ((max_time - min_time) <= 3600)) {// 大于30分钟，但不超过1小时
            offset = 15;
        } else if ((900 < (max_time - min_time)) && ((max_time - min_time) <= 1800)) {// 大于15分钟，但不超过30分钟
            offset = 5;
        } else if ((300 < (max_time - min_time)) && ((max_time - min_time) <= 900)) {// 大于5分钟，但不超过15分钟
            offset = 2;
        } else if ((0 < (max_time - min_time)) && ((max_time - min_time) <= 300)) {// 大于0分钟，但不超过5分钟
            offset = 1;
        }
        Logger.e(TAG, "++++++++++++++offset=" + offset);
        // Labels always cover the whole day, minutes 0 to 1440, whatever the span. A full day at
        // step 120 gives 13 labels, at 0, 2, … 24 h.
        for (int i = 0; i <= 24 * 60; i += offset) {
            int h = i / 60;
            int m = i % 60;
            // The same time scale and shift as the points, so each label sits under its hour on
            // the curve.
            int hour = time2coordinateX(h, m) + ParseUtil.px2dip(320);
            String hText = "";
            // Labels show only the hour on a 12-hour face: 14:00 becomes "2", 12:00 "12PM", the
            // final 24:00 "12AM", and midnight at the start a plain "0".
            if (h < 10) {
                hText += h;
            } else {
                hText += h;
            }
            if (h > 12) {
                hText = (h - 12) + "";
            }
            if (i == 24 * 60) {
                hText = "12AM";// 24:00-->12AM
            }
            if (h == 12 && i != 24 * 60) {
                hText = 12 + "PM";// 12PM
            }
            String mText = "";
            if (m < 10) {
                mText += "0" + m;
            } else {
                mText += "" + m;
            }
            Logger.i("", "-------------------------hour=" + hour);
            Logger.i("", "-------------------------hour=" + (self_height - dp2px(68)));
            Logger.i("", "-------------------------hour=" + (hour + 4));
            Logger.i("", "-------------------------hour=" + (self_height - dp2px(68) * 3 / 4));
            // By precedence, /4 applies only to the dp2px term, so each label sits a quarter of
            // that height above the bottom edge.
            canvas.drawText(hText, hour, self_height - dp2px(marginBottom + ParseUtil.px2dip(300)) / 4, mPaint);
        }
    }

    // canvas处理各种图形和路径
    private void test(Canvas canvas) {
        Logger.i(TAG, "==>>test ");
        mPaint.setTextSize(40);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#666666"));
        // This variant scales over the full height with no strip. It uses 40 px right-aligned
        // labels, draws a red curve, and applies no horizontal shift to the points.
        float rateY = (float) self_height / (max_val - min_val);
        // Six gridlines, from 200 bpm down to 0 in steps of 40.
        for (int i = 0; i < 6; i++) {
            float y = rateY * (max_val - (200 - i * 40));
            canvas.drawText((200 - i * 40) + "", 80, y, mPaint);
            canvas.drawLine(90, y, self_width, y, mPaint);
        }
        if (linex != 0) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(" " + heartRateDatas.get(linex).heartRate_value + " bpm ", pointList.get(linex).px, 100,
                    mPaint);
            SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
            canvas.drawText(" " + ft.format(new java.sql.Date(x2Timestamp(pointList.get(linex).px) * 1000)) + " ",
                    pointList.get(linex).px, 150, mPaint);
            canvas.drawLine(pointList.get(linex).px, 0, pointList.get(linex).px, self_height,
                    mPaint);
        }
        mPaint.setColor(Color.parseColor("#bb0000"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        Point startp = new Point();
        Point endp = new Point();
        for (int i = 0; i < pointList.size() - 1; i++) {
            startp = pointList.get(i);
            endp = pointList.get(i + 1);
            int px = (startp.px + endp.px) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.py = startp.py;
            p3.px = px;
            p4.py = endp.py;
            p4.px = px;
            Path path = new Path();
            path.moveTo(startp.px, startp.py);
            path.cubicTo(p3.px, p3.py, p4.px, p4.py, endp.px, endp.py);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * Gesture modes; ACTION_DOWN sets DRAG.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * Static, so shared by every instance: the visible range in seconds, read by every x mapping.
     */
    public static long max_time;
    public static long min_time;
    /**
     * Zoom centre in seconds used by changeTimeRange.
     */
    public static long touch_time;

    /**
     * The day's bounds, set by setData; changeTimeRange clamps to them.
     */
    private long MAX_TIME;
    private long MIN_TIME;
    /**
     * Range snapshot taken by init and on touch-up, which changeTimeRange scales from.
     */
    private long static_min;
    private long static_max;
    private Calendar calendar;
    /**
     * Zoom factor for changeTimeRange: below 1 it narrows the range around touch_time, above 1 it
     * widens it up to the day's bounds.
     */
    private float rate;
    private long total_time;
    public static boolean isShowWholeDay = false;

    /**
     * Returning true for every action keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.i(TAG, "==>>event = " + (event.getAction()));

        // Masking strips the pointer index bits, so secondary-pointer actions keep their own codes
        // and match none of these cases.
        switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                // Blocks scrolling elsewhere for the duration of the touch; ACTION_UP or ACTION_CANCEL
                // restores it.
                PublicData.isScrollable = false;
                mode = DRAG;
                prevx = event.getX();
                Logger.i("", "prevx=" + prevx);
                // Selects the nearest reading; an index of 0 leaves the tooltip hidden.
                linex = getClosestValueIndex((int) prevx);
                Logger.i("", "linex=" + linex);
                invalidate();
                Logger.i(TAG, "==>>x,y: " + event.getX() + ", " + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                PublicData.isScrollable = true;
                // The range at finger-up becomes the baseline for the next changeTimeRange.
                static_max = max_time;
                static_min = min_time;
                break;
            case MotionEvent.ACTION_CANCEL:
                PublicData.isScrollable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return true;
    }

    /**
     * Euclidean distance between the first two pointers; the event must carry at least two.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into the given PointF rather than returning a
     * new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Sets the shared range and total_time without rebuilding the points.
     */
    public void setTimeRange(long min_time, long max_time) {
        HeartRateChartView.min_time = min_time;
        HeartRateChartView.max_time = max_time;
        total_time = HeartRateChartView.max_time - HeartRateChartView.min_time;
    }

    private long x2Timestamp(int x) {
        // Inverse of convertData2Point's x mapping: pixels times (span + 4 h) / width, plus
        // min_time, in seconds. The sum is formed in float before the cast to long.
        return (long) (x * ((float) (max_time - min_time + 4 * 60 * 60) / self_width) + min_time);
    }

    private void changeTimeRange() {
        // Scales both distances from touch_time. With a baseline from 0 to 86400 relative to the
        // day, touch_time 43200 and rate 0.5, the range becomes 21600 to 64800, a 12-hour window
        // centred on the touch.
        min_time = (long) (touch_time - (touch_time - static_min) * rate);
        max_time = (long) (touch_time + (static_max - touch_time) * rate);
        // Each end is clamped separately to the day's bounds, so zooming out near an edge does not
        // shift the window.
        if (min_time <= MIN_TIME) {
            min_time = MIN_TIME;
        }
        if (max_time >= MAX_TIME) {
            max_time = MAX_TIME;
        }
        total_time = max_time - min_time;
    }

    /**
     * Linear scan for the point whose x is nearest the touch.
     */
    private int getClosestValueIndex(int x) {
        int ret = 0;
        int m = self_width;
        for (int i = 0; i < pointList.size(); i++) {
            // The touch x is compared with each point's x plus 80 px.
            int tmp = Math.abs(x - pointList.get(i).px - 80);
            Logger.i("", "tmp=" + tmp);
            Logger.i("", "x=" + x);
            Logger.i("", "pointList.get(i).px=" + pointList.get(i).px);
            // The strict comparison keeps the earlier index on ties. Starting from self_width
            // means an empty list, or no point within that distance, returns 0, which means no
            // selection.
            if (tmp < m) {
                m = tmp;
                ret = i;
            }
        }
        return ret;
    }

    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input: 1.5 dp
        // at density 2.75 is 4.125, giving 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the hour and minute on a copy of the shared calendar. The lenient Calendar accepts hour 24
     * as midnight at the end of the day, which places the last tick. dp2px(0) is 0, so this has
     * the same scale as rateX.
     */
    private int time2coordinateX(int hour, int minute) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        long timeStame = c.getTimeInMillis() / 1000;
        // The math is done in long and truncated. Example: width 1080 and span 86399 s put 14:00
        // (50400 s) at 1080 * 50400 / 100799 = 540, and the final 24:00 tick at 925, leaving about
        // 154 px of the four-hour headroom past it.
        return (int) (dp2px(0) + (self_width - dp2px(0)) * (timeStame - min_time) / ((max_time - min_time) + 4 * 60 * 60));
    }
}
