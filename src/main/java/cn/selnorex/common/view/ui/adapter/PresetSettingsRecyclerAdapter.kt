/*
 * Lists quick presets, with each row showing a name, three key icons and an optional delete text.
 * The layout is inflated into PresetViewHolder, and onBind fills it from PresetSettingsModel. Only
 * the delete text is clickable; it reports the holder's current position to the listener.
 */
package cn.selnorex.common.view.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.model.PresetSettingsModel
import cn.threeplus.selnorex.pedometer.R

/**
 * 快捷预设列表：每行为预设名和三个按键的图标；check 不小于 0 时显示"删除"，点它调用 onDelTextClick
 */
class PresetSettingsRecyclerAdapter : BaseRecyclerAdapter<PresetSettingsModel>() {
    /**
     * With no listener set, delete clicks are ignored.
     */
    private var listener: OnPresetItemClickListener? = null

    fun setOnItemClickListener(listener: OnPresetItemClickListener) {
        this.listener = listener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = PresetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preset_settings, parent, false))
        // No click listener is set on the row itself, so tapping elsewhere in the row does nothing
        // here.
        holder.delText.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onDelTextClick(v, holder.adapterPosition) }
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: PresetSettingsModel) {
        val holder = viewHolder as? PresetViewHolder ?: return
        holder.name.text = data.name
        // Always fills exactly three key views. If icons has 2 entries, the third key is cleared;
        // extra icons beyond three are ignored.
        for (i in holder.keys.indices) {
            val icon = data.icons.getOrNull(i)
            // Clearing missing keys keeps a recycled row from showing the previous preset's icon.
            if (icon != null) holder.keys[i].setImageResource(icon) else holder.keys[i].setImageDrawable(null)
        }
        // A check of -1 hides the delete text; 0 or above shows it.
        holder.delText.visibility = if (data.check < 0) View.GONE else View.VISIBLE
    }

    class PresetViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_preset_name)
        /**
         * The order of this array matches the icon indices 0, 1 and 2.
         */
        val keys: Array<ImageView> = arrayOf(itemView.findViewById(R.id.iv_preset_key0),
                itemView.findViewById(R.id.iv_preset_key1), itemView.findViewById(R.id.iv_preset_key2))
        val delText: TextView = itemView.findViewById(R.id.tv_preset_del_text)
    }

    interface OnPresetItemClickListener {
        fun onDelTextClick(v: View, position: Int)
    }
}
