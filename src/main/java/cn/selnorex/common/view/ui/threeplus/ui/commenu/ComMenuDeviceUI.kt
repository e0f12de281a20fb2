/*
 * Builds the device menu screen from ComMenuDeviceUIHolder instead of a layout resource, which is
 * why getLayoutId returns -1. Clicks open the detail, repair or unpair screens, or run a firmware
 * update check. When connected and UIModuleCallBackInfo.isCanOTANow is already true, the check
 * opens an OTA screen chosen by channel flags. Otherwise it shows a loading dialog and asks NetOTA
 * to check. The answer arrives on the event bus in getOTAMessage on the main thread. A new-version
 * answer sets the flag and calls onClick again, so the second pass opens an OTA screen. The bus is
 * registered in init and unregistered only when goBack leaves the screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.commenu.holder.ComMenuDeviceUIHolder
import cn.selnorex.common.view.ui.threeplus.ui.home.MainUI
import cn.selnorex.common.view.ui.threeplus.ui.l42setting.L38IOtaRepairUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL28TOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL42AOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.OtaUI
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComMenuDeviceUI(context: Context) : BaseUI(context) {
    companion object {
        val TAG = ComMenuDeviceUI::class.java.simpleName
    }

    private var mComMenuDeviceUIHolder: ComMenuDeviceUIHolder? = null

    /**
     * Set from deviceType in initData, but nothing in this class reads it.
     */
    var updateType:String =""

    override fun getBaseRootLayout(): ViewGroup? {
        // The holder is created here, and init and initData work through it. If it is still null,
        // their ?. calls and the null check do nothing.
        mComMenuDeviceUIHolder = ComMenuDeviceUIHolder(context)
        return mComMenuDeviceUIHolder?.getMiddleView()
    }


    override fun init() {
        // Registering here lets getOTAMessage receive NetOTA's reply to the update check below.
        setEventBus(true)
        mComMenuDeviceUIHolder?.initOnClickListener(this)
    }

    override fun onClick(v: View) {
        val i = v.id

        if (i == R.id.device_info) {
            changeUI(CommDeviceDetailUI::class.java, false)
        } else if (i == R.id.device_l38i_repair) {
            changeUI(L38IOtaRepairUI::class.java, false)
        } else if (i == R.id.device_check_update) {
            if(pvBluetoothCall.isConnect){
                if (UIModuleCallBackInfo.isCanOTANow) {
                    // An existing bundle is reused and only gets "from" = 1 added to it.
                    if (getBundle() == null) {
                        setBundle(Bundle())
                    }

                    getBundle()?.putInt("from", 1)

                    // The two flags are checked in order. If both are true, NL28TOtaUI wins, and
                    // if neither is, the generic OtaUI opens.
                    if(ChannelManager.getInstance().isEliteNewL28T){
                        changeUI(NL28TOtaUI::class.java, getBundle(), false)
                        return
                    }
                    if(ChannelManager.getInstance().isEliteNewL42A){
                        changeUI(NL42AOtaUI::class.java, getBundle(), false)
                        return
                    }
                    changeUI(OtaUI::class.java, getBundle(), false)
                } else {
                    // Only getOTAMessage closes this dialog, and only while the detail view is
                    // visible.
                    DialogUtil.showLoadingDialog(context)
                    NetOTA.INSTANCE.setUpdateType(pvSpCall.deviceType)
                    NetOTA.INSTANCE.checkInit()
                }
            }else{
                // Assumes the context is an Activity. When disconnected, the user only sees this
                // toast.
                ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)

            }


        } else if (i == R.id.device_un_band) {
            changeUI(CommenuUnpairUI::class.java, false)
        }
    }

    override fun getID(): String? {
        return ID.COMMENUDEVICEUI
    }

    override fun getLayoutId(): Int {
        return -1
    }

    override fun initData() {
        if (mComMenuDeviceUIHolder != null) {
            val info = pvSpCall.deviceType
            val id = pvSpCall.watchID
            val version = pvSpCall.deviceVersion
            mComMenuDeviceUIHolder?.initView(info, id, version)
        }
        updateType = pvSpCall.deviceType

    }

    /**
     * Both branches act only when the holder reports its detail view as VISIBLE; otherwise the
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOTAMessage(message: UIModuleCallBackInfo) {
        when (message.msgType) {
            UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION -> if (mComMenuDeviceUIHolder?.getDeviceInfoDetailViewVisibility()==View.VISIBLE) {
                DialogUtil.closeDialog()
            }
            // A newer firmware allows OTA, so check-update now opens its OTA screen.
            UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION -> if (mComMenuDeviceUIHolder?.getDeviceInfoDetailViewVisibility()==View.VISIBLE) {
                DialogUtil.closeDialog()
                ToolUtil.setPublicOTAPathAndVersion(message)
                UIModuleCallBackInfo.isCanOTANow = true
                // The re-run still checks the connection, so a device that dropped meanwhile gets
                // the toast instead of an OTA screen.
                mComMenuDeviceUIHolder?.device_check_update?.let { onClick(it) }
            }
        }
    }

    override fun goBack() {
        // From the detail view, back re-initialises the holder with only the device type and stays
        // on this screen.
        if (mComMenuDeviceUIHolder?.getDeviceInfoDetailViewVisibility()==View.VISIBLE) {
            mComMenuDeviceUIHolder?.initView(pvSpCall.deviceType)
        } else {
            // Unregistering and resetting NetOTA happen before leaving, so later OTA messages no
            // longer reach this screen.
            setEventBus(false)
            NetOTA.INSTANCE.init()
            changeUI(MainUI::class.java, false)
            deleteUI(ComMenuDeviceUI::class.java)
        }
    }
}
