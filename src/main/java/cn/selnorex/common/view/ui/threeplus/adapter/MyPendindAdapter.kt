/*
 * A RecyclerView adapter for pending friend requests, where each FriendInfoModel row shows an
 * avatar and a name plus agree and disagree buttons. The buttons pass that row's bean to listener.
 * updata refills the constructor's list in place and redraws every row. Avatar paths without
 * "http" are prefixed with ServerVal.host, or with Urls.HOST when that is empty, by plain
 * concatenation.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.FriendInfoModel
import cn.threeplus.selnorex.pedometer.R

import com.facebook.drawee.view.SimpleDraweeView

class MyPendindAdapter(data: ArrayList<FriendInfoModel>) : RecyclerView.Adapter<MyPendindAdapter.ViewHolder>() {
    var listener: OnClickListener? = null
    /**
     * Same list instance the caller passed in, so updata changes the caller's list too.
     */
    var dataList: ArrayList<FriendInfoModel>? = data

    interface OnClickListener {
        fun agree(bean: FriendInfoModel)
        fun disagree(bean: FriendInfoModel)
    }

    /**
     * Clears and refills the existing list, then calls notifyDataSetChanged so every visible row
     * rebinds.
     */
    fun updata(newDatas: ArrayList<FriendInfoModel>) {
        this.dataList?.clear()
        dataList?.addAll(newDatas)
        this.notifyDataSetChanged()
    }

    /**
     * @return 返回数组列表的长度
     */
    override fun getItemCount() = dataList!!.size

    /**
     * 数据绑定
     * @param holder viewHolder
     * @param position 当前holder的下标，从0开始
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList?.get(position)
        if (!TextUtils.isEmpty(bean?.iconUrl)){
            // Matches "http" anywhere in the string, not only as a prefix.
            if (bean?.iconUrl?.contains("http")!!){
                holder.friend_icon?.setImageURI( bean.iconUrl)
            }else{
                var s1 = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
                // Plain concatenation adds no slash, so the host or the path must supply it.
                holder.friend_icon?.setImageURI( s1+bean.iconUrl)
            }
        }else{
            holder?.friend_icon?.setActualImageResource(R.drawable.draw_layout_account)
        }
        holder?.friend_username?.text = bean?.userName

        // Each bind replaces both click listeners, so a recycled holder always reports the bean it
        // currently shows.
        holder.friend_agree?.setOnClickListener {
            listener?.agree(bean!!)
        }
        holder.friend_disagree?.setOnClickListener {
            listener?.disagree(bean!!)
        }
    }

    /**
     * 创建ViewHolder
     * @param viewGroup
     * @param viewType
     * @return ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.my_pending_friends_item, viewGroup, false))

    /**
     * 自定义viewHolder，拿到View中的控件对象
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var friend_icon: SimpleDraweeView? = null
        var friend_username: TextView? = null
        var friend_agree: ImageView? = null
        var friend_disagree: ImageView? = null

        init {
            // Views are looked up once per holder and reused on every rebind.
            friend_icon = view.findViewById(R.id.friend_icon)
            friend_username = view?.findViewById(R.id.friend_username)
            friend_agree = view?.findViewById(R.id.friend_agree)
            friend_disagree = view?.findViewById(R.id.friend_disagree)
        }
    }
}
