/*
 * Sends caller bytes as an L28T Leaf request with codes 52 and 2; the reply's content is ignored
 * beyond checking that it is non-empty.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class TimeFormatL28T extends Leaf {
    public TimeFormatL28T(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 52, (byte) 2);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=");
        // 0 for a positive content length, -1 otherwise.
        return (contentLength > 0) ? 0 : -1;
    }
}
