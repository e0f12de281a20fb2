/*
 * Shows the stored shortcut locations as a list in which each entry can be selected, renamed or
 * deleted. init creates locationList, the RecyclerView and its click callbacks. initData then
 * fills locationList from pvDbCall and marks the first entry clicked, which matches lastPosition
 * starting at 0. Renames and deletions are written through pvDbCall and applied to locationList in
 * place before the adapter is refreshed. goSave switches between edit and normal display by
 * rewriting each model's check value.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.model.LocationSettingsModel
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.LocationSettingsRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.db.mode.ShortcutLocationDB
import cn.threeplus.selnorex.pedometer.R

/**
 * Settings ->Shortcut Key settings
 */
class KeyMapSettingsUI(context: Context) : BaseUI(context) {
    /**
     * Holds the text last read from the dialog's edit field; closeEditText fills it before
     * onClickOK checks it.
     */
    private var presetStr = ""
    /**
     * Index of the row last clicked, or -1 after that row is deleted, so the next click has no
     * previous row to clear.
     */
    private var lastPosition: Int = 0
    private lateinit var rv_setting: RecyclerView
    private lateinit var adapter: LocationSettingsRecyclerAdapter
    private lateinit var locationList: MutableList<LocationSettingsModel>
    private var dialog: CustomNewDialog? = null
    private var isEditStatus = false


    override fun getLayoutId(): Int {
        return R.layout.ui_setting_custom
    }

    override fun init() {
        // initList has to run first because locationList is lateinit and is handed to the adapter
        // a few lines below.
        initList()
        rv_setting = findViewById(R.id.rv_activity_show)
        adapter = LocationSettingsRecyclerAdapter()
        rv_setting.adapter = adapter
        rv_setting.setHasFixedSize(true)
        // This layout manager refuses horizontal scrolling, so the list only scrolls vertically.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        rv_setting.layoutManager = layoutManager
        adapter.mDatas = locationList
        adapter.setOnItemClickListener(object : LocationSettingsRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Clicking a new row clears the old one, while clicking the same row toggles it;
                // clicking row 2 twice leaves it unselected.
                if (lastPosition >= 0 && lastPosition != position) {
                    locationList[lastPosition].isClick = false
                }
                locationList[position].isClick = !locationList[position].isClick
                lastPosition = position
                adapter.notifyDataSetChanged()
            }

            override fun onEditClick(v: View, position: Int) {
                showEditDialog(position)
            }

            override fun onDelTextClick(v: View, position: Int) {
                // The id is read before removeAt, because after removal this index points at the
                // next entry.
                pvDbCall.delShortcutLocation(locationList[position].location.id)
                locationList.removeAt(position)//Delete the location at this position
                // Keep the last clicked index in step with the shortened list
                if (lastPosition == position) {
                    lastPosition = -1
                } else if (lastPosition > position) {
                    lastPosition--
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun showEditDialog(position: Int) {
        dialog = DialogUtil.showEditTextDialog("备注", locationList[position].location.addressName, object : DialogUtil.DialogOkCallBack {
            override fun onClickOK() {
                // closeEditText runs first so that presetStr holds the typed text before it is
                // checked; the cancel path also runs it to hide the keyboard.
                closeEditText()
                if (ViewUtil.judgeTextIsEmpty(presetStr)) {
                    ViewUtil.showToast(context, "内容不能为空")
                    return
                } else if (presetStr.length > 16) {
                    ViewUtil.showToast(context, "超出了最大保存字数")
                } else {
                    // The database and the in-memory model both get the new name, so the row shows
                    // it without a reload.
                    val mPresetModel = locationList[position]
                    mPresetModel.location.addressName = presetStr
                    pvDbCall.updateShortcutLocation(mPresetModel.location.id, presetStr)
                    adapter.notifyDataSetChanged()
                }
            }
        }, object : DialogUtil.DialogCancelCallBack {
            override fun onClickCancel() {
                closeEditText()
            }
        })
        dialog?.setCancelable(false)
        dialog?.show(context as Activity)
    }

    private fun closeEditText() {
        // The dialog is null until showEditDialog has run; in that case presetStr keeps its
        // previous value.
        val dialogtext = dialog?.dialogEditText
        if (dialogtext != null) {
            AppUtil.closeInputMethod(context, dialogtext)
            presetStr = getText(dialogtext)
        }
    }

    override fun getID(): String? {
        return ID.KEY_LOCATION_SETTINGS
    }

    override fun goSave() {
        // With no entries the edit toggle is ignored, and the title button keeps its current type.
        if (locationList.isEmpty()) {
            return
        }
        isEditStatus = !isEditStatus//Toggle the edit state
        titleManager?.updateShowRightType(if (isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)
        val size = locationList.size
        for (i in 0 until size) {
            val locationSettingsModel = locationList[i]
            // check 0 marks every row for edit display and -1 clears it; all entries are rewritten
            // on each toggle.
            locationSettingsModel.check = if (isEditStatus) 0 else -1
        }
        adapter.mDatas = locationList
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        isEditStatus = PublicVar.locationEditStatus
        val shortcutLocationList: MutableList<ShortcutLocationDB> = pvDbCall.shortcutLocations
        if (!shortcutLocationList.isEmpty()) {
            for (shortcutLocationDB in shortcutLocationList) {
                // Each stored location starts with check -1 and not clicked.
                locationList.add(LocationSettingsModel(-1, false, shortcutLocationDB))
            }
            locationList[0].isClick = true
            adapter.notifyDataSetChanged()
        }
    }


    fun initList() {
        locationList = mutableListOf()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }
}
