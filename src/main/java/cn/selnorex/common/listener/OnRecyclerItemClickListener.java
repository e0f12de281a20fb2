/*
 * Single-method callback reporting the clicked row view and its position.
 */
package cn.selnorex.common.listener;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
