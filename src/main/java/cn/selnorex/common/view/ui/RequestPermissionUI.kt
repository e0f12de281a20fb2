/*
 * Shows a screen that lists storage, location, calendar, phone, SMS and contact permissions, and
 * moves on once the permissions in PublicConstant.permissionArray are held. init builds the list
 * and wires the accept button, and initData reads a welcome flag from the bundle. Tapping accept
 * either proceeds at once or requests PublicConstant.PERMISSION_ALL, and the answer to that
 * request arrives in onPermissionsGranted. Proceeding starts the call, SMS and calendar managers,
 * creates a directory, and switches to MainUI or FirstInComeUI depending on the flag.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.messagepush.manager.CalendarManager
import cn.selnorex.messagepush.manager.CallManager
import cn.selnorex.messagepush.manager.SMSManager
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

class RequestPermissionUI(context: Context) : BaseUI(context) {
    private var tv_permission_app_desc: TextView? = null

    /**
     * Set from the bundle in initData. goNext goes to MainUI when it is true and to FirstInComeUI
     * when it is false.
     */
    private var result: Boolean = false
    private var showItems = mutableListOf<ShowItem>()
    private var adapter: SettingTypeRecyclerAdapter? = null

    override fun init() {
        initShowItemList()
        tv_permission_app_desc = findViewById(R.id.tv_permission_app_desc)
        val recyclerView = ViewUtil.setRecyclerView(context, findViewById(R.id.rv_request_permission))
        // The adapter is created only once per instance, and the current rows are added to
        // whichever adapter exists.
        if (null == adapter) {
            adapter = SettingTypeRecyclerAdapter()
        }
        adapter?.addDatas(showItems)
        recyclerView.adapter = adapter
        // 蓝色按钮更改颜色
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(findViewById(R.id.btn_app_permission_accept))
        setOnClickListener(findViewById(R.id.btn_app_permission_accept))
    }

    private fun initShowItemList() {
        // The rows below are appended in display order, so storage is listed first and contacts
        // last.
        showItems = ToolUtil.initList(showItems)

        showItems.add(ShowItem(R.mipmap.permission_storage, R.string.s_permission_storage, "", ""))// 存储
        showItems.add(ShowItem(R.mipmap.permission_location, R.string.s_permission_location, "", ""))//定位
        showItems.add(ShowItem(R.mipmap.permission_calendar, R.string.s_permission_calendar, "", ""))//日历
        showItems.add(ShowItem(R.mipmap.permission_call, R.string.s_permission_phone, "", ""))//电话
        showItems.add(ShowItem(R.mipmap.permission_sms, R.string.s_permission_sms, "", ""))//短信
        showItems.add(ShowItem(R.mipmap.permission_contacts, R.string.s_permission_contact, "", ""))//联系人
    }

    override fun onClick(v: View) {
        // If every permission in permissionArray is already granted, the screen proceeds at once.
        // Otherwise it asks for them and waits for onPermissionsGranted.
        if (AppUtil.isOpenPermission(context, *PublicConstant.permissionArray)) {
            goNext()
        } else {
            // onPermissionsGranted checks for the same request code.
            AppUtil.showRequestPermission(context, PublicConstant.PERMISSION_ALL)
        }
    }

    override fun initData() {
        super.initData()
        tv_permission_app_desc?.text = AppUtil.updateAppName(context, R.string.s_app_request_permission)
        if (null != getBundle()) {
            // For a missing key, Bundle.getBoolean returns false, so result stays false and the
            // user is sent to FirstInComeUI.
            result = getBundle()!!.getBoolean(PublicConstant.BUNDLE_WELCOME_ENTER_RESULT) ?: throw NullPointerException()
        }
    }

    override fun goBack() {
        // Back offers to exit the app instead of leaving this screen. The context is cast to
        // Activity, so this screen must be hosted by an Activity.
        ViewUtil.showExitApp(context as Activity)
    }

    override fun getID(): String {
        return ID.REQUEST_PERMISSION
    }

    override fun onPermissionsGranted(i: Int, list: List<String>) {
        LogUtil.i(TAG, "获取到了权限i: $i,重启CallSMSManager服务,list: ${list.size}")
        // The screen proceeds only when the callback is for PERMISSION_ALL and the granted list
        // has as many entries as permissionArray. A partial grant, for example one fewer, leaves
        // the user here.
        if (i == PublicConstant.PERMISSION_ALL && list.size == PublicConstant.permissionArray.size) {
            goNext()
        }
    }

    private fun goNext() {
        // Each manager is started with the application context rather than this screen's context.
        CallManager.INSTANCE.start(context.applicationContext)
        SMSManager.start(context.applicationContext)
        //开启内置日历服务
        CalendarManager.INSTANCE.start(context.applicationContext)

        FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
        changeUI(if (result) MainUI::class.java else FirstInComeUI::class.java, true)
    }

    companion object {
        private val TAG = RequestPermissionUI::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_request_permission
    }
}
