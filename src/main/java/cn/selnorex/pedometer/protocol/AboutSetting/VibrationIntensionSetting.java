/*
 * Builds the 0x10 vibration-strength frames and stores a one-byte reply in GlobalVar.vibration.
 * The two constructors differ only in the third parameter's type: a byte argument selects the 0x70
 * query and an int selects the 0x71 set, so passing a byte variable where a set is meant sends a
 * query.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

//震动
public class VibrationIntensionSetting extends Leaf {

    /**
     * 震动强度查询
     *
     * @param resultCallback
     * @param contentLen     //占两个byte
     * @param contentArr0    //内容是1byte
     */
    public VibrationIntensionSetting(IResultCallback resultCallback, int contentLen, byte contentArr0) {
        super(resultCallback, (byte) 0x10, (byte) 0x70);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        // The byte is widened to int and encoded into contentLen bytes, so contentLen sets both
        // the header length and the content width.
        byte[] bytes2 = ParseUtil.intToByteArray(contentArr0, contentLen);
        Logger.i("BluetoothUtil_send","查询 : 震动...");

        super.setContentLen(bytes1);
        super.setContent(bytes2);
    }

    /**
     * 震动强度设置
     *
     * @param resultCallback
     * @param contentLen     //占两个byte
     * @param contentArr0    //内容是1byte
     */
    public VibrationIntensionSetting(IResultCallback resultCallback, int contentLen, int contentArr0) {
        super(resultCallback, (byte) 0x10, (byte) 0x71);
        byte[] bytes1 = ParseUtil.intToByteArray(contentLen, 2);
        byte[] bytes2 = new byte[contentLen];
        // The strength is truncated to a single byte, and that one byte is the content whatever
        // contentLen says.
        byte[] bytes3 = ParseUtil.intToByteArray(contentArr0, 1);
        Logger.i("BluetoothUtil_send","设置 : 震动强度..." + bytes3);
        super.setContentLen(bytes1);
        super.setContent(bytes3);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] contentArr) {
        int ret = 0;
        if (contentLen == 1) {
            // The byte is stored without masking, so 0x80 is kept as -128.
            GlobalVar.vibration = contentArr[0];
            Logger.i("BluetoothUtil_send","查询返回 : 自动检测心率时间是:" + GlobalVar.vibration);
        } else {
            // Any reply not exactly one byte long returns -1 and leaves GlobalVar.vibration
            // unchanged.
            ret = -1;
        }
        return ret;
    }
}
