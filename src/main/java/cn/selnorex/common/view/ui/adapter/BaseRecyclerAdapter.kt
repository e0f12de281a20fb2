/*
 * Base list adapter that holds the data list and can show one footer view after the last item. It
 * maps RecyclerView positions to data: positions below the list size are items, and position size
 * is the footer when one is set. Subclasses create item holders in onCreate and fill them in
 * onBind, which is never called for the footer.
 */
package cn.selnorex.common.view.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器基类：数据放在 mDatas（与调用方传入的是同一个列表），可带一个脚布局（setFooter）。
 * 子类在 onCreate 中建 ViewHolder，在 onBind 中按数据位置 realPosition 填条目
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent on each onCreateViewHolder, so it is null until the first holder is
     * created.
     */
    var context: Context? = null
        private set
    var mDatas: MutableList<T> = ArrayList()
    private var footerView: android.view.View? = null

    /** 换成这一组数据并刷新 */
    fun addDatas(datas: MutableList<T>) {
        // Keeps the caller's list rather than a copy, so later changes to that list appear after
        // the next notify.
        mDatas = datas
        notifyDataSetChanged()
    }

    fun setFooter(footerView: android.view.View) {
        this.footerView = footerView
        notifyDataSetChanged()
    }

    abstract fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: T)

    override fun getItemViewType(position: Int): Int {
        // With 3 items and a footer, positions 0–2 are items and position 3 is the footer.
        return if (footerView != null && position == mDatas.size) TYPE_FOOTER else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val footer = footerView
        // The same footer view is wrapped each time the footer type is created.
        if (viewType == TYPE_FOOTER && footer != null) {
            return BaseViewHolder(footer)
        }
        return onCreate(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer has no data, and reading mDatas at this position would be out of range.
            return
        }
        onBind(holder, position, mDatas[position])
    }

    override fun getItemCount(): Int {
        // The footer adds exactly one extra row, and only when it is set.
        return mDatas.size + if (footerView != null) 1 else 0
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }
}
