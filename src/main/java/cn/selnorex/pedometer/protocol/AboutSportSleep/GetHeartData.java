/*
 * Fetches heart-rate records one reply at a time. Each reply of at least seven bytes becomes a
 * HeartRateData appended to GlobalVar.heartRateDatas, and RecordIndexes.next turns the list size
 * into the code that says whether more replies are due.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 获取心率记录（0x5B）：从第 index 条起，共 count 条；每条应答一条记录，
 * [序号 2, 时间 4, 心率 1]，存入 GlobalVar.heartRateDatas
 */
public class GetHeartData extends Leaf {
    /**
     * Total records expected; compared with the list size to decide when the fetch is complete.
     */
    private final int count;

    public GetHeartData(IResultCallback callback, int contentLen, int index, int count) {
        super(callback, (byte) 0x5B, (byte) 112);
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
        long time = ParseUtil.bytesToLong(content, 2, 5);
        // Masking keeps the reading unsigned, so byte 0xB4 gives 180, not -76.
        int value = content[6] & 0xFF;
        // One reply carries one reading, so the sequence number, value and time are repeated
        // across the constructor's positions.
        GlobalVar.heartRateDatas.add(new HeartRateData(index, 0, time, value, index, value, value, value, time, time));
        return RecordIndexes.next(index, count, GlobalVar.heartRateDatas.size());
    }
}
