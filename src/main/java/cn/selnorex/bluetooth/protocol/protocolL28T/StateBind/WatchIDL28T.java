/*
 * Requests codes 4 and 1 as an L28T Leaf and, when the reply has content, stores a 20-byte ASCII
 * identifier in bluetoothVar.watchIDL28T, returning 0, -1 without content, or -4 without
 * bluetoothVar.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T.StateBind;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

import java.util.Arrays;

public class WatchIDL28T extends Leaf {
    public WatchIDL28T(IBluetoothResultCallback bluetoothResultCallback, byte[] sendContents) {
        super(bluetoothResultCallback, (byte) 4, (byte) 1);
        setContent(sendContents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int contentLength, byte[] packet) {
        if (bluetoothVar == null) {
            return -4;
        }
        LogUtil.i("contents=");
        int result = -1;
        if (contentLength > 0) {
            String watchID = "";
            try {
                // Bytes 3 through 22 are decoded; copyOfRange pads a packet shorter than 23 bytes
                // with zero bytes, and if decoding throws, the empty string is stored.
                watchID = new String(Arrays.copyOfRange(packet, 3, 23), "US-ASCII");
            } catch (Exception e) {

            }
            LogUtil.i("contents=" + watchID);
            bluetoothVar.watchIDL28T = watchID;
            result = 0;
        }
        return result;
    }
}
