/*
 * A settings screen with four entries: three open their own screens and the preset entry goes
 * through goShortcutSettings, the same path the preset icon in the title bar uses. Back from here
 * does not return to another screen; it shows the exit-app prompt.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.view.View

import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.threeplus.selnorex.pedometer.R

/**
 * 快捷键设置：列出位置、计时器、查找手机铃声和预设四项，点击进入对应界面（各界面返回到这里）。
 * 标题栏左边的预设图标（goShortcutSettings）也进入预设界面
 */
class ShortcutSettingsUI(context: Context) : BaseUI(context) {

    override fun getLayoutId(): Int {
        return R.layout.ui_shortcut_settings
    }

    override fun getID(): String? {
        return ID.SHORTCUT_SETTINGS
    }

    override fun init() {
        // The same handler receives clicks from all four text views, and onClick tells them apart
        // by view id.
        setOnClickListener(findViewById(R.id.tv_shortcut_location), findViewById(R.id.tv_shortcut_timer),
                findViewById(R.id.tv_shortcut_search_phone), findViewById(R.id.tv_shortcut_preset))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_shortcut_location -> changeUI(KeyMapSettingsUI::class.java)
            R.id.tv_shortcut_timer -> changeUI(KeyTimerUI::class.java)
            R.id.tv_shortcut_search_phone -> changeUI(KeySearchPhoneRingUI::class.java)
            R.id.tv_shortcut_preset -> goShortcutSettings(false)
        }
    }

    override fun goShortcutSettings(isBack: Boolean) {
        // The isBack argument is ignored, so the preset screen opens the same way whether it is
        // called from onClick or from the title bar.
        changeUI(ShortcutPresetSettingsUI::class.java)
    }

    override fun goBack() {
        // This cast assumes the UI was created with an Activity as its context.
        ViewUtil.showExitApp(context as Activity)
    }
}
