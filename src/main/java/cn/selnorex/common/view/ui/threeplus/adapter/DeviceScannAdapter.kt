/*
 * Shows a list of scanned devices in a RecyclerView, with a name on each row and a tick that is
 * visible only for selected entries. The adapter keeps the caller's list by reference, so changes
 * made to that list appear after a notify call. updateDeviceState selects one entry and redraws
 * every row. A tap on a row goes to the registered listener, with the holder and the position the
 * row was bound at.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.threeplus.selnorex.pedometer.R

class DeviceScannAdapter(datas: ArrayList<CommBeans.ScannDevicesBeans>) : RecyclerView.Adapter<DeviceScannAdapter.ViewHolder>() {
    var list = ArrayList<CommBeans.ScannDevicesBeans>()

    var listener: OnItemClickListener? = null

    init {
        list = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.scann_device_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clears every entry's flag first, so the toggle below always leaves exactly that one entry
     * selected. A position outside 0 until size throws IndexOutOfBoundsException.
     */
    fun updateDeviceState(position: Int) {
        val count = list.size
        for (i in 0 until count) {
            val scanndel = list[i]
            scanndel.isSelect = false
        }
        val item = list[position]
        item.isSelect = !item.isSelect
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val scannDel: CommBeans.ScannDevicesBeans = list[position]
        var deviceName = scannDel.deivceName
        // A null name throws here. Otherwise every occurrence of BASIC is shown as LITE, so
        // X-BASIC-2 displays as X-LITE-2.
        if (deviceName == null) throw NullPointerException()
        if (deviceName.contains("BASIC")) {
            deviceName = deviceName.replace("BASIC", "LITE")
        }
        holder.device?.text = deviceName
        if (scannDel.isSelect) {
            holder.isSelect?.visibility = View.VISIBLE
        } else {
            holder.isSelect?.visibility = View.GONE
        }

        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // later still receives taps. The position passed on is the value from this bind.
        holder.item?.setOnClickListener {
            listener?.run {

                this?.ClickListener(holder, position);
            }

        }

    }

    fun setOnItemClickListener(lister: OnItemClickListener) {
        listener = lister
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var device: TextView? = null
        var isSelect: ImageView? = null

        var item: RelativeLayout? = null

        init {
            device = itemView.findViewById(R.id.device_name) as TextView
            isSelect = itemView.findViewById(R.id.is_select) as ImageView
            item = itemView.findViewById(R.id.item) as RelativeLayout
        }
    }

    interface OnItemClickListener {
        /**
         * 点击监听
         */
        fun ClickListener(holder: ViewHolder, position: Int)


    }
}
