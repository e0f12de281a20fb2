/*
 * Builds a battery request with command 0x0F and the single content byte 0x01, then converts the
 * first reply content byte into a percentage stored in bluetoothVar.batteryPower.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

/**
 * 电量
 */
public class BatteryPower extends Leaf {
    public BatteryPower(IBluetoothResultCallback resultCallback) {
        super(resultCallback, (byte) 0x0F);
        byte[] cts = {0x01};
        super.setContent(cts);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        int nRet = -1;

        if (null == bluetoothVar) return -4;

        // Only replies of type 0x00 are parsed; any other type returns 2 and leaves the stored
        // value unchanged.
        if (type != 0x00) {
            nRet = 2;
            return nRet;
        }

        if (offset > 0) {
            int values = contents[0];
            // Each reply unit counts as five percent and the result is capped: 15 gives 75, 20
            // gives 100, 25 also gives 100.
            values = values * 5;
            bluetoothVar.batteryPower = values > 100 ? 100 : values;
            nRet = 0;
        }

        return nRet;
    }
}
