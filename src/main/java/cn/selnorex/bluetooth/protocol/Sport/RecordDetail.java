/*
 * Shared logic for record-by-record downloads. Subclasses supply the command, the record length,
 * the target list and the per-record parser. parse80BytesArray is called once per reply frame: it
 * adds one record to the list, then returns 0, 3 or 5 depending on how complete the list is.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import java.util.LinkedList;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 逐条读取手环的记录（与运动、睡眠详细数据 0x54 / 0x56 同一方式）：请求 [00, 00]，
 * 手环每条记录应答一帧，前 2 字节为序号（从 1 起）。收齐 count 条返回 0；
 * 最后一条已到却有缺失时清空并返回 5（重新获取）；其余返回 3（继续等待）。
 */
public abstract class RecordDetail<T> extends Leaf {
    /**
     * count is the number of records expected, and recordLength is the shortest frame accepted as
     * one record.
     */
    private final int count;
    private final int recordLength;

    RecordDetail(IBluetoothResultCallback bluetoothResultCallback, byte cmd, int count, int recordLength) {
        super(bluetoothResultCallback, cmd, (byte) 0x70);
        this.count = count;
        this.recordLength = recordLength;
        setContentLen(ParseUtil.intToByteArray(2, 2));
        setContent(new byte[]{0, 0});
    }

    /**
     * @param restart 序号为 1 时换一个新的列表
     * @return bluetoothVar 中存放这种记录的列表
     */
    protected abstract LinkedList<T> records(boolean restart);

    protected abstract T parseRecord(int index, byte[] content);

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length < recordLength)
            return -1;
        int index = (int) ParseUtil.bytesToLong(content, 0, 1);
        // Index 1 starts a new list, so a sequence resent from the beginning discards the records
        // gathered before it.
        LinkedList<T> list = records(index == 1);
        list.add(parseRecord(index, content));
        // With count 3, frames 1, 2, 3 give list sizes 1, 2, 3 and return 3, 3, 0. Frames 1 and 3
        // reach index 3 with only 2 records, so the list is cleared and 5 is returned.
        if (list.size() == count) {
            return 0;
        }
        if (index == count) {
            list.clear();
            return 5;
        }
        return 3;
    }
}
