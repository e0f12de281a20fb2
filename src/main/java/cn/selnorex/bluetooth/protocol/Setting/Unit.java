/*
 * Reads or writes the unit byte under 0x0C. A reply must be exactly one byte and is stored
 * unsigned in bluetoothVar.unit.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 公英制（0x0C）：0 公制，1 英制
 */
public class Unit extends Leaf {
    /**
     * 查询
     */
    public Unit(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x0C, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public Unit(IBluetoothResultCallback bluetoothResultCallback, int unit) {
        super(bluetoothResultCallback, (byte) 0x0C, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        // The int is narrowed to one byte before sending.
        setContent(new byte[]{(byte) unit});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length != 1)
            return -1;
        bluetoothVar.unit = content[0] & 0xFF;
        return 0;
    }
}
