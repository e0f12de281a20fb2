/*
 * Callback that receives an id, a row view and that row's list view holder.
 */
package cn.selnorex.pedometer.interfaces;

import android.view.View;

import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

public interface L28TaskListener {
    void currentPosition(int id, View v, ViewHolder holder);
}
