/*
 * Reads or writes the automatic heart-rate interval in minutes as one byte, where 0 switches
 * automatic measuring off.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 自动测心率的周期（0x5C）：[分钟]，0 为关闭自动测量
 */
public class HeartRateFrequency extends Leaf {
    /**
     * 查询
     */
    public HeartRateFrequency(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x5C, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public HeartRateFrequency(IBluetoothResultCallback bluetoothResultCallback, int minutes) {
        super(bluetoothResultCallback, (byte) 0x5C, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        // Minutes are narrowed to one byte, so the usable range is 0-255. For example, 300 would
        // be sent as 44.
        setContent(new byte[]{(byte) minutes});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        // Only an exactly one-byte reply is accepted, and it is stored unsigned.
        if (length != 1)
            return -1;
        bluetoothVar.heartRateFrequency = content[0] & 0xFF;
        return 0;
    }
}
