/*
 * Sends the watch ID query with a single zero content byte, and stores the reply's first length
 * bytes, decoded as US-ASCII and trimmed, in bluetoothVar.watchID.
 */
package cn.selnorex.bluetooth.protocol.State;

import java.nio.charset.Charset;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 查询手表 ID（0x02）：应答为 ASCII 字符串
 */
public class WatchID extends Leaf {
    public WatchID(IBluetoothResultCallback bluetoothResultCallback) {
        super(bluetoothResultCallback, (byte) 0x02, (byte) 0x70);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        // Returns -4 when there is no bluetoothVar and -1 for an empty reply; a length above
        // content.length makes the String constructor throw.
        if (bluetoothVar == null)
            return -4;
        if (length < 1)
            return -1;
        bluetoothVar.watchID = new String(content, 0, length, Charset.forName("US-ASCII")).trim();
        return 0;
    }
}
