/*
 * Collects workout records through RecordDetail, one 21-byte reply frame per record, into
 * bluetoothVar.realTimeSportBTDataList.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import java.util.LinkedList;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 锻炼记录（0x67，条数由 0x66 查询）：每条 [序号 2, 开始时间（秒）4, 时长（秒）4, 步数 4, 距离（米）4,
 * 卡路里 2, 平均心率 1]，放入 realTimeSportBTDataList
 */
public class RealTimeSportDataDetail extends RecordDetail<RealTimeSportBT> {

    public RealTimeSportDataDetail(IBluetoothResultCallback bluetoothResultCallback, int count) {
        super(bluetoothResultCallback, (byte) 0x67, count, 21);
    }

    @Override
    protected LinkedList<RealTimeSportBT> records(boolean restart) {
        // A fresh list is made on restart, or when there is none yet.
        if (restart || bluetoothVar.realTimeSportBTDataList == null) {
            bluetoothVar.realTimeSportBTDataList = new LinkedList<>();
        }
        return bluetoothVar.realTimeSportBTDataList;
    }

    @Override
    protected RealTimeSportBT parseRecord(int index, byte[] content) {
        // The start time at bytes 2-5 stays a long. Duration (6-9), steps (10-13), distance
        // (14-17) and calories (18-19) are narrowed to int. Byte 20 is the average heart rate,
        // read unsigned.
        return new RealTimeSportBT(index, ParseUtil.bytesToLong(content, 2, 5), (int) ParseUtil.bytesToLong(content, 6, 9),
                (int) ParseUtil.bytesToLong(content, 10, 13), (int) ParseUtil.bytesToLong(content, 14, 17),
                (int) ParseUtil.bytesToLong(content, 18, 19), content[20] & 0xFF);
    }
}
