/*
 * Builds an L28T Leaf request with codes 64 and 1 around the caller's bytes; its reply parser logs
 * the whole packet in hex and reports success only by content length.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.NumberUtils;

public class Remind28T extends Leaf {
    public Remind28T(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 64, (byte) 1);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents = " + NumberUtils.bytes2HexString(packet));
        // Returns 0 when the content length is positive, otherwise -1.
        return (contentLength > 0) ? 0 : -1;
    }
}
