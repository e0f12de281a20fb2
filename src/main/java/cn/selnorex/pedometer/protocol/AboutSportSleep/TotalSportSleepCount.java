/*
 * Queries how many sport and sleep records the band holds and writes both counts to GlobalVar; a
 * reply shorter than four bytes returns -1 and changes neither.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 查询运动与睡眠记录的条数（0x52）：[运动 2, 睡眠 2]，存入 GlobalVar.sportCount、sleepCount
 */
public class TotalSportSleepCount extends Leaf {

    public TotalSportSleepCount(IResultCallback callback, int contentLen, int type) {
        super(callback, (byte) 0x52, (byte) 112);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // The type value is encoded with contentLen as its width, so the body length follows
        // contentLen.
        super.setContent(ParseUtil.intToByteArray(type, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 4) {
            return -1;
        }
        GlobalVar.sportCount = (int) ParseUtil.bytesToLong(content, 0, 1);
        GlobalVar.sleepCount = (int) ParseUtil.bytesToLong(content, 2, 3);
        return 0;
    }
}
