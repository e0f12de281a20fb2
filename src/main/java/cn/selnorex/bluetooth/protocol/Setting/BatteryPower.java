/*
 * Queries the battery level with command 0x08 and stores the first reply byte in
 * bluetoothVar.batteryPower.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 查询电量（0x08）：应答 1 字节百分比
 */
public class BatteryPower extends Leaf {
    public BatteryPower(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x08, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length < 1)
            return -1;
        // Bytes after the first are ignored. The value is read unsigned and capped at 100, so a
        // raw 0xC8 (200) is stored as 100.
        bluetoothVar.batteryPower = Math.min(content[0] & 0xFF, 100);
        return 0;
    }
}
