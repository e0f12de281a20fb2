/*
 * Queries how many reminders the device holds, sending the mode as one byte under first code -111
 * with query code 112, and stores the count in GlobalVar.remindCount.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 提醒条数
 */
public class RemindCount extends Leaf {
    /**
     * query, 查询提醒条数
     */
    public RemindCount(IResultCallback callback, int contentLen, int mode) {
        super(callback, (byte) -111, (byte) 112);
        byte[] lens = ParseUtil.intToByteArray(contentLen, 2);
        // The payload is always one byte, whatever contentLen says.
        byte[] content = ParseUtil.intToByteArray(mode, 1);

        super.setContentLen(lens);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        int state = -1;
        int len = content.length - 1;
        // value spans content from index 0 up to its next-to-last index and is used only in the
        // log line.
        long value = ParseUtil.bytesToLong(content, 0, len);
        Logger.i("", "lo=" + value);
        if (top8 > 0) {
            // Any positive top8 counts as success; the count is the first byte read as unsigned,
            // so 0xFF gives 255, not -1.
            int count = content[0] & 0xff;
            GlobalVar.remindCount = count;
            state = 0;
        }
        return state;
    }

}
