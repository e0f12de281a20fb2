/*
 * Reads the sleep mode byte from the watch's reply and stores it unchanged in
 * bluetoothVar.sportSleepModeL28T. It shares the pair 0x1E, 0x01 with GoalCalL28T.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 睡眠模式的设置与读取
 */
public class SportSleepModeL28T extends Leaf {

    public SportSleepModeL28T(IBluetoothResultCallback btCallback,byte[] contents){
        super(btCallback,(byte)0X1E,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }
    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+contents.toString());
        if(packetSeq>0){
            // Byte 3 is stored as a signed byte, so values above 0x7F appear negative. The other
            // bytes are ignored.
            byte sportSleepMode = contents[3];
            bluetoothVar.sportSleepModeL28T = sportSleepMode;
            errorCode = 0;
        }
        return errorCode;
    }
}
