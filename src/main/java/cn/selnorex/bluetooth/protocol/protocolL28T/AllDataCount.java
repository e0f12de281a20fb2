/*
 * Reads the sport record count from the watch's reply and saves it in the shared
 * bluetoothVar.sportCountL28T.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 获取手表中所有数据的条数
 */
public class AllDataCount extends Leaf{

    public AllDataCount(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0x12,(byte)0x01);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        // Without bluetoothVar there is nowhere to store the count, so -4 is returned. A packetSeq
        // of zero or less returns -1 and leaves the stored count untouched.
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+contents.toString());
        if(packetSeq>0){
            // Bytes 3 to 6 hold the count; they are copied in that order and
            // ParseUtil.byteReverseToInt builds the int. A reply shorter than 7 bytes throws
            // ArrayIndexOutOfBoundsException here.
            byte[] sportCount = {contents[3],contents[4], contents[5], contents[6]};
            int sportCountData =  ParseUtil.byteReverseToInt(sportCount);
            LogUtil.i("运动数据的条数="+sportCountData);
            bluetoothVar.sportCountL28T = sportCountData;
            errorCode = 0;
        }
        return errorCode;
    }
}
