/*
 * Shows a list of vibration types as text rows, with a marker visible only on the selected one.
 * Clicking a row passes its position to the optional listener. The update method changes the
 * select flags on the caller's own bean objects and then rebinds the whole list.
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

class L38IVibrationAdapter(data: List<CommBeans.L38IVibrationBeans>) : RecyclerView.Adapter<L38IVibrationAdapter.MyViewHolder>() {
    /**
     * Throws ClassCastException if the constructor argument is not an ArrayList.
     */
    var datas = data as ArrayList<CommBeans.L38IVibrationBeans>
    var listener: OnClickListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       var type: TextView?=itemView.findViewById<TextView>(R.id.vibration_tv)
       var select: ImageView?=itemView.findViewById<ImageView>(R.id.vibration_iv)
       var item: RelativeLayout?=itemView.findViewById<RelativeLayout>(R.id.item)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l38i_vibration_item,parent,false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(position: Int){
        // Clearing every flag first keeps a single selection; update(0) on three rows leaves only
        // row 0 marked.
        for (i in datas.indices) {
            datas[i].select=false
        }
        // A position outside the list throws IndexOutOfBoundsException, and by then every flag has
        // already been cleared.
        datas[position].select=true
        this.notifyDataSetChanged()
    }
    @SuppressLint("ResourceType", "SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val beans=datas[position]
        holder.type?.text="${beans.type!!}"
        // Both type and select must be non-null, or the !! checks throw during binding.
        holder.select?.visibility = if (beans.select!!) View.VISIBLE else View.GONE

        // The listener is replaced on every bind, so a click reports the position from the latest
        // bind of this row.
        holder.item?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (listener != null) {
                    listener?.onClick(p0!!, position)
                }
            }
        })
    }

    interface OnClickListener {
        fun onClick(view: View, position: Int)
    }
}
