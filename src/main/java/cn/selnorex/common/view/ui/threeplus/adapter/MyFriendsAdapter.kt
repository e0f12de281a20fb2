/*
 * A RecyclerView adapter that shows a ranked list of LeardTodayModel rows, each with a rank, name,
 * step count, relative update time and avatar. onBindViewHolder does all per-row work. It colours
 * the row green when its ddId matches mCurrentID, turns updateTime into an age string, and builds
 * the avatar URL through toUrl against ServerVal.host or Urls.HOST. It also sends taps on
 * friend_content to listener. update refills the shared datas list in place and redraws
 * everything, and the caller sets mCurrentID and listener, which default to 0 and null.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.threeplus.selnorex.pedometer.R

import com.facebook.drawee.view.SimpleDraweeView

import java.text.SimpleDateFormat

class MyFriendsAdapter(dataList: ArrayList<LeardTodayModel>) : RecyclerView.Adapter<MyFriendsAdapter.MyViewHolder>() {
    var listener: OnClickListener? = null
    /**
     * Id of the row to highlight, compared with each bean's ddId on every bind; call update or
     * notifyDataSetChanged after changing it so visible rows recolour.
     */
    var mCurrentID = 0L
    /**
     * Holds the very list passed to the constructor, so update's clear and addAll also change the
     * caller's list.
     */
    var datas: ArrayList<LeardTodayModel>? = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_friends_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = datas?.get(position)
        // A null bean gives a null ddId, which never equals the Long, so such a row is drawn
        // white.
        if (mCurrentID == bean?.ddId){
            holder.friend_index?.setTextColor(Color.GREEN)
            holder.friend_username?.setTextColor(Color.GREEN)
            holder.friend_steps?.setTextColor(Color.GREEN)
            holder.friend_steps_va?.setTextColor(Color.GREEN)
            holder.friend_update_time?.setTextColor(Color.GREEN)
        }else{
            holder.friend_index?.setTextColor(Color.WHITE)
            holder.friend_username?.setTextColor(Color.WHITE)
            holder.friend_steps?.setTextColor(Color.WHITE)
            holder.friend_steps_va?.setTextColor(Color.WHITE)
            holder.friend_update_time?.setTextColor(Color.WHITE)
        }
        if (!TextUtils.isEmpty(bean?.updateTime)){
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val lastDate = sdf.parse(bean?.updateTime)
            val l1 = lastDate.time / 1000
            // Elapsed seconds between now and the parsed time, which is read in the device's
            // default time zone; i below is whole minutes.
            val l2 = System.currentTimeMillis() / 1000 - l1
            val i = l2 / 60
            LogUtil.e("lastDate:", "lastDate=$i")
            var time = ""
            // Examples: 10 minutes shows "Just now", 30 shows "30 minutes", 75 shows "1 Hour 15
            // minute", and 1500 gives jj = 25, which blanks the text.
            if (i < 15) {
                time = "Just now"
            } else if (i < 60) {
                time = i.toString() + " " + "minutes"
            } else if (i >= 60) {
                val jj = i / 60
                val fen = i % 60
                time = jj.toString() + " " + "Hour" + " " + fen + " " + "minute"
                // Exactly 24 hours still shows, since only jj above 24 clears the text.
                if (jj > 24) {
                    time = ""
                }
            }
            holder.friend_update_time?.text = time
        }else{
            holder?.friend_update_time?.text =""
        }
        // Rank is the 1-based adapter position, so the list order decides the ranking.
        holder?.friend_index?.text = "${position+1}"
        //icon
        when {
            bean?.iconUrl?.isNotEmpty() == true -> {
                if (bean?.iconUrl?.startsWith("http")!!){
                    holder.friend_icon?.setImageURI(bean.iconUrl)
                }else{
                    // An empty runtime host falls back to the constant host before joining the
                    // relative icon path.
                    val s1 = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
                    val url = toUrl(s1, bean.iconUrl)
                    holder.friend_icon?.setImageURI(url)
                }
            }
            else -> holder.friend_icon?.setActualImageResource(R.drawable.draw_layout_account)
        }
        holder?.friend_username?.text = bean?.userName
        holder?.friend_steps?.text = bean?.sportsStep.toString()
        // The listener is read when the click happens, so one set after binding still receives the
        // bean captured here.
        holder.friend_content?.setOnClickListener {
            listener?.onClick(bean!!)
        }
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    fun update(beans: ArrayList<LeardTodayModel>) {
        this.datas?.clear()
        datas?.addAll(beans)
        this.notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var friend_index: TextView? = null
        var friend_username: TextView? = null
        var friend_steps: TextView? = null
        var friend_steps_va: TextView? = null
        var friend_update_time: TextView? = null
        var friend_icon: SimpleDraweeView? = null
        var friend_content: RelativeLayout? = null

        init {
            friend_index = itemView.findViewById(R.id.friend_index)
            friend_username =  itemView?.findViewById(R.id.friend_username)
            friend_steps =  itemView?.findViewById(R.id.friend_steps)
            friend_steps_va = itemView?.findViewById(R.id.friend_steps_va)
            friend_update_time =  itemView?.findViewById(R.id.friend_update_time)
            friend_icon = itemView?.findViewById(R.id.friend_icon)
            friend_content = itemView?.findViewById(R.id.friend_content)
        }
    }

    interface OnClickListener {
        fun onClick(bean: LeardTodayModel)
    }

    companion object {
        /**
         * Joins host and path with exactly one slash: "h/" and "/a" give "h/a", "h" and "a" give
         * "h/a", and "h/" and "a" give "h/a".
         */
        fun toUrl(host: String, path: String): String {
            return if (host.endsWith("/") && path.startsWith("/")) {
                host + path.substring(1)
            } else if (!host.endsWith("/") && !path.startsWith("/")) {
                "$host/$path"
            } else {
                host + path
            }
        }
    }
}
