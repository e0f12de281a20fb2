/*
 * Applies per-product UI styling to views that screens pass in: each helper reads resource ids or
 * values from ViewUIConfig, turns color ids into colors through returnColor, decodes drawable ids
 * into bitmaps, and sets them on the given views. A few helpers also choose between states
 * (selected tab, focus, success, follow) by index or flag. The same object wraps the NetOTA
 * lifecycle: isUpdateOTAInit sets the update type and initialises it, isUpdateOTACheckNow checks,
 * isUpdateOTAResetEmpty clears the type, and isUpdateOTAOnDestory tears it down. It also
 * dispatches third-party login by tag. returnCustomType supplies the product key that the splash
 * and bind-flow branches switch on.
 */
package cn.selnorex.common.device

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.selnorex.common.ActivityLifecycle
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.common.view.ui.custom.CircleColorView
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.common.view.ui.custom.ProfileWheelView
import cn.selnorex.common.view.ui.custom.ProfileWheelWordView
import cn.selnorex.common.view.ui.custom.SportDetailRingsView
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.common.view.ui.threeplus.ui.SelectDeviceUI
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.server.ServerVal
import cn.threeplus.selnorex.pedometer.R

import java.io.File

object DiffUIFromCustomTypeUtil {
    private val TAG = "DiffUIFromCustomTypeUti"

    /** app退出时，更新广播*/
    private var CUSTOM_STOP_ACTION_SELNOREX = "STOP_ACTION_SELNOREX_3PLUS_ELITE"
    /**
     * Callers that register for or send the stop broadcast read the action string through this
     * getter, so the property itself stays private to the object.
     */
    fun updateReceiverAction() = CUSTOM_STOP_ACTION_SELNOREX

    val GOOGLE_CLIENT_ID_ALLVIEW = "YOUR_GOOGLE_CLIENT_ID"
    /**
     * The Twitter key and secret go to twitterLogin, and the WeChat id goes to wechatLogin, in
     * startThirdAppLogin.
     */
    val TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"
    val TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"
    val WECHAT_CONSUMER_KEY = "YOUR_WECHAT_APP_ID"
    val WECHAT_APPSECRET_KEY = "YOUR_WECHAT_APP_SECRET"

    /** 更新sp接口回调，OTA信息初始化*/
    fun isUpdateOTAInit(pvSpCall: PVSPCall){
        // The update type must be set before init, so that NetOTA initialises for the device type
        // that the PVSPCall reports.
        NetOTA.INSTANCE.setUpdateType(pvSpCall.deviceType)
        NetOTA.INSTANCE.init()
    }

    /** 更新OTA信息，会在ui界面显示网络获取到的最新的信息*/
    fun isUpdateOTACheckNow(){
        // The check is keyed by DeviceConfig.dfuName, so that value should be set before this is
        // called.
        NetOTA.INSTANCE.checkUpdateNow(DeviceConfig.dfuName)
    }

    /** 更新OTA信息，退出登陆时，清空OTA变量参数*/
    fun isUpdateOTAResetEmpty(){
        // Passes an empty update type on logout, so that a later isUpdateOTAInit has to supply the
        // type again.
        NetOTA.INSTANCE.setUpdateType("")
    }

    /** 更新OTA信息，退出app时，销毁OTA检测变量*/
    fun isUpdateOTAOnDestory(){
        NetOTA.INSTANCE.onDestroy()
    }

    /***
     * 显示对应产品的splash界面信息
     * */
    fun showDiffSplashUI(tangwangImageView: ImageView?, backgroundImageView: ImageView?, textView: TextView?){
        // The background is set before the product switch, so every product gets the configured
        // welcome background, whatever branch runs.
        backgroundImageView?.setImageResource(ViewUIConfig.welcomeBackground)
        // returnCustomType currently yields "3plus", so the first branch runs; both branches hide
        // the text and the tangwang image, which leaves only the background image visible.
        when(returnCustomType()){
            "3plus" -> {
                textView?.visibility = View.GONE
                tangwangImageView?.visibility = View.GONE
            }
            "selnorex" -> {
                textView?.visibility = View.GONE
                tangwangImageView?.visibility = View.GONE
            }
        }
    }

    /***
     * 显示对应图片或者文字
     * 隐藏ImageView，TextView显示传入的文字*/
    private fun showTextOrImageView(imageView1: ImageView?, textView: TextView?, stringRes: Int) {
        // The image is hidden before the text is shown, so only one of the pair stays visible; the
        // text comes from a string resource id rather than a literal.
        imageView1?.visibility = View.GONE
        textView?.visibility = View.VISIBLE
        textView?.setText(stringRes)
    }

    /***
     * 启动第三方登陆
     * 微信、facebook、twitter、google
     * */
    fun startThirdAppLogin(context: Context, appTag: Int, pvThirdPartyLoginShare: PVThirdPartyLoginShare, pvThirdPartyLoginShareCallback: PVThirdPartyLoginShareCallback){
        // The temporary photo at PATH_TEMP_PHOTO is removed before the branch choice, so every
        // tag, including an unmatched one, clears it; File.delete returns false rather than
        // throwing when the file is absent.
        val tempFile = File(PublicConstant.PATH_TEMP_PHOTO)
        tempFile.delete()
        when(appTag){
            PublicConstant.TAG_FACEBOOK ->{
                // ServerVal.facebookId is filled before facebookLogin runs, so that code reached
                // through the callback can read the app id.
                ServerVal.facebookId = context.getString(R.string.facebook_app_id_allview)
                pvThirdPartyLoginShare.facebookLogin(context, context.getString(R.string.fb_login_protocol_scheme_allview), pvThirdPartyLoginShareCallback)
            }
            PublicConstant.TAG_TWITTER ->{
                // The loading dialog is shown before the Twitter call; closing it is left to
                // whatever handles the login callback.
                DialogUtil.showLoadingDialog(context, true)
                pvThirdPartyLoginShare.twitterLogin(context, TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET, pvThirdPartyLoginShareCallback)
            }
            PublicConstant.TAG_GOOGLE ->{
                returnCustomType()
            }
            PublicConstant.TAG_WECHAT ->{
                DialogUtil.showLoadingDialog(context, true)
                pvThirdPartyLoginShare.wechatLogin(context, WECHAT_CONSUMER_KEY, pvThirdPartyLoginShareCallback)
            }
        }

    }

    /** 点击开始绑定按钮，先判断当前界面ID*/
    fun goNextStartBindUI() {
        // The UI is switched only when the main activity exists and is neither finishing nor
        // destroyed; a null uiManager makes the call a no-op through the safe call.
        if (null != ActivityLifecycle.threePlusMainActivity &&
                !ActivityLifecycle.threePlusMainActivity.isFinishing  &&
                !ActivityLifecycle.threePlusMainActivity.isDestroyed) {
            ActivityLifecycle.threePlusMainActivity.uiManager?.changeUI(returnBackStartBindUI())
        }
    }

    /** 返回从选择产品界面跳转到下一个界面的class类*/
    fun returnBackStartBindUI(): Class<out BaseUI> {
        // With returnCustomType giving "3plus", the bind flow goes to SelectDeviceUI; any other
        // product key would go straight to MainUI.
        return when(returnCustomType()){
            "3plus" -> {
                Log.e("主界面", "returnBackStartBindUI -- 》没有绑定设备")
                SelectDeviceUI::class.java
            }
            else -> MainUI::class.java
        }
    }

    /***
     * 主界面 title 字体颜色
     * 更新入参textView的字体颜色
     * 只能给标题栏（主界面 UI）用
     */
    fun updateTitleTextColor(context: Context, vararg textViews: TextView?) {
        // An empty argument list returns early; a null view is skipped.
        if (!returnViewNotEmpty(*textViews)){
            return
        }
        for (tv in textViews){
            setTextViewColor(context, tv, ViewUIConfig.topTextColor)
        }
    }

    /** 根据传入的颜色改变TextView 的textColor*/
    fun updateTextColor(context: Context, textColorId: Int, vararg textViews: TextView){
        if (!returnViewNotEmpty(*textViews)){
            return
        }
        for (tv in textViews){
            setTextViewColor(context, tv, textColorId)
        }
    }

    /** 输入的view不能为空*/
    private fun returnViewNotEmpty(vararg views: View?): Boolean {
        // Only the argument count is checked; null entries pass, and each caller skips them
        // through safe calls.
        if (views.isEmpty()){
            return false
        }
        return true
    }

    private fun setTextViewColor(mContext: Context, textView: TextView?, id: Int) {
        // A null TextView is skipped; the id is resolved to a color through returnColor before it
        // is set.
        textView?.setTextColor(returnColor(mContext, id))
    }

    /** 根据传入的id，返回颜色*/
    fun returnColor(context: Context?, id: Int): Int {
        // A null context fails here with an explicit NullPointerException, before ContextCompat is
        // reached.
        if (context == null){
            throw NullPointerException()
        }
        return ContextCompat.getColor(context, id)
    }

    /** dialog 改变文字颜色*/
    fun updateDialogTextColor(context: Context, vararg textViews: TextView) {
        if (!returnViewNotEmpty(*textViews)){
            return
        }
        for (tv in textViews){
            setTextViewColor(context, tv, ViewUIConfig.dialogTextColor)
        }
    }

    /** dialog 改变文字颜色*/
    fun updateDialogTextColor(context: Context, tagID: Int, vararg textViews: TextView) {
        if (!returnViewNotEmpty(*textViews)){
            return
        }
        for (tv in textViews){
            setTextViewColor(context, tv, tagID)
        }
    }

    // 蓝色按钮背景更换
    fun updateBlueButtonDrawable(vararg views: View?){
        if (!returnViewNotEmpty(*views)){
            return
        }
        for (bt in views){
            bt?.setBackgroundResource(ViewUIConfig.blueButtonBackground)
        }
    }
    // 红色按钮背景更换
    fun updateRedButtonDrawable(tv: View?){
        tv?.setBackgroundResource(ViewUIConfig.redButtonBackground)
    }

    /**
     * 根据传入的tag，来判断ViewUIConfig 中对应的字体颜色
     * 目前只用于改变设置资料控件选中字体颜色
     * */
    fun updateProfileWheelView(tag: Int, vararg views: ProfileWheelView?) {
        if (!returnViewNotEmpty(*views)){
            return
        }
        // -1 marks "no color chosen"; a tag matching none of the four profile types leaves it, and
        // the method returns without touching any wheel.
        var textColor = -1
        when(tag){
            PublicConstant.TYPE_MY_PROFILE_BIRTHDAY -> {
                textColor = ViewUIConfig.profileBirthTextSelectedColor
            }
            PublicConstant.TYPE_MY_PROFILE_WEIGHT -> {
                textColor = ViewUIConfig.profileWeightTextSelectedColor
            }
            PublicConstant.TYPE_MY_PROFILE_HEIGHT -> {
                textColor = ViewUIConfig.profileHeightTextSelectedColor
            }
            PublicConstant.TYPE_MY_PROFILE_COUNTRY -> {
                textColor = ViewUIConfig.profileCountryTextSelectedColor
            }
        }
        if (textColor < 0){
            return
        }
        for (wheelView in views){
            wheelView?.setSelectedItemTextColor(textColor)
        }
    }

    /** ProfileWheelWordView 控件*/
    fun updateProfileWheelWordView(vw: ProfileWheelWordView?, wordView: WordView?){
        vw?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
        wordView?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
    }

    /** ProfileWheelView,TextWheel ------中间线*/
    fun updateProfileWheelCenterLine(vararg views: View?){
        if (!returnViewNotEmpty(*views)){
            return
        }
        views.forEach {
            // The ViewUIConfig flag chooses between VISIBLE and GONE, so a hidden line also gives
            // up its layout space.
            it?.visibility = if (ViewUIConfig.isShowWheelCenterLine) View.VISIBLE else View.GONE
        }
    }

    /** 更换基础主题背景*/
    fun updateBaseBackground(view: View?) = view?.setBackgroundResource(ViewUIConfig.baseThemeBackground)

    /** 更新我的界面下拉菜单的图标，用于登陆账户时点击侧拉菜单的图标更换*/
    fun updateProfileAccountBitmap(context: Context, isFocus: Boolean): Bitmap {
        // Focus chooses the selected account icon; otherwise the normal icon is decoded.
        return returnBaseResIdBitmap(context,
                if (isFocus){ViewUIConfig.profileAccountSelectedIcon} else {ViewUIConfig.profileAccountIcon})
    }

    /** 返回根据资源id转换的Bitmap*/
    private fun returnBaseResIdBitmap(mContext: Context, resId: Int): Bitmap {
        // decodeResource builds a new Bitmap on every call, so each caller gets its own decoded
        // image.
        return BitmapFactory.decodeResource(mContext.resources, resId)
    }

    /** 用于设置MyProfile 左侧普通状态下resID 集合*/
    fun updateProfileTopIconSelectArray(): IntArray {
        // The six ids are in the order account, gender, birth, height, weight, country; the
        // Selected and First arrays use the same order, so a single index picks the matching icon
        // in each.
        return intArrayOf(ViewUIConfig.profileAccountEntityIcon, ViewUIConfig.profileGenderEntityIcon, ViewUIConfig.profileBirthEntityIcon,
                ViewUIConfig.profileHeightEntityIcon, ViewUIConfig.profileWeightEntityIcon, ViewUIConfig.profileCountryEntityIcon)
    }

    /** 用于设置MyProfile 左侧选中状态下resID 集合*/
    fun updateProfileTopIconSelectedArray(): IntArray {
        return intArrayOf(ViewUIConfig.profileAccountEntityPastIcon, ViewUIConfig.profileGenderEntityPastIcon, ViewUIConfig.profileBirthEntityPastIcon,
                ViewUIConfig.profileHeightEntityPastIcon, ViewUIConfig.profileWeightEntityPastIcon, ViewUIConfig.profileCountryEntityPastIcon)
    }

    /** 用于设置MyProfile 左侧未输入资料下resID 集合*/
    fun updateProfileTopIconFirstArray(): IntArray {
        // Index 0 reuses the account entity icon, so the account icon looks the same whether or
        // not profile data has been entered.
        return intArrayOf(ViewUIConfig.profileAccountEntityIcon, ViewUIConfig.profileGenderEmptyIcon, ViewUIConfig.profileBirthEmptyIcon,
                ViewUIConfig.profileHeightEmptyIcon, ViewUIConfig.profileWeightEmptyIcon, ViewUIConfig.profileCountryEmptyIcon)
    }

    /***
     * 主要更换eidttext email、password 输入框左侧图标
     * @param results:光标是否在输入框里，true：表示在输入框，然后改变样式*/
    fun updateEditTextEmailPasswordBG(context: Context, iv_sign_email: ImageView?,
                                      iv_sign_password: ImageView?, vararg results: Boolean){
        // results must carry at least two flags: results[0] drives the email icon and results[1]
        // the password icon.
        iv_sign_email?.setImageBitmap(returnBaseResIdBitmap(context,
                if (results[0]){
                    ViewUIConfig.emailSelectedIcon
                } else {
                    ViewUIConfig.emailIcon
                }
        ))
        iv_sign_password?.setImageBitmap(returnBaseResIdBitmap(context,
                if (results[1]) ViewUIConfig.passwordSelectedIcon else ViewUIConfig.passwordIcon))
    }

    /** 需要传递参数控制图标*/
    fun updateEditTextEmailPasswordResource(context: Context, iv_sign_email: ImageView?,
                                            iv_sign_password: ImageView?, isMyProfile: Boolean){
        // When isMyProfile is true, both image views show profileAccountIcon; otherwise they get
        // the email and password icons.
        iv_sign_email?.setImageBitmap(returnBaseResIdBitmap(context,
                if (isMyProfile) ViewUIConfig.profileAccountIcon else ViewUIConfig.emailIcon))
        iv_sign_password?.setImageBitmap(returnBaseResIdBitmap(context,
                if (isMyProfile) ViewUIConfig.profileAccountIcon else ViewUIConfig.passwordIcon))
    }

    // 更新返回图标
    fun updateImageView(context: Context, back_image_view: ImageView?){
        back_image_view?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.backIcon))
    }

    /** 更新传入线条背景*/
    fun updatePXLineBG(context: Context, vararg views: View?){
        if (!returnViewNotEmpty(*views)){
            return
        }
        for (view in views){
            // lineColor is a color resource id, so it is resolved through returnColor on each
            // view.
            view?.setBackgroundColor(returnColor(context, ViewUIConfig.lineColor))
        }
    }

    /** 更新建立连接时的图片*/
    fun updateOpenBluetoothTipImage(context: Context, imageView: ImageView?){
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.pairStartPhoneImage))
    }

    /** 更新建立连接时的二维码*/
    fun updateConnectQRCodeTipeImage(context: Context, imageView: ImageView?){
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.pairStartScanWatchImage))
    }

    /** 绑定结果的图片*/
    fun updatePairResultUIBG(context: Context, imageView: ImageView?, isSuccess: Boolean){
        // isSuccess picks the success or the failed pairing image.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context,
                if(isSuccess) ViewUIConfig.pairSuccessResultImage else ViewUIConfig.pairFailedResultImage))
    }

    /** 断开设备时的图片*/
    fun updatePairUIBG(context: Context, imageView: ImageView?, isUnBind: Boolean){
        // isUnBind true shows the unbind start image; false shows the pairing-ended success image.
        imageView?.setImageBitmap(returnBaseResIdBitmap(context,
                if(isUnBind) ViewUIConfig.unBindStartImage else ViewUIConfig.pairEndSuccessResultImage))
    }

    /** 更新设备电量*/
    fun updateBatteryViewTextColor(context: Context, bv_title_battery: BatteryView?){
        bv_title_battery?.setTextColor(returnColor(context, ViewUIConfig.topTextColor))
    }

    /** 更新目标 dialog 背景*/
    fun updateWheelDialogBG(view: LinearLayout?){
        view?.setBackgroundResource(ViewUIConfig.wheelDialogBackground)
    }

    /** 自动更新时间 校准结果字体颜色*/
    fun updateCalibrationResultTextColor(context: Context, textView: TextView?, isSuccess: Int){
        // The sign of isSuccess chooses the color: -1 gives topTextColor, 0 gives the success
        // color, and 1 gives the fail color.
        setTextViewColor(context, textView, if (isSuccess < 0) ViewUIConfig.topTextColor
        else if (isSuccess == 0) ViewUIConfig.automaticTimeSuccessTextColor else ViewUIConfig.automaticTimeFailTextColor)
    }

    /** 改变底部按钮tab 字体颜色*/
    fun updateBottomActivityItemTextColor(context: Context, vararg views: TextView){
        if (!returnViewNotEmpty(*views)){
            return
        }
        for (view in views){
            setTextViewColor(context, view, ViewUIConfig.bottomActivityItemTextColor)
        }

    }

    /** 首页标题title 字体为绿色字体*/
    fun updateTitleGreenTextColor(context: Context, tv_activity_first_name: TextView?){
        setTextViewColor(context, tv_activity_first_name, ViewUIConfig.firstNameTextColorNotWhite)
    }

    /** 改变第一栏sportView 显示的文字颜色*/
    fun updateSportDetailRingTextColor(context: Context, srv: SportDetailRingsView?){
        srv?.setTextColor(returnColor(context, ViewUIConfig.bottomActivityItemTextColor))
        srv?.setTextColor(returnColor(context, ViewUIConfig.topTextColor))
    }


    /** 显示传入的view*/
    fun updateGoneView4Allview(view: View?){
        // Sets the view to VISIBLE whatever its current state.
        view?.visibility = View.VISIBLE
    }

    /** 运动类型字体颜色*/
    fun updateExerciseColor(): Int{
        return ViewUIConfig.exerciseTextColorNotWhite
    }

    /** 活动详情点数据的背景图标
     * IntArray(步数，心率，距离，卡路里，活动时间，睡眠)*/
    fun updateActivityDetailAllPointsBG(): IntArray {
        // The order is steps, heart rate, distance, calories, active time, sleep; callers index by
        // that position.
        return intArrayOf(ViewUIConfig.activityDetailStepPointIcon, ViewUIConfig.activityDetailHeartRatePointIcon,
                ViewUIConfig.activityDetailDistancePointIcon, ViewUIConfig.activityDetailCaloriesPointIcon,
                ViewUIConfig.activityDetailActiveTimePointIcon, ViewUIConfig.activityDetailSleepPointIcon)
    }

    /** 更新底部按钮背景字体颜色*/
    fun updateBottomRadioButtonTextColor(mContext: Context?, tag: Int, vararg unSelectButton: RadioButton?){
        if (!returnViewNotEmpty(*unSelectButton)){
            return
        }
        // The array holds one selected-text color id per bottom tab, indexed by tab position.
        val intArray = IntArray(6)
        intArray[0] = ViewUIConfig.bottomActivityTextSelectColor            // 我的活动Tab选中文字颜色
        intArray[1] = ViewUIConfig.bottomPaymentTextSelectColor             // 支付Tab选中文字颜色
        intArray[2] = ViewUIConfig.bottomLeaderBoardTextSelectColor         // 排行榜Tab选中文字颜色
        intArray[3] = ViewUIConfig.bottomShortcutSettingsTextSelectColor    // 快捷功能Tab选中文字颜色
        intArray[4] = ViewUIConfig.bottomReminderTextSelectColor            // 提醒Tab选中文字颜色
        intArray[5] = ViewUIConfig.bottomSettingsTextSelectColor            // 设置Tab选中文字颜色
        // Exactly six buttons must be passed, one per tab; any other count leaves every button
        // unchanged.
        if (intArray.size != unSelectButton.size){
            return
        }
        // The button at index tag gets that tab's selected color and all others get the unselected
        // color. For example, tag 2 colors button 2 with the leaderboard color; a tag outside 0..5
        // leaves all six unselected. A null mContext throws in returnColor.
        for (i in 0 .. unSelectButton.size - 1){
            val button = unSelectButton[i]
            button?.setTextColor(returnColor(mContext, if (i == tag) intArray[tag] else ViewUIConfig.bottomTextUnSelectColor))
        }
    }

    /** IntArray(无数据起始，无数据结束，清醒，浅睡，深睡)*/
    fun updateSleepRingGrounds(context: Context): IntArray {
        // Unlike the other array helpers, this returns resolved color values, not resource ids, in
        // the order no-data start, no-data end, awake, light, deep.
        return intArrayOf(returnColor(context, R.color.colorSleepNothingS),
                returnColor(context, R.color.colorSleepNothingE), returnColor(context, R.color.colorSleepAwake),
                returnColor(context, R.color.colorSleepLight), returnColor(context, R.color.colorSleepDeep))
    }

    // 运动界面无数据时的中心图片，以及前后切换图标
    fun updateExerciseImageAndIcon(context: Context, imageView: ImageView?, vararg imageViews: ImageView) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.exerciseNoDataCenterImage))
        // The two ids pair by position with the image views, previous then next, so at most two
        // image views may be passed.
        setImageBitmapList(context, intArrayOf(ViewUIConfig.exercisePreIcon, ViewUIConfig.exerciseNextIcon), *imageViews)
    }

    /** 根据控件顺序，给定对应资源id，设置图片，
     * 主要用于简化代码*/
    private fun setImageBitmapList(mContext: Context, ids: IntArray, vararg imageViews1: ImageView?){
        // ids must have at least as many entries as imageViews1; each view at position i gets the
        // bitmap for ids[i], and null views are skipped.
        for (i in 0..imageViews1.size-1){
            imageViews1[i]?.setImageBitmap(returnBaseResIdBitmap(mContext, ids[i]))
        }
    }

    /** 根据位置更换圆圈内部颜色，以及文字颜色*/
    fun updateExerciseItemCircleBG(context: Context, realPosition: Int, circleColorView: CircleColorView?, vararg views: TextView){
        val textColorID: Int
        // Position 0 gets the first-circle color and every other position the other color; the
        // same id colors both the circle interior and the texts.
        if (realPosition == 0){
            textColorID = ViewUIConfig.exerciseFirstCircleColor
        } else {
            textColorID = ViewUIConfig.exerciseOtherCircleColor
        }
        circleColorView?.setOnlyInnerColor(returnColor(context, textColorID))
        // The circle is updated before the empty check, so it still changes when no text views are
        // passed.
        if (!returnViewNotEmpty(*views)){
            return
        }
        for (view in views){
            setTextViewColor(context, view, textColorID)
        }
    }

    /** 根据type 对应的颜色来改变控件字体的颜色*/
    fun updateSelectDateTitleTextColor(context: Context, textView: TextView?, type: Int){
        // type indexes the color list from ViewUIConfigUtil; a negative or too-large type returns
        // without changing the text.
        val colors = ViewUIConfigUtil.returnActivityDetailAllColors()
        if (type < 0 || type >= colors.size){
            return
        }
        setTextViewColor(context, textView, colors[type])
    }

    /** 通过当前的tab，去更改对应的字体颜色，以及排行榜字体控件下面的线条颜色*/
    fun updateLeaderBoardTabTextColor(context: Context, currTab: Int, textViewsLine: Array<TextView?>, vararg views: TextView) {
        if (!returnViewNotEmpty(*views)){
            return
        }
        // Tab 0 uses the today selected color; any other current tab uses the medals selected
        // color.
        val textColorId: Int = if (currTab == 0){ViewUIConfig.leaderboardTabTodaySelectColor}
        else {ViewUIConfig.leaderboardTabMedalsSelectColor}
        // textViewsLine must have at least as many entries as views, since index i is used on both
        // arrays.
        for (i in 0 .. views.size - 1){
            setTextViewColor(context, views[i], if (i == currTab) textColorId else ViewUIConfig.leaderboardTabUnSelectColor)
            // The line under each tab gets the same id as a background resource, matching the
            // color of its text.
            textViewsLine[i]?.setBackgroundResource(if (i == currTab) textColorId else ViewUIConfig.leaderboardTabUnSelectColor)
        }
    }

    /** 奖牌tab下的文字颜色*/
    fun updateLeaderBoardOrangeTextColor(context: Context, textView: TextView?) {
        setTextViewColor(context, textView, ViewUIConfig.leaderboardUnderMedalsTabTextColor)
    }

    /** 设置奖牌用户的文字颜色，数字与文字颜色一致*/
    fun updateLeaderBoardMedalsItemTitleSpanColor(context: Context, textViewNums: Array<TextView?>, vararg views: TextView?) {
        // Both arrays are checked only for being non-empty; each view's index also picks its medal
        // color and its number view.
        if (!returnViewNotEmpty(*textViewNums) || !returnViewNotEmpty(*views)){
            return
        }
        val textColorId = ViewUIConfig.leaderboardDiamondColor
        val textColorId1 = ViewUIConfig.leaderboardGoldColor
        val textColorId2 = ViewUIConfig.leaderboardSilverColor
        val textColorId3 = ViewUIConfig.leaderboardBronzeColor
        // The medal order is diamond, gold, silver, bronze, so at most four title views map to a
        // color, by position.
        val textColorArrays = intArrayOf(textColorId, textColorId1, textColorId2, textColorId3)
        for (i in 0 .. views.size - 1){
            val view = views[i]
            val value = view?.text.toString().trim()
            // Splitting on "(" marks where the medal-colored part ends. For example, "Gold (3)"
            // splits into "Gold " and "3)", so characters 0..5 get the medal color and 5..8 get
            // topTextColor; text without "(" is colored entirely with the medal color.
            val values = value.split("\\(".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val colors = textColorArrays[i]
            val tColor = returnColor(context, colors)
            val span = SpannableStringBuilder(value)
            // 开始=起点，结束=第一个"("
            span.setSpan(ForegroundColorSpan(tColor), 0, values[0].length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            span.setSpan(ForegroundColorSpan(returnColor(context, ViewUIConfig.topTextColor)), values[0].length, value.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            views[i]?.text = span
            // The number view for the same index gets the plain medal color, so the rank number
            // matches the title.
            textViewNums[i]?.setTextColor(tColor)
        }
    }

    /** 是否关注（关注按钮背景，非圆角）*/
    fun updateLeaderBoardFollowAndUnFollowBG(isFollow: Boolean, textViews: TextView?) {
        // Following shows the blue background and not following shows the red one; both come from
        // the same ViewUIConfig button drawables used elsewhere.
        textViews?.setBackgroundResource(if (isFollow) ViewUIConfig.blueButtonBackground else ViewUIConfig.redButtonBackground)
    }

    /** 获取各种目标的进度背景*/
    fun returnLeaderBoardProgressDrawables(): IntArray {
        // The order is steps, calories, distance; callers pick a goal's progress background by
        // that index.
        return intArrayOf(ViewUIConfig.leaderboardProgressStepsBG, ViewUIConfig.leaderboardProgressCaloriesBG, ViewUIConfig.leaderboardProgressDistanceBG)
    }

    /** 更新提醒page的背景。 */
    fun updateReminderBG(revSleep: RecyclerView?) {
        // This uses a fixed mipmap rather than a ViewUIConfig value, so the reminder background is
        // the same whatever the product configuration.
        revSleep?.setBackgroundResource(R.mipmap.reminder_grid_parent_bg)
    }

    /** 更新提醒page item的背景。 */
    fun updateReminderItemBG(lyInterval: LinearLayout?) {
        lyInterval?.setBackgroundResource(R.mipmap.reminder_recycler_item_edit_bg)
    }

    /** 更新提醒page的内容，文字颜色。 */
    fun updateReminderTimeContent(context: Context, tvTime: EditTextMost?, vararg views: TextView) {
        // The time field and every extra text view share reminderTimeContentColor.
        tvTime?.setTextColor(returnColor(context, ViewUIConfig.reminderTimeContentColor))
        for (view in views){
            setTextViewColor(context, view, ViewUIConfig.reminderTimeContentColor)
        }
    }

    /** 更新提醒page的内容，第二个title的颜色。 */
    fun updateReminderSecondaryTitleTextColor(context: Context, vararg views: TextView?) {
    }

    /** 更新提醒page的内容，ToggleButton的颜色background。 */
    fun updateReminderToggleBG(vararg buttons: ToggleButton?) {
    }

    /** 更新底部TabItem的图片。 */
    fun updateBottomRadioButtomDrawables(activity: Activity, vararg buttons: RadioButton?) {
    }

    /** 更新dialog 左右按钮的背景。 */
    fun updateDialogLeftAndRightTextBG(context: Context, vararg views: View?) {
    }

    /** 更新运动时间字体颜色。 */
    fun updateExerciseTimeTextColor(context: Context, textView: TextView?) {
    }

    /** 更新运动类型图标。 */
    fun updateExerciseTypeIcon(context: Context, vararg views: ImageView) {
    }

    /** 更新运动类型显示的背景以及字体颜色。 */
    fun updateExerciseTypeShowBgAndTextColor(view: LinearLayout?) {
    }

    /** 更新运动类型字体颜色。 */
    fun updateExerciseTypeTextColor(context: Context, vararg views: TextView) {
    }

    /** 更新排行榜奖牌图标。 */
    fun updateLeaderBoardMedalsIcon(context: Context, vararg views: ImageView) {
    }

    /** 更新排行榜搜索框背景。 */
    fun updateLeaderBoardSearchBG(context: Context, editText: EditText?) {
    }

    /** 更新排行榜日排行字体颜色。 */
    fun updateLeaderBoardTodayTextColor(context: Context, tag: Int, vararg views: TextView) {
    }

    /** 通知栏图标。 */
    fun updateNotifyIcon(): Int {
        // This returns a fixed launcher mipmap id, not a value from ViewUIConfig.
        return R.mipmap.ic_launcher1
    }

    /** 更新自动校准时间界面的标题背景。 */
    fun updateAutomaticTimeTitleBG(relativeLayout: RelativeLayout?) {
        // A fixed white is applied directly as a color value, so no resource lookup is involved.
        relativeLayout?.setBackgroundColor(Color.WHITE)
    }

    /** 更新主界面底部背景颜色。 */
    fun updateBottomBG(relativeLayout: LinearLayout?) {
        relativeLayout?.setBackgroundColor(Color.WHITE)
    }

    /** 更新相机布局view。 */
    fun updateSettingCameraBottomLayoutBG(cameraBottomView: View?) {
        // setBackgroundColor takes a color value, so settingCameraBottomLayoutBG is used as a
        // color int directly, unlike lineColor, which is resolved as a resource id first.
        cameraBottomView?.setBackgroundColor(ViewUIConfig.settingCameraBottomLayoutBG)
    }

    /** 更新dialog中edittext的字体颜色。 */
    fun updateDialogEditText(context: Context, edtContent: EditText?) {
        // Passing one argument makes the vararg length one, so the safe call on the next line is
        // what skips a null EditText.
        if (!returnViewNotEmpty(edtContent)){
            return
        }
        edtContent?.setTextColor(returnColor(context, ViewUIConfig.dialogTextColor))
    }

    // 更新ota背景，UIOTA 点击开始按钮之前的背景
    fun updateOTAStartBG(context: Context, imageView: ImageView?){
        if(!returnViewNotEmpty(imageView)){
            return
        }
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.otaStartBG))
    }

    /** 更新通讯录界面的进度条对应的预览图标*/
    fun updatePhoneBookProgressBG(context: Context, progressBar: ProgressBar?){
        if (!returnViewNotEmpty(progressBar)){
            return
        }
        // The progress drawable is loaded fresh through ContextCompat.getDrawable from the
        // configured resource id.
        progressBar?.progressDrawable = ContextCompat.getDrawable(context, ViewUIConfig.settingPhoneBookProgressBG)
    }

    /** 输入传过来的数组的长度，判断传入索引值是否合法，不合法返回默认0*/
    fun changeBackgroundType(backgroundStyle: Int, length: Int): Int {
        // An index outside 0 until length falls back to 0. For example, with length 4, style 2
        // stays 2, while style 4 or -1 becomes 0.
        return if (backgroundStyle < 0 || backgroundStyle >= length) 0 else backgroundStyle
    }

    /** 返回唯一标识*/
    fun returnCustomType(): String {
        // The product key is a constant, so the when-branches in showDiffSplashUI and
        // returnBackStartBindUI always resolve the same way.
        return "3plus"
    }
}
