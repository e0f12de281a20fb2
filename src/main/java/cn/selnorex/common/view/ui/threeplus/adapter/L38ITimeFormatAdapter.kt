/*
 * Shows a list of time-format choices, each row with an image, a description and a marker shown
 * only on the selected entry. Row clicks go to the optional listener with the row's position, and
 * update marks one entry as selected and redraws every row. The adapter works on the caller's bean
 * objects, so selection changes are visible through the caller's list as well.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.threeplus.selnorex.pedometer.R

class L38ITimeFormatAdapter(datas: List<CommBeans.L38ITimeFormatBeans>) :
    RecyclerView.Adapter<L38ITimeFormatAdapter.MyViewHolder>(), View.OnClickListener {
    /**
     * The cast throws ClassCastException unless the list passed in is really an ArrayList.
     */
    var datas= datas as ArrayList<CommBeans.L38ITimeFormatBeans>
    var listener: OnItemClickListener?=null
    interface OnItemClickListener {
        fun onClick(view: View, position: Int)
    }
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_img: ImageView?=view.findViewById<ImageView>(R.id.item_img)
        var item_description: TextView?=view.findViewById<TextView>(R.id.item_description)
        var item_select: ImageView?=view.findViewById<ImageView>(R.id.item_choose)
        var layout: RelativeLayout?=view.findViewById<RelativeLayout>(R.id.layout)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l38i_time_format_item, parent,
            false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return datas.size
    }
    @SuppressLint("ResourceType", "SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val beans=datas[position]
        // Each bean must have non-null resId, description and select, or binding throws
        // NullPointerException.
        holder.item_img?.setImageResource(beans.resId!!)

        holder.item_description?.text="${beans.description!!}"

        // A new click listener is set on every bind and keeps the position bound here.
        holder.layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (listener != null) {
                    listener?.onClick(p0!!, position)
                }
            }
        })

        val booleanValue=beans.select!!

        // GONE removes the marker from the row layout, so unselected rows leave no empty space.
        holder.item_select?.visibility = if (booleanValue) View.VISIBLE else View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(position: Int) {
        // All flags are cleared before one is set, so exactly one entry stays selected; with four
        // entries, update(2) leaves only index 2 true. An out-of-range position throws after the
        // loop has already cleared every flag.
        for (i in datas.indices) {
            datas[i].select = false
        }
        datas[position].select = true
        // The whole list is rebound because the previously selected row could be any row.
        this.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {

    }
}
