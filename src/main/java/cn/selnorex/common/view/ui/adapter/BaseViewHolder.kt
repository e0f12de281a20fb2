package cn.selnorex.common.view.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目的 ViewHolder 基类（也用作列表的脚布局）
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
