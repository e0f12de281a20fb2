/*
 * Parses the reply to a goal check. Two numbers are read from the packet and logged, but neither
 * is stored or returned.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.Logger;
import cn.selnorex.bluetooth.util.NumberUtils;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 检测目标
 */
public class GoalCheckL28T extends Leaf {
    public GoalCheckL28T(IBluetoothResultCallback btCallback, byte[] contents) {
        super(btCallback, (byte)0XA2,(byte)0X01);
        setContent(contents);
        setIsL28T(true);
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents = " + NumberUtils.bytes2HexString(contents));
        if(packetSeq>0){
            try {

                // bytesToLong is given 3..6 and 7..10 as its start and end arguments. Each result
                // is cast to int, which drops any bits above 32.
                int value1 = (int) ParseUtil.bytesToLong(contents,3,3+3);
                int value2 = (int) ParseUtil.bytesToLong(contents,3+4,7+3);
                Logger.d("","value1 = " + value1 + ",value2 = " + value2);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // errorCode is set after the try block, so a packet that makes the parse throw still
            // reports 0 for a positive packetSeq.
            errorCode = 0;
        }
        return errorCode;
    }
}
