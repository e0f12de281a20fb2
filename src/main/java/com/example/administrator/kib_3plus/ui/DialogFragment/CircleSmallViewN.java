/*
 * Draws a round progress gauge: a white disc, a grey ring, a coloured arc for the current value,
 * and a resource icon scaled into the centre. Every constructor runs init, which sets a value of
 * 80, a goal of 200, and the colours and strings. The setters store a value and call invalidate so
 * onDraw repaints. onDraw reads the heart-rate high limit from the "setting" preferences on every
 * pass to size the arc.
 */
package com.example.administrator.kib_3plus.ui.DialogFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CircleSmallViewN extends View {
    private static final String TAG = "CircleSmallViewN";
    private Context context;
    private int titlecolor = 0x1ea84e;
    private int bgcolor = 0xa0a09b;
    private int drawcolor = 0x5eb749;
    private String titleDesc = "goal:";
    private String buttomDesc = "STEP TAKEN";
    private int viewType = 0;
    private int unit = 0;
    /**
     * Static, so all instances share one Paint; each construction replaces it, and onDraw resets
     * its colour, style and stroke width on every pass.
     */
    private static Paint paint;
    private static final int circle_r = 55;//dp
    private static final int ico_r = 35;//dp
    private int titleico;
    /**
     * goalval is set to 200 in init and has no setter here; it only decides when the full ring is
     * drawn.
     */
    private float goalval, curval;

    public CircleSmallViewN(Context context) {
        this(context, null);
    }

    public CircleSmallViewN(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSmallViewN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, 80, 0);
    }

    /**
     * Overwrites the field defaults above, so the colours actually used come from here and from
     * resources.
     */
    private void init(Context context, float curvalue, int viewType) {
        this.context = context;
        this.curval = curvalue;
        this.viewType = viewType;

        paint = new Paint();
        paint.setAntiAlias(true);

        titlecolor = 0xff1ea84e;
        bgcolor = getResources().getColor(R.color.gray5);
        drawcolor = 0xffbc0625;

        titleico = R.drawable.heart_ico;
        goalval = 200;
        titleDesc = context.getString(R.string.goal);
        buttomDesc = context.getString(R.string.bar_title_steps);
    }

    public void setViewType(int type) {
        viewType = type;
        invalidate();
    }

    /**
     * Negative input is clamped to 0, which sends onDraw to the blank-ring branch.
     */
    public void setCurval(float curvalue) {
        if (curvalue < 0) curvalue = 0;
        curval = curvalue;
        invalidate();
    }

    public void setDrawcolor(int val) {
        drawcolor = val;
        invalidate();
    }

    public void setTitleico(int val) {
        titleico = val;
        invalidate();
    }

    public void setTitleDesc(String desc) {
        titleDesc = desc;
        invalidate();
    }

    public void setButtomDesc(String desc) {
        buttomDesc = desc;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int max, min;

        // Both limits are read on every draw, but only max feeds the arc scale below.
        min = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        max = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        // When both limits are positive, the stored high limit is used as is. Otherwise max
        // becomes 180.
        if (min <= 0 || max <= 0) {//防止设置A区，B区设置全是0的情况
            max = 180;
        }
        Logger.i(TAG, "==>>curval, goalval : " + curval + ", " + goalval);

        int xCenter = canvas.getWidth() / 2;
        int yCenter = canvas.getHeight() / 2;

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        // The filled white disc goes first so the ring, arc and icon draw over a solid background.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);

        //draw large little bg:
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);
        paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);
        //draw arc:
        RectF olRect = new RectF(xCenter - dp2px(circle_r), yCenter - dp2px(circle_r), xCenter + dp2px(circle_r), yCenter + dp2px(circle_r));

        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval);
        // At or below 0, a plain white default-width stroke is drawn. When the value reaches
        // goalval, the full ring is drawn in drawcolor. Anything between shows a partial arc.
        if (curval <= 0) {
            Logger.i(TAG, "==>>curval, goalval 2: curval <= 0");
            Paint paint1 = new Paint();
            paint1.setColor(0xffffffff);
            paint1.setStyle(Paint.Style.STROKE);
            canvas.drawArc(olRect, 0, 360, false, paint1);
        } else if (curval >= goalval && curval > 0) {
            Logger.i(TAG, "==>>curval, goalval 2: curval >= goalval && curval > 0");
            canvas.drawArc(olRect, 0, 360, false, paint);
        } else {
            Logger.i(TAG, "==>>curval, goalval 2: else");
            // Starts at the top (-90°) and sweeps clockwise by curval/max, not curval/goalval. For
            // example, curval 90 with max 180 gives 180°, a half ring.
            canvas.drawArc(olRect, -90, curval / max * 360, false, paint);
        }

        //draw little ico:
        Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        // The whole bitmap is scaled into a centred 40dp square, 20dp each side of the centre.
        int radius = dp2px(40) / 2;
        Rect bdrct = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect lptrct2 = new Rect(xCenter - radius, yCenter - radius, xCenter + radius, yCenter + radius);
        canvas.drawBitmap(bmp, bdrct, lptrct2, paint);
    }

    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 55dp at density
        // 1.5 gives 82.5 + 0.5 = 83px.
        return (int) (dp * scale + 0.5f);    //四舍五入取整
    }
}
