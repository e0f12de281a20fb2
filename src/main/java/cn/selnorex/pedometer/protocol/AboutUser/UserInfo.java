/*
 * Builds the five-byte user-info body from sex, age, height and weight.
 */
package cn.selnorex.pedometer.protocol.AboutUser;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 设置用户信息（0x30）：[性别 0 男 1 女, 年龄, 身高 cm, 体重 kg×10（2 字节）]
 */
public class UserInfo extends Leaf {

    public UserInfo(IResultCallback callback, int contentLen, int sex, int age, int height, int weight) {
        super(callback, (byte) 0x30, (byte) 113);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // Weight is scaled by 10 into two bytes, so 65 kg becomes 650. Sex, age and height are
        // cast to single bytes, so a height of 175 is sent as bit pattern 0xAF, and values above
        // 255 lose their high bits.
        byte[] w = ParseUtil.intToByteArray(weight * 10, 2);
        super.setContent(new byte[]{(byte) sex, (byte) age, (byte) height, w[0], w[1]});
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        // 设置命令只有 0x81 应答
        return -1;
    }
}
