/*
 * Sends a one-byte setting with the codes 16 and 113, whose content is the caller's cmd value.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class VibrationIntentsionSetting extends Leaf {
    public VibrationIntentsionSetting(IBluetoothResultCallback mBlueToothResultCallback, int cmd) {
        super(mBlueToothResultCallback, (byte)16, (byte)113);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        // The declared length of 1 matches this single cmd byte.
        setContent(ParseUtil.intToByteArray(cmd, 1));
    }

    /**
     * Success (0) only when the reply is exactly one byte; otherwise -1.
     */
    public int parse80BytesArray(int length, byte[] content) {
        return length == 1?0:-1;
    }
}
