/*
 * Reads or writes the automatic sleep window. The query constructor sends one zero byte under 0x70
 * and the set constructor sends five bytes under 0x71. parse80BytesArray copies a five-byte reply
 * into bluetoothVar as unsigned values.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 自动睡眠检测（0x58）：[入睡时, 入睡分, 清醒时, 清醒分, 星期位图]
 */
public class AutoSleep extends Leaf {
    /**
     * 查询
     */
    public AutoSleep(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x58, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public AutoSleep(IBluetoothResultCallback bluetoothResultCallback, int enterHour, int enterMin, int quitHour, int quitMin, int cycle) {
        super(bluetoothResultCallback, (byte) 0x58, (byte) 0x71);
        setContentLen(ParseUtil.intToByteArray(5, 2));
        // Each int is narrowed to one byte, so only the low eight bits of each value are sent.
        setContent(new byte[]{(byte) enterHour, (byte) enterMin, (byte) quitHour, (byte) quitMin, (byte) cycle});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        // -4 means there is no shared state object to fill. Any reply that is not exactly 5 bytes
        // gives -1 and leaves every field as it was.
        if (bluetoothVar == null)
            return -4;
        if (length != 5)
            return -1;
        // & 0xFF reads each byte as unsigned, so 0xFF is stored as 255, not -1.
        bluetoothVar.enterSleepHour = content[0] & 0xFF;
        bluetoothVar.enterSleepMin = content[1] & 0xFF;
        bluetoothVar.quitSleepHour = content[2] & 0xFF;
        bluetoothVar.quitSleepMin = content[3] & 0xFF;
        bluetoothVar.remindSleepCycle = content[4] & 0xFF;
        return 0;
    }
}
