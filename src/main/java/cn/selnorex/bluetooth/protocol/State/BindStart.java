/*
 * Builds bind commands for 0x93 and reads the device's reply as a number stored in
 * bluetoothVar.UID. The sub-type 0x70 constructors send a plain value or a single byte. The
 * sub-type 0x71 constructors send a one-byte flag, optionally followed by extra data.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class BindStart extends  Leaf{
    public BindStart(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, int contentData) {

        super(bluetoothResultCallback, (byte) 0X93,(byte) 0X70);
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);
        // contentData is packed into exactly contentLenParamLen bytes, the same count written into
        // the 2-byte length field.
        byte[] byteData = ParseUtil.intToByteArray(contentData,contentLenParamLen);

        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

    public BindStart(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, byte contentData) {

        super(bluetoothResultCallback, (byte) 0X93,(byte) 0X70);
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);
        byte[] byteData = {contentData};

        super.setContentLen(byteLen);
        super.setContent(byteData);
    }
    public BindStart(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, byte contentData2, int contentData) {

        super(bluetoothResultCallback, (byte) 0X93,(byte) 0X71);
        // the declared length is always 5
        byte[] byteLen = ParseUtil.intToByteArray(5, 2);

        byte[] byteData = null;
        // A zero flag is followed by contentData in 4 bytes, 5 bytes in all; any other flag is
        // sent as that single byte.
        if(contentData2==0)
        {
            byteData = new byte[5];
            byteData[0] = contentData2;
            byte[] temp = ParseUtil.intToByteArray(contentData,4);
            System.arraycopy(temp, 0, byteData, 1, 4);
        }
        else
        {
            byteData = new byte[]{contentData2};
        }

        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

    public BindStart(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, byte[] contentData) {

        super(bluetoothResultCallback, (byte) 0X93,(byte) 0X71);
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);

        // The buffer is contentLenParamLen long with a 0 flag first, so it must be at least
        // contentData.length + 1 or the copy throws.
        byte[] byteData = new byte[contentLenParamLen];
        byteData[0] = 0x00;
        System.arraycopy(contentData, 0, byteData, 1, contentData.length);
        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

    @Override
    public int parse80BytesArray(int length, final byte[] arrayData) {
        if(bluetoothVar == null )
            return -4;
        int result = -1;
        if(length > 0)
        {
            // The UID is read from index 0 through the last index of the whole array rather than
            // only length bytes, and the cast keeps the low 32 bits.
            bluetoothVar.UID= (int)ParseUtil.bytesToLong(arrayData,0,arrayData.length - 1);
            result = 0;
        }

        return result;
    }
}
