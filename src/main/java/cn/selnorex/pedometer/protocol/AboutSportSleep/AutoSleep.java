/*
 * Builds the auto sleep detection command and stores the device's five-byte reply in GlobalVar.
 * One constructor sends a single status value, and the other sends the sleep entry time, exit time
 * and reminder cycle. Both hand two command bytes to Leaf, then set a two-byte length and the
 * content.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 自动睡眠检测
 */
public class AutoSleep extends Leaf {

    public AutoSleep(IResultCallback callback, int contentLen, int status) {
        super(callback, (byte) 0x58, (byte) 0x70);
        byte[] temp_contentLen = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen sets both the length header and the number of bytes that status is packed
        // into.
        byte[] temp_content = ParseUtil.intToByteArray(status, contentLen);
        setContentLen(temp_contentLen);
        setContent(temp_content);
    }

    public AutoSleep(IResultCallback cb, int contentLen, byte enter_sleep_hour, byte enter_sleep_min,
                     byte quit_sleep_hour, byte quit_sleep_min, byte remind_cycle){
        super(cb, (byte) 0x58, (byte) 0x71);
        byte[] temp_contentLen = ParseUtil.intToByteArray(contentLen, 2);
        byte[] temp_content = {enter_sleep_hour, enter_sleep_min, quit_sleep_hour, quit_sleep_min, remind_cycle};
        setContentLen(temp_contentLen);
        setContent(temp_content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] arr) {
        // Any other length changes no GlobalVar field and returns -1. The & 0xFF maps each signed
        // byte to 0..255, so a byte of -1 becomes 255.
        if (len == 5) {
            GlobalVar.enterSleepHour = arr[0] & 0xFF;
            GlobalVar.enterSleepMin = arr[1] & 0xFF;
            GlobalVar.quitSleepHour = arr[2] & 0xFF;
            GlobalVar.quitSleepMin = arr[3] & 0xFF;
            GlobalVar.remindSleepCycle = arr[4] & 0xFF;

            return 0;
        } else {
            return -1;
        }
    }
}
