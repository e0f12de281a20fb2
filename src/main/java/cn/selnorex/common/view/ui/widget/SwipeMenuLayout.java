/*
 * A list row whose first child is the content and whose remaining children form a menu laid out
 * beyond the right edge. The menu is revealed by scrolling this view's content to the left.
 * Touches move scrollX between 0 and the summed menu width, and on release a Scroller animates to
 * fully open or closed. The static viewCache holds the one open row, so pressing another row
 * closes it first.
 */
package cn.selnorex.common.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子 View 是内容（占满宽度），其余子 View 作为菜单排在内容右边。
 * 向左拖过菜单宽度的一半松手即展开，否则收起；同一时间只有一个展开的条目，记在 getViewCache()
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * The static field holds at most one open row across all instances; smoothTo, quickClose and
     * onDetachedFromWindow keep it current.
     */
    private static SwipeMenuLayout viewCache;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    private int menuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 当前展开的条目，没有时为 null */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /** 立即收起（不带动画） */
    public void quickClose() {
        if (viewCache == this) {
            viewCache = null;
        }
        // Stopping the Scroller first prevents a running animation from scrolling the row open
        // again after it snaps closed.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to the full width. Its measured height then becomes the
                // exact height of every menu child, so the content must be the first child.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
                height = child.getMeasuredHeight();
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                // menuWidth is the largest scrollX allowed. If no menu child is visible it stays
                // 0, and the row cannot open.
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed side by side starting at 0, so the menu starts exactly at the
            // content's right edge and stays hidden until scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // 按下别的条目时先收起已展开的
                if (viewCache != null && viewCache != this) {
                    viewCache.quickClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The touch belongs to the children until the horizontal movement passes the
                // system touch slop. After that, this view takes the gesture and stops the parent
                // list from intercepting it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // Setting lastX here makes the first scroll step count from the point where
                    // dragging was recognized, so the slop distance causes no jump.
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left by 20 px raises scrollX by 20. The result is clamped to 0
                // through menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The open-or-close decision uses integer half-width. With a menu of 200,
                // releasing at scrollX 120 opens it fully, while releasing at 90 closes it.
                smoothTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int targetX) {
        // viewCache is updated when the animation starts, not when it ends. Closing clears it only
        // if this row was the one recorded.
        viewCache = targetX > 0 ? this : (viewCache == this ? null : viewCache);
        scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The Scroller only computes positions. Each frame applies the current one and requests
        // another draw until the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row that is detached while open is closed, so the static field does not keep pointing
        // at a view that is no longer shown.
        if (viewCache == this) {
            quickClose();
        }
        super.onDetachedFromWindow();
    }
}
