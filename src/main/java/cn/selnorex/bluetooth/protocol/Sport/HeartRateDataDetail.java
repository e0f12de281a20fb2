/*
 * Collects heart-rate records through RecordDetail, one 7-byte reply frame per record, into
 * bluetoothVar.heartRateBTDataList.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import java.util.LinkedList;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 心率记录（0x5B，条数由 0x59 查询）：每条 [序号 2, 时间（秒）4, 心率 1]，放入 heartRateBTDataList
 */
public class HeartRateDataDetail extends RecordDetail<HeartRateBT> {

    public HeartRateDataDetail(IBluetoothResultCallback bluetoothResultCallback, int count) {
        super(bluetoothResultCallback, (byte) 0x5B, count, 7);
    }

    @Override
    protected LinkedList<HeartRateBT> records(boolean restart) {
        // A fresh list is made on restart, or when there is none yet, so a sequence that does not
        // begin at index 1 still has a list to add to.
        if (restart || bluetoothVar.heartRateBTDataList == null) {
            bluetoothVar.heartRateBTDataList = new LinkedList<>();
        }
        return bluetoothVar.heartRateBTDataList;
    }

    @Override
    protected HeartRateBT parseRecord(int index, byte[] content) {
        // Bytes 0-1 hold the index, which is passed in already parsed. Bytes 2-5 hold the time and
        // byte 6 holds the rate, read unsigned.
        return new HeartRateBT(index, ParseUtil.bytesToLong(content, 2, 5), content[6] & 0xFF);
    }
}
