/*
 * A friend-search screen: it looks up accounts by the typed text and lets the user send a friend
 * invite from a result row. init binds the views, and initData wires the keyboard search action,
 * builds the adapter over dataList, and reads "ddids" and "from" from the bundle. When mDDIDList
 * is empty, findFriends first runs queryLeardToday, and onServerSuccess fills the list from that
 * reply before chaining into queryJoin. The accounts that queryJoin returns are passed to the
 * adapter. goBack uses from to pick the screen to return to.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.adapter.FindFriendsAdapter
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.Leard.GetLeardTodayNet
import cn.selnorex.server.mode.Leard.JoinModel
import cn.selnorex.server.mode.Leard.QueryJoinNet
import cn.selnorex.server.mode.base.BaseResponse
import cn.threeplus.selnorex.pedometer.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * ================================================
 *
 * @function: 好友查找界面
 *
 * ================================================
 */
class CommenuFindFriendUI : BaseUI {

    companion object {

        /**
         * Log tag used by onServerSuccess.
         */
        val TAG = "查询好友"

    }
    var friend_ed:EditText? = null
    var friend_search:Button? = null
    var friend_view:RecyclerView? = null
    var dataList: ArrayList<JoinModel>? = null
    var adapter: FindFriendsAdapter? = null
    /**
     * ddId strings handed to the adapter; while this list is empty, findFriends runs
     * queryLeardToday to fill it before searching.
     */
    var mDDIDList:ArrayList<CharSequence>? = null
    /**
     * Read from the bundle; goBack sends any value above 0 to MainUI and then resets it to -1.
     */
    var from = -1

    constructor(context: Context) : super(context) {}

    override fun init() {
        friend_ed = findViewById(R.id.friend_ed)
        friend_search = findViewById(R.id.friend_search)
        friend_view = findViewById(R.id.friend_view)

        // The button reaches onClick, which starts the same search as the keyboard action.
        setOnClickListener(friend_search)
    }

    override fun initData() {
        friend_ed?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionID: Int, event: KeyEvent?): Boolean {
                // Only IME_ACTION_SEARCH starts a search; returning false leaves the editor's
                // default handling in place.
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    findFriends()
                }
                return false
            }
        })

        mDDIDList = ArrayList<CharSequence>()
        dataList = ArrayList<JoinModel>()

        // dataList was assigned on the line above, so the non-null assertion holds here.
        adapter = FindFriendsAdapter(dataList!!)
        adapter?.setStrings(getString(R.string.cff_add_friend), getString(R.string.cff_added), getString(R.string.cff_pending))
        val layoutManager = LinearLayoutManager(context)
        friend_view?.layoutManager = layoutManager
        friend_view?.adapter = adapter
        adapter?.notifyDataSetChanged()
        adapter?.listener = listener

        // Bundle values replace the empty list made above; a missing "ddids" key yields null,
        // which findFriends later swaps for a new empty list, and a missing "from" key yields 0.
        if (getBundle() != null) {
            mDDIDList = getBundle()?.getCharSequenceArrayList("ddids")
            adapter?.mDDIDList = mDDIDList
            from = getBundle()?.getInt("from")!!
        }
    }

    fun getString(id: Int): String {
        // Casts context to Activity, so this screen must be hosted by an Activity.
        return (context as Activity).getString(id)
    }

    private val listener = object : FindFriendsAdapter.OnClickListener {
        override fun onClick(view: TextView, bean: JoinModel, position: Int) {
            // Without a network connection the handler stops before any dialog opens.
            if (!ToolUtil.showNetResult(context)) return
            // A row with isFriend 0 (pending), 1 or 5 sends no invite.
            if (bean.isFriend == 0 || bean.isFriend == 1 || bean.isFriend == 5) {
                return
            }

            DialogUtil.showLoadingDialog(context)
            pvServerCall?.inviteFriend(pvSpCall?.ddid, bean.ddId, object : PVServerCallback {
                override fun onSuccess(requestType: PVServerCallback.RequestType?) {
                    DialogUtil.closeDialog()
                    // 处理UI
                    view?.text = context.getString(R.string.leader_board_pending_friend)
                    // Position is checked against the current list, because findFriends clears it
                    // and a later reply replaces it, so the tapped row may be gone.
                    if (adapter != null && adapter?.dataList != null && position < adapter?.dataList!!.size) {
                        (adapter?.dataList?.get(position) as JoinModel).isFriend = 0  // 改为 “Pending”
                        adapter?.notifyDataSetChanged()
                    }
                }

                // Same row update as the one-argument success; the Any? variant below only closes
                // the dialog and leaves the row unchanged.
                override fun onSuccess(baseResponse: BaseResponse?, requestType: PVServerCallback.RequestType?) {
                    DialogUtil.closeDialog()
                    // 处理UI
                    view?.text = context.getString(R.string.leader_board_pending_friend)
                    if (adapter != null && adapter?.dataList != null && position < adapter?.dataList!!.size) {
                        (adapter?.dataList?.get(position) as JoinModel).isFriend = 0  // 改为 “Pending”
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {
                    DialogUtil.closeDialog()
                }

                // Both failure variants close the dialog and show s_failed without changing the
                // row, so the user can tap again.
                override fun onFail(requestType: PVServerCallback.RequestType?, responseCode: Int, message: String?) {
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                }

                override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
                    DialogUtil.closeDialog()
                    ToastUtil.showToast(context as Activity, R.string.s_failed)
                }
            })
        }
    }

    /**
     * Returns the same listener instance the adapter holds.
     */
    fun getListener(): FindFriendsAdapter.OnClickListener {
        return listener
    }

    override fun onClick(v: View) {
        findFriends()
    }

    fun findFriends() {
        if (!ToolUtil.showNetResult(context)) return

        AppUtil.closeInputMethod(context, friend_ed!!)
        // Empty text shows the cff_search prompt and sends no request.
        val searchStr = getText(friend_ed)
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtil.showToast(context as Activity, R.string.cff_search)
            return
        }
        // Old results are cleared before the request, so nothing stale shows while the progress
        // dialog is up.
        dataList?.clear()
        adapter?.notifyDataSetChanged()
        DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_data_sync), false, false)
        if(mDDIDList == null){
            mDDIDList = ArrayList<CharSequence>()
        }
        // The today query runs only while the list is empty; a screen opened with a bundle holding
        // three ddids skips it and goes straight to queryJoin. The same formatted day string is
        // passed as both range ends.
        if (mDDIDList != null && mDDIDList!!.size == 0) {
            val nowStr = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
            pvServerCall?.queryLeardToday(getPvServerCallback(), pvSpCall?.ddid, nowStr, nowStr, 1, 5000,"")
            return
        }
        // searchStr fills both of the first two arguments.
        pvServerCall?.queryJoin(getPvServerCallback(), searchStr, searchStr, pvSpCall?.ddid, -1)
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        DialogUtil.closeDialog()
        when (requestType) {
            PVServerCallback.RequestType.QUERY_LEARD_TODAY -> {
                LogUtil.e(TAG, "查询好友数据成功！！")
                if (baseResponse != null && baseResponse is GetLeardTodayNet) {
                    if (baseResponse.details != null && baseResponse.details.size > 0) {
                        // Appends each detail's ddId as a string to mDDIDList, then hands the list
                        // to the adapter.
                        for (i in 0 until baseResponse.details.size) {
                            mDDIDList?.add(baseResponse.details[i]?.ddId.toString())
                        }
                    }
                    adapter?.mDDIDList = mDDIDList
                    // The text is read again here, so queryJoin uses whatever is in the box when
                    // this reply arrives.
                    val searchStr = getText(friend_ed)
                    pvServerCall?.queryJoin(getPvServerCallback(), searchStr, searchStr, pvSpCall?.ddid, -1)
                }
            }
            PVServerCallback.RequestType.QUERY_JOIN -> {
                LogUtil.e(TAG, "查询好友成功")
                if (baseResponse != null && baseResponse is QueryJoinNet) {
                    // A non-empty accounts list replaces the adapter rows; a null or empty one
                    // clears them and shows cff_search_no_such.
                    if (baseResponse.accounts != null && baseResponse.accounts.size > 0) {
                        adapter?.update(baseResponse.accounts as ArrayList<JoinModel>)
                    } else {
                        adapter?.update(null)
                        ToastUtil.showToast(context as Activity, R.string.cff_search_no_such)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Only delegates to BaseUI, so a failed request gets whatever BaseUI does and nothing more.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.find_friend_ui
    }

    override fun getID(): String? {
        return ID.COMMENUFINDFRIENDUI
    }

    /**
     * A from above 0 returns to MainUI; -1 or 0 returns to CommenuLeaderNewUI. Then from is reset
     * and this UI is removed.
     */
    override fun goBack() {
        if (from > 0)
            changeUI(MainUI::class.java, false)
        else {
            changeUI(CommenuLeaderNewUI::class.java, false)
        }
        from = -1
        deleteUI(CommenuFindFriendUI::class.java)
    }
}
