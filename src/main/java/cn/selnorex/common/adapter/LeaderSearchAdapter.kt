/*
 * Binds JoinModel search results to rows showing a server-loaded avatar, the user name and a
 * follow toggle label. Each bind reads isFriend, where -1 means not followed and any other value
 * means followed, to pick the label, background and click action. A click sends a follow or
 * unfollow request through PServer, and the success callback edits the same JoinModel in place and
 * calls notifyDataSetChanged so the row is redrawn from the new state. Following stores the
 * returned memberId on the model, and unfollowing later sends that memberId.
 */
package cn.selnorex.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.constant.Urls
import cn.selnorex.server.mode.Leard.FollowFriendNet
import cn.selnorex.server.mode.Leard.JoinModel
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R
import com.facebook.drawee.view.SimpleDraweeView

class LeaderSearchAdapter(context: Context, objects: List<JoinModel>) : ArrayAdapter<JoinModel>(context, R.layout.adapter_leader_board_search, objects) {

    private val mInflater: LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var mViewHolder: ViewHolder? = null
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_leader_board_search, parent, false)
        }
        // A freshly inflated row has no tag, so the cast yields null and the holder is created
        // once; recycled rows reuse their cached holder.
        mViewHolder = convertView!!.tag as ViewHolder?

        if (mViewHolder == null) {
            mViewHolder = ViewHolder()
            mViewHolder.imgHeadPhoto = convertView.findViewById(R.id.img_head_photo) as SimpleDraweeView
            mViewHolder.textName = convertView.findViewById(R.id.text_name) as TextView
            mViewHolder.textFollow = convertView.findViewById(R.id.text_follow) as TextView
            // The title colour is applied only when a row's holder is first built, not on every
            // bind.
            DiffUIFromCustomTypeUtil.updateTitleTextColor(context, mViewHolder.textName!!)
            convertView.tag = mViewHolder
        }

        val joinModel = getItem(position)

        if (joinModel != null) {

            if (mViewHolder.imgHeadPhoto != null) {
                val hierarchy = mViewHolder.imgHeadPhoto!!.hierarchy
                if (hierarchy != null) {
                    // A gender of -1 or 0 gives the male placeholder and any other value, such as
                    // 1, gives the female one; the placeholder shows until the URI image loads.
                    hierarchy.setPlaceholderImage(if (joinModel.gender == -1 || joinModel.gender == 0) R.mipmap.profile_avatar_man_sel else R.mipmap.profile_avatar_women_sel)
                }
            }

            // TextUtils.isEmpty is true for both null and an empty string, so an unset
            // ServerVal.host falls back to Urls.HOST; iconUrl is appended with no separator added.
            val urls = if (TextUtils.isEmpty(ServerVal.host)) Urls.HOST else ServerVal.host
            if (mViewHolder.imgHeadPhoto != null) {
                mViewHolder.imgHeadPhoto!!.setImageURI(urls + joinModel.iconUrl)
            }

            if (mViewHolder.textName != null) {
                mViewHolder.textName!!.text = joinModel.userName
            }

            if (mViewHolder.textFollow != null) {
                mViewHolder.textFollow!!.setText(if (joinModel.isFriend == -1) R.string.s_follow else R.string.s_unfollow)
            }

            // Called with true when the user is not followed yet; the background resource set just
            // below is applied after this call.
            DiffUIFromCustomTypeUtil.updateLeaderBoardFollowAndUnFollowBG(joinModel.isFriend == -1, mViewHolder.textFollow)

            if (mViewHolder.textFollow != null) {
                mViewHolder.textFollow!!.setBackgroundResource(if (joinModel.isFriend == -1) R.drawable.follow_text_back else R.drawable.unfollow_text_back)
            }

            if (mViewHolder.textFollow != null) {
                // The listener is replaced on every bind, so a recycled row's click always acts on
                // the JoinModel captured for its current position.
                mViewHolder.textFollow!!.setOnClickListener {
                    if (joinModel.isFriend == -1) {

                        // The request is sent only when ToolUtil.showNetResult returns true;
                        // otherwise the click does nothing more here.
                        if (ToolUtil.showNetResult(context)) {
                            val mess = context.getString(R.string.s_loading)
                            DialogUtil.showProgressDialog(context, mess, false, false)
                            val ddId = PSP.getDDID()
                            // Sends the value from PSP.getDDID() together with the target's ddId.
                            PServer.followFriend(object : PVServerCallback {
                                override fun onSuccess(requestType: PVServerCallback.RequestType) {
                                    LogUtil.i(TAG, "onSuccess 0")
                                }

                                // For a follow, this overload is the only success callback that
                                // changes state: it sets isFriend to 1 so the row switches to the
                                // unfollow label and action.
                                override fun onSuccess(baseResponse: BaseResponse?, requestType: PVServerCallback.RequestType) {
                                    LogUtil.i(TAG, "onSuccess 1")
                                    ViewUtil.showToastSuccess(context)
                                    joinModel.isFriend = 1

                                    // memberId is copied only when the response is a
                                    // FollowFriendNet; the unfollow branch passes this memberId to
                                    // handleFriend.
                                    if (baseResponse != null && baseResponse is FollowFriendNet) {
                                        val net = baseResponse
                                        joinModel.memberId = net.memberId
                                    }
                                    // Re-runs getView for the visible rows so the label,
                                    // background and listener reflect the new isFriend value.
                                    notifyDataSetChanged()
                                }

                                override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
                                    LogUtil.i(TAG, "onFail")
                                    ViewUtil.showToastFailed(context)
                                }

                                override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {

                                }

                                override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {

                                }
                            }, ddId, joinModel.ddId)
                        }
                    } else {
                        if (ToolUtil.showNetResult(context)) {
                            val mess = context.getString(R.string.s_loading)
                            DialogUtil.showProgressDialog(context, mess, false, false)
                            LogUtil.i(TAG, "delete friend")
                            // Sends the stored memberId with the constant 3; for an unfollow,
                            // success arrives through the single-argument onSuccess below, which
                            // is where isFriend is reset.
                            PServer.handleFriend(object : PVServerCallback {
                                override fun onSuccess(requestType: PVServerCallback.RequestType) {
                                    LogUtil.i(TAG, "cancle follow succ 0")
                                    ViewUtil.showToastSuccess(context)
                                    // Setting -1 returns the row to the follow label and the
                                    // follow action on the next bind.
                                    joinModel.isFriend = -1
                                    notifyDataSetChanged()
                                }

                                override fun onSuccess(baseResponse: BaseResponse, requestType: PVServerCallback.RequestType) {
                                    LogUtil.i(TAG, "cancle follow succ 1")
                                }

                                override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
                                    LogUtil.i(TAG, "cancle follow fail")
                                    ViewUtil.showToastFailed(context)
                                }

                                override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {

                                }

                                override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {

                                }

                            }, joinModel.memberId, 3)
                        }
                    }
                }
            }
        }
        // convertView is non-null here because it was either passed in or inflated above.
        return convertView!!
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    inner class ViewHolder {
        var imgHeadPhoto: SimpleDraweeView? = null
        var textName: TextView? = null
        var textFollow: TextView? = null
    }

    companion object {

        private val TAG = LeaderSearchAdapter::class.java.simpleName
    }
}
