/*
 * Sends the caller's content with the pair 0x32, 0x02, the same as DelMode and DelSleepDataL28T.
 * The parser only checks that a reply arrived.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 删除步数数据
 */
public class DelStepData extends Leaf {
    public DelStepData(IBluetoothResultCallback btCallback, byte[] contents) {

        super(btCallback, (byte) 0x32, (byte) 0x02);
        setContent(contents);
        setIsL28T(true);
    }


    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // The reply contents are ignored. The result is 0 for a positive packetSeq, -1 otherwise,
        // and -4 if bluetoothVar is null.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }

        return errorCode;
    }
}
