/*
 * Runs a bound Android service that keeps one BLE GATT link to a pedometer and moves command and
 * notification bytes over it. connect resolves the device from a MAC, or scans for a name that
 * matches the stored serial, may start bonding, and then opens GATT. The connected,
 * services-discovered, descriptor-write and descriptor-read callbacks chain into connect2, which
 * announces readiness with ACTION_GATT_SERVICES_DISCOVERED. Outgoing frames go to characteristic
 * 0x8001 in 20-byte pieces; later pieces are released by write completions or by device
 * acknowledgements on characteristic 0x8002, whose notifications are reassembled and rebroadcast.
 * A 500 ms timer watches for missing replies, and state lives in static and instance fields shared
 * by the GATT callbacks, that timer and the handler.
 */
package cn.selnorex.pedometer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;
import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothLeService extends Service {
    private final static String TAG = "BluetoothLeService";

    /**
     * Same numbers as the platform's BluetoothProfile connection states, so they compare directly
     * with newState in onConnectionStateChange.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * Static MAC of the device being targeted. connect and connect2 overwrite it and the scan
     * callback fills it from a matching advertisement; while it is empty, the scan callback
     * accepts a device at any address.
     */
    public static String mDeviceAddress = "";
    /**
     * Broadcast actions sent with sendBroadcast; makeGattUpdateIntentFilter collects all seven of
     * them for clients' receivers.
     */
    public static final String ACTION_GATT_CONNECTED = "cn.threeplus.selnorex.pedometer.service." +
            "ACTION_GATT_CONNECTED";

    public static final String ACTION_GATT_DISCONNECTED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_RECONNECTED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_RECONNECTED";
    /**
     * Sent only by the watchdog in onCreate, and only while SendTimeOut is true.
     */
    public final static String ACTION_GATT_SERVICES_TIMEOUT = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_TIMEOUT";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "cn.threeplus.selnorex.pedometer.service.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_DATA_AVAILABLE";
    public static final String ACTION_HEART_DATA_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_HEART_DATA_AVAILABLE";
    /**
     * Extra key that carries a byte[] with ACTION_DATA_AVAILABLE and an int heart rate with
     * ACTION_HEART_DATA_AVAILABLE.
     */
    public static final String EXTRA_DATA = "cn.threeplus.selnorex.pedometer." +
            "service.EXTRA_DATA";
    public static final String EXTRA_DATA_ORDER = "cn.threeplus.selnorex.pedometer." +
            "service.EXTRA_DATA_ORDER";
    /**
     * Device object resolved from the target MAC by connect, connect2 or connectBond. The write
     * methods use it for the bond check and to open a new GATT handle when none exists.
     */
    public static BluetoothDevice bluetoothdevice;
    /**
     * Standard 16-bit UUIDs on the Bluetooth base UUID: the Client Characteristic Configuration
     * descriptor (0x2902) and the Heart Rate Measurement characteristic (0x2A37).
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public final static UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString(HEART_RATE_MEASUREMENT);

    /**
     * Both write methods send commands to this characteristic of UUID_SERVICE.
     */
    private final static UUID UUID_CHARACTERISTIC_1 = UUID.fromString("00008001-0000-1000-8000-" +
            "00805f9b34fb");
    /**
     * Replies and acknowledgements arrive as notifications on this characteristic once its 0x2902
     * configuration descriptor below has been written.
     */
    private final static UUID UUID_CHARACTERISTIC_2 = UUID.fromString("00008002-0000-1000-8000-" +
            "00805f9b34fb");
    private final static UUID UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR = UUID.fromString
            ("00002902-0000-1000-8000-00805f9b34fb");

    private final static UUID UUID_SERVICE = UUID.fromString("00006006-0000-1000-8000-00805f9b34fb");

    private boolean isSynTimeFinish = false;
    private boolean isGetVerFinish = false;

    /**
     * Returned from onBind so clients in the same process can call getService and use this
     * instance directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothManager mBluetoothManager = null;
    /**
     * Holds "10-" after the adapter reports STATE_OFF; the STATE_ON handler reconnects only when
     * this marker is present and then clears it.
     */
    private String blueState = "";
    public static boolean isUpdateFirmware;//用于显示固件是否升级的标志位
    public static boolean isConnected = false;//用于判断是否连接上蓝牙
    public static boolean isServiceDisvered = false;

    /**
     * Stamped by makeBlePair when bonding starts; the bond receiver reconnects only if the bond
     * completes within 15 s of this time.
     */
    public static long lastConnectTime = 0;
    public static boolean NeedSynTime = true;
    /**
     * Raised on a GATT disconnect only when isBindedBefore is already true; nothing in this class
     * clears it.
     */
    public static boolean isDisconnect = false;
    public static boolean IsBindStep;
    public static boolean isBindedBefore = false;
    public static boolean IsGalaxyS3 = false;
    /**
     * While true, the watchdog adds one to timeoutCount on every tick; while false, it holds the
     * count at 0.
     */
    public static boolean isEnable_time = false;
    /**
     * When true, the watchdog fires one tick earlier (count above 19) and broadcasts
     * ACTION_GATT_SERVICES_TIMEOUT instead of ACTION_GATT_DISCONNECTED.
     */
    public static boolean SendTimeOut = false;
    /**
     * Counts consecutive watchdog firings. A characteristic-2 notification longer than one byte,
     * or disconnect() while the timer exists, resets it; above 5, the watchdog closes the GATT
     * handle.
     */
    private static int timeOutCount2 = 0;
    /**
     * Bound serial loaded from preferences before a scan. The scan callback rejects every device
     * while it is shorter than 20 characters, and otherwise compares its characters 15 to 19 with
     * the end of each device name.
     */
    private String REG_SN = "";
    public static boolean isL28H = false;
    public static boolean isNeedSynTime = false;
    public static boolean isNeedCheckBind = false;
    public static final String DEVNAME = "3PLUS";
    public static BluetoothDevice lastpairedble;
    /**
     * onCreate sets this from the running SDK level. When it is true, connectGatt is called with
     * autoConnect false and the watchdog head starts are shorter.
     */
    public static boolean IsOSKikat = false;//4。4系统是否是主动去连接
    /**
     * The watchdog fires once timeoutCount passes this value, so starting from 0 it takes 21 ticks
     * of 500 ms, about 10.5 s.
     */
    private final int MAXTIMEOUT = 20;
    private static int mCount = 0;// 记录当前被实例化的个数
    /**
     * 20 is the default ATT MTU of 23 bytes less the 3-byte attribute header.
     */
    public static int MAX_PACKET_SIZE = 20;// 低功耗蓝牙一个数据包的最大长度

    /**
     * Negative values set at each connection stage act as extra grace ticks; for example, -8 needs
     * 29 ticks (14.5 s) to pass MAXTIMEOUT. The watchdog resets the count to 0 on any tick where
     * isEnable_time is false.
     */
    private int timeoutCount = 0;//延时计时器
    public static long lastSendCommandTime = 0;
    /**
     * First 20 bytes of a notification that continues in the next packet; onCharacteristicChanged
     * joins the two packets and clears this field.
     */
    private byte[] lastPacket = null;
    /**
     * Unsent tail of a frame from sendLargeData. filterBleData sends up to 20 bytes of it per
     * matching device acknowledgement and sets it to null once it is used up.
     */
    private byte[] sendLargePacket = null;
    /**
     * Byte 2 of the frame held in sendLargePacket; an acknowledgement must carry the same value at
     * index 3 to release the next piece.
     */
    private byte largePacketID = 0;

    /**
     * Counts reconnect attempts after status 133. connect sets it to 1, so the check against 4
     * allows three retries through connect2, which does not reset it.
     */
    private int connectTimes = 0;

    private final String MYTAG = "test-mypush";
    /**
     * Used only by checkTimeout, to count its runs and to show whether it is still rescheduling
     * itself.
     */
    private int timeCount = 0;
    private boolean isCheckPushMsgThreadRunning = false;

    /**
     * Cleared by sendPackets while the 9-byte second half waits in cur1; the write callback raises
     * it again when it sends that half or finds none pending.
     */
    public static boolean isNeedConfirm = true;

    /**
     * Set by updateConnectionParams to whether the target address is already in the adapter's
     * bonded set. While it is false, the bond receiver ignores every event and the write methods
     * skip their pairing checks.
     */
    private static boolean NEED_BOND_FIRST = true;

    public static boolean isNeedEnableHR = true;

    /**
     * sendLargeData sends at most this many bytes of one frame and drops the rest.
     */
    private static final int MAX_CONTENT_SIZE = 100;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Recomputes NEED_BOND_FIRST for the given MAC from the bonded-device list; a failed
     * preference read is only printed and does not stop that check. isDevPaired reads the bonded
     * set through mBluetoothAdapter, so the adapter that onCreate obtains must already be set.
     */
    private  void updateConnectionParams(String mDeviceAddress) {
        int tmpVerMajor = 2;
        int tmpVerMinor = 2;
        try {
            tmpVerMajor = (int) ConfigHelper.
                    getSharePref(this.getApplicationContext(), "setting", "CURRENT_VER_MAJOR_ITEM", ConfigHelper.DATA_INT);

            tmpVerMinor = (int) ConfigHelper.
                    getSharePref(this.getApplicationContext(), "setting", "CURRENT_VER_MINOR_ITEM", ConfigHelper.DATA_INT);


        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isDevPaired(mDeviceAddress)) {
            NEED_BOND_FIRST = true;
        } else {
            NEED_BOND_FIRST = false;
        }
        Logger.d(TAG, "need_bond_first=" + NEED_BOND_FIRST);
        Logger.d("", "28T 绑定流程 need_bond_first=" + NEED_BOND_FIRST);
    }
    /**
     * Bond-state receiver registered in onCreate. Of the three actions it listens for, only
     * ACTION_BOND_STATE_CHANGED is acted on, and only while NEED_BOND_FIRST is true.
     */
    private BroadcastReceiver mbroadRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent in) {
            String action = in.getAction();
            Logger.i(TAG, "BroadcastReceiver.action=" + action);
            if(!NEED_BOND_FIRST) {
                return;
            }
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final BluetoothDevice dev = in.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logger.d(TAG, "mac : " + dev.getAddress() + "state change...");
                final int state = in.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int prevState = in
                        .getIntExtra(
                                BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                BluetoothDevice.ERROR);
                // Events for any device other than the current target are ignored; this comparison
                // is case-sensitive, unlike isDevPaired(String).
                if(mDeviceAddress == null) {
                    return;
                }
                if (!mDeviceAddress.equals(dev
                        .getAddress())) {
                    Logger.d(TAG, "not operat on current dev.");
                    return;
                }
                // A name of at least 8 characters whose first 8 match a fixed prefix, ignoring
                // case, records the device in lastpairedble.
                if(dev.getName() != null &&  dev.getName().length() > 7) {
                    if("ZeCircle".toUpperCase().equals(dev.getName().toUpperCase().subSequence(0,8))) {
                        lastpairedble = dev;
                    }
                }
                Logger.d(TAG, "state:" + state + " prevState:" + prevState);
                // A new bond (from bonding or none) schedules a reconnect 1 s later, but only if
                // makeBlePair started it within the last 15 s and a GATT handle exists. The
                // delayed run does nothing when already connected or when the address has 10 or
                // fewer characters; a full MAC string has 17.
                if (state == BluetoothDevice.BOND_BONDED
                        && (prevState == BluetoothDevice.BOND_BONDING || prevState
                        == BluetoothDevice.BOND_NONE)) {
                    if(((System.currentTimeMillis() - lastConnectTime) < 15000) && mBluetoothGatt != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnected != true  ) {
                                    if(mDeviceAddress != null && mDeviceAddress.length() > 10) {
                                        Logger.d(TAG, "conntinue connect.. ,");
                                        connect(mDeviceAddress, getApplicationContext(), false);
                                    }
                                } else {
                                    Logger.d(TAG, "already connected..,not need connect,. Discoverservices.");
                                }
                            }
                        }, 1000);
                    }
                    Logger.d(TAG, "Paired");
                } else if (state == BluetoothDevice.BOND_NONE
                        && prevState == BluetoothDevice.BOND_BONDED) {
                    Logger.d(TAG, "Unpaired");
                }
            }
        }

    };

    /**
     * Two halves of a sendPackets message: cur is written first, and cur1 is written from
     * onCharacteristicWrite once that write completes.
     */
    byte[] cur = null;
    byte[] cur1 = null;
    /**
     * GATT callback shared by every connectGatt call in this class. The sequence connected,
     * services discovered, descriptor written, descriptor read brings the link to the ready state.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // On a successful connect, clears the send-timeout flag, marks the link connected, sets a
        // watchdog head start, waits 1 s on the callback thread, broadcasts ACTION_GATT_CONNECTED
        // and starts service discovery.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.e("", "28T 绑定流程 BluetoothLeService onConnectionStateChage() i == " + status + ",j == " + newState);
            // 133 is the status retried below. On disconnect, every session flag is cleared and the
            // handle is closed before the broadcast, so listeners see isConnected as false.
            if (newState == STATE_DISCONNECTED) {
                isConnected = false;
                isServiceDisvered = false;
                isSynTimeFinish = false;
                isGetVerFinish = false;
                SendTimeOut = false;
                sendLargePacket = null;
                // -2 gives two spare ticks if counting stays enabled; otherwise the watchdog sets
                // it back to 0 on its next tick.
                timeoutCount = -2;

                if (mBluetoothGatt != null) {
                    try {
                        Logger.d("", "28T 绑定流程 BluetoothLeService ==>>STATE_DISCONNECTED");
                        mBluetoothGatt.disconnect();
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        Logger.d("", "28T 绑定流程 BluetoothLeService mBluetoothGatt = null 6");
                    } catch (Exception e) {

                    }
                }
                /**广播通知连接断开了*/
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
                if (isBindedBefore) {
                    isDisconnect = true;
                }

                Logger.w(TAG, "断开Disconnected from GATT server.");
                Logger.d("", "28T 绑定流程 BluetoothLeService 断开Disconnected from GATT server.");


            } else if (newState == STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    SendTimeOut = false;
                    isConnected = true;
                    isServiceDisvered = false;
                // Starting from -10, the count needs 31 ticks (15.5 s) to pass MAXTIMEOUT, and
                // from -8 it needs 29, provided isEnable_time stays true.
                if (!IsOSKikat) {
                    timeoutCount = -10;
                } else {

                    timeoutCount = -8;
                }

                try {
                    /**强制等待1s*/
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                    /**广播通知 gatt已经连接成功*/
                    broadcastUpdate(ACTION_GATT_CONNECTED, null);
                    // discoverServices is called inside the string concatenation, so its boolean
                    // result only reaches the log; the discovered services arrive in
                    // onServicesDiscovered.
                    String str = "开始to start " + "service discovery:" + mBluetoothGatt.discoverServices();
                    Logger.d("", "28T 绑定流程 BluetoothLeService " + str);
                }
                // By this point the disconnect branch above has already closed and cleared the
                // handle, so connect2 opens a fresh one after 3 s.
                if (status == 133 && newState == STATE_DISCONNECTED) {

                    if (connectTimes < 4) {
                        Logger.d("", "28T 绑定流程 BluetoothLeService repeact connect : " + connectTimes);
                        Logger.d(TAG, " repeat connect.." + connectTimes);
                        connectTimes++;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connect2(mDeviceAddress);
                            }
                        }, 3000);
                    }
                }

        }

        // On success, shortens the watchdog head start, pauses 200 ms on the callback thread and
        // then schedules notification setup 3 s later on mHandler. The bound device type read from
        // preferences is only logged, and a failed discovery status leads to nothing further here.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.e("", "28T 绑定流程 BluetoothLeService >>>> onServicesDiscovered, i == " + status);
            Logger.e("", "28T 绑定流程 BluetoothLeService >>>> onServicesDiscovered," + new Object[0]);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (!IsOSKikat)
                    timeoutCount = -6;
                else
                    timeoutCount = -4;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableNotificationForCharacteristic2();
                    }
                }, 3000);
                String deviceType = (String) ConfigHelper.getSharePref(getApplicationContext(),
                        "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
                Logger.e(TAG,
                        "==>>deviceType: " + deviceType + ", PublicData.selectDevice: " + PublicData.selectDeviceName);
                Logger.d("",
                        "28T 绑定流程 BluetoothLeService ==>>deviceType: " + deviceType + ", PublicData.selectDevice: " + PublicData.selectDeviceName);
            }
        }

        // Enables notifications on characteristic 2 in two steps: the local
        // setCharacteristicNotification registration, then a write of ENABLE_NOTIFICATION_VALUE to
        // its 0x2902 descriptor. The completion of that descriptor write starts the rest of the
        // chain.
        private void enableNotificationForCharacteristic2() {
            Logger.d("", "28T 绑定流程 BluetoothLeService enableNotficationForCharacteristic2()");
            if (mBluetoothGatt == null) {
                return;
            }
            try {
                BluetoothGattService service = mBluetoothGatt.getService(UUID_SERVICE);
                // With no UUID_SERVICE after discovery, the handle is closed and the flags are
                // cleared before errorConnect, so the reconnect starts from a null handle.
                if (service == null) {
                    Log.e("Avatar_TAG", "获取服务失败，进行重连");
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    isConnected = false;
                    isServiceDisvered = false;
                    errorConnect();
                    return;
                }
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHARACTERISTIC_2);
                boolean notificationEnabled = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                Log.e("Avatar_TAG", "打开stateNotification通知监听：" + (notificationEnabled ? "成功" : "失败"));
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean descriptorWritten = mBluetoothGatt.writeDescriptor(descriptor);
                Log.e("Avatar_TAG", "打开stateWrite通知监听：" + (descriptorWritten ? "成功" : "失败"));
                // A reconnect happens only when both steps fail; if either one succeeds, the link
                // is kept. A missing characteristic or descriptor instead throws into the catch
                // below, which only prints the exception.
                if (!notificationEnabled && !descriptorWritten) {
                    Log.e("Avatar_TAG", "打开监听失败，进行重连");
                    errorConnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads the descriptor back instead of acting here, so the next step runs in
        // onDescriptorRead.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.d(TAG, "==>>onDescriptorWrite");
            Logger.e("", "28T 绑定流程 BluetoothLeService onDestcriptorWrite() i == " + status);
            Logger.e("", "Avater onDescriptorWrite comming");
            Object[] logArgs = {descriptor.getUuid(), status};
            Logger.d(TAG, ">>>> onDescriptorWrite: %s, %d" + logArgs);
            Logger.d("", "28T 绑定流程 BluetoothLeService >>>> onDescriptorWrite: %s, %d" + logArgs);
            gatt.readDescriptor(descriptor);
        }

        // When the descriptor read back is the 0x2902 one, marks services as discovered and calls
        // connect2 with the current address. Since isConnected is true, the address matches and
        // NEED_BOND_FIRST has just been recomputed from the same bonded set, connect2 broadcasts
        // ACTION_GATT_SERVICES_DISCOVERED instead of reconnecting.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.e("", "28T 绑定流程 BluetoothLeService onDescriptorRead i == " + status);
            Logger.e("", "28T 绑定流程 BluetoothLeService value = "
                    + NumberUtils.binaryToHexString(descriptor.getValue()));
            if (UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR.equals(descriptor.getUuid())) {
                isServiceDisvered = true;
                Logger.d(TAG, "charactertic2 found");
                Logger.d("", "28T 绑定流程 BluetoothLeService onDescriptorRead characteric2 found");
                connect2(mDeviceAddress);
            }
        }

        // Handles incoming notifications. Characteristic-2 data resets the watchdog, is
        // reassembled into whole frames, is filtered for acknowledgements and is rebroadcast, and
        // each packet that is not held back also releases the next piece of any pending message
        // queue. Notifications that are not held back for reassembly also reach
        // sendBroadcastUpdate, which reacts only to the heart rate UUID.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.e(TAG, "-->>BLE onCharacteristicChanged------Changed");
            Logger.e("", "Avater onCharacteristicChanged comming");
            Logger.d("", "28T 绑定流程 BluetoothLeService Avater onCharacteristicChanged comming");
            if (mBluetoothGatt == null) {
                return;
            }
            byte[] value = characteristic.getValue();
            parseSetUpOrder(value);
            Logger.e("", "Avater result : " + NumberUtils.binaryToHexString(value));
            Logger.d("", "28T 绑定流程 BluetoothLeService Avater result : " + NumberUtils.binaryToHexString(value));
            Logger.d(TAG, "read notification Data:" + NumberUtils.binaryToHexString(value));
            Object[] logArgs = {characteristic.getUuid(), value != null ? new String(value) : "NULL",
                    value != null ? Arrays.toString(value) : "NULL"};
            Logger.d(TAG, ">>>> onCharatersticChanged: %s, %s, %s" + logArgs);
            Logger.d("", "28T 绑定流程 BluetoothLeService >>>> onCharatersticChanged: %s, %s, %s" + logArgs);
            Logger.d("test-data222", "read>>>>>>>>>>>>>>>" + NumberUtils.bytes2HexString(value));
            if (UUID_CHARACTERISTIC_2.equals(characteristic.getUuid())) {
                if (value != null && value.length > 1) {
                    timeOutCount2 = 0;
                }
                // Any characteristic-2 notification sets the watchdog count to 0 and stops
                // counting, except a frame longer than 5 bytes starting 6e 01 05 or 6e 01 13,
                // which keeps counting armed from 0.
                timeoutCount = 0;
                isEnable_time = false;
                if (value != null && value.length > 5 && value[0] == 0x6e && value[1] == 0x01
                        && (value[2] == 0x05 || value[2] == 0x13)) {
                    isEnable_time = true;
                    Logger.d(TAG, "current in transmission Mode, wait....");
                    Logger.d("", "28T 绑定流程 BluetoothLeService current in transmiss Mode,wait...");
                }
                // With a cached first half, this packet completes the frame: for example, 20
                // cached bytes plus a 9-byte packet give a 29-byte ACTION_DATA_AVAILABLE
                // broadcast. Joined frames bypass filterBleData and the queue advance below.
                if (lastPacket != null) {
                    // 与上一个20字节的包拼接成完整数据
                    byte[] joined = new byte[value.length + 20];
                    System.arraycopy(lastPacket, 0, joined, 0, 20);
                    System.arraycopy(value, 0, joined, 20, value.length);
                    broadcastUpdate(ACTION_DATA_AVAILABLE, joined);
                    lastPacket = null;
                } else {
                    // Only a packet of exactly 20 bytes that begins 6e 01 03, 6e 01 04 or 6e 01 05
                    // is held back; the method returns before any broadcast and waits for the
                    // continuation.
                    if (value != null & value.length == 20) {
                        if (value[0] == 0x6e && value[1] == 0x01
                                && (value[2] == 0x03 || value[2] == 0x04 || value[2] == 0x05)) {
                            // 数据未收完，先缓存等待下一包
                            lastPacket = new byte[20];
                            System.arraycopy(value, 0, lastPacket, 0, 20);
                            return;
                        }
                    } else {
                        lastPacket = null;
                    }
                    filterBleData(value);
                    // Each of the four queues sends its next packet when one remains and otherwise
                    // resets. For example, with smsPacketCount 3, two notifications send packets 1
                    // and 2, and the third resets both the index and the count to 0. The same
                    // notification advances all four queues, and an empty queue (count 0) only
                    // resets.
                    if (smsId < smsPacketCount - 1) {
                        sendSmsPackages(++smsId);
                    } else {
                        smsId = 0;
                        smsPacketCount = 0;
                    }
                    if (callId < callPacketCount - 1) {
                        sendCallPackages(++callId);
                    } else {
                        callId = 0;
                        callPacketCount = 0;
                    }
                    if (missCallId < misCallPacketCount - 1) {
                        sendMissCallPackages(++missCallId);
                    } else {
                        missCallId = 0;
                        misCallPacketCount = 0;
                    }
                    if (missSmsOrNameId < missSmsOrNamePacketCount - 1) {
                        sendMissSmsOrNamePackages(++missSmsOrNameId);
                    } else {
                        missSmsOrNameId = 0;
                        missSmsOrNamePacketCount = 0;
                    }
                }
            }
            sendBroadcastUpdate(ACTION_HEART_DATA_AVAILABLE, characteristic);
        }

        // Consumes a device acknowledgement for a pending large frame: a 6-byte notification whose
        // bytes 0, 1 and 4 are 6e, 01 and 05 and whose byte 3 equals largePacketID releases the
        // next piece of sendLargePacket. Any other data is broadcast as ACTION_DATA_AVAILABLE. For
        // example, a 100-byte frame leaves 80 bytes after its first write, and four
        // acknowledgements send them as 20-byte pieces before the buffer is cleared.
        private void filterBleData(byte[] data) {
            if (sendLargePacket != null && sendLargePacket.length > 0 && data.length == 6 && data[0] == 0x6e
                    && data[1] == 0x01 && data[3] == largePacketID && data[4] == 0x05) {
                // 设备确认后继续发送剩余的大包数据
                int length;
                if (sendLargePacket.length <= MAX_PACKET_SIZE) {
                    length = sendLargePacket.length;
                } else {
                    length = MAX_PACKET_SIZE;
                }
                byte[] packet = new byte[length];
                System.arraycopy(sendLargePacket, 0, packet, 0, length);
                writeDataToCharateristic1(packet);
                Logger.d(TAG, " continue send other bytes:  :" + NumberUtils.binaryToHexString(packet));
                Logger.d("", "28T 绑定流程 BluetoothLeService continur send other bytes:"
                        + NumberUtils.binaryToHexString(packet));
                // When the piece just sent was the whole tail, the buffer is cleared; otherwise
                // the unsent bytes after it become the new tail.
                if (sendLargePacket.length == length) {
                    sendLargePacket = null;
                    Logger.d(TAG, " send out!");
                    Logger.d("", "28T 绑定流程 BluetoothLeService send out!");
                } else {
                    byte[] remain = new byte[sendLargePacket.length - length];
                    System.arraycopy(sendLargePacket, length, remain, 0, sendLargePacket.length - length);
                    sendLargePacket = null;
                    sendLargePacket = new byte[remain.length];
                    System.arraycopy(remain, 0, sendLargePacket, 0, remain.length);
                    Logger.d("", "28T 绑定流程 BluetoothLeService Not sendOut!remain bytes:"
                            + NumberUtils.binaryToHexString(sendLargePacket));
                    Logger.d(TAG, " Not send Out!   remain bytes:  :"
                            + NumberUtils.binaryToHexString(sendLargePacket));
                }
            } else {
                broadcastUpdate(ACTION_DATA_AVAILABLE, data);
            }
        }

        // Decodes a Heart Rate Measurement using the standard layout, where bit 0 of the flags
        // byte selects a UINT8 or a little-endian UINT16 value at offset 1. For example, bytes 00
        // 48 give 72, and bytes 01 48 00 also give 72. Other UUIDs produce no broadcast.
        private void sendBroadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
            Logger.e(TAG, "-->>uuid  " + characteristic.getUuid());
            Logger.d("", "28T 绑定流程 BluetoothLeService --> uuid = " + characteristic.getUuid());
            if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                int format;
                if ((characteristic.getValue()[0] & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    Logger.e(TAG, "Heart rate format UINT16.");
                    Logger.d("", "28T 绑定流程 BluetoothLeService Heart rate format UNIT16.");
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    Logger.e(TAG, "Heart rate format UINT8.");
                    Logger.d("", "28T 绑定流程 BluetoothLeService Heart rate format UNIT8");
                }
                int heartRate = characteristic.getIntValue(format, 1);
                Logger.e(TAG, format + "   " + String.format("Received heart rate: %d", heartRate));
                Intent intent = new Intent(action);
                intent.putExtra(EXTRA_DATA, heartRate);
                sendBroadcast(intent);
            }
        }

        // Forwards a successful heart rate read the same way as a notification; failed reads are
        // only logged.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.e(TAG, "-->>BLE onCharacteristicRead------ReadCode:" + status);
            Logger.d(TAG, "==>>onCharacteristicRead");
            Logger.e("", "Avater onCharacteristicRead comming " + "BLE onCharacteristicRead Code == " + status);
            Logger.d("", "28T 绑定流程 BluetoothLeService ");
            if (mBluetoothGatt == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcastUpdate(ACTION_HEART_DATA_AVAILABLE, characteristic);
            }
        }

        // Runs after each characteristic write completes. It clears the write-in-progress flags
        // raised by writeDataToCharateristic1, then, for characteristic 1, sends either the next
        // firmware chunk or the held second half from sendPackets. The status is logged but not
        // checked, so the continuation follows any completion.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int Status) {
            Logger.i("test-mypush", "回调...是否已发送0x03:" + isSend03);
            Logger.e("", "28T 绑定流程 BluetoothLeService onCharacteristicWrite() states == " + Status);
            if (isSend03) {
                Logger.d("", "28T 绑定流程 BluetoothLeService 发送03完毕，可以发送其他数据了...");
                Logger.i("test-mypush", "发送03完毕,可以发送其他数据了...");
                isSend03 = false;
                isWriteDataIng = false;
            }
            byte[] value = characteristic.getValue();
            Logger.d("", "28T 绑定流程 BluetoothLeService result write : " + NumberUtils.binaryToHexString(value));
            Logger.d("", "Avater result write : " + NumberUtils.binaryToHexString(value));
            Logger.e(TAG, "-->>BLE onCharacteristicWrite------WriteCode:" + Status);
            Logger.d(TAG, "==>>onCharacteristicWrite " + "mBluetoothGatt : " + (mBluetoothGatt != null));
            if (mBluetoothGatt == null) {
                return;
            }
            // writeDataToCharateristic2 also writes characteristic 1, so firmware chunks come back
            // through this branch while isUpdateFirmware is true.
            if (UUID_CHARACTERISTIC_1.equals(characteristic.getUuid())) {
                if (isUpdateFirmware) {
                    continueSendBytes();
                } else {
                    // cur1 is written and then set to null; the completion of that write finds it
                    // null and only raises isNeedConfirm.
                    if ((cur1 != null)) {
                        isNeedConfirm = true;
                        Logger.e(TAG, "==>>cur1 != null");
                        writeDataToCharateristic1(cur1);
                        cur1 = null;
                    } else {
                        Logger.e(TAG, "==>>isNeedConfirm:" + isNeedConfirm);
                        isNeedConfirm = true;
                    }
                }
            }
        }

    };
    /**
     * Outgoing multi-packet messages: each has an array of packets, the index of the last packet
     * sent and the total count. onCharacteristicChanged advances the index through the send
     * methods below on each device notification.
     */
    byte[][] callPackets = null;
    int callId = 0;
    int callPacketCount = 0;
    byte[][] missCallPackets = null;
    int missCallId = 0;
    int misCallPacketCount = 0;
    byte[][] missSmsOrNamePackets = null;
    int missSmsOrNameId = 0;
    int missSmsOrNamePacketCount = 0;
    byte[][] smsPackets = null;
    int smsId = 0;
    int smsPacketCount = 0;

    /**
     * Firmware transfer state: the whole buffer, the number of chunks still to send, and the
     * 20-byte chunk size used by sendLargeBytes and continueSendBytes.
     */
    private byte[] sendBytes = null;
    private int sendBytesPacketCount = 0;
    private final int MAXSENDDATA = 20;

    /**
     * Picks the bound device out of LE scan results. It requires REG_SN of at least 20 characters,
     * a device name longer than 8, an address equal to the current target or an empty target, and
     * the name's last five characters equal to REG_SN characters 15 to 19, ignoring case; for
     * example, a name ending "abcde" matches a serial whose characters 15 to 19 are "ABCDE". A
     * match stores the MAC under MAC_KEY, stops scanning and connects 1 s later, and any exception
     * is swallowed.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @SuppressLint("NewApi")
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                    try {
                        String deviceName = device.getName();
                        Logger.d("", "28T 绑定流程 BluetoothLeService device.getUuids = " + device.getType());
                        Logger.d("", "28T 绑定流程 BluetoothLeService device.getDevices = " + device.getName());
                        Logger.d("", "28T 绑定流程 BluetoothLeService device.getAddress = " + device.getAddress());
                        Logger.i(TAG, "device.getUuids=" + device.getUuids());
                        Logger.i(TAG, "device.getdevice=" + device.getName() + " /mac="
                                + device.getAddress());
                        if (REG_SN.length() < 20) {
                            Logger.d("", "28T 绑定流程 BluetoothLeService REG_SN的长度小于20直接return");
                            return;
                        }
                        if (deviceName != null && deviceName.length() > 8) {
                            boolean devName = (mDeviceAddress != null && mDeviceAddress.equals(device.getAddress()))
                                    || "".equals(mDeviceAddress);
                            if (devName && (REG_SN.toUpperCase().substring(15, 20)).equals(deviceName.toUpperCase().substring(deviceName.length() - 5, deviceName.length()))) {
                                mDeviceAddress = device.getAddress();
                                Logger.d("", "28T 绑定流程 BluetoothLeService mDeviceAddress = " + mDeviceAddress);
                                ConfigHelper.setSharePref(getApplicationContext(),
                                        "setting", "MAC_KEY", mDeviceAddress);
                                scanLeDevice(false);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connect(mDeviceAddress, getApplicationContext(), false);
                                    }
                                }, 1000);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            };

    /**
     * mCount counts constructions across the process and is only ever incremented.
     */
    public BluetoothLeService() {
        super();
        mCount++;
        Log.e("BluetoothLeService数量", "BluetoothLeService 绑定实例化的数量 mCount = " + mCount);
    }

    /**
     * Reconnects to the MAC saved under MAC_KEY and does nothing when none is stored.
     */
    private void errorConnect() {
        String mac = (String) ConfigHelper.getSharePref(BluetoothLeService.this,
                "setting", "MAC_KEY", ConfigHelper.DATA_STRING);
        if (!TextUtils.isEmpty(mac)) {
            connect(mac, BluetoothLeService.this, false);
        }
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_HEART_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_GATT_RECONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_TIMEOUT);
        return intentFilter;
    }

    /**
     * Splits a frame longer than 20 bytes: the first 20 are written now, and bytes 20 up to 99
     * wait in sendLargePacket for device acknowledgements, with the last byte kept overwritten by
     * 0x8f. For example, a 45-byte frame keeps a 25-byte tail, and a 130-byte frame keeps bytes 20
     * to 99 and drops 100 to 129. Frames of 20 bytes or fewer go out in one write.
     */
    public void sendLargeData(byte packetData[]) {
        if (packetData == null)
            return;
        if (packetData.length <= MAX_PACKET_SIZE) {
            Logger.d(TAG, "--->sendLargeData(): data.length <= MAX_PACKET_SIZE");
            writeDataToCharateristic1(packetData);
        } else {
            Logger.d(TAG, "cur data size:" + packetData.length + " using sendLargeData ..");

            // Remembered so that filterBleData accepts only acknowledgements that carry this byte
            // at index 3.
            largePacketID = packetData[2];
            int sendSize = 0;
            if (packetData.length > MAX_CONTENT_SIZE) {
                sendSize = MAX_CONTENT_SIZE;
            } else {
                sendSize = packetData.length;
            }

            sendLargePacket = new byte[sendSize - MAX_PACKET_SIZE];
            System.arraycopy(packetData, MAX_PACKET_SIZE, sendLargePacket, 0, sendSize - MAX_PACKET_SIZE);
            sendLargePacket[sendLargePacket.length - 1] = (byte) (0x8f & 0xff);
            byte[] sendPacket = new byte[MAX_PACKET_SIZE];
            System.arraycopy(packetData, 0, sendPacket, 0, MAX_PACKET_SIZE);
            // Adding 256 and taking the result modulo 256 turns the signed byte into 0 to 255, so
            // a value such as 0xA0 (160) is capped to 95 instead of passing as the negative -96.
            int b3 = (sendPacket[3] + 256) % 256;
            sendPacket[3] = (byte) (b3 > 95 ? 95 : b3);
            //MAXContex_size 是一个极限值
            Logger.d(TAG, "b3:" + b3 + " MAXContex_size:" + 95 + ">?" + (b3 > 95));
            writeDataToCharateristic1(sendPacket);
            Logger.d(TAG, "Need send  packetData :" + NumberUtils.binaryToHexString(packetData));
            Logger.d(TAG, "send first packetData :" + NumberUtils.binaryToHexString(sendPacket));
            Logger.d(TAG, "remain sendLargePacket data is :" + NumberUtils.binaryToHexString(sendLargePacket));
        }
    }

    /**
     * The data extra is left out when data is null, so receivers of the state actions get no
     * EXTRA_DATA.
     */
    private void broadcastUpdate(final String action, byte[] data) {
        final Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * Writes one packet to characteristic 1 with a response. In order, it raises isSend03; drops
     * the data and starts pairing if bonding is required and the device is not bonded; records the
     * send time; reopens GATT through bluetoothdevice if no handle exists; arms the watchdog; and
     * issues the write. A failure at any step is caught and ends the write silently. Nothing is
     * queued, so dropped data has to be resent by the caller.
     */
    public void writeDataToCharateristic1(byte[] dataToSend) {
        if (dataToSend == null)
            return;
        isSend03 = true;
        if (bluetoothdevice != null && NEED_BOND_FIRST) {
            try {
                if (!isDevPaired(bluetoothdevice)) {
                    makeBlePair();
                    return;
                }
            } catch (Exception e) {

            }
        }

        if (NEED_BOND_FIRST) {
            if (!isDevPaired(mDeviceAddress)) {
                Logger.d(TAG, "pair first..madr:" + mDeviceAddress);
                Logger.d("", "28T 绑定流程 BluetoothLeService pair first madress : " + mDeviceAddress);
                return;
            }
        }
        Logger.d("test-data222", "send: " + NumberUtils.binaryToHexString(dataToSend));
        Logger.d("", "28T 绑定流程 BluetoothLeService send: " + NumberUtils.binaryToHexString(dataToSend));
        // The send time is left unchanged while PublicData reports a sport-data sync.
        if (!PublicData.isSynningSportData) {
            lastSendCommandTime = System.currentTimeMillis();
        }
        // A handle opened here has no discovered services yet, so the lookup below throws into the
        // catch and this packet is not written.
        if (mBluetoothGatt == null) {
            if (!IsOSKikat) {
                mBluetoothGatt = bluetoothdevice.connectGatt(this, true, mGattCallback);
            } else {
                mBluetoothGatt = bluetoothdevice.connectGatt(this, false, mGattCallback);
            }
        }
        if (mBluetoothGatt != null) {
            // Arms the watchdog from 0: unless a characteristic-2 notification arrives within 21
            // ticks (about 10.5 s), it broadcasts a disconnect or a timeout.
            isEnable_time = true;
            timeoutCount = 0;
            Logger.d(TAG, ">>>> write data to characteristic11111111..." + new Object[0]);
            Logger.d("", "28T 绑定流程 BluetoothLeService write date to characteristic 111...");
            BluetoothGattCharacteristic characteristic = null;
            try {
                characteristic = mBluetoothGatt.getService(UUID_SERVICE)
                        .getCharacteristic(UUID_CHARACTERISTIC_1);
            } catch (Exception e) {

            }
            try {
                characteristic.setValue(dataToSend);
            } catch (Exception e) {

            }
            try {
                isWriteDataIng = true;
                Logger.d("", "28T 绑定流程 BluetoothLeService 正在发送的命令是：" + NumberUtils.binaryToHexString(dataToSend));
                // Reading index 2 assumes at least three bytes; a shorter array throws into the
                // catch and the write is skipped.
                if (dataToSend[2] == (byte) 0xb2 || dataToSend[2] == (byte) 0xb3) {
                    Logger.i("test-mypush", "正在发送命令:" + NumberUtils.binaryToHexString(dataToSend));
                }
                // WRITE_TYPE_DEFAULT requests a response, after which onCharacteristicWrite
                // releases the next piece of a split send.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                mBluetoothGatt.writeCharacteristic(characteristic);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Follows the same pairing, reconnect and watchdog steps as writeDataToCharateristic1, but
     * does not set isSend03 or isWriteDataIng. It also writes characteristic 1, using
     * WRITE_TYPE_NO_RESPONSE, and carries the firmware chunks.
     */
    public void writeDataToCharateristic2(byte[] dataToSend) {
        if (dataToSend == null)
            return;
        if (bluetoothdevice != null && NEED_BOND_FIRST) {
            try {
                if (!isDevPaired(bluetoothdevice)) {
                    makeBlePair();
                    return;
                }
            } catch (Exception e) {

            }
        }
        if (NEED_BOND_FIRST) {
            if (!isDevPaired(mDeviceAddress)) {
                Logger.d(TAG, "pair first..madr:" + mDeviceAddress);
                return;
            }
        }
        Logger.d("test-data222", "send: " + NumberUtils.binaryToHexString(dataToSend));
        if (!PublicData.isSynningSportData) {
            lastSendCommandTime = System.currentTimeMillis();
        }
        if (mBluetoothGatt == null) {
            if (!IsOSKikat) {
                mBluetoothGatt = bluetoothdevice.connectGatt(this, true, mGattCallback);
            } else {
                mBluetoothGatt = bluetoothdevice.connectGatt(this, false, mGattCallback);
            }

        }
        if (mBluetoothGatt != null) {
            isEnable_time = true;
            timeoutCount = 0;
            Logger.d(TAG, ">>>> write data to characteristic22222222222..."
                    + NumberUtils.binaryToHexString(dataToSend));
            try {
                BluetoothGattCharacteristic characteristic =
                        mBluetoothGatt.getService(UUID_SERVICE).getCharacteristic(UUID_CHARACTERISTIC_1);
                characteristic.setValue(dataToSend);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                mBluetoothGatt.writeCharacteristic(characteristic);
            } catch (Exception ignored) {

            }
        }
    }


    //立马关闭连接
    public void real_close() {
        // Also cancels the watchdog timer, which only onCreate creates, so once this runs no reply
        // timeouts are detected for the rest of this service instance's life.
        Logger.e(TAG, "==>>real_close");
        isConnected = false;
        isServiceDisvered = false;
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                Logger.e(TAG, "mBluetoothGatt = null 2");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clears the connection flags and closes the handle at once, while the watchdog timer keeps
     * running; its counters are reset only when the timer exists. Closing straight after
     * disconnect unregisters the callback, so this path may produce no ACTION_GATT_DISCONNECTED
     * broadcast.
     */
    public void disconnect() {
        Logger.e(TAG, "==>>disconnect");
        isConnected = false;
        isServiceDisvered = false;
        if (timer1 != null) {
            timeoutCount = 0;
            timeOutCount2 = 0;
            isEnable_time = false;
        }
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                Logger.e(TAG, "mBluetoothGatt = null 1");
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Resolves the device for the address, disconnects and closes any current handle, waits 1 s on
     * the calling thread, then opens a new handle with autoConnect unless IsOSKikat is set. It
     * neither checks bonding nor resets the flags and retry counter that connect manages, and
     * addresses of 5 characters or fewer are ignored.
     */
    public void connectBond(String address) {
        if (address != null && !"".equals(address) && address.length() > 5) {
            try {
                if (mBluetoothManager == null) {
                    mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                }
                // The adapter is reassigned only when it is already non-null, so this relies on
                // the one onCreate obtains.
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter = mBluetoothManager.getAdapter();
                }
                mBluetoothAdapter.getRemoteDevice(address);
                bluetoothdevice = mBluetoothAdapter.getRemoteDevice(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bluetoothdevice != null) {
                mBluetoothGatt = bluetoothdevice.connectGatt(this, !IsOSKikat, mGattCallback);
            }
        }
    }

    /**
     * Main entry point. With an empty address, it checks through PublicData that a pedometer is
     * bound, loads REG_SN, scans for 10 s and returns false while the scan callback carries on.
     * With an address, it recomputes NEED_BOND_FIRST, resets the retry counter and returns true at
     * once if already connected to that address; otherwise it closes any old handle, resolves the
     * device, starts bonding if required and calls connectGatt. A true result means only that the
     * connection was started, and its sleeps block the caller.
     */
    @SuppressLint("NewApi")
    public boolean connect(String address, Context context, boolean showDialog) {
        Logger.d("", "28T 绑定流程 BluetoothLeService connect() s = " + address);
        if ((address == null) || ("".equals(address))) {

            if (!PublicData.isBindingPedometer(context, showDialog)) {
                Logger.d("", "28T 绑定流程 BluetoothLeService connect() 直接返回false");
                return false;
            }
            REG_SN = (String) ConfigHelper.getSharePref(getApplicationContext(), "setting", PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
            Logger.d("", "28T 绑定流程 BluetoothLeService connect() REG_SN" + REG_SN);

            scanLeDevice(true);
            return false;
        } else {
            updateConnectionParams(address);
            connectTimes = 1;
            //如果当前已经被连接且跟当前的设备信息一致，则不需要重连.
            if (isConnected && address.equals(mDeviceAddress)) {
                if (NEED_BOND_FIRST) {
                    if (!isDevPaired(address)) {
                        makeBlePair();
                        Logger.d("", "28T 绑定流程 BluetoothLeService already connected .not paired....not need reconnect....");
                        return true;
                    }
                }
                //已经连接且不需要bond,直接通知服务已发现.
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
                Logger.d("", "28T 绑定流程 BluetoothLeService already connected&paired");
                return true;
            }
            mBluetoothManager = (BluetoothManager)
                    getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
            // Set before the adapter check below, so a false result can still leave the new target
            // address in place.
            mDeviceAddress = address;
            String str = "connect(final String address)=" + address;
            Logger.d("", "28T 绑定流程 BluetoothLeService " + str);
            if ((mBluetoothAdapter == null) || (mDeviceAddress == null)) {
                return false;
            }
            if (mBluetoothGatt != null) {
                try {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                } catch (Exception e) {

                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Logger.d("", "28T 绑定流程 BluetoothLeService ==>>connect(,,)");
            }
            bluetoothdevice = null;
            int tryCount = 2;// 最多查询3次设备
            while (true) {
                bluetoothdevice = mBluetoothAdapter.getRemoteDevice(address);
                // The loop makes up to three lookups: tryCount goes 2, 1, 0, -1, breaking at -1 or
                // on the first non-null device, with a 500 ms pause between tries.
                if (--tryCount < 0 || bluetoothdevice != null) {
                    break;
                }
                Logger.d("", "28T 绑定流程 BluetoothLeService not find a  bluetooth device .................");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if(bluetoothdevice == null) {
                return false;
            }
            // These head starts matter only if counting is enabled before the next watchdog tick.
            if (!IsOSKikat) {
                timeoutCount = -8;
            } else {
                timeoutCount = -5;
            }
            if (bluetoothdevice != null) {
                // Bonding is started but the connection goes ahead without waiting; the bond
                // receiver reconnects if the bond completes within 15 s.
                if (NEED_BOND_FIRST) {
                    try {
                        if (!isDevPaired(bluetoothdevice)) {
                            makeBlePair();
                        } else {
                            Logger.d("", "28T 绑定流程 BluetoothLeService device already paired,");

                        }
                    } catch (Exception e) {

                    }
                }
                if (!IsOSKikat) {
                    mBluetoothGatt = bluetoothdevice.connectGatt(this, true, mGattCallback);
                } else {
                    mBluetoothGatt = bluetoothdevice.connectGatt(this, false, mGattCallback);
                }
                Logger.d(TAG, "SendTimeOut flag is :" + SendTimeOut);
                String getbind = "device.getBondState==" + bluetoothdevice.getBondState();
                Logger.d("", "28T 绑定流程 BluetoothLeService " + getbind);
                Logger.d("", "28T 绑定流程 BluetoothLeService SendTimeOut flag is :"
                        + SendTimeOut);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares addresses exactly; a null device or a null bonded set gives false.
     * mBluetoothAdapter must be set.
     */
    private boolean isDevPaired(BluetoothDevice dev) {
        if (dev == null) {
            return false;
        }

        Set<BluetoothDevice> pairedDeviceList = mBluetoothAdapter.getBondedDevices();

        if (pairedDeviceList == null) {
            Logger.d(TAG, "pairedDeviceList is null");
            return false;
        }
        for (BluetoothDevice p : pairedDeviceList) {
            if (p.getAddress().equals(dev.getAddress())) {
                Logger.d(TAG, "isDevPaired : " + "True");
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the bonded set by MAC string, ignoring case; a null or empty MAC gives false.
     */
    private boolean isDevPaired(String mac) {
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        Set<BluetoothDevice> pairedDeviceList = mBluetoothAdapter.getBondedDevices();

        if (pairedDeviceList == null) {
            Logger.d(TAG, "pairedDeviceList is null");
            return false;
        }
        for (BluetoothDevice p : pairedDeviceList) {
            if (p.getAddress().toUpperCase().equals(mac.toUpperCase())) {
                Logger.d(TAG, "isDevaddr Paired : " + "True");
                return true;
            }
        }
        return false;
    }

    /**
     * Starts system bonding only for an unbonded device while NEED_BOND_FIRST is true, and only on
     * SDK 19 or later. setPairingConfirmation(false) runs first inside the same try, so if it
     * throws, createBond and the lastConnectTime stamp are skipped silently.
     */
    private void makeBlePair() {
        if (bluetoothdevice != null && NEED_BOND_FIRST) {
            try {
                if (!isDevPaired(bluetoothdevice)) {
                    Logger.d(TAG, "not paired... exec paire Proc.");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bluetoothdevice.setPairingConfirmation(false);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bluetoothdevice.createBond();//弹出confirm对话框
                    }
                    lastConnectTime = System.currentTimeMillis();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reconnect path used for the status-133 retries and after the descriptor read. Unlike
     * connect, it keeps connectTimes, skips the PublicData binding check when the address is
     * empty, sets the old handle to null after a 500 ms wait, and only logs the bond state instead
     * of starting bonding. When already connected to the same address, it only announces readiness
     * or starts pairing.
     */
    @SuppressLint("NewApi")
    public boolean connect2(String address) {
        updateConnectionParams(address);
        if (isConnected && address.equals(mDeviceAddress)) {
            if (NEED_BOND_FIRST) {
                if (!isDevPaired(address)) {
                    makeBlePair();
                } else {
                    broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
                }
            } else {
                //已经连接且不需要bond,直接通知服务已发现.
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
            Logger.d("", "28T 绑定流程 BluetoothLeService not need reconnect...");
            return true;
        }
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if ((address == null) || ("".equals(address))) {
            REG_SN = (String) ConfigHelper.getSharePref(getApplicationContext(), "setting", PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
            scanLeDevice(true);
            return false;
        } else {
            mDeviceAddress = address;
            if (mBluetoothAdapter == null || mDeviceAddress == null) {
                return false;
            }
            if (mBluetoothGatt != null) {
                try {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                } catch (Exception e) {

                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                mBluetoothGatt = null;
                Logger.e(TAG, "mBluetoothGatt = null 4");
            }
            bluetoothdevice = null;
            // Same three-lookup loop as in connect, with 500 ms between tries.
            int tryCount = 2;// 最多查询3次设备
            while (true) {
                bluetoothdevice = mBluetoothAdapter.getRemoteDevice(address);
                if (--tryCount < 0 || bluetoothdevice != null) {
                    break;
                }
                Logger.d(TAG, "not find a  bluetooth device .................");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if(bluetoothdevice == null) {
                return false;
            }
            if (!IsOSKikat) {
                timeoutCount = -8;
            } else {
                timeoutCount = -5;
            }
            if (bluetoothdevice != null) {
                if (NEED_BOND_FIRST) {
                    try {
                        if (!isDevPaired(bluetoothdevice)) {
                            Logger.d(TAG, "device not paired, ");

                        } else {
                            if (bluetoothdevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                                Logger.d(TAG, "device not paired, ");
                            } else if (bluetoothdevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                Logger.d(TAG, "device already paired, ");
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                if (!IsOSKikat) {
                    mBluetoothGatt = bluetoothdevice.connectGatt(this, true, mGattCallback);
                } else {
                    mBluetoothGatt = bluetoothdevice.connectGatt(this, false, mGattCallback);
                }
                Logger.d(TAG, "SendTimeOut flag is :" + SendTimeOut);
                String getbind = "device.getBondState==" + bluetoothdevice.getBondState();
                Logger.d(TAG, getbind);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there is no handle or before discovery has found UUID_SERVICE.
     */
    public BluetoothGattService getPedometerGattService() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getService(UUID_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Timer timer1 = null;

    /**
     * Sets up the 500 ms watchdog, the adapter and both receivers. The watchdog counts while
     * isEnable_time is true and fires above 20 ticks (above 22 when IsGalaxyS3 is set, above 19
     * when SendTimeOut is set); on firing, it stops counting, increments timeOutCount2 and
     * broadcasts a timeout or a disconnect. For example, a write with no reply fires on the 21st
     * tick, about 10.5 s later.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("bluetoothservice", "service create");
        lastSendCommandTime = System.currentTimeMillis() + 20 * 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IsOSKikat = true;
        } else {
            IsOSKikat = false;
        }
        timeoutCount = 0;
        if (timer1 == null) {
            timer1 = new Timer();
            timer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    // With counting disabled, the count is held at 0, which also wipes any
                    // negative head start left by a connection stage.
                    if (!isEnable_time) {
                        timeoutCount = 0;
                        return;
                    }
                    timeoutCount += 1;
                    if (((!IsGalaxyS3 && (timeoutCount > MAXTIMEOUT))
                            || (IsGalaxyS3 && (timeoutCount > MAXTIMEOUT + 2))) ||
                            (SendTimeOut && (timeoutCount > MAXTIMEOUT - 1))//如果发了值超时指令
                            ) {
                        isEnable_time = false;
                        timeOutCount2++;
                        Logger.d(TAG, "...................TIMEOUT......."
                                + "..............." + ", timoutCount2:" + timeOutCount2);
                        if (SendTimeOut) {
                            timeoutCount = -2;
                            broadcastUpdate(ACTION_GATT_SERVICES_TIMEOUT, null);
                        } else {
                            timeoutCount = -2;
                            broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
                        }
                        // The sixth consecutive firing without a resetting notification also
                        // clears the connection flags and closes the handle, with no extra
                        // broadcast beyond the one just sent.
                        if (timeOutCount2 > 5) {
                            timeOutCount2 = 0;
                            Logger.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>" + "timeOutCount2 over threshold "
                                    + timeOutCount2);
                            isConnected = false;
                            isServiceDisvered = false;


                            if (mBluetoothGatt != null) {
                                try {
                                    mBluetoothGatt.disconnect();
                                    mBluetoothGatt.close();
                                    mBluetoothGatt = null;
                                    Logger.e(TAG, "mBluetoothGatt = null 5");
                                } catch (Exception e) {

                                }
                            }
                        }

                    }
                }
            }, 0, 500);
        }

        IsGalaxyS3 = false;
        /**获取蓝牙适配器*/
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        // 注册mbroadRec
        IntentFilter bondDevFilter = new IntentFilter();
        bondDevFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondDevFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bondDevFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bondDevFilter.setPriority(999);
        registerReceiver(mbroadRec, bondDevFilter);
        registerReceiver(blueToothStateListener, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }


    @Override
    public void onDestroy() {
        Logger.d("BluetoothLeService", "service destroy");
        // Balances the registrations in onCreate.
        unregisterReceiver(mbroadRec);
        unregisterReceiver(blueToothStateListener);
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (mBluetoothGatt != null) {
            Logger.d(TAG, "Close Bluetooth");
            disconnect();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public void close() {
    }


    /**
     * Sends a 29-byte message as a 20-byte write followed by a 9-byte write, with the second
     * released by onCharacteristicWrite. val must hold at least 29 bytes, and any bytes after the
     * 29th are ignored.
     */
    public void sendPackets(byte[] val) {
        isNeedConfirm = false;
        cur = new byte[20];
        cur1 = new byte[9];
        System.arraycopy(val, 0, cur, 0, 20);
        System.arraycopy(val, 20, cur1, 0, 9);// 前20个
        writeDataToCharateristic1(cur);
    }

    /**
     * Routes outgoing data. In firmware mode, data starting with 0x6e is not written at all,
     * whether or not it matches the five-byte query 6e 01 ee 01 8f, and other data goes through
     * sendLargeBytes; otherwise sendLargeData splits frames over 20 bytes.
     */
    public void sendDataToPedometer(byte[] dataToSend) {
        if (dataToSend == null){
            return;
        }
        if (isUpdateFirmware) {//升级固件发送数据
            if (dataToSend[0] == (byte) 0x6e) {
                if (dataToSend.length == 5 && dataToSend[1] == (byte) 0x01 && dataToSend[2] == (byte) 0xee
                        && dataToSend[3] == (byte) 0x01 && dataToSend[4] == (byte) 0x8f) {//如果是状态查询指令

                } else {
                    Logger.i("OTA_test", "---发现不需要处理的命令..." + NumberUtils.binaryToHexString(dataToSend));
                }
            } else {
                sendLargeBytes(dataToSend);
            }
        } else {
            sendLargeData(dataToSend);
        }
    }


    /**
     * L28T中用的，但是这个并没有做分包发送处理.
     */
    public void sendDataToPedometerl28T(byte[] data) {
        writeDataToCharateristic1(data);
    }


    /**
     * Reconnects after Bluetooth is switched back on: STATE_OFF leaves the "10-" marker, and
     * STATE_ON with a stored MAC and that marker calls connect and clears it. With no stored MAC,
     * it returns before clearing, so the marker stays for the next STATE_ON.
     */
    private BroadcastReceiver blueToothStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:

                    String mac = (String) ConfigHelper.getSharePref(BluetoothLeService.this,
                            "setting", "MAC_KEY", ConfigHelper.DATA_STRING);
                    if (TextUtils.isEmpty(mac)) {
                        return;
                    }
                    Log.e("TAG", "蓝牙开始重新连接");
                    if (BluetoothLeService.this.blueState.contains("10-")) {
                        //重新连接一下蓝牙
                        connect(mac, BluetoothLeService.this, false);
                        BluetoothLeService.this.blueState = "";
                    }

                    break;
                case BluetoothAdapter.STATE_OFF:
                    BluetoothLeService.this.blueState = "10-";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives a 10 s scan window by posting the stop before the scan starts. Each enable call posts
     * its own stop, so a repeated enable is cut short by the earlier timer.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {

                @Override
                @SuppressLint("NewApi")
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    Logger.d("", "28T 绑定流程 BluetoothLeService 触发定时任务开始 10s停止扫描");
                }
            }, 10000);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            Logger.d("", "28T 绑定流程 BluetoothLeService 开始扫描");
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            Logger.d("", "28T 绑定流程 BluetoothLeService 停止扫描");
        }
    }

    /**
     * Writes the packet at sendID from its queue; the array must be filled and sendID below its
     * length, since nothing here checks the bounds.
     */
    public void sendCallPackages(int sendID) {
        writeDataToCharateristic1(callPackets[sendID]);
    }

    public void sendMissCallPackages(int sendID) {
        writeDataToCharateristic1(missCallPackets[sendID]);
    }

    public void sendMissSmsOrNamePackages(int sendID) {
        writeDataToCharateristic1(missSmsOrNamePackets[sendID]);
    }

    public void sendSmsPackages(int sendID) {
        writeDataToCharateristic1(smsPackets[sendID]);
    }

    /**
     * Matches two frame shapes, five bytes 6e 01 49 state 8f or six bytes 6e 01 x 11 state 8f, and
     * reads the state byte; packetData must not be null.
     */
    private void parseSetUpOrder(byte[] packetData) {
        if (packetData.length > 4 && packetData[0] == 0x6e && packetData[1] == 0x01) {
            if (packetData.length == 5 && packetData[4] == (byte) (0x8f & 0xff) && packetData[2] == 0x49) {
                byte state = packetData[3];
            } else if (packetData.length == 6 && packetData[5] == (byte) (0x8f & 0xff) && packetData[3] == 0x11) {
                byte state = packetData[4];
            }
        }
    }

    /**
     * Starts a chunked transfer and replaces any previous buffer. A frame of 20 bytes or fewer is
     * written whole; otherwise it computes the number of chunks as length divided by 20, rounded
     * up, writes the first chunk and leaves the rest to continueSendBytes, driven by write
     * completions. For example, 45 bytes give 3 chunks, with 2 still remaining after the first
     * write.
     */
    public void sendLargeBytes(byte[] bytesToSend) {
        sendBytes = null;
        sendBytesPacketCount = 0;
        if (bytesToSend != null) {
            sendBytes = bytesToSend;
            if (bytesToSend.length <= MAXSENDDATA) {
                writeDataToCharateristic2(bytesToSend);
            } else {
                //先发出第一包
                sendBytesPacketCount = sendBytes.length / MAXSENDDATA + (sendBytes.length % MAXSENDDATA == 0 ? 0 : 1);
                byte[] firstPacket = new byte[MAXSENDDATA];
                System.arraycopy(sendBytes, 0, firstPacket, 0, MAXSENDDATA);
                Logger.i(TAG, "大字节数组发送第一包:" + NumberUtils.binaryToHexString(firstPacket) +
                        " 共" + sendBytesPacketCount + "包数据!!!");
                sendBytesPacketCount--;
                writeDataToCharateristic2(firstPacket);

            }
        }
    }


    /**
     * Sends the next chunk. Its index is the total chunk count minus those remaining, and the last
     * chunk holds length % 20 bytes, or 20 when that is 0. For example, with 45 bytes, 2 remaining
     * sends bytes 20 to 39 and 1 remaining sends bytes 40 to 44; it returns false once nothing
     * remains.
     */
    private boolean continueSendBytes() {
        boolean isCountinue = false;
        if (sendBytesPacketCount != 0) {
            byte[] packetData = null;
            if (sendBytesPacketCount == 1) {
                Logger.w("L28TMsgPushService", "还有最后一包没有发...");
                packetData = new byte[sendBytes.length % 20 == 0 ? 20 : sendBytes.length % 20];
            } else {
                Logger.w("L28TMsgPushService", "还有" + sendBytesPacketCount + "包没有发!!!");
                packetData = new byte[20];
            }
            int index = sendBytes.length / MAXSENDDATA + (sendBytes.length % MAXSENDDATA == 0 ? 0 : 1) - sendBytesPacketCount;
            Logger.w("L28TMsgPushService", "index : " + index + "   len : " + packetData.length + "   totallen : " + sendBytes.length);
            System.arraycopy(sendBytes, index * MAXSENDDATA, packetData, 0, packetData.length);
            Logger.w("L28TMsgPushService", "包数据是：" + NumberUtils.binaryToHexString(packetData));
            sendBytesPacketCount--;
            writeDataToCharateristic2(packetData);
            isCountinue = true;
        }
        return isCountinue;
    }

    /**
     * Raised by writeDataToCharateristic1 and lowered by onCharacteristicWrite while isSend03 is
     * set; checkTimeout also lowers isWriteDataIng after its fifth run.
     */
    private boolean isWriteDataIng = false;
    private boolean isSend03 = false;

    // 写数据期间每秒计时一次，5秒后自动结束写状态
    Runnable checkTimeout = new Runnable() {
        // Reposts itself on mHandler every second while isWriteDataIng stays true. Runs one to
        // four repost, and the fifth clears the flag and resets the count, so it ends four delays
        // after its first run; if the flag drops earlier, the next run only resets the count.
        @Override
        public void run() {
            if (isWriteDataIng) {
                isCheckPushMsgThreadRunning = true;
                timeCount++;
                if (timeCount >= 5) {
                    isCheckPushMsgThreadRunning = false;
                    timeCount = 0;
                    isWriteDataIng = false;
                    Logger.e(MYTAG, "计时器5秒超时退出!!!");
                } else {
                    Logger.e(MYTAG, "计时工作:" + timeCount);
                    mHandler.postDelayed(checkTimeout, 1000);
                }
            } else {
                Logger.e(MYTAG, "isWriteDataIng = flase 计时器退出");
                isCheckPushMsgThreadRunning = false;
                timeCount = 0;
            }
        }
    };

    /**
     * Bound to the looper of the thread that creates the service, which for an Android service is
     * the main thread; the delayed reconnects, notification setup, scan stop and checkTimeout all
     * run there.
     */
    private Handler mHandler = new Handler() {
    };


}
