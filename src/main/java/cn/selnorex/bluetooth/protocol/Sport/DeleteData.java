/*
 * Write-only frame that asks the band to delete synced records of one kind. The caller picks the
 * command from the four constants, and the payload is a single zero byte.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 删除手环中已同步的数据：运动 0x53，睡眠 0x55，心率 0x5A，锻炼 0x68
 */
public class DeleteData extends Leaf {
    public static final byte SPORT = 0x53;
    public static final byte SLEEP = 0x55;
    public static final byte HEART_RATE = 0x5A;
    public static final byte REAL_TIME_SPORT = 0x68;

    public DeleteData(IBluetoothResultCallback bluetoothResultCallback, byte cmd) {
        super(bluetoothResultCallback, cmd, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }
}
