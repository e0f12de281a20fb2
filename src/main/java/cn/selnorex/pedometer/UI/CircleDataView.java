/*
 * Draws one metric card: a coloured header bar reading "label: goal", a grey ring with a coloured
 * arc for current against goal, an icon inside the ring, the current value in bold near the ring's
 * centre, and a small caption under it. The type constructor picks colours, icon and texts per
 * view type, and the setters change fields and call invalidate so onDraw repaints from them. On
 * every draw, onDraw reads the heart-rate limits and the distance unit from the "setting"
 * preferences and casts the context to Activity to read the screen width. onDraw also needs the
 * paint that only the four-argument and AttributeSet constructors create.
 */
package cn.selnorex.pedometer.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Locale;

@Instrumented
public class CircleDataView extends View {


    private static final String TAG = "CircleDataView";

    private Context context;

    /**
     * View types that decide colours, icon and texts in the constructor, default goals in
     * setGoalval, and value formatting in onDraw.
     */
    public static final int STEP_VIEW = 0;
    public static final int CALORIES_VIEW = 1;
    public static final int DISTANS_VIEW = 2;
    public static final int ACTIVITY_VIEW = 3;
    public static final int SLEEP_VIEW = 4;
    public static final int HEARTRATE_VIEW = 5;

    /**
     * Current value and goal, in the unit of the view type; sleep values are minutes, shown as
     * hours and minutes.
     */
    private float curval;
    private float goalval;
    private int titlecolor = 2009166;
    private int bgcolor = 10526875;
    private int desccolor = -6250341;
    private int drawcolor = 6207305;
    private String titleDesc = "goal:";
    private String buttomDesc = "STEPS TAKEN";
    private int viewType = STEP_VIEW;

    private Paint paint;
    private int titleico;

    private int unit = 0;



    public CircleDataView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Chooses header colour, ring colours, icon, header label and caption from type; a type
     * outside the constants keeps the field defaults.
     */
    public CircleDataView(Context context, float cur, float goal, int type) {
        super(context);
        Logger.d("dd", "Create DataView");
        this.context = context;
        goalval = goal;
        curval = cur;
        viewType = type;

        paint = new Paint();
        paint.setAntiAlias(true);// 锯齿不显示

        switch (type) {
            case STEP_VIEW:
                titlecolor = -14768050;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -10569911;

                titleico = R.drawable.step_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;
            case CALORIES_VIEW:
                titlecolor = -1753845;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -1622261;

                titleico = R.drawable.calu_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_calories);

                break;
            case DISTANS_VIEW:
                titlecolor = -14108494;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -13454669;


                titleico = R.drawable.distan_ico;
                titleDesc = context.getString(R.string.goal);

                // A missing unit preference counts as "1", which picks the feet/miles caption; any
                // other value picks km.
                String unit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING);
                unit = (null == unit ? "1" : unit);
                Logger.i(TAG, "--->CircleDataView(): viewType = DISTANS_VIEW： unit = " + unit);
                boolean flag = unit.equals("1");
                buttomDesc = context.getString(flag ? R.string.feetmiles : R.string.km).toUpperCase();

                break;
            case ACTIVITY_VIEW:
                titlecolor = -1404672;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -1338624;

                titleico = R.drawable.clock_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.minutes);
                break;
            case SLEEP_VIEW:
                titlecolor = -6204258;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -6139233;

                titleico = R.drawable.bedm_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_sleep);
                break;
            case HEARTRATE_VIEW:
                titlecolor = getResources().getColor(R.color.red3);
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = -4454875;

                titleico = R.drawable.heart_ico;
                titleDesc = context.getString(R.string.range);
                buttomDesc = "BPM";
                break;
            default:
                break;
        }
    }

    public CircleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        titleico = R.drawable.step_ico;
    }

    /**
     * Changes only the type used for goal defaults and formatting; colours, icon and texts set by
     * the constructor stay, and no redraw is requested.
     */
    public void setViewType(int type) {
        viewType = type;
    }

    /**
     * A goal of zero or less is replaced by the type's default, e.g. setGoalval(0) on a step view
     * stores 7000; heart rate and unknown types keep the non-positive goal.
     */
    public void setGoalval(float goal) {
        if (goal <= 0) {
            switch (viewType) {
                case STEP_VIEW:
                    goal = 7000;
                    break;
                case CALORIES_VIEW:
                    goal = 350;
                    break;
                case DISTANS_VIEW:
                    goal = 5;
                    break;
                case ACTIVITY_VIEW:
                case SLEEP_VIEW:
                    goal = 60;
                    break;
            }
        }
        goalval = goal;
        invalidate();
    }

    public void setCurval(float cur) {
        // Negative values are stored as 0 so the arc never sweeps backwards.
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

        //画上面头部
        int heartrate_low = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", ConfigHelper.DATA_INT);
        int heartrate_high = (Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", ConfigHelper.DATA_INT);
        // If either stored limit is zero or less, both fall back to 50–180.
        if (heartrate_low <= 0 || heartrate_high <= 0) {
            heartrate_low = 50;
            heartrate_high = 180;
        }
        // Header bar is inset 5dp on each side and ends at 30dp; the same 30dp is the header
        // height that the ring layout below subtracts.
        Rect r1 = new Rect(dp2px(5), dp2px(2), canvas.getWidth() - dp2px(5), dp2px(30));
        paint.setColor(titlecolor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r1, paint);

        Logger.d(TAG, "draw rect:" + "," + "l:" + r1.left + "t," + ":" + r1.top + ",w:" + r1.width() + ",h:" + r1.height());

        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dp2px(14));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);// 文字居中
        String sgoal = "";
        // Distance goal gets one decimal, sleep goal minutes split into hours and minutes (450
        // gives "7h 30m"), heart rate shows the configured range instead of the goal, and other
        // types show the goal truncated to an integer.
        if (viewType == DISTANS_VIEW) {

            sgoal = String.format(Locale.ENGLISH, "%.1f", goalval);

        } else if (viewType == SLEEP_VIEW) {
            int hour = (int) goalval / 60;
            sgoal = String.format(Locale.ENGLISH, "%d", hour) + "h ";
            int mins = (int) goalval % 60;
            sgoal = sgoal + String.format(Locale.ENGLISH, "%d", mins) + "m";


        } else if (viewType == HEARTRATE_VIEW) {
            sgoal = String.format(Locale.ENGLISH, "%d", heartrate_low) + "-" + String.format(Locale.ENGLISH, "%d", heartrate_high);
        } else {
            sgoal = String.format(Locale.ENGLISH, "%d", (int) goalval);
        }
        //先写头部的文字
        canvas.drawText(titleDesc + ": " + sgoal, (canvas.getWidth() - dp2px(5)) / 2, dp2px(18), paint);

        // 画最外层的大圆环
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);// 设置中空的样式
        // Keeps the default stroke width so it can be restored before the value text is drawn.
        float padding = paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));// 设置圆环的宽度


        int centre_x = canvas.getWidth() / 2;
        // The ring is centred in the area below the header; the radius leaves 5dp to the edge,
        // more than half the 6dp stroke, e.g. a 230dp tall view gives centre 130dp and radius
        // 95dp.
        int centre_y = (canvas.getHeight() - dp2px(30)) / 2 + dp2px(30);
        int radius = (canvas.getHeight() - dp2px(30)) / 2 - dp2px(5);
        canvas.drawCircle(centre_x, centre_y, radius, paint); // 画出圆环 paint_outer
        RectF oval = new RectF(centre_x - radius, centre_y - radius, centre_x + radius, centre_y + radius);

        paint.setColor(drawcolor);

        // At or over the goal the ring is full, except for heart rate with a non-positive goal.
        // Otherwise the arc starts at 12 o'clock and sweeps cur/goal of 360, e.g. 3500/7000 gives 180°.
        if (curval >= goalval && !(viewType == HEARTRATE_VIEW && goalval <= 0)) {
            // Start 0 with sweep 360 draws the whole ring in the draw colour.
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            if (viewType == HEARTRATE_VIEW) {
                // The heart-rate arc is scaled to the upper limit, not to goalval, e.g. 90 bpm
                // with a 180 limit sweeps 180°.
                canvas.drawArc(oval, -90, (curval / heartrate_high) * 360, false, paint);
            } else {
                canvas.drawArc(oval, -90, (curval / goalval) * 360, false, paint);
            }
        }

        // 画圆环的内容下面
        Bitmap icobmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);

        // The icon square is 55% of the ring radius, centred horizontally, with its top a third of
        // its side below the header.
        int icoCircleX = (int) (radius * 0.55d);
        int icox = (canvas.getWidth() - icoCircleX) / 2;
        int icoy = dp2px(30) + icoCircleX / 3;
        canvas.drawBitmap(icobmp, new Rect(0, 0, icobmp.getWidth(), icobmp.getHeight()), new Rect(icox, icoy, icox + icoCircleX, icoy + icoCircleX), paint);


        icox = canvas.getWidth() / 2;
        // Value baseline is 2dp below the ring's centre.
        icoy = (canvas.getHeight() - dp2px(30)) / 2 + dp2px(32);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(padding);
        paint.setTextSize(dp2px(24));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);// 文字居中
        if (viewType == SLEEP_VIEW) {
            // Sleep minutes are rounded before splitting, e.g. 89.6 becomes 90 and shows "1h 30m".
            int total = Math.round(curval);
            int hour = total / 60;
            String timeText = String.format(Locale.ENGLISH, "%d", hour) + "h ";
            timeText = timeText + String.format(Locale.ENGLISH, "%d", total % 60) + "m";
            Logger.i(TAG, "===>>((int) curval) / 60) = "+((int) curval) / 60);

                canvas.drawText(timeText, icox, icoy, paint);

        } else if (viewType == DISTANS_VIEW) {
            String unit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING);
            Logger.e(TAG, "**aa==>>unit: " + unit + "/curval=" + curval);
            if (unit != null) {
                unit.equals("");
            }
            // Distances under 0.01 show "0"; larger ones pass the float's string form through
            // NumberUtils.getFormatData.
            if (curval < 0.01) {
                canvas.drawText("0", icox, icoy, paint);
            } else {
                String.format("%.2f", curval);
                //增加分割符号
                String dis = NumberUtils.getFormatData(String.valueOf(curval));
                Logger.e(TAG, "km++dis=" + dis);
                canvas.drawText(dis.substring(0, dis.length()), icox, icoy, paint);
            }

        } else {
            // Steps, calories, activity and heart rate show the value truncated to an integer.
            canvas.drawText(String.format("%d", (int) curval), icox, icoy, paint);
        }


        int buttxt_x = canvas.getWidth() / 2;
        // Caption baseline is 25dp below the value's baseline.
        int buttxt_y = icoy + dp2px(25);
        paint.setColor(desccolor);

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        float px;
        // Caption size is 10dp on screens at most 480 pixels wide and 12.5dp otherwise; reading
        // the display needs the context to be an Activity.
        if (metrics.widthPixels <= 480) {
            px = 10;
        } else {
            px = 12.5f;
        }

        paint.setTextSize(dp2px(px));
        paint.setTextAlign(Paint.Align.CENTER);// 文字居中
        canvas.drawText(buttomDesc, buttxt_x, buttxt_y, paint);
        super.onDraw(canvas);
    }

    /**
     * Converts dp to pixels rounded to nearest, e.g. 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
