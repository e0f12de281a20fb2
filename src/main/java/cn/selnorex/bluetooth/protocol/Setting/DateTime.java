/*
 * Builds a write-only frame under 0x04 and 0x71 that carries a 12-byte date, time and time-zone
 * payload. No reply parsing is overridden here.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 设置时间（0x04）：年（低字节在前）、月（1-12）、日、时、分、秒、时间格式、保留、
 * 时区东（0）西（1）、时区小时、时区分钟
 */
public class DateTime extends Leaf {
    public DateTime(IBluetoothResultCallback bluetoothResultCallback, int year, int month, int day, int hour, int min, int second,
                    int timeFormat, int reserve, int timeZoneWest, int timeZoneHour, int timeZoneMin) {
        super(bluetoothResultCallback, (byte) 0x04, (byte) 0x71);
        // ParseUtil splits the year into two bytes, which go first. The other ten fields are each
        // narrowed to one byte, so month must already be 1-12 and not a zero-based month.
        byte[] yearBytes = ParseUtil.intToByteArray(year, 2);
        byte[] content = {yearBytes[0], yearBytes[1], (byte) month, (byte) day, (byte) hour, (byte) min, (byte) second,
                (byte) timeFormat, (byte) reserve, (byte) timeZoneWest, (byte) timeZoneHour, (byte) timeZoneMin};
        // The length comes from the array literal, so it is always 12.
        setContentLen(ParseUtil.intToByteArray(content.length, 2));
        setContent(content);
    }
}
