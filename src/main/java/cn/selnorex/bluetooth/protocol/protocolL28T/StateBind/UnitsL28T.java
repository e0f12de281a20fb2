/*
 * Sends caller bytes as an L28T Leaf request with codes 52 and 1, sharing the first code with
 * TimeFormatL28T but not the second; replies are logged in hex and judged by length.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.NumberUtils;

public class UnitsL28T extends Leaf {
    public UnitsL28T(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 52, (byte) 1);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents = " + NumberUtils.binaryToHexString(packet));
        // Positive content length yields 0, anything else -1.
        return (contentLength > 0) ? 0 : -1;
    }
}
