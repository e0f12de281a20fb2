/*
 * Battery query command. The constructor sets code 0x08 and packs type into a payload of
 * contentLen bytes, and the reply parser stores the first byte as an unsigned level.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 查询电量（0x08），应答 [电量 %] 存入 GlobalVar.batteryPower
 */
public class BatteryPower extends Leaf {

    public BatteryPower(IResultCallback callback, int contentLen, int type) {
        super(callback, (byte) 0x08, (byte) 112);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(type, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        // An empty reply returns -1 and leaves GlobalVar.batteryPower unchanged.
        if (len < 1) {
            return -1;
        }
        // The 0xFF mask reads the byte as 0 to 255, so 0xC8 gives 200 rather than -56.
        GlobalVar.batteryPower = content[0] & 0xFF;
        return 0;
    }
}
