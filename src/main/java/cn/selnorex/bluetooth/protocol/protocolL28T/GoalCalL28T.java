/*
 * Sends the caller's content with the pair 0x1E, 0x01, which SportSleepModeL28T also uses. Replies
 * are acknowledged without being decoded.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class GoalCalL28T extends Leaf{
    public GoalCalL28T(IBluetoothResultCallback btCallback, byte[] contents) {

        super(btCallback, (byte)0X1E,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }


    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // The outcome depends only on bluetoothVar and packetSeq: -4 if the former is null, 0 if
        // the latter is positive, and -1 otherwise.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }
        return errorCode;
    }
}
