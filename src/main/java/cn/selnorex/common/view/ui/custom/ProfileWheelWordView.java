/*
 * A ProfileWheelView subclass that adds no behavior of its own. Each constructor passes straight
 * to the matching parent constructor, so drawing, touch handling and selection are all inherited.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字（如国家名）滚轮：和 ProfileWheelView 相同，选中项文字颜色同样由 setSelectedItemTextColor 设置
 */
public class ProfileWheelWordView extends ProfileWheelView {
    public ProfileWheelWordView(Context context) {
        super(context);
    }

    public ProfileWheelWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileWheelWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
