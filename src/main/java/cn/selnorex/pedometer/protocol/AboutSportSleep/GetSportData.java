/*
 * Fetches step records one reply at a time. Each reply of at least 14 bytes becomes a SportsData
 * in GlobalVar.sportsDatas, and RecordIndexes.next decides from the list size whether the fetch is
 * done.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 获取运动记录（0x54）：从第 index 条起，共 count 条；每条应答一条记录，
 * [序号 2, 时间 4, 步数 4, 卡路里 4]，存入 GlobalVar.sportsDatas
 */
public class GetSportData extends Leaf {
    private final int count;

    public GetSportData(IResultCallback callback, int contentLen, int index, int count) {
        super(callback, (byte) 0x54, (byte) 112);
        this.count = count;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        // 14 = 2 sequence bytes + 4 time + 4 steps + 4 calories.
        if (len < 14) {
            return -1;
        }
        int index = (int) ParseUtil.bytesToLong(content, 0, 1);
        // Steps and calories are narrowed to int, and the constructor's other numeric positions
        // get 0.
        GlobalVar.sportsDatas.add(new SportsData(index, 0, ParseUtil.bytesToLong(content, 2, 5),
                (int) ParseUtil.bytesToLong(content, 6, 9), 0, (int) ParseUtil.bytesToLong(content, 10, 13), 0));
        return RecordIndexes.next(index, count, GlobalVar.sportsDatas.size());
    }
}
