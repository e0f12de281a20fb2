/*
 * Asks the device for its stored record counts with a single zero byte, using the codes 82 and
 * 112.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.Logger;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.Arrays;

public class TotalSportSleepCount extends Leaf {
    public TotalSportSleepCount(IBluetoothResultCallback mBlueToothResultCallback) {
        super(mBlueToothResultCallback, (byte) 82, (byte) 112);
        setContentLen(ParseUtil.intToByteArray(1, 2));
        setContent(new byte[]{0});
    }

    /**
     * A 4-byte reply holds the sport count in bytes 0-1 and the sleep count in bytes 2-3. Both are
     * written to bluetoothVar. Any other length returns -1 and leaves the stored counts unchanged.
     */
    public int parse80BytesArray(int length, byte[] content) {
        Logger.e("", "同步数据 contents[] " + Arrays.toString(content));
        if (length == 4) {
            bluetoothVar.sportCount = (int) ParseUtil.bytesToLong(content, 0, 1);
            bluetoothVar.sleepCount = (int) ParseUtil.bytesToLong(content, 2, 3);
            return 0;
        } else {
            return -1;
        }
    }
}
