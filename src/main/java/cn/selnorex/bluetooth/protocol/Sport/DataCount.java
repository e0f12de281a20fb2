/*
 * One class serves both record-count queries. The command byte chosen at construction decides what
 * is asked and which bluetoothVar field receives the two-byte count.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 查询记录条数：心率 0x59，锻炼 0x66；应答 2 字节条数
 */
public class DataCount extends Leaf {
    public static final byte HEART_RATE = 0x59;
    public static final byte REAL_TIME_SPORT = 0x66;

    public DataCount(IBluetoothResultCallback bluetoothResultCallback, byte cmd) {
        super(bluetoothResultCallback, cmd, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length != 2)
            return -1;
        int count = (int) ParseUtil.bytesToLong(content, 0, 1);
        // Any command other than HEART_RATE stores the count in realTimeSportCount.
        if (getCommandCode() == HEART_RATE) {
            bluetoothVar.heartRateCount = count;
        } else {
            bluetoothVar.realTimeSportCount = count;
        }
        return 0;
    }
}
