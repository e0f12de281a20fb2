/*
 * Builds a request through Leaf with the codes 36 and 113, taking the content length from value
 * and the content from cmd.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class Gold extends Leaf {
    public Gold(IBluetoothResultCallback mBlueToothResultCallback, int value, int cmd) {
        super(mBlueToothResultCallback, (byte)36, (byte)113);
        setContentLen(ParseUtil.intToByteArray(value, 2));
        // The content is built from cmd with a width argument of 4, while the declared length
        // comes from value, so the two are set independently.
        setContent(ParseUtil.intToByteArray(cmd, 4));
    }

    /**
     * Returns -4 with no bluetoothVar, otherwise 0 only for a one-byte reply and -1 for anything
     * else.
     */
    public int parse80BytesArray(int length, byte[] content) {
        if(null == this.bluetoothVar) {
            return -4;
        } else {
            return length == 1?0:-1;
        }
    }
}
