/*
 * Sends caller-supplied bytes as an L28T Leaf request with codes 77 and 2; the reply counts as
 * handled whenever it carries content.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class SetName extends Leaf {
    public SetName(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 77, (byte) 2);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        // The reply's content is not read; only its length decides between 0 and -1.
        LogUtil.i("contents=");
        return (contentLength > 0) ? 0 : -1;
    }
}
