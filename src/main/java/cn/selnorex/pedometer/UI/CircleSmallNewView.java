/*
 * Draws a small round gauge: a white disc, a grey ring 55dp in radius, a coloured arc for current
 * against goal over that ring, and an icon in the centre. setType configures heart-rate mode (type
 * 9) with its goal taken from the stored upper heart-rate limit; the setters change fields and
 * request a redraw. onDraw reads the heart-rate limits from the "setting" preferences on every
 * draw and uses them to scale the arc in type 9.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
public class CircleSmallNewView extends View {

    private static final String TAG = "CircleSmallView";

    private Context context;

    /**
     * Static, so every instance draws with the paint made by the most recently constructed view;
     * onDraw sets colour and style before each use.
     */
    private static Paint paint;

    /**
     * Sample values that are drawn until setType or setCurval replaces them.
     */
    private float goalval = 500;
    private float curval = 89;
    private int titlecolor = 2009166;
    private int bgcolor = 10526875;
    private int drawcolor = 6207305;
    private String titleDesc = "goal:";
    private String buttomDesc = "STEP TAKEN";
    private int viewType = 0;

    private int unit = 0;

    /**
     * Radii in dp: the ring's radius and the icon's side length.
     */
    private final static int circle_r = 55;
    private final static int ico_r = 35;

    private int titleico;


    /**
     * Both shorter constructors chain to the three-argument one, so init runs for every instance.
     */
    public CircleSmallNewView(Context context) {
        this(context, null);
    }

    public CircleSmallNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSmallNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);// 锯齿不显示
    }

    /**
     * Only type 9 changes colours, icon, goal and texts; other types just store cur and type, and
     * no redraw is requested here.
     */
    public void setType(Context context, float cur, float goal, int type) {
        curval = cur;
        viewType = type;
        if (viewType == 9) {
            titlecolor = -14768050;
            bgcolor = getResources().getColor(R.color.gray5);
            drawcolor = -4454875;
            titleico = R.drawable.heart_ico;
            goalval = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
            // A stored upper limit of zero or less gives a goal of 200.
            if (goalval <= 0) goalval = 200;
            titleDesc = context.getString(R.string.goal);
            buttomDesc = context.getString(R.string.bar_title_steps);
        }
    }

    public void setViewType(int type) {
        viewType = type;
        invalidate();
    }

    public void setCurval(float cur) {
        curval = cur < 0 ? 0 : cur;
        invalidate();
    }

    public void setDrawcolor(int color) {
        drawcolor = color;
        invalidate();
    }

    public void setTitleico(int id) {
        titleico = id;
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

    @Override
    protected void onDraw(Canvas canvas) {
        int heartrate_low = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        int heartrate_high = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        // When either limit is zero or less, only the upper one is replaced, by 180; the lower one
        // is not used further.
        if (heartrate_low <= 0 || heartrate_high <= 0) {
            heartrate_high = 180;
        }
        Logger.i(TAG, "==>>curval, goalval : " + curval + ", " + goalval);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);
        // 画最外层的大圆环
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);// 设置中空的样式
        float padding = paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));// 设置圆环的宽度
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);

        int centre_x = canvas.getWidth() / 2;
        int centre_y = canvas.getHeight() / 2;
        // 51 + 4 equals circle_r, so the arc lies exactly on the grey ring.
        int radius = dp2px(51 + 4);
        RectF oval = new RectF(centre_x - radius, centre_y - radius, centre_x + radius, centre_y + radius);

        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval);
        // With no progress, a new default Paint draws a thin white outline instead of a coloured
        // arc.
        if (curval <= 0) {
            // empty ring with a separate plain paint
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            // Full ring once current reaches goalval; for type 9 that goal comes from setType,
            // default 200.
            if (curval >= goalval && curval > 0) {
                canvas.drawArc(oval, 0, 360, false, paint);
            } else {
                if (viewType == 9) {
                    // Type 9 below its goal is scaled to the upper limit read in this draw, e.g.
                    // 90 with a 180 limit sweeps 180°.
                    canvas.drawArc(oval, -90, (curval / heartrate_high) * 360, false, paint);
                } else {
                    canvas.drawArc(oval, -90, (curval / goalval) * 360, false, paint);
                }
            }
        }
        // 画圆环的内容
        Bitmap icobmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        // Half the icon's side, so the icon is a square about 35dp wide centred in the ring.
        int icoCircleX = dp2px(ico_r) / 2;

        canvas.drawBitmap(icobmp, new Rect(0, 0, icobmp.getWidth(), icobmp.getHeight()), new Rect(centre_x - icoCircleX, centre_y - icoCircleX, centre_x + icoCircleX, centre_y + icoCircleX), paint);
    }


    /**
     * Same dp-to-pixel rounding as the larger card, e.g. 55dp at density 2 gives 110 pixels.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
