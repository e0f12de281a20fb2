/*
 * Runs the pairing screen for a scanned band: when `init` runs, it picks a device implementation
 * and bond type from the stored device type and the scanned device's `type`, then starts bonding
 * through `BandManager`. Results come in through `onBluetoothResult`, the BLE connect callback and
 * EventBus Bluetooth-off events. Each outcome becomes a message to `hanlder`: 1, -1 or
 * `MSG_BOND_TIME_OUT`. Each message closes the loading dialog and opens `ConnectResultUI` with a
 * success flag, and the failure messages also disconnect every device. `onDestroy` undoes the
 * callback, EventBus and `BandManager` setup made during `init`.
 */
package cn.selnorex.common.view.ui.threeplus

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.bluetooth.BluetoothManager
import cn.selnorex.bluetooth.connection.BleConnectHandler
import cn.selnorex.bluetooth.connection.impl.BleConnectCallbackImpl
import cn.selnorex.bluetooth.connection.interfaces.BleConnectCallback
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.threeplus.model.CommBeans
import cn.selnorex.common.view.ui.threeplus.ui.ConnectResultUI
import cn.selnorex.common.view.ui.threeplus.ui.DeviceScannUI
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.BandManager
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.threeplus.selnorex.pedometer.R
import com.selnorex.base.device.DeviceManager
import com.selnorex.base.device.impl.L38IDevice
import com.selnorex.base.device.impl.NewL28TDevice
import com.selnorex.base.device.impl.NewL42ADevice
import com.selnorex.base.device.impl.OldL28TDevice
import com.selnorex.base.device.impl.OldL42ADevice
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitPairingUI( context: Context ) : BaseUI( context ) {

    companion object {
        val TAG: String = WaitPairingUI::class.java.simpleName
        /**
         * Bundle key for the scanned device that `initView` reads; it must hold a serializable
         * `ScannDevicesBeans`.
         */
        var DEVICE_KEY = "DEVICE_KEY"
            private set
    }

    override fun getLayoutId(): Int = R.layout.ui_wait_pair

    private var imgState: ImageView? = null
    private var tvState: TextView? = null

    /**
     * Order matters: `initView` sets `imgState` and `mCurrentDevice` and chooses the bond type,
     * and the image setup and `startConnect` both rely on those.
     */
    override fun init() {
        setEventBus( true )
        initView()
        initImageViewByType()
        BleConnectHandler.INSTANCE.registerConnectCallback( this , mBleConnectCallback )
        startConnect()
    }

    private fun startConnect() {
        // Bonding starts only when a MAC, the handler and the Bluetooth callback are all present;
        // otherwise the user only sees the pairing-failed toast.
        if( mCurrentDevice?.deviceMac != null && hanlder!=null && pvBluetoothCallback!=null ) {
            removeAllDevices();
            mCurrentDevice?.let{
                val type=it.type
                // The same `hanlder` whose `handleMessage` turns bond outcomes into navigation is
                // passed here, together with the scanned device's `type`.
                BandManager.init(
                            mCurrentDevice?.deviceMac!!,
                            hanlder,
                            pvSpCall,
                            type,
                            pvBluetoothCallback!! ).startBond( context )
            }
        } else {
            ToastUtil.showToast( context as Activity , R.string.s_pairing_failed_tip )
        }
    }

    override fun getID(): String? = ID.WAIT_PAIR

    override fun onBluetoothDisconnected() {
    }

    private fun getWaitPairingString(): String {
        return if( PublicConstant.isL28T( pvSpCall.deviceType ) ) {
            context.getString(R.string.ds_device_wait_pair_l28t)
        } else {
            context.getString(R.string.ds_device_wait_pair)
        }
    }

    private fun initImageViewByType() {
        // A null or unknown device type, including "VIBE", falls back to the L42A image.
        val imgRes = when( pvSpCall?.deviceType ) {
            "LITE" -> R.mipmap.img_l28t_wait_pair
            "HR" -> R.mipmap.img_l38i_wait_pair
            else -> R.mipmap.img_l42a_wait_pair
        }
        imgState?.setImageResource( imgRes )
    }

    /**
     * Going back returns to the scan screen and drops all Bluetooth connections and registered
     * devices.
     */
    override fun goBack() {
        changeUI( DeviceScannUI::class.java , false )
        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
    }

    override fun onDestroy() {
        BleConnectHandler.INSTANCE.unRegisterConnectCallback( this )
        setEventBus( false )
        BandManager.onDestory()
        super.onDestroy()
    }

    private fun initView() {
        imgState = findViewById( R.id.img_state )
        tvState = findViewById<TextView>( R.id.tv_state )
        tvState?.text = getWaitPairingString()
        // The non-null cast throws if the bundle lacks a `ScannDevicesBeans` under `DEVICE_KEY`.
        mCurrentDevice = bundle?.getSerializable( DEVICE_KEY ) as CommBeans.ScannDevicesBeans
        // A scanned `type` above 0 selects the new implementation. For example, "LITE" with type 1
        // gives `NewL28TDevice` and `l28T_NEW`, while type 0 gives `OldL28TDevice` and `l28T`.
        // "VIBE" uses `l42A` for both types, and any other device type sets nothing.
        when( pvSpCall?.deviceType ) {
            "VIBE" -> {
                if( mCurrentDevice!!.type > 0 ) {
                    DeviceManager.getInstance().setCustomDevice( NewL42ADevice() )
                } else {
                    DeviceManager.getInstance().setCustomDevice( OldL42ADevice() )
                }
                BandManager.initBondType( BandManager.l42A )
            }
            "LITE" -> {
                if( mCurrentDevice!!.type > 0 ) {
                    DeviceManager.getInstance().setCustomDevice( NewL28TDevice() )
                    BandManager.initBondType( BandManager.l28T_NEW )
                    // the product code that MainUI and DeviceConfig choose the new L28T by, sent with the pairing
                    pvSpCall?.productCode = "L28T+_3PLUS"
                } else {
                    DeviceManager.getInstance().setCustomDevice( OldL28TDevice() )
                    BandManager.initBondType( BandManager.l28T )
                    // The old L28T branch clears the product code that the new branch would have
                    // set.
                    pvSpCall?.productCode = ""
                }
            }
            "HR" -> {
                BandManager.initBondType( BandManager.l38I )
                DeviceManager.getInstance().setCustomDevice( L38IDevice() )
            }
        }
    }

    private var mCurrentDevice: CommBeans.ScannDevicesBeans? = null

    /**
     * Time of the last failure that was acted on; `onBluetoothResult` uses it to drop repeated
     * failures.
     */
    private var lastTime: Long = 0

    /**
     * Set back to false on every success, failure, timeout and Bluetooth-off path.
     */
    private var isConnect = false

    /**
     * Registered in `init`. Connect start shows the loading dialog and a finished descriptor write
     * closes it. Retry, fail and state-change events run the base behaviour and are then only
     * logged.
     */
    private var mBleConnectCallback: BleConnectCallback = object: BleConnectCallbackImpl() {
        override fun onConnectStart() {
            DialogUtil.showLoadingDialog( context , false )
        }

        override fun onConnectFinish( isSuccess: Boolean ) {
            Log.e( TAG , "onConnectFinish （ $isSuccess )" )
        }

        override fun onConnectRetry( state: Int ) {
            super.onConnectRetry( state )
            Log.e( TAG , "onConnectRetry （ $state )" )
        }

        override fun onConnectFail( e: Exception? ) {
            super.onConnectFail( e )
            Log.e( TAG , "onConnectFail （ $e )" )
        }

        override fun onConnectChangeState( state: Int ) {
            super.onConnectChangeState( state )
            Log.e( TAG , "onConnectChangeState （ $state )" )
        }

        override fun onDescriptorWriteFinish( isSuccess: Boolean ) {
            super.onDescriptorWriteFinish( isSuccess )
            DialogUtil.closeDialog()
        }
    }

    /**
     * 去连接结果
     */
    private fun goToConnectResultUI( result: Boolean ) {
        // A new bundle replaces the incoming one, so only the result flag travels to
        // `ConnectResultUI`; `deleteUI` is then called for this screen's class.
        bundle = Bundle()
        bundle?.putBoolean( ConnectResultUI.KEY_CONNECT_RESULT , result )
        changeUI( ConnectResultUI::class.java , bundle , false )
        deleteUI( WaitPairingUI::class.java )
    }

    /**
     * 断连所有设备
     */
    private fun disconnect() {
        BluetoothManager.disconnectAll()
        BluetoothManager.removeAllDevice()
    }

    /**
     * Message codes: 1 is bond success, -1 is bond failure or Bluetooth off, and MSG_BOND_TIME_OUT
     * is a timeout. All three close the dialog and open ConnectResultUI.
     */
    val hanlder: Handler = object: Handler() {
        override fun handleMessage( msg: Message? ) {
            when( msg?.what ) {
                1 -> {
                    DialogUtil.closeDialog()
                    // EventBus is turned off before leaving, so a later Bluetooth-off event cannot
                    // post -1 after a success.
                    setEventBus( false )
                    // Drops any pending timeout so it cannot fire after this screen has moved on.
                    hanlder.removeMessages( BandManager.MSG_BOND_TIME_OUT )
                    isConnect = false
                    // On success the paired device's MAC and name are stored through `pvSpCall`,
                    // and the goal state is set to false.
                    pvSpCall?.setGoalState( false )
                    pvSpCall?.setMAC( mCurrentDevice?.deviceMac )
                    pvSpCall?.setDeviceName( mCurrentDevice?.deivceName )
                    goToConnectResultUI( true )
                }
                -1 -> {
                    // A failure also cancels the pending timeout before disconnecting and showing
                    // the failed result.
                    hanlder.removeMessages( BandManager.MSG_BOND_TIME_OUT )
                    DialogUtil.closeDialog()
                    isConnect = false
                    disconnect()
                    goToConnectResultUI( false )
                }
                // A timeout leads to the same failure screen as -1, plus a time-out toast.
                BandManager.MSG_BOND_TIME_OUT -> {
                    isConnect = false
                    DialogUtil.closeDialog()
                    disconnect()
                    goToConnectResultUI( false )
                    ToastUtil.showToast( context as Activity , R.string.ds_time_out )
                }
            }
        }
    }

    override fun onBluetoothResult( bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType , isSuccess: Boolean ) {
        DialogUtil.closeDialog()
        if( isSuccess ) {
            Log.e( TAG , "绑定成功！" )
            // Success posts 1 and cancels the timeout here as well, so the timeout cannot win a
            // race with message 1.
            hanlder.sendEmptyMessage( 1 )
            hanlder.removeMessages( BandManager.MSG_BOND_TIME_OUT )
            pvSpCall?.setCheckAutoStart( true )
        } else {
            // Each failure disconnects the current device once and forgets it, before the debounce
            // below is checked.
            if( null != mCurrentDevice ) {
                pvBluetoothCall.disConnect( mCurrentDevice?.deviceMac )
                mCurrentDevice = null
            }
            // Failures arriving within 1000 ms of the last handled one are ignored. For example,
            // with `lastTime` at 5000, a failure at 5600 returns early, while one at 6200 posts -1
            // and sets `lastTime` to 6200.
            if( System.currentTimeMillis() - lastTime > 1000 ) {
                lastTime = System.currentTimeMillis()
                Log.e( TAG , "绑定失败！" + bluetoothCommandType.name )
                isConnect = false
                hanlder.sendEmptyMessage( -1 )
            } else {
                return
            }
        }
    }

    /**
     * 事件处理
     *
     * @param uiModuleCallBackInfo 自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle( uiModuleCallBackInfo: UIModuleCallBackInfo? ) {
        // Events that are null or have an empty type are ignored. Only Bluetooth-off is handled,
        // and it posts -1 so it takes the same path as a bond failure.
        if( null != uiModuleCallBackInfo && !TextUtils.isEmpty( uiModuleCallBackInfo.msgType ) ) {
            when( uiModuleCallBackInfo.msgType ) {
                UIModuleCallBackInfo.MSG_TYPE_BLUETOOTH_OFF -> {
                    isConnect = false
                    hanlder.sendEmptyMessage( -1 )
                }
            }
        }
    }
}
