/*
 * An EditText that shows its cursor only while it has focus, and turns on focusability in touch
 * mode whenever it is touched.
 */
package cn.selnorex.common.view.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomFocusEditText extends EditText
{

    public CustomFocusEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CustomFocusEditText(Context context, AttributeSet attrs)
    {
        // Passes the platform editTextStyle attribute as the default style, so a view inflated
        // from XML keeps the usual edit-text appearance.
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomFocusEditText(Context context)
    {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setCursorVisible(focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Enabled before the superclass handles the event, so this same touch can give the field
        // focus.
        setFocusableInTouchMode(true);
        return super.onTouchEvent(event);
    }
}
