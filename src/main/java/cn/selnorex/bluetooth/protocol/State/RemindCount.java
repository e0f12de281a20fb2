/*
 * Queries the reminder count with 0x91 and stores the first reply byte unsigned. Longer replies
 * are accepted and the rest is ignored.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 提醒条数（0x91）：应答第 1 个字节为条数
 */
public class RemindCount extends Leaf {
    public RemindCount(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x91, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length < 1)
            return -1;
        bluetoothVar.remindCount = content[0] & 0xFF;
        return 0;
    }
}
