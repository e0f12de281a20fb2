/*
 * Adapts the app's own BLE connection layer to the broadcast-based interface of the older command
 * stack. Frames from listen8002 and connection changes posted on EventBus become ACTION_*
 * broadcasts, with frame bytes in EXTRA_DATA. Outgoing frames go through BluetoothLeService for
 * the address in mac, so connect must run before writes. isConnected is set when the band is ready
 * and cleared on disconnect.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import apps.utils.ConfigHelper;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothMessage;
import cn.selnorex.bluetooth.implement.ListenDeviceData;
import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 旧 L38I/L42A 命令栈（BluetoothUtil、Leaf）的蓝牙服务。帧经程序自己的连接
 * （cn.selnorex.bluetooth.BluetoothLeService）写到手环；连接状态与手环发来的帧
 * 按旧的广播（ACTION_*，帧在 EXTRA_DATA）交给 BluetoothUtil。
 */
public class BluetoothLeL38IService extends Service {
    private static final String TAG = "BluetoothLeL38IService";
    public static final String ACTION_GATT_CONNECTED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_OTHER_FUNCTION_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_DATA_OTHER_FUNCTION_AVAILABLE";
    public static final String EXTRA_DATA = "cn.threeplus.selnorex.pedometer.service.EXTRA_DATA";

    /** 可以发送下一条命令（BluetoothUtil 在服务发现后置位） */
    public static boolean SendTimeOut = true;
    /** 0 没有在扫描 */
    public static int scanStatus = 0;
    /** 手环已连接并可以收发 */
    public static boolean isConnected = false;
    /** 正在运行的服务；手环发来的帧交给它 */
    private static BluetoothLeL38IService current;
    /**
     * Set once per process, so listen8002 is registered only once even if the service is created
     * again; the listener reads current, so frames reach the newest instance.
     */
    private static boolean listening;

    private final IBinder binder = new LocalBinder();
    /**
     * Address of the band this service talks to. connect sets it, close clears it, and it filters
     * EventBus messages.
     */
    private String mac;

    public class LocalBinder extends Binder {
        public BluetoothLeL38IService getService() {
            return BluetoothLeL38IService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        EventBus.getDefault().register(this);
        if (!listening) {
            listening = true;
            // Frames that arrive while no instance is alive are dropped, because current is null
            // after onDestroy.
            ListenDeviceData.INSTANCE.listen8002(data -> {
                if (current != null) {
                    current.broadcast(ACTION_DATA_AVAILABLE, data);
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Only the instance that is still current clears it, so destroying an older instance after
        // a newer one started does not cut off frame delivery.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * ACTION_DATA_OTHER_FUNCTION_AVAILABLE is not added, so a receiver using this filter never
     * gets it.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_DATA_AVAILABLE);
        return filter;
    }

    /**
     * 连接手环；地址为空时连接上次的手环（没有时用设置里的 MAC_KEY）。已可收发时立即广播已连接与服务已发现
     */
    public boolean connect(String address) {
        // Address choice: the given address, else the one already held, else MAC_KEY from
        // settings; an empty result returns false without connecting.
        if (!TextUtils.isEmpty(address)) {
            mac = address;
        } else if (TextUtils.isEmpty(mac)) {
            mac = (String) ConfigHelper.getSharePref(this, "setting", "MAC_KEY", ConfigHelper.DATA_STRING);
        }
        Logger.i(TAG, "连接 " + mac);
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // An already-connected band produces no new connect or ready events, so both broadcasts
        // are sent here to let the older stack start sending.
        if (BluetoothLeService.isConnect(mac)) {
            isConnected = true;
            broadcast(ACTION_GATT_CONNECTED, null);
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            return true;
        }
        return BluetoothLeService.connect(mac);
    }

    public void disconnect() {
        // Uses the stored address, so call this before close, which clears mac.
        BluetoothLeService.disconnect(mac);
    }

    public void close() {
        mac = null;
    }

    /** 连接按地址直接进行，不扫描 */
    public void stopScanDevices() {
        scanStatus = 0;
    }

    /** 结束手环上一条未完成的命令 */
    public void send04Value() {
        writeDataToDevice(new byte[]{0x04}, 1);
    }

    public void sendLargeBytes(byte[] bytes, int type) {
        writeDataToDevice(bytes, type);
    }

    /**
     * @param type 1 需确认的写入，2 无需确认的写入
     */
    public boolean writeDataToDevice(byte[] bytes, int type) {
        // Returns false without writing when connect has not set an address or when
        // BluetoothLeService.write fails.
        boolean written = mac != null && BluetoothLeService.write(mac, bytes, type);
        if (!written) {
            Logger.w(TAG, "手环未连接，没有写出");
        }
        return written;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMessage(BluetoothMessage message) {
        // Messages for other bands are ignored. A GATT connect only announces
        // ACTION_GATT_CONNECTED; readiness comes later through onReady.
        if (mac == null || !mac.equals(message.mac)) {
            return;
        }
        if (BluetoothMessage.ACTION_GATT_CONNECTED.equals(message.msgType)) {
            broadcast(ACTION_GATT_CONNECTED, null);
        } else if (BluetoothMessage.ACTION_GATT_DISCONNECTED.equals(message.msgType)
                || BluetoothMessage.ACTION_GATT_DISCONNECTED_EXCEPTION.equals(message.msgType)) {
            // Both normal and exceptional disconnects clear the flag before broadcasting, so a
            // receiver reading it sees the change.
            isConnected = false;
            broadcast(ACTION_GATT_DISCONNECTED, null);
        }
    }

    /** 8002 通知已打开，可以收发命令 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReady(String message) {
        // EventBus delivers every posted String here, so the text must equal CONNECTED and the
        // band must still be connected at this address before the ready broadcast is sent.
        if (BluetoothMessage.CONNECTED.equals(message) && mac != null && BluetoothLeService.isConnect(mac)) {
            isConnected = true;
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
        }
    }

    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }
}
