/*
 * Builds the device's date-time command (command byte 0x15) from calendar fields. When the device
 * replies with exactly 7 bytes, it decodes them into the shared bluetoothVar.dateTime.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

public class L28TDateTime extends Leaf {
    public L28TDateTime(IBluetoothResultCallback bluetoothResultCallback,int year,int month,int day,int hour,int min,int second) {
        super(bluetoothResultCallback,(byte)(0x15));
        byte[] content = new byte[7];
        // The year is sent low byte first, so 300 (0x012C) goes out as 0x2C and then 0x01.
        content[0] = (byte)(year&0XFF);
        content[1] = (byte)(year>>8);
        // The caller passes a zero-based month, so an input of 0 is sent as 1.
        content[2] =(byte)(month+1);
        content[3] =(byte)(day);
        content[4] =(byte)(hour);
        content[5] =(byte)(min);
        content[6] =(byte)(second);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray( int length, final byte[] arrayData) {
        if(bluetoothVar == null )
            return -4;
        // Result stays -1 unless the reply is exactly 7 bytes; any other length leaves dateTime
        // untouched.
        int result = -1;
        //查询日期返回
        if(length == 7)
        {
            bluetoothVar.dateTime= ParseUtil.getDateTime(arrayData,0);
            LogUtil.i(TAG, "查询返回 : 设备的时间是:" + bluetoothVar.dateTime);
            result = 0;

        }

        return result;
    }

}
