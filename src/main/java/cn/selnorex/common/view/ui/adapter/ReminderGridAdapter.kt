/*
 * A grid of reminder types, where each cell shows an icon and a name from a ReminderItem. It reads
 * the caller's list directly, so a null list shows no cells. A cell click reports the holder's
 * current position to the listener.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ReminderItem
import cn.threeplus.selnorex.pedometer.R

/**
 * 提醒类型网格：每格为类型图标和名称，点格子调用 onItemClick。读的是调用方传入的列表本身
 */
class ReminderGridAdapter(private val context: Context, private val reminderItems: List<ReminderItem>?) : RecyclerView.Adapter<ReminderGridAdapter.GridViewHolder>() {
    /**
     * Clicks are dropped while this is null.
     */
    private var listener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        // Inflates with the constructor's context rather than the parent's.
        val holder = GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reminder_grid, parent, false))
        // NO_POSITION means the cell is no longer bound to data, so the click is dropped.
        holder.itemView.setOnClickListener { v ->
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener?.onItemClick(v, holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // Returns early on a null list; getItemCount already reports 0 in that case, so this is
        // not expected to run.
        val item = reminderItems?.get(position) ?: return
        // Ids of 0 or less clear the view, so a recycled cell does not keep an earlier icon.
        if (item.reminderIconId > 0) holder.icon.setImageResource(item.reminderIconId) else holder.icon.setImageDrawable(null)
        // The name is cleared the same way when descId is 0 or less.
        if (item.descId > 0) holder.desc.setText(item.descId) else holder.desc.text = ""
    }

    /**
     * A null list counts as empty instead of throwing.
     */
    override fun getItemCount(): Int = reminderItems?.size ?: 0

    class GridViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_reminder_grid_icon)
        val desc: TextView = itemView.findViewById(R.id.tv_reminder_grid_desc)
    }
}
