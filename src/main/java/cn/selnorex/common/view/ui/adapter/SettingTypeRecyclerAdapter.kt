/*
 * Lists setting items, with each row showing an optional icon, a description, an optional value, a
 * selection mark and an optional toggle. The layout is inflated into ItemViewHolder, and onBind
 * fills it from ShowItem. Row and toggle clicks go to separate listener methods with the holder's
 * current position. SearchPhoneRingRecyclerAdapter is an alias of this class, so ring lists use
 * the same rows.
 */
package cn.selnorex.common.view.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.threeplus.selnorex.pedometer.R

/**
 * 设置类列表：每行为图标、描述（descId 或 desc）、值，isCheck 为 0 时显示选中标记，
 * toggleType 不小于 0 时显示开关（isCheck 为 0 即打开）。点行调用 onItemClick，点开关调用 onToggleClick
 */
class SettingTypeRecyclerAdapter : BaseRecyclerAdapter<ShowItem>() {
    /**
     * Row and toggle clicks are dropped while this is null.
     */
    private var listener: OnMemberItemClickListener? = null

    fun setOnItemClickListener(listener: OnMemberItemClickListener) {
        this.listener = listener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_type, parent, false))
        // The toggle has its own listener, so taps on it do not also fire onItemClick.
        holder.itemView.setOnClickListener { v ->
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener?.onItemClick(v, holder.adapterPosition)
        }
        // Positions are read at click time, and NO_POSITION clicks are ignored.
        holder.toggle.setOnClickListener { v ->
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener?.onToggleClick(v, holder.adapterPosition)
        }
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ShowItem) {
        val holder = viewHolder as? ItemViewHolder ?: return
        // A missing icon (id 0 or less) collapses the view with GONE, so the description moves
        // left.
        if (data.iconId > 0) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(data.iconId)
        } else {
            holder.icon.visibility = View.GONE
        }
        // A positive descId wins over the plain desc text.
        if (data.descId > 0) holder.desc.setText(data.descId) else holder.desc.text = data.desc
        // TextUtils.isEmpty treats null and "" alike, so either one hides the value column.
        holder.value.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE
        holder.value.text = data.value
        // Only isCheck 0 selects the row; any other value hides the mark.
        if (data.isCheck == 0) {
            holder.check.visibility = View.VISIBLE
            holder.check.setImageResource(ViewUIConfig.settingSelectRadioButtonIcon)
        } else {
            holder.check.visibility = View.GONE
        }
        // The toggle and the mark both read isCheck. For example, toggleType 0 with isCheck 0
        // shows the mark and the toggle on, while toggleType -1 hides the toggle but still shows
        // the mark when isCheck is 0.
        holder.toggle.visibility = if (data.toggleType >= 0) View.VISIBLE else View.GONE
        // The checked state is set even while the toggle is hidden, so a recycled row never keeps
        // an old state.
        holder.toggle.isChecked = data.isCheck == 0
    }

    class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_setting_type_icon)
        val desc: TextView = itemView.findViewById(R.id.tv_setting_type_desc)
        val value: TextView = itemView.findViewById(R.id.tv_setting_type_value)
        val check: ImageView = itemView.findViewById(R.id.iv_setting_type_check)
        val toggle: ToggleButton = itemView.findViewById(R.id.tb_setting_type_toggle)
    }
}
