/*
 * Write-only profile frame for 0x30 with a five-byte payload.
 */
package cn.selnorex.bluetooth.protocol.Setting;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * 用户信息（0x30）：[性别, 年龄, 身高(cm), 体重(0.1kg)低, 高]
 */
public class UserInfo extends Leaf {
    public UserInfo(IBluetoothResultCallback bluetoothResultCallback, int sex, int age, int height, int weight) {
        super(bluetoothResultCallback, (byte) 0x30, (byte) 0x71);
        // Weight is taken in whole kilograms and sent in tenths, so 65 becomes 650 before being
        // split into two bytes. Sex, age and height are one byte each.
        byte[] weightBytes = ParseUtil.intToByteArray(weight * 10, 2);
        setContentLen(ParseUtil.intToByteArray(5, 2));
        setContent(new byte[]{(byte) sex, (byte) age, (byte) height, weightBytes[0], weightBytes[1]});
    }
}
