/*
 * A vertical layout holding one wheel of strings that reports where the wheel comes to rest.
 * setData swaps in the strings and the starting position. When scrolling finishes, the wheel's
 * listener checks the current index against the items array. If the index is in range and a
 * listener is set, it passes this layout, the index and the text to OnEndSelectListener.
 */
package cn.selnorex.common.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 滚轮对话框中的一列：里面是一个文字滚轮，滚动停下时把这一列（tag 为 LEFT_TAG、CENTER_TAG 或 RIGHT_TAG）、
 * 停下的位置和文字交给 OnEndSelectListener
 */
public class WheelLinearLayout extends LinearLayout {
    public static final int LEFT_TAG = 0;
    public static final int CENTER_TAG = 1;
    public static final int RIGHT_TAG = 2;
    private static final int VISIBLE_ITEMS = 5;

    private final WheelView wheelView;
    /**
     * Starts empty, so the scroll callback's bounds check rejects every index until setData runs.
     */
    private String[] items = new String[0];
    private OnEndSelectListener onEndSelectListener;

    public WheelLinearLayout(Context context) {
        this(context, null);
    }

    public WheelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wheelView = new WheelView(context);
        wheelView.setVisibleItems(VISIBLE_ITEMS);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                // No callback is made when there is no listener, or when the wheel's index falls
                // outside items, e.g. index 0 before any data is set.
                if (onEndSelectListener != null && index >= 0 && index < items.length) {
                    onEndSelectListener.onEndSelect(WheelLinearLayout.this, index, items[index]);
                }
            }
        });
    }

    /** 换上新的文字列表并停在 position */
    public void setData(List<String> list, int position) {
        // The list is copied into a new array, so later changes to list do not reach the wheel or
        // the callback.
        items = list.toArray(new String[0]);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(getContext(), items));
        wheelView.setCurrentItem(position);
    }

    public void setOnEndSelectListener(OnEndSelectListener onEndSelectListener) {
        this.onEndSelectListener = onEndSelectListener;
    }

    public interface OnEndSelectListener {
        void onEndSelect(View v, int index, String text);
    }
}
