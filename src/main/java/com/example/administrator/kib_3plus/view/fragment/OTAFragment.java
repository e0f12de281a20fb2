/*
 * Drives a firmware over-the-air upgrade screen for one device whose MAC arrives in the fragment
 * arguments. initData loads the device record, keeps the tail of its name and registers a
 * Bluetooth state receiver. A button click checks the connection and battery, then either asks the
 * device to enter update mode or, if it is already in that mode, unzips the package and starts the
 * OTA presenter. Progress and result callbacks drive the progress bar and post messages to a
 * Handler, which switches the button among four looks; the button's label text then decides what
 * the next click does. The receiver restarts the upgrade when Bluetooth comes back on, and is
 * unregistered on success or when leaving.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.util.OtaAppContext;
import cn.selnorex.ota.util.OtaUtil;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.POta;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.PublicData;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;

/**
 * Kept as one shared instance through getInstance, so fields persist across visits; initData
 * resets isUpgradeSuccess but leaves isEnterUpgradeMode as it was.
 */
public class OTAFragment extends BaseFragment {

    private String mMac;
    private ImageView ota_imageview;
    private Button ota_textview;
    private ProgressBar ota_progressbar;
    private LinearLayout ll_content;

    /**
     * Message codes for mHandler; only their being distinct matters here.
     */
    private final int OTA_FAIL = 112903;
    private final int OTA_UPGRADING_NOW = 112905;
    private final int OTA_SUCCESS = 112904;
    private final int OTA_NORMAL = 112906;
    /**
     * Set true only by updateResult(true), which also unregisters the receiver; onClick and
     * onBackPressed read it to decide whether the receiver still needs removing.
     */
    private boolean isUpgradeSuccess = false;
    /**
     * When true, a click skips enterUpdateMode and goes straight to gotoUpgrade, and a Bluetooth
     * STATE_ON restarts the upgrade.
     */
    private boolean isEnterUpgradeMode = false;//是否进入升级模式
    private boolean isBluetoothOff = true;
    /**
     * Guards unregisterBlueReceiver, because unregistering a receiver that is not registered makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Holds only the last five characters of the device's stored name.
     */
    private String mac_Name;
    private ChildInfoDB childInfo;
    /**
     * Version string written to the database as softVersion once the user confirms success.
     */
    private String net_version;


    private static OTAFragment instance;

    /**
     * Lazy and unsynchronized, so it expects calls from a single thread.
     */
    public static OTAFragment getInstance(){
        if(instance == null){
            instance = new OTAFragment();
        }
        return instance;
    }

    @Override
    public void initData() {
        super.initData();

        // Without arguments, mMac keeps its previous value (null on a fresh instance) and is still
        // passed to getChildInfo.
        Bundle bundle = getArguments();
        if(bundle != null){
            mMac = bundle.getString("mac");
            Logger.d("OTAFragment", "mac == " + mMac);
            net_version = bundle.getString("net_version");//获取从网络上获取的最新版本号
            Logger.d("OTAFragment", "net_version == " + net_version);
        }

        childInfo = PDB.INSTANCE.getChildInfo(mMac);
        mac_Name = childInfo.getMac_name();
        // Keeps the last five characters: for a 12-character name this is substring(7, 12). A name
        // shorter than five characters throws StringIndexOutOfBoundsException.
        mac_Name = mac_Name.substring(mac_Name.length()-5,mac_Name.length());
        Logger.d("OTAFragment", "当前孩子设备的蓝牙名称 = " + mac_Name);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with unregisterBlueReceiver, which is the only place that removes it.
        getActivity().registerReceiver(blueReceiver,intentFilter);
        isReceiverRegistered = true;
        isUpgradeSuccess = false;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ota_imageview = (ImageView) findViewById(R.id.ota_imageview);
        ota_textview = (Button) findViewById(R.id.ota_textview);
        ota_progressbar = (ProgressBar) findViewById(R.id.ota_progressbar);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The fragment itself is the listener, and onClick dispatches on the view id.
        ota_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ota_textview:
                // The button label acts as the screen state. "Upgradle" is the idle label set by
                // OTA_NORMAL, so these comparisons must match the exact texts set in mHandler.
                if(ota_textview.getText().toString().equals("Upgradle")){
                    if(PBluetooth.INSTANCE.isConnect(mMac)){
                        Logger.d("OTAFragment", "当前设备的电量 == " + BandSettingsSettingFragment.CURRENT_POWER);
                        // Any level at or below 40, zero included, shows a toast and stops; 41
                        // passes.
                        if(BandSettingsSettingFragment.CURRENT_POWER == 0 || BandSettingsSettingFragment.CURRENT_POWER <= 40){
                            Toast.makeText(getActivity(), "Low battery!!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            // The device already accepted update mode earlier, so the enter
                            // command is skipped and the package is unzipped and sent.
                            if(isEnterUpgradeMode){//表明设备已进入OTA升级模式
                                gotoUpgrade();
                            }else{
                                //进入OTA模式
                                PBluetooth.INSTANCE.enterUpdateMode(callBack, 0, mMac);
                            }

                        }
                    }else{
                        // Not connected: the UI returns to idle and a reconnect is forced by
                        // disconnecting first; the user must click again once it is connected.
                        Toast.makeText(getActivity(), "Device Connected Failed!",Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(OTA_NORMAL);
                        PBluetooth.INSTANCE.disConnect(mMac);
                        PBluetooth.INSTANCE.connect(mMac,false,true);
                    }
                }else if(ota_textview.getText().toString().equals("Upgrade Success")){

                    //更新数据库中当前设备的版本信息
                    ContentValues childCv = new ContentValues();
                    // Records the network version as the device's new softVersion before going
                    // back to the settings screen.
                    childCv.put("softVersion", net_version);
                    PDB.INSTANCE.updateAllChildInfo(childCv, childInfo.getuId());
                    Bundle bundle = new Bundle();
                    bundle.putString("mac", mMac);
                    mHandler.sendEmptyMessage(OTA_NORMAL);
                    ContentViewManage.getInstance().setFragmentType("BandSettingsSettingFragment",bundle);
                    // When isUpgradeSuccess is true, updateResult has already removed the
                    // receiver.
                    if(!isUpgradeSuccess){
                        unregisterBlueReceiver();
                    }
                }else if(ota_textview.getText().toString().equals("Upgrade Fail")){
                    // After a failure, a click only returns the button to idle; the following
                    // click starts the whole sequence again.
                    mHandler.sendEmptyMessage(OTA_NORMAL);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 进入OTA升级模式的结果回调
     */
    PVBluetoothCallback callBack = new PVBluetoothCallback(){

        // The device accepted update mode, so the package transfer starts at once.
        @Override
        public void onSuccess(Object[] responseObject, int responseObjectSize,
                              int originalLength, String mac,
                              BluetoothCommandType cmdType) {
            //进入OTA模式成功
            Logger.d("OTAFragment", "进入OTA模式成功");
            OTAFragment.this.gotoUpgrade();
        }

        @Override
        public void onFail(String mac, BluetoothCommandType cmdType) {
            //进入OTA模式失败
            Logger.d("OTAFragment", "进入OTA模式失败");
            // Cleared so the next click sends enterUpdateMode again instead of going straight to
            // transfer.
            isEnterUpgradeMode = false;
            mHandler.sendEmptyMessage(OTA_FAIL);
        }
    };

    /**
     * 解压升级包并开始OTA升级
     */
    private void gotoUpgrade() {
        // Fixed prefix plus the five-character name tail, passed as the first argument to
        // POta.INSTANCE.update.
        String dfu_Name = "28K" + mac_Name;
        Logger.d("OTAFragment", "dfu_Name == " + dfu_Name);
        // Set before the path and unzip checks, so even when they stop the upgrade, later clicks
        // skip enterUpdateMode and a Bluetooth STATE_ON calls this method again.
        isEnterUpgradeMode = true;
        Logger.d("OTAFragment", "升级包的路径 = " + PublicData.UPGRADLE_ZIP_PATH);
        // With a null or empty package path nothing happens and the button stays on its current
        // label.
        if(PublicData.UPGRADLE_ZIP_PATH != null && !PublicData.UPGRADLE_ZIP_PATH.equals("")){
            // A failed unzip returns without any message to the UI.
            if(!OtaUtil.unZip(PublicData.UPGRADLE_ZIP_PATH)){
                return;
            }
            // Fixed file in the app's files directory; updateResult deletes this same path after
            // success.
            String nordicPath = OtaAppContext.INSTANCE.getContext().getFilesDir().getAbsolutePath() + "/application.zip";
            Logger.d("OTAFragment", "解压成功！解压后的路径为 nordicPath = " + nordicPath);
            POta.INSTANCE.update(dfu_Name, null, null, null, null, null, nordicPath, ipc, mMac);

            // Switches to the progress view and puts the bar at 1.
            mHandler.sendEmptyMessage(OTA_UPGRADING_NOW);
        }
    }

    IUpdateProgressCallBack ipc = new IUpdateProgressCallBack() {
        @Override
        public void curUpdateProgress(int curPackage) //当前固件更新的进度
        {
            Logger.d("OTAFragment ipc", "curPackage = " + curPackage);
            // Counted in packages against the max from curUpdateMax: with a max of 200, curPackage
            // 50 shows a quarter-full bar.
            ota_progressbar.setProgress(curPackage);
        }

        @Override
        public void curUpdateMax(int totalPackage)   //设置进度条最大值
        {
            Logger.d("OTAFragment ipc", "totalPackage = " + totalPackage);
           ota_progressbar.setMax(totalPackage);
        }

        @Override
        public void updateResult(boolean result) //返回升级的结果
        {
            Logger.d("OTAFragment ipc", "result = " + result);
            if(result){
                // Flags first, then the success UI, then the receiver is removed and the extracted
                // package is deleted.
                isUpgradeSuccess = true;
                isEnterUpgradeMode = false;
                mHandler.sendEmptyMessage(OTA_SUCCESS);
                unregisterBlueReceiver();

                //删除解压后的升级包
                String nordicPath = OtaAppContext.INSTANCE.getContext().getFilesDir().getAbsolutePath() + "/application.zip";
                File file = new File(nordicPath);
                if(file.exists()){
                    // The result of the delete is only logged; a leftover file is overwritten by
                    // the path of the next run.
                    boolean delete_res = file.delete();
                    Logger.d("OTAFragment ipc", "解压后的压缩包删除" + (delete_res ? "成功" : "失败"));
                }
            }else{
                // isEnterUpgradeMode stays true here, so the next attempt skips the enter-mode
                // command.
                mHandler.sendEmptyMessage(OTA_FAIL);
            }
        }
    };


    /**
     * Handler() binds to the looper of the thread that creates the fragment; callbacks only post
     * codes, and the views change here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case OTA_FAIL:
                    // OTA_FAIL and OTA_SUCCESS differ only in label and background, and that label
                    // picks the next onClick branch.
                    ota_textview.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                    Bitmap bitmap2 = BitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.device_ota);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ota_button_fail);
                    ota_textview.setText("Upgrade Fail");
                    ota_textview.setBackground(drawable2);
                    ota_imageview.setImageBitmap(bitmap2);
                    break;
                case OTA_SUCCESS: //OTA升级成功
                    ota_textview.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.device_ota);
                    Drawable drawable = getResources().getDrawable(R.drawable.ota_button_success);
                    ota_textview.setText("Upgrade Success");
                    ota_textview.setBackground(drawable);
                    ota_imageview.setImageBitmap(bitmap);
                        break;
                case OTA_UPGRADING_NOW:
                        // Starting at 1 keeps the bar from showing empty before the first progress
                        // callback.
                        ota_progressbar.setProgress(1);
                        ll_content.setVisibility(View.VISIBLE);
                        ota_textview.setVisibility(View.GONE);
                        break;
                case OTA_NORMAL:
                        // Leaves the button's visibility as it was and only restores the idle
                        // label, background and image.
                        ll_content.setVisibility(View.GONE);
                        Bitmap bitmap3 = BitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.device_ota);
                        Drawable drawable3 = getResources().getDrawable(R.drawable.ota_button);
                        ota_textview.setText("Upgradle");
                        ota_textview.setBackground(drawable3);
                        ota_imageview.setImageBitmap(bitmap3);
                        break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver blueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                // ERROR is the default when the extra is missing, and it matches neither case.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch(blueState){
                    // When Bluetooth comes back on during an upgrade, pending commands are dropped and the OTA
                    // service is stopped before the upgrade restarts from the unzip step.
                    case BluetoothAdapter.STATE_ON://蓝牙被打开
                        Logger.d("OTAFragment", "蓝牙被重新打开了");
                        isBluetoothOff = false;
                        if(isEnterUpgradeMode){
                            PBluetooth.INSTANCE.clearSendCommand(mMac);
                            POta.INSTANCE.endService();
                            OTAFragment.this.gotoUpgrade();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF://蓝牙被关闭
                        Logger.d("OTAFragment", "蓝牙被关闭了");
                        // Shows failure whenever Bluetooth turns off while registered, even if no
                        // upgrade is running.
                        mHandler.sendEmptyMessage(OTA_FAIL);
                        isBluetoothOff = true;
                        break;
                }
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // Leaving before success removes the receiver here; after success it was already removed.
        if(!isUpgradeSuccess){
            unregisterBlueReceiver();
        }

        Bundle bundle = new Bundle();
        bundle.putString("mac",mMac);
        ContentViewManage.getInstance().setFragmentType("BandSettingsSettingFragment",bundle);
        return true;
    }

    private void unregisterBlueReceiver() {
        // When the fragment is detached nothing is unregistered and the flag stays true.
        if(isReceiverRegistered && getActivity() != null){
            getActivity().unregisterReceiver(blueReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        // Supplies the views whose ids initView looks up.
        return R.layout.ota_layout;
    }
}
