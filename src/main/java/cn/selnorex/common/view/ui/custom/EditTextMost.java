/*
 * An AppCompatEditText whose setMaxLen installs a LengthFilter, so edits that would exceed the
 * given length are cut to fit.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 限定最多输入字数的输入框：setMaxLen 之后超出的部分输入不进去
 */
public class EditTextMost extends AppCompatEditText {
    public EditTextMost(Context context) {
        super(context);
    }

    public EditTextMost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextMost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLen(int maxLen) {
        // setFilters replaces the whole filter array, so any filter set earlier, including a
        // maxLength from XML, is dropped in favor of this one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }
}
