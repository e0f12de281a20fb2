/*
 * Runs device upgrades through a single enum instance. Each public entry point builds the payload,
 * has OtaApolloCommand create the commands, looks up the connected device by MAC in
 * BluetoothLeService.deviceMap and starts sending. While an upgrade runs, the instance is
 * subscribed to EventBus. Bluetooth messages go to OtaApolloCommand.parse, and proResult maps the
 * returned code to a final outcome. sendResult reports once, drops the callback and unsubscribes.
 * Only one callback field is kept, so a new upgrade replaces the callback of any earlier one.
 */
package cn.selnorex.ota;

import android.text.TextUtils;

import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothMessage;
import cn.selnorex.bluetooth.connection.BleConnectHandler;
import cn.selnorex.bluetooth.connection.Connection;
import cn.selnorex.ota.implement.MOta;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum OtaManager {

    INSTANCE;
    private String TAG = OtaManager.class.getSimpleName();


    /**
     * Set when the commands are built, and cleared after a result or by clearCallback. While it is
     * null, results are only logged.
     */
    private IUpdateProgressCallBack iUpdateProgressCallBack;


    /**
     * 更新 Apollo系列
     */
    public void updateApollo(String mac, String touchChip, String heartRateChip, String[] imageArray, String languageArray, String apolloFirmware,IUpdateProgressCallBack iUpdateProgressCallBack) {
        List<String> update = new LinkedList<>();
        String log = "Apollo系列升级，要升级的芯片有 :";
        // A language package excludes everything else. Otherwise the order is touch chip, heart
        // rate, images, then Apollo firmware. For example, a touch chip plus two images gives
        // [touch, image1, image2].
        if (TextUtils.isEmpty(languageArray)) {
            if (!TextUtils.isEmpty(touchChip)) {
                log += " 触摸芯片";
                update.add(touchChip);
            }
            if (!TextUtils.isEmpty(heartRateChip)) {
                log += " 心率";
                update.add(heartRateChip);
            }
            if (imageArray != null && imageArray.length > 0) {
                log += " 图库(" + imageArray.length + "张)";
                for (String image : imageArray) {
                    update.add(image);
                }
            }
            if (!TextUtils.isEmpty(apolloFirmware)) {
                log += " Apollo";
                update.add(apolloFirmware);
            }
        }else {
            log += " 语言";
            update.add(languageArray);
        }

        // With nothing to upgrade, the method returns without ever calling the callback.
        if (update.size() == 0) {
            return;
        }
        update(mac,update, iUpdateProgressCallBack);
    }




    /**
     * 更新 GPS
     */
    public void updateGPS(String mac, String gpsData, IUpdateProgressCallBack iUpdateProgressCallBack) {
        // Empty GPS data also returns without any callback.
        if (TextUtils.isEmpty(gpsData)) {
            return;
        }
        List<String> update = new LinkedList<>();
        update.add(gpsData);
        LogUtil.i(TAG, "上传GPS数据");
        update(mac,update, iUpdateProgressCallBack);
    }

    /**
     * 更新 图片
     */
    public void updateImage(String mac,byte[]imageHD,byte[]imageMD,byte[]imageLD,IUpdateProgressCallBack iUpdateProgressCallBack){
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;

        // The failure is reported before EventBus registration. setEventBus(false) does nothing
        // here because the instance is not yet subscribed.
        if (TextUtils.isEmpty(mac)|| !OtaApolloCommand.INSTANCE.create(imageHD,imageMD, imageLD)) {
            LogUtil.i(TAG, "mac为空 或 生成升级命令失败");
            sendResult( false);
            return;
        }
        // Registration comes before the device lookup, so a missing device's sendResult(false)
        // also unsubscribes again.
        setEventBus(true);
        SelnoRexDevice selnoRexDevice = BluetoothLeService.deviceMap.get(mac);
        if (selnoRexDevice==null) {
            sendResult(false);
            return;
        }

        OtaApolloCommand.INSTANCE.start(selnoRexDevice,iUpdateProgressCallBack);

    }

    /**
     * 更新 OTA
     *
     * @param update                   要升级的固件数据
     * @param iUpdateProgressCallBack 进度回调
     */
    private void update(String mac, List<String> update, IUpdateProgressCallBack iUpdateProgressCallBack) {
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;
        // This has the same failure path as updateImage. An empty MAC or a failed command build
        // reports false right away.
        if (TextUtils.isEmpty(mac)||!OtaApolloCommand.INSTANCE.create(update)) {
            LogUtil.i(TAG, "mac为空 或 生成升级命令失败");
            sendResult(false);
            return;
        }
        setEventBus(true);
        SelnoRexDevice selnoRexDevice = BluetoothLeService.deviceMap.get(mac);
        if (selnoRexDevice==null) {
            sendResult(false);
            return;
        }

        OtaApolloCommand.INSTANCE.start(selnoRexDevice,iUpdateProgressCallBack);
    }

    /**
     * 结束正在进行的升级（Apollo 与 Nordic 方式），还有回调时报告失败
     */
    public static void endService() {
        // Command state is cleared first. end() then reports failure to any remaining callback and
        // unsubscribes, and the MOta path is ended last.
        OtaApolloCommand.INSTANCE.clear();
        INSTANCE.end();
        MOta.INSTANCE.end();
    }

    /**
     * 不再回调进度与结果，升级本身继续
     */
    public void clearCallback() {
        // The EventBus subscription stays in place, so incoming messages keep driving the command
        // state without reporting.
        iUpdateProgressCallBack = null;
        OtaApolloCommand.INSTANCE.clearCallback();
    }

    /**
     * 结束升级
     */
    public void end(){
        // Reuses the end code, so a manual stop reports failure and releases the callback.
        proResult(OtaApolloCommand.RESULT_END);
    }


    /**
     * MAIN mode delivers these messages on the Android main thread. Any message type not listed is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMessageHandle(BluetoothMessage bluetoothMessage) {
        if (bluetoothMessage == null) {
            return;
        }
        if (TextUtils.isEmpty(bluetoothMessage.msgType)) {
            return;
        }

        switch (bluetoothMessage.msgType) {
            case BluetoothMessage.ACTION_GATT_DISCONNECTED:
                // A disconnect during the upgrade resets the connection state to unconnected and
                // ends the upgrade as failed.
                BleConnectHandler.INSTANCE.setConnectState(Connection.UNCONNECED);//升级过程中，连接断开
                LogUtil.v(TAG, "----------------------蓝牙消息 : 断开连接(" + bluetoothMessage.msgType + ")-----------------------------");
                OtaApolloCommand.INSTANCE.clear();
                sendResult( false);
                break;
            // A timeout ends the upgrade as failed like a disconnect, but leaves the connection
            // state untouched.
            case BluetoothMessage.ACTION_GATT_TIMEOUT:
                //超时
                LogUtil.v(TAG, "----------------------蓝牙消息 : 超时(" + bluetoothMessage.msgType + ")-----------------------------");
                OtaApolloCommand.INSTANCE.clear();
                sendResult( false);
                break;
            case BluetoothMessage.ACTION_DATA_1532_SEND_CALLBACK:
                LogUtil.i(TAG, "----------------------蓝牙消息 : 写回调(" + bluetoothMessage.msgType + ")-----------------------------");
                // A write confirmation passes null to parse, while received data passes the
                // message content.
                proResult(OtaApolloCommand.INSTANCE.parse(null));
                break;
            case BluetoothMessage.ACTION_DATA_1531_AVAILABLE://接受到数据
                LogUtil.v(TAG, "----------------------蓝牙消息 : 接收到数据(" + bluetoothMessage.msgType + ")-----------------------------");
                proResult(OtaApolloCommand.INSTANCE.parse(bluetoothMessage.msgContent));
                break;
        }
    }

    /**
     * 处理接收的数据
     */
    private void proResult(int msg) {
        // Only success and end finish the upgrade; any other code leaves it running.
        switch (msg) {
            case OtaApolloCommand.RESULT_END:// 结束
                sendResult(false);
                break;
            case OtaApolloCommand.RESULT_SUCCESS:// 成功
                sendResult(true);
                break;
        }
    }

    /**
     * 发送升级结果
     */
    private void sendResult( boolean result) {
        // This logs whether a callback was still present to receive the result.
        LogUtil.i(TAG, "OTA升级结果:" + result + " iUpdateProgressCallBack : " + (iUpdateProgressCallBack != null));
        if (iUpdateProgressCallBack != null) {
            iUpdateProgressCallBack.updateResult( result);
        }

        // Clearing the callback means a later message or end() cannot report a second result for
        // the same upgrade.
        iUpdateProgressCallBack = null;
        //注销eventBus
        setEventBus(false);
    }

    private void setEventBus(boolean isRegister) {
        // These two guards make registering and unregistering repeatable; EventBus throws if the
        // same subscriber registers twice.
        if (isRegister && EventBus.getDefault().isRegistered(this)) {
            return;
        }
        if (!isRegister && !EventBus.getDefault().isRegistered(this)) {
            return;
        }
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
