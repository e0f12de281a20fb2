/*
 * A HorizontalScrollView that lets the platform handle each touch, then snaps to one of two
 * resting points when the finger lifts or the gesture is cancelled. The far point is the first
 * child's width beyond the view, so that overflowing part is what gets revealed.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可左滑露出删除按钮的列表条目：松手时滑过一半就停在末端（露出删除），否则回到开头
 */
public class SlidingMenuItem extends HorizontalScrollView {
    public SlidingMenuItem(Context context) {
        this(context, null);
    }

    public SlidingMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Turns off the edge glow or bounce, so the row only ever rests at the two snap points.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void scrollToEnd() {
        smoothScrollTo(maxScroll(), 0);
    }

    public void scrollToStart() {
        smoothScrollTo(0, 0);
    }

    private int maxScroll() {
        // A 400px child in a 300px view gives 100. No child, or a child no wider than the view,
        // gives 0.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With a maximum of 100, a release at 51 snaps to the end and a release at 50 snaps
            // back.
            if (getScrollX() > maxScroll() / 2) {
                scrollToEnd();
            } else {
                scrollToStart();
            }
        }
        return handled;
    }
}
