/*
 * Turns the battery byte in the watch's reply into a percentage and stores it in
 * bluetoothVar.batteryPowerL28T.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 获取手表电量
 */
public class PowerL28T extends Leaf{


    public PowerL28T(IBluetoothResultCallback btCallback,byte[] contents) {
        super(btCallback, (byte)0x00,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        if(packetSeq>0){
            int resutl = -1;
            LogUtil.i("","解析电量="+contents.toString());
            // Byte 3 is scaled by 5 and capped at 100: a raw 12 gives 60, and a raw 25 gives 125,
            // which is stored as 100. Bytes of 0x80 or above are negative in Java and stay
            // negative after scaling.
            resutl = contents[3];
            resutl = resutl*5; //乘以5倍
            if(resutl>100){
                resutl = 100;
            }
            bluetoothVar.batteryPowerL28T = resutl;
            errorCode = 0;
        }

        return errorCode;
    }
}
