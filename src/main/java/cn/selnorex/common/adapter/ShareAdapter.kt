/*
 * Fills list rows with an image and a text, both taken from resource IDs in each ShareInfo item. A
 * ViewHolder stored in the row's tag caches the two child views, so findViewById runs only once
 * for each row view, not on every bind.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.model.ShareInfo
import cn.threeplus.selnorex.pedometer.R

class ShareAdapter(context: Context, objects: List<ShareInfo>) :
    ArrayAdapter<ShareInfo>(context, R.layout.adapter_share, objects) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row: View? = convertView
        var holder: ViewHolder? = null
        if (row == null) {
            row = mInflater.inflate(R.layout.adapter_share, parent, false)
        }
        // The cast assumes the tag was set by this adapter and throws ClassCastException if the
        // tag holds any other type.
        val tag: Any? = row!!.tag
        if (tag != null) {
            holder = tag as ViewHolder
        }
        if (holder == null) {
            holder = ViewHolder()
            holder.imgShare = row.findViewById(R.id.img_share)
            holder.textDesc = row.findViewById(R.id.text_des)
            row.tag = holder
        }
        val item: ShareInfo? = getItem(position)
        if (item != null)  {
            if (holder.imgShare != null) {
                holder.imgShare!!.setImageResource(item.imgId)
            }
            if (holder.textDesc != null) {
                // desId is passed as a string resource ID, so the text comes from resources rather
                // than from the item itself.
                holder.textDesc!!.setText(item.desId)
            }
        }
        return row
    }

    inner class ViewHolder {
        var imgShare: ImageView? = null
        var textDesc: TextView? = null
    }
}
