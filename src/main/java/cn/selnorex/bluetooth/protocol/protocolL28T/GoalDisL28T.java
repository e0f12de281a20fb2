/*
 * Sends the caller's content with the pair 0xA2, 0x01, the same as GoalCheckL28T, but this parser
 * does not read the reply at all.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 检测目标
 */
public class GoalDisL28T extends Leaf {
    public GoalDisL28T(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0XA2,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Returns -4 without bluetoothVar and -1 when packetSeq is not positive. Otherwise it
        // returns 0, ignoring contents.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;

        }
        return errorCode;
    }
}
