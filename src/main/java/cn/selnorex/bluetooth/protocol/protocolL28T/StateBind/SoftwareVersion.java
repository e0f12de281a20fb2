/*
 * Requests codes 9 and 1 as an L28T Leaf and, on a non-empty reply, turns packet bytes 3 to 5 into
 * a version string kept in bluetoothVar.softVersionL28T.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class SoftwareVersion extends Leaf {
    public SoftwareVersion(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 9, (byte) 1);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=" + packet.toString());
        int result = -1;
        if (contentLength > 0) {
            // Bytes are joined as signed decimals with a dot only after the first, so 1, 2, 3 give
            // "1.23"; the packet needs at least six bytes.
            String softwareVersion = packet[3] + "."+ packet[4] + "" + packet[5];
            bluetoothVar.softVersionL28T = softwareVersion;
            result = 0;
        }
        return result;
    }
}
