/*
 * Runs the bind sequence for L38I and L42 watches over BluetoothUtil, and each reply picks the
 * next command by its command code in onSuccess. connect sends the watch-ID request. After that
 * comes bind start, then device version, time, user info and unit. Then the watch's switch states
 * are copied into AppConfig, the handler gets 200 and bind end is sent, followed by a battery
 * request. onFaild posts -200 and restarts the broadcast. init must run first, since the chain
 * later uses the handler and DBService it sets.
 */
package apps.utils;

import android.app.Activity;
import android.os.Handler;

import cn.selnorex.pedometer.protocol.AboutSetting.BatteryPower;
import cn.selnorex.pedometer.protocol.AboutSetting.DateTime;
import cn.selnorex.pedometer.protocol.AboutSetting.DeviceVersion;
import cn.selnorex.pedometer.protocol.AboutSetting.Unit;
import cn.selnorex.pedometer.protocol.AboutSetting.WatchID;
import cn.selnorex.pedometer.protocol.AboutState.BindEnd;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.AboutUser.UserInfo;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.Calendar;

/**
 * l38,l42 手表蓝牙连接 统一管理类（绑定连接）
 */
public enum L42And38IBandManager implements IResultCallback {

    /**
     * Single enum constant, so the chain's fields are shared by every caller.
     */
    INSTANCE;


    private Activity mActivity;
    private Handler mHandler;
    private String mMacAddress;
    private DBService dbService;

    private String watchID = "";

    /**
     * The MAC address is saved inside connect, not here.
     */
    public void init(Activity mActivity, Handler mHandler, String macAddress) {
        this.mActivity = mActivity;
        this.mHandler = mHandler;
        dbService = new DBService(mActivity);
        connect(macAddress);
    }


    private void connect(String macAddress) {
        mMacAddress = macAddress;
        // Bond mode stays on for the whole chain until setSwitchStateValue turns it off; the queue
        // is cleared before connecting to the new address.
        BluetoothUtil.getInstance().setBondState(true);
        BluetoothUtil.getInstance().clearSendDatas();
        BluetoothUtil.getInstance().connectByNewMAC(mMacAddress);
        // 1.发送获取 watchID 请求
        BluetoothUtil.getInstance().send(new WatchID(L42And38IBandManager.this, 1, 0));
    }


    private String TAG = "L42And38IBandManager";

    @Override
    public void onSuccess(Leaf leaf) {
        // The code is a byte, so values above 127 read as negative, which is why cases -109 and
        // -108 appear.
        byte command = leaf.getCommandCode();

        switch (command) {
            case 2:// 2.接收 watchID
                setBindStart();//发送 绑定开始 的命令
                break;
            // ------------------------设备绑定流程------------------------
            case -109:
                Logger.i(TAG, "获取版本信息");
                BluetoothUtil.getInstance().send(new DeviceVersion(this, 1, 1));
                break;

            case 3: //获取 设备版本号 成功
                setDateTime();//发送 设置时间的命令

                break;


            case 4:// 设置 时间 成功
                setUserInfo();
                break;
            case 48:
                //设置个人信息成功后 设置单位
                Logger.d(TAG, " 设置个人信息成功");
                setUnit();
                break;


            case 0x0C:
                //向手表发送绑定结束指令
                mHandler.sendEmptyMessage(200);
                setSwitchStateValue();
                sendEnd();
                break;


            case 0x08:
                int car = GlobalVar.batteryPower;
                Logger.d(TAG, "设备的电量 = " + car);
                AppConfig.setDeviceBattery(car);
                break;

            case -108://绑定流程结束
                Logger.d(TAG, " 绑定流程结束");
                getDeviceBattery();
                break;

        }

        // Runs after every reply, including codes no case handles, so the queue keeps moving.
        BluetoothUtil.getInstance().continueSend();
    }


    private void getDeviceBattery() {
        BluetoothUtil.getInstance().send(new BatteryPower(L42And38IBandManager.this, 1, 0));
    }


    private void sendEnd() {
        Logger.d(TAG, "发送绑定结束命令");
        BluetoothUtil.getInstance().send(new BindEnd(L42And38IBandManager.this, 1, (byte) 0x01));
    }


    private void setBindStart() {
        BluetoothUtil.getInstance().clearSendDatas();
        Logger.i(TAG, "获取watchID成功:" + GlobalVar.watchID);
        watchID = GlobalVar.watchID;
        AppConfig.setCurrentDeviceWatchId(GlobalVar.watchID);
        AppConfig.setBondState_WatchID(watchID);
        AppConfig.SetBind_DN(watchID);
        // AppConfig.getUID must be a decimal integer string, or a NumberFormatException leaves
        // onSuccess; the four UID bytes plus one leading byte give length 5.
        byte[] uidBytes = ParseUtil.intToByteArray(Integer.parseInt(AppConfig.getUID()), 4);
        Leaf leaf = new BindStart(this, uidBytes.length + 1, (byte) 0, uidBytes);
        BluetoothUtil.getInstance().send(leaf);
    }


    /**
     * 绑定成功后 发送同步时间命令
     */
    private void setDateTime() {
        BluetoothUtil.getInstance().clearSendDatas();

        // For "VIBE" the nodic, touch and KL17 versions are stored; other devices store
        // softVersion and skip touch and KL17.
        if (PublicData.selectDeviceName.equals("VIBE")) {
            AppConfig.setDeviceSoftVersion(GlobalVar.nodicVersion);
            AppConfig.setDeviceFontVersion(GlobalVar.fontVersion);
            AppConfig.setDeviceHeartVersion(GlobalVar.heartVersion);
            AppConfig.setDeviceTouchVersion(GlobalVar.touchVersion);
            AppConfig.setDeviceKL17Version(GlobalVar.kl17Version);
            AppConfig.setDeviceAllVersion(GlobalVar.allVersion);
        } else {
            AppConfig.setDeviceSoftVersion(GlobalVar.softVersion);
            AppConfig.setDeviceFontVersion(GlobalVar.fontVersion);
            AppConfig.setDeviceHeartVersion(GlobalVar.heartVersion);
            AppConfig.setDeviceAllVersion(GlobalVar.allVersion);

        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;// 获取的月是从零开始的，所以需要加1
        int day = c.get(Calendar.DATE);// 获取月的第几天
        int hour = c.get(Calendar.HOUR_OF_DAY);// 获取24小时
        int minute = c.get(Calendar.MINUTE);// 获取分钟
        int second = c.get(Calendar.SECOND);// 获取秒
        Logger.d(TAG, "bind 设置设备的时间");
        Leaf leaf = new DateTime(this, 7, year, month, day, hour, minute, second);
        BluetoothUtil.getInstance().send(leaf);

    }


    /**
     * 同步手机界面开关状态值
     */
    private void setSwitchStateValue() {
        AppConfig.setSleepModeState(GlobalVar.sleepStateSwitch);
        AppConfig.setCallState(GlobalVar.incomePhoneSwitch);
        AppConfig.setMissCallState(GlobalVar.missPhoneSwitch);
        AppConfig.setSMSState(GlobalVar.smsSwitch);
        AppConfig.setEmailState(GlobalVar.smsSwitch);
        AppConfig.setSocialState(GlobalVar.socialSwitch);
        AppConfig.setCalendarState(GlobalVar.calendarSwitch);
        AppConfig.setPreventLossState(GlobalVar.antiLostSwitch);
        AppConfig.setQuickViewState(GlobalVar.quickViewSwitch);
        // Ends the bond mode set in connect.
        BluetoothUtil.getInstance().setBondState(false);
    }


    /**
     * 绑定成功后 设置 公英制
     */
    private void setUnit() {
        //绑定成功后 清空提醒数据
        dbService.deleteRemindNotesTableData();
        PublicData.isWrite = true;
        // The name is a prefix plus the last five characters of the watch ID, e.g. "ABC1234567"
        // gives "L38I#34567"; an ID shorter than five characters throws.
        String deviceName = "L38I#";
        if (PublicData.selectDeviceName.equals("VIBE")) {
            deviceName = "L42A#";
        }
        int length = watchID.length();
        deviceName = deviceName + watchID.substring(length - 5);
        AppConfig.setDeviceName(deviceName);
        // getUnit also stores unit key "1" as a side effect.
        BluetoothUtil.getInstance().send(getUnit());

    }


    /**
     * 发送同步用户信息命令
     */
    private void setUserInfo() {
        Logger.i(TAG, "设置单位成功:");
        Logger.d("", "Avater  bind 设置单位成功");
        boolean gender = AppConfig.getSexItemKey();
        String heightValue = AppConfig.getHeightInfo();
        String weightValue = AppConfig.getWeightInfo();
        int year = AppConfig.getYear();

        //获取出当前的制式单位是  公制 还是 英制
        Logger.d("身高与体重", "取出的制式单位为 " + AppConfig.getUnitKeys());


        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = Math.abs(nowYear - year);

        // 身高65.5 变成 65
        int height = (int) Float.parseFloat(heightValue);
        Logger.d("身高与体重", "转化的身高 = " + height);

        int weight2 = (int) Float.parseFloat(weightValue);
        Logger.d("身高与体重", "转化的体重 = " + weight2);
        AppConfig.setSexOldItemKey(gender);
        // Height is treated as inches and weight as pounds, e.g. 65.5 becomes 65 and then 165, and
        // 150 gives 680.39, passed as 680.
        height = (int) (height * 2.54);
        Logger.d("身高与体重", "换算的身高 = " + height);
        double weight = weight2 * 0.4535924 * 10;
        Logger.d("身高与体重", "换算的体重 = " + weight);
        Logger.d("", "设置个人信息");
        // A true sex key is sent as 0 and false as 1.
        Leaf leaf = new UserInfo(this, 5, gender ? 0 : 1, age, height, (int) weight);

        BluetoothUtil.getInstance().send(leaf);

    }

    /**
     * 得到 设置单位的命令
     *
     * @return 设置单位的命令
     */
    public Leaf getUnit() {
        Leaf leaf = null;
        // Always the metric unit byte 0x01, matching the cm height sent in setUserInfo.
        leaf = new Unit(this, 1, (byte) 0x01);
        // 该位 肯定是公制 cm
        AppConfig.setUnitKeys("1");

        return leaf;
    }

    @Override
    public void onFaild(Leaf leaf) {
        // Any failed leaf ends the bind with -200 and does not retry that step.
        mHandler.sendEmptyMessage(-200);
        BluetoothUtil.getInstance().restartBroadcast();
    }


    public void onDestory() {


    }


}
