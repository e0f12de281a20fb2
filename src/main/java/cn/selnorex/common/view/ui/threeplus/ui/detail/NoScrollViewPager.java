/*
 * Turns off a ViewPager's own swipe handling by consuming no touches and intercepting none, so
 * pages change only when code calls setCurrentItem.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能用手指左右滑动换页的 ViewPager：只由 setCurrentItem 换页（页面里的图表要自己处理滑动）
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every gesture to the child views, such as the bar charts.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for the down event means the pager receives no further events of that
        // gesture.
        return false;
    }
}
