/*
 * Passes only EMOJI_1F400 to the shared constructor, so any other characters get through this
 * filter.
 */
package cn.selnorex.common.view.ui.threeplus.ui.datahelp;

import android.content.Context;

/**
 * 输入框过滤器：拦下 U+1F400-1F7FF 的表情，提示"不能含表情"
 */
public class EditTextFilter2 extends EditTextFilter {
    public EditTextFilter2(Context context) {
        super(context, EMOJI_1F400);
    }
}
