/*
 * LinearLayout that logs every size change, layout pass and measure pass at error level. Otherwise
 * it behaves exactly like its superclass.
 */
package com.example.administrator.kib_3plus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class EditTextContaintLayout extends LinearLayout {

    /**
     * Because the counter is static, it is shared by every instance and grows on each logged
     * callback, so the tags form one sequence that shows the call order across all three
     * callbacks.
     */
    private static int count = 0;
    public EditTextContaintLayout(Context context) {
        this(context,null);
    }

    public EditTextContaintLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EditTextContaintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The counter goes into the log tag, so each call gets a distinct tag such as
        // "onSizeChanged 3".
        Log.e("onSizeChanged " + count++,
                "=>onResize called! " + 
                "w=" + w + 
                ",h=" + h + 
                ",oldw=" + oldw +
                ",oldh=" + oldh);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.e("onLayout " + count++,
                "=>OnLayout called! " + 
                "l=" + l + 
                ", t=" + t + 
                ",r=" + r + 
                ",b=" + b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, so the logged specs are the ones passed in, not the
        // measured result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("onMeasure " + count++,
                "=>onMeasure called! " +
                "widthMeasureSpec=" + widthMeasureSpec +
                ", heightMeasureSpec=" + heightMeasureSpec);

    }
}
