/*
 * A custom View that draws a ring gauge: a white disc, a gray track, a colored arc that grows with
 * the current value and an icon in the centre. The constructors chain into init, which stores the
 * context, a starting value of 80 and a goal of 200. The setters change a field and call
 * invalidate so that onDraw repaints. On every pass, onDraw reads the heart-rate limits from
 * shared preferences to scale the arc.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class HearRateView extends View {
    private static final String TAG = "HearRateView";
    private int titlecolor = 0x1ea84e, bgcolor = 0xa0a09b, drawcolor = 0x5eb749;
    private int titleico;
    private int unit = 0;
    private float curval;
    private String titleDesc = "goal:", buttomDesc = "STEP TAKEN";
    private int viewType = 0;
    private float goalval;
    /**
     * Ring radius and icon size are held in dp and turned into pixels by dp2px at draw time.
     */
    private static final int circle_r = 55; //单位 dp
    private static final int ico_r = 35; //单位 dp


    /**
     * Static, so every instance draws with this one Paint, and any instance that runs init
     * replaces it.
     */
    private static Paint paint;
    private Context context;

    public HearRateView(Context context) {
        this(context, null);
    }

    public HearRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HearRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init has to run before drawing, because it stores the context that onDraw and dp2px
        // read.
        init(context, 80, 0);
    }

    public void init(Context context, float curval, int viewType) {
        this.context = context;
        this.curval = curval;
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

    public void setViewType(int viewType) {
        this.viewType = viewType;
        invalidate();
    }

    public void setCurval(float curval) {
        // Negative values are clamped to 0, which takes the zero branch in onDraw.
        this.curval = curval < 0 ? 0 : curval;
        invalidate();
    }

    public void setDrawcolor(int drawcolor) {
        this.drawcolor = drawcolor;
        invalidate();
    }

    public void setTitleico(int titleico) {
        this.titleico = titleico;
        invalidate();
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
        invalidate();
    }

    public void setButtomDesc(String buttomDesc) {
        this.buttomDesc = buttomDesc;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // If either limit is zero or negative, maxHR falls back to 180; minHR is used only in this
        // check.
        int minHR = (int) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        int maxHR = (int)ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        if (minHR<=0||maxHR<=0){
            maxHR = 180;
        }
        Logger.i(TAG, "==>>curval, goalval : " + curval + ", " + goalval);
        int center_x = canvas.getWidth() / 2;
        int center_y = canvas.getHeight() / 2;

        //画内圈背景
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);

        paint.getStrokeWidth();

        //设置strokewidth值
        paint.setStrokeWidth(dp2px(6));
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);

        //绘制扇型
        int circle_left_x = center_x - dp2px(circle_r);
        int circle_left_y = center_y - dp2px(circle_r);
        int circle_right_x = center_x + dp2px(circle_r);
        int circle_right_y = center_y + dp2px(circle_r);
        // The arc's bounding box, which is the same circle as the gray track.
        RectF rect = new RectF(circle_left_x, circle_left_y, circle_right_x, circle_right_y);
        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval);
        // A value of zero draws a white ring with a default-width stroke, and reaching goalval
        // fills the whole ring. Otherwise the arc starts at the top (-90 degrees) and sweeps
        // clockwise in proportion to maxHR: curval 90 with maxHR 180 sweeps 180 degrees.
        if (curval <= 0) {
            Paint paint1 = new Paint();
            paint1.setColor(0xffffffff);
            paint1.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, 0, 360, false, paint1);
        } else if (curval >= goalval && curval > 0) {//360度
            canvas.drawArc(rect, 0, 360, false, paint);
        } else {
            float sweepAngle = curval / (float) maxHR *360;
            canvas.drawArc(rect, -90, sweepAngle, false, paint);
        }

        //画图标
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        int biconwidth = dp2px(ico_r) / 2;

        int left_x = center_x - biconwidth;
        int left_y = center_y - biconwidth;
        int right_x = center_x + biconwidth;
        int right_y = center_y + biconwidth;
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(left_x, left_y, right_x, right_y), paint);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: at density 2, 55 dp gives 110.5,
     * which becomes 110.
     */
    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
