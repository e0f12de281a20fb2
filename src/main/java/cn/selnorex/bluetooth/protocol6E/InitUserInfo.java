/*
 * Packs a user profile into an eight-byte payload: sex, height as two bytes, age, weight, unit,
 * then step size as two bytes. The two constructors build the same bytes and differ only in the
 * command byte, 0x12 or 0x0C. The chosen byte is also kept in ackCommand, so parsing checks the
 * reply against the command that was sent.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 初始化用户信息（身高，体重，年龄，单位，步幅，性别）
 */
public class InitUserInfo extends Leaf {
    /**
     * Set once per constructor to that constructor's command byte; parse6EBytesArray passes it as
     * the expected reply command.
     */
    private final byte ackCommand;
    // data: sex | height（2 bytes） | age | weight | unit | stepSize（2 bytes）
    public InitUserInfo(IBluetoothResultCallback resultCallback, int sex, int height, int age, int weight, int unit, int stepSize) {
        super(resultCallback, (byte) 0x12);
        ackCommand = (byte) 0x12;
        // Example: sex 1, height 175, age 30, weight 70, unit 0, stepSize 75 gives 1, two height
        // bytes, 30, 70, 0, then two step bytes. The order of each byte pair is set by
        // ParseUtil.intToByteArray.
        byte[] uInfo = new byte[8]; //data content = 8 bytes
        byte[] values;
        int index = 0;

        uInfo[index++] = (byte) sex;

        values = ParseUtil.intToByteArray(height, 2);
        System.arraycopy(values, 0, uInfo, index, values.length);
        index += values.length;

        // The casts to byte keep only the low eight bits, so an age, weight or unit above 255
        // wraps.
        uInfo[index++] = (byte) age;
        uInfo[index++] = (byte) weight;
        uInfo[index++] = (byte) unit;

        values = ParseUtil.intToByteArray(stepSize, 2);
        // The index is not advanced after this copy because it fills bytes 6 and 7, the end of the
        // array.
        System.arraycopy(values, 0, uInfo, index, values.length);

        super.setContent(uInfo);
    }

    /**
     * Builds the same eight bytes as the constructor above, but under command 0x0C, which is also
     * stored as the expected reply command.
     */
    public InitUserInfo(IBluetoothResultCallback resultCallback, int sex, int height, int age, int weight, int unit, int stepSize, int addval) {
        super(resultCallback, (byte) 0x0C);
        ackCommand = (byte) 0x0C;
        byte[] uInfo = new byte[8]; //data content = 8 bytes
        byte[] values;
        int index = 0;

        uInfo[index++] = (byte) sex;

        values = ParseUtil.intToByteArray(height, 2);
        System.arraycopy(values, 0, uInfo, index, values.length);
        index += values.length;

        uInfo[index++] = (byte) age;
        uInfo[index++] = (byte) weight;
        uInfo[index++] = (byte) unit;

        values = ParseUtil.intToByteArray(stepSize, 2);
        System.arraycopy(values, 0, uInfo, index, values.length);

        super.setContent(uInfo);
    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        return parse6EResponseByteArray(type, contents, ackCommand);
    }
}
