/*
 * Drives the shared title bar of a BaseActivity. It looks up the bar's views once in init, then
 * rebuilds them each time a UI id string arrives over EventBus on the main thread.
 * onUIChangeHandle maps each id to a title string resource, an optional right-hand text, a
 * right-hand icon type and back-icon flags, and passes them to the private setChildView, which
 * sets every view's visibility in one pass. Taps on the bar come back to onClick, which forwards
 * them to the activity's current UI according to showRightType and currentLeftTag, the state that
 * pass leaves behind. init must run before events or clicks arrive, and onDestroy unregisters from
 * EventBus and drops the view references.
 */
package cn.selnorex.common.view.manager

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.base.BaseActivity
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.threeplus.selnorex.pedometer.R
import com.facebook.drawee.view.SimpleDraweeView
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TitleManager : View.OnClickListener {

    /**
     * These are the values for currentLeftTag. With TAG_LEFT_BACK the left icon is the white back
     * arrow and a tap calls goBack; with TAG_LEFT_SHORTCUT_SETTINGS it shows the preset icon and a
     * tap calls goShortcutSettings(true). They are instance properties, so reading them requires a
     * TitleManager instance.
     */
    val TAG_LEFT_BACK = 0
    val TAG_LEFT_SHORTCUT_SETTINGS = 1

    private var batteryView: BatteryView? = null
    private var rl_title: RelativeLayout? = null
    private var ll_title_left: LinearLayout? = null
    private var iv_title_left_avatar: SimpleDraweeView? = null
    private var iv_title_left: ImageView? = null
    private var iv_title_right: ImageView? = null
    private var iv_title_left_right: ImageView? = null
    private var tv_title_left_first_name: TextView? = null
    private var tv_title_left_last_name: TextView? = null
    private var tv_title_right: TextView? = null
    private var mImgShare: ImageView? = null
    private var textViewCenter: TextView? = null
    /**
     * This is the centre title's starting size in pixels, read in init. setTopTextSize always
     * scales from this value rather than from the current size, so shrinking for several long
     * titles in a row never compounds. It stays 0 until init runs.
     */
    private var centerSize: Float = 0.toFloat()
    /**
     * This is the last type given to updateShowRightType or getRightImage4Type. onClick reads it
     * to decide what a tap on iv_title_right does, so it must match the icon currently shown.
     */
    private var showRightType: Int = 0
    /**
     * Every use goes through get(), which yields null once the activity is collected or after
     * onDestroy clears the reference. This is why most calls below are chained with ?.
     */
    private var mWeakReference: WeakReference<BaseActivity>? = null//弱引用
    /**
     * Set only through setLeftIconTag. It decides whether a tap on the left icon means back or
     * shortcut settings.
     */
    private var currentLeftTag = TAG_LEFT_BACK

    /**
     * Order matters here: initView must fill the fields before the colour and icon customisations
     * read them, listeners attach only to views that were found, and centerSize is read last. The
     * !! on textViewCenter throws NullPointerException if the layout has no R.id.tv_title_center.
     */
    fun init(baseActivity: BaseActivity) {
        setEventBus(true)
        mWeakReference = WeakReference(baseActivity)
        initView(mWeakReference!!.get()!!)
        //根据定制类型更新标题栏颜色
        DiffUIFromCustomTypeUtil.updateTitleTextColor(baseActivity, textViewCenter, tv_title_right,
                tv_title_left_last_name)
        DiffUIFromCustomTypeUtil.updateTitleGreenTextColor(baseActivity, tv_title_left_first_name)
        DiffUIFromCustomTypeUtil.updateImageView(baseActivity, iv_title_left)
        DiffUIFromCustomTypeUtil.updateBatteryViewTextColor(baseActivity, batteryView)
        // The update icon's drawable id is chosen by ViewUIConfigUtil, not fixed here, and is
        // decoded with the activity's resources.
        iv_title_left_right?.setImageBitmap(
                BitmapFactory.decodeResource(baseActivity.resources, ViewUIConfigUtil.returnUpdateIcon()))
        setListener()
        centerSize = textViewCenter!!.textSize
    }

    /**
     * Each lookup yields null if the activity's layout lacks that id. Most later uses go through
     * ?. and simply skip a missing view, but iv_title_left_avatar and textViewCenter are also
     * dereferenced with !!, so those two must exist.
     */
    private fun initView(baseActivity: BaseActivity) {
        rl_title = baseActivity.findViewById(R.id.rl_title)
        iv_title_left = baseActivity.findViewById(R.id.iv_title_left)
        textViewCenter = baseActivity.findViewById(R.id.tv_title_center)
        iv_title_right = baseActivity.findViewById(R.id.iv_title_right)
        iv_title_left_right = baseActivity.findViewById(R.id.iv_title_left_right)
        tv_title_right = baseActivity.findViewById(R.id.tv_title_right)
        ll_title_left = baseActivity.findViewById(R.id.ll_title_left)
        iv_title_left_avatar = baseActivity.findViewById(R.id.iv_title_left_avatar)
        tv_title_left_first_name = baseActivity.findViewById(R.id.tv_title_left_first_name)
        tv_title_left_last_name = baseActivity.findViewById(R.id.tv_title_left_last_name)
        batteryView = baseActivity.findViewById(R.id.bv_title_battery)
        mImgShare = baseActivity.findViewById(R.id.img_share)
    }

    /**
     * Registers this object with EventBus through CommonUtil when true and unregisters it when
     * false. Registration is what makes onUIChangeHandle receive UI id strings.
     */
    private fun setEventBus(isOpen: Boolean) {
        CommonUtil.setEventBus(isOpen, this)
    }

    /**
     * One listener serves all eight views, and onClick tells them apart by view id. The centre
     * title has no branch of its own in onClick, so its taps land in the empty else.
     */
    private fun setListener() {
        textViewCenter?.setOnClickListener(this)
        iv_title_right?.setOnClickListener(this)
        iv_title_left?.setOnClickListener(this)
        tv_title_right?.setOnClickListener(this)
        iv_title_left_avatar?.setOnClickListener(this)
        iv_title_left_right?.setOnClickListener(this)
        batteryView?.setOnClickListener(this)
        mImgShare?.setOnClickListener(this)
    }

    /**
     * Call this when the activity ends so EventBus stops delivering ids to this object. Afterwards
     * onClick returns at its first line, and updateHeadPhoto would throw because the avatar field
     * is null, so another init is needed before reuse.
     */
    fun onDestroy() {
        setEventBus(false)
        rl_title = null
        ll_title_left = null
        iv_title_left_avatar = null
        iv_title_right = null
        iv_title_left = null
        tv_title_left_last_name = null
        tv_title_left_first_name = null
        tv_title_right = null
        textViewCenter = null
        batteryView = null
        mWeakReference?.clear()
        mWeakReference = null

    }

    /**
     * Taps are ignored while the activity has no current UI. Otherwise the soft keyboard is closed
     * first, with rl_title passed to AppUtil, and only then is the tap dispatched by view id.
     */
    override fun onClick(v: View) {
        mWeakReference?.get()?.uiManager?.currentUI ?: return//没有当前UI就不响应
        mWeakReference?.get()?.let { AppUtil.closeInputMethod(it, rl_title) }
        when (v.id) {
            R.id.iv_title_left_avatar ->
                //打开DrawerLayout
                PublicVar.drawer?.openDrawer(Gravity.START, true)

            // The action depends on currentLeftTag. The shortcut-settings screen installs
            // TAG_LEFT_SHORTCUT_SETTINGS, and every other screen that shows the back icon
            // reinstalls TAG_LEFT_BACK through setChildView.
            R.id.iv_title_left//back
            -> {
                LogUtil.i(TAG, "返回键或者快捷键已存储的内容")
                if (currentLeftTag == TAG_LEFT_BACK) {
                    mWeakReference?.get()?.uiManager?.currentUI?.goBack()
                } else {
                    mWeakReference?.get()?.uiManager?.currentUI?.goShortcutSettings(true)
                }

            }
            R.id.bv_title_battery -> mWeakReference?.get()?.uiManager?.currentUI?.goBatteryUpdate()

            // Dispatch follows showRightType: DATE calls goDate, SYNC calls goSync, and SAVE and
            // EDIT both call goSave. For TYPE_SAVE_STRING or any other value the tap does nothing,
            // even if an icon is visible.
            R.id.iv_title_right//date、save、sync
            -> {
                LogUtil.i(TAG, "日历")
                if (showRightType == PublicConstant.TYPE_DATE) {
                    mWeakReference?.get()?.uiManager?.currentUI?.goDate()
                } else if (showRightType == PublicConstant.TYPE_SYNC) {
                    mWeakReference?.get()?.uiManager?.currentUI?.goSync()
                } else if (showRightType == PublicConstant.TYPE_SAVE || showRightType == PublicConstant.TYPE_EDIT) {
                    mWeakReference?.get()?.uiManager?.currentUI?.goSave()
                }
            }

            // The text form of the right button always calls goSave, whatever showRightType holds.
            R.id.tv_title_right -> {
                LogUtil.i(TAG, "Save Data")
                mWeakReference?.get()?.uiManager?.currentUI?.goSave()
            }

            R.id.iv_title_left_right -> mWeakReference?.get()?.uiManager?.currentUI?.goUpdate()

            R.id.img_share -> mWeakReference?.get()?.uiManager?.currentUI?.goShare()

            else -> {
            }
        }
    }

    /**
     * The type is stored before the bitmap is set, so a later tap matches the icon shown. For
     * example, TYPE_EDIT stores TYPE_EDIT, shows the icon from ViewUIConfigUtil.returnEditIcon()
     * and makes a tap call goSave.
     */
    fun updateShowRightType(showType: Int) {
        showRightType = showType
        iv_title_right?.setImageBitmap(BitmapFactory.decodeResource(mWeakReference?.get()?.resources,
                getRightImage4Type(showRightType)))
    }

    /**
     * Maps a right-icon type to a drawable id, and as a side effect also writes showRightType.
     * Calling it only to look up an icon therefore changes what a tap on the right icon does.
     * TYPE_SAVE_STRING gets the same icon as TYPE_SYNC, and any unlisted type gives -1.
     */
    fun getRightImage4Type(type: Int): Int {
        showRightType = type
        if (type == PublicConstant.TYPE_DATE) {
            return ViewUIConfigUtil.returnDateIcon()

        } else if (type == PublicConstant.TYPE_SAVE) {
            return ViewUIConfigUtil.returnSaveIcon()

        } else if (type == PublicConstant.TYPE_SYNC) {
            return ViewUIConfigUtil.returnSyncIcon()

        } else if (type == PublicConstant.TYPE_SAVE_STRING) {
            return ViewUIConfigUtil.returnSyncIcon()

        } else if (type == PublicConstant.TYPE_EDIT) {
            return ViewUIConfigUtil.returnEditIcon()

        } else {
            return -1
        }
    }

    /**
     * Gives the current screen its save control: the text button when isText is true, otherwise
     * the right icon. Either can be null before init or after onDestroy.
     */
    fun getSaveView(isText: Boolean): View? {
        return if (isText) tv_title_right else iv_title_right
    }

    /**
     * This is the shorthand most screens in onUIChangeHandle use: back icon shown, drawer flag
     * true, no avatar or name header.
     */
    private fun setCustomChildView(centerTopTextID: Int, showRightDescID: Int, showRightType: Int) {
        setCustomChildView(true, true, centerTopTextID, showRightDescID, showRightType)
    }

    /**
     * Builds a plain titled screen. isActivityUI is false and the avatar and name ids are -1, so
     * the header block is hidden and the left icon reverts to TAG_LEFT_BACK whenever the back icon
     * is shown.
     */
    fun setCustomChildView(isShowBack: Boolean, isShowDrawer: Boolean, centerTopTextID: Int, showRightDescID: Int,
                           showRightType: Int) {

        setChildView(false, isShowDrawer, -1, -1, -1, showRightType, isShowBack, centerTopTextID,
                showRightDescID)
    }

    /**
     * Works like the public five-argument form but takes an explicit left-icon tag. Its only
     * caller is the SHORTCUT_SETTINGS branch, which uses it to swap the back arrow for the preset
     * icon.
     */
    private fun setCustomChildView(leftTag: Int, isShowBack: Boolean, isShowDrawer: Boolean, centerTopTextID: Int, showRightDescID: Int,
                                   showRightType: Int) {

        setChildView(leftTag, false, isShowDrawer, -1, -1, -1, showRightType, isShowBack, centerTopTextID,
            showRightDescID)
    }

    /**
     * Builds the home-style header. The avatar, names and update icon are shown, the battery view
     * appears only when a watch is bound, and the back icon and centre title are removed. The
     * right icon is set to TYPE_SYNC, so a tap calls goSync.
     */
    private fun setActivityChildView(centerAvatar: Int, centerFirstName: Int, centerLastName: Int) {
        setChildView(true, true, centerAvatar, centerFirstName, centerLastName,
                PublicConstant.TYPE_SYNC, false, -1, -1)
    }

    /**
     * This is the one place that sets every title-bar view for a screen, so each screen change
     * overwrites the previous screen's state instead of patching it. A negative id means "not
     * shown": the centre title needs a positive string id, the text button needs showRightDescID
     * >= 0, and the icon needs showRightType >= 0.
     */
    private fun setChildView(leftTag: Int, isActivityUI: Boolean, isShowDrawer: Boolean, centerAvatar: Int, centerFirstName: Int,
                             centerLastName: Int, showRightType: Int, isShowBack: Boolean, centerTopTextID: Int,
                             showRightDescID: Int) {

        // Shows the bar again in case hideTitle hid it for the previous screen.
        rl_title?.visibility = View.VISIBLE

        // On non-activity screens a hidden back icon is INVISIBLE rather than GONE, so the left
        // slot keeps its layout space. On activity screens it is GONE.
        iv_title_left?.visibility = if (isActivityUI) View.GONE else if (isShowBack) View.VISIBLE else View.INVISIBLE

        // The left tag is rewritten only when the back icon is visible on a non-activity screen.
        // Otherwise currentLeftTag keeps its old value while the icon is hidden and cannot be
        // tapped.
        if (!isActivityUI && isShowBack) {
            setLeftIconTag(leftTag)
        }

        //如果是ActivityUI显示
        batteryView?.visibility = if (isActivityUI && ToolUtil.checkWatchBindState()) View.VISIBLE else View.GONE
        //ActivityUI显示头像和名字
        if (isActivityUI) {
            // The avatar field is dereferenced with !!, so the activity header requires
            // R.id.iv_title_left_avatar in the layout. The names set here are resource strings,
            // which updateActivityUserInfo can later replace with real text.
            ll_title_left?.visibility = View.VISIBLE
            iv_title_left_right?.visibility = View.VISIBLE
            AppUtil.updateHeadPhoto(iv_title_left_avatar!!, PSP)
            tv_title_left_last_name?.setText(centerLastName)
            tv_title_left_first_name?.setText(centerFirstName)
        } else {
            // Clears any animation still running on the right icon before it is reused on a
            // non-activity screen.
            iv_title_right?.clearAnimation()
            ll_title_left?.visibility = View.GONE
            iv_title_left_right?.visibility = View.GONE
        }
        //有标题文字时显示中间标题
        if (centerTopTextID > 0) {
            // For example, setCustomChildView(R.string.s_units, -1, -1) puts the units string
            // here, and setTopTextSize then rescales it according to its trimmed length.
            textViewCenter?.visibility = View.VISIBLE
            textViewCenter?.setText(centerTopTextID)
            setTopTextSize()
        } else {
            // Activity-header screens remove the centre view entirely, while other screens without
            // a title keep its space as INVISIBLE.
            textViewCenter?.visibility = if (isActivityUI) View.GONE else View.INVISIBLE
        }
        //显示文字还是图片， 默认图片
        if (showRightDescID < 0) {
            // Take s_notifications with s_title_save and type -1. The text button shows the save
            // string here, and the next block makes the icon GONE, so the two right-hand controls
            // never both take space.
            tv_title_right?.visibility = View.GONE
        } else {
            tv_title_right?.visibility = View.VISIBLE
            tv_title_right?.setText(showRightDescID)
        }
        //显示右边图标类型
        if (showRightType < 0) {
            // With neither text nor icon, the icon stays INVISIBLE and holds the right slot, so
            // arguments (-1, -1) still leave an empty placeholder.
            iv_title_right?.visibility = if (showRightDescID < 0) View.INVISIBLE else View.GONE
        } else {
            // The bitmap and showRightType are updated before the icon becomes visible, so it is
            // never shown with the previous screen's picture.
            updateShowRightType(showRightType)
            iv_title_right?.visibility = View.VISIBLE
        }

        //设置drawerLayout滑动模式
        ViewUtil.setDrawerLockMode(ViewUtil.canDrawerOpen(PSP) && isActivityUI)
    }

    /**
     * This overload always supplies TAG_LEFT_BACK. Any screen that shows the back icon therefore
     * drops the shortcut-settings behaviour an earlier screen may have installed.
     */
    private fun setChildView(isActivityUI: Boolean, isShowDrawer: Boolean, centerAvatar: Int, centerFirstName: Int,
                             centerLastName: Int, showRightType: Int, isShowBack: Boolean, centerTopTextID: Int,
                             showRightDescID: Int) {
        setChildView(TAG_LEFT_BACK, isActivityUI, isShowDrawer, centerAvatar, centerFirstName, centerLastName,
            showRightType, isShowBack, centerTopTextID, showRightDescID)
    }

    /**
     * Puts real names into the activity header, replacing the placeholder strings. It has an
     * effect only while those views exist, that is after init and before onDestroy.
     */
    fun updateActivityUserInfo(centerFirstName: String, centerLastName: String) {
        tv_title_left_last_name?.text = centerLastName
        tv_title_left_first_name?.text = centerFirstName
    }

    /**
     * Reloads the avatar from the given PVSPCall source. The !! throws NullPointerException if
     * this is called before init or after onDestroy.
     */
    fun updateHeadPhoto(pvspCall: PVSPCall) {
        AppUtil.updateHeadPhoto(iv_title_left_avatar!!, pvspCall)
    }

    /**
     * EventBus delivers every String posted to the bus here on the main thread, not only screen
     * ids. The chain takes the first matching branch. For example, ID.LOGIN gives no back icon,
     * the log-in title and a text button reading s_register whose tap calls goSave.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChangeHandle(uiID: String) {
        if (ID.REGISTUI == uiID) {
            setCustomChildView(R.string.s_register, -1, -1)
        } else if (ID.L38AND42AUI == uiID) {
            setCustomChildView(R.string.drawer_setting, -1, -1)
        } else if (ID.L38IVIBRATION == uiID) {
            setCustomChildView(R.string.s_vibration, -1, -1)
        } else if (ID.L38IOTAREPAIRUI == uiID) {
            setCustomChildView(R.string.s_repair, -1, -1)
        } else if (ID.SETTINGUNITUI == uiID) {
            setCustomChildView(R.string.s_units, -1, -1)
        } else if (ID.L38ITIMEFORMATUI == uiID) {
            setCustomChildView(R.string.s_time_format, -1, -1)
        } else if (ID.L28TSETTINGUI == uiID) {
            setCustomChildView(R.string.setting, -1, -1)
        } else if (ID.OTAUI == uiID) {
            setCustomChildView(R.string.s_update, -1, -1)
        } else if (ID.COMMSETTINGNOTIFICATIONUI == uiID) {
            setCustomChildView(R.string.s_notifications, R.string.s_title_save, -1)
        } else if (ID.COMMENUACCOUNTUI == uiID) {
            setCustomChildView(R.string.account, R.string.s_title_save, -1)
        } else if (ID.COMMENUADDREMINDUI == uiID) {
            setCustomChildView(R.string.s_reminder, R.string.s_title_save, -1)
        } else if (ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT == uiID) {
            setCustomChildView(R.string.s_cut_a_new_picture, R.string.s_title_save, -1)
        } else if (ID.COMMENUGOALSUI == uiID) {
            setCustomChildView(R.string.s_goals, R.string.s_title_save, -1)
        } else if (ID.SETTINGPRESLEEPUI == uiID) {
            setCustomChildView(R.string.setting_pre_sleep, R.string.s_title_save, -1)
        } else if (ID.HEARTRATESETTINGUI == uiID) {
            setCustomChildView(R.string.s_heart_rate, R.string.s_title_save, -1)
        } else if (ID.SETTINGCOMMINACTIVITYUI == uiID) {
            setCustomChildView(R.string.s_inactivity_alert, R.string.s_title_save, -1)
        } else if (ID.SELECTDEVICE == uiID || ID.CONNECT_RESULT == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.WAIT_PAIR == uiID) {
            // Uses the same pairing title as the other pairing screens but with no back icon.
            setCustomChildView(false, false, R.string.s_pair_device, -1, -1)
        } else if (ID.HEARTRATEDETAILUI == uiID) {
            setCustomChildView(R.string.s_heart_rate, -1, -1)
        } else if (ID.L42AWORKOUTUI == uiID) {
            setCustomChildView(R.string.s_workout, -1, -1)
        } else if (ID.SHAREUI == uiID) {
            setCustomChildView(R.string.s_share, -1, -1)
        } else if (ID.COMMDEVICEDETAILUI == uiID) {
            setCustomChildView(R.string.s_device, -1, -1)
        } else if (ID.SETTINGCOMMCHANGEPASSWORDUI == uiID) {
            setCustomChildView(R.string.s_change_password, -1, -1)
        } else if (ID.COMMENUUNPAIRUI == uiID) {
            setCustomChildView(R.string.s_unpair, -1, -1)
        } else if (ID.COMMENUDEVICEUI == uiID) {
            setCustomChildView(R.string.s_device, -1, -1)
        } else if (ID.COMMENUFINDFRIENDUI == uiID) {
            setCustomChildView(R.string.s_find_friend, -1, -1)
        } else if (ID.COMMENUFRIENDSUI == uiID) {
            setCustomChildView(R.string.s_friends, -1, -1)
        } else if (ID.COMMENUREMINDSUI == uiID) {
            setCustomChildView(R.string.s_reminder, -1, -1)
        } else if (ID.L28TTIMEFORMATUI == uiID) {
            setCustomChildView(R.string.time_format, -1, -1)
        } else if (ID.L42ADEVICEFACEUI == uiID) {
            setCustomChildView(R.string.s_time_format, -1, -1)
        } else if (ID.SETTINGCOMMABOUTUSUI == uiID) {
            setCustomChildView(R.string.s_about_us, -1, -1)
        } else if (ID.SETTINGCPMMRESETUI == uiID) {
            setCustomChildView(R.string.s_reset, -1, -1)
        } else if (ID.DEVIECSCANNUI == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.OPENBLUETOOTHUI == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.DEIVCETYPEUI == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.FORGETPASS == uiID) {
            setCustomChildView(R.string.forgot_password, -1, -1)
        } else if (ID.LOGIN == uiID) {
            // The register text sits in the right text button, and a tap on it calls goSave
            // through onClick.
            setCustomChildView(false, false, R.string.s_log_in, R.string.s_register, -1)
        } else if (ID.REGISTER == uiID) {
            setCustomChildView(true, false, R.string.s_register, -1, -1)
        } else if (ID.LOGIN3PLUSUI == uiID) {
            setCustomChildView(true, false, R.string.s_log_in, -1, -1)
        } else if (ID.FORGOT_PASSWORD == uiID) {
            setCustomChildView(true, false, R.string.s_password_reset, -1, -1)
        } else if (ID.SET_PROFILE_NAME == uiID || ID.SET_PROFILE_GENDER == uiID ||
                ID.SET_PROFILE_BIRTH == uiID || ID.SET_PROFILE_WEIGHT == uiID ||
                ID.SET_PROFILE_HEIGHT == uiID || ID.SET_PROFILE_COUNTRY == uiID) {
            // The centre title depends on which of the six profile steps is showing, and the
            // drawer flag follows ViewUtil.canDrawerOpen(PSP).
            setCustomChildView(true, ViewUtil.canDrawerOpen(PSP), switchProfileType(uiID), -1, -1)
        } else if (ID.ACTIVITY == uiID || ID.NB_ACTIVITY == uiID) {
            // Both activity ids get the avatar and name header instead of a centred title.
            setActivityChildView(R.mipmap.profile_avatar_man_sel, R.string.s_first_name, R.string.s_last_name)
        } else if (ID.SETTING_HEART_RATE == uiID) {
            setCustomChildView(R.string.s_heart_rate, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_NOTIFICATION == uiID || ID.SETTING_NOTIFICATIONS_SHOCK == uiID) {
            setCustomChildView(R.string.s_notifications, -1, -1)
        } else if (ID.SETTING_GOAL == uiID || ID.SETTING_GOAL_SETTING == uiID) {
            setCustomChildView(R.string.s_goals_settings, -1, -1)
        } else if (ID.SETTING_WATCH_FACES == uiID || ID.SETTING_BAND_FACE == uiID) {
            setCustomChildView(R.string.s_watch_faces, -1, -1)
        } else if (ID.SETTING_X3056_WATCH_FACES == uiID) {
            setCustomChildView(R.string.s_watch_faces, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_SOS == uiID) {
            setCustomChildView(R.string.s_sos, -1, -1)
        } else if (ID.SETTING_EMERGENCY_CONTACT == uiID) {
            setCustomChildView(R.string.s_emergency_contact, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.SETTING_SMS_TEMPLATE == uiID) {
            setCustomChildView(R.string.s_sms_template, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.SETTING_FIRST_AID == uiID) {
            setCustomChildView(R.string.s_first_aid_info, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_PHONE_BOOK == uiID || ID.SETTING_PHONE_BOOK_PAIR == uiID) {
            setCustomChildView(R.string.s_phone_book, -1, -1)
        } else if (ID.SETTING_DO_NOT_DISTURB == uiID) {
            setCustomChildView(R.string.s_do_not_disturb, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_SNOOZE == uiID) {
            setCustomChildView(R.string.s_snooze, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_TIME_FORMAT == uiID) {
            setCustomChildView(R.string.s_time_format, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_UNIT_TYPE == uiID) {
            setCustomChildView(R.string.s_units, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.ACTIVITY_SHARE == uiID) {
            setCustomChildView(R.string.s_activity, -1, -1)
        } else if (ID.ACTIVITY_ADD_SLEEP == uiID) {
            setCustomChildView(R.string.s_add_sleep_capital, -1, -1)
        } else if (ID.SETTING_SMS_RECORD == uiID) {
            setCustomChildView(R.string.s_sms_record, -1, -1)
        } else if (ID.SETTING_ADD_SMS_TEMPLATE == uiID) {
            setCustomChildView(R.string.s_add_sms_template_title, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADD_EMERGENCY_CONTACT == uiID) {
            setCustomChildView(R.string.s_add_emergency_contact_title, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_HEART_RATE_VARIABILITY == uiID) {
            setCustomChildView(R.string.s_heart_variability, -1, -1)
        } else if (ID.ACTIVITY_DETAIL_SPORT_DAY == uiID || ID.ACTIVITY_DETAIL_SPORT_WEEK == uiID ||
                ID.ACTIVITY_DETAIL_SPORT_MONTH == uiID || ID.ACTIVITY_DETAIL_DISTANCE_DAY == uiID ||
                ID.ACTIVITY_DETAIL_DISTANCE_WEEK == uiID || ID.ACTIVITY_DETAIL_DISTANCE_MONTH == uiID ||
                ID.ACTIVITY_DETAIL_CALORIES_DAY == uiID || ID.ACTIVITY_DETAIL_CALORIES_WEEK == uiID ||
                ID.ACTIVITY_DETAIL_CALORIES_MONTH == uiID || ID.ACTIVITY_DETAIL_SPORT_TIME_DAY == uiID ||
                ID.ACTIVITY_DETAIL_SPORT_TIME_WEEK == uiID || ID.ACTIVITY_DETAIL_SPORT_TIME_MONTH == uiID ||
                ID.ACTIVITY_DETAIL_SLEEP_DAY == uiID || ID.ACTIVITY_DETAIL_SLEEP_WEEK == uiID ||
                ID.ACTIVITY_DETAIL_SLEEP_MONTH == uiID || ID.ACTIVITY_DETAIL_HEART_RATE_DAY == uiID) {
            // Activity detail screens have no centre title (the view is INVISIBLE) and a date icon
            // whose tap calls goDate.
            setCustomChildView(-1, -1, PublicConstant.TYPE_DATE)
        } else if (ID.ACTIVITY_EXERCISE == uiID) {
            setCustomChildView(R.string.s_exercise, -1, PublicConstant.TYPE_DATE)
        } else if (ID.SETTING == uiID || ID.NB_SETTING == uiID) {
            setCustomChildView(false, true, R.string.s_settings, -1, -1)
        } else if (ID.NB_SETTING_DATA_SYNC == uiID) {
            setCustomChildView(R.string.s_data_sync, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ABOUT_US == uiID) {
            setCustomChildView(R.string.s_about_us, -1, -1)
        } else if (ID.SETTING_INFO == uiID) {
            setCustomChildView(R.string.s_info, -1, -1)
        } else if (ID.SETTING_HELP == uiID) {
            setCustomChildView(R.string.s_help, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING == uiID) {
            setCustomChildView(R.string.s_advanced_settings, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_PRESET_SLEEP == uiID) {
            setCustomChildView(R.string.s_preset_sleep, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_CALORIES_TYPE == uiID) {
            setCustomChildView(R.string.s_calories_type, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME == uiID) {
            // This screen runs without the title bar, and hideTitle also passes false to the
            // drawer lock setting.
            hideTitle()
        } else if (ID.SETTING_HEART_RATE_TRACK == uiID) {
            setCustomChildView(R.string.s_preset_track, -1, -1)
        } else if (ID.SETTING_PRESET_ANSWERS == uiID) {
            setCustomChildView(R.string.s_preset_answers, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.SETTING_ADD_PRESET_ANSWERS == uiID) {
            setCustomChildView(R.string.s_add_preset_answers, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_POWER_OFF_MODE == uiID) {
            setCustomChildView(R.string.s_power_off_mode, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_ANALOG_MODE == uiID) {
            setCustomChildView(R.string.s_night_mode, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT == uiID) {
            setCustomChildView(R.string.s_screen_time_out, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS == uiID) {
            setCustomChildView(R.string.s_brightness, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_RESET == uiID) {
            setCustomChildView(R.string.s_reset, -1, -1)
        } else if (ID.SETTING_CONNECT_BIND_UNBIND == uiID) {
            // When the stored watch ID is null or empty the title asks for watch selection;
            // otherwise it shows set-up.
            setCustomChildView(if (TextUtils.isEmpty(PSP.getWatchID())) R.string.s_watch_selection else R.string.s_set_up, -1, -1)
        } else if (ID.SETTING_CONNECT_START_TIP == uiID ||
                ID.SETTING_CONNECT_START_PAIRING_TIP == uiID ||
                ID.SETTING_CONNECT_OPEN_BLUETOOTH_TIP == uiID ||
                ID.SETTING_CONNECT_LIGHT_DEVICE_TIP == uiID ||
                ID.SETTING_CONNECT_FIND_DEVICE == uiID ||
                ID.SETTING_CONNECT_PAIRING == uiID ||
                ID.SETTING_CONNECT_PAIR_RESULT == uiID ||
                ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT == uiID ||
                ID.SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP == uiID ||
                ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND == uiID ||
                ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP == uiID ||
                ID.SETTING_CONNECT_WATCH_TYPE == uiID) {

            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.SETTING_WATCH_FACES_STABLE == uiID || ID.SETTING_WATCH_FACES_ADD_CHG_SCALE == uiID ||
                ID.SETTING_WATCH_FACES_ONLINE == uiID) {
            setCustomChildView(R.string.s_select_a_watch_face, -1, -1)
        } else if (ID.SETTING_WATCH_FACES_ADD_CHG == uiID
                || ID.SETTING_WATCH_FACES_ADD_CHG_WIDGET == uiID) {
            setCustomChildView(R.string.s_create_new_watch_face, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SHARE_PHOTO_CUT == uiID) {
            setCustomChildView(R.string.s_cut_a_new_picture, R.string.s_title_save, -1)
        } else if (ID.SETTING_WATCH_FACES_HOME_PAGE == uiID) {
            setCustomChildView(R.string.s_my_watch_face, -1, -1)
        } else if (ID.SETTING_WATCH_FACES_ADD_CHG_WALLPAPER == uiID) {
            setCustomChildView(R.string.s_default_wallpaper, -1, -1)
        } else if (ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO == uiID) {
            setCustomChildView(R.string.s_create_new_watch_face, -1, -1)
        } else if (ID.PAYMENT == uiID) {
            setCustomChildView(false, true, R.string.s_payments, -1, -1)
        } else if (ID.PAYMENT_BANK_CARD_ADD == uiID ||
                ID.PAYMENT_DEBIT_CARD_ADD == uiID ||
                ID.PAYMENT_CREDIT_CARD_ADD == uiID ||
                ID.PAYMENT_BANK_CARD_VERIFY_CODE == uiID) {
            setCustomChildView(true, true, R.string.s_bank_card_title, -1, -1)
        } else if (ID.PAYMENT_TRAFFIC_CARD_ADD == uiID ||
                ID.PAYMENT_TRAFFIC_CARD_DOWNLOAD == uiID) {
            setCustomChildView(false, true, R.string.s_traffic_card_title, -1, -1)
        } else if (ID.PAYMENT_TRAFFIC_CARD_RECHARGE == uiID) {
            setCustomChildView(true, true, R.string.s_recharge, -1, -1)
        } else if (ID.PAYMENT_UNBIND_CARD == uiID) {
            setCustomChildView(false, true, R.string.s_traffic_card_service, -1, -1)
        } else if (ID.REMINDER_NULL == uiID) {
            setCustomChildView(false, true, R.string.s_reminder, -1, -1)
        } else if (ID.REMINDER == uiID) {
            setCustomChildView(false, true, R.string.s_reminder, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.REMINDER_ADD_CHG == uiID) {
            // The reminder add/change screen shows only the back icon and a save icon, with an
            // empty centre.
            setCustomChildView(true, true, -1, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.REMINDER_ADD_CHG_DATE == uiID ||
                ID.REMINDER_ADD_CHG_TIME == uiID ||
                ID.REMINDER_ADD_CHG_ALERT_TYPE == uiID ||
                ID.REMINDER_ADD_CHG_SHOCK == uiID) {
            setCustomChildView(R.string.s_reminder, -1, -1)
        } else if (ID.REMINDER_ADD_ONE == uiID) {
            setCustomChildView(R.string.s_reminder, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.MY_PROFILE == uiID) {
            setCustomChildView(R.string.s_my_profile, -1, -1)
        } else if (ID.RESET_PASSWORD == uiID) {
            setCustomChildView(R.string.s_change_password, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.HEART_RATE_VALUE == uiID) {
            setCustomChildView(R.string.s_preset_track, -1, -1)
        } else if (ID.PRESET_SLEEP == uiID) {
            setCustomChildView(R.string.s_time_format, -1, -1)
        } else if (ID.INACTIVITY_ALERT == uiID) {
            setCustomChildView(R.string.s_preset_track, -1, -1)
        } else if (ID.SETTING_PRESET_SLEEP_START_TIME == uiID ||
                ID.SETTING_PRESET_SLEEP_END_TIME == uiID) {
            setCustomChildView(R.string.s_preset_sleep, -1, -1)
        } else if (ID.HEART_RATE_LOW_LIMIT == uiID) {
            setCustomChildView(R.string.s_low_heart_rate_limit, -1, -1)
        } else if (ID.HEART_RATE_HIGH_LIMIT == uiID) {
            setCustomChildView(R.string.s_high_heart_rate_limit, -1, -1)
        } else if (ID.SETTING_INACTIVITY_ALERT == uiID) {
            setCustomChildView(R.string.s_inactivity_alert, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_RAISE_AWAKE == uiID) {
            setCustomChildView(R.string.s_raise_wake, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_WEARING_HABITS == uiID) {
            setCustomChildView(R.string.s_wearing_habits, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE == uiID) {
            setCustomChildView(R.string.s_notifications_text_size, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_WEATHER == uiID) {
            setCustomChildView(R.string.s_weather, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY == uiID) {
            setCustomChildView(R.string.s_weather, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_TIME_ZONE == uiID) {
            setCustomChildView(R.string.s_home_timezone, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_OTA_UPDATING == uiID || ID.SETTING_OTA_RESULT == uiID) {
            setCustomChildView(false, true, R.string.s_update, -1, -1)
        } else if (ID.SETTING_DEVELOP_TYPE == uiID) {
            setCustomChildView(R.string.s_develop_type, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.SETTING_CAMERA_BACK == uiID || ID.SETTING_CAMERA_FRONT == uiID) {
            // Both camera screens remove the bar.
            hideTitle()
        } else if (ID.SETTING_CAMERA_SHOW_PHOTO == uiID) {
            // The photo preview keeps the bar and the back icon but shows neither a title nor a
            // right-hand control.
            setCustomChildView(-1, -1, -1)
        } else if (ID.SET_ALL_SET == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.SETTING_FEEDBACK == uiID) {
            setCustomChildView(R.string.s_feedback, -1, -1)
        } else if (ID.SETTING_ADVANCED_SETTING_VIBRATION == uiID) {
            setCustomChildView(R.string.s_vibration, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.LEADER_USER_DETAIL == uiID) {
            setCustomChildView(R.string.s_leaderboard, -1, -1)
        } else if (ID.SETTING_SECOND_TIME_ZONE == uiID) {
            setCustomChildView(R.string.s_second_time_zone, -1, -1)
        } else if (ID.SETTING_CHOOSE_CITY == uiID) {
            setCustomChildView(R.string.s_choose_city, -1, -1)
        } else if (ID.SETTING_SELECT_HAND_OR_AUTOMATIC == uiID) {
            setCustomChildView(R.string.s_pair_device, -1, -1)
        } else if (ID.SHORTCUT_SETTINGS == uiID) {
            // This is the only screen that installs TAG_LEFT_SHORTCUT_SETTINGS, so its left icon
            // shows the preset picture and a tap calls goShortcutSettings(true).
            setCustomChildView(TAG_LEFT_SHORTCUT_SETTINGS,true, true, R.string.s_shortcut_settings, -1,
                PublicConstant.TYPE_SAVE)
        } else if (ID.KEY_SECOND_TIME_ZONE == uiID) {
            setCustomChildView(R.string.s_home_timezone, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.KEY_TIMER == uiID) {
            setCustomChildView(R.string.s_timer, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.KEY_SEARCH_PHONE_RANG == uiID) {
            setCustomChildView(R.string.s_key_search_phone, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.KEY_PRESET_SETTINGS == uiID) {
            setCustomChildView(R.string.s_preset_settings, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.DISC_EDIT_SETTINGS == uiID) {
            setCustomChildView(R.string.s_disc_settings, -1, PublicConstant.TYPE_SAVE)
        } else if (ID.KEY_LOCATION_SETTINGS == uiID) {
            setCustomChildView(R.string.s_location_settings, -1, PublicConstant.TYPE_EDIT)
        } else if (ID.SETTING_BG_RUN_PERMISSION == uiID) {
            setCustomChildView(R.string.s_bg_run_permission, -1, -1)
        } else {
            LogUtil.i(TAG, "uiID: " + uiID)
            // Ids containing either substring leave the bar exactly as the previous screen set it
            // and also skip updateTitle. Any other unmatched string hides the whole bar.
            if (uiID.contains("cn.selnorex.bluetooth.") || uiID.contains("6F")) {//这些ID不改动标题栏
                return
            } else {
                hideTitle()
            }
        }
        // Reached for every matched id, including the hideTitle branches, and for unmatched ids
        // that hid the bar. Only the early return above skips it.
        updateTitle(uiID)
    }

    /**
     * Maps the six profile step ids to their titles. The only caller passes just these six ids;
     * the trailing -1 would leave the centre title INVISIBLE.
     */
    private fun switchProfileType(uiID: String): Int {
        if (uiID == ID.SET_PROFILE_NAME)
            return R.string.s_personal_information
        if (uiID == ID.SET_PROFILE_GENDER)
            return R.string.s_gender
        if (uiID == ID.SET_PROFILE_BIRTH)
            return R.string.s_birthday_n
        if (uiID == ID.SET_PROFILE_WEIGHT)
            return R.string.s_weight
        if (uiID == ID.SET_PROFILE_HEIGHT)
            return R.string.s_height
        return if (uiID == ID.SET_PROFILE_COUNTRY) R.string.s_country else -1

    }

    /**
     * TAG_LEFT_BACK picks the white back arrow and any other value picks the preset icon. onClick
     * likewise treats every value other than TAG_LEFT_BACK as shortcut settings, so the picture
     * and the action stay paired.
     */
    fun setLeftIconTag(leftTag: Int) {
        currentLeftTag = leftTag
        iv_title_left?.setImageBitmap(ImageUtil.returnBitmap(mWeakReference?.get(), if (leftTag == TAG_LEFT_BACK) R.mipmap.title_back_white else R.mipmap.dial_preset))
    }

    /**
     * Changes only visibility; currentLeftTag and the icon picture stay as the last screen set
     * them.
     */
    fun showBackView(isShowBack: Boolean) {
        iv_title_left?.visibility = if (isShowBack) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Used for full-screen UIs and unmatched ids, and setChildView shows the bar again on the next
     * matched screen. It passes false to the drawer lock setting, the same value setChildView
     * passes for any non-activity screen.
     */
    private fun hideTitle() {
        rl_title?.visibility = View.GONE
        //设置drawerLayout滑动模式
        ViewUtil.setDrawerLockMode(false)
    }

    /**
     * Only the bar container is recoloured; the child views keep the colours applied in init.
     */
    fun setBackgroundColor(color: Int) {
        rl_title?.setBackgroundColor(color)
    }

    /**
     * Hides the share icon at the end of each matched screen change in onUIChangeHandle.
     */
    private fun updateTitle(uid: String) {
        mImgShare?.visibility = View.GONE
    }

    /**
     * Returns the battery view found in init; it is null before init and after onDestroy.
     */
    fun getBatteryView(): BatteryView? {
        return batteryView
    }

    /**
     * Returns the centre title view. A size set on it directly is replaced the next time
     * setTopTextSize runs for a new title.
     */
    fun getCenterTextView(): TextView? {
        return textViewCenter
    }

    /**
     * centerSize is in pixels, from the TextView.textSize getter, while the setter takes sp, hence
     * the px2sp conversion. For example, a trimmed title of 28 characters is over 25 but not over
     * 30, so it gets 0.85 of the base size: 18sp becomes 15.3sp. Titles of 20 characters or fewer
     * get the full base size back. The !! throws if the activity is gone while the centre view
     * still exists.
     */
    fun setTopTextSize() {
        if (textViewCenter == null) {
            return
        }
        val titleLength = textViewCenter!!.text.toString().trim().length
        val activity = mWeakReference!!.get()!!
        if (titleLength > 30) {
            textViewCenter!!.textSize = UnitUtil.px2sp(activity, centerSize) * 0.75f
        } else if (titleLength > 25) {
            textViewCenter!!.textSize = UnitUtil.px2sp(activity, centerSize) * 0.85f
        } else if (titleLength > 20) {
            textViewCenter!!.textSize = UnitUtil.px2sp(activity, centerSize) * 0.9f
        } else {
            textViewCenter!!.textSize = UnitUtil.px2sp(activity, centerSize)
        }
    }

    companion object {
        /**
         * Log tag taken from the class name, used by the LogUtil calls in onClick and
         * onUIChangeHandle.
         */
        private val TAG = TitleManager::class.java!!.getSimpleName()
    }
}
