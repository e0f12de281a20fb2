/*
 * Lets the user pick one of eight fixed phone-search rings and stores the chosen index through
 * pvSpCall. init builds the list and the adapter, and initData then checks the stored ring. A
 * click moves the single check mark by setting isCheck to 0 on the chosen row and -1 on the
 * previous one. goSave writes the index only when it differs from the stored one, then returns to
 * shortcut settings.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SearchPhoneRingRecyclerAdapter
import cn.threeplus.selnorex.pedometer.R

/**
 * Settings -> ring used when searching for the phone
 */
class KeySearchPhoneRingUI(context: Context) : BaseUI(context) {
    private lateinit var rv_search_phone: RecyclerView
    private lateinit var adapter: SearchPhoneRingRecyclerAdapter
    private lateinit var ringList: MutableList<ShowItem>
    /**
     * Index of the checked ring; 0 is the default ring.
     */
    private var ringindex = 0;


    override fun getLayoutId(): Int {
        return R.layout.ui_search_phone_ring
    }

    override fun getID(): String? {
        return ID.KEY_SEARCH_PHONE_RANG
    }

    override fun init() {
        initList()
        initView()
    }

    private fun initList() {
        ringList = mutableListOf()
        ringList.add(ShowItem("铃声1(默认)", -1))
        ringList.add(ShowItem("铃声2", -1))
        ringList.add(ShowItem("铃声3", -1))
        ringList.add(ShowItem("铃声4", -1))
        ringList.add(ShowItem("铃声5", -1))
        ringList.add(ShowItem("铃声6", -1))
        ringList.add(ShowItem("铃声7", -1))
        ringList.add(ShowItem("铃声8", -1))
    }

    private fun initView() {
        rv_search_phone = findViewById(R.id.rv_search_phone)!!
        // The view returned by ViewUtil.setRecyclerView is the one kept and given the adapter.
        rv_search_phone = ViewUtil.setRecyclerView(context, rv_search_phone)
        adapter = SearchPhoneRingRecyclerAdapter();
        rv_search_phone.adapter = adapter;
        adapter.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Only the previously checked row is cleared, so at most one row is checked;
                // clicking the checked row again leaves it checked.
                if (ringindex >= 0 && ringindex != position) {
                    ringList[ringindex].isCheck = -1
                }
                ringList[position].isCheck = 0
                ringindex = position
                adapter.notifyDataSetChanged()
            }

            override fun onToggleClick(v: View, position: Int) {

            }
        })
        adapter.addDatas(ringList)
    }

    override fun initData() {
        ringindex = 0
        // Math.max raises a negative stored index to 0, so a stored -1 selects the first ring.
        ringindex = Math.max(pvSpCall.searchPhoneRingIndex, ringindex)//Locally read ring settings
        ringList[ringindex].isCheck = 0
        adapter.notifyDataSetChanged()
    }

    override fun goSave() {
        // Skips the write when the choice already equals the stored value.
        if (ringindex >= 0 && pvSpCall.searchPhoneRingIndex != ringindex) {
            pvSpCall.searchPhoneRingIndex = ringindex//save setting
        }
        goBack()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }
}
