/*
 * Binds SMS record items to list rows that show the receiver name, the formatted update time and
 * the message text. A row gets an open/close toggle only when its text is wider than the list.
 * Tapping the toggle flips the item's isOpen flag and calls notifyDataSetChanged. The list then
 * redraws, and getView reads that flag to choose between one line and the full text.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.model.SMSRecordInfo
import cn.threeplus.selnorex.pedometer.R

import java.text.SimpleDateFormat
import java.util.Locale

class SMSRecordAdapter(
    context: Context,
    objects: List<SMSRecordInfo>
) : ArrayAdapter<SMSRecordInfo>(context, R.layout.adapter_sms_record, objects) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mIsEditMode: Boolean = false
    /**
     * One formatter is created per adapter and reused for every row instead of being built on each
     * getView call.
     */
    private val mFormate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)

    fun setEditMode(isEditMode: Boolean) {
        mIsEditMode = isEditMode
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is given, but its child views are still looked up on
        // every call because no holder is cached.
        val row: View =
            convertView ?: mInflater.inflate(R.layout.adapter_sms_record, parent, false)
        val textRevName = row.findViewById<TextView>(R.id.text_rev_name)
        val textTime = row.findViewById<TextView>(R.id.text_time)
        val textContent = row.findViewById<TextView>(R.id.text_sms_content)
        val imgOpenClose = row.findViewById<ImageView>(R.id.img_open_close)
        val textOpenClose = row.findViewById<TextView>(R.id.text_open_close)
        val itemRecord = getItem(position)
        if (itemRecord != null) {
            textRevName.text = itemRecord.receiveName
            // updateTime is taken as seconds and scaled to the epoch milliseconds that format
            // expects, so 1_000 becomes 1_000_000 ms. The L suffix makes the product a Long, so a
            // large seconds value cannot overflow Int.
            textTime.text = mFormate.format(itemRecord.updateTime * 1000L)
            textContent.text = itemRecord.smsContent
            // The !! throws if smsContent is null. The text is measured against the list's inner
            // width, the most it can take: a new row's own width is 0 before it is laid out.
            if (textContent.paint.measureText(itemRecord.smsContent!!) > parent.width - parent.paddingLeft - parent.paddingRight) {
                imgOpenClose.visibility = View.VISIBLE
                textOpenClose.visibility = View.VISIBLE
                // isOpen decides the state: true shows every line with the close label and icon,
                // false clips to one line with the open label and icon.
                if (itemRecord.isOpen) {
                    textContent.maxLines = Int.MAX_VALUE
                    textOpenClose.setText(R.string.s_close)
                    imgOpenClose.setImageResource(R.mipmap.img_close)
                } else {
                    textContent.maxLines = 1
                    textOpenClose.setText(R.string.s_open)
                    imgOpenClose.setImageResource(R.mipmap.img_open)
                }
            } else {
                imgOpenClose.visibility = View.GONE
                textOpenClose.visibility = View.GONE
            }
            // Both listeners are set again on each bind, so they capture this position's item and
            // replace any listeners left from the row's earlier use.
            textOpenClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemRecord.isOpen = !itemRecord.isOpen
                    notifyDataSetChanged()
                }
            })
            imgOpenClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemRecord.isOpen = !itemRecord.isOpen
                    notifyDataSetChanged()
                }
            })
        }
        return row
    }

    companion object {
        private val TAG = SMSRecordAdapter::class.java.simpleName
    }

}
