/*
 * Shows the connected device's ID and firmware version and lets the user start or check for a
 * firmware update. initData reads the stored device type, ID and version, trims the version for
 * some types, and may install a NewL42ADevice. Tapping the update row either opens an OTA screen
 * at once when UIModuleCallBackInfo.isCanOTANow is set, or shows a loading dialog and asks PNetOTA
 * to check. getOTAMessage handles UIModuleCallBackInfo messages from the event bus on the main
 * thread and can open the same OTA screens. Event bus registration and isAlive are switched on in
 * init and off in goBack.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL28TOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.NL42AOtaUI
import cn.selnorex.common.view.ui.threeplus.ui.ota.OtaUI
import cn.selnorex.presenter.logic.PNetOTA
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.threeplus.selnorex.pedometer.R

import com.selnorex.base.channel.ChannelManager
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.impl.NewL42ADevice

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommDeviceDetailUI(context: Context) : BaseUI(context) {

    override fun getID(): String? {
        return ID.COMMDEVICEDETAILUI
    }

    override fun getLayoutId(): Int {
        return R.layout.device_detail_ui
    }

    var device_imei: TextView? = null
    var device_version: TextView? = null
    var device_check_update: LinearLayout? = null
    /**
     * Guards getOTAMessage so that events arriving after goBack are ignored.
     */
    var isAlive: Boolean = false

    override fun init() {
        setEventBus(true)
        isAlive = true
        device_imei = findViewById(R.id.device_imei) as TextView?
        device_version = findViewById(R.id.device_version) as TextView?
        device_check_update = findViewById(R.id.device_check_update) as LinearLayout?
        setOnClickListener(device_check_update)
    }

    override fun initData() {
        var version = pvSpCall.deviceVersion
        when (pvSpCall?.getDeviceType()) {
            "VIBE" -> {
                // Throws if watchID is null, because of the non-null assertion.
                val isT = pvSpCall.watchID?.contains("L42P")!!
                if (isT && !ChannelManager.getInstance().isEliteNewL42A) {
                    DeviceManager.getInstance().setCustomDevice(NewL42ADevice())
                }
                if (!ChannelManager.getInstance().isEliteNewL42A) {
                    // Keeps the characters at indices 1 to 3, so "v1.2.3" becomes "1.2"; the
                    // version must have at least four characters or substring throws.
                    version = version.substring(1, 4)
                }//去掉前面的v，只取第1到第3位字符
            }
            "HR" -> {
                version = version.substring(1, 4)//去掉前面的v，只取第1到第3位字符
            }
            "LITE" -> {
                if (device_check_update != null) {
                    // For LITE devices the update row is shown only on the new L28T channel.
                    device_check_update!!.visibility = if (!ChannelManager.getInstance().isEliteNewL28T) View.GONE else View.VISIBLE//OTA旧升级方式
                }
            }
        }
        // On the new L42A channel the displayed ID swaps "L42P" for "L42A", so "AL42P7" shows as
        // "AL42A7".
        if (ChannelManager.getInstance().isEliteNewL42A) {
            if (device_imei != null)
                device_imei!!.text = pvSpCall.watchID.replace("L42P", "L42A")
        } else {
            if (device_imei != null)
                device_imei!!.text = pvSpCall.watchID
        }
        if (device_version != null) {
            device_version!!.text = version
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOTAMessage(message: UIModuleCallBackInfo) {
        if (!isAlive) {//如果当前UI已经不在栈了，则不处理推送过来的数据
            return
        }
        when (message.msgType) {
            // The device is already up to date, so only the loading dialog from onClick is
            // dismissed.
            UIModuleCallBackInfo.MSG_TYPE_UPDATE_LATEST_VERSION -> DialogUtil.closeDialog()
            UIModuleCallBackInfo.MSG_TYPE_NEW_VERSION -> {
                DialogUtil.closeDialog()
                if (UIModuleCallBackInfo.isCanOTANow) {
                    // The battery limit is strict: a level of 29 blocks the update and 30 allows
                    // it.
                    if (pvSpCall.batteryPower < 30) {
                        ToastUtil.showToast(context as Activity, R.string.s_power_low)
                        return
                    }
                    // The bundle is reused if it exists, and "from" is overwritten with 1 each
                    // time.
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    bundle?.putInt("from", 1)
                    // Only this event path calls this before switching screens; the click path
                    // opens the OTA screen without it.
                    ToolUtil.setPublicOTAPathAndVersion(message)
                    // L28T is checked before L42A, so if both flags are true the L28T screen wins;
                    // OtaUI is the fallback.
                    if (ChannelManager.getInstance().isEliteNewL28T) {//新的OTA方式
                        changeUI(NL28TOtaUI::class.java, bundle, false)
                    } else if (ChannelManager.getInstance().isEliteNewL42A) {//新的OTA方式
                        changeUI(NL42AOtaUI::class.java, bundle, false)
                    } else {
                        changeUI(OtaUI::class.java, bundle, false)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // If the device is disconnected, only a toast is shown.
            R.id.device_check_update -> if (pvBluetoothCall.isConnect) {
                // Here battery is checked before isCanOTANow, whereas getOTAMessage checks it only
                // once an update is allowed.
                if (pvSpCall.batteryPower < 30) {
                    ToastUtil.showToast(context as Activity, R.string.s_power_low)
                    return
                }
                if (UIModuleCallBackInfo.isCanOTANow) {
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    bundle?.putInt("from", 1)
                    if (ChannelManager.getInstance().isEliteNewL28T) {//新的OTA方式
                        changeUI(NL28TOtaUI::class.java, bundle, false)
                    } else if (ChannelManager.getInstance().isEliteNewL42A) {//新的OTA方式
                        changeUI(NL42AOtaUI::class.java, bundle, false)
                    } else {
                        changeUI(OtaUI::class.java, bundle, false)
                    }
                } else {
                    // The dialog stays open until a listener callback or a getOTAMessage message
                    // closes it.
                    DialogUtil.showLoadingDialog(context)
                    PNetOTA.INSTANCE.setUpdateType(pvSpCall.getDeviceType())
                    PNetOTA.INSTANCE.checkInit(object : PNetOTA.OnVersionCheckListener {
                        override fun onSuccess(type: Int) {
                            DialogUtil.closeDialog()
                            // Only type 0 gets the "latest version" toast; other types just close
                            // the dialog here.
                            if (type == 0) {
                                ToastUtil.showToast(context as Activity, R.string.cdd_latest_vs)
                            }
                        }

                        override fun onFail(errorCode: Int) {
                            DialogUtil.closeDialog()
                            ToastUtil.showToast(context as Activity, R.string.s_failed)
                        }
                    })
                }
            } else {
                ToastUtil.showToast(context as Activity, R.string.cdd_devices_disconnect)
            }

            else -> {
            }
        }
    }

    /**
     * Unregistering and clearing isAlive come before the screen switch, so late OTA events cannot
     * open a screen from here.
     */
    override fun goBack() {
        setEventBus(false)
        isAlive = false
        changeUI(ComMenuDeviceUI::class.java, false)
        deleteUI(CommDeviceDetailUI::class.java)
    }

    companion object {
        var TAG = CommDeviceDetailUI::class.java.simpleName
    }
}
