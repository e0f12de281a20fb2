/*
 * Handles replies to a sleep data request. A 6-byte acknowledgement reports success or failure,
 * while each longer packet carries one sleep record that is appended to
 * bluetoothVar.sleepBTDataListL28T, so records build up across calls in that shared list.
 */
package cn.selnorex.bluetooth.protocol.protocolL28T;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

/**
 * 获取到的睡眠数据只有一条
 */
public class SleepDataL28T extends Leaf{
    private int len;

    public SleepDataL28T(IBluetoothResultCallback btCallback, byte[] contents, int len) {
        super(btCallback, (byte) 0x13, (byte) 0x01);
        setContent(contents);
        setIsL28T(true);
        this.len=len;
    }

    @Override
    public int parse80BytesArray(int packetSeq, byte[] contents) {
        if (null == bluetoothVar) return -4;
        int errorCode = -1;
        LogUtil.i("contents="+contents.toString());
        if(packetSeq>0){
            // 6字节的应答包
            if(contents.length==6&&(contents[0]==(byte)0x6E&&contents[2]==(byte)0x01
                    &&(contents[3]==(byte)0x31||contents[3]==(byte)0x16)&&contents[5]==(byte)0x8F)){
                if(contents[4]==(byte)0x00){
                    errorCode = 0;
                }
            }else if (contents.length >= 8) {
                // Any other packet of at least 8 bytes is one sleep record: the low 7 bits of byte 3, then a 4-byte
                // time at bytes 4 to 7.
                byte[] sfsd = {(byte) (contents[3] & 0x7F)};
                // The mask drops the top bit, so a byte of 0x83 is read as 3.
                int sleepJL = ParseUtil.byteToInt(sfsd);
                byte[] states = {contents[4], contents[5], contents[6], contents[7]};
                // The 4-byte value has 28800 added before it is stored as the record time.
                long sleepZTTime = (long) ParseUtil.byteReverseToInt(states) + 28800;
                SleepBT sleepBT = new SleepBT(sleepJL, sleepZTTime);
                // A null or empty list is replaced by a new LinkedList. A non-empty list keeps its
                // earlier records and grows.
                if (null == bluetoothVar.sleepBTDataListL28T || 0 == bluetoothVar.sleepBTDataListL28T.size()) {
                    bluetoothVar.sleepBTDataListL28T = new LinkedList<>();
                }
                bluetoothVar.sleepBTDataListL28T.add(sleepBT);
                // A stored record returns 3 and a good acknowledgement returns 0. Packets of 7
                // bytes or fewer that fail the acknowledgement test return -1.
                errorCode = 3;
            }
        }
        return errorCode;
    }
}
