/*
 * Queries whether the band is in sport or sleep mode and stores the first reply byte in
 * GlobalVar.sportSleepMode; an empty reply returns -1 and leaves the stored mode unchanged.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 查询运动/睡眠模式（0x51）：0 运动，1 睡眠，存入 GlobalVar.sportSleepMode
 */
public class SportSleepMode extends Leaf {

    public SportSleepMode(IResultCallback callback, int contentLen, int type) {
        super(callback, (byte) 0x51, (byte) 112);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(type, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 1) {
            return -1;
        }
        GlobalVar.sportSleepMode = content[0];
        return 0;
    }
}
