/*
 * Sends an 8-byte setting with the codes 5 and 113, with the caller's value in byte 1 and zeros
 * elsewhere.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class TimeFormat28K extends Leaf {
    public TimeFormat28K(IBluetoothResultCallback mBlueToothResultCallback, byte value) {
        super(mBlueToothResultCallback, (byte)5, (byte)113);
        byte[] contentLen = ParseUtil.intToByteArray(8, 2);
        // Only position 1 carries data; the other seven bytes are fixed at zero and the declared
        // length of 8 matches this array.
        byte[] req = new byte[]{(byte)0, value, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0};
        this.setContentLen(contentLen);
        this.setContent(req);
    }

    public int parse80BytesArray(int length, byte[] content) {
        // Any reply longer than one byte counts as success (0); a reply of one byte or less
        // returns -1.
        return length > 1?0:-1;
    }
}
