/*
 * Draws a day of heart-rate samples as a smoothed curve over a 24-hour axis. It adds BPM grid
 * lines, dashed low and high limit lines, an orange hour strip and a highlighted selected sample.
 * setData builds a Path once in unit coordinates, and each frame maps it to pixels using the
 * horizontal scale (1 to 10) and the pixel offset. The DragAbleChart callbacks, fed by
 * DragTouchDelegate, change the scale and offset, and an OverScroller carries flings forward
 * through computeScroll. A touch selects the nearest sample, which every redraw reports to the
 * onSelectListener. The paints are created only in onFinishInflate, so the view must be inflated
 * from XML before it draws.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import cn.threeplus.selnorex.pedometer.R;

import com.ly.androidx.datetime.DateTimeUtils;

import java.util.List;

public class HeartRateViewChart extends View implements DragAbleChart {

    private static final int MAX_SCALE = 10;
    private Paint mPaint;
    private List<HeartRatePoint> mPointF;
    private TextPaint mTextPaint;
    /**
     * Height of the bottom strip. drawBottomRect recomputes it at the start of each frame, and
     * every later vertical position depends on it.
     */
    private float mBottomViewLength;
    private OverScroller mOverScroller;
    /**
     * Stored as 275 minus the BPM shown, so the grid labels read 220, 165, 110 and 55.
     */
    private int[] Y_Axis = {55, 110, 165, 220};
    private int mHeartRateLow = 50;
    private int mHeartRateHight = 180;
    /**
     * Pixel offset of the zoomed content. It is kept between 0 and (scale - 1) times the drawing
     * width.
     */
    private float mHorizontalOffset = 0;
    private float mHorizontalScale = 1;

    /**
     * Control points reused for every segment in setData, so no objects are allocated per segment.
     */
    private Point cubic1 = new Point();
    private Point cubic2 = new Point();

    private Path path = new Path();
    /**
     * Pixel-space copy of path, rewritten on every frame.
     */
    private Path dsTPath = new Path();
    private PathEffect limitEff = new DashPathEffect(new float[]{12, 6}, 1);
    private Paint mSelectPaint;
    /**
     * -1 means no sample is selected.
     */
    private int mLastIndexPosition = -1;
    private Matrix matrix = new Matrix();
    private onSelectListener listener;


    public HeartRateViewChart(Context context) {
        super(context);
    }

    public HeartRateViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartRateViewChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(25F);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(0xFFF2473D);

        mSelectPaint = new Paint();
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(Color.WHITE);
        mSelectPaint.setTextSize(40.0f);



        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFF55A0D2);
        mTextPaint.setTextSize(32.0f);

        mOverScroller = new OverScroller(getContext());

    }


    /**
     * Each pair of neighbouring samples becomes its own cubic segment. The control points sit at
     * the horizontal midpoint with the start and end heights, which gives flat tangents at each
     * sample. For example, (0.1, 0.6) to (0.2, 0.4) uses the controls (0.15, 0.6) and (0.15, 0.4).
     * A null list or one with fewer than two samples leaves the path empty. The selection is
     * cleared because its index referred to the old list.
     */
    public void setData(List<HeartRatePoint> data, int heartRateLow, int heartRateHight) {
        mLastIndexPosition = -1;
        mPointF = data;
        mHeartRateLow = heartRateLow;
        mHeartRateHight = heartRateHight;
        path.reset();
        if (mPointF != null) {
            for (int i = 0; i < mPointF.size() - 1; i++) {
                PointF mPointFStart = mPointF.get(i);
                PointF mPointFEnd = mPointF.get(i + 1);
                Point startPoint = new Point(mPointFStart.x, mPointFStart.y);
                Point endPoint = new Point(mPointFEnd.x, mPointFEnd.y);

                float midX = (startPoint.px + endPoint.px) / 2;

                cubic1.py = startPoint.py;
                cubic1.px = midX;
                cubic2.py = endPoint.py;
                cubic2.px = midX;

                path.moveTo(startPoint.px, startPoint.py);
                path.cubicTo(cubic1.px, cubic1.py, cubic2.px, cubic2.py, endPoint.px, endPoint.py);
            }
        }
        postInvalidate();
    }


    @Override
    public void onHorizontalFling(int velocityX) {
        // The velocity is negated so that a leftward fling, which has negative velocity, increases
        // the offset. The bounds stop the fling at either end of the content.
        mOverScroller.fling((int) mHorizontalOffset, 0, -velocityX, 0, 0, (int) getMaxHorizontalOffset(), 0, 0);
        postInvalidate();
    }

    @Override
    public void onHorizontalScrolled(float distanceX) {
        // Stops any running fling so that the drag takes over at once.
        mOverScroller.forceFinished(true);
        horizontalScrolled(distanceX);
        postInvalidate();

    }


    @Override
    public void onHorizontalZoomed(float focusPointX, float scaleFactor) {
        float c1 = mHorizontalScale;
        mOverScroller.forceFinished(true);
        float oldContentWidth = mHorizontalScale * getWidth();
        // The result is clamped to the range 1 to 10. For example, a scale of 8 times a factor of
        // 1.5 gives 12, which is stored as 10.
        mHorizontalScale = Math.min(Math.max(1, mHorizontalScale * scaleFactor), MAX_SCALE);
        float c2 = mHorizontalScale;
        boolean isScaleChanged = c1 != c2 ? true : false;
        if (isScaleChanged) {
            // Keeps the content under the focus roughly still. For example, with width 1000,
            // offset 0 and no padding, zooming 1 -> 2 at focus 500 adds 500 * (2 / 1 - 1) = 500 to
            // the offset.
            horizontalScrolled((focusPointX - getPaddingLength() + mHorizontalOffset) * (c2 / c1 - 1));
        }
        postInvalidate();


    }


    /**
     * DragTouchDelegate reads this to detect maximum zoom.
     */
    public float getCurrentHorScale(){
        return mHorizontalScale;
    }

    private void horizontalScrolled(float distanceX) {
        mHorizontalOffset = Math.min(Math.max(0, mHorizontalOffset + distanceX), getMaxHorizontalOffset());

    }

    private float getMaxHorizontalOffset() {
        // Zero at scale 1, so no scrolling is possible there. At scale 3 with a drawing width of
        // 900, the offset can reach 1800.
        return (mHorizontalScale - 1) * getOnDrawWidth();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float getPointX(float y) {
        // Maps a unit x fraction of the day to a pixel column, using the same mapping as the
        // matrix in drawCubicPath.
        return getPaddingLength() + getOnDrawWidth() * mHorizontalScale * y - mHorizontalOffset;
    }

    private float getPointY(float x) {
        // Maps a unit height to pixels above the bottom strip.
        return (getHeight() - mBottomViewLength) * x;
    }


    @Override
    public void onTouchScreenPosition(float rawX) {
        if (mPointF != null && mPointF.size() > 0) {
            // Inverts getPointX to turn the touch X into a fraction of the day.
            float selectX = (rawX - getPaddingLength() + mHorizontalOffset) / (getOnDrawWidth() * mHorizontalScale);
            int mIndexPosition = 0;
            if (mPointF.size() == 1) {
                mIndexPosition = 0;
            } else {
                float mLastFabs = Math.abs(mPointF.get(0).x - selectX);
                // Linear search for the smallest horizontal distance. Because the comparison is
                // strict, a tie keeps the earlier index. An empty list leaves the selection
                // unchanged.
                for (int i = 0; i < mPointF.size(); i++) {
                    float mFabXStart = Math.abs(mPointF.get(i).x - selectX);
                    if (mFabXStart < mLastFabs) {
                        mIndexPosition = i;
                        mLastFabs = mFabXStart;
                    }
                }
            }
            mLastIndexPosition = mIndexPosition;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs first because it sets mBottomViewLength for every later step. The selection is
        // drawn last so it sits on top.
        drawBottomRect(canvas);
        drawBottomTimeText(canvas);
        drawYAxis(canvas);
        drawCubicPath(canvas);
        drawSelectPosition(canvas);
    }

    private void drawSelectPosition(Canvas canvas) {
        if( mLastIndexPosition >= 0 ){
            //绘制文字
            HeartRatePoint mPointFStart = mPointF.get(mLastIndexPosition);
            float mPointFStartX = getPointX(mPointFStart.x);
            // Recovers the BPM from y. For example, y = 0.6 gives 275 - 165 = 110.
            int quClosePointY =  HeartRatePoint.MAX_HEART_RATE - (int)(mPointFStart.y * HeartRatePoint.MAX_HEART_RATE);
            // The hour is taken from x, while the minute comes from the stored time.
            int indexHour = (int)(mPointFStart.x*24);
            int indexMin = DateTimeUtils.getMinute(mPointFStart.time);
            String  timeText = ((indexHour < 10) ? ("0"+indexHour) : (""+indexHour)) + ":" + ((indexMin < 10) ? ("0"+indexMin) : (""+indexMin));

            float viewHeight = getHeight() - mBottomViewLength;
            mSelectPaint.setColor(getResources().getColor(R.color.white));
            // The marker line runs from twice the strip height down to the top of the strip. The
            // time text is drawn at the strip height, and the BPM text at 1.8 times it.
            canvas.drawLine(mPointFStartX, mBottomViewLength * 2, mPointFStartX, viewHeight, mSelectPaint);
            mSelectPaint.setColor(getResources().getColor(R.color.dark_orange));
            canvas.drawCircle(mPointFStartX, getPointY(mPointFStart.y), 5f, mSelectPaint);
            mSelectPaint.setColor(getResources().getColor(R.color.white));
            mSelectPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(timeText, mPointFStartX, mBottomViewLength, mSelectPaint);
            canvas.drawText(quClosePointY + " BPM", mPointFStartX, mBottomViewLength * 1.8f, mSelectPaint);
            // The listener fires on every redraw while a sample is selected, not only when a touch
            // happens.
            if(listener != null){
                listener.onSelect(timeText,quClosePointY);
            }
        }

    }

    private void drawYAxis(Canvas canvas) {
        mTextPaint.setColor(0xffffffff);
        Rect mTriBounds = new Rect();
        float mRinRight = getWidth() - mBottomViewLength;
        for (int i = 0; i < 4; i++) {
            // Each grid line is placed at its stored unit height, and its label is pushed down by
            // half the text height so that it centres on the line.
            float barY = getPointY(((float) Y_Axis[i]) / HeartRatePoint.MAX_HEART_RATE);
            String str_y_value = String.valueOf(HeartRatePoint.MAX_HEART_RATE - Y_Axis[i]);
            mTextPaint.getTextBounds(str_y_value, 0, str_y_value.length(), mTriBounds);
            float mHeightOffset = mTriBounds.height() / 2;
            barY = barY + mHeightOffset;
            canvas.drawText(str_y_value, 0, barY, mTextPaint);
            barY = barY - mHeightOffset;
            // The line starts 10 pixels past the label's width.
            canvas.drawLine((mTriBounds.width() + 10), barY, mRinRight, barY, mTextPaint);
        }

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1.0f);


        String mMin = getContext().getString(R.string.s_min_min);
        // The low limit maps to (275 - low) / 275 of the plot height. For example, 50 gives about
        // 0.818.
        float s_min_min_y = getPointY(((float)(HeartRatePoint.MAX_HEART_RATE - mHeartRateLow)/HeartRatePoint.MAX_HEART_RATE));
        mTextPaint.getTextBounds(mMin, 0, mMin.length(), mTriBounds);
        // mTextPaint is shared by the whole frame, so it switches to FILL with no dash for text
        // and back to a dashed STROKE for the line. The final reset keeps the dash from leaking
        // into the next frame.
        mTextPaint.setPathEffect(null);
        mTextPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(mMin, mBottomViewLength + 10, s_min_min_y-(mTriBounds.height()/2), mTextPaint);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setPathEffect(limitEff);
        canvas.drawLine(mBottomViewLength, s_min_min_y, mRinRight, s_min_min_y, mTextPaint);

        String mMax = getContext().getString(R.string.s_max);
        float s_max_y = getPointY(((float)(HeartRatePoint.MAX_HEART_RATE - mHeartRateHight)/HeartRatePoint.MAX_HEART_RATE));
        mTextPaint.getTextBounds(mMax, 0, mMax.length(), mTriBounds);
        mTextPaint.setPathEffect(null);
        mTextPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(mMax, mBottomViewLength + 10, s_max_y-(mTriBounds.height()/2), mTextPaint);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setPathEffect(limitEff);
        canvas.drawLine(mBottomViewLength, s_max_y, mRinRight, s_max_y, mTextPaint);
        mTextPaint.setPathEffect(null);
    }


    private void drawCubicPath(Canvas canvas) {

        // The matrix maps x to x times the drawing width times the scale, plus the padding minus
        // the offset, and y to y times the plot height. This keeps the curve aligned with
        // getPointX and getPointY.
        matrix.setValues(new float[]{getOnDrawWidth() * mHorizontalScale, 0, getPaddingLength() - mHorizontalOffset,
                0, getHeight() - mBottomViewLength, 0,
                0, 0, 1});
        path.transform(matrix, dsTPath);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2F);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawPath(dsTPath, mPaint);
    }

    private class Point {
        float px;
        float py;

        Point() {
        }

        Point(float px, float py) {
            this.px = px;
            this.py = py;
        }
    }


    private void drawBottomTimeText(Canvas canvas) {
        Rect mRF = new Rect();
        mTextPaint.setColor(0XFFFFFFFF);
        mTextPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0F);
        for (int i = 0; i <= 24; i++) {
            // Only odd hours from 1 to 23 are labelled. Each label is centred on its hour through
            // getPointX, so it scrolls and zooms with the curve.
            if (i % 2 != 0) {
                String mTextNum = String.valueOf(i);
                mTextPaint.getTextBounds(mTextNum, 0, mTextNum.length(), mRF);
                int mTextWidth = mRF.width();
                float value = (float) (i) / 24;
                float mOffset = getPointX(value) - (mTextWidth>>1);
                canvas.drawText(String.valueOf(i), mOffset, getHeight() - mRF.height(), mTextPaint);
            }
        }

    }


    private void drawBottomRect(Canvas canvas) {
        Rect r = new Rect();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.getTextBounds("1", 0, 1, r);
        // The strip is three times the height of the "1" glyph and is filled in orange across the
        // full width.
        mBottomViewLength = 3 * r.height();
        r.left = 0;
        r.top = (int)(getHeight() - mBottomViewLength);
        r.right = getWidth();
        r.bottom = getHeight();
        int idrk = getResources().getColor(R.color.dark_orange);
        mTextPaint.setColor(idrk);
        canvas.drawRect(r, mTextPaint);

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling is running, the scroller's X becomes the offset and another frame is
        // requested, until the fling ends.
        if (mOverScroller.computeScrollOffset()) {
            mHorizontalOffset = mOverScroller.getCurrX();
            postInvalidate();
        }
    }

    //绘制的宽度（可滑动的宽度）
    private float getOnDrawWidth() {
        return getWidth() - getPaddingLength() * 2f;
    }

    //整体左右预留出去的padding
    private float getPaddingLength() {
        // 30 scaled pixels plus 0.5. For example, a scaledDensity of 3 gives 90.5 pixels on each
        // side.
        return getContext().getResources().getDisplayMetrics().scaledDensity * 30 + 0.5f;
    }

    public void setSelectListener(onSelectListener onSelectListener) {
        // Only one listener is held; setting another replaces it.
        listener = onSelectListener;
    }
}
