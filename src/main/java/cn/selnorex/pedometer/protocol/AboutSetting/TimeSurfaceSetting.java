/*
 * Builds the 0x05 time-display frames: a 0x70 query carrying the rank, or a 0x71 set carrying five
 * format bytes. parse80BytesArray accepts only a five-byte reply and stores each byte, masked to
 * 0..255, in the matching GlobalVar format field.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * @ClassName: TimeSurfaceSetting
 * @Description: Time surface setting
 */

public class TimeSurfaceSetting extends Leaf {
    /**
     *  查询
     * @param rank
     * @param resultCallback
     */
    public TimeSurfaceSetting(IResultCallback resultCallback, int contentLen,int rank) {
        super(resultCallback,(byte)0x05,(byte)0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = ParseUtil.intToByteArray(rank, contentLen);
        super.setContentLen(bytes1);
        super.setContent(bytes2);

    }

    /**
     *  设置
     * @param contentLen
     * @param resultCallback
     */

    public TimeSurfaceSetting(IResultCallback resultCallback, int contentLen, byte TimeHour, byte DateFormat, byte BatteryFormat, byte LunarFormat, byte ActiveScreenFormat) {
        super(resultCallback, (byte) 0x05, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // Five slots are written, so contentLen must be at least 5; a larger value sends trailing
        // zero bytes.
        byte[] bytes2 = new byte[contentLen];
        bytes2[0] = TimeHour;
        bytes2[1] = DateFormat;
        bytes2[2] = BatteryFormat;
        bytes2[3] = LunarFormat;
        bytes2[4] = ActiveScreenFormat;
        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int flag = 0;
        // Unlike TimeOrder, this parser demands exactly five bytes, so a longer reply to the same
        // 0x05 command is rejected here.
        if (contentLen == 5) {
            GlobalVar.dateFormat = contentArr[0] & 0xFF;
            GlobalVar.timeFormat = contentArr[1] & 0xFF;
            GlobalVar.batteryFormat = contentArr[2] & 0xFF;
            GlobalVar.lunarFormat = contentArr[3] & 0xFF;
            GlobalVar.screenFormat = contentArr[4] & 0xFF;
        } else {
            // Any other length returns -1 and leaves all five format fields unchanged.
            flag = -1;
        }
        return flag;
    }
}
