/*
 * Requests the figures the device is currently displaying and stores them in GlobalVar. The
 * constructor packs status into contentLen bytes after a two-byte length and hands two command
 * bytes to Leaf. parse80BytesArray then decodes a 20-byte reply into step, calorie, distance,
 * sleep and step time values.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 当前设备显示的运动数据
 */
public class DeviceDisplaySportSleep extends Leaf {

    public DeviceDisplaySportSleep(IResultCallback cb, int contentLen, int status){
        super(cb, (byte) 0x57, (byte) 0x70);
        byte[] temp_contentLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] temp_content = ParseUtil.intToByteArray(status, contentLen);
        setContentLen(temp_contentLen);
        setContent(temp_content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] arr){
        Logger.i("BluetoothUtil_send", "查询 : 共条设备端现在数据,准备获取len..." + len);
        // Only a 20-byte reply is accepted: five fields of four bytes each, read by start and end
        // index at 0-3, 4-7, 8-11, 12-15 and 16-19. Any other length leaves GlobalVar unchanged
        // and returns -1.
        if (len == 20){
            // Each long from bytesToLong is cast to int before it is stored.
            int deviceStep = (int) ParseUtil.bytesToLong(arr, 0, 3);
            int deviceCal = (int) ParseUtil.bytesToLong(arr, 4, 7);
            int deviceDis = (int) ParseUtil.bytesToLong(arr, 8, 11);
            int deviceSleep = (int) ParseUtil.bytesToLong(arr, 12, 15);
            int deviceStepTime = (int) ParseUtil.bytesToLong(arr, 16, 19);

            GlobalVar.deviceDisplayStep = deviceStep;
            GlobalVar.deviceDisplayCalorie = deviceCal;
            GlobalVar.deviceDisplayDistance = deviceDis;
            GlobalVar.deviceDisplaySleep = deviceSleep;
            GlobalVar.deviceDisplayStepTime = deviceStepTime;

            Logger.d("","设备端显示的数据 步数 = " + GlobalVar.deviceDisplayStep);
            Logger.d("","设备端显示的数据 卡路里 = " + GlobalVar.deviceDisplayCalorie);
            Logger.d("","设备端显示的数据 距离 = " + GlobalVar.deviceDisplayDistance);
            Logger.d("","设备端显示的数据 睡眠 = " + GlobalVar.deviceDisplaySleep);
            Logger.d("","设备端显示的数据 运动时间 = " + GlobalVar.deviceDisplayStepTime);

            return 0;
        } else
            return -1;
    }
}
