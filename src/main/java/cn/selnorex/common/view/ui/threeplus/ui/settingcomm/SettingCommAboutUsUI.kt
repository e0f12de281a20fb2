/*
 * Shows the about-us screen, where tapping the about_us view hands a fixed web address to
 * whichever app handles an ACTION_VIEW intent. Back navigation returns to the settings screen that
 * matches the device type held by pvSpCall.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.l28setting.L28TSettingUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38And42SettingUI
import cn.threeplus.selnorex.pedometer.R

class SettingCommAboutUsUI(context : Context) : BaseUI(context) {

    override fun getLayoutId(): Int {
        return R.layout.setting_comm_about_us_ui
    }

    override fun init() {
        setOnClickListener(findViewById(R.id.about_us))
    }

    override fun getID(): String? {
        return ID.SETTINGCOMMABOUTUSUI
    }

    /**
     * The only view given a listener is about_us, so every click opens the same address.
     */
    override fun onClick(v: View) {
        val uri = Uri.parse("https://www.vendor.example")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }

    override fun goBack() {
        // HR and VIBE both return to L38And42SettingUI, and LITE returns to L28TSettingUI; a null
        // or unknown type matches no branch, so goBack then does nothing and the screen stays.
        if ("HR" == pvSpCall?.deviceType){
            changeUI(L38And42SettingUI::class.java, false);
        } else if("LITE" == pvSpCall?.deviceType) {
            changeUI(L28TSettingUI::class.java,false)
        } else if("VIBE" == pvSpCall?.deviceType) {
            changeUI(L38And42SettingUI::class.java,false)
        }
    }
}
