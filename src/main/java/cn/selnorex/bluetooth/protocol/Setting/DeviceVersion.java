/*
 * Queries the firmware version with 0x03, sending a request byte of 1, and stores the reply
 * decoded as a US-ASCII string.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import java.nio.charset.Charset;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 查询固件版本（0x03）：应答为版本字符串（ASCII），如 L38I 的 "N1.2R0.5H0.1"、旧 L42A 的 "N1.2K1.0R0.5"
 */
public class DeviceVersion extends Leaf {
    public DeviceVersion(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x03, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{1});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        if (bluetoothVar == null)
            return -4;
        if (length < 1)
            return -1;
        // Only the first length bytes are decoded. trim() drops leading and trailing characters at
        // or below space, which includes NUL padding.
        bluetoothVar.softVersion = new String(content, 0, length, Charset.forName("US-ASCII")).trim();
        return 0;
    }
}
