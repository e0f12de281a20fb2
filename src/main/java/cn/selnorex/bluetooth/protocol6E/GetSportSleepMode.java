/*
 * Sends command 0x36 with the caller's timestamp bytes as content and copies the first reply
 * content byte, unchanged, into bluetoothVar.sportSleepMode.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class GetSportSleepMode extends Leaf {
    public GetSportSleepMode(IBluetoothResultCallback resultCallback, byte[] timeStampInByte) {
        super(resultCallback, (byte) 0x36);
        super.setContent(timeStampInByte);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {

        int nRet = -1;
        byte mode;

        if (null == bluetoothVar) return -4;

        LogUtil.i("contents=" + contents.toString());
        // A positive offset is taken to mean the reply carries data; otherwise -1 is returned and
        // the stored mode is kept.
        if (offset > 0) {
            mode = contents[0];
            bluetoothVar.sportSleepMode = mode;
            nRet = 0;
        }
        return nRet;
    }
}
