/*
 * Builds the 0x5E command frames for the inactivity reminder and decodes the device's reply into
 * shared GlobalVar fields. Each constructor hands the Leaf parent a callback and two header bytes,
 * then sets a two-byte content length and the content. The rank constructor pairs with 0x70 and
 * sends only the rank, while the field constructor pairs with 0x71 and sends eight bytes.
 * parse80BytesArray accepts only an eight-byte reply and writes the reminder window, interval,
 * step value, switch and weekday string into GlobalVar.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: Inactivity
 * @Description: 静坐提醒
 */

public class Inactivity extends Leaf {
    /**
     *  查询
     * @param rank
     * @param resultCallback
     */
    public Inactivity(IResultCallback resultCallback, int contentLen,int rank) {
        super(resultCallback,(byte)0x5E,(byte)0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
        Logger.i("BluetoothUtil_send","查询 : 准备获取静坐提醒...");
        super.setContentLen(bytes1);
        super.setContent(bytes2);

    }

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     */
    public Inactivity(IResultCallback resultCallback, int contentLen, byte indexZ, int interval, int startHour, int startMin, int endHour, int EndMin,byte[] sessionArr) {
        super(resultCallback, (byte) 0x5E, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // The array is sized by contentLen but eight slots are written, so contentLen must be at
        // least 8 and sessionArr must hold at least two bytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] bytes2 = new byte[contentLen];
        bytes2[0] = indexZ;
        bytes2[1] = ParseUtil.intToByteArray(interval, 1)[0];
        // Hours and minutes are cast straight to bytes, so values above 255 keep only their low
        // eight bits.
        bytes2[2] = (byte) startHour;
        bytes2[3] = (byte) startMin;
        bytes2[4] = (byte) endHour;
        bytes2[5] = (byte) EndMin;
        bytes2[6] = sessionArr[0];
        bytes2[7] = sessionArr[1];
        Logger.i("BluetoothUtil_send","设置 : 准备设置静坐提醒...");
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int flag = 0;
        if (contentLen == 8) {
            // Only the switch and interval bytes are masked to 0..255; the hour and minute bytes
            // keep Java's signed byte value.
            int sedentarySwitch = contentArr[0] & 0xFF;
            int alertTime = contentArr[1] & 0xFF;
            int alerStarH = contentArr[2];
            int alerStarM = contentArr[3];
            int alerEndH = contentArr[4];
            int alerEndM = contentArr[5];
            long alerSteps = ParseUtil.bytesToLong(contentArr,6,7);

            Logger.i("","静坐提醒=sedentarySwitch="+sedentarySwitch+"alertTime="+alertTime+"alerStarH="+alerStarH+"alerStarM="+alerStarM+"alerEndH="+alerEndH+"alerEndM="+alerEndM+"alerSteps="+alerSteps);
            String b = Integer.toBinaryString(sedentarySwitch);
            Logger.i("","b="+b);
            GlobalVar.stepsInactivity = alerSteps;
            // Times are stored as minutes since midnight; for example, 22:30 gives 22 * 60 + 30 =
            // 1350.
            GlobalVar.endInactivity = alerEndH * 60 + alerEndM;
            GlobalVar.startInactivity = alerStarH * 60 + alerStarM;
            GlobalVar.intervalInactivity = alertTime;
            // Integer.toBinaryString drops leading zeros, so the string is left-padded to eight
            // characters: 0x05 gives "101", then "00000101".
            if (b.length() != 8) {
                for (int i = b.length(); i < 8; i++) {
                    b = "0" + b;
                }
            }
            Logger.i("","b="+b);
            // The switch byte is masked to at most 255, so after padding this length is always 8.
            // The first character is the top bit and becomes onInactivity, and the other seven
            // become weekInactivity; 0x85 ("10000101") gives true and "0000101".
            if (b.length() == 8) {
                GlobalVar.onInactivity = b.toString().trim().substring(0, 1).equals("1");
                GlobalVar.weekInactivity = b.substring(1,b.length());
            }
            Logger.i("","b="+GlobalVar.onInactivity);
            Logger.i("","b="+GlobalVar.weekInactivity);

        } else {
            // Any length other than 8 returns -1 and leaves GlobalVar unchanged.
            flag = -1;
        }
        return flag;
    }
}
