/*
 * Lists payment cards, one row per CardBean, drawing the card face, its name and its number. The
 * row view is inflated from a shared item layout, and CardViewHolder fills it. Clicking a row
 * reports the holder's current adapter position to the registered listener.
 */
package cn.selnorex.common.view.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean
import cn.threeplus.selnorex.pedometer.R

/**
 * 银行卡列表：每行为卡面、卡名（cardNameId 或 cardName）和卡号，点行调用 onItemClick
 */
class BankCardRecyclerAdapter : BaseRecyclerAdapter<CardBean>() {
    /**
     * Clicks are ignored while no listener is set.
     */
    private var listener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerItemClickListener) {
        this.listener = listener
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_card, parent, false))
        // The position is read when the click happens rather than at bind time, so it stays right
        // after items move. A value below 0 (NO_POSITION, e.g. a row being removed) is ignored.
        holder.itemView.setOnClickListener { v -> if (holder.adapterPosition >= 0) listener?.onItemClick(v, holder.adapterPosition) }
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: CardBean) {
        (viewHolder as? CardViewHolder)?.bind(data, true)
    }

    /** 银行卡和交通卡共用的一行 */
    class CardViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val bg: ImageView = itemView.findViewById(R.id.iv_card_bg)
        private val name: TextView = itemView.findViewById(R.id.tv_card_name)
        private val code: TextView = itemView.findViewById(R.id.tv_card_code)

        fun bind(card: CardBean, showCode: Boolean) {
            // A face id of 0 or less clears the image, so a recycled row never keeps a previous
            // card's face.
            if (card.cardBgId > 0) bg.setImageResource(card.cardBgId) else bg.setImageDrawable(null)
            // A positive string resource id takes priority over the plain cardName text.
            if (card.cardNameId > 0) name.setText(card.cardNameId) else name.text = card.cardName
            // The number row is hidden with GONE when showCode is false; this adapter always
            // passes true.
            code.visibility = if (showCode) View.VISIBLE else View.GONE
            // The text is set even when hidden, so the view always holds the current card's
            // number.
            code.text = card.cardCode
        }
    }
}
