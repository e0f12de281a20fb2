/*
 * Reads or writes the display settings under 0x05. The set constructor sends the caller's array as
 * it is, with the length taken from its size. A query reply's first eight bytes are copied
 * unsigned into eight bluetoothVar fields.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 表盘与时间格式（0x05，与 TimeOrder 同一命令）：8 字节
 * [日期格式, 时间格式, 电量显示, 农历, 屏幕方向, 表盘背景, 运动数据显示, 用户名]
 */
public class TimeSurfaceSetting extends Leaf {
    /**
     * 查询
     */
    public TimeSurfaceSetting(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x05, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * 设置
     */
    public TimeSurfaceSetting(IBluetoothResultCallback bluetoothResultCallback, byte[] values) {
        super(bluetoothResultCallback, (byte) 0x05, (byte) 0x71);
        // The values length is not checked, so the caller decides how many bytes go out.
        setContentLen(ParseUtil.intToByteArray(values.length, 2));
        setContent(values);
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        // A reply needs at least 8 bytes, and any bytes after the eighth are ignored.
        if (length < 8)
            return -1;
        bluetoothVar.dateFormat = content[0] & 0xFF;
        bluetoothVar.timeFormat = content[1] & 0xFF;
        bluetoothVar.batteryShow = content[2] & 0xFF;
        bluetoothVar.lunarFormat = content[3] & 0xFF;
        bluetoothVar.screenFormat = content[4] & 0xFF;
        bluetoothVar.backgroundStyle = content[5] & 0xFF;
        bluetoothVar.sportDataShow = content[6] & 0xFF;
        bluetoothVar.usernameFormat = content[7] & 0xFF;
        return 0;
    }
}
