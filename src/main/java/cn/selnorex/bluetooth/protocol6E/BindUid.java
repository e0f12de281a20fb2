/*
 * Sends command 0x4A with the caller's bytes as content, unchanged, and passes the reply to the
 * shared parse6EResponseByteArray check with 0x4A as the expected command.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 绑定用户uid
 */
public class BindUid extends Leaf {
    public BindUid(IBluetoothResultCallback resultCallback, byte[] cts) {
        super(resultCallback, (byte) 0x4A);
        super.setContent(cts);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        return parse6EResponseByteArray(type, contents, (byte) 0x4A);
    }
}
