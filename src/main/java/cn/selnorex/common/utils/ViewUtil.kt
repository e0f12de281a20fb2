/*
 * Gathers common Android UI chores into one object: toasts, rotation animations, popup and list
 * setup, drawer locking, dialogs for unbinding, exiting and logging out, navigation-drawer profile
 * text, a blank-text check and Glide image loading. Most methods forward to DialogUtil, ToastUtil,
 * Glide or the current activity's uiManager. Global switches are read from PublicVar and
 * ActivityLifecycle. Toast helpers cast their Context to Activity, so callers must pass an
 * Activity. Several result helpers close the open dialog before toasting.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.ActivityLifecycle
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.view.ui.FirstInComeUI
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutSettingsUI
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager
import cn.threeplus.selnorex.pedometer.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.navigation.NavigationView

object ViewUtil {

    /**
     * Log tag, used only by the height trace in initHeightView.
     */
    private var TAG = "ViewUtil"

    // 显示成功失败的描述
    fun showToastResult(context: Context, isSuccess: Boolean, isGoneDialog: Boolean = true) {
        // isGoneDialog defaults to true, so the open dialog is closed unless the caller passes
        // false explicitly.
        if (isGoneDialog)
            DialogUtil.closeDialog()
        showToast(context, if (isSuccess) R.string.s_successful else R.string.s_failed)
    }

    // 显示描述的内容
    fun showToast(context: Context, descId: Int) {
        // A call with only a context and an id resolves to this overload, because Kotlin prefers a
        // candidate that needs no default values, so the global PublicVar.isShowToast switch
        // applies. Only an explicit flag reaches the next overload.
        showToast(context, descId, PublicVar.isShowToast)
    }

    fun showToast(context: Context, descId: Int, isShowToast: Boolean = true) {
        if (isShowToast)
            // The cast fails for any non-Activity Context, such as an application context.
            ToastUtil.showToast(context as Activity, descId)
    }

    // 直接显示某个字符串
    fun showToast(context: Context, showDesc: String) {
        // Like the Int overload, a two-argument call lands here and obeys the global switch.
        if (PublicVar.isShowToast)
            ToastUtil.showToast(context as Activity, showDesc)
    }

    fun showToast(context: Context, showDesc: String, isShowToast: Boolean = true) {
        if (isShowToast)
            ToastUtil.showToast(context as Activity, showDesc)
    }

    // 旋转操作动画
    fun rotateAnim(animTime: Int): Animation {
        // Spins from animTime*3 degrees back to 0 around the view's centre, so the speed is fixed
        // at 3 degrees per millisecond. For example, 1000 ms gives 3000 degrees, about 8.3 turns.
        val animation = RotateAnimation(animTime * 3f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = animTime.toLong()
        animation.interpolator = LinearInterpolator()
        animation.fillBefore = true
        // repeatCount stays at its default of zero, so RESTART has no effect unless the caller
        // also sets a repeat count.
        animation.repeatMode = Animation.RESTART
        return animation
    }

    fun rotateAnim3Plus(animTime: Int): Animation {
        // Always 100 turns regardless of duration, so the speed scales inversely. For example,
        // 10000 ms gives 3.6 degrees per millisecond.
        val animation = RotateAnimation(360f * 100, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = animTime.toLong()
        animation.interpolator = LinearInterpolator()
        animation.fillBefore = true
        animation.repeatMode = Animation.RESTART
        return animation
    }

    // 初始化PopupWindow样式
    fun initPopupWindow(popupWindow: PopupWindow) {
        popupWindow.isOutsideTouchable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key events, so Back dismisses it along with outside
        // touches.
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.AnimPush
        // 设置PopupWindow显示和隐藏时的动画
        // 如果没有设置背景，动画是不会有效果的, 并且不能点击外部进行隐藏
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
    }

    // 更新EditText内容
    fun resetEditText4Hint(editText: EditText, @StringRes hintResId: Int) {
        // Clearing the text is what makes the hint visible, because a TextView shows its hint only
        // while empty.
        editText.setText("")
        editText.setHint(hintResId)
    }

    // 更新TextView内容
    fun resetTextView4Hint(editText: TextView, @StringRes hintResId: Int) {
        editText.setText("")
        editText.setHint(hintResId)
    }

    fun returnRecyclerView(context: Context, middle: ViewGroup): RecyclerView {
        // The layout must contain rv_activity_show as a RecyclerView. A missing view or another
        // type makes the non-null cast throw.
        return setRecyclerView(context, middle.findViewById<View>(R.id.rv_activity_show) as RecyclerView)
    }

    fun setRecyclerView(context: Context, rv_setting: RecyclerView) : RecyclerView {
        rv_setting.layoutManager = LinearLayoutManager(context)
        // Tells RecyclerView that adapter changes do not alter its own size, so it skips
        // requesting a fresh layout of itself.
        rv_setting.setHasFixedSize(true)
        return rv_setting
    }

    private fun initWeightView(context: Context, navigationView: NavigationView, userInfo: UserInfo) {
        // Truncates rather than rounds to one decimal. For example, 70.36 becomes 703.6, then 703,
        // then 70.3.
        var weight = ((userInfo.weight * 10).toInt() / 10f).toString()
        var unit = " " + context.getString(R.string.s_kg)
        // unit 1 switches both weight and height to the imperial display.
        if (userInfo.unit == 1) {
            val pound = ToolUtil.KgToPound(userInfo.weight)
            // The selnorex type rounds to one decimal (143.76 gives 143.8), the others to whole
            // pounds (144).
            weight = if ("selnorex" == DiffUIFromCustomTypeUtil.returnCustomType()) {
                (Math.round(pound * 10) / 10f).toString()
            } else {
                Math.round(pound).toString()
            }
            unit = " " + context.getString(R.string.s_lbs)
        }
        // The !! throws if returnFormatNum gives null for this string.
        navigationView.menu.findItem(R.id.menu_nav_weight).title = ToolUtil.returnFormatNum(weight)!! + unit
    }

    private fun initHeightView(context: Context, navigationView: NavigationView, userInfo: UserInfo) {
        var height = userInfo.height.toString() + " " + context.getString(R.string.s_cm)
        if (userInfo.unit == 1) {
            // 英制身高格式为 "英尺.英寸"
            val heightArray = ToolUtil.heightMetricToInch(userInfo.height).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Splitting on the dot and dropping trailing empties means a result such as "5.7"
            // shows as 5'7" with the ft/in label. A result without a fractional part leaves one
            // element, and the index 1 lookup throws.
            height = heightArray[0] + "'" + heightArray[1] + "\"  " + context.getString(R.string.s_ft_in)
        }
        LogUtil.i(TAG, "112--height: $height")
        navigationView.menu.findItem(R.id.menu_nav_height).title = height
    }

    private fun initCountryView(context: Context, navigationView: NavigationView, userInfo: UserInfo) {
        // The country code is looked up in the map; a code missing from the map gives a null
        // title.
        navigationView.menu.findItem(R.id.menu_nav_country).title = CountryOperator.getCountryMap(context.applicationContext)[userInfo.country]
    }

    // 显示解绑设备Dialog
    fun showUnbindDialog(context: Activity, name: String, okCallBack: DialogUtil.DialogOkCallBack) {
        DialogUtil.showChooseGrayGoogleDialog(context, name, R.string.s_unpair_app, okCallBack)
    }

    // 显示退出App Dialog
    fun showExitApp(activity: Activity) {
        // The OK path sends the whole task to the background and keeps the activity alive. Cancel
        // finishes the activity.
        DialogUtil.showKeepRunningBackDialog(activity, title = -1,
                content = R.string.s_keep_app_running,
                dialogOkCallBack = object : DialogUtil.DialogOkCallBack {
                    override fun onClickOK() {
                        activity.moveTaskToBack(true)
                    }
                },
                dialogCancelCallBack = object : DialogUtil.DialogCancelCallBack {
                    override fun onClickCancel() {
                        activity.finish()
                    }
                })
    }

    // 退出账号
    fun ExistAccount(context: Activity, pvDbCall: PVDBCall, pvSpCall: PVSPCall) {
        // Only the OK path is wired; passing null as the cancel callback means cancelling just
        // dismisses the dialog.
        DialogUtil.showKeepRunningBackDialog(context, R.string.s_log_out, R.string.s_log_out_tip, object : DialogUtil.DialogOkCallBack {
            override fun onClickOK() {
                // UI screens are cleared before the account data is wiped, and FirstInComeUI is
                // shown only afterwards. For an Activity that is not a BaseActivity, only
                // AppUtil.existAccount runs and no screen changes.
                if (context is BaseActivity)
                    context.uiManager?.clearAllUI()
                AppUtil.existAccount(pvDbCall, pvSpCall)

                if (context is BaseActivity)
                    context.uiManager?.changeUI(FirstInComeUI::class.java, false)
            }
        }, null)
    }

    fun setDrawerLockMode(isShowDrawer: Boolean) {
        // A null PublicVar.drawer makes this a no-op. LOCKED_CLOSED keeps the drawer shut and
        // blocks opening it by swipe.
        PublicVar.drawer?.setDrawerLockMode(if (isShowDrawer) {
            DrawerLayout.LOCK_MODE_UNLOCKED
        } else {
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        })
    }

    fun showButtonSuccessOrFailed(btn_next: Button?, isSuccessBind: Boolean) {
        // A null button is ignored, so callers may pass an unbound view.
        if (btn_next == null)
            return
        if (isSuccessBind) {
            DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next)
        } else {
            DiffUIFromCustomTypeUtil.updateRedButtonDrawable(btn_next)
        }
        btn_next.setText(if (isSuccessBind) R.string.s_next else R.string.s_try_again)
    }

    fun setSwitchButtonToggleBackground(context: Context, btn_setting_system: Button?, btn_system_device: Button?, isDeviceType: Boolean) {
        // Builds a two-button toggle. When isDeviceType is true, the device button gets white text
        // on the blue background and the system button gets light text on the empty background;
        // false swaps them.
        btn_setting_system?.setTextColor(if (isDeviceType) context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_system_device?.setTextColor(if (isDeviceType) Color.WHITE else context.resources.getColor(R.color.colorTextCustomLight))

        val firstBg = if (isDeviceType) {
            ViewUIConfigUtil.returnSettingTypeEmptyButtonBG()
        } else {
            ViewUIConfigUtil.returnSettingTypeBlueButtonBG()
        }
        val secondBg = if (isDeviceType) {
            ViewUIConfigUtil.returnSettingTypeBlueButtonBG()
        } else {
            ViewUIConfigUtil.returnSettingTypeEmptyButtonBG()
        }

        btn_setting_system?.background = ContextCompat.getDrawable(context, firstBg)
        btn_system_device?.background = ContextCompat.getDrawable(context, secondBg)
    }

    @Suppress("NAME_SHADOWING")
    fun judgeTextIsEmpty(text: String): Boolean {
        // Trims every char at or below a space (code 0x20, which includes tabs, newlines and other
        // control chars) from both ends, then reports whether anything is left. For example, "
        // \t\n" moves start past end and gives true, " a " leaves "a" and gives false, and ""
        // skips the loop and gives true.
        var start = 0
        var end = text.length - 1
        var startFlag = false
        var endFlag = false
        while (start <= end) {
            if (!startFlag) {
                val c = text[start]
                if (c <= ' ') {
                    start++
                } else {
                    startFlag = true
                }
            }
            // start may already have passed end in this same pass, so the check is repeated before
            // reading text[end].
            if (!endFlag && start <= end) {
                val c = text[end]
                if (c <= ' ') {
                    end--
                } else {
                    endFlag = true
                }
            }
            if (startFlag && endFlag) {
                break
            }
        }
        // When everything was trimmed, start equals end+1, so subSequence returns an empty string
        // rather than throwing.
        val value = text.subSequence(start, end + 1).toString()
        return TextUtils.isEmpty(value)
    }

    fun showGlideImage(context: Context, view: ImageView, bitmap: Bitmap) {
        try {
            // disallowHardwareConfig keeps the decoded bitmap in a software config so it can be
            // read or drawn on a software canvas. Failures such as a destroyed activity context
            // are only printed.
            Glide.with(context).load(bitmap)
                    .disallowHardwareConfig()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showGlideResId(context: Context, view: ImageView, @DrawableRes id: Int) {
        try {
            Glide.with(context).load(id)
                    .disallowHardwareConfig()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showGlideDrawable(context: Context, view: ImageView, drawable: Drawable?) {
        if (drawable != null)
            // A null drawable leaves the view unchanged. Unlike the other loaders, exceptions are
            // not caught here.
            Glide.with(context).load(drawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view)
    }

    fun showGlideImage(context: Context, view: ImageView, path: String) {
        try {
            var p = path
            p = if (!p.startsWith("file://")) {
                "file://$p"
            } else {
                path
            }
            Glide.with(context).load(p).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showGlideCircleImage(context: Context, imageView: ImageView, bitmap: Bitmap) {
        try {
            // CircleCrop centre-crops the bitmap and masks it to a circle.
            Glide.with(context)
                    .load(bitmap)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun canDrawerOpen(pvSpCall: PVSPCall): Boolean {
        // The stored value must be a non-null Boolean, or the cast throws. The drawer may open
        // only when this first-register flag is true.
        val isFirstRegister = pvSpCall.getSPValue(PublicConstant.SP_FIRST_REGISTER, SPManager.DATA_BOOLEAN)
        return isFirstRegister as Boolean
    }

    // 显示成功Toast
    fun showToastSuccess(context: Context) {
        // Passes true explicitly, so the dialog is always closed on this path.
        showToastSuccess(context, true)
    }

    fun showToastSuccess(context: Context, isGoneDialog: Boolean = true) {
        if (isGoneDialog)
            DialogUtil.closeDialog()
        showToast(context, R.string.s_successful)
    }

    fun showToastFailed(context: Context) {
        showToastFailed(context, true)
    }

    fun showToastFailed(context: Context, isGoneDialog: Boolean = true) {
        if (isGoneDialog)
            DialogUtil.closeDialog()
        showToast(context, R.string.s_failed)
    }

    // 返回ShortcutSettingsUI
    fun goBack2ShortcutSettings() {
        goBack2ShortcutSettings(null)
    }

    fun goBack2ShortcutSettings(bundle: Bundle?) {
        // The switch happens only while the main activity exists and is neither finishing nor
        // destroyed; otherwise the call silently does nothing. A null bundle passes no arguments
        // to ShortcutSettingsUI.
        if (ActivityLifecycle.threePlusMainActivity != null && !ActivityLifecycle.threePlusMainActivity!!.isFinishing && !ActivityLifecycle.threePlusMainActivity!!.isDestroyed()) {
            ActivityLifecycle.threePlusMainActivity!!.uiManager?.changeUI(ShortcutSettingsUI::class.java, bundle)
        }
    }

}
