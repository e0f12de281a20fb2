/*
 * Runs the separate L28T binding steps against one band and reports each outcome under a fixed
 * command type. Most steps call PBluetooth with the caller's callback wrapped by as(). setUID
 * wraps a BindUid command itself, and setUnits28T sends a ready frame through MBluetooth with the
 * caller's own callback.
 */
package com.example.administrator.kib_3plus.Utils;

import java.util.Calendar;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.protocol6E.BindUid;
import cn.selnorex.bluetooth.util.ParseUtil;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;

import com.example.administrator.kib_3plus.http.mode.AddMenberMode;

/**
 * L28T 绑定的各步：经程序的蓝牙命令发出，结果按 L28T_* 类型回调
 */
public enum BluetoothUtils {
    INSTANCE;

    private static final int RETRY = 2;

    public void getSoftwareVersion(PVBluetoothCallback callback, String mac) {
        PBluetooth.INSTANCE.getDeviceVersion(as(callback, BluetoothCommandType.L28T_SOFTWARE_VERSION), false, RETRY, macs(mac));
    }

    public void getWatchIdL28T(PVBluetoothCallback callback, String mac) {
        PBluetooth.INSTANCE.getWatchID(as(callback, BluetoothCommandType.L28T_WATCH_ID), RETRY, macs(mac));
    }

    public void setUID(final PVBluetoothCallback callback, String mac, final int uid) {
        MBluetooth.INSTANCE.send(new BindUid(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String mac, Leaf leaf) {
                // Reports the uid just written as the only result, position 0 of 1; the reply leaf
                // is not forwarded.
                callback.onSuccess(new Object[]{uid}, 0, 1, mac, BluetoothCommandType.L28T_BIND_UID);
            }

            @Override
            public void onFail(String mac, int errorCode, Leaf leaf) {
                callback.onFail(mac, BluetoothCommandType.L28T_BIND_UID);
            }
        }, ParseUtil.intToByteArray(uid, 4)), RETRY, macs(mac));
    }

    /**
     * 使用者资料：身高为厘米，体重为磅
     */
    public void bindInfo(PVBluetoothCallback callback, String mac, AddMenberMode mode) {
        AddMenberMode.MenberData data = mode.getData();
        // Parsed as a float and truncated, so "150.8" becomes 150; a non-numeric or null string
        // throws.
        int height = (int) Float.parseFloat(data.getHeight());
        // Divides pounds by the pounds-per-kilogram factor and rounds, so "88" gives 39.92 and
        // sends 40.
        int weight = (int) Math.round(Double.parseDouble(data.getWeight()) / 2.2046226);
        // Gender "1" sends 1; any other value, null included, sends 0.
        PBluetooth.INSTANCE.setUserInfo(as(callback, BluetoothCommandType.L28T_BIND_INFO), "1".equals(data.getGender()) ? 1 : 0,
                data.getAge(), height, weight, RETRY, macs(mac));
    }

    /** 手环时间设为手机的当前时间 */
    public void setTime(PVBluetoothCallback callback, String mac) {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; hours use the 24-hour field.
        PBluetooth.INSTANCE.setL28TDateTime(as(callback, BluetoothCommandType.L28T_BIND_TIME), now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND), RETRY, macs(mac));
    }

    /** 拼好的 0x6E 单位帧 */
    public void setUnits28T(IBluetoothResultCallback callback, byte[] frame, String mac) {
        // The frame is sent unchanged, and the callback gets raw results with no L28T type
        // mapping.
        MBluetooth.INSTANCE.sendCustomLeaf(callback, frame, false, true, RETRY, macs(mac));
    }

    private static String[] macs(String mac) {
        // A null MAC is passed on as null rather than as a one-element array.
        return mac == null ? null : new String[]{mac};
    }

    /** 把结果按 type 转给 callback */
    private static PVBluetoothCallback as(final PVBluetoothCallback callback, final BluetoothCommandType type) {
        // Forwards successes and both failure forms unchanged, except that the reported type is
        // always the fixed one.
        return new PVBluetoothCallback() {
            @Override
            public void onSuccess(Object[] objects, int position, int total, String mac, BluetoothCommandType ignored) {
                callback.onSuccess(objects, position, total, mac, type);
            }

            @Override
            public void onFail(String mac, BluetoothCommandType ignored) {
                callback.onFail(mac, type);
            }

            @Override
            public void onFail(String mac, int errorCode, BluetoothCommandType ignored) {
                callback.onFail(mac, errorCode, type);
            }
        };
    }
}
