/*
 * Fetches sleep records one reply at a time and appends each reply of at least seven bytes as a
 * SleepData to GlobalVar.sleepDatas. The code returned by RecordIndexes.next tells the caller
 * whether to wait, stop or request missing numbers.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 获取睡眠记录（0x56）：从第 index 条起，共 count 条；每条应答一条记录，
 * [序号 2, 时间 4, 状态 1]，存入 GlobalVar.sleepDatas
 */
public class GetSleepData extends Leaf {
    private final int count;

    public GetSleepData(IResultCallback callback, int contentLen, int index, int count) {
        super(callback, (byte) 0x56, (byte) 112);
        this.count = count;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 7) {
            return -1;
        }
        int index = (int) ParseUtil.bytesToLong(content, 0, 1);
        // The sleep state is byte 6 read unsigned, and the time is bytes 2 to 5; shorter replies
        // were already rejected above.
        GlobalVar.sleepDatas.add(new SleepData(index, content[6] & 0xFF, ParseUtil.bytesToLong(content, 2, 5)));
        return RecordIndexes.next(index, count, GlobalVar.sleepDatas.size());
    }
}
