/*
 * Wraps caller bytes in an L28T Leaf request with codes 79 and 2, treating any reply with content
 * as success.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class VibrationL28T extends Leaf {
    public VibrationL28T(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 79, (byte) 2);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=");
        // Only the content length is checked: positive gives 0, otherwise -1.
        return (contentLength > 0) ? 0 : -1;
    }
}
