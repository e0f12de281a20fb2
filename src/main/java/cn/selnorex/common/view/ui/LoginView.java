/*
 * Custom view drawing a social-login button. init runs once from every constructor: it sets the
 * background, picks an icon from the loginType attribute and reads the loginText label. onMeasure
 * takes the offered size, which onDraw uses to centre the label with the icon placed left of it.
 */
package cn.selnorex.common.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.threeplus.selnorex.pedometer.R;

public class LoginView extends View {
    private int mWidth;
    private int mHeight;
    private int mIconWidth;
    private int mIconHeigh;
    private Paint mPaint;
    /**
     * 100 selects the Google icon, 101 Facebook, 102 Twitter.
     */
    private int mType = 100;
    private Drawable mDrawable;
    private String mString = "";

    public LoginView(Context context) {
        this(context, null);

    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setBackgroundResource(R.drawable.login_new_thir);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // 得到默认主题背景drawable，避免后面没指定drawable导致报错
        mDrawable = ContextCompat.getDrawable(context, R.drawable.login_new_goole);

        // Values missing from attrs fall back to the defaults passed to each getter.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoginView);

        try {

            // 类型属性
            mType = array.getInt(R.styleable.LoginView_loginType, 100);

            // Any other type value keeps the Google drawable loaded before, so mDrawable is never
            // left unset.
            if (mType == 100) {

                mDrawable = ContextCompat.getDrawable(context, R.drawable.login_new_goole);

            } else if (mType == 101) {

                mDrawable = ContextCompat.getDrawable(context, R.drawable.login_new_facebook);

            } else if (mType == 102) {

                mDrawable = ContextCompat.getDrawable(context, R.drawable.login_new_twitter);
            }

            // 得到icon的宽高
            mIconWidth = mDrawable.getIntrinsicWidth();
            mIconHeigh = mDrawable.getIntrinsicHeight();

            // 字符串
            String label = array.getString(R.styleable.LoginView_loginText);
            // A missing label keeps the empty string, so drawText is never given null.
            if (label != null) {
                mString = label;
            }

        } catch (Exception e) {
            // Errors are only printed; the view still builds with whatever was set before the
            // failure.
            e.printStackTrace();
        } finally {

            // Recycling in finally releases the array even when reading fails.
            array.recycle();

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        // Both branches take the offered size, so wrap_content also fills all available space.
        if (wmode == MeasureSpec.EXACTLY) {
            mWidth = wSize;
        } else {
            mWidth = wSize;
        }

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.EXACTLY) {
            mHeight = hSize;
        } else {
            mHeight = hSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        mPaint.setTextSize(dip2px(13));
        // Bounds come from a fixed string resource, not mString, so the label's position does not
        // change with its length.
        String text = getResources().getString(R.string.new_login_facebook);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width();
        int height = rect.height();

        // Integer division: width 600 and text width 200 give left 200; height 100 and text height
        // 30 give baseline top 65.
        float left = mWidth / 2 - width / 2;
        float top = mHeight / 2 + height / 2;

        mPaint.setColor(Color.BLACK);

        // 绘制字符串
        canvas.drawText(mString, left, top, mPaint);

        Rect rect2= new Rect();
        // The icon is centred 15dp left of the text start: left 200, icon 48px, density 2 give
        // left 146 and right 194.
        rect2.left = (int) (left - mIconWidth / 2)-dip2px(15);
        // Subtracting half the text height puts the icon centre at mHeight/2: with top 65, icon 48
        // and text height 30, bounds run from 26 to 74.
        rect2.top = (int) (top - mIconHeigh / 2 - height / 2);
        rect2.right = (int) (left + mIconWidth / 2)-dip2px(15);
        rect2.bottom = (int) (top + mIconHeigh / 2 - height / 2);

        // 绘制图片
        mDrawable.setBounds(rect2);
        mDrawable.draw(canvas);

    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 13dp at density 1.5 gives 19.5 + 0.5, so 20.
        return (int) (dpValue * scale + 0.5f);
    }

}
