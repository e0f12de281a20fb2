/*
 * Builds the frames that push call, message and calendar alerts to the band, always with 0x71 as
 * the second header byte, the same byte the setting classes use for writes. The general
 * constructor puts a one-byte code in front of the caller's data and sets the two-byte length from
 * the combined array. The count constructor calls the general one with MSG_COUNT as the command,
 * the type as the code and one count byte. text() turns names and bodies into UTF-8 bytes cut to a
 * byte limit, ready to pass as contents. A reply is accepted only as a one-byte zero status.
 */
package cn.selnorex.bluetooth.protocol.MsgPush;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 消息推送（0x6F 帧，action 0x71），内容为 [code, 数据...]，手环以设置应答确认：
 * 0x70 来电姓名（code 0 来电中，2 未接来电，3 时间）；
 * 0x71 短信、0x73 社交、0x74 邮件、0x75 日历（code 0 姓名或标题，1 内容，2 时间）；
 * 0x72 条数（code 为消息类型 TYPE_...，后跟一字节条数），手环收到条数后显示这条消息。
 * 时间为 15 个 ASCII 字符 yyyyMMdd'T'HHmmss。
 */
public class MsgPush extends Leaf {
    public static final byte PHONE_NAME = 0x70;
    public static final byte SMS = 0x71;
    public static final byte MSG_COUNT = 0x72;
    public static final byte SOCIAL = 0x73;
    public static final byte MAIL = 0x74;
    public static final byte CALENDAR = 0x75;

    /** 0x70 的 code */
    public static final byte CODE_INCOME_CALL = 0;
    public static final byte CODE_MISS_CALL = 2;
    public static final byte CODE_CALL_TIME = 3;
    /** 0x71、0x73、0x74、0x75 的 code */
    public static final byte CODE_NAME = 0;
    public static final byte CODE_CONTENT = 1;
    public static final byte CODE_TIME = 2;

    /** 0x72 的消息类型（社交可为应用的类型） */
    public static final byte TYPE_INCOME_CALL = 0;
    public static final byte TYPE_MISS_CALL = 1;
    public static final byte TYPE_SOCIAL = 2;
    public static final byte TYPE_EMAIL = 3;
    public static final byte TYPE_CALENDAR = 4;
    public static final byte TYPE_SMS = 5;
    public static final byte TYPE_OFF_CALL = 6;

    /** 姓名、标题最多的字节数 */
    public static final int MAX_NAME_LEN = 32;
    /** 内容最多的字节数 */
    public static final int MAX_CONTENT_LEN = 160;

    public MsgPush(IBluetoothResultCallback btCallback, byte cmd, byte code, byte[] contents) {
        super(btCallback, cmd, (byte) 0x71);
        // content is one byte longer than contents so the code can sit at index 0; for example, 5
        // data bytes give a 6-byte content and a length field of 6. contents must not be null.
        byte[] content = new byte[contents.length + 1];
        content[0] = code;
        System.arraycopy(contents, 0, content, 1, contents.length);
        setContentLen(ParseUtil.intToByteArray(content.length, 2));
        setContent(content);
    }

    /**
     * 条数：[type, count]
     */
    public MsgPush(IBluetoothResultCallback btCallback, byte type, int count) {
        // Counts above 255 are clamped to 0xFF so they fit in the single byte, so 300 is sent as
        // 255.
        this(btCallback, MSG_COUNT, type, new byte[]{(byte) Math.min(count, 0xFF)});
    }

    /**
     * 以数据应答时为一字节状态，0 成功
     */
    @Override
    public int parse80BytesArray(int length, byte[] content) {
        // Any reply length other than 1, or a nonzero status byte, gives -1.
        return length == 1 && content[0] == 0 ? 0 : -1;
    }

    /**
     * UTF-8 文字，超出 maxLen 字节时在完整的字符处截断
     */
    public static byte[] text(String text, int maxLen) {
        // A null text is encoded as an empty string and returns an empty array.
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= maxLen) {
            return bytes;
        }
        // Here bytes.length is greater than maxLen, so bytes[maxLen] exists. The loop steps back
        // over continuation bytes so the cut lands just before the lead byte of a split character.
        // For "ab中" (61 62 E4 B8 AD) with maxLen 4, bytes[4] and bytes[3] are continuation bytes,
        // end stops at 2, and the result is "ab".
        int end = maxLen;
        // 不截在多字节字符的中间（后续字节为 10xxxxxx）
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        // With maxLen 0 the loop never runs and the result is an empty array.
        return Arrays.copyOf(bytes, end);
    }
}
