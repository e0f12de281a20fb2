/*
 * Wraps a display-settings command built by CustomLeaf. On a reply of at least 7 bytes it copies
 * seven unsigned setting bytes into bluetoothVar; shorter replies return -1.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;

public class TimeOrder extends CustomLeaf {
    public TimeOrder(IBluetoothResultCallback bluetoothResultCallback, byte[] content, boolean paraBool,boolean isGet) {
        super(bluetoothResultCallback, content, paraBool,isGet);
        LogUtil.i(TAG, "表盘设置");
    }

    @Override
    public int parse80BytesArray(int length,  final byte[] arrayData) {
        int result = 0;
        // Both the reported length and the real array must reach 7 bytes, so that indices 0 to 6
        // can be read.
        if(length > 6 && arrayData.length > 6)
        {
            // Each byte is masked with 0xFF so values above 127 stay positive; 0xFF is stored as
            // 255, not -1.
            bluetoothVar.dateFormat=arrayData[0]&0XFF;
            bluetoothVar.timeFormat=arrayData[1]&0XFF;
            bluetoothVar.batteryShow=arrayData[2]&0XFF;
            bluetoothVar.lunarFormat=arrayData[3]&0XFF;
            bluetoothVar.screenFormat=arrayData[4]&0XFF;
            bluetoothVar.heartRateFormat=arrayData[5]&0XFF;
            bluetoothVar.usernameFormat   = arrayData[6]&0xFF;
        }
        else
        {
            result = -1;
        }

        return result;
    }
}
