/*
 * Wraps the caller's bytes in an L28T Leaf request under codes 21 and 2, and judges the reply only
 * by its content length.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class BaseTime extends Leaf {
    public BaseTime(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 21, (byte) 2);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=");
        // A positive content length counts as success (0); zero or less gives -1.
        return (contentLength > 0) ? 0 : -1;
    }
}
