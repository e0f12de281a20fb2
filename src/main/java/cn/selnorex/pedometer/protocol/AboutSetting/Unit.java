/*
 * Sends the unit setting as a one-byte body and, when a reply with content arrives, stores its
 * first byte in GlobalVar.unit.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 设置单位（0x0C）：0 公制，1 英制；查询的应答存入 GlobalVar.unit
 */
public class Unit extends Leaf {

    public Unit(IResultCallback callback, int contentLen, byte unit) {
        super(callback, (byte) 0x0C, (byte) 113);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // The body is always this single byte, whatever contentLen says.
        super.setContent(new byte[]{unit});
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 1) {
            return -1;
        }
        GlobalVar.unit = content[0];
        return 0;
    }
}
