/*
 * Binds reminder records to list rows. For each ReminderDB, convert picks a type icon based on the
 * channel checks, builds a repeat-day label from the cycle, and formats the time in 24-hour or
 * 12-hour form depending on timeFormat. It also sets the toggle from isCheck. Taps on the content
 * area, the delete button and the toggle all go to the single listener along with the row
 * position. Each bind also closes any cached open swipe menu.
 */
package cn.selnorex.common.view.ui.threeplus.adapter

import android.content.Context
import android.util.Log
import android.view.View

import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp
import cn.selnorex.common.view.ui.widget.SwipeMenuLayout
import cn.selnorex.db.mode.ReminderDB
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter
import com.mcxtzhang.commonadapter.lvgv.ViewHolder

class RemindsNewAdapter(context: Context?, datas: ArrayList<ReminderDB>?, layoutId: Int) : CommonAdapter<ReminderDB>(context, datas, layoutId) {
    var listener: Listener? = null

    var dataList: ArrayList<ReminderDB> = ArrayList()

    var deviceType: String = "LITE"

    var timeFormat: Int = 0

    init {
        // The non-null assertion makes construction throw when datas is null. dataList then refers
        // to the same list the base adapter was given.
        this.dataList = datas!!
    }

    fun setTimeFormat(format: Int?) {
        // The non-null assertion throws on a null format. convert treats 1 as 24-hour and any
        // other value as 12-hour with an AM/PM suffix.
        timeFormat = format!!
    }

    fun getString(id: Int): String {
        return mContext.getString(id)
    }

    override fun convert(viewHolder: ViewHolder?, mData: ReminderDB?, position: Int) {
        val type:Int? = mData?.type
        var imgId = R.drawable.eat1
        when{
            // The branches are tested in order and the first match wins. A null type falls through
            // to else and shows custom1.
            ChannelManager.getInstance().isEliteNewL28T() || ChannelManager.getInstance().isEliteNewL42A() -> {
                imgId = when(type){
                    0 -> R.drawable.eat1
                    1 -> R.drawable.medicine1
                    2 -> R.drawable.sleep1
                    3 -> R.drawable.sleep1
                    4 -> R.drawable.wake_up1
                    5 ->  R.drawable.activity1
                    else -> R.drawable.custom1
                }
            }
            ChannelManager.getInstance().isEliteOldL28T() -> {
                imgId = when(type){
                    0 -> R.drawable.eat1
                    1 -> R.drawable.medicine1
                    2 -> R.drawable.activity1
                    3 -> R.drawable.sleep1
                    4 -> R.drawable.wake_up1
                    5 -> R.drawable.wake_up1
                    7  -> R.drawable.custom1
                    else -> R.drawable.custom1
                }
            }

            else ->{//默认蓝芽设备
                imgId = when(type){
                    0 -> R.drawable.eat1
                    1 -> R.drawable.medicine1
                    2 -> R.drawable.sleep1
                    3 -> R.drawable.sleep1
                    4 -> R.drawable.wake_up1
                    5 ->  R.drawable.activity1
                    else -> R.drawable.custom1
                }
            }
        }

        // Week string runs from Sunday (index 0) to Monday (index 6)
        val weekString = DataHelp.getWeekString(mData?.cycle!!)
        val repeat = StringBuffer()
        // A cycle with all seven characters set shows the single every-day label instead of
        // listing the days.
        if (weekString == "1111111") {
            repeat.append(getString(R.string.s_reminder_every_day))
        } else {
            // The characters are read from index 6 down to index 0, so the labels are appended in
            // that order, each followed by a space. For example, "0000011" appends reminder_m and
            // then reminder_tu.
            val sunday = weekString.substring(6, 7)
            if (sunday == "1") {
                repeat.append(getString(R.string.reminder_m) + " ")
            }
            val monday = weekString.substring(5, 6)
            if (monday == "1") {
                repeat.append(getString(R.string.reminder_tu) + " ")
            }
            val tuesday = weekString.substring(4, 5)
            if (tuesday == "1") {
                repeat.append(getString(R.string.reminder_w) + " ")
            }

            val wednesday = weekString.substring(3, 4)
            if (wednesday == "1") {
                repeat.append(getString(R.string.reminder_th) + " ")
            }


            val thursday = weekString.substring(2, 3)
            if (thursday == "1") {
                repeat.append(getString(R.string.reminder_f) + " ")
            }


            val friday = weekString.substring(1, 2)
            if (friday == "1") {
                repeat.append(getString(R.string.reminder_sa) + " ")
            }

            val saturday = weekString.substring(0, 1)
            if (saturday == "1") {
                repeat.append(getString(R.string.reminder_su) + " ")
            }

        }

        viewHolder?.setText(R.id.item_tv_remind_cycle,repeat.toString())
        viewHolder?.setImageResource(R.id.item_iv_type, imgId)

        var ampm = ""
        var hour = ""

        Log.e("BluetoothManager", "hour = ${mData?.hour!!}")

        // In 24-hour mode the hour is only zero-padded. For example, 7 becomes "07:" and 15
        // becomes "15:".
        if (timeFormat == 1) {
            if (mData!!.hour < 10){
                hour="0${mData.hour}:"
            }else{
                hour="${mData.hour}:"
            }

        }else {
            // In 12-hour mode, hour 0 shows as 12 with the AM label, and hour 12 shows as 12 with
            // the PM label.
            if (mData?.hour == 0) {
                hour = "12:"
                ampm = " ${getString(R.string.s_am)}"
            } else if (mData?.hour == 12) {
                hour = "12:"
                ampm = " ${getString(R.string.s_pm)}"
            } else if (mData!!.hour < 12) {
                if (mData.hour < 10) {
                    hour = "0${mData.hour}:"
                } else {
                    hour = "${mData.hour}:"
                }
                ampm = " ${getString(R.string.s_am)}"
            } else if (mData.hour > 12) {
                val h = mData.hour - 12
                if (h >= 10) {
                    hour = "$h:"
                } else {
                    hour = "0$h:"
                }
                ampm = " ${getString(R.string.s_pm)}"
            }
        }

        // Minutes are padded to two digits and always end with a space. For example, hour 15 and
        // min 5 in 12-hour mode give "03:05 " followed by " " and the PM label.
        var min = "${if (mData!!.min < 10) "0${mData.min} " else "${mData.min} "}"

        var time:String = "$hour$min"

        if (timeFormat == 1){
            viewHolder?.setText(R.id.item_tv_remind_name,time)
        }else{
            viewHolder?.setText(R.id.item_tv_remind_name,time+ampm)
        }

        // The non-null assertion throws if isCheck is null, so every record needs a check state.
        val boolean:Boolean = mData?.isCheck!!

        viewHolder?.setChecked(R.id.item_tb_select_state,boolean)

        // All three click handlers call the same listener method. The receiver tells them apart by
        // the view passed in. The position passed in is the one captured at bind time. Nothing
        // happens while listener is null.
        viewHolder?.setOnClickListener(R.id.item_content3, object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) {
                    listener?.currentPositiom(position, viewHolder?.getView<View>(R.id.item_content3)!!, viewHolder)
                }
            }
        })

        viewHolder?.setOnClickListener(R.id.btnDelete, object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) {
                    listener?.currentPositiom(position, viewHolder.getView<View>(R.id.btnDelete), viewHolder)
                }
            }
        })

        viewHolder?.setOnClickListener(R.id.item_tb_select_state, object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) {
                    listener?.currentPositiom(position, viewHolder.getView<View>(R.id.item_tb_select_state), viewHolder)
                }
            }
        })

        // Each time a row binds, any swipe menu held in the SwipeMenuLayout cache is closed
        // immediately. This keeps an open delete menu from staying open on the list.
        val mCacheSwipeMenu = SwipeMenuLayout.getViewCache()
        if (mCacheSwipeMenu != null) {
            mCacheSwipeMenu.quickClose()
        }
    }

    /**
     * This callback is implemented by the adapter's owner. It receives the bound row position, the
     * tapped view and that row's ViewHolder, so it can act on the matching dataList entry.
     */
    interface Listener {
        fun currentPositiom(position: Int, view: View, holder: ViewHolder)
    }

}
