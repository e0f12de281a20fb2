/*
 * Reads and writes a set of on/off switches on the device under first code -112. The query sends
 * value packed into contentLen bytes with code 112, and the setting form sends three raw bytes
 * with code 113. A successful query reply is unpacked bit by bit into boolean flags in GlobalVar,
 * which other code reads.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * (振动提醒)开关设置
 */
public class SwitchSetting extends Leaf {

    /**
     * query
     */
    public SwitchSetting(IResultCallback callback, int contentLen, int value) {
        super(callback, (byte) -112, (byte) 112);
        byte[] lens = ParseUtil.intToByteArray(contentLen, 2);
        byte[] content = ParseUtil.intToByteArray(value, contentLen);

        super.setContentLen(lens);
        super.setContent(content);
    }

    public SwitchSetting(IResultCallback callback, int contentLen, byte one, byte two, byte three) {
        super(callback, (byte) -112, (byte) 113);
        byte[] lens = ParseUtil.intToByteArray(contentLen, 2);
        // The setting payload is always three bytes; contentLen only sets the declared length.
        byte[] content = new byte[]{one, two, three};

        super.setContentLen(lens);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        Logger.i("", "parse80BytesArray");
        // Only a top8 of exactly 2 is accepted; other values return -1 and leave every flag as it
        // was.
        int state = top8 == 2 ? 0 : -1;

        if (top8 == 2) {
            // Byte 0 holds eight flags, one per bit from 0x01 up to 0x80; for example 0x05 turns
            // on antiLostSwitch and sleepSwitch and turns off the other six.
            GlobalVar.antiLostSwitch = (content[0] & 0x01) != 0;
            GlobalVar.autoSyncSwitch = (content[0] & 0x02) != 0;
            GlobalVar.sleepSwitch = (content[0] & 0x04) != 0;
            GlobalVar.sleepStateSwitch = (content[0] & 0x08) != 0;
            GlobalVar.incomePhoneSwitch = (content[0] & 0x10) != 0;
            GlobalVar.missPhoneSwitch = (content[0] & 0x20) != 0;
            GlobalVar.smsSwitch = (content[0] & 0x40) != 0;
            GlobalVar.socialSwitch = (content[0] & 0x80) != 0;


            // Byte 1 uses only its low seven bits, so its 0x80 bit is never read.
            GlobalVar.mailSwitch = (content[1] & 0x01) != 0;
            GlobalVar.calendarSwitch = (content[1] & 0x02) != 0;
            GlobalVar.sedentarySwitch = (content[1] & 0x04) != 0;
            GlobalVar.lowPowerSwitch = (content[1] & 0x08) != 0;
            GlobalVar.secondRemindSwitch = (content[1] & 0x10) != 0;
            GlobalVar.ringSwitch = (content[1] & 0x20) != 0;
            GlobalVar.quickViewSwitch = (content[1] & 0x40) != 0;

        }
        return state;
    }
}
