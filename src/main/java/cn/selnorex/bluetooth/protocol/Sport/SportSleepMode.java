/*
 * Queries the band's current mode with 0x51. Only a reply of exactly one byte is accepted, and it
 * is stored unsigned in sportSleepMode.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 查询手环当前的模式（0x51）：应答 1 字节，0 运动模式，1 睡眠模式
 */
public class SportSleepMode extends Leaf {
    public SportSleepMode(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x51, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length != 1)
            return -1;
        bluetoothVar.sportSleepMode = content[0] & 0xFF;
        return 0;
    }
}
