/*
 * Lists the saved shortcut presets and lets the user delete them in an edit mode. initData
 * rebuilds the list from each stored watch-key row, attaching the disc settings stored under the
 * same name and three icons mapped from key0 to key2. The title bar's right button calls goSave,
 * which flips isEditStatus. updateEditStatus then sets the button type and every item's check
 * value before redrawing the adapter. init must run before initData, since it creates the list and
 * the adapter that initData and updateEditStatus use.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.model.PresetSettingsModel
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.PresetSettingsRecyclerAdapter
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R

class ShortcutPresetSettingsUI(context: Context) : BaseUI(context) {

    private lateinit var adapter: PresetSettingsRecyclerAdapter
    private var isEditStatus: Boolean = false
    private lateinit var presetSettingList: MutableList<PresetSettingsModel>
    private lateinit var rv_setting: RecyclerView

    override fun init() {
        initList()
        rv_setting = findViewById(R.id.rv_activity_show)
        adapter = PresetSettingsRecyclerAdapter()
        adapter.mDatas = presetSettingList
        adapter.setOnItemClickListener(object : PresetSettingsRecyclerAdapter.OnPresetItemClickListener {
            override fun onDelTextClick(v: View, position: Int) {
                // Deletes both the disc settings and the watch-key row stored under this preset's
                // name before dropping it from the list.
                val presetSettingsModel = presetSettingList[position]
                pvDbCall.delDiscSetting(presetSettingsModel.name)
                pvDbCall.delShortcutWatchKey(presetSettingsModel.name)
                presetSettingList.removeAt(position)
                // A delete also toggles the mode, just as pressing the title button would.
                isEditStatus = !isEditStatus
                updateEditStatus()
            }
        })
        rv_setting.adapter = adapter
        rv_setting.setHasFixedSize(true)
        rv_setting.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }

    fun initList() {
        presetSettingList = mutableListOf()
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_setting_custom
    }

    override fun getID(): String? {
        return ID.KEY_PRESET_SETTINGS
    }

    override fun initData() {
        // Cleared in place rather than replaced, so repeated initData calls keep filling the list
        // object that init handed to the adapter.
        if (presetSettingList.isNotEmpty()) {
            presetSettingList.clear()
        }
        val shortDbs = pvDbCall.shortcutWatchKeys
        if (shortDbs.isNotEmpty()) {
            shortDbs.forEach { shortcutWatchKeysDB ->
                val sameDiscModelList = pvDbCall.getDiscSettingsWithName(shortcutWatchKeysDB.name)
                LogUtil.i(TAG, "sameDiscModelList:${sameDiscModelList.size}")
                val discModelList = ToolUtil.discDBListToDiscModelList(sameDiscModelList)
                val icons = arrayOf(returnResIdFromKey(shortcutWatchKeysDB.key0), returnResIdFromKey(shortcutWatchKeysDB.key1), returnResIdFromKey(shortcutWatchKeysDB.key2))
                presetSettingList.add(PresetSettingsModel(discModelList, icons, -1, shortcutWatchKeysDB.name))
            }
        }
        // Defaults to false when there is no bundle or the key is absent.
        isEditStatus = bundle?.getBoolean(PublicConstant.BUNDLE_SHORTCUT_PRESET_SETTINGS) ?: false
        updateEditStatus()
    }

    private fun returnResIdFromKey(key0: Int): Int {
        // Any key outside the index range of selectedIcons falls back to the add icon, negative
        // ones included; for example, -1 gives the add icon.
        return if (key0 < 0 || key0 >= PublicConstant.selectedIcons.size) R.mipmap.setting_watch_faces_home_page_add
        else PublicConstant.selectedIcons[key0]
    }

    override fun goSave() {
        isEditStatus = !isEditStatus
        updateEditStatus()
    }

    private fun updateEditStatus() {
        // When not editing, the button shows TYPE_SAVE and each check is set to 0. When editing,
        // it shows TYPE_EDIT and each check is set to -1, the same value new items get in
        // initData.
        titleManager?.updateShowRightType(if (!isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)
        val count = presetSettingList.size
        for (i in 0 until count) {
            presetSettingList[i].setCheck(if (!isEditStatus) 0 else -1)
        }
        adapter.notifyDataSetChanged()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }

    companion object {
        private var TAG = "ShortcutPresetSettingsUI"
    }
}
