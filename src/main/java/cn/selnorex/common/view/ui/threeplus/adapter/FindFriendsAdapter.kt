/*
 * Shows friend search results, with an avatar, name and account id on each row. Each row also has
 * an action label whose text, colour and clickability follow the entry's isFriend status. The
 * caller's list is kept at construction, and update replaces its contents in place. setStrings
 * swaps the three labels used at bind time. A tap on an enabled action goes to the registered
 * listener with the view, the entry and its position.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.JoinModel
import cn.threeplus.selnorex.pedometer.R

import com.bumptech.glide.request.RequestOptions
import com.facebook.drawee.view.SimpleDraweeView

class FindFriendsAdapter(data: ArrayList<JoinModel>) : RecyclerView.Adapter<FindFriendsAdapter.ViewHolder>() {
    var dataList: ArrayList<JoinModel>? = null
    private var requestOptions: RequestOptions
    var mDDIDList: ArrayList<CharSequence>? = null
    var listener: OnClickListener? = null
    var addFriend: String = "ADD Friend"
    var addEd: String = "Added"
    var pending: String = "Pending"


    init {
        dataList = data
        requestOptions = RequestOptions()
                .placeholder(R.drawable.draw_layout_account)
                .error(R.drawable.draw_layout_account)
                .fallback(ColorDrawable(Color.TRANSPARENT))

    }

    /**
     * Any null argument throws NullPointerException, possibly after earlier labels have already
     * been replaced. The new labels apply only to rows bound afterwards.
     */
    fun setStrings(addFriend: String?, added: String?, pending: String?) {
        this.addFriend = addFriend ?: throw NullPointerException()
        addEd = added ?: throw NullPointerException()
        this.pending = pending ?: throw NullPointerException()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.find_friend_item, parent, false);
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null dataList throws here rather than reporting zero rows.
        return dataList?.size ?: throw NullPointerException()
    }

    fun update(data: ArrayList<JoinModel>?) {
        // The copy is taken before clearing because the caller may pass the adapter's own list,
        // which clear would otherwise empty before addAll. Null or empty input leaves no rows.
        val items = data?.let { ArrayList(it) }
        dataList?.clear()
        if (items != null && items.size > 0) {
            dataList?.addAll(items)
        }
        notifyDataSetChanged()
    }


    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList?.get(position);
        val iconUrl: String? = bean?.iconUrl
        // The default avatar is set first so a recycled row does not keep the previous entry's
        // image when this entry has no icon address.
        holder.friend_icon?.setActualImageResource(R.drawable.draw_layout_account)
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl!!.contains("http")) {
                // already a full address
                holder.friend_icon?.setImageURI(iconUrl)
            } else {
                // A relative path is prefixed with ServerVal.host, or with Urls.HOST when that is
                // empty. For example, host H and path /a.png load H/a.png.
                var urlpw = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
                holder.friend_icon?.setImageURI(urlpw + iconUrl)
            }
        }
        holder.friend_name?.text = bean?.userName
        holder.friend_email?.text = bean?.accountId

        holder.friend_action?.text = addFriend
        if (mDDIDList == null) {
            mDDIDList = ArrayList<CharSequence>()
        }
        holder.friend_action?.setTextColor(Color.WHITE)
        // Statuses 0, 1 and 5 turn add off: 0 shows the pending label, while 1 and 5 show the
        // added label in green. Statuses -1 and 2, and any other value, keep the white add label
        // and stay clickable.
        var add = true
        if (bean?.isFriend == -1) {
            holder.friend_action?.text = addFriend
            holder.friend_action?.setTextColor(Color.WHITE)
        } else if (bean?.isFriend == 0) {
            add = false
            holder.friend_action?.text = pending
            holder.friend_action?.setTextColor(Color.WHITE)
        } else if (bean?.isFriend == 1) {
            add = false
            holder.friend_action?.setTextColor(Color.GREEN)
            holder.friend_action?.text = addEd
        } else if (bean?.isFriend == 2) {
            holder.friend_action?.text = addFriend
            holder.friend_action?.setTextColor(Color.WHITE)
        } else if (bean?.isFriend == 5) {
            add = false
            holder.friend_action?.setTextColor(Color.GREEN)
            holder.friend_action?.text = addEd
        }
        if (add) {
            holder.friend_action?.setOnClickListener {
                if (listener != null && bean != null) {
                    listener?.onClick(holder.friend_action ?: throw NullPointerException(), bean, position)
                }
            }
        } else {
            // The click handler is removed so a recycled row does not keep the handler set for an
            // earlier entry.
            holder.friend_action?.setOnClickListener(null)
        }

    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var friend_icon: SimpleDraweeView? = null
        var friend_name: TextView? = null
        var friend_email: TextView? = null
        var friend_action: TextView? = null

        init {
            friend_icon = view.findViewById(R.id.friend_icon)
            friend_name = view.findViewById(R.id.friend_name)
            friend_email = view.findViewById(R.id.friend_email)
            friend_action = view.findViewById(R.id.friend_action)
        }

    }


    interface OnClickListener {
        fun onClick(view: TextView, bean: JoinModel, position: Int)
    }


}
