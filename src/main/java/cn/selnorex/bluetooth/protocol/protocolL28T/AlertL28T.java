/*
 * Wraps one command for the watch with the caller's content and the pair 0x5E, 0x71. The parser
 * only confirms that a reply arrived and stores nothing.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 手机接收到信息后跟手表进行配置
 */
public class AlertL28T extends Leaf{

    public AlertL28T(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0x5E,(byte)0x71);
        setContent(contents);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Returns -4 without bluetoothVar and -1 for a packetSeq of zero or less. Any positive
        // sequence returns 0, and the reply bytes are never read.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+"");
        if(packetSeq>0){
            errorCode = 0;
        }
        return errorCode;
    }
}
