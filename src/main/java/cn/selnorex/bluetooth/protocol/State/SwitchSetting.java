/*
 * Reads or writes all switches at once as one 3-byte bitmap under 0x90.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 开关（0x90）：3 字节位图，低字节在前，第 n 位即开关类型 n
 * （0 防丢 3 自动睡眠 4 来电 5 未接来电 6 短信 7 社交 8 邮件 9 日历 14 抬手亮屏 18 自动心率）
 */
public class SwitchSetting extends Leaf {
    /**
     * 查询
     */
    public SwitchSetting(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x90, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置全部开关
     */
    public SwitchSetting(IBluetoothResultCallback bluetoothResultCallback, int switchValue) {
        super(bluetoothResultCallback, (byte) 0x90, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(3, 2));
        // ParseUtil encodes switchValue into exactly three bytes, so only bits 0-23 are carried.
        // Changing one switch means sending the whole bitmap, for example the value last read with
        // bit 4 set.
        setContent(ParseUtil.intToByteArray(switchValue, 3));
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length != 3)
            return -1;
        // Bytes 0-2 are rebuilt into an int with the same helper, and only a reply of exactly 3
        // bytes is accepted.
        bluetoothVar.switchValue = (int) ParseUtil.bytesToLong(content, 0, 2);
        return 0;
    }
}
