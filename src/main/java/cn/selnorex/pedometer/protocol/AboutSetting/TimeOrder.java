/*
 * Builds 0x05 device-format frames with the same header bytes as TimeSurfaceSetting, but the set
 * form sends eight fields instead of five. The query constructor encodes the rank into contentLen
 * bytes. parse80BytesArray copies as many format bytes as the reply carries into GlobalVar, each
 * masked to 0..255.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: TimeOrder
 * @Description: 设备时间格式
 */

public class TimeOrder extends Leaf {
    /**
     *  查询
     * @param rank
     * @param resultCallback
     */
    public TimeOrder(IResultCallback resultCallback, int contentLen,int rank) {
        super(resultCallback,(byte)0x05,(byte)0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
        Logger.i("BluetoothUtil_send","查询 : 准备获取设备时间格式...");
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     */

    public TimeOrder(IResultCallback resultCallback, int contentLen,byte TimeHour, byte DateFormat, byte BatteryFormat, byte LunarFormat, byte ActiveScreenFormat, byte HeartrateFormat, byte UserNameFormat,byte Unit) {
        super(resultCallback, (byte) 0x05, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // Eight slots are written, so contentLen must be at least 8 or an
        // ArrayIndexOutOfBoundsException is thrown; a larger value leaves trailing zeros.
        byte[] bytes2 = new byte[contentLen];
        bytes2[0] = TimeHour;
        bytes2[1] = DateFormat;
        bytes2[2] = BatteryFormat;
        bytes2[3] = LunarFormat;
        bytes2[4] = ActiveScreenFormat;
        bytes2[5] = HeartrateFormat;
        bytes2[6] = UserNameFormat;
        bytes2[7] = Unit;
        Logger.i("BluetoothUtil_send","设置 : 准备设置设备时间格式...");
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int flag = 0;
        // Any reply longer than one byte passes this check. Bytes 2 to 6 are read only when the
        // reply carries them, and byte 7 is not read back.
        if (contentLen > 1) {
        	// Byte 0 is stored in dateFormat and byte 1 in timeFormat; each byte read is masked to
        	// 0..255.
        	int shockItems = contentArr[0] & 0xFF;

            GlobalVar.dateFormat = shockItems;
            GlobalVar.timeFormat = contentArr[1] & 0xFF;
        	if (contentLen > 2) GlobalVar.batteryFormat = contentArr[2] & 0xFF;
        	if (contentLen > 3) GlobalVar.lunarFormat = contentArr[3] & 0xFF;
            if (contentLen > 4) GlobalVar.screenFormat = contentArr[4] & 0xFF;
            if (contentLen > 5) GlobalVar.heartRateFormat = contentArr[5] & 0xFF;
            if (contentLen > 6) GlobalVar.userNameFormat = contentArr[6] & 0xFF;
            Logger.i("BluetoothUtil_send","查询返回 : 设备的时间格式");
        } else {
            // A reply of 0 or 1 byte returns -1 and changes no GlobalVar field.
            flag = -1;
        }
        return flag;
    }
}
