/*
 * Lists icon-and-label entries in a RecyclerView and stretches each row so that all rows together
 * fill the screen height less a fixed margin. The constructor and update both keep the given list
 * by reference. Each row's height is fixed when its holder is created, using the entry count at
 * that moment. A row tap goes to the registered listener with its holder and position.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.thirdpartyloginshare.util.ScreenShot
import cn.threeplus.selnorex.pedometer.R

class DrawLayoutAdapter(datas: List<CommBeans.L38ITimeFormatBeans>) : RecyclerView.Adapter<DrawLayoutAdapter.ViewHolder>() {
    var datas: ArrayList<CommBeans.L38ITimeFormatBeans> = ArrayList()
    var listener: onItemClickListener? = null

    init {
        // The given list must be an ArrayList, because any other List implementation makes this
        // cast throw ClassCastException.
        this.datas = datas as ArrayList<CommBeans.L38ITimeFormatBeans>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.drawlayout_item, parent, false)
        val holder = ViewHolder(view)

        val params = holder.item?.layoutParams
        // Divides the space left after the 140dp margin by the entry count, using integer
        // division. For example, a 2000px screen, a 420px margin and 8 entries give 197px per row.
        // Any result under 40dp is raised to 40dp.
        var itemHeight = (AppUtil.getScreenWidthAndHeight(view.context)[1] - ScreenShot.dp2px(140f)) / datas.size

        if (itemHeight < ScreenShot.dp2px(40f)) {
            itemHeight = ScreenShot.dp2px(40f)
        }
        params?.height = itemHeight
        holder.item?.setLayoutParams(params)

        return holder

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun update(data: ArrayList<CommBeans.L38ITimeFormatBeans>){
        // Unless the same list is passed again, clearing empties the list previously handed in,
        // which the caller may still hold, before the new list is adopted by reference.
        if (datas !== data && datas.size > 0){
            datas.clear()
        }
        datas = data
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position];
        holder.resId?.run {
            // A null icon id or a null description throws NullPointerException. The empty-string
            // prefix turns the description into a String for the text view.
            val typeListener = data.resId ?: throw NullPointerException()
            this?.setImageResource(typeListener)
        }
        holder.description?.text = "" + (data.description ?: throw NullPointerException())
        holder.item?.setOnClickListener {
            listener?.run {

                this?.clickListener(holder, position);
            }

        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var resId: ImageView? = null
        var description: TextView? = null
        var item: LinearLayout? = null

        init {
            resId = itemView.findViewById(R.id.type) as ImageView
            description = itemView.findViewById(R.id.description) as TextView
            item = itemView.findViewById(R.id.item) as LinearLayout
        }
    }


    fun setOnItemClickListener(listener: DrawLayoutAdapter.onItemClickListener) {
        this.listener = listener
    }


    interface onItemClickListener {
        /**
         * 点击监听
         */
        fun clickListener(holder: ViewHolder, position: Int)


    }

}
