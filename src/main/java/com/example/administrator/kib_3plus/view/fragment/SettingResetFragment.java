/*
 * Lets the user factory-reset the band whose address arrives in the "mac" argument. initData loads
 * that band's child info, band settings and stored sport records. The confirm button sends the
 * reset command over Bluetooth, and the result comes back through mPvBluetoothCallback. On success
 * the callback marks the stored sport record as reset and disconnects the band. Back navigation
 * returns to the band settings screen and passes the same address along.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.selnorex.db.mode.BandSettingDB;
import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.SpoetL28TDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

import java.util.List;

public class SettingResetFragment extends BaseFragment {



    private static final String TAG = "重置界面";
    private static SettingResetFragment instance;
    private Button reset_confirm_btn;
    private ChildInfoDB childInfoDB;
    private BandSettingDB mBandSettingDB;
    private String mac;
    private List<SpoetL28TDB> sportL28T;

    /**
     * Creates the fragment on the first call; later calls return the same object, so initData
     * reassigns the fields on each visit.
     */
    public static SettingResetFragment getInstance() {

        if (instance == null) {
            instance = new SettingResetFragment();
        }
        return instance;
    }


    @Override
    public void initData() {
        super.initData();

        // The fragment needs arguments holding a "mac" string, which every later lookup and
        // Bluetooth call keys on.
        mac = getArguments().getString("mac");
        childInfoDB = PDB.INSTANCE.getChildInfo(mac);
        mBandSettingDB = PDB.INSTANCE.getBandSettingDB(mac);
        sportL28T = PDB.INSTANCE.getSportL28TByMAC(mac);
        Logger.d("", "重置界面sportL28T = " + sportL28T.size());
        Logger.d("", "重置界面sportL28T.get(0)" + (sportL28T.size() > 0 ? ("" + sportL28T.get(0).toString()) : "没有数据"));
        Logger.d("", "重置界面mac = " + mac);
        Logger.d("", "重置界面childInfoDB = " + childInfoDB.toString());
        Logger.d("", "重置界面mBandSettingDB = " + mBandSettingDB.toString());
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.setting_reset_layout;
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {

        super.findView(parentView, savedInstanceState);

        reset_confirm_btn = (Button) findViewById(R.id.reset_confirm_btn);
    }

    @Override
    public void initListener() {
        super.initListener();

        reset_confirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_confirm_btn:
                // A connection is requested only when the band is not already connected; the reset
                // command is sent right after in both cases.
                if(!PBluetooth.INSTANCE.isConnect(mac)){
                    PBluetooth.INSTANCE.connect(mac,false,true);
                }
                PBluetooth.INSTANCE.setRestFactory(mPvBluetoothCallback, 2, (byte) 0, mac);

                break;

        }
    }

    /**
     * Each callback reports its result with a toast; onSuccess acts only on SET_RETSET_FACTORY
     * results, and other command types do nothing.
     */
    PVBluetoothCallback mPvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int i, int i1, String s, BluetoothCommandType bluetoothCommandType) {
                // Only the first element is logged, and only when the result array is non-null.
                if(objects!=null){
                    LogUtils.i("objects="+objects[0].toString());
                }
            switch (bluetoothCommandType) {
                case SET_RETSET_FACTORY:
                    showToast("Success!");
                    Logger.d("","重置界面重置成功！");
                    // Mark the stored sport record as reset, if one exists for this band
                    if (!sportL28T.isEmpty()) {
                        SpoetL28TDB spoetL28TDB = sportL28T.get(0);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("reset", true);
                        // The update is keyed by the record's own address, which sets the "reset"
                        // flag on the stored sport data for that band.
                        PDB.INSTANCE.upDateSportL28T(contentValues, spoetL28TDB.getMac());
                    }
                    // The band is disconnected only after the reset is confirmed.
                    PBluetooth.INSTANCE.disConnect(mac);
                    break;
            }
        }

        @Override
        public void onFail(String s, BluetoothCommandType bluetoothCommandType) {

            // Clears the queued command identified by s before the failure toast is shown.
            PBluetooth.INSTANCE.clearSendCommand(s);
            showToast("Failed");

        }
    };
    @Override
    public boolean onBackPressed() {

        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        // Passes the address back so the band settings screen reopens for the same band; returning
        // true consumes the back press.
        ContentViewManage.getInstance().setFragmentType("BandSettingsSettingFragment", bundle);

        return true;
    }
}
