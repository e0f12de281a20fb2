/*
 * Builds a command from the caller's content with the pair 0x32, 0x02, shared with DelMode and
 * DelStepData. A reply is acknowledged without being decoded.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class DelSleepDataL28T extends Leaf {
    public DelSleepDataL28T(IBluetoothResultCallback btCallback, byte[] contents) {

        super(btCallback, (byte) 0x32, (byte) 0x02);
        setContent(contents);
        setIsL28T(true);
    }


    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Only packetSeq decides the outcome: a positive value gives 0 and anything else gives -1.
        // A missing bluetoothVar gives -4 first.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }
        return errorCode;
    }
}
