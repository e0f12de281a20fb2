/*
 * Builds a one-byte request through Leaf with the codes 35 and 113, carrying the caller's cmd byte
 * as its only content.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class FindDevice extends Leaf {
    public FindDevice(IBluetoothResultCallback mBlueToothResultCallback, byte cmd) {
        super(mBlueToothResultCallback, (byte)35, (byte)113);
        // Declares a content length of 1 to match the single cmd byte set on the next line.
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(ParseUtil.intToByteArray(cmd, 1));
    }

    /**
     * Returns -4 when the inherited bluetoothVar is null, 0 when the reply is exactly one byte
     * long, and -1 for any other length.
     */
    public int parse80BytesArray(int length, byte[] content) {
        if(null == this.bluetoothVar) {
            return -4;
        } else {
            return length == 1?0:-1;
        }
    }
}
