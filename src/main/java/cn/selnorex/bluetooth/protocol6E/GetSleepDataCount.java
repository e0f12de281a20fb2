/*
 * Sends command 0x30 with the caller's date bytes as content, then reads the first four reply
 * content bytes through ParseUtil.byteReverseToInt and stores the count in
 * bluetoothVar.sleepCount.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取睡眠条目
 */
public class GetSleepDataCount extends Leaf {
    public GetSleepDataCount(IBluetoothResultCallback resultCallback, byte[] date) {
        super(resultCallback, (byte) 0x30);
        super.setContent(date);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        int nRet = -1;
        int sleepCount;

        if (null == bluetoothVar) return -4;
        // A non-positive offset returns -1 and keeps the previous count; a positive one needs at
        // least four content bytes.
        if (offset > 0) {

            sleepCount = ParseUtil.byteReverseToInt(new byte[]{contents[0], contents[1], contents[2], contents[3]});

            LogUtil.i("睡眠数据的条数=" + sleepCount);

            bluetoothVar.sleepCount = sleepCount;

            nRet = 0;
        }
        return nRet;
    }
}
