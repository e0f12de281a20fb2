/*
 * Passes only EMOJI_1F000 to the shared constructor, so any other characters get through this
 * filter.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import android.content.Context;

/**
 * 输入框过滤器：拦下 U+1F000-1F3FF 的表情，提示"不能含表情"
 */
public class EditTextFilter1 extends EditTextFilter {
    public EditTextFilter1(Context context) {
        super(context, EMOJI_1F000);
    }
}
