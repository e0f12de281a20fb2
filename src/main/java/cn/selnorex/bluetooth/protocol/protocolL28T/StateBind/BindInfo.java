/*
 * Sends the caller's bytes as an L28T Leaf request with codes 18 and 2; the reply parser checks
 * only that bluetoothVar is set and content is present.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class BindInfo extends Leaf {
    public BindInfo(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 18, (byte) 2);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=");
        // Success (0) needs a positive content length, otherwise -1.
        return (contentLength > 0) ? 0 : -1;
    }
}
