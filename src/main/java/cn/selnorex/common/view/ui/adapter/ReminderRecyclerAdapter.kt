/*
 * Lists reminders, with each row showing an icon, a time, an am/pm label and the repeat days. The
 * row switches between normal mode, with an on/off toggle, and edit mode, with a delete icon,
 * based on toggleType. The toggle, the delete icon and the row each report the holder's current
 * position to a different listener method.
 */
package cn.selnorex.common.view.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.ReminderItem
import cn.threeplus.selnorex.pedometer.R

/**
 * 提醒列表：每行为类型图标、时间、上下午、重复日期。toggleType 为 0/1 时显示开关（0 开），为 -1（编辑状态）时
 * 显示删除图标。点开关、删除图标、行本身分别调用 onToggleClick、onDeleteClick、onGoDetailClick
 */
class ReminderRecyclerAdapter : BaseRecyclerAdapter<ReminderItem>() {
    /**
     * All three click kinds are ignored while this is null.
     */
    private var listener: OnReminderEditClickListener? = null

    fun setOnReminderRecyclerClickListener(listener: OnReminderEditClickListener) {
        this.listener = listener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ReminderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_reminder_recycler, parent, false))
        // The toggle and delete views have their own click listeners, so taps on them do not also
        // fire the row's detail click.
        holder.toggle.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onToggleClick(v, holder.adapterPosition) }
        holder.delete.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onDeleteClick(v, holder.adapterPosition) }
        holder.itemView.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onGoDetailClick(v, holder.adapterPosition) }
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ReminderItem) {
        val holder = viewHolder as? ReminderViewHolder ?: return
        // The icon id is used as is, with no check for 0 or below as the other adapters do.
        holder.icon.setImageResource(data.reminderIconId)
        holder.time.text = data.timeDesc
        holder.am.text = data.amDesc
        holder.date.text = data.dateDesc
        // Any negative toggleType means edit mode: e.g. -1 hides the toggle and shows delete, 0
        // shows the toggle on, and 1 shows it off.
        val editing = data.toggleType < 0
        holder.toggle.visibility = if (editing) View.GONE else View.VISIBLE
        // Only 0 counts as on; any other non-negative value shows the toggle off. The checked
        // state is still set while hidden.
        holder.toggle.isChecked = data.toggleType == 0
        holder.delete.visibility = if (editing) View.VISIBLE else View.GONE
        // The delete icon comes from ViewUIConfig on every bind, so a change there shows on the
        // next bind.
        holder.delete.setImageResource(ViewUIConfig.settingDeleteRadioButtonIcon)
    }

    class ReminderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_reminder_icon)
        val time: TextView = itemView.findViewById(R.id.tv_reminder_time)
        val am: TextView = itemView.findViewById(R.id.tv_reminder_am)
        val date: TextView = itemView.findViewById(R.id.tv_reminder_date)
        val toggle: ToggleButton = itemView.findViewById(R.id.tb_reminder_toggle)
        val delete: ImageView = itemView.findViewById(R.id.iv_reminder_delete)
    }

    interface OnReminderEditClickListener {
        fun onToggleClick(v: View, position: Int)
        fun onDeleteClick(v: View, position: Int)
        fun onGoDetailClick(v: View, position: Int)
    }
}
