/*
 * An AppCompatEditText that rewrites its own text after each change into groups of four characters
 * separated by single spaces. The watcher strips every space and rebuilds the grouped string. It
 * replaces the whole text only when the result differs, and uses the formatting flag to ignore the
 * change event fired by its own replace.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 银行卡号输入框：输入时每 4 位数字之间自动加一个空格（取值时去掉空格即为卡号）
 */
public class BandCardEditText extends AppCompatEditText {
    /**
     * True only while afterTextChanged is replacing the text. The replace fires afterTextChanged
     * again, and this flag makes that nested call return at once.
     */
    private boolean formatting;

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle gives the usual edit-text look when the layout sets no style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before each index that is a nonzero multiple of four. For
                    // example, 123456789 becomes 1234 5678 9, with no trailing space.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing only on a difference ends the cycle: the second pass finds the text
                // already grouped and leaves it alone.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
