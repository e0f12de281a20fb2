/*
 * Rebinds a wearable after login. getBondStateAndSetDatas saves or updates the account from a
 * successful login response and works out the device's expected Bluetooth advertised name from its
 * watch ID. It then resets the stored device, version, OTA and sport state and starts a BLE scan.
 * Scan results come back to this enum through the scan callback, where onLeScan matches names
 * against findName, stores the found MAC, stops scanning and notifies the registered ReConnect.
 * initContext must run before startScan, while setActivity and setConnect are optional and change
 * how scanning and matching end.
 */
package apps.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetoothscan.BluetoothLeDevice;
import cn.selnorex.bluetoothscan.implement.MBluetoothScan;
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack;
import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.Accounts;
import cn.selnorex.db.mode.UserDetailsInfoDB;
import cn.selnorex.pedometer.bean.LoginDataBean;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Single-element enum used as a singleton, so the context, activity, target name and callback
 * fields are shared by every caller.
 */
public enum FindMacAddressManager implements IBluetoothScanResultCallBack {
    INSTANCE;

    private Context mContext;
    private String findName;
    //机型固定头名称
    public final static String DEVICE_L28T = "BASIC" + "#";
    /**
     * Advertised-name prefixes; the watch-ID suffix is appended to them, and onLeScan compares the
     * whole name with equals, so spacing before '#' must match the device exactly.
     */
    public final static String DEVICE_L38I = "HR" + " #";
    public final static String DEVICE_L42A = "VIBE" + " #";
    public final static int REQUEST_BLUETOOTH_OPEN = 118;
    private Activity activity;
    private ReConnect connect;

    /**
     * startScan reads the Bluetooth service from this context, so it has to be set before any scan
     * starts.
     */
    public void initContext(Context context) {
        mContext = context;
    }

    //设置重绑蓝牙名称
    public void setBluetoothName(String bluetoothName) {
        // findName is the only name onLeScan accepts; while it is null, no scan result can match.
        findName = bluetoothName;
        Logger.d("重绑-流程", "findName = " + findName);
    }

    /**
     * On API 23 and above this only asks for coarse location when it is not yet granted, using
     * request code 1003, and the answer goes to the activity's permission callback; below API 23
     * it does nothing.
     */
    public void checkLocation(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission
                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.d("重绑-流程","打开位置权限");

                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1003);

            } else {
                Logger.d("重绑-流程","位置权限已经赋予");
            }

        }

    }
    //判断gps是否可用
    public boolean checkGPSState(Activity activity) {
        // Either provider being enabled counts as usable; false only when both GPS and network
        // location are off.
        LocationManager lm = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean ok2 = lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return ok || ok2;

    }
    //取消
    public void cancel() {
        // Stops the shared scanner; onLeScan also calls this as soon as the target device is
        // found.
        MBluetoothScan.INSTANCE.stopScan();
    }
    /**
     * When an activity is set, startScan also requires the GPS check to pass; with null, that
     * check is skipped.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }
    //开始扫描设备
    public void startScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A device with no Bluetooth adapter returns without scanning or reporting anything.
        if (bluetoothAdapter == null) {
            return;
        }
        // Without location permission nothing happens here; no permission request is made, see
        // checkLocation for that.
        if (PermissionsCheck.INSTANCE.checkLocations()) {
            if(activity !=null) {
                if(!PermissionsCheck.INSTANCE.checkGPSStates(activity)){
                    return;
                }
            }
            // Any running scan is stopped first so only one scan, with this enum as its callback,
            // is active.
            MBluetoothScan.INSTANCE.stopScan();
            Logger.d("重绑-流程","开始扫描设备");
            MBluetoothScan.INSTANCE.startScan(this);

        }
    }

    /**
     * Only a login result of "0" updates the account and binding; the OTA flags, sport totals and
     * battery reset below run for any input, including null.
     */
    public void getBondStateAndSetDatas(LoginDataBean loginDataBean, String userPassword) {
        if (loginDataBean != null && "0".equals(loginDataBean.getResult())) {
            String uId = loginDataBean.getData().getUserId();
            Accounts account = MDB.INSTANCE.getAccount(uId);
            String userAccount = loginDataBean.getData().getMail();
            String watchId = loginDataBean.getData().getWatchId();
            String macAdress = loginDataBean.getData().getWatchMac();
            // A new account is saved and marks the binding as not from another device; an existing
            // one only has password, watch ID and MAC updated and is marked true.
            if (account == null) {
                account = new Accounts(uId, userAccount, userPassword, watchId, macAdress);
                account.save();
                AppConfig.setBandStateOthers(false);
                Logger.d("重绑-流程","数据保存完毕");
            } else {
                ContentValues values = new ContentValues();
                values.put("passWord", userPassword);
                values.put("watchId", watchId);
                values.put("watchMac", macAdress);

                MDB.INSTANCE.updateAccount(values, uId);
                AppConfig.setBandStateOthers(true);
                Logger.d("重绑-流程","数据更新完毕");
            }
            AppConfig.setFistBindState(1);
            /**
             * 判断该账号是否有绑定设备
             */
            String bindDeviceId = watchId;
            // A null watch ID means the account has no bound device, so the bond state and names
            // are cleared instead of scanning.
            if (bindDeviceId != null) {
                // 设备名前缀，后面拼接设备编号
                String deviceName = "";
                // An ID of 15 characters or fewer gives an empty suffix. With a 20-character ID it
                // yields the last 5 characters.
                String subBindId = watchId.length() > 15 ? watchId.substring(15) : "";
                // Example: a 20-character ID containing "28T" and ending in "ABCDE" gives findName
                // "BASIC#ABCDE", stored name "L28T#ABCDE" and type "LITE".
                if (bindDeviceId.contains("28T")) {
                    deviceName = "L28T#";
                    PublicData.selectDeviceName = "LITE";
                    setBluetoothName(DEVICE_L28T + subBindId);

                    // Exceptions from the Bluetooth calls are only logged, so the stored settings
                    // below are still written.
                    try{
                        MBluetooth.INSTANCE.disConnect();
                        MBluetooth.INSTANCE.startService();

                        if(BluetoothUtil.getInstance()!=null){
                            BluetoothUtil.getInstance().disConnect();
                            BluetoothUtil.getInstance().endBroadcast();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.d("重绑-流程","蓝牙操作出现异常");
                    }
                } else if (bindDeviceId.contains("38I")) {
                    // For "38I" the MBluetooth service is ended rather than restarted; "42A"
                    // touches neither service.
                    try{

                        MBluetooth.INSTANCE.disConnect();
                        MBluetooth.INSTANCE.endService();
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.d("重绑-流程","蓝牙操作出现异常");
                    }
                    deviceName = "L38I#";
                    PublicData.selectDeviceName = "HR";
                    setBluetoothName(DEVICE_L38I + subBindId);

                } else if (bindDeviceId.contains("42A")) {
                    deviceName = "L42A#";
                    PublicData.selectDeviceName = "VIBE";
                    setBluetoothName(DEVICE_L42A + subBindId);
                }

                // If the ID matches none of the three models, the stored name is just the suffix,
                // and selectDeviceName and findName keep their earlier values.
                AppConfig.setBondState(true);
                AppConfig.SetBind_DN(watchId);
                // The MAC is cleared here and filled in later by onLeScan once the advertised name
                // matches.
                AppConfig.setMacAddress(AppConfig.NO_MAC);
                AppConfig.setDeviceName(deviceName + subBindId);
                AppConfig.setDeviceType(PublicData.selectDeviceName);
                // VIBE also clears the touch and KL17 versions; other types clear four versions,
                // and LITE then gets software version "1.25".
                if (PublicData.selectDeviceName.equals("VIBE")) {
                    AppConfig.setDeviceSoftVersion("");
                    AppConfig.setDeviceFontVersion("");
                    AppConfig.setDeviceHeartVersion("");
                    AppConfig.setDeviceTouchVersion("");
                    AppConfig.setDeviceKL17Version("");
                    AppConfig.setDeviceAllVersion("");
                } else {
                    AppConfig.setDeviceSoftVersion("");
                    AppConfig.setDeviceFontVersion("");
                    AppConfig.setDeviceHeartVersion("");
                    AppConfig.setDeviceAllVersion("");
                    if (PublicData.selectDeviceName.equals("LITE")) {
                        AppConfig.setDeviceSoftVersion("1.25");
                    }

                }
                Logger.d("重绑-流程","开始查找设备");

                // Runs the scan asynchronously; the binding finishes in onLeScan, not before this
                // method returns.
                INSTANCE.startScan();
            } else {

                Logger.d("重绑-流程","该账号没有绑定设备");

                AppConfig.setBondState(false);
                AppConfig.SetBind_DN(AppConfig.NO_MAC);
                AppConfig.setMacAddress(AppConfig.NO_MAC);
                AppConfig.setDeviceName("");
                AppConfig.setDeviceType("");
            }
        }

        OtaRepairUtils.INSTANCE.onDestory();
        PublicData.nordicUpVersion = false;
        PublicData.isDownloadZip = false;
        PublicData.resMapUpVersion = false;
        PublicData.heartrateUpVersion = false;
        PublicData.kl17UpVersion = false;

        PublicData.touchUpVersion = false;

        AppConfig.setSportData_Steps(0);
        AppConfig.setSportData_Cal(0);
        AppConfig.setSportData_Act(0);
        AppConfig.setSportData_Dis(0);

        AppConfig.setSportData_Sleep_Temp(0);
        AppConfig.setSportData_Steps_Temp(0);
        AppConfig.setSportData_Cal_Temp(0);
        AppConfig.setSportData_Act_Temp(0);
        AppConfig.setSportData_Dis_Temp(0);

        AppConfig.setDeviceBattery(0);


        // Has its own result check, so a failed login writes no user data.
        setUserInfoDBData(loginDataBean);
    }

    /**
     * A new user gets a record with default goals and settings; an existing one only gets nickname
     * and birth date updated.
     */
    private void setUserInfoDBData(LoginDataBean loginDataBean) {
        Logger.d("重绑-流程","设置本地用户的数据");

        if(loginDataBean == null || !"0".equals(loginDataBean.getResult())){
            return;
        }
        try{

            UserDetailsInfoDB userID = MDB.INSTANCE.getUserInfoDB(loginDataBean.getData().getUserId());
            String nickName = loginDataBean.getData().getNickName();
            // A non-numeric gender, or a birth date with fewer than three '-' parts, throws; the
            // catch below then leaves the database unchanged.
            int gender = Integer.parseInt(loginDataBean.getData().getGender());
            String watchMac = loginDataBean.getData().getWatchMac();
            String userAccount = loginDataBean.getData().getMail();
            String birthDate = loginDataBean.getData().getBirthDate();
            String[] split = birthDate.split("-");
            if (userID == null) {
                String uId = loginDataBean.getData().getUserId();
                // Default goals are also pushed to AppConfig, but only when no user record exists
                // yet.
                int stepGoal = 10000;
                int calGoal = 1200;
                int disGoal = 5;
                int actGoal = 60;
                int sleepGoal = 8;

                AppConfig.setSportGoal_Step(stepGoal);
                AppConfig.setSportGoal_Cal(calGoal);
                AppConfig.setSportGoal_Act(actGoal);
                AppConfig.setSportGoal_Dis(disGoal);
                AppConfig.setSportGoal_Sleep(sleepGoal);

                boolean hfrand = false;

                boolean isremindCall = false;
                int targetSteps = stepGoal;
                int targetKal = calGoal;
                int targetKmc = disGoal;
                int targetSleep = sleepGoal;
                boolean af = false;
                boolean shfr = false;
                boolean aicws = false;
                int callStep = 15;
                boolean wtgs = false;
                int Length = 50;
                int Hr = 180;
                int AlarmMax = 0;
                int EffectiveLength = 0;
                boolean EnableInform = false;
                int TargetPace = 90;
                int sleepStartTime = 480;
                int sleepEndTime = 480;
                int callHfr = 100;
                String infoRemind = "0000000";
                boolean getupIsOn = false;
                int getupStart = 1320;
                int getupEnd = 480;
                int userBirthYears = Integer.parseInt(split[0]);
                int userBirthMonths = Integer.parseInt(split[1]);
                int userBirthDays = Integer.parseInt(split[2]);

                String smoothValue = "";
                String skin = "";


                // The constructor takes its many positional values in a fixed order, so any
                // reordering silently stores values in the wrong fields.
                UserDetailsInfoDB userDetailsInfoDB = new UserDetailsInfoDB(uId, nickName, gender, watchMac, userAccount, targetSteps, targetKal, targetKmc, actGoal, targetSleep,
                        hfrand, isremindCall, af, shfr, aicws, wtgs, false, false, false,
                        callStep, false, Length, Hr, AlarmMax, EffectiveLength, EnableInform, TargetPace, sleepStartTime, sleepEndTime, callHfr, infoRemind, getupIsOn, getupStart, getupEnd, userBirthYears, userBirthMonths, userBirthDays, smoothValue, skin);
                userDetailsInfoDB.save();
            } else {
                ContentValues values = new ContentValues();
                values.put("m_nickName", nickName);
                // Birth-date parts are stored as the raw strings from split, for example
                // "1990-05-07" gives "1990", "05", "07".
                values.put("mYears", split[0]);
                values.put("mmonths", split[1]);
                values.put("mDays", split[2]);
                MDB.INSTANCE.updateUserInfoDetail(values, userID.getM_uid());
                Logger.d("重绑-流程","更新个人数据");

            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("重绑-流程","设置个人信息出现异常");
        }


    }

    @Override
    public void onStart() {
        // Only logs the target name; scanning state is not tracked here.
        Logger.d("重绑-流程", "开始扫描 " + findName);
    }

    @Override
    public void onStopScan(boolean isConnectBle) {

    }

    @Override
    public void onLeScan(BluetoothLeDevice device, int rssi, int scanRecordLength) {
        if (device == null) {
            return;
        }
        String devName = device.getName();
        if (TextUtils.isEmpty(devName)) {
            return;
        }
        String address = device.getAddress();
        if (devName.equals(findName)) {
            if (TextUtils.isEmpty(address))
                return;
            Logger.e("重绑-流程","查找到该设备了！！");
            Logger.e("重绑-流程","name = " + devName + ",mac = " + device.getAddress());
            // The MAC is saved even when no ReConnect is registered; only the callback is skipped
            // in that case.
            AppConfig.setMacAddress(address);
            INSTANCE.cancel();
            if(connect!=null){
                Logger.d("重绑-流程","将扫描结果进行回调");
                connect.reConnect();

            }
        }
    }

    /**
     * The callback stays registered until replaced, including with null.
     */
    public void setConnect(ReConnect reConnect) {
        this.connect = reConnect;
    }

    /**
     * Called from onLeScan after the matched MAC is saved and the scan is stopped.
     */
    public interface ReConnect {
        void reConnect();
    }
}
