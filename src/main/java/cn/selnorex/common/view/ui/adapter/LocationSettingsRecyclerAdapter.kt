/*
 * A RecyclerView adapter that lists saved location entries, each row showing an address name and
 * detail with a slide-out delete action. onCreate inflates the row and wires its clicks to the
 * optional OnItemClickListener set through setOnItemClickListener. onBind then fills the row
 * through MemberViewHolder.update. The click lambdas read the listener and the holder's
 * adapterPosition only when a click happens, so a listener set after rows exist still receives
 * events.
 */
package cn.selnorex.common.view.ui.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.LocationSettingsModel
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.ui.custom.SlidingMenuItem
import cn.threeplus.selnorex.pedometer.R

class LocationSettingsRecyclerAdapter @JvmOverloads constructor(private val type: Int = PublicConstant.ADAPTER_UI_CUSTOM) : BaseRecyclerAdapter<LocationSettingsModel>()  {
    private var clickListener: OnItemClickListener? = null
    /**
     * Points to whichever holder was bound most recently, so it changes on every bind rather than
     * tracking one fixed row.
     */
    var holder: MemberViewHolder? = null
        private set
    private var mHandler = Handler()

    /**
     * Holders of any other type are left untouched.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: LocationSettingsModel) {
        if (viewHolder is MemberViewHolder) {
            this.holder = viewHolder
            holder?.update(realPosition, data)
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_shortcut_location_settings, parent, false)
        val holder = MemberViewHolder(view)
        // adapterPosition is read at click time, so it follows moves; RecyclerView reports
        // NO_POSITION (-1) for a row that is being removed.
        holder.tv_item_del_text.setOnClickListener { v ->
            if (clickListener != null) {
                clickListener!!.onDelTextClick(v, holder.adapterPosition)
            }
        }
        // The delete icon only slides the row open to reveal the delete text; it does not notify
        // the listener.
        holder.iv_item_del_icon.setOnClickListener {
            holder.hsv_show_center.scrollToEnd()
        }
        holder.ll_item.setOnClickListener { v ->
            if (clickListener != null) {
                clickListener!!.onItemClick(v, holder.adapterPosition)
            }
        }
        holder.edit_item_name.setOnClickListener { v ->
            if (clickListener != null) {
                clickListener!!.onEditClick(v, holder.adapterPosition)
            }
        }
        return holder
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    interface OnItemClickListener {
        fun onDelTextClick(v: View, position: Int)
        fun onItemClick(v: View, position: Int)
        fun onEditClick(v: View, position: Int)
    }

    inner class MemberViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tv_item_name: TextView  = itemView.findViewById(R.id.tv_item_name) as TextView
        private val tv_item_detail: TextView = itemView.findViewById(R.id.tv_item_detail) as TextView
        val ll_item: LinearLayout = itemView.findViewById(R.id.ll_item) as LinearLayout

        val hsv_show_center: SlidingMenuItem = itemView.findViewById(R.id.hsv_show_center) as SlidingMenuItem
        val iv_item_del_icon: ImageView = itemView.findViewById(R.id.iv_item_del_icon) as ImageView
        val tv_item_del_text: TextView = itemView.findViewById(R.id.tv_item_del_text) as TextView

        val edit_item_name: ImageView = itemView.findViewById(R.id.edit_item_name) as ImageView

        fun update(position: Int, item: LocationSettingsModel) {
            val layoutParams = ll_item.layoutParams
            // Row height comes from dimen_size_100 when isClick is true and from dimen_size_25
            // otherwise, then goes through UnitUtil.dp2px; a null context throws here.
            layoutParams.height = UnitUtil.dp2px(context!!, context?.resources?.getDimension(if (item.isClick) R.dimen.dimen_size_100 else R.dimen.dimen_size_25)!!)

            // A negative isCheck(), for example -1, hides both delete controls and scrolls the row
            // back to its start; zero or more shows them.
            if (item.isCheck() < 0) {
                iv_item_del_icon.visibility = View.GONE
                tv_item_del_text.visibility = View.GONE
                hsv_show_center.scrollToStart()
                ll_item.setBackgroundResource(R.mipmap.reminder_grid_parent_bg)
            } else {
                iv_item_del_icon.visibility = View.VISIBLE
                tv_item_del_text.visibility = View.VISIBLE

                val delLayoutParams = tv_item_del_text.layoutParams
                // This copies the height set above, so it must stay after that assignment to keep
                // the delete text as tall as the row.
                delLayoutParams.height = ll_item.layoutParams.height
                ll_item.setBackgroundResource(R.mipmap.reminder_grid_parent_end_bg)
            }
            // location must be non-null, or this throws.
            tv_item_name.text = item.location!!.addressName
            tv_item_detail.text = item.location!!.addressDetail
        }

        /**
         * Hiding sets the size to 0 by 0 as well as GONE, so the row takes no space in the list;
         * showing restores wrap-content height and full width.
         */
        fun setVisibility(isVisible: Boolean) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (isVisible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                params.height = 0
                params.width = 0
            }
            itemView.layoutParams = params
        }
    }

}
