/*
 * Fetches reminders one reply at a time. Each reply becomes a RemindNotesData appended to
 * GlobalVar.remindNotesDatas, and RecordIndexes.next decides from the list size whether more
 * replies, a resend or completion follows.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import java.nio.charset.StandardCharsets;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.RecordIndexes;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * 获取提醒（0x92）：从第 index 条起，共 count 条；每条应答一条提醒，
 * [序号 2, 类型 1, 时 1, 分 1, 星期 1（bit0 周一 … bit6 周日）, 文字]，存入 GlobalVar.remindNotesDatas
 */
public class RemindSetting extends Leaf {
    private final int count;

    public RemindSetting(IResultCallback callback, int contentLen, int index, int count) {
        super(callback, (byte) 0x92, (byte) 112);
        this.count = count;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] content) {
        if (len < 6) {
            return -1;
        }
        int index = (int) ParseUtil.bytesToLong(content, 0, 1);
        StringBuilder week = new StringBuilder();
        // Bit i of byte 5 becomes character i, bit 0 first; 0x41 gives "1000001", and bit 7 is
        // ignored.
        for (int i = 0; i < 7; i++) {
            week.append((content[5] >> i) & 1);
        }
        // The text runs from byte 6 to len, so a six-byte reply gives an empty text.
        String text = new String(content, 6, len - 6, StandardCharsets.UTF_8);
        // Type, hour and minute are read unsigned, and the last argument is a constant 1.
        GlobalVar.remindNotesDatas.add(new RemindNotesData(index, content[2] & 0xFF, text, content[3] & 0xFF,
                content[4] & 0xFF, week.toString(), 1));
        return RecordIndexes.next(index, count, GlobalVar.remindNotesDatas.size());
    }
}
