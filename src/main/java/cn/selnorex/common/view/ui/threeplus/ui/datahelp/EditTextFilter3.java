/*
 * Passes only SYMBOL_2600 to the shared constructor, so any other characters get through this
 * filter.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import android.content.Context;

/**
 * 输入框过滤器：拦下 U+2600-27FF 的符号，提示"不能含表情"
 */
public class EditTextFilter3 extends EditTextFilter {
    public EditTextFilter3(Context context) {
        super(context, SYMBOL_2600);
    }
}
