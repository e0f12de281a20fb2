/*
 * Sends command 0x30 with the caller's date bytes, then decodes the first four reply content bytes
 * with ParseUtil.byteReverseToInt into bluetoothVar.sportCount.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取运动条目
 */
public class GetSportDataCount extends Leaf {
    public GetSportDataCount(IBluetoothResultCallback resultCallback, byte[] date) {
        super(resultCallback, (byte) 0x30);
        super.setContent(date);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        int nRet = -1;
        int sportCount;

        if (null == bluetoothVar) return -4;
        // A non-positive offset returns -1 and keeps the previous count; otherwise at least four
        // content bytes are read.
        if (offset > 0) {

            sportCount = ParseUtil.byteReverseToInt(new byte[]{contents[0], contents[1], contents[2], contents[3]});

            LogUtil.i("运动数据的条数=" + sportCount);

            bluetoothVar.sportCount = sportCount;

            nRet = 0;
        }
        return nRet;
    }
}
