/*
 * Collects the old, new and repeated new passwords and rejects any field containing emoji. The
 * rest is passed to ChangePassWordPresenter together with the account ID and password held by
 * pvSpCall. The presenter answers through the ChangePassWordView callbacks, which open or close a
 * progress dialog and toast the outcome. Success leads back through goBack. goBack clears the
 * fields, switches to CommenuAccountNewUI and destroys the presenter, so onClick has to rebuild it
 * on a later use.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.CommenuAccountNewUI
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter.ChangePassWordPresenter
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.ChangePassWordView
import cn.threeplus.selnorex.pedometer.R
import com.vdurmont.emoji.EmojiParser

class SettingCommChangePassWordNewUI(context: Context) : BaseUI(context),ChangePassWordView {

    /**
     * The fields are bound in init; the presenter is also created there and may be replaced later
     * in onClick.
     */
    var pass_word_old : EditText? = null
    var pass_word_new : EditText? = null
    var pass_word_again : EditText? = null
    var pass_word_change : Button? = null
    var preSenter : ChangePassWordPresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.change_password_ui
    }

    override fun init() {
        pass_word_old = findViewById(R.id.pass_word_old)
        pass_word_new = findViewById(R.id.pass_word_new)
        pass_word_again = findViewById(R.id.pass_word_again)
        pass_word_change = findViewById(R.id.pass_word_change)
        preSenter = ChangePassWordPresenter(this)
        setOnClickListener(pass_word_change)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The stored password goes to the presenter alongside the three typed values.
        val password = pvSpCall?.password
        val oldPsw = getText(pass_word_old)
        val newPsw = getText(pass_word_new)
        val newPswAgain = getText(pass_word_again)
        // Each field is compared with its emoji-stripped copy, and any difference means it held
        // emoji; for example, a password ending in an emoji strips to a shorter string. The first
        // offending field shows the toast and stops the change.
        if (EmojiParser.removeAllEmojis(oldPsw) != oldPsw) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return;
        }

        if (EmojiParser.removeAllEmojis(newPsw) != newPsw) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return;
        }

        if (EmojiParser.removeAllEmojis(newPswAgain) != newPswAgain) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return;
        }
        // goBack destroys and nulls the presenter, so reusing this instance after going back
        // rebuilds it here.
        if (null == preSenter){
            preSenter = ChangePassWordPresenter(this)
        }

        preSenter?.handleChangePassWord(context,pvSpCall.accountID,password ,oldPsw,newPsw,newPswAgain)

    }
    /**
     * Called by the presenter with the result; success runs goBack first, which clears the fields
     * and releases the presenter, and then shows the toast.
     */
    override fun changePassWordState(state: Boolean) {
        if (state){
            goBack()
            ToastUtil.showToast(context as Activity,R.string.s_successful)
        }else{
            ToastUtil.showToast(context as Activity,R.string.s_failed)
        }
    }

    override fun cancelDialog() {
        DialogUtil.closeDialog()
    }

    override fun showDialog() {
        DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_data_sync), false,false)
    }

    override fun passWordLimit() {
        ToastUtil.showToast(context as Activity,R.string.s_password_length_tip)
    }

    override fun passWordError(resId: Int) {
        ToastUtil.showToast(context as Activity,resId)
    }

    override fun internetError() {
        ToastUtil.showToast(context as Activity,R.string.s_net_unconnect)
    }

    override fun pleaseInputPass() {
        ToastUtil.showToast(context as Activity,R.string.s_input_password1)
    }

    /**
     * Empties all three inputs so a later visit starts blank.
     */
    fun reset() {
        pass_word_old?.setText("")
        pass_word_new?.setText("")
        pass_word_again?.setText("")
    }

    override fun getID(): String? {
        return ID.SETTINGCOMMCHANGEPASSWORDUI
    }

    /**
     * The inputs are cleared before the switch, and the presenter is released through onDestory
     * with its reference dropped afterwards.
     */
    override fun goBack() {
        reset()
        changeUI(CommenuAccountNewUI::class.java, true)
        if (null != preSenter) {
            preSenter?.onDestory()
            preSenter = null
        }
    }

    /**
     * Bluetooth events need no handling on this screen.
     */
    override fun bluetoothClose() { }
    override fun deviceDisconnect() { }
}
