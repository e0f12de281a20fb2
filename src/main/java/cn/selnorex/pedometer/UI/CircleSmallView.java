/*
 * Draws a circular progress gauge for one activity metric: a white disc, a light ring, a colored
 * arc whose sweep is the current value's share of a goal, and a centered icon. The four-argument
 * constructor picks the colors, icon, labels and goal for a view type, reading the goal from the
 * "setting" shared preferences and falling back to a fixed value when the stored one is zero or
 * less. Each setter stores its value and calls invalidate so that onDraw repaints with it. onDraw
 * also rereads the heart-rate limits from preferences on every pass.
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
public class CircleSmallView extends View {
    private static final String TAG = "CircleSmallView";
    private Context context;
    private int titlecolor;//title背景点颜色RGB
    private int bgcolor; //点背景色
    private int drawcolor; //点 圆的颜色
    private float curval;//当前值
    private float goalval;//目标值
    private int titleico; //title resId 图片
    private String titleDesc; //title 名称
    private String buttomDesc; //数值下描述
    /**
     * Any other value leaves the defaults in place with goalval at 0, so any positive curval then
     * draws a full ring.
     */
    private int viewType; //视图类型：3=步数 4=卡路里 5=距离 6=睡眠 7=活动时间 9=心率
    private int unit;//距離单位 1=Miles
    /**
     * Static, so every instance draws with one shared Paint. The four-argument constructor
     * replaces it for all of them, and the color, style and stroke width set in onDraw carry over
     * to the next view that draws.
     */
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring radius and icon size in dp, converted to pixels with dp2px at draw time.
     */
    private static final int circle_r = 55;
    private static final int ico_r = 35;

    public void setViewType(int viewType) {
        this.viewType = viewType;
        invalidate();

    }

    public void setCurval(float curval) {
        // Negative values are clamped to 0, which onDraw treats as the empty case.
        if (curval < 0)
            curval = 0;
        this.curval = curval;
        invalidate();
    }

    public void setGoalval(float goalval) {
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


    /**
     * All three framework constructors set the same placeholder defaults, and goalval stays 0
     * until the four-argument constructor supplies it.
     */
    public CircleSmallView(Context context) {
        super(context);
        this.context = context;
        titlecolor = 2009166;
        bgcolor = 10526875;
        drawcolor = 6207305;
        titleDesc = "goal:";
        buttomDesc = "STEP TAKEN";
        viewType = 0;
        unit = 0;
    }

    ;

    public CircleSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        titlecolor = 2009166;
        bgcolor = 10526875;
        drawcolor = 6207305;
        titleDesc = "goal:";
        buttomDesc = "STEP TAKEN";
        viewType = 0;
        unit = 0;

    }

    public CircleSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        titlecolor = 2009166;
        bgcolor = 10526875;
        drawcolor = 6207305;
        titleDesc = "goal:";
        buttomDesc = "STEP TAKEN";
        viewType = 0;
        unit = 0;
    }

    /**
     * @param context
     * @param curVal
     * @param goal
     * @param viewType 视图类型：3=步数 4=卡路里 5=距离 6=睡眠 7=活动时间 9=心率
     */
    public CircleSmallView(Context context, float curVal, float goal, int viewType) {
        // Delegates to the one-argument constructor for the defaults, then overrides them
        // according to the view type.
        this(context);
        Logger.d("dd", "Create DataView");
        this.context = context;
        curval = curVal;
        this.viewType = viewType;
        paint = new Paint();
        paint.setAntiAlias(true); //设置为抗据齿
        switch (viewType) {

            case 3: // 步数
                titlecolor = -14768050;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -10569911;
                titleico = R.drawable.step_ico;
                int stepgoal = (int) ConfigHelper.getSharePref(context, "setting", "total_target_steps_key", ConfigHelper.DATA_INT);
                // A stored goal of zero or less falls back to 7000. The calorie, distance,
                // active-minute and heart-rate cases below do the same with 350, 5, 60 and 200.
                goalval = stepgoal <= 0 ? 7000 : stepgoal;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;

            case 4: // 卡路里
                titlecolor = -1753845;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -1622261;
                titleico = R.drawable.calu_ico;
                titleDesc = context.getString(R.string.goal);
                int calgo = (int) ConfigHelper.getSharePref(context, "setting", "total_target_calories_key", ConfigHelper.DATA_INT);
                goalval = calgo <= 0 ? 350 : calgo;
                buttomDesc = context.getString(R.string.bar_title_calories);
                break;

            case 5: // 距离
                titlecolor = -14108494;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -13454669;
                titleico = R.drawable.distan_ico;
                int googv = (int) ConfigHelper.getSharePref(context, "setting", "total_target_distance_key", ConfigHelper.DATA_INT);
                goalval = googv <= 0 ? 5 : googv;
                titleDesc = context.getString(R.string.goal);
                Logger.i(TAG, "==>>goalval: " + goal);
                // When no unit is stored, "1" is written back to preferences so later reads find
                // it. A stored string that is not an integer makes parseInt throw
                // NumberFormatException.
                String unitstr = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING);
                //KM OR Miles
                if (unitstr == null || unitstr.equals("")) {
                    unitstr = "1";//默认是Miles
                    ConfigHelper.setSharePref(context, "setting", "UNIT_KEY", unitstr);
                }
                Logger.i(TAG, "==>>goalval: " + goal);
                unit = Integer.parseInt(unitstr);
                // The label uses the miles text only for "1"; any other stored value selects km.
                buttomDesc = unitstr.equals("1") ? context.getString(R.string.feetmiles) : context.getString(R.string.km);
                break;

            case 6: // 睡眠
                titlecolor = -6204258;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -6139233;
                titleico = R.drawable.bedm_ico;
                int gval = (int) ConfigHelper.getSharePref(context, "setting", "total_target_sleep_key", ConfigHelper.DATA_INT);
                // Multiplied before the fallback check, so a stored 8 gives 480. The fallback of 8
                // hours (480) applies only when the stored value is 0 or less.
                gval *= 60;
                gval = gval <= 0 ? 8 * 60 : gval;
                Logger.i(TAG, "VIEW_SLEEP_gol=" + gval);
                goalval = gval;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_sleep);
                break;

            case 7: // 活动时间
                titlecolor = -1404672;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -1338624;
                titleico = R.drawable.clock_ico;
                int amin = (int) ConfigHelper.getSharePref(context, "setting", "total_target_active_minutes_key", ConfigHelper.DATA_INT);
                goalval = amin > 0 ? amin : 60;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.minutes);
                break;

            case 9: // 心率
                titlecolor = -14768050;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -4454875;
                titleico = R.drawable.heart_ico;

                int heart_rate_high = (int) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
                // The goal here is the stored upper heart-rate limit, or 200 when it is unset.
                // onDraw uses it only for the full-ring test, while the arc share comes from its
                // own reread of that limit.
                goalval = heart_rate_high;
                if (heart_rate_high <= 0) goalval = 200;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reread on each draw. If either limit is zero or less, the high limit used for heart-rate
        // arcs becomes 180, so 90 bpm then sweeps 90/180*360 = 180 degrees.
        int heart_rate_low = (int) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        int heart_rate_high = (int) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);

        if (heart_rate_low <= 0 || heart_rate_high <= 0) {
            heart_rate_high = 180;
        }

        int rl = dp2px(circle_r);
        Logger.i(TAG, "==>>curval, goalval : " + curval + ", " + goalval);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, rl, paint);

        //画最外背景灰色点
        paint.setColor(bgcolor); //画外圆
        //画浅灰色圆补许空隙补足
        paint.setStyle(Paint.Style.STROKE);
        int llineWidth = (int) paint.getStrokeWidth();
        // The 6 dp stroke is centered on radius rl, so the gray ring spans rl minus 3 dp to rl
        // plus 3 dp.
        llineWidth = dp2px(6);
        paint.setStrokeWidth(llineWidth);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, rl, paint);//画浅灰工圆

        int left = canvas.getWidth() / 2 - rl;//圆弧离左边的距离
        int top = canvas.getHeight() / 2 - rl;//圆弧离顶部的距离
        int rigth = canvas.getWidth() / 2 + rl;//圆弧离右边
        int bottom = canvas.getHeight() / 2 + rl;//圆弧离底下距离
        // Bounding square of the ring; the arcs below use the same radius and are drawn over the
        // gray ring.
        RectF oval = new RectF(left, top, rigth, bottom);

        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval);
        // With no value, a full circle is drawn with a fresh Paint of default stroke width in
        // white, not drawcolor, so no progress shows.
        if (curval <= 0) {//0值画一个白色圆
            Paint mp = new Paint();
            mp.setColor(Color.WHITE);
            mp.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, 0, 360, false, mp);
        } else if (curval >= goalval && curval > 0) {
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            // Arcs start at -90 degrees, the top, and sweep clockwise by the value's share. For
            // example, 3500 steps of a 7000 goal gives 3500/7000*360 = 180 degrees, half the ring.
            if (viewType == 9) {//心率按心率上限计算比例
                canvas.drawArc(oval, -90, curval / (float) heart_rate_high * 360, false, paint);
            } else {
                canvas.drawArc(oval, -90, curval / goalval * 360, false, paint);
            }
        }

        //画图标
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        int ww = dp2px(ico_r) / 2;
        Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(canvas.getWidth() / 2 - ww, canvas.getHeight() / 2 - ww, canvas.getWidth() / 2 + ww, canvas.getHeight() / 2 + ww);
        canvas.drawBitmap(bitmap, rect1, rect2, paint);
    }

    /**
     * Converts dp to whole pixels, rounding by adding 0.5 before truncation: 55 dp at density 1.5
     * gives 82.5 + 0.5 = 83 px.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
