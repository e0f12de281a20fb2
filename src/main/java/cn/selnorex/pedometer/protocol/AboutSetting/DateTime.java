/*
 * Date-time set command with code 0x04. The year is packed into two bytes, and month through
 * second follow as one byte each.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 设置手环时间（0x04）：[年 2, 月, 日, 时, 分, 秒]
 */
public class DateTime extends Leaf {

    public DateTime(IResultCallback callback, int contentLen, int year, int month, int day, int hour, int minute, int second) {
        super(callback, (byte) 0x04, (byte) 113);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        byte[] y = ParseUtil.intToByteArray(year, 2);
        // Month through second are each cast to one byte, so 300 would become 44 (300 - 256). The
        // content is always seven bytes long.
        super.setContent(new byte[]{y[0], y[1], (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second});
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        // 设置命令只有 0x81 应答
        return -1;
    }
}
