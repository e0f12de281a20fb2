/*
 * Reads or writes the sedentary reminder as an 8-byte payload whose first byte packs the on/off
 * switch and the weekday bits together. Parsing unpacks that byte the same way and reads the step
 * threshold back from the last two bytes.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 久坐提醒（0x5E）：[开关(最高位)|星期位图(低 7 位), 间隔分钟, 开始时, 开始分, 结束时, 结束分, 步数低, 步数高]
 */
public class Inactivity extends Leaf {
    /**
     * 查询
     */
    public Inactivity(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x5E, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public Inactivity(IBluetoothResultCallback bluetoothResultCallback, boolean isOpen, byte cycle, int interval, int startHour,
                      int startMin, int endHour, int endMin, int steps) {
        super(bluetoothResultCallback, (byte) 0x5E, (byte) 0x71);
        // The step threshold is split into two bytes by ParseUtil and placed at the end of the
        // payload.
        byte[] stepBytes = ParseUtil.intToByteArray(steps, 2);
        setContentLen(ParseUtil.intToByteArray(8, 2));
        // Bit 7 holds the switch and the low seven bits come from cycle. Masking cycle with 0x7F
        // keeps a set top bit in cycle from turning the reminder on. For example, isOpen true with
        // cycle 0x1F sends 0x9F.
        setContent(new byte[]{(byte) ((isOpen ? 0x80 : 0) | (cycle & 0x7F)), (byte) interval, (byte) startHour, (byte) startMin,
                (byte) endHour, (byte) endMin, stepBytes[0], stepBytes[1]});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length != 8)
            return -1;
        // This splits the same packed byte: 0x9F gives a switch of true and a cycle of 0x1F.
        bluetoothVar.inactivitySwitch = (content[0] & 0x80) != 0;
        bluetoothVar.inactivityCycle = content[0] & 0x7F;
        bluetoothVar.inactivityInterval = content[1] & 0xFF;
        bluetoothVar.inactivityStartHour = content[2] & 0xFF;
        bluetoothVar.inactivityStartMin = content[3] & 0xFF;
        bluetoothVar.inactivityEndHour = content[4] & 0xFF;
        bluetoothVar.inactivityEndMin = content[5] & 0xFF;
        // Bytes 6-7 are rebuilt with the same ParseUtil helper that split the steps when sending.
        bluetoothVar.inactivitySteps = (int) ParseUtil.bytesToLong(content, 6, 7);
        return 0;
    }
}
