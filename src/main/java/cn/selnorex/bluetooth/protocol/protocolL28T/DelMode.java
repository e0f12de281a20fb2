/*
 * Wraps a command built from the caller's content and the pair 0x32, 0x02, which DelSleepDataL28T
 * and DelStepData also use. The parser only checks that a reply arrived.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 *删除模式园
 */
public class DelMode extends Leaf {
    public DelMode(IBluetoothResultCallback btCallback, byte[] contents) {

        super(btCallback, (byte) 0x32, (byte) 0x02);
        setContent(contents);
        setIsL28T(true);
    }


    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Results are -4 when bluetoothVar is missing, -1 for a packetSeq of zero or less, and
        // otherwise 0. contents is never read, so its bytes do not matter.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }


        return errorCode;
    }
}
