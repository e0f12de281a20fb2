/*
 * Sends a phone-state command (0x01, sub-type 0x81) with a fixed two-byte length field and passes
 * the device's status byte straight to Leaf's default handling.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;

public class TakePhoneState extends Leaf {

    public TakePhoneState(IBluetoothResultCallback bluetoothResultCallback, byte[] content) {
        super(bluetoothResultCallback, (byte) 0x01,(byte) 0X81);
        setContentLen(new byte[]{0x02,0x00});
        setContent(content);
    }

    @Override
    public int parse81BytesArray( byte status) {

        return super.parse81BytesArray(status);
    }
}
