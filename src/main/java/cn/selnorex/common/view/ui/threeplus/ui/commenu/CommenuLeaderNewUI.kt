/*
 * Shows a leaderboard screen with two vertical lists, accepted friends and pending friend
 * requests, and drives them through a LeaderBoardPresenter created in init. The screen serves as
 * the presenter's LeaderBoardView: queryDDID requests both lists, the show callbacks pass results
 * to the adapters, and the fail and completion callbacks stop the swipe-refresh spinner, which
 * showDialog and cancelDialog also use as the loading indicator. Pull-to-refresh repeats the
 * queryDDid request that initData makes. Row taps and the add button open other screens through a
 * shared bundle. back tears the presenter down, after which every null-guarded presenter call does
 * nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.MyFriendsAdapter
import cn.selnorex.common.view.ui.threeplus.adapter.MyPendindAdapter
import cn.selnorex.common.view.ui.threeplus.ui.ApptentiveManager
import cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter.LeaderBoardPresenter
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.LeaderBoardView
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.server.mode.Leard.FriendInfoModel
import cn.selnorex.server.mode.Leard.LeardTodayModel
import cn.threeplus.selnorex.pedometer.R


class CommenuLeaderNewUI(context: Context) : BaseUI(context), LeaderBoardView {
    var leader_back: ImageView? = null
    var leader_add: ImageView? = null
    var leader_friends: RecyclerView? = null
    var leader_refresh: SwipeRefreshLayout? = null
    var leader_pendingFriends: RecyclerView? = null
    var adapter: MyFriendsAdapter? = null
    var pendingAdapter: MyPendindAdapter? = null
    var friendDDIDS: java.util.ArrayList<CharSequence>? = null
    var presenter: LeaderBoardPresenter? = null
    var mMyFriendsDataList: ArrayList<LeardTodayModel> = ArrayList<LeardTodayModel>()
    var mMyPendingDataList: ArrayList<FriendInfoModel> = ArrayList<FriendInfoModel>()
    override fun getLayoutId(): Int {
        return R.layout.commenu_leader_ui
    }

    /**
     * initData relies on the views and presenter assigned here; if it ran first, its safe calls
     * would skip the views and it would never send the presenter query.
     */
    override fun init() {
        leader_back = findViewById<ImageView>(R.id.leader_back)
        leader_add = findViewById<ImageView>(R.id.leader_add)
        leader_friends = findViewById(R.id.leader_friends)
        leader_refresh = findViewById<SwipeRefreshLayout>(R.id.leader_refresh)
        // The cast throws if the view with this id is not a RecyclerView.
        leader_pendingFriends = findViewById<View>(R.id.leader_pendingFriends) as RecyclerView
        setOnClickListener(leader_back, leader_add)
        presenter = LeaderBoardPresenter(this)
    }

    override fun goBack() {
        back()
    }

    override fun showDialog() {
        leader_refresh?.isRefreshing = true
    }

    override fun cancelDialog() {
        leader_refresh?.isRefreshing = false
    }

    /**
     * Throws NullPointerException instead of returning null when the screen has no context,
     * because the interface demands a non-null Context.
     */
    override fun getActContext(): Context {
        return context ?: throw NullPointerException()
    }

    override fun internetError() {
        leader_refresh?.isRefreshing = false
    }

    override fun showAddedFriends(addedFriends: List<LeardTodayModel>?) {
        adapter?.update(addedFriends as java.util.ArrayList<LeardTodayModel>)
    }

    override fun showPeddingFriends(peddingFriends: List<FriendInfoModel>?) {
        pendingAdapter?.updata(peddingFriends as java.util.ArrayList<FriendInfoModel>)
    }

    /**
     * Both lists are requested with the same stored ddid, pending first and then accepted; nothing
     * is sent once back has cleared the presenter.
     */
    override fun queryDDID() {
        if (presenter != null) {
            presenter?.getPeddingFriends(pvSpCall.ddid, context)
            presenter?.getAddedFriends(pvSpCall.ddid, context)
        }
    }

    override fun onQueryDDIDFail() {
        leader_refresh?.isRefreshing = false
    }

    override fun onQueryLeaderToday() {
        leader_refresh?.isRefreshing = false
    }

    override fun onQueryPendingFriendFail() {
        leader_refresh?.isRefreshing = false
    }

    override fun bluetoothClose() {}
    override fun deviceDisconnect() {}
    override fun getID(): String? {
        return ID.COMMENULEADERUI
    }

    /**
     * The adapters wrap the field lists mMyFriendsDataList and mMyPendingDataList, which start
     * empty, so the first notifyDataSetChanged draws two empty lists.
     */
    override fun initData() {
        leader_refresh?.setOnRefreshListener(refreshListener)
        friendDDIDS = java.util.ArrayList()
        adapter = MyFriendsAdapter(mMyFriendsDataList)
        pendingAdapter = MyPendindAdapter(mMyPendingDataList)
        val adapterFriends = LinearLayoutManager(context)
        leader_friends?.layoutManager = adapterFriends
        leader_friends?.adapter = adapter
        val adapterPending = LinearLayoutManager(context)
        leader_pendingFriends?.layoutManager = adapterPending
        leader_pendingFriends?.adapter = pendingAdapter
        adapter?.notifyDataSetChanged()
        pendingAdapter?.notifyDataSetChanged()
        adapter?.listener = friendListener
        pendingAdapter?.listener = pendingListener
        adapter?.mCurrentID = pvSpCall.ddid // 设置当前用户DDID
        if (presenter != null) {
            // ddid is forced non-null with !!, so this throws when no ddid is stored;
            // refreshListener repeats this same request.
            presenter?.queryDDid(pvSpCall?.ddid!!, pvSpCall?.accountID, context)
        }
    }

    val pendingListener: MyPendindAdapter.OnClickListener =
        object : MyPendindAdapter.OnClickListener {
            // Accepting sends action code 1 for the request's memberId, while disagree sends 2 for
            // the same member.
            override fun agree(bean: FriendInfoModel) {
                if (presenter != null) {
                    presenter?.handleFriends(bean.memberId, 1, context)
                }
            }

            override fun disagree(bean: FriendInfoModel) {
                if (presenter != null) {
                    presenter?.handleFriends(bean.memberId, 2, context)
                }
            }
        }

    val friendListener: MyFriendsAdapter.OnClickListener =
        object : MyFriendsAdapter.OnClickListener {
            override fun onClick(bean: LeardTodayModel) {
                // The shared bundle is created only when none exists yet, and the tapped row is
                // then stored under value before CommenuFriendsUI opens.
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                // The bundle is reused, so keys from earlier navigations stay in it.
                getBundle()?.putSerializable("value", bean)
                changeUI(CommenuFriendsUI::class.java, bundle, false)
            }
        }
    /**
     * Pull-to-refresh reruns the initial queryDDid instead of the two list queries, and it leaves
     * the callbacks above to stop the spinner.
     */
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout.OnRefreshListener {
            if (presenter != null) {
                presenter?.queryDDid(pvSpCall?.ddid!!, pvSpCall?.accountID, context)
            }
        }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.leader_back -> {
                back()
            }
            R.id.leader_add -> {
                if (getBundle() == null) {
                    setBundle(Bundle())
                }
                // ddids is written only when the list has at least one entry; if it is empty, the
                // bundle goes on without that key or with a value left from an earlier visit.
                friendDDIDS?.let {
                    if (it!!.size > 0) {
                        getBundle()?.putCharSequenceArrayList("ddids", friendDDIDS)
                    }
                }
                changeUI(CommenuFindFriendUI::class.java, bundle, false)
            }
            else -> {
            }
        }
    }

    /**
     * This runs from both goBack and the back button. MainUI is shown and this screen removed
     * before the presenter's onDestory. Setting the presenter to null afterwards makes later
     * listener and refresh calls do nothing.
     */
    fun back() {
        ApptentiveManager.viewLeaderBoard(context)
        changeUI(MainUI::class.java, false)
        deleteUI(CommenuLeaderNewUI::class.java)
        if (presenter != null) {
            presenter?.onDestory()
            presenter = null
        }
    }

    companion object {
        val TAG: String = "排行榜"
    }
}
