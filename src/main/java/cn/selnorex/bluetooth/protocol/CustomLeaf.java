/*
 * Turns a raw command frame into a Leaf and keeps a successful reply's bytes. The constructor
 * splits the frame into command code, action, a two-byte length and the content. parse80BytesArray
 * stores the reply on bluetoothVar.
 */
package cn.selnorex.bluetooth.protocol;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.LogUtil;

public class CustomLeaf extends Leaf {

    public CustomLeaf(IBluetoothResultCallback bluetoothResultCallback, byte[] commandByte, boolean bluetoothSendType2, boolean is8001WaitFor8002Response) {
        super(bluetoothResultCallback);
        LogUtil.i(TAG, "表盘设置 1");
        // Frames of six bytes or fewer leave every field unset. For a 10-byte frame, byte 0 and
        // the last byte are skipped: the length is bytes 3–4 and the content is bytes 5–8.
        if (commandByte == null || commandByte.length <= 6) {
            return;
        }
        setCommandCode(commandByte[1]);
        setAction(commandByte[2]);
        byte[] contentLen = new byte[2];
        System.arraycopy(commandByte, 3, contentLen, 0, contentLen.length);
        byte[] content = new byte[commandByte.length - 6];
        System.arraycopy(commandByte, 5, content, 0, content.length);
        //赋值
        setContentLen(contentLen);
        setContent(content);
        super.setIs8001WaitFor8002Response(is8001WaitFor8002Response);

        // Without type 2, the leaf is sent with type 1 and marked as not an active command.
        if(!bluetoothSendType2){
            super.setBluetoothSendType(1);
            super.setActiveCommand(false);
        }
    }

    @Override
    public int parse80BytesArray(int status, byte[] data) {
        // This returns -4 when bluetoothVar is missing, -1 when status is not positive, and 0
        // after storing the data.
        if (bluetoothVar == null) {
            return -4;
        }
        int result = -1;
        if (status > 0) {//成功
            bluetoothVar.customResponseByteArray = data;
            result = 0;
        }
        return result;
    }
}
