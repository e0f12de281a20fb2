/*
 * An InputFilter that rejects a whole insertion if any character in it matches its pattern, and
 * shows a short toast when it does. The public constructor joins all three character classes with
 * alternation; the subclasses pass a single class through the package-private constructor.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Pattern;

import cn.threeplus.selnorex.pedometer.R;

/**
 * 输入框过滤器：输入的内容含表情符号时整段不接收，并提示"不能含表情"。
 * 本类拦下三类表情（U+1F000-1F3FF、U+1F400-1F7FF、U+2600-27FF），EditTextFilter1/2/3 各拦其中一类
 */
public class EditTextFilter implements InputFilter {
    static final String EMOJI_1F000 = "[\uD83C\uDC00-\uD83C\uDFFF]";
    static final String EMOJI_1F400 = "[\uD83D\uDC00-\uD83D\uDFFF]";
    static final String SYMBOL_2600 = "[\u2600-\u27ff]";

    private final Context context;
    private final Pattern pattern;

    public EditTextFilter(Context context) {
        this(context, EMOJI_1F000 + "|" + EMOJI_1F400 + "|" + SYMBOL_2600);
    }

    EditTextFilter(Context context, String regex) {
        this.context = context;
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the text being inserted, source from start to end, is checked, not what the field
        // already holds. Returning an empty string drops the whole insertion, so pasting three
        // letters plus one matched symbol inserts nothing. Returning null keeps the input
        // unchanged.
        if (pattern.matcher(source.subSequence(start, end)).find()) {
            Toast.makeText(context, R.string.s_can_not_contain_emoji, Toast.LENGTH_SHORT).show();
            return "";
        }
        return null;
    }
}
