/*
 * Draws the 27 labels of WORDS in equal-height cells that fill the view's height. On any touch it
 * highlights the cell under the finger until the finger lifts or the gesture is cancelled.
 * selectedIndex is the only touch state and is used only for drawing; the shown code reports no
 * selection to other objects.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 列表旁的字母索引条（A 到 Z 和 #）：手指按住的字母用选中颜色显示
 */
public class WordView extends View {
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedTextColor = Color.BLACK;
    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;

    public WordView(Context context) {
        this(context, null);
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** @param colorResId 选中字母颜色的资源 id */
    public void setSelectedItemTextColor(int colorResId) {
        selectedTextColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cells always fill the full height: a 540px view gives 20px per letter.
        float cellHeight = getHeight() / (float) WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == selectedIndex ? selectedTextColor : Color.GRAY);
            // The baseline is shifted by half of ascent plus descent so that each letter is
            // vertically centered in its cell.
            canvas.drawText(WORDS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
        } else {
            // For example, at 540px height, y = 100 gives index 5, which is F. Clamping keeps a
            // finger dragged above or below the view on A or #.
            int index = (int) (event.getY() / getHeight() * WORDS.length);
            selectedIndex = Math.max(0, Math.min(WORDS.length - 1, index));
        }
        invalidate();
        // Consuming every event, including down, keeps move events coming to this view.
        return true;
    }
}
