/*
 * Runs the bind handshake with a 28T watch, one step per reply. init stores the activity, handler
 * and MAC address, registers on the EventBus and schedules a connect that asks for the software
 * version. Each successful reply in onSuccess sends the next request, in this order: software
 * version, watch ID, UID, user info, then time; after the time reply the unit bytes go out, the
 * handler gets message 200 and remind-note rows are deleted. Both onFail forms post -200 to the
 * handler. ERROR_BAND stays negative until the version reply arrives, and while it does a
 * BandState event with state 10086 re-runs connect.
 */
package apps.utils;

import android.app.Activity;
import android.os.Handler;

import cn.selnorex.bluetooth.BandState;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.UnitDBS;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

import com.example.administrator.kib_3plus.Utils.BluetoothUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.mode.AddMenberMode;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 28T 手表 的蓝牙连接控制
 */
public enum L28TBandManager implements PVBluetoothCallback {

    /**
     * Single enum constant, so every caller shares these fields and each init call overwrites
     * them.
     */
    INSTANCE;


    private Activity mActivity;
    private Handler mHandler;
    private String mMacAddress;
    private DBService dbService;

    private static boolean isRegister;

    private String watchID = "";

    /**
     * Order matters: the bus is registered before connect, and mHandler must be set before connect
     * because connect posts on it.
     */
    public void init(Activity mActivity, Handler mHandler, String macAddress) {
        this.mActivity = mActivity;
        this.mHandler = mHandler;
        this.mMacAddress = macAddress;
        initBus();
        dbService = new DBService(mActivity);
        connect(mMacAddress);


    }


    private void initBus() {
        if (!isRegister) {
            try {
                // The isRegistered check stops a repeated init from registering twice, which
                // EventBus rejects with an exception; the catch only logs, so init still goes on
                // to connect.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void connect(final String macAddress) {
        // Pending commands are cleared for the address stored in AppConfig, not for the macAddress
        // argument, and only then is the connect scheduled 100 ms later.
        MBluetooth.INSTANCE.clearSendCommand(AppConfig.getMacAddress());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The version request is sent in the same runnable right after connect; its reply
                // starts the chain in onSuccess.
                PBluetooth.INSTANCE.connect(macAddress);
                //获取软件版本
                BluetoothUtils.INSTANCE.getSoftwareVersion(L28TBandManager.this, macAddress);
            }
        }, 100);

    }


    private String TAG = "L42And38IBandManager";
    /**
     * -1 until the version reply arrives, then 1; getBandState reconnects only while it is
     * negative, and onDestory puts it back to -1.
     */
    private int ERROR_BAND = -1;

    /**
     * Each case passes this as the callback for the next command, so that command's reply comes
     * back into this switch as the next case.
     */
    @Override
    public void onSuccess(Object[] parameters, int commandID, int commandResultType, String macAddress, BluetoothCommandType bluetoothCommandType) {

        Logger.e("", "onSuccess ");
        switch (bluetoothCommandType) {
            case L28T_SOFTWARE_VERSION:
                String softwareVersion = (String) parameters[0];
                AppConfig.setDeviceSoftVersion(softwareVersion);
                //获取watchID
                BluetoothUtils.INSTANCE.getWatchIdL28T(this, macAddress);
                // Set as soon as the version arrives, so later BandState events stop reconnecting
                // even if a later step fails.
                ERROR_BAND = 1;
                break;

            case L28T_WATCH_ID:
                watchID = (String) parameters[0];
                AppConfig.SetBind_DN(watchID);
                BluetoothUtils.INSTANCE.setUID(this, macAddress, 3456);
                break;


            case L28T_BIND_UID:
                //绑定信息
                AddMenberMode menberMode = new AddMenberMode();
                int year = AppConfig.getYear();
                int month = AppConfig.getMonth();
                int day = AppConfig.getDay();
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                // Age uses only the birth year; Math.abs keeps it non-negative, e.g. a birth year
                // 12 below the current year gives 12.
                int age = Math.abs(nowYear - year);
                String userId = AppConfig.getUserId();
                // Defaults used when no stored height and weight can be read.
                double weight = 88;
                String height = "5'10\"";
                UnitDBS unitHeightAndWeight = MDB.INSTANCE.getHeightAndWeightData(userId);
                try {
                    String heightStr = unitHeightAndWeight.getHeight_value();
                    String weightStr = unitHeightAndWeight.getWeight_value();
                    // Unit "0": "170 cm" becomes "170" and the kg value is converted to lbs; any
                    // other unit runs height through PublicData.toFt divided by 0.3937 to one
                    // decimal, and weight is read after stripping "lbs".
                    if (unitHeightAndWeight.getUnit().equals("0")) {
                        height = heightStr.split("cm")[0].trim();
                        Logger.e("value-TAG-身高-", "height = " + height);
                        weightStr = weightStr.split("kg")[0].trim();
                        weight = com.example.administrator.kib_3plus.Utils.NumberUtils.INSTANCE.kgToLbs(weightStr);
                        Logger.e("value-TAG-体重-", "weight = " + weight);
                    } else {

                        height = NumberUtils.getFormatOneData((PublicData.toFt(heightStr) / 0.3937) + "");
                        weight = Double.parseDouble(weightStr.split("lbs")[0].trim());
                        Logger.e("value-TAG-体重-", "weight = " + weight);
                        Logger.e("value-TAG-身高-", "height = " + height);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("value-TAG-", "转换出现异常,使用默认值");
                    // Both are reset because one may already have been changed when the exception
                    // hit; a null record, null unit or bad number all land here.
                    height = "5'10\"";
                    weight = 88;
                }


                int gender = AppConfig.getUserInfoSex();
                // A negative stored sex is clamped to 0.
                if (gender < 0) {
                    gender = 0;
                }
                AddMenberMode.MenberData menberData = new AddMenberMode.MenberData();
                menberData.setAge(age);
                // The birthday is not zero-padded, e.g. month 3 and day 7 give "<year>-3-7".
                menberData.setBrithday(year + "-" + month + "-" + day);
                // Family id, favorite, id, message and result are fixed; only age, birthday,
                // gender, height and weight come from stored data.
                menberData.setFamilyId(11);
                menberData.setFavorite("aa");
                menberData.setGender(gender + "");
                menberData.setHeight(height + "");
                menberData.setWeight(weight + "");
                menberData.setId(123);
                menberMode.setData(menberData);
                menberMode.setMessage("ok");
                menberMode.setResult("0");
                BluetoothUtils.INSTANCE.bindInfo(this, macAddress, menberMode);
                break;

            case L28T_BIND_INFO:
                BluetoothUtils.INSTANCE.setTime(this, macAddress);
                break;

            case L28T_BIND_TIME:
                Logger.d("", "绑定成功");
                ERROR_BAND = 1;
                byte[] mUnits = new byte[]{(byte) 0x6e, (byte) 0x01, (byte) 0x34, (byte) 0x03, (byte) 0x8f};
                // The unit bytes are sent with a null callback, and the unit key is stored as "1".
                BluetoothUtils.INSTANCE.setUnits28T(null, mUnits, macAddress);
                AppConfig.setUnitKeys("1");
                // 200 tells the handler's owner that binding finished; onFail sends -200 instead.
                mHandler.sendEmptyMessage(200);
                dbService.deleteRemindNotesTableData();
                break;

        }
    }


    @Override
    public void onFail(String macAddress, BluetoothCommandType bluetoothCommandType) {
        Logger.e("", "onFail ");
        switch (bluetoothCommandType) {
            case L28T_SOFTWARE_VERSION:
                Logger.e("", "onFail --  L28T_SOFTWARE_VERSION");
                break;

            case L28T_WATCH_ID:
                Logger.e("", "onFail --  L28T_WATCH_ID");
                break;

            case L28T_BIND_UID:
                Logger.e("", "onFail --  L28T_BIND_UID");
                break;


            case L28T_BIND_INFO:
                Logger.e("", "onFail --  L28T_BIND_INFO");
                break;

            case L28T_BIND_TIME:
                Logger.e("", "onFail --  L28T_BIND_TIME");
                break;

        }
        // Posted after the switch for every command type, including types no case lists.
        mHandler.sendEmptyMessage(-200);

    }


    @Override
    public void onFail(String macAddress, int errorCode, BluetoothCommandType bluetoothCommandType) {
        // errorCode is ignored, and handling is the same as in the two-argument form.
        onFail(macAddress, bluetoothCommandType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBandState(BandState bandState) {
        // Only a non-null event with state 10086 counts, and it reconnects only before the version
        // reply has set ERROR_BAND.
        if (bandState != null && bandState.state == 10086) {
            if (ERROR_BAND < 0) {
                connect(mMacAddress);
            }
        }
    }



    /**
     * Only unregisters and resets ERROR_BAND; the stored activity, handler and address stay until
     * the next init.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        ERROR_BAND = -1;
    }


}
