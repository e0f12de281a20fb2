/*
 * Draws a clock-like dial: a white outer ring with a small centre ring, a red dot, three groups of
 * coloured line segments, and a single hour line and minute line, all given in a source coordinate
 * space and scaled into view pixels. onMeasure takes the view height as the dial diameter and
 * builds the paints. setRadiusRedDot then derives the scale from that diameter, so it must run
 * after measuring and before the other setters, whose points are multiplied by the scale current
 * when they are called. Each setter stores converted points in fields and requests a redraw.
 * onDraw paints everything from those fields inside a canvas rotated 90 degrees about the centre.
 */
package cn.selnorex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CustomView extends View {

    private String TAG = "CustomView";
    private Context mContext;

    private Paint circlePaint;
    private Paint redDotPaint;
    private Paint linePaint;
    private Paint hourPaint;
    private Paint minPaint;

    /**
     * Segments from setLineArray, setHour and setMinute, already converted to view pixels;
     * setRadiusRedDot empties all three lists.
     */
    private List<Line> linePointArray = new ArrayList<>();
    private List<Line> hourPointArray = new ArrayList<>();
    private List<Line> minPointArray = new ArrayList<>();

    /**
     * Single hour and minute lines from setHourMin; unlike the lists, setRadiusRedDot leaves them
     * in place at the scale they were set with.
     */
    private Line hourLine;
    private Line minLine;

    /**
     * ratio converts source units to pixels; radius and diameter are in pixels, with diameter
     * taken from the measured height.
     */
    private float ratio;
    private float radius;
    private float diameter;

    /**
     * Stays null until setRadiusRedDot runs, and onDraw skips the rings and the rotation while it
     * is null.
     */
    private PointF centerPoint;
    private PointF redDotPoint;

    public CustomView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    // 根据实际尺寸计算比率、圆心和红点，并清空已有的线
    public void setRadiusRedDot(int size, int x, int y) {
        // size is half the source extent, so 2*size source units span the diameter: with a
        // 600-pixel diameter and size 150, ratio is 2 and the source point (150,150) lands on the
        // centre (300,300). A zero size gives an infinite ratio, and calling this before onMeasure
        // leaves diameter at 0, so every point collapses to the origin.
        ratio = diameter / (size * 2);
        radius = diameter / 2;
        centerPoint = new PointF(radius, radius);
        // x and y are source coordinates, scaled with the ratio just computed.
        redDotPoint = new PointF(getRealPoint(x), getRealPoint(y));
        linePointArray.clear();
        hourPointArray.clear();
        minPointArray.clear();
        Log.i(TAG, "---比率：" + ratio + " 圆心:" + centerPoint.toString() + " 红点:" + redDotPoint.toString());
        // postInvalidate only schedules onDraw, so these setters can be called off the UI thread.
        postInvalidate();
    }

    public void setLineArray(int[] lineArr) {
        // The array is read as x1,y1,x2,y2 groups; a length that is not a multiple of four is
        // ignored and the old segments stay, while an empty array passes the check and clears
        // them.
        if (lineArr == null || lineArr.length % 4 != 0) {
            return;
        }
        linePointArray.clear();
        // For example {0,0,10,20} at ratio 2 becomes one segment from (0,0) to (20,40).
        for (int i = 0; i < lineArr.length / 4; i++) {
            Line at = new Line();
            at.startPointF = new PointF(getRealPoint(lineArr[i * 4]), getRealPoint(lineArr[i * 4 + 1]));
            at.endPointF = new PointF(getRealPoint(lineArr[i * 4 + 2]), getRealPoint(lineArr[i * 4 + 3]));
            linePointArray.add(at);
        }
        postInvalidate();
    }

    public void setHour(int[] hourArr) {
        // Same four-value layout and rejection rule as setLineArray; these segments are drawn with
        // the orange hour paint.
        if (hourArr == null || hourArr.length % 4 != 0) {
            return;
        }
        hourPointArray.clear();
        for (int i = 0; i < hourArr.length / 4; i++) {
            Line at = new Line();
            at.startPointF = new PointF(getRealPoint(hourArr[i * 4]), getRealPoint(hourArr[i * 4 + 1]));
            at.endPointF = new PointF(getRealPoint(hourArr[i * 4 + 2]), getRealPoint(hourArr[i * 4 + 3]));
            hourPointArray.add(at);
        }
        postInvalidate();
    }

    public void setMinute(int[] minuteArr) {
        // Same layout and rule again, drawn with the green minute paint.
        if (minuteArr == null || minuteArr.length % 4 != 0) {
            return;
        }
        minPointArray.clear();
        for (int i = 0; i < minuteArr.length / 4; i++) {
            Line at = new Line();
            at.startPointF = new PointF(getRealPoint(minuteArr[i * 4]), getRealPoint(minuteArr[i * 4 + 1]));
            at.endPointF = new PointF(getRealPoint(minuteArr[i * 4 + 2]), getRealPoint(minuteArr[i * 4 + 3]));
            minPointArray.add(at);
        }
        postInvalidate();
    }

    public void setHourMin(int[] hourLineArr, int[] minuteLineArr) {
        // Both arrays must hold exactly one segment each; otherwise neither line changes.
        if (hourLineArr == null || hourLineArr.length != 4 || minuteLineArr == null || minuteLineArr.length != 4) {
            return;
        }
        hourLine = new Line();
        hourLine.startPointF = new PointF(getRealPoint(hourLineArr[0]), getRealPoint(hourLineArr[1]));
        hourLine.endPointF = new PointF(getRealPoint(hourLineArr[2]), getRealPoint(hourLineArr[3]));

        minLine = new Line();
        minLine.startPointF = new PointF(getRealPoint(minuteLineArr[0]), getRealPoint(minuteLineArr[1]));
        minLine.endPointF = new PointF(getRealPoint(minuteLineArr[2]), getRealPoint(minuteLineArr[3]));
        postInvalidate();
    }

    /**
     * Multiplies by whatever ratio is current, so points stored before a later setRadiusRedDot are
     * not rescaled.
     */
    private float getRealPoint(int x) {
        return x * ratio;
    }

    private void initPaint() {
        // 圆圈
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#FFFFFF"));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setDither(true);
        circlePaint.setAntiAlias(true);
        // Only the ring paint is a stroke; the other paints keep the default fill style and
        // default stroke width, so their lines draw as hairlines.
        circlePaint.setStrokeWidth(2);
        // 红点
        redDotPaint = new Paint();
        redDotPaint.setColor(Color.parseColor("#FF0000"));
        redDotPaint.setDither(true);
        redDotPaint.setAntiAlias(true);
        // 所有线
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3FA7D8"));
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        // 线，小时
        hourPaint = new Paint();
        hourPaint.setColor(Color.parseColor("#F8651B"));
        hourPaint.setDither(true);
        hourPaint.setAntiAlias(true);
        // 线，分钟
        minPaint = new Paint();
        minPaint.setColor(Color.parseColor("#88C259"));
        minPaint.setDither(true);
        minPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height, not the width, becomes the diameter; the paints are rebuilt on every measure
        // pass.
        diameter = MeasureSpec.getSize(heightMeasureSpec);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 最外层圈圈
        if (centerPoint != null) {
            canvas.save();
            // The rotation covers every later draw call, so the red dot and all segments turn 90
            // degrees about the centre along with the rings.
            canvas.rotate(90, centerPoint.x, centerPoint.y);
            canvas.drawCircle(centerPoint.x, centerPoint.y, radius, circlePaint);
            // Small ring of radius 8 pixels marks the centre.
            canvas.drawCircle(centerPoint.x, centerPoint.y, 8, circlePaint);
        }
        // 红点
        if (redDotPoint != null) {
            canvas.drawCircle(redDotPoint.x, redDotPoint.y, 6, redDotPaint);
        }
        if (linePointArray != null && linePointArray.size() > 0) {
            for (Line at : linePointArray) {
                Log.i(TAG, at.toString());
                canvas.drawLine(at.startPointF.x, at.startPointF.y, at.endPointF.x, at.endPointF.y, linePaint);
            }
        }
        if (hourPointArray != null && hourPointArray.size() > 0) {
            for (Line at : hourPointArray) {
                Log.i(TAG, at.toString());
                canvas.drawLine(at.startPointF.x, at.startPointF.y, at.endPointF.x, at.endPointF.y, hourPaint);
            }
        }
        if (minPointArray != null && minPointArray.size() > 0) {
            for (Line at : minPointArray) {
                Log.i(TAG, at.toString());
                canvas.drawLine(at.startPointF.x, at.startPointF.y, at.endPointF.x, at.endPointF.y, minPaint);
            }
        }
        // The two single lines are drawn last so they sit on top of the segment groups.
        if (hourLine != null) {
            canvas.drawLine(hourLine.startPointF.x, hourLine.startPointF.y, hourLine.endPointF.x, hourLine.endPointF.y, hourPaint);
        }
        if (minLine != null) {
            canvas.drawLine(minLine.startPointF.x, minLine.startPointF.y, minLine.endPointF.x, minLine.endPointF.y, minPaint);
        }
        // Restore is guarded by the same condition as save so the two stay paired.
        if (centerPoint != null) {
            canvas.restore();
        }
    }

    /**
     * One segment in view pixels; toString is called only for logging in onDraw and expects both
     * points to be set.
     */
    private class Line {
        PointF startPointF;
        PointF endPointF;

        @Override
        public String toString() {
            return "Line{" +
                    "起点=" + startPointF.toString() +
                    ", 终点=" + endPointF.toString() +
                    '}';
        }
    }

}
