/*
 * Sends the caller's content with the pair 0x4C, 0x02. Any reply with a positive packetSeq counts
 * as success.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class GoldL28T extends Leaf {

    public GoldL28T(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0X4C,(byte)0X02);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Nothing from the reply is read or stored. The result is -4, -1 or 0 from bluetoothVar
        // and packetSeq alone.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }
        return errorCode;
    }
}
