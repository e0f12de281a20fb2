/*
 * Shows a ranked list of LeardTodayModel entries, one row each with rank, avatar, name and step
 * count. The rank comes from the list position, so the list has to be in ranking order already.
 * The first row replaces the rank number with a champion icon, and every other row shows the
 * number and hides the icon. Row child views are cached in a ViewHolder kept in the view's tag, so
 * lookups happen only when a row is first built.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.threeplus.selnorex.pedometer.R
import com.facebook.drawee.view.SimpleDraweeView

class LeaderboardAdapter(context: Context, objects: List<LeardTodayModel>) : ArrayAdapter<LeardTodayModel>(context, R.layout.adapter_leader_board, objects) {

    private val mInflater: LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var mViewHolder: ViewHolder? = null
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_leader_board, parent, false)
        }

        // A new row has no tag, so the cast gives null and the holder is built below; a recycled
        // row returns its cached holder.
        mViewHolder = convertView!!.tag as ViewHolder?

        if (mViewHolder == null) {
            mViewHolder = ViewHolder()
            mViewHolder.textOrder = convertView.findViewById(R.id.text_order) as TextView
            mViewHolder.imgChapion = convertView.findViewById(R.id.img_champion) as ImageView
            mViewHolder.imgHeadPhoto = convertView.findViewById(R.id.img_head_photo) as SimpleDraweeView
            mViewHolder.textStep = convertView.findViewById(R.id.text_step) as TextView
            mViewHolder.textName = convertView.findViewById(R.id.text_name) as TextView
            convertView.tag = mViewHolder
            // The title colour is applied to the three text views once per built row, not on every
            // bind.
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context, mViewHolder.textOrder, mViewHolder.textStep, mViewHolder.textName)
        }

        val leardModel = getItem(position)

        if (mViewHolder.textOrder != null) {
            // The rank is position + 1, so position 4 shows "5"; it is set even when the item is
            // null.
            mViewHolder.textOrder!!.text = "" + (position + 1)
        }

        if (leardModel != null) {
            if (mViewHolder.textStep != null) {
                mViewHolder.textStep!!.text = "" + leardModel.sportsStep
            }

            if (mViewHolder.imgHeadPhoto != null) {
                val hierarchy = mViewHolder.imgHeadPhoto!!.hierarchy
                if (hierarchy != null) {
                    // Only a gender of 1 picks the female placeholder; any other value, such as 0
                    // or -1, picks the male one.
                    hierarchy.setPlaceholderImage(if (leardModel.gender == 1) R.mipmap.profile_avatar_women_sel else R.mipmap.profile_avatar_man_sel)
                }
            }

            // TextUtils.isEmpty covers both null and an empty string, so an unset ServerVal.host
            // falls back to Urls.HOST before iconUrl is appended.
            val urls = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
            if (mViewHolder.imgHeadPhoto != null) {
                mViewHolder.imgHeadPhoto!!.setImageURI(urls + leardModel.iconUrl)
            }

            if (mViewHolder.textName != null) {
                mViewHolder.textName!!.text = leardModel.userName
            }

            // Each branch sets the visibility of both the icon and the rank text, because a
            // recycled row may come from the other case: a former first row reused at position 3
            // would otherwise keep its champion icon and hidden number.
            if (position == 0) {
                if (mViewHolder.imgChapion != null) {
                    mViewHolder.imgChapion!!.visibility = View.VISIBLE
                }
                if (mViewHolder.textOrder != null) {
                    mViewHolder.textOrder!!.visibility = View.GONE
                }

                if (mViewHolder.imgChapion != null) {
                    mViewHolder.imgChapion!!.setImageResource(R.mipmap.leaderboard_icon_one)
                }
            } else {
                // Rows after the first show their number and hide the icon.
                if (mViewHolder.textOrder != null) {
                    mViewHolder.textOrder!!.visibility = View.VISIBLE
                }

                if (mViewHolder.imgChapion != null) {
                    mViewHolder.imgChapion!!.visibility = View.GONE
                }
            }
        }

        return convertView
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    inner class ViewHolder {
        var textOrder: TextView? = null
        var imgChapion: ImageView? = null
        var imgHeadPhoto: SimpleDraweeView? = null
        var textStep: TextView? = null
        var textName: TextView? = null
    }

    companion object {

        private val TAG = "LeaderboardAdapter"
    }
}
