/*
 * Shows a leaderboard screen with two lists: today's step data for the user's friends and the
 * friend requests still waiting for an answer. Loading runs as a chain: initData or a
 * pull-to-refresh calls queryDdId, a successful QUERY_DDID reply calls getDatas, and getDatas
 * starts the leaderboard and pending-friend queries whose replies fill the two adapters in
 * onServerSuccess. Accepting or rejecting a request, or an event bus message with code 815, calls
 * getDatas again to reload both lists. The shared bundle field carries data to the friend-detail
 * and find-friend screens.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.MyFriendsAdapter
import cn.selnorex.common.view.ui.threeplus.adapter.MyPendindAdapter
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.EventBusBean
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.Leard.FriendInfoModel
import cn.selnorex.server.mode.Leard.GetLeardTodayNet
import cn.selnorex.server.mode.Leard.GetPendingFriendNet
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * 排行榜界面
 */
@Deprecated("")
class CommenuLeaderUI(context: Context) : BaseUI(context) {
    var leader_back: ImageView? = null
    var leader_add: ImageView? = null
    var leader_friends: RecyclerView? = null
    var leader_pendingFriends: RecyclerView? = null
    var leader_refresh: SwipeRefreshLayout? = null
    /**
     * Backing list handed to MyFriendsAdapter; later rows arrive through adapter.update rather
     * than by changing this list here.
     */
    var mMyFriendsDataList = ArrayList<LeardTodayModel>()
    var adapter: MyFriendsAdapter? = null
    var pendingAdapter: MyPendindAdapter? = null
    var mMyPendingDataList = ArrayList<FriendInfoModel>()
    /**
     * Friend ddIds as strings, rebuilt from each non-empty leaderboard reply and passed to the
     * find-friend screen under the key "ddids".
     */
    var friendDDIDS: ArrayList<CharSequence>? = null

    companion object {
        val TAG = "排行榜"
    }

    override fun init() {
        // Registered here and unregistered in back(), so getMessage only receives events while
        // this screen is active.
        setEventBus(true)
        leader_back = findViewById(R.id.leader_back)
        leader_add = findViewById(R.id.leader_add)
        leader_friends = findViewById(R.id.leader_friends)
        leader_refresh = findViewById(R.id.leader_refresh)
        leader_pendingFriends = findViewById(R.id.leader_pendingFriends)
        setOnClickListener(leader_back, leader_add)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(message: EventBusBean) {
        when (message.code) {
            // Calls getDatas directly, skipping the ddId lookup that refresh and first entry go
            // through.
            815 -> {
                getDatas()
            }
        }
    }

    override fun getID(): String? {
        return ID.COMMENULEADERUI
    }

    override fun getLayoutId(): Int {
        return R.layout.commenu_leader_ui
    }

    var isFirstIn = false

    override fun initData() {
        // Keeps the adapters, listeners and first query from being set up more than once on the
        // same instance.
        if (isFirstIn) return
        isFirstIn = true
        leader_refresh?.setOnRefreshListener(refreshListener)
        queryDdId()
        friendDDIDS = ArrayList()
        adapter = MyFriendsAdapter(mMyFriendsDataList)
        pendingAdapter = MyPendindAdapter(mMyPendingDataList)
        val manager = LinearLayoutManager(context)
        leader_friends?.layoutManager = manager
        leader_friends?.adapter = adapter
        val manager1 = LinearLayoutManager(context)
        leader_pendingFriends?.layoutManager = manager1
        leader_pendingFriends?.adapter = pendingAdapter
        adapter?.notifyDataSetChanged()
        pendingAdapter?.notifyDataSetChanged()
        adapter?.listener = friendListener
        pendingAdapter?.listener = pendingListener
    }

    val pendingListener: MyPendindAdapter.OnClickListener = object : MyPendindAdapter.OnClickListener {
        override fun agree(bean: FriendInfoModel) {
            if (!ToolUtil.showNetResult(context)) return
            // Sends 1 to accept and 2 (below) to reject; a HANDLE_FRIEND success then reloads both
            // lists.
            pvServerCall?.handleFriend(pvServerCallback, bean.memberId, 1)
        }

        override fun disagree(bean: FriendInfoModel) {
            if (!ToolUtil.showNetResult(context)) return
            pvServerCall?.handleFriend(pvServerCallback, bean.memberId, 2)
        }
    }


    val friendListener: MyFriendsAdapter.OnClickListener = object : MyFriendsAdapter.OnClickListener {
        override fun onClick(bean: LeardTodayModel) {
            // The bundle field is created lazily and reused, so keys put by an earlier click stay
            // in it.
            if (bundle == null) bundle = Bundle()
            bundle?.putSerializable("value", bean)
            changeUI(CommenuFriendsUI::class.java, bundle, false)
        }
    }


    private fun queryDdId() {
        if (!ToolUtil.showNetResult(context)) {
            leader_refresh?.isRefreshing = false
            return
        }
        // The !! throws if pvSpCall or its ddid is null.
        val ddId: Long = this.pvSpCall?.ddid!!
        val accountID = this.pvSpCall?.accountID
        LogUtil.e(TAG, "ddId:$ddId")
        LogUtil.e(TAG, "accountID:$accountID")
        // The account lookup only runs when a positive ddId is already stored; otherwise the
        // refresh spinner is stopped and nothing loads.
        if (ddId > 0) {
            pvServerCall?.queryDDID(pvServerCallback, accountID)
        } else {
            leader_refresh?.isRefreshing = false
        }
    }

    private fun getDatas() {
        val ddId: Long = this.pvSpCall?.ddid!!
        // Passes the user's own ddId to the friends adapter before its rows are replaced.
        adapter?.mCurrentID = ddId
        val cl: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = sdf.format(cl.getTime())

        // Start and end are the same yyyy-MM-dd string, so the leaderboard query covers only the
        // current day.
        val start = date
        val end = date
        pvServerCall?.queryLeardToday(pvServerCallback, ddId, start, end, 1, 5000, "")
        pvServerCall?.queryPendingFriend(pvServerCallback, ddId)
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        queryDdId()
    }

    override fun onServerSuccess(requestType: RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            RequestType.QUERY_DDID -> {
                LogUtil.e(TAG, "查询ddId成功！！")
                getDatas()
            }
            RequestType.QUERY_LEARD_TODAY -> {
                // Both this reply and the pending-friend reply turn off the spinner, so whichever
                // arrives first stops it.
                leader_refresh?.isRefreshing = false
                LogUtil.e(TAG, "查询好友数据成功！！")
                if (baseResponse != null && baseResponse is GetLeardTodayNet) {
                    val list = baseResponse.details
                    // A null or empty list leaves the adapter and friendDDIDS with the previous
                    // rows.
                    if (list != null && list!!.size > 0) {
                         // Cleared before refilling, so the ids match the latest list instead of
                         // piling up across refreshes.
                         if(friendDDIDS!!.size > 0) friendDDIDS!!.clear()
                       for (i in 0..list!!.size -1)
                        { list[i]?.ddId.toString().trim().toString().let { friendDDIDS?.add(it) } }
                        adapter?.update(list as ArrayList<LeardTodayModel>)
                    }
                }
            }
            RequestType.QUERY_PENDING_FRIEND -> {
                leader_refresh?.isRefreshing = false
                LogUtil.e(TAG, "查询待添加的好友数据成功！！")
                if (baseResponse != null && baseResponse is GetPendingFriendNet) {
                    val list = baseResponse.friends
                    // Unlike the friends list, this reply is handed to the adapter with no size
                    // check.
                    pendingAdapter?.updata(list as ArrayList<FriendInfoModel>)
                }
            }

            RequestType.HANDLE_FRIEND -> {
                LogUtil.e(TAG, "好友添加操作成功！！重新拉取数据")
                // Reloads both lists so the handled request leaves the pending list and a new
                // friend can show on the leaderboard.
                getDatas()
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: RequestType, errorCode: Int) {
        // The spinner is stopped for any failed request type, including HANDLE_FRIEND, which is
        // not otherwise handled.
        leader_refresh?.isRefreshing = false
        when (requestType) {
            RequestType.QUERY_DDID -> {
                LogUtil.e(TAG, "查询ddId失败！！")
            }
            RequestType.QUERY_LEARD_TODAY -> {
                LogUtil.e(TAG, "查询好友数据失败！！")
            }
            RequestType.QUERY_PENDING_FRIEND -> {
                LogUtil.e(TAG, "查询待添加的好友数据失败！！")
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.leader_back ->//返回
                back()
            R.id.leader_add//跳转到查找好友
            -> {
                if (bundle == null) bundle = Bundle()
                // The id list is only added when it has entries; with an empty list no new "ddids"
                // value is put in the reused bundle.
                if (friendDDIDS != null && friendDDIDS!!.size > 0) bundle?.putCharSequenceArrayList("ddids", friendDDIDS)
                changeUI(CommenuFindFriendUI::class.java, bundle, false)
            }
        }
    }

    fun back() {
        // Unregisters from the event bus first, then records the leaderboard view, shows MainUI
        // and removes this screen.
        setEventBus(false)
        ApptentiveManager.viewLeaderBoard(context)
        changeUI(MainUI::class.java, false)
        deleteUI(CommenuLeaderUI::class.java)
    }

    override fun goBack() {
        // The system back action goes the same way as the back button.
        back()
    }
}
