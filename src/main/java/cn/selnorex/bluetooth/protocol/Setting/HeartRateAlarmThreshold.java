/*
 * Reads or writes the heart-rate alarm as three bytes: switch, lower limit and upper limit. A
 * reply of exactly 3 bytes is copied unsigned into bluetoothVar.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 心率报警阈值（0x5D）：[开关, 下限, 上限]
 */
public class HeartRateAlarmThreshold extends Leaf {
    /**
     * 查询
     */
    public HeartRateAlarmThreshold(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x5D, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public HeartRateAlarmThreshold(IBluetoothResultCallback bluetoothResultCallback, int isOpen, int low, int high) {
        super(bluetoothResultCallback, (byte) 0x5D, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(3, 2));
        // Each value is narrowed to one byte, so thresholds above 255 wrap. Nothing here checks
        // that low is not above high.
        setContent(new byte[]{(byte) isOpen, (byte) low, (byte) high});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        // A reply of any other length gives -1 and leaves the stored thresholds unchanged.
        if (length != 3)
            return -1;
        bluetoothVar.heartRateAlarmSwitch = content[0] & 0xFF;
        bluetoothVar.heartRateLow = content[1] & 0xFF;
        bluetoothVar.heartRateHigh = content[2] & 0xFF;
        return 0;
    }
}
