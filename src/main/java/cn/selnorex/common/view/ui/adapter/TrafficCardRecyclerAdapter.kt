/*
 * Turns a list of CardBean into payment-card rows by reusing the item_payment_card layout and the
 * CardViewHolder of BankCardRecyclerAdapter. Each row's click is forwarded to the listener with
 * the holder's current adapter position.
 */
package cn.selnorex.common.view.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean
import cn.threeplus.selnorex.pedometer.R

/**
 * 交通卡列表：每个城市一格（卡面和卡名），已添加的卡再显示卡号。行的 tag 为它的位置，点行调用 onItemClick
 */
class TrafficCardRecyclerAdapter : BaseRecyclerAdapter<CardBean>() {
    /**
     * Stays null until setOnRecyclerViewItemClickListener is called, and row clicks do nothing
     * until then.
     */
    private var listener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerItemClickListener) {
        this.listener = listener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = BankCardRecyclerAdapter.CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_card, parent, false))
        // The position is read when the click happens, not when the row is created, because a
        // recycled holder can sit at a different position. A negative value, as during removal,
        // drops the click.
        holder.itemView.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onItemClick(v, holder.adapterPosition) }
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: CardBean) {
        // bind receives true unless isShowAdd is exactly true, so a null isShowAdd is handled the
        // same as false.
        viewHolder.itemView.tag = realPosition
        (viewHolder as? BankCardRecyclerAdapter.CardViewHolder)?.bind(data, data.isShowAdd != true)
    }
}
