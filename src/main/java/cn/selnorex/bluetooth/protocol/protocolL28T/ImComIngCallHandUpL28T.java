/*
 * Wraps a command with the caller's content and the pair 0xB3, 0x01. Its replies are acknowledged
 * without being decoded.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 挂断电话
 */
public class ImComIngCallHandUpL28T extends Leaf {

    public ImComIngCallHandUpL28T(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0XB3,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // The reply bytes are not examined. The result comes only from bluetoothVar being present
        // and packetSeq being positive.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }
        return errorCode;
    }
}
