/*
 * Runs one process-wide queue of Leaf commands to a Bluetooth LE band and the link that carries
 * them, through a bound BluetoothLeL38IService and a broadcast receiver for GATT and system
 * events. Callers enqueue Leafs; realSend writes only the queue head, and only once the service is
 * bound, GATT services are discovered and nothing is in flight (isSendDataFlag). Incoming
 * notifications are joined into frames that start with 0x6F and end with 0x8F, matched to the
 * head, and passed to callBack, which pops the head and calls that Leaf's IResultCallback.
 * startBroadcast must run before sending works; endBroadcast clears the queue and unbinds.
 */
package cn.selnorex.pedometer.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import apps.utils.ActiivtyStack;
import apps.utils.AppConfig;
import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;
import apps.utils.PublicData;

import cn.selnorex.bluetooth.DeviceConnectState;
import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.bean.ConnectState;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSleepData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSportData;
import cn.selnorex.pedometer.protocol.AboutState.RemindSetting;
import cn.selnorex.pedometer.service.BluetoothLeL38IService;
import cn.selnorex.pedometer.service.DFUUpdateService;
import cn.selnorex.pedometer.service.MyPushMsgL38iService;
import cn.selnorex.pedometer.service.SynBlueToothDataL38iService;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The head of sendDatas is the command in flight: it stays queued while its reply is awaited and
 * is removed only by callBack or deleteFirst. The class also serves as an IResultCallback, so
 * Leafs can report back to it.
 */
public class BluetoothUtil implements IResultCallback {
    private static final String TAG = "BluetoothUtil";
    /**
     * Created eagerly when the class loads, and the instance field initializers run then too, so
     * GlobalApplication must already hold its application when BluetoothUtil is first touched.
     */
    private static BluetoothUtil bluetoothUtil = new BluetoothUtil();
    /**
     * Not synchronized except through sendSecond. Callers and the broadcast receiver share it, so
     * it is expected to be used from one thread.
     */
    private LinkedList<Leaf> sendDatas = new LinkedList<>();
    /**
     * Set in onServiceConnected and cleared on service disconnect or endBroadcast, so it is null
     * whenever the service is not bound.
     */
    private BluetoothLeL38IService mBluetoothLeL38IService;

    /**
     * send and send(List) only log this flag: in both states the leaf is appended to the tail.
     */
    public static boolean IS_BOND_STEP = false;

    public boolean getBondState() {
        return IS_BOND_STEP;
    }

    public void setBondState(boolean isBond) {
        IS_BOND_STEP = isBond;
    }

    public static BluetoothUtil getInstance() {
        return bluetoothUtil;
    }

    /**
     * Returns null before the service connects and after endBroadcast.
     */
    public BluetoothLeL38IService getBluetoothLeService() {
        return mBluetoothLeL38IService;
    }


    private BluetoothUtil() {
    }

    public void stopScanDevice() {
        if (mBluetoothLeL38IService != null) {
            mBluetoothLeL38IService.stopScanDevices();
        }
    }

    /**
     * Binds only on the first call. Later calls do nothing while mIsBind is true.
     */
    public void startBroadcast() {
        Logger.i(TAG, "BluetoothUtil 绑定BluetoothLeL38IService服务...");
        bindLeService();
    }

    /**
     * The service field is used without a check, so call this only after onServiceConnected.
     */
    public  void send03ValueToDevice(){
        Logger.d("","Avater  unbind 先发送03到设备，结束上一次的命令");
        mBluetoothLeL38IService.send04Value();
    }
    /**
     * endBroadcast drops the queue and blanks mDeviceAddress, and bindLeService then reloads the
     * address from preferences.
     */
    public void restartBroadcast() {
        endBroadcast();
        bindLeService();
    }

    /**
     * Puts a leaf right behind the in-flight head. With two or more queued, a leaf whose first
     * content byte is 0x02 replaces the first later entry that has the same first byte. For
     * example, [A, B(0x02…), C] becomes [A, leaf, C]. If no entry matches, the leaf is not queued.
     * Any other leaf is inserted at index 1. With zero or one entries, the leaf is appended.
     */
    public synchronized void sendSecond(Leaf leaf){
        if (this.sendDatas.size() > 1) {
            if(leaf.getContent()[0] == 0x02){
               // Starts at 1 so the in-flight head is never replaced.
               for(int i=1;i<sendDatas.size();i++){
                   if(this.sendDatas.get(i).getContent()[0] == leaf.getContent()[0]){
                       this.sendDatas.remove(i);
                       this.sendDatas.add(i,leaf);
                       break;
                   }
               }
            }
            else {
                //添加到命令集合中，但是还是添加到 第 2 号位置， 替换两次命令的 ，第一条是正在执行的命令，所以第二条进行判断是否值更新就可以了
                this.sendDatas.add(1, leaf);
            }
        } else {
            //添加到命令集合中， 有两种可能， 第一个命令为空，或者只有执行命令，但是没有则继续，后两者都是要追加的
            this.sendDatas.addLast(leaf);
        }
        // Does nothing if a command is already in flight. The new leaf waits its turn.
        realSend();
    }

    /**
     * Resets every link flag so that a later realSend rebinds instead of writing.
     */
    public void endBroadcast() {
        Logger.i(TAG, "BluetoothUtil 服务关闭");
        mDeviceAddress = "";
        mConnectBlueTooth = false;
        mConnectService = false;
        mDiscoverBlueTooth = false;
        //stop sync data
        Intent intent = new Intent(context, SynBlueToothDataL38iService.class);
        context.stopService(intent);


        // Clears the in-flight flag along with the queue, so the first command after a rebind is
        // sent at once.
        isSendDataFlag = false;
        if (sendDatas.size() > 0) {
            sendDatas.clear();
        }
        // unbindService and unregisterReceiver throw IllegalArgumentException when nothing is
        // registered, so teardown runs only while mIsBind says a bind happened.
        if (mIsBind == true) {
            context.unbindService(mServiceConnection);
            context.unregisterReceiver(mGattUpdateReceiver);
            // Disconnects, then closes the service, then drops the reference.
            disConnect();

            if (mBluetoothLeL38IService != null) {
                mBluetoothLeL38IService.close();
            }
            mBluetoothLeL38IService = null;
            mIsBind = false;
        }
    }

    public void disConnect() {
        if (mBluetoothLeL38IService != null) {
            mBluetoothLeL38IService.disconnect();
        }
    }

    /**
     * True after ACTION_GATT_CONNECTED or any incoming data. False after a disconnect or
     * endBroadcast.
     */
    private boolean mConnectBlueTooth = false;

    /**
     * Only stores the address. getmDeviceAddress replaces it whenever the "MAC_KEY" preference is
     * non-empty, so this value lasts only while that preference is empty.
     */
    public void setmDeviceAddress(String mDeviceAddress) {
        Logger.i(TAG, "设置 mac : " + mDeviceAddress);
        this.mDeviceAddress = mDeviceAddress;
    }

    /**
     * Connects only if the service is already bound. Otherwise the address is kept for
     * onServiceConnected.
     */
    public void connectByNewMAC(String mDeviceAddress) {
        Logger.i(TAG, "设置 mac : " + mDeviceAddress + " 并进行连接...!!!");
        this.mDeviceAddress = mDeviceAddress;
        if (mBluetoothLeL38IService != null) {
            connectDevice(mDeviceAddress);
        }
    }

    /**
     * True from onServiceConnected until a service disconnect or endBroadcast. realSend binds
     * instead of sending while it is false.
     */
    private boolean mConnectService = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.i(TAG, "BluetoothLeL38IService服务开启成功...,准备连接...");

            // Posts the state event before connecting, so subscribers hear of the bind even when
            // no address is known.
            EventBus.getDefault().post(new ConnectState(1, "重连或者结束同步状态"));
            mBluetoothLeL38IService = ((BluetoothLeL38IService.LocalBinder) iBinder).getService();
            mConnectService = true;

            String mMacAddr = getmDeviceAddress();
            // An empty address or AppConfig.NO_MAC means nothing to connect to, so the service
            // stays bound but idle.
            if (mMacAddr == "" || mMacAddr.equals(AppConfig.NO_MAC)) {
                Logger.i(TAG, "mac为空，不能连接...");
            } else {
                Logger.d("重绑-流程", "mac 地址缺省，不能直接连接");
                mBluetoothLeL38IService.connect(getmDeviceAddress());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // mIsBind is left true, so bindLeService will not ask to bind again from here.
            Logger.i(TAG, "BluetoothLeL38IService服务开启失败...");
            mConnectService = false;
            mBluetoothLeL38IService = null;
        }
    };

    /**
     * Pairs each bindService and registerReceiver with exactly one unbind and unregister in
     * endBroadcast.
     */
    public boolean mIsBind = false;

    private void bindLeService() {
        Logger.i(TAG, "上次BluetoothUtil 服务开启状态 : " + mIsBind);
        if (!mIsBind) {
            mIsBind = true;
            // Called for its side effect of loading the saved address into mDeviceAddress before
            // the service connects.
            getmDeviceAddress();

            Intent gattServiceIntent = new Intent(context, BluetoothLeL38IService.class);
            context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            // The service's filter plus adapter on/off changes. The receiver's other branches fire
            // only for actions this filter includes.
            final IntentFilter intent = BluetoothLeL38IService.makeGattUpdateIntentFilter();
            intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(mGattUpdateReceiver, intent);
        }
    }

    /**
     * Reports service discovery (mDiscoverBlueTooth), not the connStatus field.
     */
    public boolean getConnStatus() {
        return mDiscoverBlueTooth;
    }

    private String mDeviceAddress = "";
    /**
     * Only logged.
     */
    private int total = 0;
    private Context context = GlobalApplication.Companion.getApplication();
    /**
     * True only once services are discovered on a connected link, or once data arrives. realSend
     * will not write while it is false.
     */
    private boolean mDiscoverBlueTooth = false;
    /**
     * Holds the result of the last service connect call. realSend starts a new connect only while
     * it is false.
     */
    private boolean connStatus = false;
    private boolean isStartEnableNotificationFlag = false;

    /**
     * Reads "MAC_KEY" from the "setting" preferences. A non-empty value overwrites the field;
     * otherwise the field keeps what setmDeviceAddress or connectByNewMAC put there.
     */
    private String getmDeviceAddress() {
        String tempMac = (String) ConfigHelper.getSharePref(context, "setting", "MAC_KEY", ConfigHelper.DATA_STRING);
        Logger.i("", "tempMac" + tempMac);
        if (tempMac != "" && tempMac.length() > 0) {
            mDeviceAddress = tempMac;
        }
        Logger.i("", "tempMac" + mDeviceAddress);

        return mDeviceAddress;

    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "----------------------蓝牙消息 : " + action + "----------------------");
            // Connected but not yet discovered, so sending stays blocked until
            // ACTION_GATT_SERVICES_DISCOVERED.
            if (BluetoothLeL38IService.ACTION_GATT_CONNECTED.equals(action)) {
                mConnectBlueTooth = true;
                mDiscoverBlueTooth = false;
            }
            else if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)){
                Logger.e("LocaleChangeReceiver","Language change");
                // A locale change closes every activity on the stack.
                ActiivtyStack.getScreenManager().clearAllActivity();
            }
            else if (BluetoothLeL38IService.ACTION_GATT_DISCONNECTED.equals(action)) {
                mConnectBlueTooth = false;
                OtherFunctionUtil.getInstance().stopVibratorAlarm();
                Logger.d(TAG, "蓝牙断开" + total + "次...");
                mDiscoverBlueTooth = false;
                Logger.d(TAG, "蓝牙断开重新连接");
                // Fails the in-flight command with result 1, which also empties the whole queue.
                // Then it reconnects, unless a DFU update is running.
                callBack(1);//进行回调
                if (mBluetoothLeL38IService != null && !DFUUpdateService.isUpdateing) {
                        connectDevice("");
                }
            } else if (BluetoothLeL38IService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Logger.d(TAG, "发现蓝牙," + (mConnectBlueTooth ? "可以发送数据了!!!" : "还没有连接,还不可以发送数据!!!"));
                // Discovery counts only on a link already marked connected. Otherwise the whole
                // binding is torn down and rebuilt.
                if (mConnectBlueTooth) {
                    mConnectBlueTooth = true;
                    mDiscoverBlueTooth = true;
                    // Clears the in-flight flag so the current head is written again on the new
                    // link.
                    isSendDataFlag = false;
                    BluetoothLeL38IService.SendTimeOut = true;
                    OtherFunctionUtil.getInstance().startBroadcast();
                    realSend();
                } else {
                    mDiscoverBlueTooth = false;
                    restartBroadcast();
                }
            } else if (BluetoothLeL38IService.ACTION_DATA_AVAILABLE.equals(action)) {
                mConnectBlueTooth = true;
                mDiscoverBlueTooth = true;
                // Marks the link usable first, then passes the raw packet to frame reassembly.
                byte[] bytes = intent.getByteArrayExtra(BluetoothLeL38IService.EXTRA_DATA);
                Logger.d(TAG, "接收到蓝牙过来的数据..." + NumberUtils.binaryToHexString(bytes));
                receiveBytesArray(bytes);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Logger.i(TAG, "蓝牙消息...!");
                // Resets the service scan state. It fails the queued command only if one was in
                // flight, because the disconnect broadcast that follows handles the rest.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    Logger.i(TAG, "关闭了蓝牙,因为关闭蓝牙后会有断开广播,这里不需要做任何处理...!!!");
                    BluetoothLeL38IService.scanStatus = 0;
                    OtherFunctionUtil.getInstance().stopVibratorAlarm();
                    // The connection-lost event is skipped when the selected device name is
                    // "LITE".
                    if(!PublicData.selectDeviceName.equals("LITE")){
                        EventBus.getDefault().post(new DeviceConnectState(-1, "蓝牙断连"));
                    }
                    if (isSendDataFlag) {
                        callBack(1);
                    }
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    Logger.i(TAG, "打开了蓝牙,准备尝试连接...!!!");
                    BluetoothLeL38IService.scanStatus = 0;
                    // Reconnects through connectDevice, which checks the saved address and passes
                    // an empty string to the service.
                    connectDevice("");
                }
            } else if (intent.getAction().equals("com.selnorex.new_notification_l28h")) {
                Logger.i("", "我进来了");
                String str = intent.getStringExtra("event");
                if (str == null) {
                    return;
                }
                int what = 0;
                // Sends through a newly constructed instance. The static instance is only checked
                // for null.
                MyPushMsgL38iService service = new MyPushMsgL38iService();
                if (MyPushMsgL38iService.myPushMsgL38iService != null) {
                    Logger.i("", "我进来了" + str);
                    Logger.i("", "我进来了" + MyPushMsgL38iService.myPushMsgL38iService);
                    service.sendOtherMsg(what, str);
                }

            } else if (intent.getAction().equals("com.selnorex.del_notification_l28h")) {
                // Code 1 goes to the static push service, where the new-notification branch uses
                // 0.
                int what = 1;
                String str = intent.getStringExtra("event");
                if (str == null) {
                    return;
                }
                if (MyPushMsgL38iService.myPushMsgL38iService != null) {
                    MyPushMsgL38iService.myPushMsgL38iService.sendOtherMsg(what, str);
                }
            }
             else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                // Reconnects only if GPS and Bluetooth are both on and no link exists yet.
                if (PublicData.checkGPS(false, PublicData.activityContext) && PublicData.checkBluetoothStatus() && !mConnectBlueTooth) {
                    Logger.v(TAG, "----------------------蓝牙消息 : 打开GPS(" + action + ")--------------------------------------------");
                    Logger.i(TAG, "GPS和蓝牙都开启了,并且现在还没有连接,所以准备重启服务进行重连...");
                    BluetoothLeL38IService.scanStatus = 0;
                    // Blocks the receiver's thread for one second before rebuilding the binding.
                    SystemClock.sleep(1000); //开启GPS等待1秒进行重连
                    restartBroadcast();
                }
            } else {
                Logger.d(TAG, "其他蓝牙消息...");
                intent.getByteArrayExtra(BluetoothLeL38IService.EXTRA_DATA);
            }
        }
    };


    /**
     * With more than two queued, the leaf goes to index 1, behind the in-flight head: [A, B, C]
     * becomes [A, leaf, B, C]. With two or fewer, it is appended: [A, B] becomes [A, B, leaf].
     */
    public void sendFirst(Leaf leaf) {
        if (sendDatas != null) {
            if (sendDatas.size() > 2) {
                sendDatas.add(1, leaf);
            } else {
                sendDatas.add(leaf);
            }
            realSend();
        }
    }

    /**
     * Both branches reverse the list. Index 1 + size - i puts the last element at position 1. For
     * example, with list [x, y, z] and queue [A, B, C], the result is [A, z, y, x, B, C]. With a
     * queue of two or fewer, [A, B] becomes [A, B, z, y, x]. A null or empty list adds nothing,
     * but realSend still runs.
     */
    public void sendFirst(List<Leaf> leaflist) {
        if (sendDatas != null) {
            int size = 0;
            if (leaflist != null && leaflist.size() > 0) {
                size = leaflist.size() - 1;
                if (sendDatas.size() > 2) {
                    for (int i = size; i >= 0; i--) {
                        Leaf leaf = leaflist.get(i);
                        sendDatas.add(1 + size - i, leaf);
                    }
                } else {
                    for (int i = size; i >= 0; i--) {
                        Leaf leaf = leaflist.get(i);
                        sendDatas.add(leaf);
                    }
                }
            }
            realSend();
        }
    }

    public void send(Leaf leaf) {
        Logger.i(TAG, "已注册蓝牙消息..." + sendDatas.size());
        if(IS_BOND_STEP){
            Log.e("send--Leaf","正在绑定，不推送其他的命令");
            sendDatas.addLast(leaf);
        }else {
            Log.e("send--Leaf","非绑定流程，命令不进行过滤");
            sendDatas.addLast(leaf);
        }
        realSend();
    }

    /**
     * LinkedList.addAll throws NullPointerException on a null list, so callers must pass a list.
     */
    public void send(List<Leaf> leaflist) {
        if (IS_BOND_STEP) {
            Log.e("send--Leaf","正在绑定，不推送其他的命令");
            sendDatas.addAll(leaflist);
        }else {
            Log.e("send--Leaf","非绑定流程，命令不进行过滤");
            sendDatas.addAll(leaflist);
        }
        realSend();
    }

    /**
     * Writes into the same "setting" preference file that getmDeviceAddress reads.
     */
    private boolean setSharePref(String key, Object value) {
        return ConfigHelper.setSharePref(context,
                "setting", key, value);
    }


    public int getSendLeafSize() {
        if (sendDatas != null && sendDatas.size() != 0) {
            return sendDatas.size();
        }
        return 0;
    }

    public void clearSendDatas() {
        if (sendDatas.size() > 0) {
            sendDatas.clear();
        }
    }

    /**
     * The public way back into realSend after a flag has been cleared. callBack never sends the
     * next command itself.
     */
    public void continueSend() {
        realSend();
    }

    /**
     * Works as a gate. With no adapter, or the adapter off, it shows a toast and calls
     * callBack(-1), which drops the head and clears the queue. With the service unbound, it binds
     * and returns. Bound but not discovered, it starts a connect only if the last one failed and
     * the scan state is 0, and otherwise waits for the discovery broadcast. Discovered, it writes
     * the head unless one is already in flight.
     */
    private void realSend() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        Logger.e("BluetoothUtil", "==>>firstSync mBluetoothAdapter.isEnabled(): " + (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()));
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, context.getResources().getString(R.string.open_bluetooth_device), Toast.LENGTH_LONG).show();
            callBack(-1);
            return;
        } else if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(context, context.getResources().getString(R.string.open_bluetooth_device), Toast.LENGTH_LONG).show();
            callBack(-1);
            return;
        }

        if (mConnectService) {
            Logger.i(TAG, "已注册蓝牙消息..." + mDiscoverBlueTooth);
            if (!mDiscoverBlueTooth) {
                Logger.e(TAG, "还不可以发送数据...connStatus : " + connStatus + " scanStatus : " + BluetoothLeL38IService.scanStatus);
                if (!connStatus && BluetoothLeL38IService.scanStatus == 0) {
                    connectDevice("");
                    return;
                }
            } else {
                Logger.i(TAG, "是否处于发送数据状态 : " + isSendDataFlag + " isStartEnableNotificationFlag : " + isStartEnableNotificationFlag);
                if (isSendDataFlag || isStartEnableNotificationFlag) {
                    return;
                }
                Logger.i(TAG, "可以发送数据了...sendDatas.size() = " + sendDatas.size());
                if (sendDatas.size() > 0) {
                    isSendDataFlag = true;
                    // The flag is set before the write, and the head stays queued until its reply
                    // reaches callBack.
                    sendDatas.getFirst().sendOrderToDevice(mBluetoothLeL38IService);
                } else {
                    isSendDataFlag = false;
                }
            }
        } else {
            bindLeService();
        }
    }


    /**
     * Writes a fixed 8-byte frame straight to the service on channel argument 2. The frame skips
     * the queue and the in-flight flag, and the service must be bound.
     */
    public void sendCamereaData8003() {
        byte bytes[] = new byte[8];
        bytes[0] = 111;
        bytes[1] = 1;
        bytes[2] = -127;
        bytes[3] = 2;
        bytes[4] = 0;
        bytes[5] = -47;
        bytes[6] = 0;
        bytes[7] = -113;
        mBluetoothLeL38IService.writeDataToDevice(bytes, 2);
    }

    /**
     * The guard checks the saved or stored address, but the argument is what goes to connect. The
     * receiver always passes "". Any exception, for example from an unbound service, is logged and
     * leaves connStatus unchanged.
     */
    private void connectDevice(String mDeviceAddress) {
        if (getmDeviceAddress() == "") {
            Logger.i(TAG, "mac和watch都为空，不能连接...");
        } else {
            Logger.i(TAG, "mac不为空，能连接...");

            try {
                connStatus = mBluetoothLeL38IService.connect(mDeviceAddress);
            } catch (Exception e) {
                Logger.i(TAG, "mac和watch都为空，不能连接..." + e);
            }
        }
    }

    /**
     * Called when a Leaf reports an incomplete transfer. If resend indexes are pending and the
     * head is 0x54, 0x56 or 0x92, it replaces the head with one Leaf of the same kind per index,
     * using mode 2 and the same callback. Each is pushed to the front, so indexes [3, 7] give
     * [Get(7), Get(3), …]. With no indexes pending, callBack(1) fails the head and clears the
     * queue.
     */
    private void sendIndexsCommand() {
        byte command = sendDatas.getFirst().getCommandCode();
        if (GlobalVar.indexsResendCommand.size() > 0) {
            if (command == 0x54 || command == 0x56 || command == (byte) 0x92) {
                Leaf leaf = sendDatas.removeFirst();
                for (int index : GlobalVar.indexsResendCommand) {
                    if (command == 0x54) {
                        //运动
                        sendDatas.addFirst(new GetSportData(leaf.getiResultCallback(), 2, index, GlobalVar.sportCount));
                    } else if (command == 0x56) {
                        //睡眠，
                        sendDatas.addFirst(new GetSleepData(leaf.getiResultCallback(), 2, index, GlobalVar.sleepCount));
                    } else if (command == (byte) 0x92) {
                        //提醒
                        sendDatas.addFirst(new RemindSetting(leaf.getiResultCallback(), 2, index, GlobalVar.remindCount));
                    } else {
                        break;
                    }
                }
            }
        } else {
            callBack(1);
        }
        Logger.i(TAG, "数据接收不完整，重新发送命令获取剩余的!!!");
    }

    private boolean IsSingleCommandByByDataLen(byte[] bytes) {
        // Frame layout is 0x6F, command, action, a two-byte little-endian length, payload, then
        // 0x8F, so a whole frame is L + 6 bytes. For example, bytes[3] = 0x04 and bytes[4] = 0x00
        // give L = 4, and a 10-byte array is a single frame.
        int L = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8);
        int len = bytes.length - 6;
        if (L != len) {
            Logger.i(TAG, "该命令虽然以0x6F开始,0x8F结束,但不是单条命令!!!");
        }
        return L == len;
    }

    /**
     * Recovery after a receive error. It drops partial sport, sleep, reminder or workout data for
     * the head's command, clears the resend indexes for sport and sleep, and resends the same
     * head, which stays queued. An empty queue throws NoSuchElementException from getFirst, which
     * the catch absorbs.
     */
    private void clearSportSleepRemindDatas() {
        try {
            byte command = sendDatas.getFirst().getCommandCode();
            if (command == 0x54) {
                //运动
                if (GlobalVar.sportsDatas != null) {
                    GlobalVar.sportsDatas.clear();
                }
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
            } else if (command == 0x56) {
                //睡眠
                if (GlobalVar.sleepDatas != null) {
                    GlobalVar.sleepDatas.clear();
                }
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
            } else if (command == (byte) 0x92) {
                //提醒
                if (GlobalVar.remindNotesDatas != null) {
                    GlobalVar.remindNotesDatas.clear();
                }
            } else if (command == 0x67) {
                //workouts 运动
                if (GlobalVar.workoutsDatas != null) {
                    GlobalVar.workoutsDatas.clear();
                }
            }
            Logger.i(TAG, "接收时发生丢包造成异常，需重新获取!!!");
            enableSendDataFlag();
            continueSend();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG","设备单方面重置时，再去同步有可能会发生异常");
        }

    }

    /**
     * Despite the name, this clears the in-flight flag so that realSend may write the head again.
     */
    public void enableSendDataFlag() {
        isSendDataFlag = false;
    }

    /**
     * Removes the head only for command codes 0x01 and 0xD0–0xD2 (-48 to -46). Any other head,
     * such as 0x54, stays queued, and realSend resends it because the flag was cleared.
     */
    public void deleteFirst() {
        isSendDataFlag = false;
        if (sendDatas.size() > 0) {
            byte command = sendDatas.getFirst().getCommandCode();
            switch (command) {
                case 0x01:
                    sendDatas.removeFirst();
                    break;
                case -48:
                case -47:
                case -46:
                    sendDatas.removeFirst();
                    break;
            }
        }
        realSend();
    }

    /**
     * Set by realSend while a command awaits its reply. Cleared through callBack,
     * enableSendDataFlag, deleteFirst, endBroadcast and the discovery broadcast.
     */
    private boolean isSendDataFlag = false;
    /**
     * Reassembly state for frames that span packets: the buffer, the next write offset, and the
     * expected total length.
     */
    private byte[] bigBytes = null;
    private int pos = 0;
    private int bigBytesLen = 0;
    private boolean isBigBytesStartFlag = false;

    /**
     * Handles three cases. A complete single frame is parsed at once. A 0x6F packet that opens a
     * longer frame allocates the buffer and returns, keeping state. Later packets are appended
     * until pos reaches the expected length. Every path that reaches the end resets the reassembly
     * state, so a stray packet that neither starts a frame nor continues one is dropped.
     */
    private void receiveBytesArray(byte[] bytes) {
        if (bytes[0] == 0x6F && bytes[bytes.length - 1] == (byte) 0x8F && !isBigBytesStartFlag && IsSingleCommandByByDataLen(bytes)) {
            //单条命令解析
            Logger.i(TAG, "单条命令解析...");
            parseBytesArray(bytes);
        } else if (bytes[0] == 0x6F && !isBigBytesStartFlag) {
            Logger.i(TAG, "大字节数组:开始接收(" + NumberUtils.binaryToHexString(bytes) + ")...");
            try {
                pos = 0;
                bigBytesLen = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8) + 6;
                // Capped at 140 bytes. For example, L = 200 gives 206, which is cut to 140. Any
                // packet that would write past the buffer throws and goes to the error path.
                bigBytesLen = bigBytesLen <= 140 ? bigBytesLen : 140;
                bigBytes = new byte[bigBytesLen];
                System.arraycopy(bytes, 0, bigBytes, pos, bytes.length);
                pos = pos + bytes.length;
                isBigBytesStartFlag = true;
                return;
            } catch (ArrayIndexOutOfBoundsException e) {
                 clearSportSleepRemindDatas();
                return;
            }
        } else if (isBigBytesStartFlag) {
            try {
                Logger.i(TAG, "指针位置pos : " + pos + " 此条数组长度bytes.len : " + bytes.length + " 总长度totallen : " + bigBytesLen);
                System.arraycopy(bytes, 0, bigBytes, pos, bytes.length);
                pos = pos + bytes.length;
                // Waits for more packets until the byte count matches exactly.
                if (pos != bigBytesLen) {
                    return;
                }
                if (bytes[bytes.length - 1] == (byte) 0x8F) {
                    parseBytesArray(bigBytes);
                } else {
                    // Only command 0xB3 (-77) gets a 0x8F trailer appended to its buffer before
                    // parsing. Any other unterminated frame fails the head with -2.
                    if (sendDatas.getFirst().getCommandCode() == -77) {
                        /*多添加一个0x8f结尾*/
                        byte[] bigBytessuit = new byte[bigBytesLen + 1];
                        bigBytessuit[bigBytesLen] = -113;
                        System.arraycopy(bigBytes, 0, bigBytessuit, 0, bigBytesLen);
                        parseBytesArray(bigBytessuit);
                    } else {

                        callBack(-2);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Resets reassembly before recovery, so the resent command starts a fresh frame.
                isBigBytesStartFlag = false;
                pos = 0;
                 clearSportSleepRemindDatas();
                return;
            }
        }
        isBigBytesStartFlag = false;
        pos = 0;
        bigBytesLen = 0;
        bigBytes = null;
    }

    /**
     * 解析byte数组
     *
     * @param bytes 需解析的byte数组
     */
    private void parseBytesArray(byte[] bytes) {
        Logger.e(TAG, "解析到的数据 : " + NumberUtils.binaryToHexString(bytes));
        // A reply belongs to the head if byte 1 equals its command code, or if byte 1 is 1 and
        // byte 5 echoes the code (&& binds tighter than ||). A reply that does not match leaves
        // ret at -1, so callBack fails the head and clears the queue. With an empty queue, the
        // reply is ignored.
        if (sendDatas.size() > 0) {
            Leaf leaf = sendDatas.getFirst();
            byte command = bytes[1];
            byte action = bytes[2];
            byte leafCommand = leaf.getCommandCode();
            int ret = -1;
            if (command == leafCommand || command == 1 && bytes[5] == leaf.getCommandCode()) {
                try {
                    if (action == -128) {
                        Logger.e(TAG, "解析到的数据 : ");
                        //get命令返回
                        int L = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8);
                        byte[] valueByte = new byte[L];
                        System.arraycopy(bytes, 5, valueByte, 0, L);
                        Logger.e(TAG, "解析到的数据 : ");
                        ret = leaf.parse80BytesArray(L, valueByte);
                        Logger.e(TAG, "解析到的数据 : ");
                    } else if (action == -127 && bytes.length == Commands.ACTION_SET_RESPONSE_LEN) {
                        //set命令返回
                        ret = leaf.parse81BytesArray(bytes[6]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                     clearSportSleepRemindDatas();
                    return;
                }
            }
            Logger.i(TAG, "ret : " + ret);
            // The in-flight flag stays set, so nothing new is sent while the Leaf waits for more
            // frames.
            if (ret == 3) {
                Logger.i(TAG, "数据还没有接收完，继续接收数据...");
            } else if (ret == 4) {
                //数据接收不完整，重新发送命令获取剩余的
                sendIndexsCommand();
                enableSendDataFlag();
                continueSend();
            } else if (ret == 5) {
                // The head is kept. realSend writes only if the in-flight flag has already been
                // cleared.
                continueSend();
            } else {
                //进行回调
                callBack(ret);
            }
        }
    }

    /**
     * 回调函数
     *
     * @param result 结果  success faild
     */
    private void callBack(int result) {
        // Always pops the head and clears the in-flight flag, but never sends the next command.
        // Result 0 calls onSuccess. Results 1, -1, 2, -2 and 6 first empty the rest of the queue,
        // then call onFaild. Any other value, such as 7, drops the head with no callback. An
        // exception thrown by a callback is caught and logged.
        if (sendDatas.size() <= 0) return;
        Leaf currentLeaf = sendDatas.removeFirst();
        IResultCallback iResultCallback = currentLeaf.getiResultCallback();
        enableSendDataFlag();
        if (currentLeaf == null) {
            Logger.i(TAG, "没有数据!!!-------");
            sendDatas.clear();
        }
        switch (result) {
            case 0:
                //成功
                try {
                    Logger.i(TAG, "成功,准备回调!!!");
                    iResultCallback.onSuccess(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
            case 1:
                //失败
                try {
                    Logger.i(TAG, "失败,准备回调!!!");
                    sendDatas.clear();//遇到已知错误清空所有命令
                    iResultCallback.onFaild(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
            case -1:
                //错误
                try {
                    Logger.i(TAG, "错误,准备回调!!!");
                    sendDatas.clear();
                    iResultCallback.onFaild(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
            case 2:
                //协议解析错误
                try {
                    Logger.i(TAG, "协议解析错误,准备回调!!!");
                    sendDatas.clear();
                    iResultCallback.onFaild(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
            case -2:
                //大字节数组接收错误
                try {
                    Logger.i(TAG, "大字节数组接收错误,准备回调!!!");
                    sendDatas.clear();
                    iResultCallback.onFaild(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
            case 6:
                //蓝牙失败
                try {
                    Logger.i(TAG, "蓝牙失败,准备回调!!!");
                    sendDatas.clear();//遇到已知错误清空所有命令
                    iResultCallback.onFaild(currentLeaf);
                } catch (Exception e) {
                    Logger.i(TAG, "没有数据!!!");
                }
                break;
        }

    }


    @Override
    public void onSuccess(Leaf leaf) {
        byte command = leaf.getCommandCode();
        if (command == 80) {
            //首次连接服务，获取手环目标值
            Logger.i(TAG, "首次连接服务，获取手环目标值...");
            setSharePref("total_target_steps_key", GlobalVar.stepGoalsValue);
            setSharePref("total_target_calories_key", GlobalVar.calorieGoalsValue);
            setSharePref("total_target_distance_key", GlobalVar.distanceGoalsValue);
            setSharePref("total_target_sleep_key", GlobalVar.sleepGoalsValue);
            continueSend();
        } else if (command == 12) {
            //首次连接服务，获取手环单位
            Logger.i(TAG, "首次连接服务，获取手环单位值，单位是:" + GlobalVar.unit);
            setSharePref("UNIT_KEY", GlobalVar.unit == 0 ? "0" : "1");
            continueSend();
        } else if (command == -112) {
            //首次连接服务，获取手环开关
            Logger.i(TAG, "首次连接服务，获取手环开关");
            setSharePref("AUTOSLEEP_KEY", GlobalVar.sleepStateSwitch);
            setSharePref("NOTI_CALLSW_ITEM_KEY", GlobalVar.incomePhoneSwitch);
            setSharePref("NOTI_MISCALLSW_ITEM_KEY", GlobalVar.missPhoneSwitch);
            setSharePref("NOTI_SMSSW_ITEM_KEY", GlobalVar.smsSwitch);
            setSharePref("NOTI_EMAILSW_ITEM_KEY", GlobalVar.mailSwitch);
            setSharePref("NOTI_SOCSW_ITEM_KEY", GlobalVar.socialSwitch);
            setSharePref("NOTI_CALSW_ITEM_KEY", GlobalVar.calendarSwitch);
            setSharePref("NOTI_ANTILOST_SW_ITEM_KEY", GlobalVar.antiLostSwitch);
            setSharePref("QUICK_VIEW_KEY", GlobalVar.quickViewSwitch);
        }
        // For 80 and 12, continueSend has already run once. This second call returns early if a
        // send has started.
        getInstance().continueSend();
    }

    /**
     * Reports the GATT connection (mConnectBlueTooth), not service discovery as getConnStatus
     * does.
     */
    public boolean getBlueTooth() {
        return mConnectBlueTooth;
    }

    /**
     * Does nothing. callBack has already dropped the failed head and cleared the queue.
     */
    @Override
    public void onFaild(Leaf leaf) {
    }
}
